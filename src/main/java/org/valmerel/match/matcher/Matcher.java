package org.valmerel.match.matcher;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.metrics.SimilarityFunction;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.math.AggregationFunction;

/**
 * A matcher compares the objects of a domain with those of a range and returns the correspondences
 * whose confidence reaches the threshold. MatcherFactory hands out a new matcher per call; every
 * setting arrives through match.
 */
public interface Matcher {

	/**
	 * Matches the objects of two source version structures.
	 * @param s1 the domain structure
	 * @param s2 the range structure
	 * @param simFunc the similarity function
	 * @param aggFunc aggregates the confidences of the value pairs of one object pair
	 * @param simThreshold the minimal confidence of a returned correspondence
	 * @param props the match properties (attribute names etc.)
	 * @return the correspondences found
	 * @throws OperatorException if the matcher cannot run with these settings
	 */
	public ObjCorrespondenceSet match(SourceVersionStructure s1, SourceVersionStructure s2, SimilarityFunction simFunc,
			AggregationFunction aggFunc, float simThreshold, MatchProperties props) throws OperatorException;

	/**
	 * Matches the objects of two source version structures, scoring only the pairs of the initial
	 * mapping.
	 * @param s1 the domain structure
	 * @param s2 the range structure
	 * @param simFunc the similarity function
	 * @param aggFunc aggregates the confidences of the value pairs of one object pair
	 * @param simThreshold the minimal confidence of a returned correspondence
	 * @param props the match properties
	 * @param initialMap the candidate pairs
	 * @return the correspondences found
	 * @throws OperatorException if the matcher cannot run with these settings
	 */
	public ObjCorrespondenceSet match(SourceVersionStructure s1, SourceVersionStructure s2, SimilarityFunction simFunc,
			AggregationFunction aggFunc, float simThreshold, MatchProperties props, ObjCorrespondenceSet initialMap)
			throws OperatorException;

	/**
	 * Matches two object sets.
	 * @param domain the domain objects
	 * @param range the range objects
	 * @param simFunc the similarity function
	 * @param aggFunc aggregates the confidences of the value pairs of one object pair
	 * @param simThreshold the minimal confidence of a returned correspondence
	 * @param props the match properties
	 * @return the correspondences found
	 * @throws OperatorException if the matcher cannot run with these settings
	 */
	public ObjCorrespondenceSet match(ObjSet domain, ObjSet range, SimilarityFunction simFunc,
			AggregationFunction aggFunc, float simThreshold, MatchProperties props) throws OperatorException;

	/**
	 * Matches two object sets, scoring only the pairs of the initial mapping.
	 * @param domain the domain objects
	 * @param range the range objects
	 * @param simFunc the similarity function
	 * @param aggFunc aggregates the confidences of the value pairs of one object pair
	 * @param simThreshold the minimal confidence of a returned correspondence
	 * @param props the match properties
	 * @param initialMap the candidate pairs
	 * @return the correspondences found
	 * @throws OperatorException if the matcher cannot run with these settings
	 */
	public ObjCorrespondenceSet match(ObjSet domain, ObjSet range, SimilarityFunction simFunc,
			AggregationFunction aggFunc, float simThreshold, MatchProperties props, ObjCorrespondenceSet initialMap)
			throws OperatorException;
}
