package org.valmerel.operator;

import java.util.ArrayList;
import java.util.List;

import org.valmerel.api.APIFactory;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.stability.CorrespondenceStability;
import org.valmerel.model.stability.CorrespondenceStabilitySet;
import org.valmerel.util.math.CorrespondenceStabilityFunktion;

/**
 * Computes how stable the confidences of correspondences are over the versions of a mapping.
 * The singleton is reached through {@link #getInstance()}.
 */
public final class StabilityOperators {

	/** The only instance */
	private static final StabilityOperators SINGLETON = new StabilityOperators();

	/**
	 * Hidden constructor
	 */
	private StabilityOperators() { }

	/**
	 * Gets the singleton of this class.
	 * @return the stability operators
	 */
	public static StabilityOperators getInstance() {
		return SINGLETON;
	}

	/**
	 * Computes the stability of each correspondence of corrSet over the mapping versions of set.
	 * Its confidence history lists its confidence in every version in the order of their creation
	 * dates, 0 for a version that lacks it; the average and the weighted maximum stability
	 * ({@link CorrespondenceStabilityFunktion}) are taken over that list, and the last confidence is
	 * its confidence in the latest version (0 if that version lacks it).
	 * Example: confidences 0.5, 0.7, 0.6 give stabAvg 0.85 and stabWM 0.9.
	 * @param set the mapping versions
	 * @param corrSet the correspondences whose stability is computed
	 * @param analysisName name of the stability analysis
	 * @param analysisID ID of the stability analysis
	 * @return one stability per correspondence of corrSet
	 * @throws ValmerelException if the correspondences cannot be loaded or a stability cannot be
	 *             computed
	 */
	public CorrespondenceStabilitySet calculateCorrespondenceStabs(MappingVersionSet set, ObjCorrespondenceSet corrSet, String analysisName, int analysisID) throws ValmerelException {
		// The correspondences of each version are loaded once, in creation date order, rather than
		// once per correspondence.
		List<ObjCorrespondenceSet> history = new ArrayList<ObjCorrespondenceSet>();
		for (MappingVersion v : set.getSortedList())
			history.add(APIFactory.getInstance().getObjCorrespondenceAPI().getObjectCorrespondenceSetSimple(v));

		CorrespondenceStabilitySet result = new CorrespondenceStabilitySet();
		List<Float> confidences = new ArrayList<Float>();
		for (ObjCorrespondence c : corrSet) {
			// The list is reused for each correspondence. It ends up with one entry per version,
			// in history order.
			confidences.clear();
			for (ObjCorrespondenceSet corrs : history)
				confidences.add(corrs.containsCorrespondence(c.getDomainObjID(), c.getRangeObjID())
					? corrs.getCorrespondence(c.getDomainObjID(), c.getRangeObjID()).getConfidence() : 0f);
			result.addCorrespondenceStab(new CorrespondenceStability.Builder(c.getDomainObjID(), c.getRangeObjID(), analysisID)
				.analysisName(analysisName)
				.domainAccession(c.getDomainAccessionNumber())
				.rangeAccession(c.getRangeAccessionNumber())
				.lastConfidence(confidences.isEmpty() ? 0f : confidences.get(confidences.size() - 1))
				.stabAvgValue(CorrespondenceStabilityFunktion.AVERAGE.computeCorrespondenceStability(confidences))
				.stabWMValue(CorrespondenceStabilityFunktion.WEIGHTED_MAX.computeCorrespondenceStability(confidences))
				.build());
		}
		return result;
	}
}
