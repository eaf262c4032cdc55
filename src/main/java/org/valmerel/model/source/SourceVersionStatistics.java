package org.valmerel.model.source;

import java.io.Serializable;

import org.valmerel.model.AbstractGenericObject;

/**
 * A value object used for storing statistics about a source version: its numbers of objects
 * and relationships.
 * 
 */
public final class SourceVersionStatistics extends AbstractGenericObject {

	private static final long serialVersionUID = -1758935404512694012L;

	/**
	 * The statistics take the id of their source version, so a statistics set is keyed by
	 * version id.
	 */
	private SourceVersion sourceVersion;

	private int numObjects;

	private int numRelations;

	/**
	 * Builder of the statistics of one source version.
	 */
	public static class Builder implements Serializable {
		private static final long serialVersionUID = 2930576311627948873L;

		private final SourceVersion sourceVersion;

		/**
		 * Counts default to 0 when the builder setters are not called.
		 */
		private int numObjects = 0;
		private int numRelations = 0;

		/**
		 * @param v the source version the statistics belong to
		 */
		public Builder(SourceVersion v) {
			this.sourceVersion = v;
		}

		/** @param n number of objects @return this builder */
		public Builder numberOfObjects(int n) {
			// Counts are stored as given, and negative values are not rejected.
			this.numObjects = n;
			return this;
		}

		/** @param n number of relationships @return this builder */
		public Builder numberOfRelations(int n) {
			this.numRelations = n;
			return this;
		}

		/** @return new source version statistics */
		public SourceVersionStatistics build() {
			return new SourceVersionStatistics(this);
		}
	}

	/**
	 * Constructor
	 * @param b the builder holding the statistics data
	 */
	private SourceVersionStatistics(Builder b) {
		// The statistics take the ID of their version, so statistics of one version share a key in
		// a set. A builder made with a null version fails here with a NullPointerException, not in
		// the Builder constructor.
		super(b.sourceVersion.getID());
		this.sourceVersion = b.sourceVersion;
		this.numObjects = b.numObjects;
		this.numRelations = b.numRelations;
	}

	/**
	 * @return the source version
	 */
	public SourceVersion getSourceVersion() {
		return sourceVersion;
	}

	/**
	 * @return number of objects of the source version
	 */
	public int getNumberOfObjects() {
		return numObjects;
	}

	/**
	 * @return number of relationships of the source version
	 */
	public int getNumberOfRelations() {
		return numRelations;
	}
}
