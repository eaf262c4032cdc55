package org.valmerel.util.math;

import java.util.List;

import org.valmerel.exceptions.OperatorException;

/**
 * iterface which is used in {@link AbstractObjectVersionStability} and {@link AbstractSourceVersionStability}
 * 
 */
public interface StabilityFunktion {
	/**
	 * computes the stability of a correspondence base on the set of confidences
	 * information during the columns range ( valid from and to)
	 * 
	 * @param confidenceList
	 * @return the stability value
	 * @throws OperatorException
	 */
	public abstract float computeCorrespondenceStability(List<Float> confidenceList) throws OperatorException;
}
