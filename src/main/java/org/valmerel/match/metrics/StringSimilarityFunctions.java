package org.valmerel.match.metrics;

import java.util.Map;
import java.util.NoSuchElementException;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.match.ExecutionClassTypes;
import org.valmerel.match.MatcherTypes;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * The name matcher functions. The Dice functions (StringMapMatcher) compare the portion maps the
 * matchers decompose the values into (bigrams, trigrams, trigrams of the value padded with "$$",
 * or whole values as words); the others compare whole strings (StringCompleteMatcher) or label
 * paths (PathMatcher), exactly or by edit distance. Labels are unique; resolveSimilarityFunction
 * looks them up.
 */
public enum StringSimilarityFunctions implements SimilarityFunction, SimilarityFunctionConfiguration {

	BIGRAM_DICE(ExecutionClassTypes.STRING_MAP, "bigram dice"),
	TRIGRAM_DICE(ExecutionClassTypes.STRING_MAP, "trigram dice"),
	TRIGRAM_DICE_FILLING(ExecutionClassTypes.STRING_MAP, "trigram dice with filling"),
	FULLWORD_DICE(ExecutionClassTypes.STRING_MAP, "full word dice"),
	EXACT(ExecutionClassTypes.STRING_COMPLETE, "exact string"),
	EDIT_DISTANCE(ExecutionClassTypes.STRING_COMPLETE, "edit distance"),
	PATH_EXACT(ExecutionClassTypes.PATH, "exact path"),
	PATH_EDIT_DISTANCE(ExecutionClassTypes.PATH, "path edit distance");

	private final ExecutionClassTypes executionClassType;
	private final String label;

	private StringSimilarityFunctions(ExecutionClassTypes type, String label) {
		this.executionClassType = type;
		this.label = label;
	}

	/**
	 * @return NAME for every constant
	 */
	public MatcherTypes getMatcherType() {
		return MatcherTypes.NAME;
	}

	/**
	 * @return STRING_MAP for the Dice functions, STRING_COMPLETE or PATH for the others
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
	 * Exact functions give 1 for equal strings, else 0; edit distance functions give
	 * 1 - levenshtein(s1,s2)/max(|s1|,|s2|) (1 for two empty strings).
	 * @throws OperatorException for the Dice functions
	 */
	public float computeConfidence(String s1, String s2) throws OperatorException {
		// The comparison is case-sensitive and gives only 0 or 1. A null s1 throws
		// NullPointerException, while a null s2 gives 0.
		if (this == EXACT || this == PATH_EXACT) return s1.equals(s2) ? 1 : 0;
		if (this == EDIT_DISTANCE || this == PATH_EDIT_DISTANCE) {
			int max = Math.max(s1.length(), s2.length());
			// The cast makes the division floating point; the integer quotient would be 0 for any
			// distance below max. For example "kitten"/"sitting" give 1 - 3/7 ≈ 0.571. The max ==
			// 0 guard keeps two empty strings from dividing by zero.
			return max == 0 ? 1 : 1 - (float) levenshtein(s1, s2) / max;
		}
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
	 * Dice over the portion counts (see dice).
	 * @throws OperatorException for the whole string functions
	 */
	public float computeConfidence(Map<String,Integer> m1, Map<String,Integer> m2) throws OperatorException {
		// Only the four Dice constants are STRING_MAP, so this guard rejects the exact and edit
		// distance functions.
		if (this.executionClassType != ExecutionClassTypes.STRING_MAP)
			throw new OperatorException("The selected similarity function doesn't work with decomposed strings.");
		return dice(m1, m2);
	}

	/**
	 * Dice coefficient of two multisets: 2*sum(min(c1,c2))/(sum(c1)+sum(c2)). For example
	 * {abc=1, bcd=1} and {abc=1, bce=1} give 2*1/4 = 0.5; two empty maps give 0.
	 * @param m1 portion counts of the first string
	 * @param m2 portion counts of the second string
	 * @return the Dice coefficient
	 */
	static float dice(Map<String,Integer> m1, Map<String,Integer> m2) {
		int common = 0, total = 0;
		for (Map.Entry<String,Integer> e : m1.entrySet()) {
			Integer c2 = m2.get(e.getKey());
			// Portions missing from m2 add nothing to common, and repeated portions count up to
			// the smaller count. For example {ab=2} and {ab=1} give 2*1/3 ≈ 0.667.
			if (c2 != null) common += Math.min(e.getValue(), c2);
			total += e.getValue();
		}
		// Total sums every count of both maps, shared or not, so with non-negative counts the
		// result stays between 0 and 1.
		for (int c : m2.values()) total += c;
		return total == 0 ? 0 : 2.0f * common / total;
	}

	// Levenshtein distance with one row, e.g. "kitten"/"sitting" give 3.
	private static int levenshtein(String a, String b) {
		// One row of length |b|+1 is enough because each cell needs only its left, upper and
		// upper-left neighbours.
		int[] row = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++) row[j] = j;
		for (int i = 1; i <= a.length(); i++) {
			// diag is the previous row's value at column j-1, the cost before matching or
			// substituting a[i-1] against b[j-1].
			int diag = row[0];
			row[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				int up = row[j];
				// row[j] still holds the previous row (deletion), and row[j-1] is already the
				// current row (insertion).
				row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diag + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
				// The old row[j] saved in up becomes the diagonal for column j+1.
				diag = up;
			}
		}
		return row[b.length()];
	}

	/**
	 * Finds the function with the given label (exact, case-sensitive).
	 * @param label the label
	 * @return the function
	 * @throws NoSuchElementException if no function has the label
	 */
	public static StringSimilarityFunctions resolveSimilarityFunction(String label) throws NoSuchElementException {
		for (StringSimilarityFunctions f : StringSimilarityFunctions.values()) {
			if (f.getLabel().equals(label)) return f;
		}
		throw new NoSuchElementException("Could not resolve the string similarity function '" + label + "'.");
	}
}
