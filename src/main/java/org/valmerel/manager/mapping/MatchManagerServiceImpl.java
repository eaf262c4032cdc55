/*
 * Makes matching callable remotely by handing each of the four match overloads, unchanged, to the
 * service passed to the constructor and returning its result. Two overloads compare whole source
 * version structures and two compare object sets, and each pair has a variant that also takes an
 * initial correspondence set. No state besides that inherited service is kept here, so calls need
 * no particular order.
 */
package org.valmerel.manager.mapping;

import java.rmi.RemoteException;

import org.valmerel.ValmerelService;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.manager.AbstractManagerService;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.metrics.SimilarityFunction;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.math.AggregationFunction;

/**
 * Remote service implementation of the match manager.
 */
public final class MatchManagerServiceImpl
	extends AbstractManagerService 
	implements MatchManager {

	/**
	 * Kept fixed so serialized instances stay readable; a stream written with another value fails
	 * to deserialize.
	 */
	private static final long serialVersionUID = 7313592446730415018L;

	/**
	 * Every method forwards its arguments unchanged to the given service and returns that
	 * service's result.
	 */
	public MatchManagerServiceImpl(ValmerelService valmerelService) {
		// The service is held by the superclass; the match methods read it back through the
		// inherited valmerelService field.
		super(valmerelService);
	}

	public ObjCorrespondenceSet match(SourceVersionStructure s1, SourceVersionStructure s2, SimilarityFunction simFunc, AggregationFunction aggFunc, float simThreshold, MatchProperties props) throws ValmerelException, RemoteException {
		return valmerelService.match(s1, s2, simFunc, aggFunc, simThreshold, props);
	}

	/**
	 * Same as the structure overload above, but the initial correspondence set is handed on as a
	 * seventh argument.
	 */
	public ObjCorrespondenceSet match(SourceVersionStructure s1, SourceVersionStructure s2, SimilarityFunction simFunc, AggregationFunction aggFunc, float simThreshold, MatchProperties props, ObjCorrespondenceSet initialMap) throws ValmerelException, RemoteException {
		return valmerelService.match(s1, s2, simFunc, aggFunc, simThreshold, props, initialMap);
	}

	/**
	 * Object-set variant: domain and range take the place of the two structures, in that order.
	 */
	public ObjCorrespondenceSet match(ObjSet domain, ObjSet range, SimilarityFunction simFunc, AggregationFunction aggFunc, float simThreshold, MatchProperties props) throws ValmerelException, RemoteException {
		return valmerelService.match(domain, range, simFunc, aggFunc, simThreshold, props);
	}

	public ObjCorrespondenceSet match(ObjSet domain, ObjSet range, SimilarityFunction simFunc, AggregationFunction aggFunc, float simThreshold, MatchProperties props, ObjCorrespondenceSet initialMap) throws ValmerelException, RemoteException {
		return valmerelService.match(domain, range, simFunc, aggFunc, simThreshold, props, initialMap);
	}
}
