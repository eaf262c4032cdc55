package org.valmerel.match.metrics;

import org.valmerel.match.ExecutionClassTypes;
import org.valmerel.match.MatcherTypes;

/**
 * Tells MatcherFactory which matcher runs a similarity function: the family and the concrete
 * class within it.
 */
public interface SimilarityFunctionConfiguration {

	/**
	 * Gets the matcher family.
	 * @return the matcher type
	 */
	public MatcherTypes getMatcherType();

	/**
	 * Gets the concrete matcher class within the family.
	 * @return the execution class type
	 */
	public ExecutionClassTypes getExecutionClassType();
}
