package org.valmerel.match.metrics;

import java.io.Serializable;
import java.util.Map;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * A similarity function a matcher uses to score two values. An implementation supports the
 * overloads that fit its kind of value and throws OperatorException from the others.
 */
public interface SimilarityFunction extends Serializable {

	/**
	 * Compares two whole strings.
	 * @param s1 the first string
	 * @param s2 the second string
	 * @return the similarity in [0,1]
	 * @throws OperatorException if the function does not compare strings
	 */
	public float computeConfidence(String s1, String s2) throws OperatorException;

	/**
	 * Compares two time intervals; a single date is passed as an interval of one day.
	 * @param t1Start start of the first interval
	 * @param t1End end of the first interval
	 * @param t2Start start of the second interval
	 * @param t2End end of the second interval
	 * @return the similarity in [0,1]
	 * @throws OperatorException if the function does not compare dates
	 */
	public float computeConfidence(SimplifiedGregorianCalendar t1Start, SimplifiedGregorianCalendar t1End,
			SimplifiedGregorianCalendar t2Start, SimplifiedGregorianCalendar t2End) throws OperatorException;

	/**
	 * Compares two decomposed strings, each a map from portion (gram or word) to its count.
	 * @param m1 the first portion map
	 * @param m2 the second portion map
	 * @return the similarity in [0,1]
	 * @throws OperatorException if the function does not compare portion maps
	 */
	public float computeConfidence(Map<String,Integer> m1, Map<String,Integer> m2) throws OperatorException;

	/**
	 * Gets the unique label, the key resolveSimilarityFunction looks up.
	 * @return the label
	 */
	public String getLabel();
}
