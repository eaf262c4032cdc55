/*
 * Implements the mapping operation manager by passing each call, with its arguments unchanged and
 * in the same order, to the valmerelService inherited from AbstractManagerService, and returns
 * that service's result. The class holds no state of its own besides that inherited reference, so
 * calls are independent and may come in any order. ValmerelException and RemoteException reach the
 * caller exactly as the service throws them. All set algebra, filtering, clustering and building
 * of mapping versions happens behind the service, not here.
 */
package org.valmerel.manager.mapping;

import java.rmi.RemoteException;
import java.util.List;

import org.valmerel.ValmerelService;
import org.valmerel.clustering.CorrespondenceClusterTypes;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.filter.FilterTypes;
import org.valmerel.manager.AbstractManagerService;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.math.AggregationFunction;
import org.valmerel.util.math.CorrespondenceClusterFunction;

/**
 * Remote service implementation of the mapping operation manager.
 */
public final class MappingOperationManagerServiceImpl
	extends AbstractManagerService 
	implements MappingOperationManager {

	/**
	 * Serialization version id of the class; changing it makes instances that were written with
	 * the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -6139467372145390862L;

	/**
	 * Every method forwards its arguments unchanged to the given service and returns that
	 * service's result. Declares no checked exception, as
	 * ManagerServiceFactory.initMappingOperationManager requires.
	 */
	public MappingOperationManagerServiceImpl(ValmerelService valmerelService) {
		// The superclass keeps the service, and every forwarding method below reaches it through
		// the inherited valmerelService field.
		super(valmerelService);
	}

	/**
	 * In MappingOperationManagerModuleImpl, the versioned union adds its outcome to
	 * resultObjCorrespondences and returns a mapping version built only in memory. This method
	 * relays the same reference to the service.
	 */
	public MappingVersion union(String newMappingVersionName, MappingVersion v1, MappingVersion v2, ObjCorrespondenceSet resultObjCorrespondences) throws ValmerelException, RemoteException {
		return valmerelService.union(newMappingVersionName, v1, v2, resultObjCorrespondences);
	}

	public MappingVersion intersect(String newMappingVersionName, MappingVersion v1, MappingVersion v2, ObjCorrespondenceSet resultObjCorrespondences) throws ValmerelException, RemoteException {
		return valmerelService.intersect(newMappingVersionName, v1, v2, resultObjCorrespondences);
	}

	public MappingVersion diff(String newMappingVersionName, MappingVersion v1, MappingVersion v2, ObjCorrespondenceSet resultObjCorrespondences) throws ValmerelException, RemoteException {
		return valmerelService.diff(newMappingVersionName, v1, v2, resultObjCorrespondences);
	}

	/**
	 * In the module implementation, the versions are taken in the set's sorted order, and the
	 * first of them supplies the domain and range sources of the returned mapping. Reordering the
	 * set can therefore change which mapping the result points to.
	 */
	public MappingVersion majority(String newMappingVersionName, MappingVersionSet set, int nMin, ObjCorrespondenceSet resultObjCorrespondences) throws ValmerelException, RemoteException {
		return valmerelService.majority(newMappingVersionName, set, nMin, resultObjCorrespondences);
	}

	public ObjCorrespondenceSet union(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2) throws ValmerelException, RemoteException {
		return valmerelService.union(o1, o2);
	}

	public ObjCorrespondenceSet union(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws ValmerelException, RemoteException {
		return valmerelService.union(o1, o2, supportAggFunc, confidenceAggFunc);
	}

	/**
	 * The array overloads take any number of sets. This one and the overload with strictMode are
	 * separate methods, so the call that is relayed keeps the caller's choice of overload.
	 */
	public ObjCorrespondenceSet union(ObjCorrespondenceSet[] sets, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws ValmerelException, RemoteException {
		return valmerelService.union(sets, supportAggFunc, confidenceAggFunc);
	}

	public ObjCorrespondenceSet union(ObjCorrespondenceSet[] sets, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc, boolean strictMode) throws ValmerelException, RemoteException {
		return valmerelService.union(sets, supportAggFunc, confidenceAggFunc, strictMode);
	}

	public ObjCorrespondenceSet intersect(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2) throws ValmerelException, RemoteException {
		return valmerelService.intersect(o1, o2);
	}

	public ObjCorrespondenceSet intersect(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws ValmerelException, RemoteException {
		return valmerelService.intersect(o1, o2, supportAggFunc, confidenceAggFunc);
	}

	public ObjCorrespondenceSet diff(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2) throws ValmerelException, RemoteException {
		return valmerelService.diff(o1, o2);
	}

	/**
	 * nMin is relayed as given. For example, three sets with nMin 2 ask the service for the
	 * correspondences that at least two of the three sets share.
	 */
	public ObjCorrespondenceSet majority(ObjCorrespondenceSet[] o, int nMin) throws ValmerelException, RemoteException {
		return valmerelService.majority(o, nMin);
	}

	public ObjCorrespondenceSet majority(ObjCorrespondenceSet[] o, int nMin, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws ValmerelException, RemoteException {
		return valmerelService.majority(o, nMin, supportAggFunc, confidenceAggFunc);
	}

	public ObjCorrespondenceSet majority(ObjCorrespondenceSet[] sets, int nMin, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc, boolean strictMode) throws ValmerelException, RemoteException {
		return valmerelService.majority(sets, nMin, supportAggFunc, confidenceAggFunc, strictMode);
	}

	public ObjCorrespondenceSet compose(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2) throws ValmerelException, RemoteException {
		return valmerelService.compose(o1, o2);
	}

	/**
	 * Argument order matters here. rangeMapDomain is searched for ancestors of the range objects
	 * of domainMap that rangeMap does not map, and rangeMapRange decides which composed
	 * correspondences are kept. Swapping the two structures changes the result.
	 */
	public ObjCorrespondenceSet hierarchicalCompose(ObjCorrespondenceSet domainMap, ObjCorrespondenceSet rangeMap, SourceVersionStructure rangeMapDomain, SourceVersionStructure rangeMapRange) throws ValmerelException, RemoteException {
		return valmerelService.hierarchicalCompose(domainMap, rangeMap, rangeMapDomain, rangeMapRange);
	}

	public ObjCorrespondenceSet inverse(ObjCorrespondenceSet o) throws ValmerelException, RemoteException {
		return valmerelService.inverse(o);
	}

	public ObjSet domain(ObjCorrespondenceSet o) throws ValmerelException, RemoteException {
		return valmerelService.domain(o);
	}

	public ObjSet range(ObjCorrespondenceSet o) throws ValmerelException, RemoteException {
		return valmerelService.range(o);
	}

	/**
	 * A float third argument selects this overload, so the filter is built from a threshold and
	 * applied to the whole set. The next overload, with isDomain, instead filters the
	 * correspondences of each domain or range object apart.
	 */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(ObjCorrespondenceSet set, FilterTypes type, float threshold) throws ValmerelException, RemoteException {
		return valmerelService.filterObjectCorrespondenceSet(set, type, threshold);
	}

	public ObjCorrespondenceSet filterObjectCorrespondenceSet(ObjCorrespondenceSet set, FilterTypes type, float threshold, boolean isDomain) throws ValmerelException, RemoteException {
		return valmerelService.filterObjectCorrespondenceSet(set, type, threshold, isDomain);
	}

	/**
	 * Java picks this overload when the third argument is an int. For example,
	 * filterObjectCorrespondenceSet(set, type, 5) passes n = 5 here, while 5f would go to the
	 * threshold overload. Since n stays an int, the relayed call resolves to the service's int
	 * overload as well.
	 */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(ObjCorrespondenceSet set, FilterTypes type, int n) throws ValmerelException, RemoteException {
		return valmerelService.filterObjectCorrespondenceSet(set, type, n);
	}

	public ObjCorrespondenceSet filterObjectCorrespondenceSet(ObjCorrespondenceSet set, FilterTypes type, int n, boolean isDomain) throws ValmerelException, RemoteException {
		return valmerelService.filterObjectCorrespondenceSet(set, type, n, isDomain);
	}

	/**
	 * In the module implementation, a correspondence passes only if both bounds hold inclusively.
	 * For example, support 2 with confidence 0.7 passes minOccurrence 2 with minConf 0.5, but
	 * fails minOccurrence 3.
	 */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(ObjCorrespondenceSet set, int minOccurrence, float minConf) throws ValmerelException, RemoteException {
		return valmerelService.filterObjectCorrespondenceSet(set, minOccurrence, minConf);
	}

	/**
	 * A MappingVersion as first argument means the service first gets that version's
	 * correspondences and then applies the threshold filter to them.
	 */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(MappingVersion v, FilterTypes type, float threshold) throws ValmerelException, RemoteException {
		return valmerelService.filterObjectCorrespondenceSet(v, type, threshold);
	}

	/**
	 * The module implementation hands both bounds to the correspondence API query for the version.
	 * The filtering is not done in memory after loading.
	 */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(MappingVersion v, int minOccurrence, float minConf) throws ValmerelException, RemoteException {
		return valmerelService.filterObjectCorrespondenceSet(v, minOccurrence, minConf);
	}

	/**
	 * Without a type or function, the module implementation uses the SOURCE_GRAPH clusterer with
	 * its own default link function.
	 */
	public List<ObjCorrespondenceSet> clusterObjectCorrespondenceSet(SourceVersionStructure domain, SourceVersionStructure range, ObjCorrespondenceSet set) throws ValmerelException, RemoteException {
		return valmerelService.clusterObjectCorrespondenceSet(domain, range, set);
	}

	public List<ObjCorrespondenceSet> clusterObjectCorrespondenceSet(SourceVersionStructure domain, SourceVersionStructure range, ObjCorrespondenceSet set, CorrespondenceClusterTypes type, CorrespondenceClusterFunction func) throws ValmerelException, RemoteException {
		return valmerelService.clusterObjectCorrespondenceSet(domain, range, set, type, func);
	}
}
