package org.valmerel.manager.mapping;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.valmerel.api.APIFactory;
import org.valmerel.clustering.CorrespondenceClusterFactory;
import org.valmerel.clustering.CorrespondenceClusterTypes;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.filter.FilterTypes;
import org.valmerel.filter.filter.Filter;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.operator.SetOperators;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.math.AggregationFunction;
import org.valmerel.util.math.CorrespondenceClusterFunction;

/**
 * Mapping operation manager portion for local service. The set algebra, compose, inverse, domain
 * and range come from {@link SetOperators}, the filters from {@link FilterTypes} and the clusterers
 * from {@link CorrespondenceClusterFactory}. The operations on mapping versions load their
 * correspondences, fill the caller's result set with the outcome and return a mapping version
 * that is built in memory only: it carries {@link MappingVersion#DEFAULT_MAPPING_VERSION_ID} and a
 * derived mapping with {@link Mapping#ARTIFICIAL_MAPPING_ID} and tool
 * {@link Mapping#MAP_TOOL_VALMEREL}, and nothing is stored.
 */
public final class MappingOperationManagerModuleImpl
	implements MappingOperationManager {

	private static final long serialVersionUID = -3318214745104365792L;

	/** Union of the correspondences of two mapping versions (see the class comment). */
	public MappingVersion union(String newMappingVersionName, MappingVersion v1, MappingVersion v2, ObjCorrespondenceSet resultObjCorrespondences) throws ValmerelException, RemoteException {
		// Both versions are loaded and combined before anything is written into
		// resultObjCorrespondences, so a failing load leaves it untouched.
		return toMappingVersion(newMappingVersionName, new MappingVersion[] {v1, v2}, SetOperators.union(load(v1), load(v2)), resultObjCorrespondences);
	}

	/** Intersection of the correspondences of two mapping versions (see the class comment). */
	public MappingVersion intersect(String newMappingVersionName, MappingVersion v1, MappingVersion v2, ObjCorrespondenceSet resultObjCorrespondences) throws ValmerelException, RemoteException {
		return toMappingVersion(newMappingVersionName, new MappingVersion[] {v1, v2}, SetOperators.intersect(load(v1), load(v2)), resultObjCorrespondences);
	}

	/** The correspondences of v1 that v2 lacks (see the class comment). */
	public MappingVersion diff(String newMappingVersionName, MappingVersion v1, MappingVersion v2, ObjCorrespondenceSet resultObjCorrespondences) throws ValmerelException, RemoteException {
		// Argument order matters: the result is v1 minus v2, and v1 also supplies the mapping of
		// the new version.
		return toMappingVersion(newMappingVersionName, new MappingVersion[] {v1, v2}, SetOperators.diff(load(v1), load(v2)), resultObjCorrespondences);
	}

	/** The correspondences held by at least nMin of the versions (see the class comment). */
	public MappingVersion majority(String newMappingVersionName, MappingVersionSet set, int nMin, ObjCorrespondenceSet resultObjCorrespondences) throws ValmerelException, RemoteException {
		// The sorted order fixes which version comes first, and so which mapping toMappingVersion
		// copies into the new version.
		MappingVersion[] versions = set.getSortedList().toArray(new MappingVersion[0]);
		ObjCorrespondenceSet[] corrs = new ObjCorrespondenceSet[versions.length];
		for (int i = 0; i < versions.length; i++)
			corrs[i] = load(versions[i]);
		return toMappingVersion(newMappingVersionName, versions, SetOperators.majority(corrs, nMin), resultObjCorrespondences);
	}

	/** See {@link SetOperators#union(ObjCorrespondenceSet, ObjCorrespondenceSet)}. */
	public ObjCorrespondenceSet union(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2) throws ValmerelException, RemoteException {
		return SetOperators.union(o1, o2);
	}

	/** See {@link SetOperators#union(ObjCorrespondenceSet, ObjCorrespondenceSet, AggregationFunction, AggregationFunction)}. */
	public ObjCorrespondenceSet union(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws ValmerelException, RemoteException {
		return SetOperators.union(o1, o2, supportAggFunc, confidenceAggFunc);
	}

	/** See {@link SetOperators#union(ObjCorrespondenceSet[], AggregationFunction, AggregationFunction)}. */
	public ObjCorrespondenceSet union(ObjCorrespondenceSet[] sets, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws ValmerelException, RemoteException {
		return SetOperators.union(sets, supportAggFunc, confidenceAggFunc);
	}

	/** See {@link SetOperators#union(ObjCorrespondenceSet[], AggregationFunction, AggregationFunction, boolean)}. */
	public ObjCorrespondenceSet union(ObjCorrespondenceSet[] sets, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc, boolean strictMode) throws ValmerelException, RemoteException {
		return SetOperators.union(sets, supportAggFunc, confidenceAggFunc, strictMode);
	}

	/** See {@link SetOperators#intersect(ObjCorrespondenceSet, ObjCorrespondenceSet)}. */
	public ObjCorrespondenceSet intersect(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2) throws ValmerelException, RemoteException {
		return SetOperators.intersect(o1, o2);
	}

	/** See {@link SetOperators#intersect(ObjCorrespondenceSet, ObjCorrespondenceSet, AggregationFunction, AggregationFunction)}. */
	public ObjCorrespondenceSet intersect(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws ValmerelException, RemoteException {
		return SetOperators.intersect(o1, o2, supportAggFunc, confidenceAggFunc);
	}

	/** See {@link SetOperators#diff(ObjCorrespondenceSet, ObjCorrespondenceSet)}. */
	public ObjCorrespondenceSet diff(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2) throws ValmerelException, RemoteException {
		return SetOperators.diff(o1, o2);
	}

	/** See {@link SetOperators#majority(ObjCorrespondenceSet[], int)}. */
	public ObjCorrespondenceSet majority(ObjCorrespondenceSet[] o, int nMin) throws ValmerelException, RemoteException {
		return SetOperators.majority(o, nMin);
	}

	/** See {@link SetOperators#majority(ObjCorrespondenceSet[], int, AggregationFunction, AggregationFunction)}. */
	public ObjCorrespondenceSet majority(ObjCorrespondenceSet[] o, int nMin, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws ValmerelException, RemoteException {
		return SetOperators.majority(o, nMin, supportAggFunc, confidenceAggFunc);
	}

	/** See {@link SetOperators#majority(ObjCorrespondenceSet[], int, AggregationFunction, AggregationFunction, boolean)}. */
	public ObjCorrespondenceSet majority(ObjCorrespondenceSet[] sets, int nMin, AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc, boolean strictMode) throws ValmerelException, RemoteException {
		return SetOperators.majority(sets, nMin, supportAggFunc, confidenceAggFunc, strictMode);
	}

	/** See {@link SetOperators#compose(ObjCorrespondenceSet, ObjCorrespondenceSet)}. */
	public ObjCorrespondenceSet compose(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2) throws ValmerelException, RemoteException {
		return SetOperators.compose(o1, o2);
	}

	/**
	 * Composes domainMap (A to B) with rangeMap (B to C) like {@link #compose}, but a correspondence
	 * (a,b) whose b has no correspondence in rangeMap is lifted in rangeMapDomain (the structure of
	 * B) to the nearest ancestors of b that have one, keeping its confidence and support. Only the
	 * composed correspondences whose range object rangeMapRange (the structure of C) holds are kept.
	 * Example: (a,b) 0.5 with b a child of p and (p,c) 0.8 gives (a,c) 0.4.
	 */
	public ObjCorrespondenceSet hierarchicalCompose(ObjCorrespondenceSet domainMap, ObjCorrespondenceSet rangeMap, SourceVersionStructure rangeMapDomain, SourceVersionStructure rangeMapRange) throws ValmerelException, RemoteException {
		// Only objects that rangeMap maps from count as mapped; every other b is a candidate for
		// lifting.
		Set<Integer> mapped = rangeMap.getDomainObjIds();
		ObjCorrespondenceSet lifted = new ObjCorrespondenceSet();
		for (ObjCorrespondence c : domainMap) {
			// A directly mapped b keeps the correspondence as it is and is never lifted, even when
			// its ancestors are mapped too.
			if (mapped.contains(c.getRangeObjID())) {
				lifted.addCorrespondence(c);
				continue;
			}
			// Several mapped ancestors on the same level give several lifted correspondences with
			// the same confidence and support. When b is outside rangeMapDomain or no ancestor is
			// mapped, the correspondence is dropped.
			for (Obj p : mappedAncestors(c.getRangeObjID(), mapped, rangeMapDomain)) {
				// Only the range side changes: the range object becomes the ancestor, while the
				// range LDS id stays that of c.
				ObjCorrespondence l = new ObjCorrespondence.Builder(c.getDomainObjID(), c.getDomainLdsID(), p.getID(), c.getRangeLdsID())
					.domainAccessionNumber(c.getDomainAccessionNumber()).rangeAccessionNumber(p.getAccessionNumber())
					.confidence(c.getConfidence()).support(c.getSupport()).build();
				// Domain source version IDs are carried over from c, since the builder does not
				// take them.
				l.getDomainSourceVersionIDs().addAll(c.getDomainSourceVersionIDs());
				lifted.addCorrespondence(l);
			}
		}
		ObjCorrespondenceSet result = SetOperators.compose(lifted, rangeMap);
		// Walks an array copy because the loop removes from result while going through it.
		for (ObjCorrespondence c : result.getCollection().toArray(new ObjCorrespondence[0]))
			if (!rangeMapRange.containsObject(c.getRangeObjID()))
				result.removeCorrespondence(c.getDomainObjID(), c.getRangeObjID());
		return result;
	}

	/** See {@link SetOperators#inverse(ObjCorrespondenceSet)}. */
	public ObjCorrespondenceSet inverse(ObjCorrespondenceSet o) throws ValmerelException, RemoteException {
		return SetOperators.inverse(o);
	}

	/** See {@link SetOperators#domain(ObjCorrespondenceSet)}. */
	public ObjSet domain(ObjCorrespondenceSet o) throws ValmerelException, RemoteException {
		return SetOperators.domain(o);
	}

	/** See {@link SetOperators#range(ObjCorrespondenceSet)}. */
	public ObjSet range(ObjCorrespondenceSet o) throws ValmerelException, RemoteException {
		return SetOperators.range(o);
	}

	/** Applies the filter of the type, made with the threshold, to the whole set. */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(ObjCorrespondenceSet set, FilterTypes type, float threshold) throws ValmerelException, RemoteException {
		return type.getFilter(threshold).filter(set);
	}

	/** Applies the filter of the type, made with the threshold, to the correspondences of each domain (or range) object apart. */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(ObjCorrespondenceSet set, FilterTypes type, float threshold, boolean isDomain) throws ValmerelException, RemoteException {
		return filterPerObject(set, type.getFilter(threshold), isDomain);
	}

	/** Applies the filter of the type, made with n (e.g. {@link FilterTypes#BEST_N}), to the whole set. */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(ObjCorrespondenceSet set, FilterTypes type, int n) throws ValmerelException, RemoteException {
		return type.getFilter(n).filter(set);
	}

	/** Applies the filter of the type, made with n, to the correspondences of each domain (or range) object apart. */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(ObjCorrespondenceSet set, FilterTypes type, int n, boolean isDomain) throws ValmerelException, RemoteException {
		return filterPerObject(set, type.getFilter(n), isDomain);
	}

	/** Keeps the correspondences whose support is at least minOccurrence and whose confidence is at least minConf. */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(ObjCorrespondenceSet set, int minOccurrence, float minConf) throws ValmerelException, RemoteException {
		// The result keeps the LDS ids of the input. Both bounds are inclusive, so support 2 and
		// confidence 0.5 pass minOccurrence 2 and minConf 0.5.
		ObjCorrespondenceSet result = new ObjCorrespondenceSet(set.getDomainLDSID(), set.getRangeLDSID());
		for (ObjCorrespondence c : set)
			if (c.getSupport() >= minOccurrence && c.getConfidence() >= minConf)
				result.addCorrespondence(c);
		return result;
	}

	/** Applies the filter of the type, made with the threshold, to the correspondences of the version. */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(MappingVersion v, FilterTypes type, float threshold) throws ValmerelException, RemoteException {
		// Loads every correspondence of the version and filters in memory, unlike the support and
		// confidence overload below, which hands its bounds to the API.
		return filterObjectCorrespondenceSet(load(v), type, threshold);
	}

	/** Loads the correspondences of the version with at least the given support and confidence. */
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(MappingVersion v, int minOccurrence, float minConf) throws ValmerelException, RemoteException {
		// The bounds go to the API with the load rather than being applied here.
		return APIFactory.getInstance().getObjCorrespondenceAPI().getObjectCorrespondenceSet(v, minOccurrence, minConf);
	}

	/** Clusters with the clusterer of {@link CorrespondenceClusterTypes#SOURCE_GRAPH} and its default link function. */
	public List<ObjCorrespondenceSet> clusterObjectCorrespondenceSet(SourceVersionStructure domain, SourceVersionStructure range, ObjCorrespondenceSet set) throws ValmerelException, RemoteException {
		// Always the SOURCE_GRAPH clusterer; other types need the overload that takes a type.
		return CorrespondenceClusterFactory.getCorrespondenceClusterer(CorrespondenceClusterTypes.SOURCE_GRAPH).cluster(domain, range, set);
	}

	/** Clusters with the clusterer of the type and the given link function. */
	public List<ObjCorrespondenceSet> clusterObjectCorrespondenceSet(SourceVersionStructure domain, SourceVersionStructure range, ObjCorrespondenceSet set, CorrespondenceClusterTypes type, CorrespondenceClusterFunction func) throws ValmerelException, RemoteException {
		return CorrespondenceClusterFactory.getCorrespondenceClusterer(type).cluster(domain, range, set, func);
	}

	/**
	 * Loads the correspondences of a mapping version.
	 */
	private static ObjCorrespondenceSet load(MappingVersion v) throws ValmerelException {
		return APIFactory.getInstance().getObjCorrespondenceAPI().getObjectCorrespondenceSet(v);
	}

	/**
	 * Copies corrs into result and builds the in-memory mapping version of corrs over the mapping
	 * of the first version, with the source versions of all versions, the date of today, the
	 * lowest confidence and support of corrs (0 when it is empty) and its counts.
	 */
	private static MappingVersion toMappingVersion(String name, MappingVersion[] versions, ObjCorrespondenceSet corrs, ObjCorrespondenceSet result) throws WrongSourceException {
		// An empty result reports 0 as lowest confidence and support. Otherwise both start at the
		// type maximum so the first correspondence sets them. Example: confidences 0.7 and 0.4
		// with supports 3 and 1 give 0.4 and 1.
		float minConf = corrs.size() == 0 ? 0f : Float.MAX_VALUE;
		int minSup = corrs.size() == 0 ? 0 : Integer.MAX_VALUE;
		for (ObjCorrespondence c : corrs) {
			// The caller's set is filled as a side effect and is not cleared first, so anything
			// already in it stays beside the new correspondences.
			result.addCorrespondence(c);
			minConf = Math.min(minConf, c.getConfidence());
			minSup = Math.min(minSup, c.getSupport());
		}
		// The derived mapping takes its domain source, range source and instance flag from the
		// first version only, so versions must hold at least one element; an empty array fails
		// here.
		Mapping m = versions[0].getMapping();
		MappingVersion v = new MappingVersion.Builder(MappingVersion.DEFAULT_MAPPING_VERSION_ID,
				new Mapping.Builder(Mapping.ARTIFICIAL_MAPPING_ID, m.getDomainSource(), m.getRangeSource())
					.name(name).isInstanceMapping(m.isInstanceMapping()).isDerived(true).mappingToolName(Mapping.MAP_TOOL_VALMEREL).build())
			.name(name).creationDate(new SimplifiedGregorianCalendar(System.currentTimeMillis()))
			.lowestConfidence(minConf).lowestSupport(minSup).numberOfCorrespondences(corrs.size())
			.numberOfDomainObjects(corrs.getDomainObjIds().size()).numberOfRangeObjects(corrs.getRangeObjIds().size())
			.build();
		// Source versions of every input are added, including those of v2 in diff, whose
		// correspondences were subtracted.
		for (MappingVersion source : versions) {
			for (SourceVersion sv : source.getDomainSourceVersionSet())
				v.addDomainSourceVersion(sv);
			for (SourceVersion sv : source.getRangeSourceVersionSet())
				v.addRangeSourceVersion(sv);
		}
		return v;
	}

	/**
	 * Applies the filter to the correspondences of each domain (or range) object apart and
	 * collects what it keeps.
	 */
	private static ObjCorrespondenceSet filterPerObject(ObjCorrespondenceSet set, Filter filter, boolean isDomain) throws WrongSourceException {
		ObjCorrespondenceSet result = new ObjCorrespondenceSet(set.getDomainLDSID(), set.getRangeLDSID());
		// Each object's correspondences are filtered as a group of their own, so the filter's
		// limit applies per object. Example: a filter keeping the best one would keep up to three
		// correspondences for three domain objects.
		for (int id : isDomain ? set.getDomainObjIds() : set.getRangeObjIds())
			for (ObjCorrespondence c : filter.filter(isDomain ? set.filterByDomainObj(id) : set.filterByRangeObj(id)))
				result.addCorrespondence(c);
		return result;
	}

	/**
	 * Walks up from the object through its parents in the structure, level by level, and returns
	 * the objects of the first level that holds mapped objects (those it holds), or none.
	 */
	private static Set<Obj> mappedAncestors(int objID, Set<Integer> mapped, SourceVersionStructure structure) throws WrongSourceException {
		Set<Obj> found = new HashSet<Obj>();
		// An object unknown to the structure has no ancestors, so its correspondence is not
		// lifted.
		if (!structure.containsObject(objID))
			return found;
		// Each ancestor is expanded at most once, so ancestors reached by two paths, or through a
		// cycle, neither repeat work nor keep the loop running.
		Set<Integer> visited = new HashSet<Integer>();
		Set<Obj> level = new HashSet<Obj>();
		level.add(structure.getObject(objID));
		// Stops at the first level with any mapped object, or once no unvisited successor is left.
		// Example: parents p1 (unmapped) and p2 (mapped) give {p2}, and the grandparents are never
		// looked at.
		while (found.isEmpty() && !level.isEmpty()) {
			Set<Obj> parents = new HashSet<Obj>();
			for (Obj o : level)
				for (Obj p : structure.getSuccessorObjects(o))
					if (visited.add(p.getID()))
						parents.add(p);
			for (Obj p : parents)
				if (mapped.contains(p.getID()))
					found.add(p);
			level = parents;
		}
		return found;
	}
}
