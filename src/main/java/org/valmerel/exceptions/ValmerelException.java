package org.valmerel.exceptions;

/**
 * Root of all checked exceptions that Valmerel throws.
 * 
 */
public class ValmerelException extends Exception {

	/**
	 * Fixed so serialized instances stay compatible; each exception class uses a distinct value.
	 */
	private static final long serialVersionUID = 4017532819930017651L;

	/**
	 * Creates the exception with a message
	 * @param message the detail message
	 */
	public ValmerelException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and its cause
	 * @param message the detail message
	 * @param cause the cause of the exception
	 */
	public ValmerelException(String message, Throwable cause) {
		// The cause stays reachable through getCause().
		super(message, cause);
	}
}
