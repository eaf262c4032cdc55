package org.valmerel.filter.filter;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;

/**
 * Filter that selects "matches" on a range of the highest confidence level
 * of correspondences in a correspondence set. The threshold value for
 * cutting the list of correspondences is defined by the highest
 * confidence level of correspondences in the correspondence set times "xPercent" 
 * (as percentage).    
 *  
 */
public final class TopXOnHighestConfidenceFilter implements Filter {

	/**
	 * Percent range of cutting correspondences as
	 * percentage of the highest confidence level
	 */
	private float xPercent;


	/**
	 * Creates a new filter
	 * @param xPercent percentage of cutting correspondences (range: 0-100%)
	 */
	public TopXOnHighestConfidenceFilter(float xPercent)
	{
		super();
		this.xPercent = xPercent;
	}


	@Override
	public ObjCorrespondenceSet filter(ObjCorrespondenceSet corrs)
	throws WrongSourceException {

		ObjCorrespondenceSet result = new ObjCorrespondenceSet();

		// Step 1: detect highest confidence level in correspondence set
		float threshold =  0;
		
		// loop over correspondences to detect maximal confidence level
		for (ObjCorrespondence corr: corrs.getCollection()) {
			// Starts from 0, so negative confidences never raise the maximum.
			if (corr.getConfidence() > threshold)
				threshold = corr.getConfidence();
		}
		
		// converting percentage of highest confidence level to threshold
		threshold = (threshold*xPercent)/100;

		// copy all correspondences to result set with confidence level higher than the recognized threshold
		for (ObjCorrespondence corr: corrs.getCollection()) {
			// The comparison is strict, so with xPercent 100 even the top correspondence is
			// dropped. An empty input gives an empty result.
			if (threshold < corr.getConfidence())
				result.addCorrespondence(corr);
		}
		
		return result;
	}

}
