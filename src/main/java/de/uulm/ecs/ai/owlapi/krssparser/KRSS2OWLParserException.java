package de.uulm.ecs.ai.owlapi.krssparser;

import org.coode.owl.krssparser.KRSSOWLParserException;

/**
 * Exception class for error handling during parsing of KRSS2 ontologies.
 */
public class KRSS2OWLParserException extends KRSSOWLParserException {
    private static final long serialVersionUID = 30402L;

    /**
     * Wraps a KRSS parse error so callers can catch one KRSS2-specific exception type.
     */
    public KRSS2OWLParserException(org.coode.owl.krssparser.ParseException e) {
        super(e);
    }

    public KRSS2OWLParserException(Throwable cause) {
        super(cause);
    }
}
