package org.valmerel.model.analysis;

import java.io.Serializable;

/**
 * A pair &lt;value, frequency&gt;: how many elements share an integer value, e.g. how many
 * domain objects of a mapping version have 2 correspondences.
 */
public final class FrequencyStatisticsInteger implements Serializable {

	private static final long serialVersionUID = -2660436214879360135L;

	// the grouped value and the number of its occurrences
	private final int value;
	/**
	 * Both fields are final and set only from the builder, so a pair never changes after build().
	 */
	private final int frequency;

	/**
	 * Constructor
	 * @param builder the builder holding the value and its frequency
	 */
	private FrequencyStatisticsInteger(Builder builder) {
		this.value = builder.value;
		this.frequency = builder.frequency;
	}

	/**
	 * Returns the grouped value.
	 * @return the value
	 */
	public int getValue() {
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
		// For example, value 2 and frequency 5 give "2: 5".
		return this.value + ": " + this.frequency;
	}

	/**
	 * Builder of the frequency statistics.
	 */
	public static class Builder implements Serializable {

		private static final long serialVersionUID = 7794120968511532670L;

		// Required arguments
		private final int value;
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
		public Builder(int value, int frequency) {
			this.value = value;
			this.frequency = frequency;
		}

		/**
		 * @return new frequency statistics
		 */
		public FrequencyStatisticsInteger build() {
			// Each call returns a new object.
			return new FrequencyStatisticsInteger(this);
		}
	}
}
