package org.valmerel.manager.mapping;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.metrics.SimilarityFunction;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.math.AggregationFunction;

/**
 * Interface for the match manager, which matches source version structures or object sets with
 * the matcher the similarity function selects. Every method throws ValmerelException when the
 * matching fails and RemoteException when a remote call fails.
 */
public interface MatchManager
	extends
		Serializable, Remote {

	/**
	 * Matches two source version structures.
	 * @param s1 domain structure
	 * @param s2 range structure
	 * @param simFunc similarity function; it also selects the matcher
	 * @param aggFunc aggregation of the similarities of one object pair
	 * @param simThreshold minimal similarity of a correspondence
	 * @param props match properties
	 * @return the correspondences found
	 */
	public ObjCorrespondenceSet match(SourceVersionStructure s1, SourceVersionStructure s2, SimilarityFunction simFunc, AggregationFunction aggFunc, float simThreshold, MatchProperties props) throws ValmerelException, RemoteException;

	/**
	 * Matches two source version structures, starting from an initial mapping.
	 * @param s1 domain structure
	 * @param s2 range structure
	 * @param simFunc similarity function; it also selects the matcher
	 * @param aggFunc aggregation of the similarities of one object pair
	 * @param simThreshold minimal similarity of a correspondence
	 * @param props match properties
	 * @param initialMap initial mapping
	 * @return the correspondences found
	 */
	public ObjCorrespondenceSet match(SourceVersionStructure s1, SourceVersionStructure s2, SimilarityFunction simFunc, AggregationFunction aggFunc, float simThreshold, MatchProperties props, ObjCorrespondenceSet initialMap) throws ValmerelException, RemoteException;

	/**
	 * Matches two object sets.
	 * @param domain domain objects
	 * @param range range objects
	 * @param simFunc similarity function; it also selects the matcher
	 * @param aggFunc aggregation of the similarities of one object pair
	 * @param simThreshold minimal similarity of a correspondence
	 * @param props match properties
	 * @return the correspondences found
	 */
	public ObjCorrespondenceSet match(ObjSet domain, ObjSet range, SimilarityFunction simFunc, AggregationFunction aggFunc, float simThreshold, MatchProperties props) throws ValmerelException, RemoteException;

	/**
	 * Matches two object sets, starting from an initial mapping.
	 * @param domain domain objects
	 * @param range range objects
	 * @param simFunc similarity function; it also selects the matcher
	 * @param aggFunc aggregation of the similarities of one object pair
	 * @param simThreshold minimal similarity of a correspondence
	 * @param props match properties
	 * @param initialMap initial mapping
	 * @return the correspondences found
	 */
	public ObjCorrespondenceSet match(ObjSet domain, ObjSet range, SimilarityFunction simFunc, AggregationFunction aggFunc, float simThreshold, MatchProperties props, ObjCorrespondenceSet initialMap) throws ValmerelException, RemoteException;
}
