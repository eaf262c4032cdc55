package org.valmerel.filter.filter;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.NoSuchElementException;
import java.util.Set;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;

/**
 * Selects a 1:1 allocation based on an approximation of an allocation
 * that has the maximal values for the sum of correspondence weights.
 *  
 */
public final class MaxTotalConfidenceFilter implements Filter {

	/**
	 * Simple container class for candidate sets regarding a specific domain object
	 */
	private class ObjCandidates {
		private int  objID;
		private Set<Integer> candidateSet;
		private boolean isPrimaryDomainObj;
		private float confidence;

		public ObjCandidates(int objID, boolean isPrimaryDomainObj) {
			this.objID = objID;
			// Uses a fastutil int set; the candidate IDs stored are counterpart object IDs on the
			// other side of the mapping.
			this.candidateSet = new IntOpenHashSet();
			this.confidence = 0;
			this.isPrimaryDomainObj = isPrimaryDomainObj;
		}

		public int getObjID() {
			return objID;
		}

		public Set<Integer> getCandidates() {
			return candidateSet;
		}

		public void addCandidate(int candidate) {
			candidateSet.add(candidate);
		}

		public void clearCandidates() {
			candidateSet.clear();
		}

		public float getConfidence() {
			return confidence;
		}

		public void setConfidence(float confidence) {
			this.confidence = confidence;
		}

		public boolean isPrimaryDomainObj() {
			return isPrimaryDomainObj;
		}
	}

	////////////////
	private float maxTotalConfidence;                // max. total confidence level for greedy result
	private ObjCorrespondenceSet result;             // result correspondence set (greedy)
	private ObjCorrespondenceSet tmpCorrespondences; // temporal correspondence set during execution
	////////////////

	@Override
	public ObjCorrespondenceSet filter(ObjCorrespondenceSet objCorrs) throws WrongSourceException {

		// init max total confidence level
		maxTotalConfidence = 0;
		// init result set
		result = new ObjCorrespondenceSet();

		// domain and range object IDs of entire correspondence set
		Set<Integer> domainObjIDs = objCorrs.getDomainObjIds();
		// Only IDs that occur in some correspondence are considered; unmatched objects never enter
		// the search.
		Set<Integer> rangeObjIDs = objCorrs.getRangeObjIds();

		/**
		 * Temporal clones for keeping track of
		 * unmatched domain/range objects.
		 */
		Set<Integer> freeDomainObjIDs =  new IntOpenHashSet(domainObjIDs);
		Set<Integer> freeRangeObjIDs =  new IntOpenHashSet(rangeObjIDs);

		float totalConfidence = 0;

		/** 
		 * Let include loop over smaller set of domain and range objects
		 * for better performance.
		 */
		boolean isDomain = domainObjIDs.size() <= rangeObjIDs.size();
		
		// start processing by iterating over selected objects
		for (Integer objID: (isDomain ? domainObjIDs : rangeObjIDs)) {
			
			// temporal set including intermediate correspondence set
			tmpCorrespondences = new ObjCorrespondenceSet();
			// stays -1 if the object has no free candidate
			int candidateObjID = -1;
			
			// update free object IDs
			if (isDomain)
				freeDomainObjIDs.remove(objID);
			else 
				freeRangeObjIDs.remove(objID);

			/**
			 * Check candidates for current domain/range object
			 * available by OR-operated check of probed candidate objects.
			 * Let get list of available candidates with initially
			 * equal confidence for starting point.
			 */
			ObjCandidates initialCandidateSet = 
				searchObjCandidates(objCorrs, objID, 
							(isDomain ? freeRangeObjIDs :  freeDomainObjIDs),
							isDomain);

			// Starts from the best direct confidence of the current object; each candidate's probe
			// returns the total of its trial, this confidence included.
			totalConfidence = initialCandidateSet.getConfidence();
			// pairs of the best candidate's probe
			ObjCorrespondenceSet trialCorrespondences = tmpCorrespondences;

			// Each tied best candidate is tried in turn: removed, probed recursively, then
			// restored; the objects its probe paired stay taken for the next candidates.
			for (int candidateID: initialCandidateSet.getCandidates()) {

				// deactivate candidate object in free set
				if (isDomain)
					freeRangeObjIDs.remove(candidateID);
				else 
					freeDomainObjIDs.remove(candidateID);

				// each probe collects its pairs in a fresh set
				tmpCorrespondences = new ObjCorrespondenceSet();
				// update confidence by making probe step
				float confidence = probeCandidates(objCorrs, freeDomainObjIDs,
												   freeRangeObjIDs, initialCandidateSet.getConfidence());

				// re-activate candidate object in free set
				if (isDomain)
					freeRangeObjIDs.add(candidateID);
				else 
					freeDomainObjIDs.add(candidateID);

				// switch to candidate object with higher confidence level
				if (candidateObjID == -1 || totalConfidence <= confidence) {
					// The first candidate is always accepted; a later one when its trial reaches
					// at least the best total so far, so later ties win over earlier ones.
					candidateObjID = candidateID;
					totalConfidence = confidence;
					trialCorrespondences = tmpCorrespondences;
				}
			}
			tmpCorrespondences = trialCorrespondences;
			
			// an object without a free candidate gives no trial set
			if (candidateObjID == -1)
				continue;

			// add correspondence of current object and selected candidate
			if (isDomain)
				tmpCorrespondences.addCorrespondence(objCorrs.getCorrespondence(objID, candidateObjID));
			else
				tmpCorrespondences.addCorrespondence(objCorrs.getCorrespondence(candidateObjID, objID));

			// update correspondence set, if total confidence has increased
			if (maxTotalConfidence < totalConfidence) {
				// update correspondence set for return and set new maximal confidence value				
				maxTotalConfidence =  totalConfidence;
				// Only the best object's trial set is kept; each trial set is freshly allocated,
				// so stored results are not overwritten later.
				result = tmpCorrespondences;
			}
		}

		// return greedy result
		return result;
	}


	/**
	 * Recursively pairs the best remaining free object with each of its tied best candidates and
	 * returns the accumulated confidence of the best branch, the given total included. The objects
	 * paired in any branch stay removed from the free sets; tmpCorrespondences is left holding the
	 * pairs of the best branch.
	 */
	private float probeCandidates(ObjCorrespondenceSet objCorrs, 
							Set<Integer> freeDomainObjIDs, Set<Integer> freeRangeObjIDs,
							float totalConfidence) 
	throws WrongSourceException, NoSuchElementException {

		// return the total reached so far, if no more probing is possible
		if (   (freeDomainObjIDs.size()==0)
			|| (freeRangeObjIDs.size()==0) ) {
			// An exhausted side ends the recursion with no added confidence.
			return totalConfidence;
		}

		// Stays -1 if the candidate set is empty, for example when no free pair has a
		// correspondence.
		int candidateIDWithMaxConfidence = -1;
		float maxConfidence = 0;
		// pairs of the best candidate's branch
		ObjCorrespondenceSet branchCorrespondences = tmpCorrespondences;

		// search for next candidate set
		ObjCandidates candidateSet = searchCandidates(objCorrs, freeDomainObjIDs, freeRangeObjIDs);
		// From here totalConfidence includes this level's best confidence, and deeper calls
		// inherit the raised value.
		totalConfidence += candidateSet.getConfidence();

		// update available candidates regarding next candidate object to be probed
		if (candidateSet.isPrimaryDomainObj())
			freeDomainObjIDs.remove(candidateSet.getObjID());
		else 
			freeRangeObjIDs.remove(candidateSet.getObjID());

		// search candidates with maximal confidence
		for (int candidateID: candidateSet.getCandidates()) {

			// deactivate candidate object in free set
			if (candidateSet.isPrimaryDomainObj())
				freeRangeObjIDs.remove(candidateID);
			else 
				freeDomainObjIDs.remove(candidateID);


			// each branch collects its pairs in a fresh set
			tmpCorrespondences = new ObjCorrespondenceSet();
			// Recursion depth is bounded by the number of free objects, because each level removes
			// at least one object.
			float conf = 
				probeCandidates(objCorrs, freeDomainObjIDs, freeRangeObjIDs,
								totalConfidence);

			// re-activate candidate object in free set
			if (candidateSet.isPrimaryDomainObj())
				freeRangeObjIDs.add(candidateID);
			else 
				freeDomainObjIDs.add(candidateID);

			// compare current confidence level with maximal reached so far; conf includes
			// totalConfidence
			if (maxConfidence <= conf) {
				// Ties keep the later candidate, matching the outer loop's rule.
				maxConfidence = conf;
				candidateIDWithMaxConfidence =  candidateID; 
				branchCorrespondences = tmpCorrespondences;
			}
		}
		// keep only the pairs of the best branch
		tmpCorrespondences = branchCorrespondences;

		// no free pair has a correspondence: the object stays unpaired, and free for later probes
		if (candidateIDWithMaxConfidence == -1) {
			if (candidateSet.isPrimaryDomainObj())
				freeDomainObjIDs.add(candidateSet.getObjID());
			else 
				freeRangeObjIDs.add(candidateSet.getObjID());
			return totalConfidence;
		}

		// deactivate available candidates from being selected in future selection processes
		if (candidateSet.isPrimaryDomainObj()) {
			// The chosen counterpart stays removed from the caller's free set after return, unlike
			// the probed ones that were restored.
			freeRangeObjIDs.remove(candidateIDWithMaxConfidence);
			tmpCorrespondences.addCorrespondence(objCorrs.getCorrespondence(
												 candidateSet.getObjID(),
												 candidateIDWithMaxConfidence));
		}
		else {
			freeDomainObjIDs.remove(candidateIDWithMaxConfidence);
			tmpCorrespondences.addCorrespondence(objCorrs.getCorrespondence(
						 					     candidateIDWithMaxConfidence,
												 candidateSet.getObjID()));
		}
		
		// the best branch's total, deeper levels included
		return maxConfidence;
	}


	/**
	 * Returns the free object on the smaller side whose best correspondence confidence is highest;
	 * the first seen wins ties. Returns null if the iterated set is empty.
	 */
	private ObjCandidates searchCandidates(ObjCorrespondenceSet objCorrs, 
								 					   Set<Integer> freeDomainObjIDs, Set<Integer> freeRangeObjIDs) 
	throws WrongSourceException {

		/** 
		 * Let loop over smaller set of domain and range objects
		 * for better performance.
		 */
		boolean isDomain = freeDomainObjIDs.size() <= freeRangeObjIDs.size();

		ObjCandidates candidateSet = null;

		// process selected set of objects
		for (Integer objID: (isDomain ? freeDomainObjIDs : freeRangeObjIDs)) {

			// search candidates of current object
			ObjCandidates set = searchObjCandidates(objCorrs, objID, 
												   (isDomain ? freeRangeObjIDs :  freeDomainObjIDs),
						  							isDomain);

			// init or update global candidate set
			if (candidateSet == null) {
				candidateSet =  set;
			}
			else {
				// Strict comparison keeps the earliest object on equal confidence.
				if (candidateSet.getConfidence() < set.getConfidence())
					candidateSet =  set;
			}
		}

		return candidateSet;
	}


	/**
	 * Collects every counterpart among candidateObjIDs that shares the highest confidence with
	 * objID. With no match, the set is empty and the confidence stays 0.
	 */
	private ObjCandidates searchObjCandidates(ObjCorrespondenceSet objCorrs, int objID, 
										Set<Integer> candidateObjIDs, boolean isDomain) 
	throws WrongSourceException {

		ObjCandidates candidateSet = new ObjCandidates(objID, isDomain);

		// check for each candidate object if corresponding correspondence exists
		for (ObjCorrespondence objCorr: (isDomain ? objCorrs.filterByDomainObj(objID).getCollection() 
												  : objCorrs.filterByRangeObj(objID).getCollection())) {

			// check if correspondences has a candidate as second object
			if (candidateObjIDs.contains(isDomain ? objCorr.getRangeObjID() : objCorr.getDomainObjID())) {

				/**
				 * if current candidate has higher confidence level than recognized
				 * currently, then update candidate set.
				 * if current candidate has lower confidence level, then continue,
				 * and if equal confidence levels, then add candidate to list of
				 * best candidates
				 */
				if (candidateSet.getConfidence() <= objCorr.getConfidence()) {
					// reset candidate set and store higher confidence level
					if (candidateSet.getConfidence() < objCorr.getConfidence()) {
						// A strictly higher confidence drops the earlier, weaker ties.
						candidateSet.clearCandidates();
						candidateSet.setConfidence(objCorr.getConfidence());
					}

					// Confidences of 0 are also admitted, because the starting level is 0.
					candidateSet.addCandidate(isDomain ? 
											  objCorr.getRangeObjID() : objCorr.getDomainObjID());
				}
			}
		}
		return candidateSet;
	}

}
