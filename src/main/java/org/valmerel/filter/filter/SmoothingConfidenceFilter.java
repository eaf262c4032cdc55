package org.valmerel.filter.filter;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.util.math.SmoothFunctions;

/**
 * Simple filter on correspondence sets processing
 * SmoothFunctions functions on the correspondence confidence level. 
 *
 */
public final class SmoothingConfidenceFilter implements Filter {
	
	/**
	 * Smoothing function used for filter processing 
	 * 
	 */
	private SmoothFunctions smoothFunction;
	/**
	 * Defaults to 0; correspondences are kept at or above it after smoothing.
	 */
	private float threshold;
	
	/**
	 * Constructor
	 * @param func function used for smoothing
	 */
	public SmoothingConfidenceFilter(SmoothFunctions func) {
		smoothFunction = func;
		threshold = 0;
	}
	
	/**
	 * Constructor
	 * @param func function used for smoothing
	 * @param threshold confidence threshold 
	 */
	public SmoothingConfidenceFilter(SmoothFunctions func, float threshold) {
		smoothFunction = func;
		this.threshold = threshold;
	}
	
	@Override
	public ObjCorrespondenceSet filter(ObjCorrespondenceSet objCorrs)
	throws WrongSourceException
	{
		ObjCorrespondenceSet result = new ObjCorrespondenceSet();
		
		for (ObjCorrespondence objCorr: objCorrs.getCollection()) {
			 // Changes confidences of the input correspondences in place, including those not kept
			 // in the result.
			 objCorr.resetConfidence(smoothFunction.smooth(objCorr.getConfidence()));
			 // The threshold is applied to the smoothed value. For example, threshold 0.5 keeps a
			 // smoothed 0.5 and drops 0.49.
			 if (objCorr.getConfidence() >= threshold)
			 	 result.addCorrespondence(objCorr);
		}
		
		return result;
	}
	
}
