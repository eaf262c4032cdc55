package org.valmerel.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.filter.filter.Filter;
import org.valmerel.filter.filter.MaxTotalConfidenceFilter;
import org.valmerel.filter.filter.NoFilter;
import org.valmerel.filter.filter.SmoothingConfidenceFilter;
import org.valmerel.filter.filter.StableMarriageFilter;
import org.valmerel.filter.filter.TopXOnHighestConfidenceFilter;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.util.math.SmoothFunctions;

/**
 * The types of correspondence filters. Each constant creates its {@link Filter} for one value,
 * whose meaning depends on the type (a threshold, a percentage, a number of correspondences, or
 * nothing). To filter per domain or range object, apply the filter to the sets of
 * {@link ObjCorrespondenceSet#filterByDomainObj(int)} or
 * {@link ObjCorrespondenceSet#filterByRangeObj(int)}.
 */
public enum FilterTypes implements Serializable {
	/** Passes the set unchanged ({@link NoFilter}); the value is ignored. */
	NO_FILTER {
		public Filter getFilter(float value) {
			return new NoFilter();
		}
	},
	/** Keeps the correspondences whose confidence is at least the value. */
	THRESHOLD {
		public Filter getFilter(final float value) {
			// Inclusive: a confidence equal to the value is kept.
			return corrs -> FilterTypes.withConfidenceOf(corrs, value);
		}
	},
	/**
	 * Keeps the correspondences above the value (0-100) percent of the highest confidence
	 * ({@link TopXOnHighestConfidenceFilter}).
	 */
	TOP_X_PERCENT_ON_HIGHEST {
		public Filter getFilter(float value) {
			return new TopXOnHighestConfidenceFilter(value);
		}
	},
	/**
	 * Smooths the confidences with the sigmoid function and keeps those at least the value
	 * ({@link SmoothingConfidenceFilter}); it changes the confidences of the input.
	 */
	SIGMOID_SMOOTHING {
		public Filter getFilter(float value) {
			return new SmoothingConfidenceFilter(SmoothFunctions.SIGMOID_SMOOTHING, value);
		}
	},
	/**
	 * Smooths the confidences with the trigonometric function and keeps those at least the
	 * value ({@link SmoothingConfidenceFilter}); it changes the confidences of the input.
	 */
	TRIGONOMETRIC_SMOOTHING {
		public Filter getFilter(float value) {
			return new SmoothingConfidenceFilter(SmoothFunctions.TRIGONOMETRIC_SMOOTHING, value);
		}
	},
	/** Keeps the stable marriages ({@link StableMarriageFilter}); the value is ignored. */
	STABLE_MARRIAGE {
		public Filter getFilter(float value) {
			return new StableMarriageFilter();
		}
	},
	/** Selects a 1:1 allocation of high total confidence ({@link MaxTotalConfidenceFilter}). */
	MAX_TOTAL_CONFIDENCE {
		public Filter getFilter(float value) {
			return new MaxTotalConfidenceFilter();
		}
	},
	/**
	 * Keeps the value (a number n) correspondences of highest confidence; among equal confidences
	 * the earlier ones in the set win.
	 */
	BEST_N {
		public Filter getFilter(final float value) {
			return corrs -> {
				List<ObjCorrespondence> list = new ArrayList<ObjCorrespondence>(corrs.getCollection());
				// Descending confidence; List.sort is stable, so equal confidences keep their set
				// order.
				list.sort((c1, c2) -> Float.compare(c2.getConfidence(), c1.getConfidence()));
				ObjCorrespondenceSet result = new ObjCorrespondenceSet();
				// The value is truncated and clamped to 0..size: 2.9 keeps two correspondences, a
				// negative value or an empty set keeps none.
				for (ObjCorrespondence c : list.subList(0, Math.max(0, Math.min((int)value, list.size()))))
					result.addCorrespondence(c);
				return result;
			};
		}
	},
	/** Keeps the correspondences whose confidence is at most the value below the highest. */
	MAX_DELTA {
		public Filter getFilter(final float value) {
			return corrs -> {
				// Starting at negative infinity, an empty set simply yields an empty result.
				float max = Float.NEGATIVE_INFINITY;
				for (ObjCorrespondence c : corrs.getCollection())
					max = Math.max(max, c.getConfidence());
				// Example: highest confidence 0.9 and value 0.2 keep the correspondences of at
				// least 0.7.
				return FilterTypes.withConfidenceOf(corrs, max - value);
			};
		}
	};

	/**
	 * Creates the filter of this type.
	 * @param value the threshold, percentage or number the filter works with
	 * @return a new filter
	 */
	public abstract Filter getFilter(float value);

	/**
	 * Collects the correspondences whose confidence is at least min into a new set.
	 */
	private static ObjCorrespondenceSet withConfidenceOf(ObjCorrespondenceSet corrs, float min)
			throws WrongSourceException {
		// The input set is left unchanged; the kept correspondences go into a new set.
		ObjCorrespondenceSet result = new ObjCorrespondenceSet();
		for (ObjCorrespondence c : corrs.getCollection()) {
			if (c.getConfidence() >= min)
				result.addCorrespondence(c);
		}
		return result;
	}
}
