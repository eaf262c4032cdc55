package org.valmerel.model.mapping;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * This class represents a correspondence between a domain object and a range object, given by
 * their IDs, logical source IDs and accession numbers. It carries a confidence, a support (the
 * number of occurrences), the number of user checks and a correspondence type. A correspondence
 * is identified by its pair of domain and range object IDs.
 * <p>
 * The confidence can be changed afterwards ({@link #resetConfidence(float)}), and the IDs of the
 * domain and range source versions the correspondence is valid in accumulate.
 */
public final class ObjCorrespondence implements Serializable {

	/**
	 * Changing this value makes correspondences serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 4913862907310218542L;

	private final int domainObjID;
	private final int domainLdsID;
	private final int rangeObjID;
	private final int rangeLdsID;

	private final String domainAcc;
	private final String rangeAcc;

	/**
	 * This is the only field that can change after build, through resetConfidence. Neither equals
	 * nor hashCode reads it, so changing it does not move the correspondence within a hash-based
	 * collection.
	 */
	private float confidence;
	private final int support;
	private final int numberOfChecks;

	private final String typeName;
	private final String typeDescription;

	/**
	 * These are insertion-ordered sets, so adding an ID that is already held does nothing. They
	 * are not part of equals or hashCode.
	 */
	private final Set<Integer> domainSourceVersionIDs;
	private final Set<Integer> rangeSourceVersionIDs;

	/**
	 * Copies the builder's values; the source version ID sets start empty.
	 */
	private ObjCorrespondence(Builder b) {
		this.domainObjID = b.domainObjID;
		this.domainLdsID = b.domainLdsID;
		this.rangeObjID = b.rangeObjID;
		this.rangeLdsID = b.rangeLdsID;
		this.domainAcc = b.domainAcc;
		this.rangeAcc = b.rangeAcc;
		this.confidence = b.confidence;
		this.support = b.support;
		this.numberOfChecks = b.numberOfChecks;
		this.typeName = b.typeName;
		this.typeDescription = b.typeDescription;
		// Each built correspondence gets its own empty sets. Two correspondences built from one
		// builder therefore never share version IDs.
		this.domainSourceVersionIDs = new LinkedHashSet<Integer>();
		this.rangeSourceVersionIDs = new LinkedHashSet<Integer>();
	}

	/**
	 * @return the ID of the domain object
	 */
	public int getDomainObjID() {
		return domainObjID;
	}

	/**
	 * @return the ID of the logical source of the domain object
	 */
	public int getDomainLdsID() {
		return domainLdsID;
	}

	/**
	 * @return the ID of the range object
	 */
	public int getRangeObjID() {
		return rangeObjID;
	}

	/**
	 * @return the ID of the logical source of the range object
	 */
	public int getRangeLdsID() {
		return rangeLdsID;
	}

	/**
	 * @return the accession number of the domain object
	 */
	public String getDomainAccessionNumber() {
		return domainAcc;
	}

	/**
	 * @return the accession number of the range object
	 */
	public String getRangeAccessionNumber() {
		return rangeAcc;
	}

	/**
	 * @return the confidence of the correspondence
	 */
	public float getConfidence() {
		return confidence;
	}

	/**
	 * Replaces the confidence of the correspondence
	 * @param confidence the new confidence
	 */
	public void resetConfidence(float confidence) {
		this.confidence = confidence;
	}

	/**
	 * @return the support, the number of occurrences of the correspondence
	 */
	public int getSupport() {
		return support;
	}

	/**
	 * @return the number of user checks
	 */
	public int getNumberOfChecks() {
		return numberOfChecks;
	}

	/**
	 * @return the name of the correspondence type
	 */
	public String getCorrespondenceTypeName() {
		return typeName;
	}

	/**
	 * @return the description of the correspondence type
	 */
	public String getCorrespondenceTypeDescription() {
		return typeDescription;
	}

	/**
	 * Adds the ID of a domain source version the correspondence is valid in
	 * @param id the source version ID
	 */
	public void addDomainSourceVersionID(int id) {
		this.domainSourceVersionIDs.add(id);
	}

	/**
	 * Adds the ID of a range source version the correspondence is valid in
	 * @param id the source version ID
	 */
	public void addRangeSourceVersionID(int id) {
		this.rangeSourceVersionIDs.add(id);
	}

	/**
	 * @return the IDs of the domain source versions (the live set)
	 */
	public Set<Integer> getDomainSourceVersionIDs() {
		return domainSourceVersionIDs;
	}

	/**
	 * @return the IDs of the range source versions (the live set)
	 */
	public Set<Integer> getRangeSourceVersionIDs() {
		return rangeSourceVersionIDs;
	}

	/**
	 * Two correspondences are equal if they join the same domain and range objects.
	 */
	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false without a separate check.
		if (!(o instanceof ObjCorrespondence))
			return false;
		ObjCorrespondence c = (ObjCorrespondence)o;
		// Only the two object IDs count. Two correspondences of the same pair are equal even if
		// their confidence, type or accession numbers differ.
		return c.getDomainObjID() == this.domainObjID && c.getRangeObjID() == this.rangeObjID;
	}

	/**
	 * Computes the hash code from the domain and range object IDs.
	 */
	@Override
	public int hashCode() {
		// This uses the same two fields as equals. Example: domain 5 and range 7 give 31 * (527 +
		// 5) + 7 = 16499.
		return 31 * (17 * 31 + this.domainObjID) + this.rangeObjID;
	}

	/**
	 * Returns a string such as "GO:1 (5) - GO:2 (7) [0.8]".
	 */
	@Override
	public String toString() {
		return domainAcc + " (" + domainObjID + ") - " + rangeAcc + " (" + rangeObjID + ") [" + confidence + "]";
	}

	/**
	 * The domain and range object and source IDs are fixed when the builder is created. Unset
	 * strings read "N/A" (a type name the repository knows) and unset numbers 0.
	 */
	public static class Builder implements Serializable {

		private static final long serialVersionUID = -2231594779357040113L;

		private final int domainObjID;
		private final int domainLdsID;
		private final int rangeObjID;
		private final int rangeLdsID;

		private String domainAcc = "N/A";
		private String rangeAcc = "N/A";
		private float confidence = 0.0f;
		private int support = 0;
		private int numberOfChecks = 0;
		private String typeName = "N/A";
		private String typeDescription = "N/A";

		/**
		 * Constructor
		 * @param domainObjID the ID of the domain object
		 * @param domainLdsID the ID of the logical source of the domain object
		 * @param rangeObjID the ID of the range object
		 * @param rangeLdsID the ID of the logical source of the range object
		 */
		public Builder(int domainObjID, int domainLdsID, int rangeObjID, int rangeLdsID) {
			// The IDs are not checked here. The logical source IDs later decide which
			// ObjCorrespondenceSet accepts the correspondence.
			this.domainObjID = domainObjID;
			this.domainLdsID = domainLdsID;
			this.rangeObjID = rangeObjID;
			this.rangeLdsID = rangeLdsID;
		}

		/**
		 * @param acc the accession number of the domain object
		 * @return this builder
		 */
		public Builder domainAccessionNumber(String acc) {
			// There is no null check. A null accession number is stored and shows as "null" in
			// toString.
			this.domainAcc = acc;
			return this;
		}

		/**
		 * @param acc the accession number of the range object
		 * @return this builder
		 */
		public Builder rangeAccessionNumber(String acc) {
			this.rangeAcc = acc;
			return this;
		}

		/**
		 * @param conf the confidence
		 * @return this builder
		 */
		public Builder confidence(float conf) {
			this.confidence = conf;
			return this;
		}

		/**
		 * @param sup the support
		 * @return this builder
		 */
		public Builder support(int sup) {
			this.support = sup;
			return this;
		}

		/**
		 * @param n the number of user checks
		 * @return this builder
		 */
		public Builder numberOfUserChecks(int n) {
			this.numberOfChecks = n;
			return this;
		}

		/**
		 * @param name the name of the correspondence type
		 * @return this builder
		 */
		public Builder typeName(String name) {
			this.typeName = name;
			return this;
		}

		/**
		 * @param descr the description of the correspondence type
		 * @return this builder
		 */
		public Builder typeDescription(String descr) {
			this.typeDescription = descr;
			return this;
		}

		/**
		 * @return a new correspondence with the builder's current values
		 */
		public ObjCorrespondence build() {
			// Each call builds a new correspondence from the current values, so the builder can be
			// changed and reused. Correspondences built earlier keep their values.
			return new ObjCorrespondence(this);
		}
	}
}
