/*
 * Records change counts between a from and a to source version: added, deleted, fused and
 * to-obsolete objects. The nested Builder takes both versions up front, and its fluent setters
 * each overwrite a single count before build() copies everything into the new object. Unlike the
 * statistics classes it carries no ID of its own.
 */
package org.valmerel.model.source;

import java.io.Serializable;

/**
 * A value object for storing evolution information concerning two versions of the same source.
 * 
 */
public class SourceVersionEvolution implements Serializable {

	private static final long serialVersionUID = -114255458319264179L;

	private SourceVersion fromSourceVersion;
	
	private SourceVersion toSourceVersion;
	
	private int numAddedObjects;
	
	private int numDeletedObjects;
	
	private int numFusedObjects;
	
	private int numToObsoleteObjects;
	
	/**
	 * Counts left unset stay zero, so an evolution built from only the two versions reports no
	 * changes.
	 */
	public static class Builder implements Serializable {
		private static final long serialVersionUID = 6035248902488264586L;
		
		private final SourceVersion fromVersion;
		private final SourceVersion toVersion;
		
		private int numAddedObjects = 0;
		private int numDeletedObjects = 0;
		private int numFusedObjects = 0;
		private int numToObsoleteObjects = 0;

		/**
		 * Both versions are stored as given, without any check; the counts may then be set in any
		 * order.
		 */
		public Builder(SourceVersion from, SourceVersion to) {
			this.fromVersion = from;
			this.toVersion = to;
		}

		
		public Builder numberOfAddedObjects(int n) {
			this.numAddedObjects = n;
			return this;
		}

		public Builder numberOfDeletedObjects(int n) {
			this.numDeletedObjects = n;
			return this;
		}

		public Builder numberOfFusedObjects(int n) {
			this.numFusedObjects = n;
			return this;
		}

		public Builder numberOfToObsoleteObjects(int n) {
			this.numToObsoleteObjects = n;
			return this;
		}

		public SourceVersionEvolution build() {
			return new SourceVersionEvolution(this);
		}
	}
	
	
	/**
	 * Constructor
	 * @param b the builder holding the evolution data
	 */
	public SourceVersionEvolution(Builder b) {
		// The ints are copied by value, so later setter calls on the same builder do not alter an
		// object already built.
		this.fromSourceVersion = b.fromVersion;
		this.toSourceVersion = b.toVersion;
		this.numAddedObjects = b.numAddedObjects;
		this.numDeletedObjects = b.numDeletedObjects;
		this.numFusedObjects = b.numFusedObjects;
		this.numToObsoleteObjects = b.numToObsoleteObjects;
	}
	
	/**
	 * @return fromVersion
	 */
	public SourceVersion getFromSourceVersion() {
		return fromSourceVersion;
	}

	/**
	 * @return toVersion
	 */
	public SourceVersion getToSourceVersion() {
		return toSourceVersion;
	}

	/**
	 * @return numAddedObjects
	 */
	public int getNumberOfAddedObjects() {
		return numAddedObjects;
	}

	/**
	 * @return numDeletedObjects
	 */
	public int getNumberOfDeletedObjects() {
		return numDeletedObjects;
	}
	
	/**
	 * @return numFusedObjects
	 */
	public int getNumberOfFusedObjects() {
		return numFusedObjects;
	}

	/**
	 * @return numToObsoleteObjects
	 */
	public int getNumberOfToObsoleteObjects() {
		return numToObsoleteObjects;
	}
	
}
