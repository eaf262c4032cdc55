package org.valmerel.match.metrics;

import java.util.Map;
import java.util.NoSuchElementException;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.match.ExecutionClassTypes;
import org.valmerel.match.MatcherTypes;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Names the token matchers. TF-IDF weights depend on the whole corpus of both object sets, so the
 * matcher computes the confidence itself and every computeConfidence here throws.
 */
public enum TokenSimilarityFunctions implements SimilarityFunction, SimilarityFunctionConfiguration {

	/**
	 * The constant defines getLabel in its body because the enum declares none.
	 * resolveSimilarityFunction matches this exact text, so rewording the label breaks lookups by
	 * the old text.
	 */
	TFIDF_COSINE(ExecutionClassTypes.TFIDF) {
		public String getLabel() {return "token matcher on the cosine of TF-IDF word vectors";}
	};

	/**
	 * This is TOKEN for every constant; the constant only chooses the concrete class.
	 */
	private final MatcherTypes matcherType = MatcherTypes.TOKEN;
	private final ExecutionClassTypes executionClassType;

	private TokenSimilarityFunctions(ExecutionClassTypes type) {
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

	/** Always throws OperatorException; the token matcher computes its own confidence. */
	public float computeConfidence(String s1, String s2) throws OperatorException {
		// This throws for every input: two strings alone lack the corpus that the TF-IDF weights
		// need.
		throw new OperatorException("The selected similarity function doesn't work with any kind of string matcher.");
	}

	/** Always throws OperatorException; the token matcher computes its own confidence. */
	public float computeConfidence(SimplifiedGregorianCalendar t1Start,
			SimplifiedGregorianCalendar t1End, SimplifiedGregorianCalendar t2Start,
			SimplifiedGregorianCalendar t2End) throws OperatorException {
		throw new OperatorException("The selected similarity function doesn't work with any kind of date matcher.");
	}

	/** Always throws OperatorException; the token matcher computes its own confidence. */
	public float computeConfidence(Map<String,Integer> m1, Map<String,Integer> m2) throws OperatorException {
		throw new OperatorException("The selected similarity function doesn't work with any kind of string matcher.");
	}

	/**
	 * Returns the constant whose label equals the given one.
	 * @throws NoSuchElementException if no label matches
	 */
	public static TokenSimilarityFunctions resolveSimilarityFunction(String label) throws NoSuchElementException {
		for (TokenSimilarityFunctions f : TokenSimilarityFunctions.values()) {
			// A null label matches nothing and ends in NoSuchElementException.
			if (f.getLabel().equals(label)) return f;
		}
		throw new NoSuchElementException("Could not resolve the token similarity function '" + label + "'.");
	}
}
