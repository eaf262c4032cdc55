/*
 * Runs the exact and the cosine position matchers from MatcherFactory on one domain place against
 * four range places. The place helper builds each place from one latitude and one longitude value.
 * Both matchers get the same properties, in which MAX_DISTANCE is set to 100.
 */
package org.valmerel.match.matcher.spatial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.valmerel.match.MatchTestData.confidences;
import static org.valmerel.match.MatchTestData.obj;
import static org.valmerel.match.MatchTestData.set;
import static org.valmerel.match.MatchTestData.with;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.MatcherFactory;
import org.valmerel.match.metrics.SpatialSimilarityFunctions;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.util.math.AggregationFunction;

/**
 * Spatial matching through MatcherFactory: LatLongExactMatcher and LatLongCosineMatcher.
 */
class SpatialMatcherTest {

	private static Obj place(int id, int ldsID, String lat, String lon) {
		return with(with(obj(id, ldsID), "latitude", lat), "longitude", lon);
	}

	@Test
	void exactAndCosineMatcherScorePositions() throws Exception {
		// Leipzig; the same point, a point 0.7 km east, Halle (about 32 km) and Berlin (about 150 km)
		ObjSet domain = set(place(1, 1, "51.34", "12.37"));
		ObjSet range = set(place(11, 2, "51.34", "12.37"), place(12, 2, "51.34", "12.38"), place(13, 2, "51.48", "11.97"),
				place(14, 2, "52.52", "13.40"));
		MatchProperties props = new MatchProperties();
		// Under this setting, Berlin (14) is missing from both results.
		props.setProperty(MatchProperties.MAX_DISTANCE, "100");
		SpatialSimilarityFunctions f = SpatialSimilarityFunctions.LAT_LONG_EXACT;
		// The exact matcher keeps only identical coordinates, so a difference of 0.01 in longitude
		// is enough to drop 12.
		assertEquals(Map.of("1-11", 1f), confidences(MatcherFactory.getMatcher(f).match(domain, range, f, AggregationFunction.AVERAGE, 0.5f, props)));
		f = SpatialSimilarityFunctions.LAT_LONG_COSINE;
		// The cosine score falls as the distance grows: 0.993 for the near point, 0.682 for Halle.
		assertEquals(Map.of("1-11", 1f, "1-12", 0.993f, "1-13", 0.682f),
				confidences(MatcherFactory.getMatcher(f).match(domain, range, f, AggregationFunction.AVERAGE, 0.5f, props)));
	}
}
