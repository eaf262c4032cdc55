/*
 * Runs the padded trigram Dice matcher from MatcherFactory on small object sets. It checks how the
 * threshold, the aggregation function, the initial mapping and the domain attribute property
 * change which correspondences come back. The match helper turns each result into a map from
 * "domainID-rangeID" to a rounded confidence, so the tests can compare it with a literal map.
 */
package org.valmerel.match.matcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.valmerel.match.MatchTestData.confidences;
import static org.valmerel.match.MatchTestData.corrs;
import static org.valmerel.match.MatchTestData.obj;
import static org.valmerel.match.MatchTestData.set;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.MatchTestData;
import org.valmerel.match.MatcherFactory;
import org.valmerel.match.metrics.StringSimilarityFunctions;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.util.math.AggregationFunction;

/**
 * The settings every matcher honours through AbstractMatcher: threshold, aggregation function,
 * initial mapping, and the match attribute names of MatchProperties.
 */
class AbstractMatcherTest {

	private static final StringSimilarityFunctions F = StringSimilarityFunctions.TRIGRAM_DICE_FILLING;

	private static Map<String,Float> match(ObjSet domain, ObjSet range, AggregationFunction agg, float threshold,
			MatchProperties props, ObjCorrespondenceSet initialMap) throws Exception {
		return confidences(MatcherFactory.getMatcher(F).match(domain, range, F, agg, threshold, props, initialMap));
	}

	@Test
	void thresholdAggregationAndInitialMapChangeTheResult() throws Exception {
		// liver/livers 2/3 and hepar/livers 0; heart/heart 1
		ObjSet domain = set(obj(1, 1, "heart"), obj(2, 1, "liver", "hepar"));
		ObjSet range = set(obj(11, 2, "heart"), obj(12, 2, "livers"));
		MatchProperties p = new MatchProperties();
		// Object 2 has two names, so AVERAGE gives (2/3 + 0) / 2 = 0.333. That score is kept at
		// threshold 0.3 and dropped at 0.5.
		assertEquals(Map.of("1-11", 1f, "2-12", 0.333f), match(domain, range, AggregationFunction.AVERAGE, 0.3f, p, null));
		assertEquals(Map.of("1-11", 1f), match(domain, range, AggregationFunction.AVERAGE, 0.5f, p, null));
		// MAXIMUM keeps the better of the two name scores, 2/3, which passes 0.5.
		assertEquals(Map.of("1-11", 1f, "2-12", 0.667f), match(domain, range, AggregationFunction.MAXIMUM, 0.5f, p, null));
		// MINIMUM gives object 2 the hepar score 0, and even at threshold 0 that pair is not
		// returned.
		assertEquals(Map.of("1-11", 1f), match(domain, range, AggregationFunction.MINIMUM, 0f, p, null));
		// With an initial map, only its pairs are scored. 1-11 disappears although its names are
		// equal, and 2-11, heart against liver and hepar, stays below 0.5.
		assertEquals(Map.of("2-12", 0.667f), match(domain, range, AggregationFunction.MAXIMUM, 0.5f, p, corrs(domain, range, 2, 12, 2, 11)));
	}

	@Test
	void matchesOnTheConfiguredAttributes() throws Exception {
		ObjSet domain = set(MatchTestData.with(obj(1, 1, "heart"), "synonym", "cor"));
		ObjSet range = set(obj(11, 2, "cor"));
		MatchProperties p = new MatchProperties();
		// By default only the attribute "name" is compared, so the synonym cor is not seen and
		// heart does not reach 0.5 against cor.
		assertEquals(Map.of(), match(domain, range, AggregationFunction.MAXIMUM, 0.5f, p, null));
		p.setProperty(MatchProperties.DOMAIN_ATTRIBUTE, "name, synonym");
		// The property lists attribute names separated by a comma and a space. With synonym added,
		// MAXIMUM takes the cor/cor score of 1.
		assertEquals(Map.of("1-11", 1f), match(domain, range, AggregationFunction.MAXIMUM, 0.5f, p, null));
	}
}
