package org.valmerel.model.stability;

import java.io.Serializable;

import org.valmerel.model.AbstractGenericObject;
import org.valmerel.model.DefaultVersionEndDate;
import org.valmerel.model.DefaultVersionStartDate;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * This class describes one stability analysis: the stabilities of the correspondences of a
 * mapping, computed over its versions created between a begin and an end date, taking the last
 * k mapping versions into account. The ID is the analysis key and the name the analysis name.
 * The computed values are held by {@link CorrespondenceStability} instances.
 *
 * @see CorrespondenceStability
 */
public final class StabilityAnalysis extends AbstractGenericObject {

	private static final long serialVersionUID = -3106583328476260985L;

	private final String mappingName;
	private final SimplifiedGregorianCalendar versionBegin;
	private final SimplifiedGregorianCalendar versionEnd;
	private final int kMapVersions;

	/**
	 * Copies every builder field; unset values keep the builder defaults.
	 */
	private StabilityAnalysis(final Builder builder) {
		// The base constructor must run first, so the ID is fixed before any other field is set.
		super(builder.id);
		super.setName(builder.name);
		this.mappingName = builder.mappingName;
		this.versionBegin = builder.versionBegin;
		this.versionEnd = builder.versionEnd;
		// k is stored as given, without a range check, and stays 0 when the builder never sets it.
		this.kMapVersions = builder.kMapVersions;
	}

	/**
	 * @return the name of the analysed mapping
	 */
	public String getMappingName() {
		return this.mappingName;
	}

	/**
	 * @return the earliest creation date of the analysed mapping versions
	 */
	public SimplifiedGregorianCalendar getVersionBegin() {
		return this.versionBegin;
	}

	/**
	 * @return the latest creation date of the analysed mapping versions
	 */
	public SimplifiedGregorianCalendar getVersionEnd() {
		return this.versionEnd;
	}

	/**
	 * Returns k, the number of mapping versions the stability takes into account, as the stability
	 * manager passes and stores it (the API names the parameter kMapVersionsMinusOne).
	 * @return the number of mapping versions k
	 */
	public int getKMapVersions() {
		return this.kMapVersions;
	}

	/**
	 * Two stability analyses are equal if they have the same ID.
	 */
	@Override
	public boolean equals(Object o) {
		// Only the IDs are compared, so analyses that differ in name, mapping, dates or k are
		// still equal. A null argument or any non-analysis object gives false.
		return (o instanceof StabilityAnalysis) && ((StabilityAnalysis) o).getID() == super.getID();
	}

	/**
	 * The analysis ID is fixed when the builder is created; text fields default to "N/A", the
	 * dates to the default version start and end date, k to 0.
	 */
	public static class Builder implements Serializable {

		private static final long serialVersionUID = 8307431871275926307L;

		/**
		 * The ID is final and set only in the constructor, so a builder always yields analyses
		 * with the same ID.
		 */
		private final int id;
		private String name = "N/A";
		private String mappingName = "N/A";
		/**
		 * The default dates are read when the builder is created, not when build() is called.
		 */
		private SimplifiedGregorianCalendar versionBegin = DefaultVersionStartDate.getInstance().getDate();
		private SimplifiedGregorianCalendar versionEnd = DefaultVersionEndDate.getInstance().getDate();
		private int kMapVersions = 0;

		/**
		 * @param id the analysis ID
		 */
		public Builder(int id) {
			this.id = id;
		}

		/** @param name the analysis name @return this builder */
		public Builder name(String name) {
			this.name = name;
			return this;
		}

		/** @param mapName the name of the analysed mapping @return this builder */
		public Builder mappingName(String mapName) {
			this.mappingName = mapName;
			return this;
		}

		/** @param begin the earliest creation date of the versions @return this builder */
		public Builder versionBegin(SimplifiedGregorianCalendar begin) {
			this.versionBegin = begin;
			return this;
		}

		/** @param end the latest creation date of the versions @return this builder */
		public Builder versionEnd(SimplifiedGregorianCalendar end) {
			this.versionEnd = end;
			return this;
		}

		/** @param k the number of mapping versions taken into account @return this builder */
		public Builder kMapVersions(int k) {
			this.kMapVersions = k;
			return this;
		}

		/** @return a new stability analysis */
		public StabilityAnalysis build() {
			return new StabilityAnalysis(this);
		}
	}
}
