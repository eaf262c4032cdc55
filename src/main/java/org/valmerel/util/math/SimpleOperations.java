package org.valmerel.util.math;

/**
 * Simple math opersations to calculate on performance
 * 
 */
public class SimpleOperations {

	/**
	 * Calculates the avg for an int value
	 * 
	 * @param i the left side integer value
	 * @param j the right side integer value
	 * @return float value for the avg
	 */
	public static float avg(int i, int j) {
		// The int sum is taken first, then divided as float; 3 and 4 give 3.5.
		return (i + j) / 2.0F;
	}

	/**
	 * Calculates the avg for an float value
	 * 
	 * @param i the left side float value
	 * @param j the right side float value
	 * @return float value for the avg
	 */
	public static float avg(float i, float j) {
		return (i + j) / 2;
	}

	/**
	 * Calculates the maximum
	 * 
	 * @param i integer value
	 * @param j integer value
	 * @return the maximum value for the two input values
	 */
	public static int max(int i, int j) {
		// Ties return i.
		return i < j ? j : i;
	}

	/**
	 * Calculates the maximum
	 * 
	 * @param i float value
	 * @param j float value
	 * @return the maximum value for the two input values
	 */
	public static float max(float i, float j) {
		// Any comparison with NaN is false, so i is returned whenever either value is NaN.
		return i < j ? j : i;
	}

	/**
	 * Calculates the minimum
	 * 
	 * @param i integer value
	 * @param j integer value
	 * @return the minimum value for the two input values
	 */
	public static int min(int i, int j) {
		return i < j ? i : j;
	}

	/**
	 * Calculates the minimum
	 * 
	 * @param i float value
	 * @param j float value
	 * @return the minimum value for the two input values
	 */
	public static float min(float i, float j) {
		// Any comparison with NaN is false, so j is returned whenever either value is NaN.
		return i < j ? i : j;
	}

	/**
	 * Calculates the sum of two integer values
	 * 
	 * @param i the left side integer value
	 * @param j the right side integer value
	 * @return float value
	 */
	public static float sum(int i, int j) {
		// The sum is taken in int, then widened to float.
		return i + j;
	}

	/**
	 * Calculates the sum of two float values
	 * 
	 * @param i the left side float value
	 * @param j the right side float value
	 * @return float value
	 */
	public static float sum(float i, float j) {
		return i + j;
	}

}
