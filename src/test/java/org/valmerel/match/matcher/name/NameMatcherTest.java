/*
 * Runs the name matchers from MatcherFactory on two small organ vocabularies and checks the
 * confidences of each string function, with AVERAGE at threshold 0.5. The match helper serves the
 * flat map and whole-string matchers. The path test builds parent relations with
 * MatchTestData.structure, since path functions compare positions in a hierarchy.
 */
package org.valmerel.match.matcher.name;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.valmerel.match.MatchTestData.confidences;
import static org.valmerel.match.MatchTestData.obj;
import static org.valmerel.match.MatchTestData.set;
import static org.valmerel.match.MatchTestData.structure;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.MatcherFactory;
import org.valmerel.match.metrics.StringSimilarityFunctions;
import org.valmerel.model.source.ObjSet;
import org.valmerel.util.math.AggregationFunction;

/**
 * Name matching through MatcherFactory: StringMapMatcher, StringCompleteMatcher, PathMatcher.
 */
class NameMatcherTest {

	private static Map<String,Float> match(StringSimilarityFunctions f, ObjSet domain, ObjSet range) throws Exception {
		return confidences(MatcherFactory.getMatcher(f).match(domain, range, f, AggregationFunction.AVERAGE, 0.5f, new MatchProperties()));
	}

	@Test
	void stringMapMatcherScoresEachDiceFunction() throws Exception {
		ObjSet domain = set(obj(1, 1, "heart"), obj(2, 1, "liver")), range = set(obj(11, 2, "heart"), obj(12, 2, "livers"));
		// liver/livers: 4 of 5 bigrams, 3 of 4 trigrams, 5 of 8 padded trigrams, no equal word
		assertEquals(Map.of("1-11", 1f, "2-12", 0.889f), match(StringSimilarityFunctions.BIGRAM_DICE, domain, range));
		assertEquals(Map.of("1-11", 1f, "2-12", 0.857f), match(StringSimilarityFunctions.TRIGRAM_DICE, domain, range));
		assertEquals(Map.of("1-11", 1f, "2-12", 0.667f), match(StringSimilarityFunctions.TRIGRAM_DICE_FILLING, domain, range));
		// Every name is a single word, so FULLWORD_DICE can only match equal names.
		assertEquals(Map.of("1-11", 1f), match(StringSimilarityFunctions.FULLWORD_DICE, domain, range));
	}

	@Test
	void stringCompleteMatcherComparesWholeStrings() throws Exception {
		ObjSet domain = set(obj(1, 1, "heart"), obj(2, 1, "liver")), range = set(obj(11, 2, "heart"), obj(12, 2, "livers"));
		// EXACT keeps only identical strings, so liver/livers scores nothing.
		assertEquals(Map.of("1-11", 1f), match(StringSimilarityFunctions.EXACT, domain, range));
		// 0.833 equals 1 - 1/6: one added letter against the six letters of livers.
		assertEquals(Map.of("1-11", 1f, "2-12", 0.833f), match(StringSimilarityFunctions.EDIT_DISTANCE, domain, range));
	}

	@Test
	void pathMatcherComparesPathsFromTheRoot() throws Exception {
		// both sides hold organ, heart and valve, but the range valve hangs directly below organ
		ObjSet domain = set(obj(1, 1, "organ"), obj(2, 1, "heart"), obj(3, 1, "valve"));
		ObjSet range = set(obj(11, 2, "organ"), obj(12, 2, "heart"), obj(13, 2, "valve"));
		StringSimilarityFunctions f = StringSimilarityFunctions.PATH_EXACT;
		// The pairs are given as child, then parent. The domain is the chain organ, heart, valve,
		// while the range hangs heart and valve side by side under organ. Only the valve paths
		// differ, and 3-13 stays below 0.5.
		assertEquals(Map.of("1-11", 1f, "2-12", 1f), confidences(MatcherFactory.getMatcher(f).match(structure(domain, 2, 1, 3, 2),
				structure(range, 12, 11, 13, 11), f, AggregationFunction.AVERAGE, 0.5f, new MatchProperties())));
	}
}
