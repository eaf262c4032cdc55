package org.valmerel.match.matcher.optimized;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.match.matcher.AbstractMatcher;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.match.metrics.OptimizedSimilarityFunctions;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.string.StringDecomposer;

/**
 * Matcher that links objects sharing an identical attribute string, using a hash index instead of
 * comparing every pair; the initial-mapping variant falls back to similarity scoring.
 */
public class FastExactMatcher extends AbstractMatcher {

	@Override
	protected ObjCorrespondenceSet createMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.createMapping(s1.getAllObjects(),s2.getAllObjects());
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping (SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.createMappingUsingInitialMapping(s1.getAllObjects(),s2.getAllObjects());
	}
	
	@Override
	protected ObjCorrespondenceSet createMapping(ObjSet domain, ObjSet range) throws OperatorException {

		try {

			// the result
			ObjCorrespondenceSet result = new ObjCorrespondenceSet();

			// use a hash map keyed by the attribute string to quickly get exact matches
			HashMap<String, List<Set<Integer>>> exactMatches = new HashMap<String,List<Set<Integer>>>();
			List<String> domainObjStrings;
			Set<Integer> setDomain;
			Set<Integer> setRange;
			List<Set<Integer>> currentMatches;

			// loop over the domain
			for(Obj domainObj : domain) {
				domainObjStrings = super.getAttributeValues(domainObj,true);
				for(String domainObjString : domainObjStrings) {
					// Each index entry is a two-element list: index 0 holds domain IDs and index 1
					// range IDs that carry this exact string.
					if((currentMatches=exactMatches.get(domainObjString))==null) {
						// the string is not yet in the exactMatches map
						// -> add a vector holding a domain and an empty range set
						setDomain = new HashSet<Integer>();
						setRange = new HashSet<Integer>();
						// Using sets means an object listing the same string twice is recorded
						// once for that string.
						setDomain.add(domainObj.getID());
						currentMatches = new Vector<Set<Integer>>();
						currentMatches.add(setDomain);
						currentMatches.add(setRange);

						exactMatches.put(domainObjString,currentMatches);
					}
					else {
						// there is an entry for this name
						currentMatches.get(0).add(domainObj.getID());
					}
				}
			}

			// loop over the range
			List<String> rangeObjStrings;
			for(Obj rangeObj : range) {
				rangeObjStrings = super.getAttributeValues(rangeObj,false);
				for(String rangeObjString : rangeObjStrings) {
					// Range strings absent from the domain index are dropped, since they cannot
					// form an exact match.
					if((currentMatches=exactMatches.get(rangeObjString))!=null) {
						// there already is an entry in the domain set for this string entity
						// -> simply add the current rangeObject ID to the range set
						currentMatches.get(1).add(rangeObj.getID());
					}
				}
			}

			// now we have a hashmap with the matches
			// we use our usual way here to correlate the entries
			Set<Integer> domainObjIDs;
			Set<Integer> rangeObjIDs;
			// Strings seen only in the domain keep an empty range set and contribute no
			// correspondences.
			for(String exactString : exactMatches.keySet()) {

				// get the list containing the sets
				currentMatches = exactMatches.get(exactString);
				domainObjIDs = currentMatches.get(0);
				rangeObjIDs = currentMatches.get(1);

				// loop over all combinations (yes, it is a cross product)
				for(int domainObjID : domainObjIDs) {
					// Every domain ID is paired with every range ID for the string, e.g. 2 domain
					// and 3 range objects sharing it give 6 correspondences, each with confidence
					// 1.
					for(int rangeObjID : rangeObjIDs) {
						// Duplicate checking is disabled, so a pair sharing several identical
						// strings is added once per shared string.
						result = super.addCorrespondence(
								domain.getObj(domainObjID),
								range.getObj(rangeObjID),
								new MatchResult(1,1,"N/A"),result,false); // we do not check for duplicates since this should not happen
					}
				}
			}

			return result;
		} 
		catch (WrongSourceException e) {
			throw new OperatorException(e.getMessage());
		}
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(ObjSet domain, ObjSet range) throws OperatorException {

		try {

			List<Map<String,Integer>> domainAttrValues;
			List<Map<String,Integer>> rangeAttrValues;

			ObjCorrespondenceSet result = new ObjCorrespondenceSet();			
			// Same choice as the exact path avoids: iterate the initial correspondences when fewer
			// than domain*range pairs, else scan the cross product and skip pairs not in the
			// initial map.
			if(super.initialMap.size() < domain.size()*range.size()) {

				// option I - there are less init map corr than domain*range combinations
				for(ObjCorrespondence initCorr : super.initialMap.getCollection()) {
					// Initial correspondences referring to objects outside these sets are ignored.
					if(domain.contains(initCorr.getDomainObjID()) && range.contains(initCorr.getRangeObjID())) {

						Obj domainObj = domain.getObj(initCorr.getDomainObjID());
						Obj rangeObj = range.getObj(initCorr.getRangeObjID());

						// create domain strings
						domainAttrValues = this.createStringPortion(super.getAttributeValues(domainObj,true));

						// create range strings
						rangeAttrValues = this.createStringPortion(super.getAttributeValues(rangeObj,false));

						// compare the values
						result = super.addCorrespondence(domainObj,rangeObj,this.computeMatch(domainAttrValues,rangeAttrValues),result,true);
					}
				}
				return result;
			}
			else {
				// option II - go through domain*range combinations
				for(Obj domainObj : domain) {

					// create domain strings
					domainAttrValues = this.createStringPortion(super.getAttributeValues(domainObj,true));

					// loop over the range
					for(Obj rangeObj : range) {

						// double-check if there is an init correspondence
						if(!super.initialMap.containsCorrespondence(domainObj.getID(),rangeObj.getID())) continue;

						// create range strings
						rangeAttrValues = this.createStringPortion(super.getAttributeValues(rangeObj,false));

						// compare the values
						result = super.addCorrespondence(domainObj,rangeObj,this.computeMatch(domainAttrValues,rangeAttrValues),result,true);
					}
				}
			}
			return result;
		}
		catch(WrongSourceException e) {
			throw new OperatorException(e.getMessage());
		}
	}

	/**
	 * Yields one map per string for the n-gram functions and one combined count map for
	 * FULLWORD_DICE; an empty list gives an empty result.
	 */
	private List<Map<String,Integer>> createStringPortion(List<String> list) throws OperatorException {

		// the result list
		List<Map<String,Integer>> resultList = new ArrayList<Map<String,Integer>>();
		for(String s : list) {
			// Decomposes as the string function of the optimized simFunc; others fail the cast.
			switch(((OptimizedSimilarityFunctions)super.simFunc).getStringSimilarityFunction()) {
			case BIGRAM_DICE:
				resultList.add(StringDecomposer.decomposeOverlappingLength(s,2));
				break;
			case TRIGRAM_DICE:
				resultList.add(StringDecomposer.decomposeOverlappingLength(s,3));
				break;
			case TRIGRAM_DICE_FILLING:
				resultList.add(StringDecomposer.fillAndDecomposeOverlappingLength(s,3));
				break;
			case FULLWORD_DICE:
				// we use a hash as accumulator of the string occurences
				Map<String,Integer> wordMap;
				// Word counts for all values of an object accumulate in the map at index 0, e.g.
				// "x","x" gives {x=2}.
				if(resultList.isEmpty()) wordMap = new HashMap<String,Integer>();
				else wordMap = resultList.get(0);
				Integer cnt;
				if((cnt=wordMap.get(s))!=null) wordMap.put(s,++cnt);
				else wordMap.put(s,1);
				resultList.clear();
				resultList.add(wordMap);
				break;
			default:
				throw new OperatorException("Could not resolve the string decomposer function.");
			}
		}
		return resultList;
	}

	/**
	 * Scores all domain/range map combinations and aggregates them; the comparison count is the
	 * product of both list sizes.
	 */
	private MatchResult computeMatch(List<Map<String,Integer>> domainAttrValueList, List<Map<String,Integer>> rangeAttrValueList) throws OperatorException{
		List<Float> confidenceList = new ArrayList<Float>();

		for (Map<String,Integer> domainMap:domainAttrValueList) 
			for (Map<String,Integer> rangeMap:rangeAttrValueList)
				confidenceList.add(super.simFunc.computeConfidence(domainMap, rangeMap));

		return new MatchResult(super.aggFunc.aggregateFloatList(confidenceList),confidenceList.size(),"N/A");

	}

}
