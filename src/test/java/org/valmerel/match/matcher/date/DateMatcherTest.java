/*
 * Matches dated objects through MatcherFactory with the day-distance and the interval-overlap
 * function and checks the confidences returned above a threshold. Single dates are values of the
 * attribute "name". The interval helper builds an object with no name from one "start" and one
 * "end" value.
 */
package org.valmerel.match.matcher.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.valmerel.match.MatchTestData.confidences;
import static org.valmerel.match.MatchTestData.obj;
import static org.valmerel.match.MatchTestData.set;
import static org.valmerel.match.MatchTestData.with;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.MatcherFactory;
import org.valmerel.match.metrics.DateSimilarityFunctions;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.util.math.AggregationFunction;

/**
 * Date matching through MatcherFactory: SingleDateMatcher and DateIntervalMatcher.
 */
class DateMatcherTest {

	private static Map<String,Float> match(DateSimilarityFunctions f, ObjSet domain, ObjSet range, float threshold) throws Exception {
		return confidences(MatcherFactory.getMatcher(f).match(domain, range, f, AggregationFunction.AVERAGE, threshold, new MatchProperties()));
	}

	private static Obj interval(int id, int ldsID, String start, String end) {
		// obj with no names gives an object without "name" values, and the nested with calls add
		// exactly one start and one end value.
		return with(with(obj(id, ldsID), "start", start), "end", end);
	}

	@Test
	void singleDateMatcherScoresTheDistanceInDays() throws Exception {
		// the dates are the values of the default match attribute "name"; 1/(1+days)
		ObjSet domain = set(obj(1, 1, "2001-03-01"), obj(2, 1, "2001-03-10"));
		ObjSet range = set(obj(11, 2, "2001-03-01"), obj(12, 2, "2001-03-02"));
		// Tracing 1/(1+days): 1-12 is one day apart, giving 1/2. 2-12 is eight days apart, giving
		// 1/9 = 0.111, just above 0.11. 2-11 is nine days apart, giving 0.1, so it is dropped.
		assertEquals(Map.of("1-11", 1f, "1-12", 0.5f, "2-12", 0.111f), match(DateSimilarityFunctions.DAY_DISTANCE, domain, range, 0.11f));
	}

	@Test
	void dateIntervalMatcherScoresTheOverlap() throws Exception {
		ObjSet domain = set(interval(1, 1, "2001-01-01", "2001-01-11"));
		ObjSet range = set(interval(11, 2, "2001-01-06", "2001-01-16"), interval(12, 2, "2001-01-01", "2001-01-11"),
				interval(13, 2, "2001-02-01", "2001-02-05"));
		// 5 shared of 15 days; equal intervals; disjoint intervals give nothing
		assertEquals(Map.of("1-11", 0.333f, "1-12", 1f), match(DateSimilarityFunctions.INTERVAL_OVERLAP, domain, range, 0.1f));
	}
}
