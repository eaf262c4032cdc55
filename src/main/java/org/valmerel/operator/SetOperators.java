package org.valmerel.operator;

import java.util.ArrayList;
import java.util.List;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.util.math.AggregationFunction;

/**
 * Set algebra on object sets (keyed by object ID) and on correspondence sets (keyed by the pair of
 * domain and range object IDs), plus compose, inverse, domain and range of correspondence sets.
 * <p>
 * Without aggregation functions a correspondence held by several sets keeps the values of the
 * first set that holds it. With them, its support and confidence are aggregated over the sets: in
 * strict mode over all input sets, a set lacking the correspondence counting support 0 and
 * confidence 0; otherwise only over the sets holding it. Either function may be
 * <code>null</code>, which keeps that value of the first holder. The results share the
 * correspondences and objects of the inputs where values are kept, and hold new ones elsewhere.
 * Every operation throws WrongSourceException when the inputs belong to different logical sources
 * and their elements meet in one result.
 */
public final class SetOperators {

	/**
	 * Prevents instantiation; the class offers static methods only.
	 */
	private SetOperators() { }

	/**
	 * Returns the objects of o1 and of o2.
	 * @param o1 the first object set
	 * @param o2 the second object set
	 * @return a new set of the objects of both sets
	 * @throws WrongSourceException if the sets belong to different logical sources
	 */
	public static ObjSet union(ObjSet o1, ObjSet o2) throws WrongSourceException {
		// A union is a majority with threshold 1: any set holding the object is enough.
		return majority(new ObjSet[] {o1, o2}, 1);
	}

	/**
	 * Returns the objects held by both o1 and o2.
	 * @param o1 the first object set
	 * @param o2 the second object set
	 * @return a new set of the common objects
	 * @throws WrongSourceException if the sets belong to different logical sources
	 */
	public static ObjSet intersect(ObjSet o1, ObjSet o2) throws WrongSourceException {
		// With two sets, threshold 2 keeps only the objects both hold.
		return majority(new ObjSet[] {o1, o2}, 2);
	}

	/**
	 * Returns the objects of o1 that o2 does not hold.
	 * @param o1 the first object set
	 * @param o2 the second object set
	 * @return a new set, bound to the logical source of o1
	 * @throws WrongSourceException never for objects of o1
	 */
	public static ObjSet diff(ObjSet o1, ObjSet o2) throws WrongSourceException {
		// The result is bound to o1's source, and every added object comes from o1, so no mismatch
		// can arise here.
		ObjSet result = new ObjSet(o1.getLDSID());
		for (Obj o : o1) {
			// Membership is tested by object ID alone, so an equal ID in o2 removes the object
			// even if its data differs.
			if (!o2.contains(o.getID()))
				result.addObj(o);
		}
		return result;
	}

	/**
	 * Returns the objects held by at least min of the sets.
	 * @param sets the object sets
	 * @param min the minimal number of sets that must hold an object
	 * @return a new set of those objects
	 * @throws WrongSourceException if the sets belong to different logical sources
	 */
	public static ObjSet majority(ObjSet[] sets, int min) throws WrongSourceException {
		// The result is not bound to a source, so the first added object fixes it. A later object
		// from another source then fails.
		ObjSet result = new ObjSet();
		for (ObjSet set : sets) {
			for (Obj o : set) {
				// An ID already in the result was counted once before. Skipping it keeps the
				// instance from the first set holding it.
				if (result.contains(o.getID()))
					continue;
				// Every set is checked for each new ID. A min of 0 or less keeps all objects, and
				// a min above sets.length keeps none.
				int n = 0;
				for (ObjSet other : sets) {
					if (other.contains(o.getID()))
						n++;
				}
				if (n >= min)
					result.addObj(o);
			}
		}
		return result;
	}

	/**
	 * Returns the correspondences of o1 and of o2; a pair in both keeps the values of o1.
	 * @param o1 the first correspondence set
	 * @param o2 the second correspondence set
	 * @return a new set of the correspondences of both sets
	 * @throws WrongSourceException if the sets join different logical sources
	 */
	public static ObjCorrespondenceSet union(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2)
			throws WrongSourceException {
		// Passing null functions keeps the values of the first holder, which is o1 whenever o1 has
		// the pair.
		return combine(new ObjCorrespondenceSet[] {o1, o2}, 1, null, null, false);
	}

	/**
	 * Returns the correspondences of o1 and of o2; support and confidence of a pair in both are
	 * aggregated with the given functions.
	 * @param o1 the first correspondence set
	 * @param o2 the second correspondence set
	 * @param supportAggFunc the function for the support
	 * @param confidenceAggFunc the function for the confidence
	 * @return a new set of the correspondences of both sets
	 * @throws WrongSourceException if the sets join different logical sources
	 */
	public static ObjCorrespondenceSet union(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2,
			AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws WrongSourceException {
		return combine(new ObjCorrespondenceSet[] {o1, o2}, 1, supportAggFunc, confidenceAggFunc, false);
	}

	/**
	 * Returns the correspondences of all sets, aggregated over the sets holding them.
	 * @param sets the correspondence sets
	 * @param supportAggFunc the function for the support
	 * @param confidenceAggFunc the function for the confidence
	 * @return a new set of the correspondences of all sets
	 * @throws WrongSourceException if the sets join different logical sources
	 */
	public static ObjCorrespondenceSet union(ObjCorrespondenceSet[] sets,
			AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws WrongSourceException {
		return combine(sets, 1, supportAggFunc, confidenceAggFunc, false);
	}

	/**
	 * Returns the correspondences of all sets, aggregated over all sets (strict mode) or over the
	 * sets holding them.
	 * @param sets the correspondence sets
	 * @param supportAggFunc the function for the support
	 * @param confidenceAggFunc the function for the confidence
	 * @param strictMode true to aggregate over all sets, counting 0 for a set lacking a pair
	 * @return a new set of the correspondences of all sets
	 * @throws WrongSourceException if the sets join different logical sources
	 */
	public static ObjCorrespondenceSet union(ObjCorrespondenceSet[] sets,
			AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc, boolean strictMode)
			throws WrongSourceException {
		return combine(sets, 1, supportAggFunc, confidenceAggFunc, strictMode);
	}

	/**
	 * Returns the correspondences held by both sets, with the values of o1.
	 * @param o1 the first correspondence set
	 * @param o2 the second correspondence set
	 * @return a new set of the common correspondences
	 * @throws WrongSourceException if the sets join different logical sources
	 */
	public static ObjCorrespondenceSet intersect(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2)
			throws WrongSourceException {
		return combine(new ObjCorrespondenceSet[] {o1, o2}, 2, null, null, false);
	}

	/**
	 * Returns the correspondences held by both sets, support and confidence aggregated with the
	 * given functions.
	 * @param o1 the first correspondence set
	 * @param o2 the second correspondence set
	 * @param supportAggFunc the function for the support
	 * @param confidenceAggFunc the function for the confidence
	 * @return a new set of the common correspondences
	 * @throws WrongSourceException if the sets join different logical sources
	 */
	public static ObjCorrespondenceSet intersect(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2,
			AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws WrongSourceException {
		return combine(new ObjCorrespondenceSet[] {o1, o2}, 2, supportAggFunc, confidenceAggFunc, false);
	}

	/**
	 * Returns the correspondences of o1 whose pair o2 does not hold.
	 * @param o1 the first correspondence set
	 * @param o2 the second correspondence set
	 * @return a new set, bound to the logical sources of o1
	 * @throws WrongSourceException never for correspondences of o1
	 */
	public static ObjCorrespondenceSet diff(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2)
			throws WrongSourceException {
		// Pairs are compared by domain and range object IDs only. Support and confidence play no
		// part.
		ObjCorrespondenceSet result = new ObjCorrespondenceSet(o1.getDomainLDSID(), o1.getRangeLDSID());
		for (ObjCorrespondence c : o1) {
			if (!o2.containsCorrespondence(c.getDomainObjID(), c.getRangeObjID()))
				result.addCorrespondence(c);
		}
		return result;
	}

	/**
	 * Returns the correspondences held by at least nMin of the sets, with the values of the first
	 * set holding them.
	 * @param sets the correspondence sets
	 * @param nMin the minimal number of sets that must hold a pair
	 * @return a new set of those correspondences
	 * @throws WrongSourceException if the sets join different logical sources
	 */
	public static ObjCorrespondenceSet majority(ObjCorrespondenceSet[] sets, int nMin) throws WrongSourceException {
		return combine(sets, nMin, null, null, false);
	}

	/**
	 * Returns the correspondences held by at least nMin of the sets, aggregated over the sets
	 * holding them.
	 * @param sets the correspondence sets
	 * @param nMin the minimal number of sets that must hold a pair
	 * @param supportAggFunc the function for the support
	 * @param confidenceAggFunc the function for the confidence
	 * @return a new set of those correspondences
	 * @throws WrongSourceException if the sets join different logical sources
	 */
	public static ObjCorrespondenceSet majority(ObjCorrespondenceSet[] sets, int nMin,
			AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc) throws WrongSourceException {
		return combine(sets, nMin, supportAggFunc, confidenceAggFunc, false);
	}

	/**
	 * Returns the correspondences held by at least nMin of the sets, aggregated over all sets
	 * (strict mode) or over the sets holding them.
	 * @param sets the correspondence sets
	 * @param nMin the minimal number of sets that must hold a pair
	 * @param supportAggFunc the function for the support
	 * @param confidenceAggFunc the function for the confidence
	 * @param strictMode true to aggregate over all sets, counting 0 for a set lacking a pair
	 * @return a new set of those correspondences
	 * @throws WrongSourceException if the sets join different logical sources
	 */
	public static ObjCorrespondenceSet majority(ObjCorrespondenceSet[] sets, int nMin,
			AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc, boolean strictMode)
			throws WrongSourceException {
		return combine(sets, nMin, supportAggFunc, confidenceAggFunc, strictMode);
	}

	/**
	 * Composes o1 (A to B) with o2 (B to C) into correspondences from A to C, joining the range
	 * objects of o1 with the domain objects of o2. A path d-b-r has the confidence c1*c2; a pair
	 * reached over several objects b gets the highest path confidence and the number of paths as
	 * support. Example: (1,5) 0.5 and (5,9) 0.8 give (1,9) with confidence 0.4 and support 1.
	 * @param o1 the first correspondence set
	 * @param o2 the second correspondence set
	 * @return a new set of the composed correspondences
	 * @throws WrongSourceException if the correspondences of o1 or o2 join different sources
	 */
	public static ObjCorrespondenceSet compose(ObjCorrespondenceSet o1, ObjCorrespondenceSet o2)
			throws WrongSourceException {
		// The result takes its sources from the first composed correspondence: the domain side of
		// o1 and the range side of o2.
		ObjCorrespondenceSet result = new ObjCorrespondenceSet();
		for (ObjCorrespondence c1 : o1) {
			for (ObjCorrespondence c2 : o2.filterByDomainObj(c1.getRangeObjID())) {
				int d = c1.getDomainObjID();
				int r = c2.getRangeObjID();
				// The earlier correspondence for the pair d-r is read before the new one is built.
				// That lets confidence keep the maximum over paths and support count the paths.
				ObjCorrespondence old = result.containsCorrespondence(d, r) ? result.getCorrespondence(d, r) : null;
				// The path confidence is the product, e.g. 0.5 * 0.8 = 0.4.
				float conf = c1.getConfidence() * c2.getConfidence();
				ObjCorrespondence c = new ObjCorrespondence.Builder(d, c1.getDomainLdsID(), r, c2.getRangeLdsID())
					.domainAccessionNumber(c1.getDomainAccessionNumber())
					.rangeAccessionNumber(c2.getRangeAccessionNumber())
					.confidence(old == null ? conf : Math.max(conf, old.getConfidence()))
					.support(old == null ? 1 : old.getSupport() + 1)
					.build();
				c.getDomainSourceVersionIDs().addAll(c1.getDomainSourceVersionIDs());
				c.getRangeSourceVersionIDs().addAll(c2.getRangeSourceVersionIDs());
				// The source versions of earlier paths to the same pair are merged in, so they are
				// not lost when c is added for that pair.
				if (old != null) {
					c.getDomainSourceVersionIDs().addAll(old.getDomainSourceVersionIDs());
					c.getRangeSourceVersionIDs().addAll(old.getRangeSourceVersionIDs());
				}
				result.addCorrespondence(c);
			}
		}
		return result;
	}

	/**
	 * Swaps domain and range of every correspondence, keeping all other values.
	 * @param o the correspondence set
	 * @return a new set of the inverted correspondences
	 * @throws WrongSourceException if the correspondences of o join different sources
	 */
	public static ObjCorrespondenceSet inverse(ObjCorrespondenceSet o) throws WrongSourceException {
		// Domain and range sources are swapped to match the swapped correspondences.
		ObjCorrespondenceSet result = new ObjCorrespondenceSet(o.getRangeLDSID(), o.getDomainLDSID());
		for (ObjCorrespondence c : o) {
			result.addCorrespondence(copy(c, true, c.getSupport(), c.getConfidence()));
		}
		return result;
	}

	/**
	 * Returns the domain objects of the correspondences, built from their IDs, logical source
	 * and accession numbers (without attribute values or source versions).
	 * @param o the correspondence set
	 * @return a new set of the domain objects
	 * @throws WrongSourceException if the correspondences of o join different sources
	 */
	public static ObjSet domain(ObjCorrespondenceSet o) throws WrongSourceException {
		return objects(o, true);
	}

	/**
	 * Returns the range objects of the correspondences, built from their IDs, logical source
	 * and accession numbers (without attribute values or source versions).
	 * @param o the correspondence set
	 * @return a new set of the range objects
	 * @throws WrongSourceException if the correspondences of o join different sources
	 */
	public static ObjSet range(ObjCorrespondenceSet o) throws WrongSourceException {
		return objects(o, false);
	}

	/**
	 * Walks the pairs of all sets once each and keeps those held by at least nMin sets, with the
	 * support and confidence lists gathered over the sets (0 for a lacking set in strict mode).
	 * Example: a pair with confidence 0.8 in one of two sets and AVERAGE gives 0.8, or 0.4 in
	 * strict mode.
	 */
	private static ObjCorrespondenceSet combine(ObjCorrespondenceSet[] sets, int nMin,
			AggregationFunction supportAggFunc, AggregationFunction confidenceAggFunc, boolean strictMode)
			throws WrongSourceException {
		// The result is unbound, and its sources come from the first added correspondence.
		ObjCorrespondenceSet result = new ObjCorrespondenceSet();
		// These lists are reused for each pair and cleared before it, which avoids a new
		// allocation per pair.
		List<Integer> supports = new ArrayList<Integer>();
		List<Float> confidences = new ArrayList<Float>();
		for (ObjCorrespondenceSet set : sets) {
			for (ObjCorrespondence c : set) {
				int d = c.getDomainObjID();
				int r = c.getRangeObjID();
				// Each pair is aggregated only once. The first set holding it supplies c, whose
				// values are kept where no function is given.
				if (result.containsCorrespondence(d, r))
					continue;
				supports.clear();
				confidences.clear();
				int n = 0;
				for (ObjCorrespondenceSet other : sets) {
					if (other.containsCorrespondence(d, r)) {
						supports.add(other.getCorrespondence(d, r).getSupport());
						confidences.add(other.getCorrespondence(d, r).getConfidence());
						n++;
					} else if (strictMode) {
						supports.add(0);
						confidences.add(0f);
					}
				}
				// n counts only real holders, so strict mode's zeros never help a pair reach nMin.
				if (n < nMin)
					continue;
				// Without functions the input correspondence itself is put into the result, not a
				// copy.
				if (supportAggFunc == null && confidenceAggFunc == null)
					result.addCorrespondence(c);
				else
					result.addCorrespondence(copy(c, false,
						(supportAggFunc == null) ? c.getSupport() : Math.round(supportAggFunc.aggregateIntegerList(supports)),
						(confidenceAggFunc == null) ? c.getConfidence() : confidenceAggFunc.aggregateFloatList(confidences)));
			}
		}
		return result;
	}

	/**
	 * Copies a correspondence with new support and confidence, swapping domain and range when
	 * inverse is set.
	 */
	private static ObjCorrespondence copy(ObjCorrespondence c, boolean inverse, int support, float confidence) {
		// Inverting swaps the object IDs, sources and accession numbers together, so each stays on
		// the same object.
		ObjCorrespondence.Builder b = inverse
			? new ObjCorrespondence.Builder(c.getRangeObjID(), c.getRangeLdsID(), c.getDomainObjID(), c.getDomainLdsID())
				.domainAccessionNumber(c.getRangeAccessionNumber()).rangeAccessionNumber(c.getDomainAccessionNumber())
			: new ObjCorrespondence.Builder(c.getDomainObjID(), c.getDomainLdsID(), c.getRangeObjID(), c.getRangeLdsID())
				.domainAccessionNumber(c.getDomainAccessionNumber()).rangeAccessionNumber(c.getRangeAccessionNumber());
		ObjCorrespondence result = b.support(support).confidence(confidence)
			.numberOfUserChecks(c.getNumberOfChecks())
			.typeName(c.getCorrespondenceTypeName())
			.typeDescription(c.getCorrespondenceTypeDescription())
			.build();
		// The source version sets are swapped along with the sides they belong to.
		result.getDomainSourceVersionIDs().addAll(inverse ? c.getRangeSourceVersionIDs() : c.getDomainSourceVersionIDs());
		result.getRangeSourceVersionIDs().addAll(inverse ? c.getDomainSourceVersionIDs() : c.getRangeSourceVersionIDs());
		return result;
	}

	/**
	 * Builds the distinct domain (or range) objects of a correspondence set.
	 */
	private static ObjSet objects(ObjCorrespondenceSet o, boolean isDomain) throws WrongSourceException {
		// The result is bound to the source of the chosen side.
		ObjSet result = new ObjSet(isDomain ? o.getDomainLDSID() : o.getRangeLDSID());
		for (ObjCorrespondence c : o) {
			int id = isDomain ? c.getDomainObjID() : c.getRangeObjID();
			// Each object ID appears once. The first correspondence naming it supplies the
			// accession number.
			if (!result.contains(id))
				result.addObj(new Obj.Builder(id, isDomain ? c.getDomainLdsID() : c.getRangeLdsID(),
						isDomain ? c.getDomainAccessionNumber() : c.getRangeAccessionNumber()).build());
		}
		return result;
	}
}
