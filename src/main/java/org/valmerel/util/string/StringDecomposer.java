package org.valmerel.util.string;

import java.util.HashMap;
import java.util.Map;

/**
 * Decomposes strings into overlapping n-grams (e.g. trigrams), as used by the n-gram matchers.
 */
public final class StringDecomposer {

	/**
	 * The character used to pad a string before it is decomposed.
	 */
	private static final char FILL_CHARACTER = '$';

	/**
	 * Hidden constructor (only static methods)
	 */
	private StringDecomposer() {
	}

	/**
	 * Maps every overlapping substring of length n to the number of its occurrences, e.g.
	 * "$$ab$$" with n=3 gives $$a, $ab, ab$, b$$ (each once) and "aaaa" with n=2 gives aa=3.
	 * A non-empty string shorter than n is a single gram; the empty string gives no gram.
	 * @param s the string to decompose
	 * @param n the gram length
	 * @return grams mapped to their occurrence counts
	 */
	public static Map<String,Integer> decomposeOverlappingLength(String s, int n) {
		Map<String,Integer> grams = new HashMap<String,Integer>();
		// The loop below yields nothing for a string shorter than n, so such a string becomes one
		// gram of its own.
		if (s.length() > 0 && s.length() < n)
			grams.put(s, 1);
		// The loop runs length-n+1 times, e.g. "abcd" with n=2 gives ab, bc, cd.
		for (int i = 0; i + n <= s.length(); i++)
			grams.merge(s.substring(i, i + n), 1, Integer::sum);
		return grams;
	}

	/**
	 * Pads the string with n-1 '$' on both sides and decomposes it into overlapping grams of
	 * length n, so that the first and last characters also start and end full grams; e.g.
	 * "ab" with n=3 becomes "$$ab$$".
	 * @param s the string to decompose
	 * @param n the gram length
	 * @return grams mapped to their occurrence counts
	 */
	public static Map<String,Integer> fillAndDecomposeOverlappingLength(String s, int n) {
		StringBuilder fill = new StringBuilder();
		// n-1 fill characters: n=3 gives "$$", n=1 gives none. A '$' inside s cannot be told apart
		// from the padding.
		for (int i = 1; i < n; i++)
			fill.append(FILL_CHARACTER);
		return decomposeOverlappingLength(fill + s + fill, n);
	}
}
