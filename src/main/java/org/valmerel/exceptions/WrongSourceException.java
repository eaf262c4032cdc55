package org.valmerel.exceptions;

/**
 * Thrown when an object of another source (or source version) than expected is used.
 * 
 */
public class WrongSourceException extends ValmerelException {

	/**
	 * Fixed so serialized instances stay compatible; every exception class here has its own value.
	 */
	private static final long serialVersionUID = 4017532819930017653L;

	/**
	 * Creates the exception with a message
	 * @param message the detail message
	 */
	public WrongSourceException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and its cause
	 * @param message the detail message
	 * @param cause the cause of the exception
	 */
	public WrongSourceException(String message, Throwable cause) {
		// The cause stays reachable through getCause().
		super(message, cause);
	}
}
