/*
 * Keeps an ordered list of correspondence stabilities that all come from one stability analysis,
 * and the first element added fixes which analysis that is. Entries go in through
 * addCorrespondenceStab, which enforces that rule. They can then be looked up by their pair of
 * accession numbers, or filtered by inclusive ranges of confidence, average stability or WM
 * stability. Each filter returns a fresh set built through the same checked add.
 */
package org.valmerel.model.stability;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.NoSuchElementException;

import org.valmerel.exceptions.WrongSourceException;

public  class CorrespondenceStabilitySet implements Serializable{

	private static final long serialVersionUID = 4124611068568030144L;

	private ArrayList<CorrespondenceStability> correspondenceStabilityList = new ArrayList<CorrespondenceStability>();

	public void addCorrespondenceStab(CorrespondenceStability corrStab) throws WrongSourceException{

		// Without this check a null first element would be stored, and the analysis lookup in
		// every later add would then fail on it.
		if(corrStab == null){
			throw new NullPointerException("Could not resolve the correspondence stability that should be added.");
		}

		// all stabilities in the set must belong to the same analysis
		if(this.size() == 0){
			this.correspondenceStabilityList.add(corrStab);
		}
		else{
			// The first stored element stands for the whole set: a stability whose analysis id
			// differs from it is refused, so the list never mixes analyses.
			if(!corrStab.isReferencedTo(this.getCollection().iterator().next().getAnalysisID())){
				throw new WrongSourceException("the stability that belong to different analysis could not be added together.");
			}

			this.correspondenceStabilityList.add(corrStab);
		}
	}

	public CorrespondenceStability getCorrespondenceStab(String domainObjAccession, String rangeObjAccession) throws NoSuchElementException{

		// placeholder with domain id 0 marks "not found"
		CorrespondenceStability corrStab = new CorrespondenceStability.Builder(0, 0, this.getCollection().iterator().next().getAnalysisID()).build();
		// Accessions are compared ignoring case, and the first matching pair wins. On an empty
		// set, the iterator().next() call above already throws NoSuchElementException before this
		// loop runs.
		for (CorrespondenceStability tempCorrStab : this.getCollection()) {

			if(tempCorrStab.getDomainAccessionNumber().equalsIgnoreCase(domainObjAccession) &&
			   tempCorrStab.getRangeAccessionNumber().equalsIgnoreCase(rangeObjAccession)){
				corrStab = tempCorrStab;
				break;
			}
		}
		if(corrStab.getDomainObjID() == 0){
			throw new NoSuchElementException("Could not find object CorrespondenceStability using the '" + domainObjAccession + "' and '" + rangeObjAccession + "'.");
		}
		return corrStab;
	}

	public CorrespondenceStabilitySet getCorrespondenceStabsWithConfidence(float minConfidence, float maxConfidence) throws WrongSourceException {

		CorrespondenceStabilitySet set = new CorrespondenceStabilitySet();

		for (CorrespondenceStability corrStab : this.correspondenceStabilityList) {
			// Both bounds are inclusive: with min 0.5 and max 0.8, confidences 0.5 and 0.8 are
			// kept and 0.81 is not. The analysis check inside the add passes for entries that came
			// in through addCorrespondenceStab.
			if(corrStab.getLastConfidence()>= minConfidence  && corrStab.getLastConfidence() <= maxConfidence){
				set.addCorrespondenceStab(corrStab);
			}
		}
		return set;

	}

	public CorrespondenceStabilitySet getCorrespondenceStabsWithStabAvg(float minStabAvg, float maxStabAvg) throws WrongSourceException{

		CorrespondenceStabilitySet set = new CorrespondenceStabilitySet();

		//check the values
		for (CorrespondenceStability corrStab : this.correspondenceStabilityList) {
			// Uses the same inclusive range test as the confidence filter, applied here to the
			// average stability.
			if(corrStab.getStabAvgValue()>= minStabAvg && corrStab.getStabAvgValue() <= maxStabAvg){
				set.addCorrespondenceStab(corrStab);
			}
		}
		return set;
	}


	public CorrespondenceStabilitySet getCorrespondenceStabsWithStabWM(float minStabWM, float maxStabWM) throws WrongSourceException{

		CorrespondenceStabilitySet corrStabs = new CorrespondenceStabilitySet();

		//check the values
		for (CorrespondenceStability corrStab : this.correspondenceStabilityList) {
			if(corrStab.getStabWMValue()>= minStabWM && corrStab.getStabWMValue() <= maxStabWM){
				corrStabs.addCorrespondenceStab(corrStab);
			}
		}
		return corrStabs;
	}

	/**
	 * Returns the backing list itself, not a copy, so changes made through it go straight into
	 * this set without the analysis check.
	 */
	public ArrayList<CorrespondenceStability> getCollection() {
		return this.correspondenceStabilityList;
	}

	public int size() {
		return this.correspondenceStabilityList.size();
	}

	/**
	 * After clearing, the next add fixes a new analysis for the set.
	 */
	public void clear() {
		this.correspondenceStabilityList.clear();
	}

}
