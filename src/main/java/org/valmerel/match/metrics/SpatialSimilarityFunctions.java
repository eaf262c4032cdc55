package org.valmerel.match.metrics;

import java.util.Map;
import java.util.NoSuchElementException;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.match.ExecutionClassTypes;
import org.valmerel.match.MatcherTypes;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Names the spatial matchers. The similarity interface has no coordinate overload, so the
 * matchers compute the confidence themselves and every computeConfidence here throws.
 */
public enum SpatialSimilarityFunctions implements SimilarityFunction, SimilarityFunctionConfiguration {

	/**
	 * Each constant defines getLabel in its own body because the enum declares none.
	 * resolveSimilarityFunction matches this exact text, so rewording a label breaks lookups by
	 * the old text.
	 */
	LAT_LONG_EXACT(ExecutionClassTypes.SPATIAL_LAT_LONG_EXACT) {
		public String getLabel() {return "spatial matcher on equal latitude and longitude";}
	}, LAT_LONG_COSINE(ExecutionClassTypes.SPATIAL_LAT_LONG_COSINE) {
		public String getLabel() {return "spatial matcher on the great-circle distance (spherical law of cosines)";}
	};

	/**
	 * This value is the same for every constant, so all spatial functions go to the SPATIAL
	 * matcher family and only the concrete class varies.
	 */
	private final MatcherTypes matcherType = MatcherTypes.SPATIAL;
	private final ExecutionClassTypes executionClassType;

	private SpatialSimilarityFunctions(ExecutionClassTypes type) {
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

	/** Always throws OperatorException; the spatial matchers compute their own confidence. */
	public float computeConfidence(String s1, String s2) throws OperatorException {
		// This throws for every input because the coordinates never reach this interface; the
		// matcher chosen by getExecutionClassType does the work.
		throw new OperatorException("The selected similarity function doesn't work with any kind of string matcher.");
	}

	/** Always throws OperatorException; the spatial matchers compute their own confidence. */
	public float computeConfidence(SimplifiedGregorianCalendar t1Start,
			SimplifiedGregorianCalendar t1End, SimplifiedGregorianCalendar t2Start,
			SimplifiedGregorianCalendar t2End) throws OperatorException {
		throw new OperatorException("The selected similarity function doesn't work with any kind of date matcher.");
	}

	/** Always throws OperatorException; the spatial matchers compute their own confidence. */
	public float computeConfidence(Map<String,Integer> m1, Map<String,Integer> m2) throws OperatorException {
		throw new OperatorException("The selected similarity function doesn't work with any kind of string matcher.");
	}

	/**
	 * Returns the constant whose label equals the given one.
	 * @throws NoSuchElementException if no label matches
	 */
	public static SpatialSimilarityFunctions resolveSimilarityFunction(String label) throws NoSuchElementException {
		for (SpatialSimilarityFunctions f : SpatialSimilarityFunctions.values()) {
			// A null label matches nothing and ends in NoSuchElementException. Labels are unique,
			// so the first match is the only one.
			if (f.getLabel().equals(label)) return f;
		}
		throw new NoSuchElementException("Could not resolve the spatial similarity function '" + label + "'.");
	}
}
