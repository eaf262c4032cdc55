package org.valmerel.manager.distributedmatching;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.metrics.SimilarityFunction;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.util.math.AggregationFunction;

/**
 * Interface for the distributed match manager, which matches two source versions named by plain
 * strings.
 */
public interface DistributedMatchManager
	extends
		Serializable, Remote {

	/**
	 * Matches the objects of two source versions, each named by object type, source name and
	 * version name and narrowed by a query condition.
	 * @param domainObjectType object type of the domain source
	 * @param domainName physical source name of the domain
	 * @param rangeObjectType object type of the range source
	 * @param rangeName physical source name of the range
	 * @param domainVersionNumber version name of the domain
	 * @param rangeVersionNumber version name of the range
	 * @param domainConstraint query condition on the domain objects, or null/empty for all
	 * @param rangeConstraint query condition on the range objects, or null/empty for all
	 * @param simFunction similarity function; it also selects the matcher
	 * @param aggFunction aggregation of the similarities of one object pair
	 * @param simThreshold minimal similarity of a correspondence
	 * @param props match properties
	 * @return the correspondences found
	 * @throws ValmerelException if a version cannot be resolved or the matching fails
	 * @throws RemoteException if a remote call fails
	 */
	public ObjCorrespondenceSet match(String domainObjectType, String domainName, String rangeObjectType, String rangeName, String domainVersionNumber, String rangeVersionNumber, String domainConstraint, String rangeConstraint, SimilarityFunction simFunction, AggregationFunction aggFunction, float simThreshold, MatchProperties props) throws ValmerelException, RemoteException;
}
