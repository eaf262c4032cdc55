package org.valmerel.model.stability;

import java.io.Serializable;

/**
 * This class represents the stability of the specific correspondence between two objects. It only holds the
 * summarized information of one kind of stability analysis, identified by the analysis id and name.
 *
 * The correspondence refers to a domain and a range object, given by their identifiers and accession numbers.
 *
 * The stability values are provided by {@link #getStabWMValue()} and {@link #getStabAvgValue()}.
 *
 * @see StabilityAnalysis
 *
 */
public final class CorrespondenceStability implements Serializable {

	private static final long serialVersionUID = 2744415520557745778L;

	private int domainObjID;
	private int rangeObjID;

	private int analysisID;
	private String analysisName;

	private String domainAcc;
	private String rangeAcc;

	private float lastConfidence;
	private float stabAvgValue;
	private float stabWMValue;

	/**
	 * Copies every builder field, so any value the caller did not set keeps the builder default:
	 * "N/A" for the strings and 0.0f for the floats.
	 */
	private CorrespondenceStability(final Builder builder){
		this.domainObjID = builder.domainObjID;
		this.rangeObjID = builder.rangeObjID;
		this.analysisID = builder.analysisID;
		this.lastConfidence = builder.lastConfidence;
		this.stabAvgValue = builder.stabAvgValue;
		this.stabWMValue = builder.stabWMValue;
		this.domainAcc = builder.domainAcc;
		this.rangeAcc = builder.rangeAcc;
		this.analysisName = builder.analysisName;
	}

	/**
	 * @return the domainObjID
	 */
	public int getDomainObjID() {
		return domainObjID;
	}
	/**
	 * @return the rangeObjID
	 */
	public int getRangeObjID() {
		return rangeObjID;
	}
	/**
	 * @return the analysisID
	 */
	public int getAnalysisID() {
		return analysisID;
	}
	/**
	 * @return the analysisName
	 */
	public String getAnalysisName() {
		return analysisName;
	}
	/**
	 * @return the lastConfidence
	 */
	public float getLastConfidence() {
		return lastConfidence;
	}
	/**
	 * @return the stabAvgValue
	 */
	public float getStabAvgValue() {
		return stabAvgValue;
	}
	/**
	 * @return the stabWMValue
	 */
	public float getStabWMValue() {
		return stabWMValue;
	}
	/**
	 * @return the domainAcc
	 */
	public String getDomainAccessionNumber() {
		return domainAcc;
	}
	/**
	 * @return the rangeAcc
	 */
	public String getRangeAccessionNumber() {
		return rangeAcc;
	}

	/**
	 * Checks whether this correspondence stability belongs to the given stability analysis.
	 *
	 * @return true in case the given analysis id matches the one used in this correspondence, and false otherwise.
	 */
	public boolean isReferencedTo(int analysisId){
		// Only the analysis ID is compared. The analysis name plays no part, so two stabilities
		// with equal IDs but different names count as the same analysis.
		if(this.analysisID == analysisId){
			return true;
		}
		return false;
	}

	/**
	 * The domain, range and analysis IDs are fixed when the builder is created. Everything else is
	 * optional, and each setter can be called again to overwrite its value.
	 */
	public static class Builder implements Serializable{

		private static final long serialVersionUID = -7166266878349100635L;

		private final int domainObjID;
		private final int rangeObjID;
		private final int analysisID;

		private String domainAcc = "N/A";
		private String rangeAcc = "N/A";
		private String analysisName = "N/A";

		private float lastConfidence = 0.0f;
		private float stabAvgValue = 0.0f;
		private float stabWMValue = 0.0f;

		public Builder(int dId, int rId, int analysisId){
			this.domainObjID = dId;
			this.rangeObjID = rId;
			this.analysisID = analysisId;
		}

		public Builder analysisName(String name){
			this.analysisName = name;
			return this;
		}

		public Builder domainAccession(String dAcc){
			this.domainAcc = dAcc;
			return this;
		}

		public Builder rangeAccession(String rAcc){
			this.rangeAcc = rAcc;
			return this;
		}

		public Builder lastConfidence(float conf){
			this.lastConfidence = conf;
			return this;
		}

		public Builder stabAvgValue(float stabAvg){
			this.stabAvgValue = stabAvg;
			return this;
		}

		public Builder stabWMValue(float stabWM){
			this.stabWMValue = stabWM;
			return this;
		}

		/**
		 * Each call creates a new instance from the builder's current values, so one builder can
		 * produce several stabilities that differ only in what was changed between calls.
		 */
		public CorrespondenceStability build(){
			return new CorrespondenceStability(this);
		}

	}
}
