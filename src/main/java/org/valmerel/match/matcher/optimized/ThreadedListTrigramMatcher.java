package org.valmerel.match.matcher.optimized;

import static org.valmerel.match.matcher.optimized.FastListTrigramMatcher.generateNGramId;

import java.util.ArrayList;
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
import org.valmerel.operator.SetOperators;
import org.valmerel.util.string.StringDecomposer;

public class ThreadedListTrigramMatcher extends AbstractMatcher {
	

	@Override
	protected ObjCorrespondenceSet createMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.createMapping(s1.getAllObjects(), s2.getAllObjects());
	}
	
	
	
	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.createMappingUsingInitialMapping(s1.getAllObjects(), s2.getAllObjects());
	}
	
	
	
	@Override
	protected ObjCorrespondenceSet createMapping(ObjSet domain, ObjSet range) throws OperatorException {		
		
		ObjCorrespondenceSet result = new ObjCorrespondenceSet();

		
		//------------ prepare objects and their ngrams in the domain ------------//
		
		ArrayList<Integer> domainObjIDs = new ArrayList<Integer>();
		// Holds one entry per domain object, in the same order as domainObjIDs. Each entry holds
		// one id/frequency array per attribute value of that object.
		ArrayList<ArrayList<int[][]>> domainGrams = new ArrayList<ArrayList<int[][]>>();
		
		for (Obj domainObj : domain) {
			
			// compose the ngram id arrays for each object
			List<String> domainObjStrings = this.getAttributeValues(domainObj, true);
			ArrayList<int[][]> domainObjGrams = new ArrayList<int[][]>();

			// parse all Strings, that belongs to the objID
			for (String domainObjString : domainObjStrings) {
				Map<String,Integer> ngrams = generateNGrams(domainObjString, 3);
				int[][] domainObjGramsID = generateNGramId(ngrams);
				domainObjGrams.add(domainObjGramsID);
			}			
			
			// save result
			domainObjIDs.add(domainObj.getID());
			domainGrams.add(domainObjGrams);
					
		}
	
		
		//------------ prepare objects and their ngrams in the range ------------//
		
		ArrayList<Integer> rangeObjIDs = new ArrayList<Integer>();
		ArrayList<ArrayList<int[][]>> rangeGrams = new ArrayList<ArrayList<int[][]>>();
		
		for (Obj rangeObj : range) {
			
			// compose the ngram id arrays for each object
			List<String> rangeObjStrings = this.getAttributeValues(rangeObj, false);
			ArrayList<int[][]> rangeObjGrams = new ArrayList<int[][]>();
			
			// parse all Strings, that belongs to the objID
			for (String rangeObjString : rangeObjStrings) {
				Map<String,Integer> ngrams = generateNGrams(rangeObjString, 3);
				int[][] rangeObjGramsID = generateNGramId(ngrams);
				rangeObjGrams.add(rangeObjGramsID);
			}			
			
			// save result
			rangeObjIDs.add(rangeObj.getID());
			rangeGrams.add(rangeObjGrams);
		}			
		
		//------------ compare the objects ------------//
		
		int threadNumber;
		int numberOfProcessors = Runtime.getRuntime().availableProcessors();	

		// select number of threads
		if (domainObjIDs.size() < 1000 && rangeObjIDs.size() < 1000) {
			threadNumber = 4;
		} else {
			threadNumber = Math.max(numberOfProcessors,16); // minimum of 16 threads
		}
		
		
		List<ListTrigramThread> threadList = new ArrayList<ListTrigramThread>();
		
		ArrayList<ArrayList<Integer>> domObjIDsParts;
		ArrayList<ArrayList<ArrayList<int[][]>>> domainObjGramsParts;

		ArrayList<ArrayList<Integer>> rangeObjIDsParts;
		ArrayList<ArrayList<ArrayList<int[][]>>> rangeObjGramsParts;
		

		// decide whether to iterate over domain or range
		if (domainObjIDs.size() > rangeObjIDs.size()) {
	
			// compose the domain parts for the threads
			domObjIDsParts = new ArrayList<ArrayList<Integer>>();
			domainObjGramsParts = new ArrayList<ArrayList<ArrayList<int[][]>>>();
			
			// initialize the arrays
			for (int i=0;i<threadNumber;i++){
				domObjIDsParts.add(new ArrayList<Integer>());
				domainObjGramsParts.add(new ArrayList<ArrayList<int[][]>>());
			}
			
			// Objects are assigned to a part by ID modulo the thread count. Each object lands in
			// exactly one part, and the parts need not be equal in size. The ID list and the gram
			// list are appended in the same order, so index i refers to the same object in both.
			for (int i = 0; i < domainObjIDs.size(); i++){
				int domainObjID = domainObjIDs.get(i);

				domObjIDsParts.get(domainObjID % threadNumber).add(domainObjID);
				domainObjGramsParts.get(domainObjID % threadNumber).add(domainGrams.get(i));					
			}			
			
			// create the threads
			for (int i=0; i<threadNumber; i++){

				threadList.add(new ListTrigramThread(domObjIDsParts.get(i), domainObjGramsParts.get(i), domain, rangeObjIDs, rangeGrams, range, this));

			}
			

			// start all threads
			for (ListTrigramThread thread : threadList){
				thread.start();
			}

			
		} else {

			// compose the range parts for the threads
			rangeObjIDsParts = new ArrayList<ArrayList<Integer>>();
			rangeObjGramsParts = new ArrayList<ArrayList<ArrayList<int[][]>>>();
			
			// initialize the arrays
			for (int i=0;i<threadNumber;i++){
				rangeObjIDsParts.add(new ArrayList<Integer>());
				rangeObjGramsParts.add(new ArrayList<ArrayList<int[][]>>());
			}
			
			for (int i = 0; i < rangeObjIDs.size(); i++){
				int rangeObjID = rangeObjIDs.get(i);

				rangeObjIDsParts.get(rangeObjID % threadNumber).add(rangeObjID);
				rangeObjGramsParts.get(rangeObjID % threadNumber).add(rangeGrams.get(i));					
			}			
			
			// create the threads
			for (int i=0; i<threadNumber; i++){
				
				threadList.add(new ListTrigramThread(domainObjIDs, domainGrams, domain, rangeObjIDsParts.get(i), rangeObjGramsParts.get(i), range, this));
			}			

			// start all threads
			for (ListTrigramThread thread : threadList) {
				thread.start();
			}
			
			
		}


		// let main thread wait for the others
		for  (ListTrigramThread thread : threadList) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				// a worker may still run, so no result is read
				Thread.currentThread().interrupt();
				throw new OperatorException("Interrupted while waiting for the matcher threads.", e);
			}
		}

		
		// get the results from all threads and merge them into one correspondence set
		for (ListTrigramThread thread : threadList) {
			try {
				result = SetOperators.union(result, thread.result); 
			} catch (WrongSourceException e) {
				e.printStackTrace();
			}				
		}

		
		return result;
	}

	
	
	
	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(ObjSet domain, ObjSet range) throws OperatorException {
		try {
			//-----------------------------------------------------------------
			// variable declaration
			//-----------------------------------------------------------------
			ObjCorrespondenceSet result = new ObjCorrespondenceSet();
			List<Map<String,Integer>> domainAttrValueList, rangeAttrValueList;

			//-----------------------------------------------------------------
			// One can decide to iterate either over the initial mapping
			// or over domain x range. Use the approach with less comparisons.
			//-----------------------------------------------------------------
			if (this.initialMap.size()<domain.size()*range.size()) {
				//-------------------------------------------------------------
				// iterate over the initial map, i.e. compute match
				// only for the identified object correspondences
				//-------------------------------------------------------------
				Obj domainObj, rangeObj;
				for (ObjCorrespondence initCorr : this.initialMap.getCollection()) {
					//---------------------------------------------------------
					// compute object correspondence only for objects belonging
					// to the given domain and range
					//---------------------------------------------------------
					if (domain.contains(initCorr.getDomainObjID()) && range.contains(initCorr.getRangeObjID())) {
						//---------------------------------------------------------
						// identify objects of this correspondence
						//---------------------------------------------------------
						domainObj = domain.getObj(initCorr.getDomainObjID());
						rangeObj = range.getObj(initCorr.getRangeObjID());
	
						//---------------------------------------------------------
						// get ngrams of defined attributes
						//---------------------------------------------------------
						domainAttrValueList = this.createStringPortion(this.getAttributeValues(domainObj, true));
						rangeAttrValueList = this.createStringPortion(this.getAttributeValues(rangeObj, false));
	
						//---------------------------------------------------------
						// compute object similarity
						//---------------------------------------------------------
						result = this.addCorrespondence(domainObj, rangeObj, this.computeMatch(domainAttrValueList, rangeAttrValueList), result, true);
					}
				}
				return result;
			} else {
				//-------------------------------------------------------------
				// iterate over all object paris, i.e. compute match
				// only for objects for which there is a defined correspondence in initial mapping
				//-------------------------------------------------------------
				for (Obj domainObj: domain) {
					//---------------------------------------------------------
					// get ngrams of defined attributes
					//---------------------------------------------------------
					domainAttrValueList = this.createStringPortion(this.getAttributeValues(domainObj, true));

					//---------------------------------------------------------
					// compute object similarity
					//---------------------------------------------------------
					for (Obj rangeObj: range) {
						// Only pairs present in the initial mapping are scored. Range values are
						// decomposed lazily, only for those pairs.
						if (this.initialMap.containsCorrespondence(domainObj.getID(), rangeObj.getID())) {
							//-----------------------------------------------------
							// get string portions from range object
							//-----------------------------------------------------
							rangeAttrValueList = this.createStringPortion(this.getAttributeValues(rangeObj, false));

							//-----------------------------------------------------
							// compute match
							//-----------------------------------------------------
							result = this.addCorrespondence(domainObj, rangeObj, this.computeMatch(domainAttrValueList, rangeAttrValueList), result, true);
						}
					}
				}
				return result;
			}
		} catch (WrongSourceException e) {
			// Source mismatches are rethrown as OperatorException, keeping only the message.
			throw new OperatorException(e.getMessage());
		}
	}	
	
	
	
	/**
	 * Returns one decomposed map per attribute value, except for FULLWORD_DICE, which returns a
	 * single map. An empty input list gives an empty result list.
	 */
	private List<Map<String,Integer>> createStringPortion(List<String> list) throws OperatorException {
		List<Map<String,Integer>> resultList = new ArrayList<Map<String,Integer>>();
		for (String value: list) {
			switch (((OptimizedSimilarityFunctions)this.simFunc).getStringSimilarityFunction()) {
			case BIGRAM_DICE:
				resultList.add(StringDecomposer.decomposeOverlappingLength(value, 2));
				break;
			case TRIGRAM_DICE:
				resultList.add(StringDecomposer.decomposeOverlappingLength(value, 3));
				break;
			case TRIGRAM_DICE_FILLING:
				resultList.add(StringDecomposer.fillAndDecomposeOverlappingLength(value, 3));
				break;
			case FULLWORD_DICE:
				// For FULLWORD_DICE all values of the object are counted as whole words in one
				// shared map, rebuilt as the sole list element. For example, ["a","b","a"] gives
				// [{a=2, b=1}].
				Map<String,Integer> wordMap;
				if (resultList.isEmpty()) wordMap = new HashMap<String,Integer>();
				else wordMap = resultList.get(0);
				Integer cnt = wordMap.get(value);
				if (cnt != null) {
					cnt++;
					wordMap.put(value, cnt);
				}
				else wordMap.put(value, 1);
				resultList.clear();
				resultList.add(wordMap);
				break;
			// Any similarity function other than the four string functions is rejected here.
			default:
				throw new OperatorException("Could not resolve the string decomposer function.");
			}
		}
		return resultList;
	}	
	
	
	
	/**
	 * Scores every domain value map against every range value map and aggregates the scores. For
	 * example, 2 domain maps and 3 range maps give 6 confidences, and 6 is the count passed to
	 * MatchResult.
	 */
	private MatchResult computeMatch(List<Map<String,Integer>> domainAttrValueList, List<Map<String,Integer>> rangeAttrValueList) throws OperatorException {
		List<Float> confidenceList = new ArrayList<Float>();
		
		// build all combinations
		for (Map<String,Integer> domainMap : domainAttrValueList)
			for (Map<String,Integer> rangeMap : rangeAttrValueList)
				confidenceList.add(this.simFunc.computeConfidence(domainMap, rangeMap));
		return new MatchResult(this.aggFunc.aggregateFloatList(confidenceList), confidenceList.size(), "N/A");
	}
	
	
	private Map<String, Integer> generateNGrams(String str, int gramlength) {

		
		// append $$ to begin and end of strings
		if (this.simFunc == OptimizedSimilarityFunctions.OPTIMIZED_THREADED_LIST_TRIGRAM_FILLING) {
			str = "$$" + str + "$$";
		} 
		
		return StringDecomposer.decomposeOverlappingLength(str, gramlength);
	}	

}
