package org.valmerel.manager.distributedmatching;

import java.rmi.RemoteException;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.manager.mapping.MatchManager;
import org.valmerel.manager.mapping.MatchManagerModuleImpl;
import org.valmerel.manager.source.SourceManagerModuleImpl;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.metrics.SimilarityFunction;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.util.math.AggregationFunction;

/**
 * Distributed match manager portion for local service. Both sides arrive as strings, so they can
 * be sent to remote workers; here they are resolved to their source versions and objects and
 * matched through the match manager.
 */
public final class DistributedMatchManagerModuleImpl
	implements DistributedMatchManager {

	private static final long serialVersionUID = -4190373530366208157L;

	/**
	 * Each instance creates its own managers, and every match call goes through them.
	 */
	private final SourceManagerModuleImpl sourceManager = new SourceManagerModuleImpl();

	private final MatchManager matchManager = new MatchManagerModuleImpl();

	/**
	 * Each constraint is a query condition on the objects of its version (e.g. "accession like
	 * 'GO:0001%'"); null or empty selects every object. A version that cannot be resolved gives a
	 * NoSuchElementException.
	 */
	public ObjCorrespondenceSet match(String domainObjectType, String domainName, String rangeObjectType, String rangeName, String domainVersionNumber, String rangeVersionNumber, String domainConstraint, String rangeConstraint, SimilarityFunction simFunction, AggregationFunction aggFunction, float simThreshold, MatchProperties props) throws ValmerelException, RemoteException {
		// The domain side is resolved first. If its version cannot be found, the range is never
		// looked up.
		ObjSet domain = sourceManager.getObjectSet(sourceManager.getSourceVersion(domainObjectType, domainName, domainVersionNumber), domainConstraint);
		ObjSet range = sourceManager.getObjectSet(sourceManager.getSourceVersion(rangeObjectType, rangeName, rangeVersionNumber), rangeConstraint);
		// The similarity function, aggregation, threshold and properties are passed to the match
		// manager unchanged.
		return matchManager.match(domain, range, simFunction, aggFunction, simThreshold, props);
	}
}
