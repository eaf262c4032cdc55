package org.valmerel.util.string;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.valmerel.util.math.SetSimilarityFunctions;

/**
 * Stemming, token set comparison and expression removal of util.string.
 */
class StringUtilitiesTest {

	@Test
	void stemmerAppliesEveryStepOfPortersAlgorithm() {
		// examples of M.F. Porter's paper, one or more per rule group (steps 1a to 5b)
		String[][] cases = {{"caresses", "caress"}, {"ponies", "poni"}, {"cats", "cat"}, {"feed", "feed"},
				{"agreed", "agre"}, {"plastered", "plaster"}, {"motoring", "motor"}, {"sing", "sing"},
				{"conflated", "conflat"}, {"sized", "size"}, {"hopping", "hop"}, {"falling", "fall"},
				{"filing", "file"}, {"happy", "happi"}, {"sky", "sky"}, {"relational", "relat"},
				{"rational", "ration"}, {"generalizations", "gener"}, {"hopeful", "hope"},
				{"triplicate", "triplic"}, {"replacement", "replac"}, {"adoption", "adopt"},
				{"communism", "commun"}, {"probate", "probat"}, {"cease", "ceas"}, {"rate", "rate"},
				{"controlling", "control"}, {"roll", "roll"}, {"as", "as"}};
		// The third argument names the failing word in the assertion message.
		for (String[] c : cases)
			assertEquals(c[1], Stemmer.PORTER.stem(c[0]), c[0]);
	}

	@Test
	void stringSetComparerCountsSharedTokens() throws Exception {
		// chess counts 2 in s2, but the expected values below only hold if each key counts once.
		Map<String,Integer> s1 = Map.of("game", 1, "of", 1), s2 = Map.of("of", 1, "chess", 2);
		// One shared token (of) out of 2 + 2 tokens gives 2*1/4 = 0.5. Jaccard gives 1/(2+2-1) =
		// 1/3. Overlap gives 1/min(1,2) = 1.
		assertEquals(0.5f, StringSetComparer.compare(s1, s2, SetSimilarityFunctions.DICE), 1e-6f);
		assertEquals(1f / 3, StringSetComparer.compare(s1, s2, SetSimilarityFunctions.JACCARD), 1e-6f);
		assertEquals(1f, StringSetComparer.compare(Map.of("of", 1), s2, SetSimilarityFunctions.OVERLAP), 1e-6f);
		// Two empty sets compare as 0, not NaN.
		assertEquals(0f, StringSetComparer.compare(Map.of(), Map.of(), SetSimilarityFunctions.COSINE), 1e-6f);
	}

	@Test
	void expressionHandlerRemovesOnlyFreeStandingNumbers() {
		// a number glued to a word stays; a removed one leaves a blank between its neighbours
		assertEquals("R2D2 Game of Chess", ExpressionHandler.NUMERIC_EXPRESSION.deleteExpression("R2D2 Game 2 of Chess"));
	}
}
