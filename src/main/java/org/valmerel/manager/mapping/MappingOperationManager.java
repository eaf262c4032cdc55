package org.valmerel.manager.mapping;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import org.valmerel.clustering.CorrespondenceClusterTypes;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.filter.FilterTypes;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.math.AggregationFunction;
import org.valmerel.util.math.CorrespondenceClusterFunction;

/**
 * Interface for the mapping operation manager: set operations on mapping versions and
 * correspondence sets, composition, inversion, domain and range, filters and clustering. Every
 * method throws ValmerelException when the operation or the repository access fails and
 * RemoteException when a remote call fails.
 */
public interface MappingOperationManager
	extends
		Serializable, Remote {

	/**
	 * Builds the union of two mapping versions.
	 * @param newMappingVersionName name of the resulting version
	 * @param v1 first mapping version
	 * @param v2 second mapping version
	 * @param resultObjCorrespondences receives the resulting correspondences
	 * @return the resulting mapping version
	 */
	public MappingVersion union(String newMappingVersionName, MappingVersion v1, MappingVersion v2, ObjCorrespondenceSet resultObjCorrespondences) throws ValmerelException, RemoteException;

	/**
	 * Builds the intersection of two mapping versions.
	 * @param newMappingVersionName name of the resulting version
	 * @param v1 first mapping version
	 * @param v2 second mapping version
	 * @param resultObjCorrespondences receives the resulting correspondences
	 * @return the resulting mapping version
	 */
	public MappingVersion intersect(String newMappingVersionName, MappingVersion v1, MappingVersion v2, ObjCorrespondenceSet resultObjCorrespondences) throws ValmerelException, RemoteException;

	/**
	 * Builds the difference of two mapping versions.
	 * @param newMappingVersionName name of the resulting version
	 * @param v1 first mapping version
	 * @param v2 second mapping version
	 * @param resultObjCorrespondences receives the resulting correspondences
	 * @return the resulting mapping version
	 */
	public MappingVersion diff(String newMappingVersionName, MappingVersion v1, MappingVersion v2, ObjCorrespondenceSet resultObjCorrespondences) throws ValmerelException, RemoteException;

	/**
	 * Builds the mapping version of the correspondences held by at least nMin of the versions.
	 * @param newMappingVersionName name of the resulting version
	 * @param set the mapping versions
	 * @param nMin minimal number of versions holding a correspondence
	 * @param resultObjCorrespondences receives the resulting correspondences
	 * @return the resulting mapping version
	 */
	public MappingVersion majority(String newMappingVersionName, MappingVersionSet set, int nMin, ObjCorrespondenceSet resultObjCorrespondences) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondences of o1 or o2.
	 * @param o1 first set
	 * @param o2 second set
	 * @return the union
	 */
	public ObjCorrespondenceSet union(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondences of o1 or o2, combining the values of shared ones.
	 * @param o1 first set
	 * @param o2 second set
	 * @param supportAggFunc aggregation of the support
	 * @param confidenceAggFunc aggregation of the confidence
	 * @return the union
	 */
	public ObjCorrespondenceSet union(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondences of any of the sets, combining the values of shared ones.
	 * @param sets the sets
	 * @param supportAggFunc aggregation of the support
	 * @param confidenceAggFunc aggregation of the confidence
	 * @return the union
	 */
	public ObjCorrespondenceSet union(ObjCorrespondenceSet[] sets, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondences of any of the sets, combining the values of shared ones.
	 * @param sets the sets
	 * @param supportAggFunc aggregation of the support
	 * @param confidenceAggFunc aggregation of the confidence
	 * @param strictMode true to aggregate over all sets, a missing correspondence counting 0
	 * @return the union
	 */
	public ObjCorrespondenceSet union(ObjCorrespondenceSet[] sets, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc, boolean strictMode) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondences of both o1 and o2.
	 * @param o1 first set
	 * @param o2 second set
	 * @return the intersection
	 */
	public ObjCorrespondenceSet intersect(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondences of both o1 and o2, combining their values.
	 * @param o1 first set
	 * @param o2 second set
	 * @param supportAggFunc aggregation of the support
	 * @param confidenceAggFunc aggregation of the confidence
	 * @return the intersection
	 */
	public ObjCorrespondenceSet intersect(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondences of o1 that are not in o2.
	 * @param o1 first set
	 * @param o2 second set
	 * @return the difference
	 */
	public ObjCorrespondenceSet diff(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondences held by at least nMin of the sets.
	 * @param o the sets
	 * @param nMin minimal number of sets
	 * @return the majority set
	 */
	public ObjCorrespondenceSet majority(ObjCorrespondenceSet[] o, int nMin) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondences held by at least nMin of the sets, combining their values.
	 * @param o the sets
	 * @param nMin minimal number of sets
	 * @param supportAggFunc aggregation of the support
	 * @param confidenceAggFunc aggregation of the confidence
	 * @return the majority set
	 */
	public ObjCorrespondenceSet majority(ObjCorrespondenceSet[] o, int nMin, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondences held by at least nMin of the sets, combining their values.
	 * @param sets the sets
	 * @param nMin minimal number of sets
	 * @param supportAggFunc aggregation of the support
	 * @param confidenceAggFunc aggregation of the confidence
	 * @param strictMode true to aggregate over all sets, a missing correspondence counting 0
	 * @return the majority set
	 */
	public ObjCorrespondenceSet majority(ObjCorrespondenceSet[] sets, int nMin, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc, boolean strictMode) throws ValmerelException, RemoteException;

	/**
	 * Composes o1 with o2 over the range of o1 and the domain of o2.
	 * @param o1 first set
	 * @param o2 second set
	 * @return the composition
	 */
	public ObjCorrespondenceSet compose(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2) throws ValmerelException, RemoteException;

	/**
	 * Composes two mappings, also using the hierarchy of the structures of rangeMap.
	 * @param domainMap first mapping
	 * @param rangeMap second mapping
	 * @param rangeMapDomain structure of the domain of rangeMap
	 * @param rangeMapRange structure of the range of rangeMap
	 * @return the composition
	 */
	public ObjCorrespondenceSet hierarchicalCompose(ObjCorrespondenceSet domainMap, ObjCorrespondenceSet rangeMap, SourceVersionStructure rangeMapDomain, SourceVersionStructure rangeMapRange) throws ValmerelException, RemoteException;

	/**
	 * Swaps domain and range of every correspondence.
	 * @param o the set
	 * @return the inverse set
	 */
	public ObjCorrespondenceSet inverse(ObjCorrespondenceSet o) throws ValmerelException, RemoteException;

	/**
	 * Returns the domain objects of the correspondences.
	 * @param o the set
	 * @return the domain objects
	 */
	public ObjSet domain(ObjCorrespondenceSet o) throws ValmerelException, RemoteException;

	/**
	 * Returns the range objects of the correspondences.
	 * @param o the set
	 * @return the range objects
	 */
	public ObjSet range(ObjCorrespondenceSet o) throws ValmerelException, RemoteException;

	/**
	 * Filters the correspondences with a filter of the given type and threshold.
	 * @param set the set
	 * @param type filter type
	 * @param threshold filter threshold
	 * @return the filtered set
	 */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(ObjCorrespondenceSet set, FilterTypes type, float threshold) throws ValmerelException, RemoteException;

	/**
	 * Filters the correspondences per domain or range object.
	 * @param set the set
	 * @param type filter type
	 * @param threshold filter threshold
	 * @param isDomain true to filter per domain object
	 * @return the filtered set
	 */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(ObjCorrespondenceSet set, FilterTypes type, float threshold, boolean isDomain) throws ValmerelException, RemoteException;

	/**
	 * Keeps the n best correspondences.
	 * @param set the set
	 * @param type filter type
	 * @param n number of correspondences
	 * @return the filtered set
	 */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(ObjCorrespondenceSet set, FilterTypes type, int n) throws ValmerelException, RemoteException;

	/**
	 * Keeps the n best correspondences per domain or range object.
	 * @param set the set
	 * @param type filter type
	 * @param n number of correspondences
	 * @param isDomain true to filter per domain object
	 * @return the filtered set
	 */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(ObjCorrespondenceSet set, FilterTypes type, int n, boolean isDomain) throws ValmerelException, RemoteException;

	/**
	 * Keeps the correspondences with at least the given support and confidence.
	 * @param set the set
	 * @param minOccurrence minimal support
	 * @param minConf minimal confidence
	 * @return the filtered set
	 */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(ObjCorrespondenceSet set, int minOccurrence, float minConf) throws ValmerelException, RemoteException;

	/**
	 * Filters the correspondences of a mapping version with a filter of the given type.
	 * @param v the mapping version
	 * @param type filter type
	 * @param threshold filter threshold
	 * @return the filtered set
	 */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(MappingVersion v, FilterTypes type, float threshold) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondences of a mapping version with at least the given support and
	 * confidence.
	 * @param v the mapping version
	 * @param minOccurrence minimal support
	 * @param minConf minimal confidence
	 * @return the filtered set
	 */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(MappingVersion v, int minOccurrence, float minConf) throws ValmerelException, RemoteException;

	/**
	 * Clusters the correspondences with the default cluster type and function.
	 * @param domain domain structure
	 * @param range range structure
	 * @param set the correspondences
	 * @return the clusters
	 */
	public List<ObjCorrespondenceSet> clusterObjectCorrespondenceSet(SourceVersionStructure domain, SourceVersionStructure range, ObjCorrespondenceSet set) throws ValmerelException, RemoteException;

	/**
	 * Clusters the correspondences.
	 * @param domain domain structure
	 * @param range range structure
	 * @param set the correspondences
	 * @param type cluster type
	 * @param func cluster function
	 * @return the clusters
	 */
	public List<ObjCorrespondenceSet> clusterObjectCorrespondenceSet(SourceVersionStructure domain, SourceVersionStructure range, ObjCorrespondenceSet set, CorrespondenceClusterTypes type, CorrespondenceClusterFunction func) throws ValmerelException, RemoteException;
}
