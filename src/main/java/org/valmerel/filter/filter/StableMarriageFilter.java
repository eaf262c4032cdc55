package org.valmerel.filter.filter;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.util.math.CantorDecoder;

/**
 * Simple filter based on detecting stable marriages on
 * correspondence sets.
 *  
 */
public final class StableMarriageFilter implements Filter {

	/**
	 * For each object, maps it to its current set of best counterparts, with ties kept together.
	 */
	private Map<Integer, Set<Integer>> cMap;
	/**
	 * Holds the pairs that were rejected, keyed by a Cantor code of the (domain, range) pair in
	 * both passes.
	 */
	private Set<Long> rejectSet;

	@Override
	public ObjCorrespondenceSet filter(ObjCorrespondenceSet objCorrs)
	throws WrongSourceException
	{
		ObjCorrespondenceSet result = new ObjCorrespondenceSet();
		cMap = new HashMap<Integer, Set<Integer>>();
		// Rejections gathered in both passes are combined, so a pair survives only if it is not
		// beaten from either side.
		rejectSet = new HashSet<Long>();
		
		// seek local maximal confidence level for domain objects
		for (ObjCorrespondence cor: objCorrs.getCollection()) {
			probeCandidate(cor.getDomainObjID(), cor.getRangeObjID(), false, objCorrs);
		}
		
		// inverse detecting stable marriages by detecting maximal confidence levels for range objects
		cMap = new HashMap<Integer, Set<Integer>>();
		for (ObjCorrespondence cor: objCorrs.getCollection()) {
			probeCandidate(cor.getRangeObjID(), cor.getDomainObjID(), true, objCorrs);
		}
		
		// gather correspondences for complete result set
		for (ObjCorrespondence cor: objCorrs.getCollection()) {
			if (!rejectSet.contains(CantorDecoder.code(cor.getDomainObjID(), cor.getRangeObjID())))
				result.addCorrespondence(cor);
		}
		
		return result;
	}
	
	/**
	 * Compares a new counterpart with the current best set of objID: lower confidence is rejected,
	 * equal is added, and higher rejects the whole set and replaces it.
	 */
	private void probeCandidate(int objID, int candidateObjID, boolean isInverse, ObjCorrespondenceSet objCorrs) {
		Set<Integer> cList;
		
		if (cMap.containsKey(objID)) {
			cList = cMap.get(objID);
		} else {
			cList = new IntOpenHashSet();
		}
		
		if (!cList.isEmpty()) {
			ObjCorrespondence objCor = (isInverse ? objCorrs.getCorrespondence(candidateObjID, objID) : 
										objCorrs.getCorrespondence(objID, candidateObjID));
			int cmp = 0;
			for (int id: cList) {
				ObjCorrespondence cmpCor = (isInverse ? objCorrs.getCorrespondence(id, objID) : 
											objCorrs.getCorrespondence(objID, id));

				// Only the comparison against the last set member survives the loop; all members
				// share one confidence, so any member works.
				cmp = (objCor.getConfidence() == cmpCor.getConfidence() ? 0 : 
					   objCor.getConfidence() < cmpCor.getConfidence() ? -1 : 1);				
			}
			
			if (cmp==-1) {
				// extend reject list for current candidate correspondence
				rejectSet.add(isInverse ? CantorDecoder.code(candidateObjID, objID) : 
									 	  CantorDecoder.code(objID, candidateObjID));
			}
			else if (cmp==0) {
				// extend candidate list
				cList.add(candidateObjID);	
			}
			else {
				// update rejectlist for all active correspondences
				for (int id: cList)  {
					rejectSet.add(isInverse ? CantorDecoder.code(id, objID) : 
						  					  CantorDecoder.code(objID, id));
				}
				
				// reset candidate list with latest candidate
				cList =  new HashSet<Integer>();
				cList.add(candidateObjID);
			}
		} else {
			cList.add(candidateObjID);
		}
		
		// update candidate list in map
		cMap.put(objID, cList);
	}
}
