package de.uulm.ecs.ai.owlapi.krssparser;

import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * This is an extension of {@link uk.ac.manchester.cs.JavaCharStream} using a
 * buffer size of 4096.
 */
public class JavaCharStream extends uk.ac.manchester.cs.JavaCharStream {

	/**
	 * Hands a 4096-character buffer size to the superclass; the reader, line and column go through
	 * unchanged.
	 */
	public JavaCharStream(Reader dstream, int startline, int startcolumn)
	{
		super(dstream, startline, startcolumn, 4096);
	}

	/**
	 * Same 4096 buffer size for byte input decoded with the named encoding.
	 */
	public JavaCharStream(InputStream dstream, String encoding, int startline, int startcolumn) throws UnsupportedEncodingException
	{
		super(dstream, encoding, startline, startcolumn, 4096);
	}
}
