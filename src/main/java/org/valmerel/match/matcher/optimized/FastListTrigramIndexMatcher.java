/*
 * Matches domain objects to range objects by the trigrams of their attribute values, either by
 * scoring every pair through an inverted trigram index or by rescoring only the pairs of an
 * initial mapping. For the full match, domain strings are indexed first, range strings are turned
 * into gram ids, and the range objects are split among worker threads that share the three
 * read-only index maps; their results are merged only after every thread has been joined. For the
 * initial-mapping path, each string is decomposed according to the configured similarity function,
 * and all value pairs are scored and aggregated per object pair.
 */
package org.valmerel.match.matcher.optimized;

import static org.valmerel.match.matcher.optimized.FastListTrigramMatcher.generateNGramId;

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
import org.valmerel.operator.SetOperators;
import org.valmerel.util.string.StringDecomposer;

/**
 * The FastListTrigramIndexMatcher makes use of a list form trigram index matcher
 */
public class FastListTrigramIndexMatcher extends AbstractMatcher {

	@Override
	protected ObjCorrespondenceSet createMapping(
			SourceVersionStructure s1, SourceVersionStructure s2) 
			throws OperatorException {
		// Both overloads on whole sources delegate to the ObjSet versions with every object of
		// each source.
		return this.createMapping(s1.getAllObjects(), s2.getAllObjects());
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(
			SourceVersionStructure s1, SourceVersionStructure s2)
			throws	OperatorException {
		return this.createMappingUsingInitialMapping(s1.getAllObjects(), s2.getAllObjects());	
	}

	@Override
	protected ObjCorrespondenceSet createMapping(ObjSet domain, ObjSet range) 
			throws OperatorException {
		
		ObjCorrespondenceSet result = new ObjCorrespondenceSet();
		
		// Inverted index from gram id to the ids of every domain attribute value that contains
		// that gram.
		Map<Integer,Set<Integer>> mainIndex = new HashMap<Integer,Set<Integer>>();
		// Keeps the full gram-id representation of each domain attribute value, keyed by its
		// attribute id.
		Map<Integer,int[][]> representationIndex = new HashMap<Integer,int[][]>();
		
		// Maps each attribute id back to its domain object, since one object can contribute
		// several values.
		Map<Integer,Integer> attributeToObjMap = new HashMap<Integer,Integer>();

		// Attribute ids are numbered per value, not per object, starting at 1 because the counter
		// is incremented before use.
		int attributeCounter = 0;		
		for (Obj domainObj : domain) {
			List<String> domainObjStrings = super.getAttributeValues(domainObj, true);
			for (String domainObjString : domainObjStrings) {
				// Values are padded with "$$" before splitting, so each string yields trigrams for
				// its start and end as well.
				int[][] domainObjGramsID = generateNGramId(this.generateNGrams(domainObjString, 3));
				attributeCounter++;

				representationIndex.put(attributeCounter, domainObjGramsID);
				attributeToObjMap.put(attributeCounter, domainObj.getID());
				// Only row 0 of the id array is treated as the list of gram ids used as index
				// keys.
				for (int gram : domainObjGramsID[0]) {
					Set<Integer> currentAttributes = mainIndex.get(gram);				
					// A new set is created for a gram seen for the first time and is then stored
					// by the put below.
					if (currentAttributes == null)
						currentAttributes = new HashSet<Integer>();
					currentAttributes.add(attributeCounter);
					mainIndex.put(gram, currentAttributes);
				}
			}
		}
		
		
		//-- for each range object
		ArrayList<Integer> rangeObjIDs = new ArrayList<Integer>();		
		// Holds one entry per range object, in the same order as rangeObjIDs, each a list with one
		// gram-id array per attribute value.
		ArrayList<ArrayList<int[][]>> rangeGrams = new ArrayList<ArrayList<int [][]>>();		
		for (Obj rangeObj : range) {
			List<String> rangeObjStrings = super.getAttributeValues(rangeObj, false);
			ArrayList<int[][]> rangeObjGrams = new ArrayList<int [][]>();
			for (String rangeObjString : rangeObjStrings)
			{
				int[][] rangeObjGramsID =  generateNGramId(this.generateNGrams(rangeObjString, 3));
				rangeObjGrams.add(rangeObjGramsID);
			}
			rangeObjIDs.add(rangeObj.getID());
			rangeGrams.add(rangeObjGrams);
		}
		
		int numberOfProcessors = Runtime.getRuntime().availableProcessors();
		
		// Fewer than 1000 range objects use 4 threads; larger inputs use at least 16, or one per
		// processor when there are more processors.
		int threadNumber;
		//-- determine the number of threads
		if(rangeObjIDs.size()<1000)
		{
			threadNumber = 4;
		}
		else{
			threadNumber = Math.max(numberOfProcessors, 16);
		}
		
		List<ListTrigramIndexThread> threadList = new Vector<ListTrigramIndexThread>();
		
		//-- split the range objects among the threads
		ArrayList<ArrayList<Integer>> rangeObjIDsParts = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<ArrayList<int[][]>>> rangeObjGramsParts = new ArrayList<ArrayList<ArrayList<int[][]>>>();
		for(int i=0;i<threadNumber;i++){
			rangeObjIDsParts.add(new ArrayList<Integer>());
			rangeObjGramsParts.add(new ArrayList<ArrayList<int[][]>>());
		}
		for(int i=0;i<rangeObjIDs.size();i++){
			int rangeObjID = rangeObjIDs.get(i);
			// Objects go to a part by their ID modulo the thread count, so with 4 threads the
			// object with ID 10 lands in part 2; its grams go to the same part, keeping IDs and
			// grams aligned by position.
			rangeObjIDsParts.get(rangeObjID%threadNumber).add(rangeObjID);
			rangeObjGramsParts.get(rangeObjID%threadNumber).add(rangeGrams.get(i));
		}
		for(int i=0;i<threadNumber;i++)
		{
			// Every thread receives the same index maps and domain but only its own slice of range
			// IDs and grams.
			threadList.add(new ListTrigramIndexThread(mainIndex, representationIndex, attributeToObjMap, domain, rangeObjIDsParts.get(i), rangeObjGramsParts.get(i), range, this));
		}
		
		for(ListTrigramIndexThread thread:threadList)
		{
			thread.start();
		}
		
		// Results are read only after every thread has been joined.
		for(ListTrigramIndexThread thread:threadList)
		{
			try {
				thread.join();
			} catch (InterruptedException e) {
				// a worker may still run, so no result is read
				Thread.currentThread().interrupt();
				throw new OperatorException("Interrupted while waiting for the matcher threads.", e);
			}
		}
		
		// Each thread's result set is merged into one correspondence set, and only after all
		// joins, so no thread is still writing while its result is read.
		for(ListTrigramIndexThread thread:threadList){
			try {
				result =  SetOperators.union(result, thread.result);
			} catch (WrongSourceException e) {
				e.printStackTrace();
			}		
		}
		
		return result;
		
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(
			ObjSet domain, ObjSet range) throws OperatorException {
		
		try {
			ObjCorrespondenceSet result = new ObjCorrespondenceSet();		

			// Walking the initial map is chosen when it holds fewer pairs than the full
			// domain-by-range product; otherwise every pair is tested for membership in it.
			if (this.initialMap.size() < (domain.size() * range.size()))
			{			
				// iterate over initialMap
				for (ObjCorrespondence initCorr : this.initialMap.getCollection())
				{
					// Correspondences whose objects fall outside the given domain or range are
					// skipped.
					if (domain.contains(initCorr.getDomainObjID()) && range.contains(initCorr.getRangeObjID()))
					{
						Obj domainObj = domain.getObj(initCorr.getDomainObjID());
						Obj rangeObj  = range.getObj(initCorr.getRangeObjID());
		
						List<Map<String,Integer>> domainAttrValueList = 
							createStringPortion(super.getAttributeValues(domainObj, true));
						List<Map<String,Integer>> rangeAttrValueList  = 
							createStringPortion(super.getAttributeValues(rangeObj, false));
						
						result = addCorrespondence(domainObj, rangeObj,	
								this.computeMatch(domainAttrValueList, rangeAttrValueList), result, true);
					}
				}
				return result;
			}
			else
			{
				// iterate over sources
				for (Obj domainObj : domain)
				{
					List<Map<String,Integer>> domainAttrValueList = 
						createStringPortion(super.getAttributeValues(domainObj, true));
					
					for (Obj rangeObj : range)
					{
						if (this.initialMap.containsCorrespondence(domainObj.getID(), rangeObj.getID()))
						{
							List<Map<String,Integer>> rangeAttrValueList  = 
								createStringPortion(super.getAttributeValues(rangeObj, false));
							
							result = addCorrespondence(domainObj, rangeObj,	
									this.computeMatch(domainAttrValueList, rangeAttrValueList), result, true);
						}
					}
				}
				return result;
			}
		} catch (WrongSourceException e) {
			throw new OperatorException(e.getMessage());
		}
	}

	/**
	 * Builds one gram-count map per value for the n-gram functions; for FULLWORD_DICE all values
	 * of the object collapse into a single map of whole-value counts.
	 */
	private List<Map<String, Integer>> createStringPortion(List<String> list) throws OperatorException {
		List<Map<String,Integer>> resultList = new ArrayList<Map<String,Integer>>();
		for (String s : list) {
			switch (((OptimizedSimilarityFunctions)this.simFunc).getStringSimilarityFunction()) {
			case BIGRAM_DICE :
				resultList.add(StringDecomposer.decomposeOverlappingLength(s, 2));
				break;
			case TRIGRAM_DICE :
				resultList.add(StringDecomposer.decomposeOverlappingLength(s, 3));
				break;
			case TRIGRAM_DICE_FILLING :
				resultList.add(StringDecomposer.fillAndDecomposeOverlappingLength(s, 3));
				break;
			case FULLWORD_DICE :
				Map<String,Integer> wordMap;
				// The existing map is reused so the word counts accumulate: the values "a", "b",
				// "a" end up as the one map {a=2, b=1}.
				if (resultList.isEmpty())
					wordMap = new HashMap<String,Integer>();
				else
					wordMap = resultList.get(0);
				Integer cnt = wordMap.get(s);
				if (cnt != null) {
					cnt++;
					wordMap.put(s, cnt);
				}
				else
					wordMap.put(s, 1);
				
				resultList.clear();
				resultList.add(wordMap);
				break;
			default :
				throw new OperatorException("Could not resolve the string decomposer function.");
			}
		}
		return resultList;
	}

	/**
	 * Scores every domain map against every range map, so 2 domain values and 3 range values give
	 * 6 confidences; the aggregate and that count of 6 go into the MatchResult.
	 */
	private MatchResult computeMatch(List<Map<String, Integer>> domainAttrValueList, 
			 List<Map<String, Integer>> rangeAttrValueList) throws OperatorException {
		
		List<Float> confidenceList = new ArrayList<Float>();		
		for (Map<String,Integer> domainMap : domainAttrValueList) {
			for (Map<String,Integer> rangeMap : rangeAttrValueList) {
				confidenceList.add(this.simFunc.computeConfidence(domainMap, rangeMap));
			}
		}
		return new MatchResult(aggFunc.aggregateFloatList(confidenceList), confidenceList.size(), "N/A");
	}
	
	private Map<String,Integer> generateNGrams(String text, int gramlength) 
	{
		// For example, "ab" becomes "$$ab$$", which splits into the four trigrams "$$a", "$ab",
		// "ab$" and "b$$".
		text = new StringBuilder("$$").append(text).append("$$").toString();
		return StringDecomposer.decomposeOverlappingLength(text, gramlength);
	}
	
}
