/*
 * Checks SetOperators on object sets and on correspondence sets: union, intersection, difference,
 * majority, composition, inverse, domain and range. The helpers build objects of fixture source 7
 * and correspondences from source 7 to source 8 with a chosen confidence and support. pairs
 * reduces a correspondence set to sorted "domain-range" strings, so assertions compare membership
 * regardless of iteration order. Mixing sets of different sources raises WrongSourceException.
 */
package org.valmerel.operator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.valmerel.model.source.StructureFixture.ids;
import static org.valmerel.model.source.StructureFixture.obj;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.StructureFixture;
import org.valmerel.util.graph.GraphTypes;
import org.valmerel.util.math.AggregationFunction;

class SetOperatorsTest {

	private static final SourceVersion V = StructureFixture.version(GraphTypes.DIRECTED);

	private static ObjSet objs(int... ids) throws WrongSourceException {
		ObjSet set = new ObjSet();
		for (int id : ids)
			set.addObj(obj(id, V));
		return set;
	}

	/**
	 * Every correspondence built here goes from source 7 to source 8. Domain accession numbers
	 * start with "D:" and range ones with "R:", so the inverse and range checks can tell which
	 * side a value came from.
	 */
	private static ObjCorrespondence corr(int d, int r, float conf, int sup) {
		return new ObjCorrespondence.Builder(d, 7, r, 8).domainAccessionNumber("D:" + d)
			.rangeAccessionNumber("R:" + r).confidence(conf).support(sup).build();
	}

	private static ObjCorrespondenceSet corrs(ObjCorrespondence... cs) throws WrongSourceException {
		ObjCorrespondenceSet set = new ObjCorrespondenceSet();
		for (ObjCorrespondence c : cs)
			set.addCorrespondence(c);
		return set;
	}

	private static Set<String> pairs(ObjCorrespondenceSet set) {
		Set<String> result = new TreeSet<String>();
		for (ObjCorrespondence c : set)
			result.add(c.getDomainObjID() + "-" + c.getRangeObjID());
		return result;
	}

	@Test
	void objectSetAlgebra() throws Exception {
		ObjSet a = objs(1, 2), b = objs(2, 3), c = objs(3);
		assertEquals(Set.of(1, 2, 3), ids(SetOperators.union(a, b)));
		assertEquals(Set.of(2), ids(SetOperators.intersect(a, b)));
		assertEquals(Set.of(1), ids(SetOperators.diff(a, b)));
		// With a threshold of 2, object 2 is in a and b and object 3 is in b and c, while 1 occurs
		// only in a.
		assertEquals(Set.of(2, 3), ids(SetOperators.majority(new ObjSet[] {a, b, c}, 2)));
		ObjSet foreign = new ObjSet();
		// Logical source 8 instead of 7 makes the union fail.
		foreign.addObj(new Obj.Builder(9, 8, "X:9").build());
		assertThrows(WrongSourceException.class, () -> SetOperators.union(a, foreign));
	}

	@Test
	void correspondenceSetAlgebraWithAggregationAndStrictMode() throws Exception {
		ObjCorrespondenceSet o1 = corrs(corr(1, 10, 0.8f, 1), corr(2, 20, 0.6f, 2));
		ObjCorrespondenceSet o2 = corrs(corr(1, 10, 0.4f, 3), corr(3, 30, 1.0f, 1));

		ObjCorrespondenceSet union = SetOperators.union(o1, o2);
		assertEquals(Set.of("1-10", "2-20", "3-30"), pairs(union));
		// The plain union gives (1,10) the confidence 0.8 from o1, not the 0.4 from o2.
		assertEquals(0.8f, union.getCorrespondence(1, 10).getConfidence());
		// Given the results checked below, the first aggregation function applies to support and
		// the second to confidence.
		ObjCorrespondenceSet aggregated = SetOperators.union(o1, o2, AggregationFunction.SUM, AggregationFunction.AVERAGE);
		// Support 1 + 3 = 4, and the confidence checked next is (0.8 + 0.4) / 2 = 0.6.
		assertEquals(4, aggregated.getCorrespondence(1, 10).getSupport());
		assertEquals(0.6f, aggregated.getCorrespondence(1, 10).getConfidence(), 1e-6);
		assertEquals(Set.of("1-10"), pairs(SetOperators.intersect(o1, o2)));
		assertEquals(Set.of("2-20"), pairs(SetOperators.diff(o1, o2)));

		ObjCorrespondenceSet[] sets = {o1, o2};
		// strict: the set lacking (2,20) counts 0; otherwise only o1 counts
		ObjCorrespondence strict = SetOperators.union(sets, AggregationFunction.AVERAGE, AggregationFunction.AVERAGE, true).getCorrespondence(2, 20);
		// With strict mode, o2 counts as 0 for (2,20): confidence (0.6 + 0) / 2 = 0.3 and support
		// (2 + 0) / 2 = 1.
		assertEquals(0.3f, strict.getConfidence(), 1e-6);
		assertEquals(1, strict.getSupport());
		// Without strict mode only o1's 0.6 is averaged, so it stays 0.6.
		assertEquals(0.6f, SetOperators.union(sets, AggregationFunction.AVERAGE, AggregationFunction.AVERAGE, false).getCorrespondence(2, 20).getConfidence(), 1e-6);
		ObjCorrespondenceSet majority = SetOperators.majority(sets, 2, AggregationFunction.MAXIMUM, AggregationFunction.MINIMUM, true);
		// Only (1,10) is in both sets. Its support is the maximum of 1 and 3, which is 3, and its
		// confidence is the minimum of 0.8 and 0.4, which is 0.4.
		assertEquals(Set.of("1-10"), pairs(majority));
		assertEquals(0.4f, majority.getCorrespondence(1, 10).getConfidence());
		assertEquals(3, majority.getCorrespondence(1, 10).getSupport());
		// the inputs are unchanged
		assertEquals(0.8f, o1.getCorrespondence(1, 10).getConfidence());

		// Domain source 9 instead of 7 clashes with o1.
		ObjCorrespondenceSet foreign = corrs(new ObjCorrespondence.Builder(5, 9, 50, 8).build());
		assertThrows(WrongSourceException.class, () -> SetOperators.union(o1, foreign));
	}

	@Test
	void composeInverseDomainRange() throws Exception {
		ObjCorrespondenceSet ab = corrs(corr(1, 10, 0.5f, 1), corr(2, 10, 1.0f, 1));
		ObjCorrespondenceSet bc = new ObjCorrespondenceSet();
		// bc goes from source 8 to source 9, so its domain matches ab's range.
		bc.addCorrespondence(new ObjCorrespondence.Builder(10, 8, 100, 9).confidence(0.8f).build());
		bc.addCorrespondence(new ObjCorrespondence.Builder(10, 8, 101, 9).confidence(1.0f).build());

		ObjCorrespondenceSet ac = SetOperators.compose(ab, bc);
		assertEquals(Set.of("1-100", "1-101", "2-100", "2-101"), pairs(ac));
		// Along 1-10-100 the confidences 0.5 and 0.8 give 0.5 × 0.8 = 0.4.
		assertEquals(0.4f, ac.getCorrespondence(1, 100).getConfidence(), 1e-6);
		// The composition takes its range source from bc.
		assertEquals(9, ac.getRangeLDSID());

		ObjCorrespondenceSet ba = SetOperators.inverse(ab);
		assertEquals(Set.of("10-1", "10-2"), pairs(ba));
		// Inversion swaps the accession numbers and the source IDs along with the object IDs.
		assertEquals("R:10", ba.getCorrespondence(10, 1).getDomainAccessionNumber());
		assertEquals(8, ba.getDomainLDSID());

		ObjSet domain = SetOperators.domain(ab);
		assertEquals(Set.of(1, 2), ids(domain));
		assertEquals(7, domain.getLDSID());
		// Range objects carry the range accession number of their correspondence.
		assertEquals("R:10", SetOperators.range(ab).getObj(10).getAccessionNumber());
	}
}
