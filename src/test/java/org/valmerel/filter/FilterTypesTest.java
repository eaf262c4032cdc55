package org.valmerel.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;

/**
 * Domain objects come from source 7 and range objects from source 8.
 */
class FilterTypesTest {

	/** (1,10) 0.9, (1,11) 0.5, (2,10) 0.8, (2,11) 0.7; a fresh set, smoothing changes confidences */
	private static ObjCorrespondenceSet set() throws Exception {
		return set(new int[][] {{1, 10}, {1, 11}, {2, 10}, {2, 11}}, 0.9f, 0.5f, 0.8f, 0.7f);
	}

	private static ObjCorrespondenceSet set(int[][] pairs, float... conf) throws Exception {
		ObjCorrespondenceSet set = new ObjCorrespondenceSet();
		for (int i = 0; i < pairs.length; i++)
			set.addCorrespondence(new ObjCorrespondence.Builder(pairs[i][0], 7, pairs[i][1], 8).confidence(conf[i]).build());
		return set;
	}

	private static Set<String> filter(FilterTypes type, float value) throws Exception {
		return filter(type, value, set());
	}

	private static Set<String> filter(FilterTypes type, float value, ObjCorrespondenceSet set) throws Exception {
		Set<String> result = new TreeSet<String>();
		for (ObjCorrespondence c : type.getFilter(value).filter(set))
			result.add(c.getDomainObjID() + "-" + c.getRangeObjID());
		return result;
	}

	@Test
	void eachFilterTypeFiltersTheSet() throws Exception {
		ObjCorrespondenceSet input = set();
		// NO_FILTER returns the same set object, not a copy.
		assertSame(input, FilterTypes.NO_FILTER.getFilter(0).filter(input));
		// above 80% of 0.9 = 0.72
		assertEquals(Set.of("1-10", "2-10"), filter(FilterTypes.TOP_X_PERCENT_ON_HIGHEST, 80));
		// sigmoid: 0.9 -> 0.80, 0.8 -> 0.79
		assertEquals(Set.of("1-10"), filter(FilterTypes.SIGMOID_SMOOTHING, 0.8f));
		// 1 - sqrt(1 - x^2): 0.9 -> 0.56, 0.8 -> 0.4, 0.7 -> 0.29
		assertEquals(Set.of("1-10", "2-10"), filter(FilterTypes.TRIGONOMETRIC_SMOOTHING, 0.3f));
		assertEquals(Set.of("1-10"), filter(FilterTypes.STABLE_MARRIAGE, 0));
		// 1:1 with the highest total, 0.9 + 0.7 over 0.8 + 0.5
		assertEquals(Set.of("1-10", "2-11"), filter(FilterTypes.MAX_TOTAL_CONFIDENCE, 0));
		// 2-11 at exactly 0.7 is kept, so the threshold is inclusive. Only 1-11 at 0.5 drops.
		assertEquals(Set.of("1-10", "2-10", "2-11"), filter(FilterTypes.THRESHOLD, 0.7f));
		// Keeps the two highest confidences, 0.9 and 0.8.
		assertEquals(Set.of("1-10", "2-10"), filter(FilterTypes.BEST_N, 2));
		// Keeps pairs within 0.15 of the highest, 0.9: 0.8 stays and 0.7 does not.
		assertEquals(Set.of("1-10", "2-10"), filter(FilterTypes.MAX_DELTA, 0.15f));
	}

	@Test
	void maxTotalConfidenceAsksOnlyForPairsOfTheInput() throws Exception {
		// object 3 has no correspondence with 10, the candidate of the object before it
		assertEquals(Set.of("1-10", "2-11", "3-12"), filter(FilterTypes.MAX_TOTAL_CONFIDENCE, 0,
				set(new int[][] {{1, 10}, {1, 11}, {2, 10}, {2, 11}, {3, 12}}, 0.9f, 0.6f, 0.7f, 0.8f, 0.2f)));
		// once 1-10 is taken, the probed object 2 has no free counterpart and stays unpaired
		assertEquals(Set.of("1-10"), filter(FilterTypes.MAX_TOTAL_CONFIDENCE, 0, set(new int[][] {{1, 10}, {1, 11}, {2, 10}}, 0.9f, 0.5f, 0.5f)));
		// A single pair is kept as it is.
		assertEquals(Set.of("1-10"), filter(FilterTypes.MAX_TOTAL_CONFIDENCE, 0, set(new int[][] {{1, 10}}, 0.9f)));
	}

	@Test
	void maxTotalConfidenceCountsWholeTrialsOnceAndKeepsThemOneToOne() throws Exception {
		// the trial from 1 (1-10, 2-11: 0.5) counts each pair once and loses to 2-10 (0.6)
		assertEquals(Set.of("2-10"), filter(FilterTypes.MAX_TOTAL_CONFIDENCE, 0, set(new int[][] {{1, 10}, {2, 10}, {2, 11}}, 0.1f, 0.6f, 0.4f)));
		// object 2, unpaired in the probe after 1-11, is still free in the probe after 1-10
		assertEquals(Set.of("1-10", "2-11"), filter(FilterTypes.MAX_TOTAL_CONFIDENCE, 0, set(new int[][] {{1, 10}, {1, 11}, {2, 11}}, 0.1f, 0.1f, 0.1f)));
		// tied candidates: only the pairs of the chosen branch are kept, so 13 is paired once
		assertOneToOne(2, filter(FilterTypes.MAX_TOTAL_CONFIDENCE, 0,
				set(new int[][] {{1, 10}, {1, 11}, {1, 12}, {1, 13}, {2, 13}, {3, 13}, {4, 13}}, 1, 1, 1, 1, 1, 1, 1)));
		// the branches are compared on all their levels, which pairs three objects
		assertOneToOne(3, filter(FilterTypes.MAX_TOTAL_CONFIDENCE, 0,
				set(new int[][] {{1, 10}, {1, 11}, {1, 12}, {2, 11}, {2, 13}, {3, 13}, {4, 11}}, 1, 1, 1, 1, 1, 1, 1)));
	}

	/** Asserts that the pairs join n domain and n range objects, each once. */
	private static void assertOneToOne(int n, Set<String> pairs) {
		// Each message lists the pairs, so a failure shows which object was paired twice.
		assertEquals(n, pairs.size(), pairs.toString());
		assertEquals(n, pairs.stream().map(p -> p.split("-")[0]).distinct().count(), pairs.toString());
		assertEquals(n, pairs.stream().map(p -> p.split("-")[1]).distinct().count(), pairs.toString());
	}
}
