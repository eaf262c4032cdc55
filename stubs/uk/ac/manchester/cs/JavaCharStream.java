// Stand-in for outside code: the JavaCC character stream of the former Manchester OWL API KRSS
// parser, which no registry serves any more. It only hands the constructors that
// de.uulm.ecs.ai.owlapi.krssparser.JavaCharStream calls on to the public JavaCC stream of
// owlapi 4.5.29 (org.semanticweb.owlapi.rdf.turtle.parser.JavaCharStream).
package uk.ac.manchester.cs;

import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * A JavaCC character stream with unicode escape processing (stand-in, see the file comment).
 */
public class JavaCharStream extends org.semanticweb.owlapi.rdf.turtle.parser.JavaCharStream {

    /**
     * Reads characters from a reader.
     * @param dstream the input
     * @param startline line number of the first character
     * @param startcolumn column number of the first character
     * @param buffersize initial buffer size
     */
    public JavaCharStream(Reader dstream, int startline, int startcolumn, int buffersize) {
        super(dstream, startline, startcolumn, buffersize);
    }

    /**
     * Reads characters from a byte stream in the given encoding.
     * @param dstream the input
     * @param encoding the character encoding, or null for the platform default
     * @param startline line number of the first character
     * @param startcolumn column number of the first character
     * @param buffersize initial buffer size
     * @throws UnsupportedEncodingException if the encoding is not supported
     */
    public JavaCharStream(InputStream dstream, String encoding, int startline, int startcolumn, int buffersize)
            throws UnsupportedEncodingException {
        super(dstream, encoding, startline, startcolumn, buffersize);
    }
}
