/*
 * Makes the string-named distributed match available as a remote service by passing the call to
 * the ValmerelService given at construction. Nothing is resolved or matched here; the service
 * decides how the source versions are found and matched.
 */
package org.valmerel.manager.distributedmatching;

import java.rmi.RemoteException;

import org.valmerel.ValmerelService;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.manager.AbstractManagerService;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.metrics.SimilarityFunction;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.util.math.AggregationFunction;

/**
 * Remote service implementation of the distributed match manager.
 */
public final class DistributedMatchManagerServiceImpl
	extends AbstractManagerService 
	implements DistributedMatchManager {

	private static final long serialVersionUID = -851244030946118275L;

	/**
	 * The match call is forwarded unchanged to the given service.
	 */
	public DistributedMatchManagerServiceImpl(ValmerelService valmerelService) {
		// The base class keeps the service, and match reads it through the inherited
		// valmerelService field.
		super(valmerelService);
	}

	public ObjCorrespondenceSet match(String domainObjectType, String domainName, String rangeObjectType, String rangeName, String domainVersionNumber, String rangeVersionNumber, String domainConstraint, String rangeConstraint, SimilarityFunction simFunction, AggregationFunction aggFunction, float simThreshold, MatchProperties props) throws ValmerelException, RemoteException {
		// Arguments go through in the same order and unchanged, and any ValmerelException or
		// RemoteException from the service reaches the caller as is.
		return valmerelService.match(domainObjectType, domainName, rangeObjectType, rangeName, domainVersionNumber, rangeVersionNumber, domainConstraint, rangeConstraint, simFunction, aggFunction, simThreshold, props);
	}
}
