/*
 * Runs the TF-IDF cosine matcher from MatcherFactory on two institution names per side. It checks
 * that only pairs sharing a rarer token clear the threshold 0.3.
 */
package org.valmerel.match.matcher.token;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.valmerel.match.MatchTestData.confidences;
import static org.valmerel.match.MatchTestData.obj;
import static org.valmerel.match.MatchTestData.set;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.MatcherFactory;
import org.valmerel.match.metrics.TokenSimilarityFunctions;
import org.valmerel.model.source.ObjSet;
import org.valmerel.util.math.AggregationFunction;

/**
 * Token matching through MatcherFactory: TF_IDF_Matcher.
 */
class TokenMatcherTest {

	@Test
	void tfIdfMatcherWeighsRareTokensHigher() throws Exception {
		// Across the four names, "university" and "zoo" each occur in two, while "leipzig" occurs
		// in three.
		ObjSet domain = set(obj(1, 1, "University of Leipzig"), obj(2, 1, "Leipzig Zoo"));
		ObjSet range = set(obj(11, 2, "Leipzig University"), obj(12, 2, "Berlin Zoo"));
		TokenSimilarityFunctions f = TokenSimilarityFunctions.TFIDF_COSINE;
		// "leipzig" is in 3 of 4 documents, so sharing only it (2-11) scores 0.147, below the threshold
		assertEquals(Map.of("1-11", 0.476f, "2-12", 0.413f),
				confidences(MatcherFactory.getMatcher(f).match(domain, range, f, AggregationFunction.AVERAGE, 0.3f, new MatchProperties())));
	}
}
