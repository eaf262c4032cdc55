package org.valmerel.util.math;

import java.util.List;

import org.valmerel.exceptions.OperatorException;

/**
 *         Stability Function which are used to calculate the stability
 *         (volatility ) of the correspondence's Confidence Value Set.
 *         
 */
public enum CorrespondenceStabilityFunktion implements StabilityFunktion {

	AVERAGE {
		@Override
		public String toString() {
			return "average stability of a given confidence set during the history " +
			"for the correspondence ";
		}

		@Override
		public float computeCorrespondenceStability(
				final List<Float> confidenceList) throws OperatorException {
			// kMax counts consecutive pairs; lists with fewer than two values, including empty
			// ones, return 1.
			final int kMax = confidenceList.size() - 1;
			float stabAvg = 1;
			float sum = 0f;
			// verify that there were at least two Correspondence values available from the
			// mapping ( or that there are enough information) to calculate the similarity
			if (kMax > 0) {
				// verify that there are confidence sets are found
				if (confidenceList.size() != 0) {
					for (int i = 0; i < kMax; i++) {
						sum += Math.abs(confidenceList.get(i + 1)
								- confidenceList.get(i));
					}
					// For [0.5, 0.7, 0.6] the steps are 0.2 and 0.1, so the result is 1 - 0.3/2 =
					// 0.85.
					stabAvg = 1 - sum / kMax;
				} else
					throw new OperatorException("could not catch confidence set which are used to" +
							" calculate the Stability.");
			} else {
				return stabAvg;
			}
			return stabAvg;
		}
	},
	
	WEIGHTED_MAX {
		@Override
		public String toString() {
			return "weighted maximum stability of a given confidence set during the history for" +
			" the correspodnence";
		}

		@Override
		public float computeCorrespondenceStability(
				final List<Float> confidenceList) throws OperatorException {
			// Lists with fewer than two values return 1.
			final int kMax = confidenceList.size() - 1;
			float stabWM = 1;
			float max = 0f;
			// verify that there were at least two Correspondence values available from the
			// mapping ( or that there are enough information) to calculate the similarity
			if (kMax > 0) {
				// verify that there are confidence sets are found
				if (confidenceList.size() != 0) {
					final float lastConfidence = confidenceList
							.get(confidenceList.size() - 1);
					for (int i = 0; i < kMax; i++) {
						// Each earlier value is compared with the last one and divided by its
						// distance in steps; for [0.5, 0.7, 0.6] the largest term is 0.1, giving
						// 0.9.
						max = Math.max(max, Math.abs(lastConfidence - confidenceList.get(i)) / (kMax - i));
						stabWM = 1 - max;
					}
				} else
					throw new OperatorException("could not catch confidence set which are used to calculate the" +
							" Stability.");
			}
			return stabWM;
		}
	};
}
