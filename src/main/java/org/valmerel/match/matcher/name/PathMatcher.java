package org.valmerel.match.matcher.name;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.match.matcher.AbstractMatcher;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * Matcher that compares objects by their label paths from the roots of their structures, e.g.
 * "anatomy/organ/heart". The label of an object is its first match attribute value (its accession
 * if it has none); an object with several parents has one path per path of its parents. Every
 * domain path is compared with every range path by simFunc.computeConfidence(String,String) and
 * the confidences are aggregated. Object sets have no structure, so only structures can be matched.
 */
public class PathMatcher extends AbstractMatcher {

	/**
	 * Labels are joined root first, e.g. "anatomy/organ/heart".
	 */
	private static final String SEPARATOR = "/";

	@Override
	protected ObjCorrespondenceSet createMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.match(s1, s2, false);
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.match(s1, s2, true);
	}

	/**
	 * Always throws: paths need a structure.
	 */
	@Override
	protected ObjCorrespondenceSet createMapping(ObjSet domain, ObjSet range) throws OperatorException {
		throw new OperatorException("The path matcher needs source version structures.");
	}

	/**
	 * Always throws: paths need a structure.
	 */
	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(ObjSet domain, ObjSet range) throws OperatorException {
		throw new OperatorException("The path matcher needs source version structures.");
	}

	/**
	 * Path lists are cached per side and per call, keyed by object ID. Each object's paths are
	 * then built once, although addMatch runs once for every pair.
	 */
	private ObjCorrespondenceSet match(SourceVersionStructure s1, SourceVersionStructure s2, boolean useInitialMap) throws OperatorException {
		try {
			ObjCorrespondenceSet result = new ObjCorrespondenceSet();
			Map<Integer,List<String>> domainPaths = new HashMap<Integer,List<String>>();
			Map<Integer,List<String>> rangePaths = new HashMap<Integer,List<String>>();
			ObjSet domain = s1.getAllObjects(), range = s2.getAllObjects();
			if (useInitialMap) {
				for (ObjCorrespondence initCorr : super.initialMap.getCollection()) {
					// Initial pairs whose objects are not in these structures are skipped without
					// error.
					if (domain.contains(initCorr.getDomainObjID()) && range.contains(initCorr.getRangeObjID()))
						result = this.addMatch(domain.getObj(initCorr.getDomainObjID()), range.getObj(initCorr.getRangeObjID()),
								s1, s2, domainPaths, rangePaths, result);
				}
			} else {
				// This is the full cross product: |domain| x |range| calls of addMatch, which read
				// paths from the caches after the first use.
				for (Obj domainObj : domain)
					for (Obj rangeObj : range)
						result = this.addMatch(domainObj, rangeObj, s1, s2, domainPaths, rangePaths, result);
			}
			return result;
		} catch (WrongSourceException e) {
			// Only the message is kept; the cause is dropped.
			throw new OperatorException(e.getMessage());
		}
	}

	private ObjCorrespondenceSet addMatch(Obj domainObj, Obj rangeObj, SourceVersionStructure s1, SourceVersionStructure s2,
			Map<Integer,List<String>> domainPaths, Map<Integer,List<String>> rangePaths, ObjCorrespondenceSet result)
			throws OperatorException, WrongSourceException {
		// Each domain path is paired with each range path, e.g. 2 and 3 paths give 6 scores and
		// support 6.
		List<Float> confidenceList = new ArrayList<Float>();
		// Each top-level walk gets a fresh onPath set, so cycle detection is per walk and not
		// shared between objects.
		for (String d : this.getPaths(domainObj, s1, true, domainPaths, new HashSet<Integer>()))
			for (String r : this.getPaths(rangeObj, s2, false, rangePaths, new HashSet<Integer>()))
				confidenceList.add(super.simFunc.computeConfidence(d, r));
		return super.addCorrespondence(domainObj, rangeObj,
				new MatchResult(super.aggFunc.aggregateFloatList(confidenceList), confidenceList.size(), "N/A"), result, true);
	}

	/**
	 * Gets the label paths of o from the roots, computed once per object. The parents of o are
	 * its successors; a parent already on the current path (a cycle) is left out.
	 */
	private List<String> getPaths(Obj o, SourceVersionStructure s, boolean isDomain, Map<Integer,List<String>> known,
			Set<Integer> onPath) throws WrongSourceException {
		// A cache hit returns the shared list itself, so callers must not modify it.
		List<String> paths = known.get(o.getID());
		if (paths != null) return paths;
		List<String> values = super.getAttributeValues(o, isDomain);
		String label = values.isEmpty() ? o.getAccessionNumber() : values.get(0);
		paths = new ArrayList<String>();
		// o is marked before recursing and unmarked afterwards, so another branch may still pass
		// through it (diamond shapes).
		onPath.add(o.getID());
		for (Obj parent : s.getSuccessorObjects(o)) {
			// A parent already on the walk would close a cycle; that edge adds no path.
			if (onPath.contains(parent.getID())) continue;
			for (String p : this.getPaths(parent, s, isDomain, known, onPath)) paths.add(p + SEPARATOR + label);
		}
		onPath.remove(o.getID());
		// A root, or an object whose parents all close cycles, has only its own label as a path.
		if (paths.isEmpty()) paths.add(label);
		known.put(o.getID(), paths);
		return paths;
	}
}
