package org.valmerel.normalization;

/**
 * Provides all current normalization types.
 */
public enum NormalizationType {
	/** Attribute values will be normalized using Porter stemming. */
	PORTER_STEMMER {
		// These overrides only change display labels. name() and valueOf still use the constant
		// identifiers.
		public String toString() {
			return "Porter stemming normalization";
		}
	},
	/** Romanic numbers will be eleminated. */
	ROMANIC_NUMBER_DELETIONS {
		public String toString() {
			return "romanic number deletion";
		}
	},
	/** Numeric numbers will be eleminated. */
	NUMERIC_NUMBER_DELETIONS {
		public String toString() {
			return "numeric number deletions";
		}
	};
}
