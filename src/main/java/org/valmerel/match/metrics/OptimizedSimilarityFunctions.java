package org.valmerel.match.metrics;

import java.util.Collections;
import java.util.Map;
import java.util.NoSuchElementException;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.match.ExecutionClassTypes;
import org.valmerel.match.MatcherTypes;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * The functions of the optimized matchers. The matchers compute trigram Dice themselves (the
 * *_FILLING variants and the index matchers pad each value with "$$"; OPTIMIZED_EXACT links equal
 * values); these constants select the matcher and the padding. With an initial mapping the
 * matchers decompose the values as the string function getStringSimilarityFunction names and
 * score them by computeConfidence, which gives the same confidences.
 */
public enum OptimizedSimilarityFunctions implements SimilarityFunction, SimilarityFunctionConfiguration {

	/**
	 * Each constant pairs a matcher class with the string function whose decomposition the initial
	 * mapping uses. Labels must stay unique because resolveSimilarityFunction returns the first
	 * match.
	 */
	OPTIMIZED_LIST_TRIGRAM(ExecutionClassTypes.OPTIMIZED_LIST_TRIGRAM, StringSimilarityFunctions.TRIGRAM_DICE,
			"optimized list trigram"),
	OPTIMIZED_LIST_TRIGRAM_FILLING(ExecutionClassTypes.OPTIMIZED_LIST_TRIGRAM, StringSimilarityFunctions.TRIGRAM_DICE_FILLING,
			"optimized list trigram with filling"),
	OPTIMIZED_SET_TRIGRAM(ExecutionClassTypes.OPTIMIZED_SET_TRIGRAM, StringSimilarityFunctions.TRIGRAM_DICE,
			"optimized set trigram"),
	OPTIMIZED_SET_TRIGRAM_FILLING(ExecutionClassTypes.OPTIMIZED_SET_TRIGRAM, StringSimilarityFunctions.TRIGRAM_DICE_FILLING,
			"optimized set trigram with filling"),
	OPTIMIZED_THREADED_LIST_TRIGRAM(ExecutionClassTypes.OPTIMIZED_THREADED_LIST_TRIGRAM, StringSimilarityFunctions.TRIGRAM_DICE,
			"optimized threaded list trigram"),
	OPTIMIZED_THREADED_LIST_TRIGRAM_FILLING(ExecutionClassTypes.OPTIMIZED_THREADED_LIST_TRIGRAM,
			StringSimilarityFunctions.TRIGRAM_DICE_FILLING, "optimized threaded list trigram with filling"),
	/**
	 * The index matchers use only the padded decomposition; there is no unpadded variant.
	 */
	OPTIMIZED_LIST_INDEX_TRIGRAM(ExecutionClassTypes.OPTIMIZED_LIST_INDEX_TRIGRAM, StringSimilarityFunctions.TRIGRAM_DICE_FILLING,
			"optimized list trigram index"),
	OPTIMIZED_SET_INDEX_TRIGRAM(ExecutionClassTypes.OPTIMIZED_SET_INDEX_TRIGRAM, StringSimilarityFunctions.TRIGRAM_DICE_FILLING,
			"optimized set trigram index"),
	/**
	 * OPTIMIZED_EXACT decomposes values into whole words (FULLWORD_DICE), not trigrams.
	 */
	OPTIMIZED_EXACT(ExecutionClassTypes.OPTIMIZED_EXACT, StringSimilarityFunctions.FULLWORD_DICE,
			"optimized exact");

	private final ExecutionClassTypes executionClassType;
	private final StringSimilarityFunctions stringFunction;
	private final String label;

	private OptimizedSimilarityFunctions(ExecutionClassTypes type, StringSimilarityFunctions stringFunction, String label) {
		this.executionClassType = type;
		this.stringFunction = stringFunction;
		this.label = label;
	}

	/**
	 * @return OPTIMIZED for every constant
	 */
	public MatcherTypes getMatcherType() {
		return MatcherTypes.OPTIMIZED;
	}

	/**
	 * @return the optimized matcher class
	 */
	public ExecutionClassTypes getExecutionClassType() {
		return this.executionClassType;
	}

	/**
	 * @return the unique label
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * Gets the string function whose decomposition the matchers use for the pairs of an initial
	 * mapping: trigrams, padded where this function pads; whole values (FULLWORD_DICE) for
	 * OPTIMIZED_EXACT.
	 * @return the string function
	 */
	public StringSimilarityFunctions getStringSimilarityFunction() {
		return this.stringFunction;
	}

	/**
	 * Always throws.
	 */
	public float computeConfidence(String s1, String s2) throws OperatorException {
		throw new OperatorException("The selected similarity function doesn't work with whole strings.");
	}

	/**
	 * Always throws.
	 */
	public float computeConfidence(SimplifiedGregorianCalendar t1Start, SimplifiedGregorianCalendar t1End,
			SimplifiedGregorianCalendar t2Start, SimplifiedGregorianCalendar t2End) throws OperatorException {
		throw new OperatorException("The selected similarity function doesn't work with any kind of date matcher.");
	}

	/**
	 * Scores two decomposed values as the matcher does without an initial mapping: the set
	 * matchers by Dice over the distinct grams, 2|A&cap;B|/(|A|+|B|); OPTIMIZED_EXACT 1 if the
	 * maps share a value, else 0; the list matchers by Dice over the gram counts, as
	 * StringSimilarityFunctions computes it. E.g. "aaaa" and "aaa", {aaa=2} and {aaa=1}, give 1 by
	 * set and 2/3 by list Dice.
	 */
	public float computeConfidence(Map<String,Integer> m1, Map<String,Integer> m2) throws OperatorException {
		// The switch is on the matcher class, not on the constant, so a FILLING variant and its
		// unpadded variant score alike; padding enters only through the decomposition.
		switch (this.executionClassType) {
			// Only the keys matter and the counts are ignored. Two empty maps are disjoint, so
			// they give 0.
			case OPTIMIZED_EXACT: return Collections.disjoint(m1.keySet(), m2.keySet()) ? 0 : 1;
			case OPTIMIZED_SET_TRIGRAM: case OPTIMIZED_SET_INDEX_TRIGRAM:
				int common = 0;
				// Each distinct gram counts once, whatever its count in either map.
				for (String gram : m1.keySet()) if (m2.containsKey(gram)) common++;
				// Two empty maps give 0 rather than dividing by zero.
				return (m1.size() + m2.size()) == 0 ? 0 : 2.0f * common / (m1.size() + m2.size());
			// The list and threaded list classes fall through to the count-based Dice.
			default: return StringSimilarityFunctions.dice(m1, m2);
		}
	}

	/**
	 * Finds the function with the given label (exact, case-sensitive).
	 * @param label the label
	 * @return the function
	 * @throws NoSuchElementException if no function has the label
	 */
	public static OptimizedSimilarityFunctions resolveSimilarityFunction(String label) throws NoSuchElementException {
		// The search is linear, returns the first match, and compares labels case-sensitively.
		for (OptimizedSimilarityFunctions f : OptimizedSimilarityFunctions.values()) {
			if (f.getLabel().equals(label)) return f;
		}
		throw new NoSuchElementException("Could not resolve the optimized similarity function '" + label + "'.");
	}
}
