package org.valmerel.exceptions;

/**
 * Thrown when the configuration (files, settings, scripts) can not be read or is invalid.
 * 
 */
public class ConfigurationException extends ValmerelException {

	/**
	 * Fixed so serialized instances stay compatible; every exception class here has its own value.
	 */
	private static final long serialVersionUID = 4017532819930017657L;

	/**
	 * Creates the exception with a message
	 * @param message the detail message
	 */
	public ConfigurationException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and its cause
	 * @param message the detail message
	 * @param cause the cause of the exception
	 */
	public ConfigurationException(String message, Throwable cause) {
		// The cause stays reachable through getCause().
		super(message, cause);
	}
}
