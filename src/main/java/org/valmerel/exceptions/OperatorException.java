package org.valmerel.exceptions;

/**
 * Thrown when an operator (matcher, filter, normalizer, function) can not be resolved or executed.
 * 
 */
public class OperatorException extends ValmerelException {

	/**
	 * Fixed so serialized instances stay compatible; every exception class here has its own value.
	 */
	private static final long serialVersionUID = 4017532819930017654L;

	/**
	 * Creates the exception with a message
	 * @param message the detail message
	 */
	public OperatorException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and its cause
	 * @param message the detail message
	 * @param cause the cause of the exception
	 */
	public OperatorException(String message, Throwable cause) {
		// The cause stays reachable through getCause().
		super(message, cause);
	}
}
