// Stand-in for outside code: the JavaCC parse exception of the former OWL API KRSS parser
// (org.coode.owl.krssparser), whose owlapi 4.5.29 counterparts are package-private. It is only
// the type that de.uulm.ecs.ai.owlapi.krssparser.KRSS2OWLParserException wraps.
package org.coode.owl.krssparser;

/**
 * A syntax error found by the KRSS parser (stand-in, see the file comment).
 */
public class ParseException extends Exception {

    private static final long serialVersionUID = 30402L;
}
