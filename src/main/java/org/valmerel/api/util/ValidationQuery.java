package org.valmerel.api.util;

/**
 * Interface for standard validation queries
 *
 */
public interface ValidationQuery {
	
	/**
	 * Returns the validation query for this db system
	 * @return the validation query 
	 */
	public String getQuery();

}
