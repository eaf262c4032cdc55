package org.valmerel.exceptions;

/**
 * Thrown when an operation on graphs can not be executed.
 * 
 */
public class GraphOperationExecutionException extends ValmerelException {

	/**
	 * Fixed so serialized instances stay compatible; every exception class here has its own value.
	 */
	private static final long serialVersionUID = 4017532819930017656L;

	/**
	 * Creates the exception with a message
	 * @param message the detail message
	 */
	public GraphOperationExecutionException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and its cause
	 * @param message the detail message
	 * @param cause the cause of the exception
	 */
	public GraphOperationExecutionException(String message, Throwable cause) {
		// The cause stays reachable through getCause().
		super(message, cause);
	}
}
