package org.valmerel.exceptions;

/**
 * Thrown when the repository (the data source system) can not be accessed or answers an error.
 * 
 */
public class RepositoryException extends ValmerelException {

	/**
	 * Fixed so serialized instances stay compatible; every exception class here has its own value.
	 */
	private static final long serialVersionUID = 4017532819930017652L;

	/**
	 * Creates the exception with a message
	 * @param message the detail message
	 */
	public RepositoryException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and its cause
	 * @param message the detail message
	 * @param cause the cause of the exception
	 */
	public RepositoryException(String message, Throwable cause) {
		// The cause stays reachable through getCause().
		super(message, cause);
	}
}
