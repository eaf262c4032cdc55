package org.valmerel.match.matcher;

/**
 * The aggregated outcome of comparing one domain object with one range object.
 */
public class MatchResult {

	/**
	 * Immutable: all three fields are set once in the constructor and never change afterwards.
	 */
	private final float confidence;
	/**
	 * Number of value comparisons behind the confidence; computeMatch in AbstractStructureMatcher
	 * documents support 0 as adding no correspondence.
	 */
	private final int support;
	private final String type;

	/**
	 * Constructor
	 * @param confidence the aggregated confidence
	 * @param support the number of value comparisons aggregated into it
	 * @param type the name of the correspondence type ("N/A" for none)
	 */
	public MatchResult(float confidence, int support, String type) {
		this.confidence = confidence;
		this.support = support;
		this.type = type;
	}

	/**
	 * @return the aggregated confidence
	 */
	public float getConfidence() {
		return confidence;
	}

	/**
	 * @return the number of value comparisons
	 */
	public int getSupport() {
		return support;
	}

	/**
	 * @return the correspondence type name
	 */
	public String getType() {
		return type;
	}
}
