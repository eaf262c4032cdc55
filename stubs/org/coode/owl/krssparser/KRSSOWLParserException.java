// Stand-in for outside code: the parser exception of the former OWL API KRSS parser
// (org.coode.owl.krssparser), whose owlapi 4.5.29 counterparts are package-private. It carries
// only what de.uulm.ecs.ai.owlapi.krssparser.KRSS2OWLParserException uses.
package org.coode.owl.krssparser;

import org.semanticweb.owlapi.io.OWLParserException;

/**
 * An error while parsing a KRSS ontology (stand-in, see the file comment).
 */
public class KRSSOWLParserException extends OWLParserException {

    private static final long serialVersionUID = 30402L;

    /**
     * Wraps the cause of the parse error, e.g. a {@link ParseException}.
     * @param cause the cause
     */
    public KRSSOWLParserException(Throwable cause) {
        super(cause);
    }
}
