package org.valmerel.util.math;

import java.util.NoSuchElementException;

import org.valmerel.exceptions.OperatorException;

/**
 * Similarity functions of two sets, computed from the numbers of elements in both sets (a = n12),
 * only in the second set (b = n_12), only in the first set (c = n1_2) and in neither set
 * (d = n_1_2). Two empty sets have the similarity 0.
 */
public enum SetSimilarityFunctions {

	DICE {
		@Override
		public String getLabel() {
			return "Dice";
		}
		@Override
		public float computeConfidence(int n12, int n_12, int n1_2, int n_1_2) {
			// 2a/(2a+b+c): {a,b} and {b,c} give 2/4 = 0.5
			return ratio(2 * n12, 2 * n12 + n_12 + n1_2);
		}
	},
	JACCARD {
		@Override
		public String getLabel() {
			return "Jaccard";
		}
		@Override
		public float computeConfidence(int n12, int n_12, int n1_2, int n_1_2) {
			// a/(a+b+c): {a,b} and {b,c} give 1/3
			return ratio(n12, n12 + n_12 + n1_2);
		}
	},
	OVERLAP {
		@Override
		public String getLabel() {
			return "Overlap";
		}
		@Override
		public float computeConfidence(int n12, int n_12, int n1_2, int n_1_2) {
			// a/min(|set1|,|set2|): a set inside the other gives 1
			return ratio(n12, Math.min(n12 + n1_2, n12 + n_12));
		}
	},
	COSINE {
		@Override
		public String getLabel() {
			return "Cosine";
		}
		@Override
		public float computeConfidence(int n12, int n_12, int n1_2, int n_1_2) {
			// a/sqrt(|set1|*|set2|)
			return ratio(n12, (float) Math.sqrt((double) (n12 + n1_2) * (n12 + n_12)));
		}
	};

	/**
	 * Returns the label of the function, e.g. "Dice".
	 * @return the label
	 */
	public abstract String getLabel();

	/**
	 * Computes the similarity of two sets.
	 * @param n12 number of elements in both sets
	 * @param n_12 number of elements only in the second set
	 * @param n1_2 number of elements only in the first set
	 * @param n_1_2 number of elements in neither set
	 * @return the similarity in [0,1]
	 * @throws OperatorException if the similarity cannot be computed
	 */
	public abstract float computeConfidence(int n12, int n_12, int n1_2, int n_1_2) throws OperatorException;

	/**
	 * @return the label
	 */
	@Override
	public String toString() {
		// toString() gives the label, not the constant name, so valueOf("Dice") throws; use
		// resolveSetSimilarityFunction instead.
		return this.getLabel();
	}

	/**
	 * Divides, giving 0 for an empty denominator (two empty sets).
	 */
	private static float ratio(float numerator, float denominator) {
		// The denominators are sums of counts or the root of their product, so the comparison with
		// 0 is exact.
		return denominator == 0 ? 0f : numerator / denominator;
	}

	/**
	 * Resolves a function by its label.
	 * @param label the label, e.g. "Jaccard"
	 * @return the function
	 * @throws NoSuchElementException if no function has that label
	 */
	public static SetSimilarityFunctions resolveSetSimilarityFunction(String label) throws NoSuchElementException {
		// The label must match exactly, case included. A null label matches nothing and ends in
		// the exception.
		for (SetSimilarityFunctions f : SetSimilarityFunctions.values())
			if (f.getLabel().equals(label))
				return f;
		throw new NoSuchElementException("Could not resolve the set similarity function '" + label + "'.");
	}
}
