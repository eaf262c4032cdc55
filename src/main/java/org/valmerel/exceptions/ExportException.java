package org.valmerel.exceptions;

/**
 * Thrown when an export of a source or mapping fails.
 * 
 */
public class ExportException extends ValmerelException {

	/**
	 * Fixed so serialized instances stay compatible; each exception class uses a distinct value.
	 */
	private static final long serialVersionUID = 4017532819930017659L;

	/**
	 * Creates the exception with a message
	 * @param message the detail message
	 */
	public ExportException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and its cause
	 * @param message the detail message
	 * @param cause the cause of the exception
	 */
	public ExportException(String message, Throwable cause) {
		// The cause stays reachable through getCause().
		super(message, cause);
	}
}
