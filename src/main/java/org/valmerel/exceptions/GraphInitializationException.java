package org.valmerel.exceptions;

/**
 * Thrown when a graph can not be created or filled.
 * 
 */
public class GraphInitializationException extends ValmerelException {

	/**
	 * Fixed so serialized instances stay compatible; every exception class here has its own value.
	 */
	private static final long serialVersionUID = 4017532819930017655L;

	/**
	 * Creates the exception with a message
	 * @param message the detail message
	 */
	public GraphInitializationException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and its cause
	 * @param message the detail message
	 * @param cause the cause of the exception
	 */
	public GraphInitializationException(String message, Throwable cause) {
		// The cause stays reachable through getCause().
		super(message, cause);
	}
}
