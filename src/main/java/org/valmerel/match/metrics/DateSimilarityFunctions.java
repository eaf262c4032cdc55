package org.valmerel.match.metrics;

import java.util.Map;
import java.util.NoSuchElementException;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.match.ExecutionClassTypes;
import org.valmerel.match.MatcherTypes;
import org.valmerel.util.date.DateHandler;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Date similarity functions; each constant names the date matcher that runs it and computes the
 * confidence of two dates or two intervals (a single date d is passed as the interval [d,d]).
 */
public enum DateSimilarityFunctions implements SimilarityFunction, SimilarityFunctionConfiguration {

	DAY_DISTANCE(ExecutionClassTypes.DATE_SINGLE) {
		public String getLabel() {return "single date similarity by distance in days";}

		/**
		 * Compares the start dates only: 1/(1+days between them), e.g. 1 for the same day and
		 * 0.5 for one day apart.
		 */
		public float computeConfidence(SimplifiedGregorianCalendar t1Start, SimplifiedGregorianCalendar t1End,
				SimplifiedGregorianCalendar t2Start, SimplifiedGregorianCalendar t2End) {
			// The end dates are ignored.
			return 1f/(1f+DateHandler.getDifferenceInDays(t1Start,t2Start));
		}
	}, INTERVAL_OVERLAP(ExecutionClassTypes.DATE_INTERVAL) {
		public String getLabel() {return "date interval similarity by overlap in days";}

		/**
		 * Days shared by both intervals divided by the days both cover together, e.g. [1 Jan, 11 Jan]
		 * and [6 Jan, 16 Jan] share 5 of 15 days, giving 1/3. Disjoint intervals give 0, two equal
		 * single days 1.
		 */
		public float computeConfidence(SimplifiedGregorianCalendar t1Start, SimplifiedGregorianCalendar t1End,
				SimplifiedGregorianCalendar t2Start, SimplifiedGregorianCalendar t2End) {
			// The overlap starts at the later of the two starts and ends at the earlier of the two
			// ends.
			SimplifiedGregorianCalendar overlapStart = t1Start.before(t2Start) ? t2Start : t1Start;
			SimplifiedGregorianCalendar overlapEnd = t1End.before(t2End) ? t1End : t2End;
			// An overlap that ends before it starts means the intervals are disjoint.
			if (overlapEnd.before(overlapStart)) return 0f;
			// The union spans from the earliest start to the latest end.
			int union = DateHandler.getDifferenceInDays(t1Start.before(t2Start) ? t1Start : t2Start, t1End.before(t2End) ? t2End : t1End);
			// A union of 0 days means both intervals are the same single day; returning 1 here
			// avoids dividing by zero.
			if (union == 0) return 1f;
			// Both counts are day differences, so intervals that only touch, e.g. [1 Jan, 5 Jan]
			// and [5 Jan, 9 Jan], share one day but score 0.
			return (float)DateHandler.getDifferenceInDays(overlapStart,overlapEnd)/union;
		}
	};

	/**
	 * Every constant reports DATE.
	 */
	private final MatcherTypes matcherType = MatcherTypes.DATE;
	private final ExecutionClassTypes executionClassType;

	private DateSimilarityFunctions(ExecutionClassTypes type) {
		this.executionClassType = type;
	}

	/** {@inheritDoc} */
	public MatcherTypes getMatcherType() {
		return this.matcherType;
	}

	/** {@inheritDoc} */
	public ExecutionClassTypes getExecutionClassType() {
		return this.executionClassType;
	}

	/** Date functions compare no strings; always throws OperatorException. */
	public float computeConfidence(String s1, String s2) throws OperatorException {
		throw new OperatorException("The selected similarity function doesn't work with any kind of string matcher.");
	}

	/** Date functions compare no string portions; always throws OperatorException. */
	public float computeConfidence(Map<String,Integer> m1, Map<String,Integer> m2) throws OperatorException {
		throw new OperatorException("The selected similarity function doesn't work with any kind of string matcher.");
	}

	/**
	 * Returns the constant whose label equals the given one.
	 * @throws NoSuchElementException if no label matches
	 */
	public static DateSimilarityFunctions resolveSimilarityFunction(String label) throws NoSuchElementException {
		// The search is linear and uses case-sensitive equals, and a null label matches nothing.
		for (DateSimilarityFunctions f : DateSimilarityFunctions.values()) {
			if (f.getLabel().equals(label)) return f;
		}
		throw new NoSuchElementException("Could not resolve the date similarity function '" + label + "'.");
	}
}
