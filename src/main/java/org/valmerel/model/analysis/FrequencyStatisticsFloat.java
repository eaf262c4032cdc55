package org.valmerel.model.analysis;

import java.io.Serializable;

/**
 * A pair &lt;value, frequency&gt;: how many elements share a float value, e.g. how many
 * correspondences of a mapping version have the (rounded) confidence 0.8.
 */
public final class FrequencyStatisticsFloat implements Serializable {

	private static final long serialVersionUID = 5820337921049627714L;

	// the grouped value and the number of its occurrences
	private final float value;
	/**
	 * Both fields are final and set only from the builder, so a pair never changes after build().
	 */
	private final int frequency;

	/**
	 * Constructor
	 * @param builder the builder holding the value and its frequency
	 */
	private FrequencyStatisticsFloat(Builder builder) {
		this.value = builder.value;
		this.frequency = builder.frequency;
	}

	/**
	 * Returns the grouped value.
	 * @return the value
	 */
	public float getValue() {
		return this.value;
	}

	/**
	 * Returns the number of elements having the value.
	 * @return the frequency
	 */
	public int getFrequency() {
		return this.frequency;
	}

	/**
	 * Returns the pair as "value: frequency".
	 */
	@Override
	public String toString() {
		// This uses Float's string form; for example, value 0.8f and frequency 12 give "0.8: 12".
		return this.value + ": " + this.frequency;
	}

	/**
	 * Builder of the frequency statistics.
	 */
	public static class Builder implements Serializable {

		private static final long serialVersionUID = -1139868429016573592L;

		// Required arguments
		private final float value;
		/**
		 * Both arguments are required, so the builder takes them in its constructor and has no
		 * setters.
		 */
		private final int frequency;

		/**
		 * Constructor
		 * @param value the grouped value
		 * @param frequency the number of elements having the value
		 */
		public Builder(float value, int frequency) {
			this.value = value;
			this.frequency = frequency;
		}

		/**
		 * @return new frequency statistics
		 */
		public FrequencyStatisticsFloat build() {
			// Each call creates a new object, so one builder can yield several equal pairs.
			return new FrequencyStatisticsFloat(this);
		}
	}
}
