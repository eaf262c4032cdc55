/*
 * Runs matching by getting a matcher chosen by the similarity function from MatcherFactory, then
 * calling that matcher's match overload that fits the inputs. Every other argument passes through
 * unchanged. Each public method calls getMatcher itself, and the class keeps no matcher or other
 * state between calls.
 */
package org.valmerel.manager.mapping;

import java.rmi.RemoteException;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.MatcherFactory;
import org.valmerel.match.matcher.Matcher;
import org.valmerel.match.metrics.SimilarityFunction;
import org.valmerel.match.metrics.SimilarityFunctionConfiguration;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.math.AggregationFunction;

/**
 * Match manager portion for local service. The similarity function is also the configuration
 * that selects the matcher through the MatcherFactory; every call gets a new matcher.
 */
public final class MatchManagerModuleImpl
	implements MatchManager {

	private static final long serialVersionUID = 2754630158712904423L;

	/**
	 * simFunc is used twice: once to choose the matcher, and again as the similarity function that
	 * matcher applies.
	 */
	public ObjCorrespondenceSet match(SourceVersionStructure s1, SourceVersionStructure s2, SimilarityFunction simFunc, AggregationFunction aggFunc, float simThreshold, MatchProperties props) throws ValmerelException, RemoteException {
		return getMatcher(simFunc).match(s1, s2, simFunc, aggFunc, simThreshold, props);
	}

	/**
	 * initialMap goes straight to the matcher. The way it seeds the result depends on that
	 * matcher.
	 */
	public ObjCorrespondenceSet match(SourceVersionStructure s1, SourceVersionStructure s2, SimilarityFunction simFunc, AggregationFunction aggFunc, float simThreshold, MatchProperties props, ObjCorrespondenceSet initialMap) throws ValmerelException, RemoteException {
		return getMatcher(simFunc).match(s1, s2, simFunc, aggFunc, simThreshold, props, initialMap);
	}

	public ObjCorrespondenceSet match(ObjSet domain, ObjSet range, SimilarityFunction simFunc, AggregationFunction aggFunc, float simThreshold, MatchProperties props) throws ValmerelException, RemoteException {
		return getMatcher(simFunc).match(domain, range, simFunc, aggFunc, simThreshold, props);
	}

	public ObjCorrespondenceSet match(ObjSet domain, ObjSet range, SimilarityFunction simFunc, AggregationFunction aggFunc, float simThreshold, MatchProperties props, ObjCorrespondenceSet initialMap) throws ValmerelException, RemoteException {
		return getMatcher(simFunc).match(domain, range, simFunc, aggFunc, simThreshold, props, initialMap);
	}

	/**
	 * The function enums implement both SimilarityFunction and SimilarityFunctionConfiguration.
	 */
	private static Matcher getMatcher(SimilarityFunction simFunc) throws OperatorException {
		// The cast is checked at runtime. A SimilarityFunction that does not also implement
		// SimilarityFunctionConfiguration throws ClassCastException before any matching starts,
		// and that exception is not wrapped in OperatorException.
		return MatcherFactory.getMatcher((SimilarityFunctionConfiguration) simFunc);
	}
}
