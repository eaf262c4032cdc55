/*
 * Checks that the OptimizedSimilarityFunctions constants, each reached through MatcherFactory,
 * return the same correspondences for the same input, with and without an initial mapping. The
 * TRIGRAM list covers the padded and indexed variants, whose scores below 1 can be compared with
 * each other. Loops over values() cover every constant, where at 0.5 only equal names are expected
 * to match. Each failing assertion names the function by its label.
 */
package org.valmerel.match.matcher.optimized;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.valmerel.match.MatchTestData.confidences;
import static org.valmerel.match.MatchTestData.corrs;
import static org.valmerel.match.MatchTestData.obj;
import static org.valmerel.match.MatchTestData.set;
import static org.valmerel.match.metrics.OptimizedSimilarityFunctions.*;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.MatcherFactory;
import org.valmerel.match.metrics.OptimizedSimilarityFunctions;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.util.math.AggregationFunction;

/**
 * The six optimized matchers, reached through MatcherFactory, find the same correspondences.
 */
class OptimizedMatcherTest {

	/**
	 * The unpadded list, set and threaded trigram functions are not in this list;
	 * twoValuesWithoutTrigramsScoreZero checks them.
	 */
	private static final List<OptimizedSimilarityFunctions> TRIGRAM = List.of(OPTIMIZED_LIST_TRIGRAM_FILLING,
			OPTIMIZED_SET_TRIGRAM_FILLING, OPTIMIZED_THREADED_LIST_TRIGRAM_FILLING, OPTIMIZED_LIST_INDEX_TRIGRAM,
			OPTIMIZED_SET_INDEX_TRIGRAM);

	private static Map<String,Float> match(OptimizedSimilarityFunctions f, ObjSet domain, ObjSet range, float threshold,
			ObjCorrespondenceSet initialMap) throws Exception {
		return confidences(MatcherFactory.getMatcher(f).match(domain, range, f, AggregationFunction.AVERAGE, threshold,
				new MatchProperties(), initialMap));
	}

	@Test
	void optimizedMatchersFindTheSameCorrespondences() throws Exception {
		// padded trigrams: liver/livers 2/3, hepar/livers 0, so object 2 averages 1/3
		ObjSet domain = set(obj(1, 1, "heart"), obj(2, 1, "liver", "hepar"), obj(3, 1, "kidney"), obj(4, 1, "heart"));
		ObjSet range = set(obj(11, 2, "heart"), obj(12, 2, "livers"), obj(13, 2, "brain"));
		ObjCorrespondenceSet init = corrs(domain, range, 1, 11, 2, 12, 3, 13);
		for (OptimizedSimilarityFunctions f : TRIGRAM) {
			// Objects 1 and 4 both hold heart, so both match 11. Kidney against brain does not
			// reach 0.3.
			assertEquals(Map.of("1-11", 1f, "2-12", 0.333f, "4-11", 1f), match(f, domain, range, 0.3f, null), f.getLabel());
			// The initial map holds 1-11, 2-12 and 3-13, so 4-11 is dropped although its names are
			// equal, and 3-13 still stays below the threshold.
			assertEquals(Map.of("1-11", 1f, "2-12", 0.333f), match(f, domain, range, 0.3f, init), f.getLabel());
		}
		// at 0.5 only equal names match, which the exact hash join finds as well
		for (OptimizedSimilarityFunctions f : OptimizedSimilarityFunctions.values()) {
			assertEquals(Map.of("1-11", 1f, "4-11", 1f), match(f, domain, range, 0.5f, null), f.getLabel());
			assertEquals(Map.of("1-11", 1f), match(f, domain, range, 0.5f, init), f.getLabel());
		}
	}

	@Test
	void twoValuesWithoutTrigramsScoreZero() throws Exception {
		// unpadded, "" against "" has no trigram and counts 0: (0 + 0 + 0 + 1) / 4
		ObjSet domain = set(obj(1, 1, "", "liver"));
		ObjSet range = set(obj(11, 2, "", "liver"));
		ObjCorrespondenceSet init = corrs(domain, range, 1, 11);
		// Only the three unpadded trigram functions are checked here.
		for (OptimizedSimilarityFunctions f : List.of(OPTIMIZED_LIST_TRIGRAM, OPTIMIZED_SET_TRIGRAM, OPTIMIZED_THREADED_LIST_TRIGRAM)) {
			assertEquals(Map.of("1-11", 0.25f), match(f, domain, range, 0.2f, null), f.getLabel());
			// Restricting the run to the one initial pair leaves the averaged 0.25 unchanged.
			assertEquals(Map.of("1-11", 0.25f), match(f, domain, range, 0.2f, init), f.getLabel());
		}
	}

	@Test
	void anInitialMappingKeepsTheCorrespondencesOfItsPairs() throws Exception {
		// repeated grams (aaaa, aaa) tell set from list Dice; object 2's second name is no exact match
		ObjSet domain = set(obj(1, 1, "aaaa"), obj(2, 1, "lung", "pulmo"), obj(3, 1, "heart"));
		ObjSet range = set(obj(11, 2, "aaa"), obj(12, 2, "lung"), obj(13, 2, "hearts"));
		ObjCorrespondenceSet init = corrs(domain, range, 1, 11, 2, 12, 3, 13, 3, 12);
		for (OptimizedSimilarityFunctions f : OptimizedSimilarityFunctions.values()) {
			for (float threshold : new float[] {0.3f, 0.95f}) {
				// confidences returns a TreeMap, so its key set can be pruned in place.
				Map<String,Float> all = match(f, domain, range, threshold, null);
				// The result without an initial map, cut down to the four initial pairs, must
				// equal the result with the map. This is checked for every function at a low and a
				// high threshold.
				all.keySet().removeIf(pair -> !Set.of("1-11", "2-12", "3-13", "3-12").contains(pair));
				assertEquals(all, match(f, domain, range, threshold, init), f.getLabel() + " " + threshold);
			}
		}
	}
}
