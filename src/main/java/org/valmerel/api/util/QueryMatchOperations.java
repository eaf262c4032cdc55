package org.valmerel.api.util;

/**
 * Defines set of query operations.
 * 
 */
public enum QueryMatchOperations {
		
	/**
	 * Declaration order fixes ordinal(), so reordering changes ordinal values and compareTo
	 * results.
	 */
	EXACT_MATCH,
	STARTS_WITH,
	ENDS_WITH,
	CONTAINS

}
