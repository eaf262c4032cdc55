package org.valmerel.match.matcher.optimized;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * Idea: Sort tri-gram id arrays, increase speed
 *
 */
public class FastSetTrigramMatcher extends AbstractMatcher {

	@Override
	protected ObjCorrespondenceSet createMapping(SourceVersionStructure source1, SourceVersionStructure source2) throws OperatorException {
		return createMapping(source1.getAllObjects(), source2.getAllObjects());
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(SourceVersionStructure source1, SourceVersionStructure source2) throws OperatorException {
		return createMappingUsingInitialMapping(source1.getAllObjects(), source2.getAllObjects());
	}

	@Override
	protected ObjCorrespondenceSet createMapping(ObjSet domain, ObjSet range) throws OperatorException {
		try {
			ObjCorrespondenceSet result = new ObjCorrespondenceSet();
			
			// Map object IDs to their gram representations in the same order
			ArrayList<Integer> domainObjIDs = new ArrayList<Integer>();
			ArrayList<ArrayList<int[]>> domainGrams = new ArrayList<ArrayList<int[]>>();
			for (Obj domainObj:domain) {
				List<String> domainObjStrings = super.getAttributeValues(domainObj, true);
				ArrayList<int[]> domainObjGrams = new ArrayList<int[]>();
				for (String domainObjString:domainObjStrings) {
					int[] domainObjGramsID = generateNGramId(generateNGrams(domainObjString, 3));
					// Sorting is required by computeSortedNGramSimilarity, which walks both arrays
					// with a merge and assumes ascending order.
					Arrays.sort(domainObjGramsID);
					domainObjGrams.add(domainObjGramsID);
				}
				domainObjIDs.add(domainObj.getID());
				domainGrams.add(domainObjGrams);
			}
			
			ArrayList<Integer> rangeObjIDs = new ArrayList<Integer>();
			ArrayList<ArrayList<int[]>> rangeGrams = new ArrayList<ArrayList<int[]>>();
			for (Obj rangeObj:range) {
				List<String> rangeObjStrings = super.getAttributeValues(rangeObj, false);
				ArrayList<int[]> rangeObjGrams = new ArrayList<int[]>();
				for (String rangeObjString:rangeObjStrings) {
					int[] rangeObjGramsID = generateNGramId(generateNGrams(rangeObjString, 3));
					Arrays.sort(rangeObjGramsID);
					rangeObjGrams.add(rangeObjGramsID);
				}
				rangeObjIDs.add(rangeObj.getID());
				rangeGrams.add(rangeObjGrams);
			}
			
			// Now nested loop using the stored grams
			for (int i=0;i<domainObjIDs.size();i++) {
				for (int j=0;j<rangeObjIDs.size();j++) {
					List<Float> confidenceList = new ArrayList<Float>();
					for (int[] domainObjGrams:domainGrams.get(i)) {
						for (int[] rangeObjGrams:rangeGrams.get(j)) {
							// One confidence per attribute value pair; an object with no attribute
							// values contributes an empty list to the aggregation.
							confidenceList.add(computeSortedNGramSimilarity(domainObjGrams, rangeObjGrams));
						}
					}
					result = super.addCorrespondence(
								domain.getObj(domainObjIDs.get(i)), range.getObj(rangeObjIDs.get(j)), 
								new MatchResult(aggFunc.aggregateFloatList(confidenceList), confidenceList.size(), "N/A"), 
								result, true);
				}
			}
			
			return result;
		} catch (WrongSourceException e) {
			throw new OperatorException(e.getMessage());
		}
	}
	
	/**
	 * Method that compute the match of two sets using an initial map
	 * 
	 * @param domain
	 * @param range
	 * @return
	 * @throws OperatorException
	 */
	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(ObjSet domain, ObjSet range) throws OperatorException {
		try {
			ObjCorrespondenceSet result = new ObjCorrespondenceSet();
			// if the size of the initial map is smaller than the number of all object pairs
			if (initialMap.size() < domain.size()*range.size()) {
				// iterate over the initial map --> much faster!
				for (ObjCorrespondence initCorr:initialMap.getCollection()) {
					// check whether the objects are contained in the input
					if (domain.contains(initCorr.getDomainObjID())&& range.contains(initCorr.getRangeObjID())) {
						Obj domainObj = domain.getObj(initCorr.getDomainObjID());
						Obj rangeObj = range.getObj(initCorr.getRangeObjID());
						
						List<String> domainAttributeValues = super.getAttributeValues(domainObj, true);
						List<String> rangeAttributeValues = super.getAttributeValues(rangeObj, false);
						
						List<Map<String,Integer>> domainAttrValueList = createStringPortion(domainAttributeValues);
						List<Map<String,Integer>> rangeAttrValueList = createStringPortion(rangeAttributeValues);
						
						result = this.addCorrespondence(domainObj, rangeObj, 
												computeMatch(domainAttrValueList,rangeAttrValueList), 
												result, true);
					}
				}
			}
			// else iterate with nested loops 
			else {
				for (Obj domainObj:domain) {
					List<String> domainAttributeValues = super.getAttributeValues(domainObj, true);
					// Domain portions are built once per domain object and reused for every range
					// object in the inner loop.
					List<Map<String,Integer>> domainAttrValueList = createStringPortion(domainAttributeValues);
					for (Obj rangeObj:range) {
						if (initialMap.containsCorrespondence(domainObj.getID(), rangeObj.getID())) {
							List<String> rangeAttributeValues = super.getAttributeValues(rangeObj, false);
							List<Map<String,Integer>> rangeAttrValueList = createStringPortion(rangeAttributeValues);
							
							result = this.addCorrespondence(domainObj, rangeObj, 
															computeMatch(domainAttrValueList,rangeAttrValueList), 
									result, true);
						}
					}
				}
			}
			
			return result;
		} catch (WrongSourceException e) {
			throw new OperatorException(e.getMessage());
		}
	}


	/**
	 * Method that builds for each attribute value a map that contains string portions
	 * 
	 * @param list
	 * @return
	 * @throws OperatorException
	 */
	private List<Map<String,Integer>> createStringPortion(List<String> list) throws OperatorException {
		List<Map<String,Integer>> resultList = new ArrayList<Map<String,Integer>>();
		
		for (String s:list) {
			// Decomposes as the string function of the optimized simFunc; others fail the cast.
			switch (((OptimizedSimilarityFunctions)simFunc).getStringSimilarityFunction()) {
				case BIGRAM_DICE : {resultList.add(StringDecomposer.decomposeOverlappingLength(s, 2)); break;}
				case TRIGRAM_DICE : {resultList.add(StringDecomposer.decomposeOverlappingLength(s, 3)); break;}
				case TRIGRAM_DICE_FILLING : {resultList.add(StringDecomposer.fillAndDecomposeOverlappingLength(s, 3)); break;}
				// Unlike the n-gram cases, all words of the object are counted in one shared map,
				// so the result list holds at most one map whatever the number of values.
				case FULLWORD_DICE : {
					Map<String, Integer> wordMap;
					if (resultList.isEmpty()) { 
						wordMap = new HashMap<String, Integer>();
					}
					else {
						wordMap = resultList.get(0);
					}
					
					Integer cnt = wordMap.get(s);
					if (cnt!=null) {
						cnt++;
						wordMap.put(s, cnt);
					}
					else {
						wordMap.put(s, 1);
					}
					// Replacing the single entry keeps the list at exactly one element after each
					// word.
					resultList.clear();
					resultList.add(wordMap);
					break;
				}
				// Only the four string decomposers are accepted here; any other similarity
				// function fails this method.
				default : throw new OperatorException ("Could not resolve the string decomposer function.");
			}
		}
		return resultList;
	}

	/**
	 * This method computes a match result based on a similarity function and an aggregation function.
	 * 
	 * @param domainAttrValueList
	 * @param rangeAttrValueList
	 * @return
	 * @throws OperatorException
	 */
	private MatchResult computeMatch(List<Map<String,Integer>> domainAttrValueList, List<Map<String,Integer>> rangeAttrValueList) throws OperatorException {
		List<Float> confidenceList = new ArrayList<Float>();
		// nested loop over all attribute value pairs
		for (Map<String,Integer> domainMap:domainAttrValueList) {
			for (Map<String,Integer> rangeMap:rangeAttrValueList) {
				confidenceList.add(simFunc.computeConfidence(domainMap, rangeMap));	
			}
		}
		// aggregate all attribute (value pair) similarities into one confidence 
		return new MatchResult((aggFunc.aggregateFloatList(confidenceList)), 
				  (confidenceList.size()),"N/A");
	}
	
	/**
	 * This method computes the similarity between two sorted arrays of n-gram hashcodes representing two strings
	 * 
	 * @param gramsId1
	 * @param gramsId2
	 * @return the Dice similarity of the sorted n-gram arrays
	 */
	private float computeSortedNGramSimilarity(int[] gramsId1, int[] gramsId2) {
		// Note: assume that they have been sorted
		int count = 0, left = 0, right = 0;
		// Two-pointer merge over ascending arrays, so both inputs must already be sorted; unsorted
		// input silently undercounts matches. Cost is O(n+m) instead of the O(n*m) of
		// computeNGramSimilarity.
		while (left < gramsId1.length && right < gramsId2.length) {
			// Equal hash codes count as a shared gram, so two different grams with colliding
			// hashCode values are counted as a match.
			if (gramsId1[left] == gramsId2[right]) {
				count++;
				left++;
				right++;
			} else if (gramsId1[left] < gramsId2[right]) { 
				left++;
			} else { // gramsId1[left] > gramsId2[right]
				right++;
			}
		}
		// Dice coefficient: e.g. 3 shared ids out of arrays of length 4 and 5 gives 2*3/9 = 0.667.
		// Two empty arrays share no gram and give 0.
		return (gramsId1.length + gramsId2.length) == 0 ? 0 : (float)2 * count / (gramsId1.length + gramsId2.length);
	}
	
	/**
	 * This method computes the similarity between two arrays of n-gram hashcode representing two strings
	 * 
	 * @param gramsId1
	 * @param gramsId2
	 * @return the Dice similarity of the n-gram arrays
	 */
	private float computeNGramSimilarity(int[] gramsId1, int[] gramsId2) {
		// Unsorted fallback: counts, for each gram in the first array, whether it occurs anywhere
		// in the second.
		int count = 0;
		for (int i=0;i<gramsId1.length;i++) {
			for (int j=0;j<gramsId2.length;j++) {
				if (gramsId1[i] == gramsId2[j]) {
					count++;
					break;
				}
			}
		}
		return (gramsId1.length + gramsId2.length) == 0 ? 0 : (float)2 * count / (gramsId1.length + gramsId2.length);
	}
	
	private String[] generateNGrams(String text, int gramlength) {
		// Padding with "$$" on both sides adds boundary grams, so short strings and word starts
		// and ends still yield trigrams.
		if (simFunc == OptimizedSimilarityFunctions.OPTIMIZED_SET_TRIGRAM_FILLING) {
			text = "$$" + text + "$$";
		}
		
		Map<String, Integer> grams = StringDecomposer.decomposeOverlappingLength(text, gramlength);
		
		// Transform to array
		return grams.keySet().toArray(new String[0]);
	}

	private int[] generateNGramId(String[] ngram) {
		int[] result = new int[ngram.length];
		// Ids are String.hashCode values; they are stable for equal strings, which keeps ids
		// comparable between domain and range.
		for (int count = 0; count < ngram.length; count++) {
			// Convert string to hashcode
			result[count] = ngram[count].hashCode();
		}
		return result;
	}
}
