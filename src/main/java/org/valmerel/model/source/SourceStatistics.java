/*
 * Holds fixed figures about one source: its number of versions, average concept and relation
 * counts, and the name plus concept and relation counts of its first and last version. Values are
 * gathered in the nested Builder, whose fluent setters each overwrite one value and return the
 * same builder, so calls can be chained in any order. build() hands the builder to the private
 * constructor, which copies every value. The statistics object reuses the ID of its source, so a
 * set keyed by ID holds at most one statistics object per source.
 */
package org.valmerel.model.source;

import java.io.Serializable;

import org.valmerel.model.AbstractGenericObject;

/**
 * A value object used for storing statistics about a source.
 * 
 */
public final class SourceStatistics extends AbstractGenericObject {

	private static final long serialVersionUID = -4937167458181280403L;

	/**
	 * The source these figures describe; its ID is also this object's own ID.
	 */
	private Source source;
	
	private int numVersions;	
	
	private float avgNumConcepts;
	
	private float avgNumRelations;
	
	private String firstVersionName;
	
	private int numConceptsFirstVersion;
	
	private int numRelationsFirstVersion;
	
	private String lastVersionName;
	
	private int numConceptsLastVersion;
	
	private int numRelationsLastVersion;

	/**
	 * Values never set keep the defaults below: zero for every count and average, "N/A" for both
	 * version names.
	 */
	public static class Builder implements Serializable {
		private static final long serialVersionUID = 6008915981064164362L;
		
		/**
		 * Required and final; build() throws a NullPointerException if it is null, because the
		 * constructor reads its ID.
		 */
		private final Source source;
		
		private int numVersions = 0;	
		private float avgNumConcepts = 0;
		private float avgNumRelations = 0;
		private String firstVersionName = "N/A";
		private int numConceptsFirstVersion = 0;
		private int numRelationsFirstVersion = 0;
		private String lastVersionName = "N/A";
		private int numConceptsLastVersion = 0;
		private int numRelationsLastVersion = 0;

		public Builder(Source s) {
			source = s;
		}

		public Builder numberOfVersions(int n) {
			this.numVersions = n;
			return this;
		}

		public Builder averageNumberOfConcepts(float avgNum) {
			this.avgNumConcepts = avgNum;
			return this;
		}

		public Builder averageNumberOfRelations(float avgNum) {
			this.avgNumRelations = avgNum;
			return this;
		}

		public Builder firstVersionName(String name) {
			this.firstVersionName = name;
			return this;
		}

		public Builder numberOfConceptsInFirstVersion(int n) {
			this.numConceptsFirstVersion = n;
			return this;
		}

		public Builder numberOfRelationsInFirstVersion(int n) {
			this.numRelationsFirstVersion = n;
			return this;
		}
		
		public Builder lastVersionName(String name) {
			this.lastVersionName = name;
			return this;
		}

		public Builder numberOfConceptsInLastVersion(int n) {
			this.numConceptsLastVersion = n;
			return this;
		}

		public Builder numberOfRelationsInLastVersion(int n) {
			this.numRelationsLastVersion = n;
			return this;
		}
		
		public SourceStatistics build() {
			return new SourceStatistics(this);
		}
	}
	
	/**
	 * Constructor
	 * @param b the builder holding the statistics data
	 */
	private SourceStatistics(Builder b) {
		// Takes the ID from the source instead of a new one, so two statistics objects built for
		// the same source carry equal IDs and are keyed alike.
		super(b.source.getID());
		
		this.source = b.source;
		this.numVersions = b.numVersions;
		this.avgNumConcepts = b.avgNumConcepts;
		this.avgNumRelations = b.avgNumRelations;
		
		this.firstVersionName = b.firstVersionName;
		this.numConceptsFirstVersion = b.numConceptsFirstVersion;
		this.numRelationsFirstVersion = b.numRelationsFirstVersion;

		this.lastVersionName = b.lastVersionName;
		this.numConceptsLastVersion = b.numConceptsLastVersion;
		this.numRelationsLastVersion = b.numRelationsLastVersion;
	}

	/**
	 * @return source
	 */
	public Source getSource() {
		return source;
	}

	/**
	 * @return numVersions
	 */
	public int getNumberOfVersions() {
		return numVersions;
	}

	/**
	 * @return avgNumConcepts
	 */
	public float getAverageNumberOfConcepts() {
		return avgNumConcepts;
	}

	/**
	 * @return avgNumRelations
	 */
	public float getAverageNumberOfRelations() {
		return avgNumRelations;
	}

	/**
	 * @return firstVersionName
	 */
	public String getVersionOfFirstVersion() {
		// Returns the stored first-version name, which is "N/A" when the builder never set it.
		return firstVersionName;
	}

	/**
	 * @return numConceptsFirstVersion
	 */
	public int getNumberOfConceptsOfFirstVersion() {
		return numConceptsFirstVersion;
	}

	/**
	 * @return numRelationsFirstVersion
	 */
	public int getNumberOfRelationsOfFirstVersion() {
		return numRelationsFirstVersion;
	}

	/**
	 * @return lastVersionName
	 */
	public String getVersionOfLastVersion() {
		return lastVersionName;
	}

	/**
	 * @return numConceptsLastVersion
	 */
	public int getNumberOfConceptsOfLastVersion() {
		return numConceptsLastVersion;
	}

	/**
	 * @return numRelationsLastVersion
	 */
	public int getNumberOfRelationsOfLastVersion() {
		return numRelationsLastVersion;
	}
	
}
