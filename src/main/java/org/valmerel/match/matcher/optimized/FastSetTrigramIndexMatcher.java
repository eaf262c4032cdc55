package org.valmerel.match.matcher.optimized;

import java.util.ArrayList;
import java.util.Arrays;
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

public class FastSetTrigramIndexMatcher extends AbstractMatcher {
	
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

		// Int[3-gram, attributeID]
		// HashMap for faster access
		Map<Integer, Set<Integer>> mainIndex = new HashMap<>();

		Map<Integer, int[]> representationIndex = new HashMap<>();

		// Int[Attribute, ObjID]
		// Fast access to get the ObjID of an attributeID
		Map<Integer, Integer> attributeToObjMap = new HashMap<>();

		int attributeCounter = 0;
		for (Obj domainObj : domain) {
			List<String> domainObjStrings = super.getAttributeValues(domainObj, true);
			for (String domainObjString : domainObjStrings) {
				// Gram IDs are String hash codes, so two different trigrams can share an ID and be
				// counted as one. Sorting leaves each array ascending, which lets the workers
				// compare two gram sets with a merge walk.
				int[] domainObjGramsID = generateNGramId(generateNGrams(domainObjString, 3));
				Arrays.sort(domainObjGramsID);
				// Attribute IDs start at 1 and count across all domain objects, so every attribute
				// value of every object gets its own key in the indexes below.
				attributeCounter++;
				attributeToObjMap.put(attributeCounter, domainObj.getID());
				for (int gram : domainObjGramsID) {
					Set<Integer> currentAttributes = mainIndex.get(gram);
					if (currentAttributes == null) {
						currentAttributes = new HashSet<>();
					}
					currentAttributes.add(attributeCounter);
					// Each gram maps to the set of attribute IDs that contain it, the inverted
					// index the workers look up range grams in.
					mainIndex.put(gram, currentAttributes);
				}
				// Contains mapping between Attribute ID and 3-gram
				representationIndex.put(attributeCounter, domainObjGramsID);
			}
		}
		// Pre Calculation to avoid doing it constantly
		// int[3-gram,ObjId] 3-gram representation of the rangeObjs
		ArrayList<Integer> rangeObjIDs = new ArrayList<>();
		ArrayList<ArrayList<int[]>> rangeGrams = new ArrayList<>();
		for (Obj rangeObj : range) {
			List<String> rangeObjStrings = super.getAttributeValues(rangeObj, false);
			ArrayList<int[]> rangeObjGrams = new ArrayList<>();
			for (String rangeObjString : rangeObjStrings) {
				int[] rangeObjGramsID = generateNGramId(generateNGrams(rangeObjString, 3));
				Arrays.sort(rangeObjGramsID);
				rangeObjGrams.add(rangeObjGramsID);
			}
			rangeObjIDs.add(rangeObj.getID());
			rangeGrams.add(rangeObjGrams);
		}

		int numberOfProcessors = Runtime.getRuntime().availableProcessors();
		int threadNumber;
		// Fewer than 1000 range objects get a fixed 4 workers. Larger inputs get at least 16, or
		// more on machines with more processors.
		if (rangeObjIDs.size() < 1000) {
			threadNumber = 4;
		} else {
			threadNumber = Math.max(numberOfProcessors, 16);
		}

		List<SetTrigramIndexThread> threadList = new Vector<>();
		ArrayList<ArrayList<Integer>> rangeObjIDsParts = new ArrayList<>();
		ArrayList<ArrayList<ArrayList<int[]>>> rangeObjGramsParts = new ArrayList<>();
		for (int i = 0; i < threadNumber; i++) {
			rangeObjIDsParts.add(new ArrayList<>());
			rangeObjGramsParts.add(new ArrayList<>());
		}

		for (int i = 0; i < rangeObjIDs.size(); i++) {
			int rangeObjID = rangeObjIDs.get(i);

			// Range objects are split across workers by object ID modulo the worker count, so one
			// worker gets every attribute of an object. The ID list and the gram list are filled
			// in the same order, so their indexes stay aligned. A negative ID gives a negative
			// remainder, and get() then throws.
			rangeObjIDsParts.get(rangeObjID % threadNumber).add(rangeObjID);
			rangeObjGramsParts.get(rangeObjID % threadNumber).add(rangeGrams.get(i));
		}

		for (int i = 0; i < threadNumber; i++) {
			// Every worker reads the same three index maps. They are fully built before any thread
			// starts and are not written after that.
			threadList.add(new SetTrigramIndexThread(mainIndex, representationIndex, attributeToObjMap, domain, rangeObjIDsParts.get(i), rangeObjGramsParts.get(i), range, this));
		}

		for (SetTrigramIndexThread thread : threadList) {
			thread.start();
		}

		for (SetTrigramIndexThread thread : threadList) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				// a worker may still run, so no result is read
				Thread.currentThread().interrupt();
				throw new OperatorException("Interrupted while waiting for the matcher threads.", e);
			}
		}

		for (SetTrigramIndexThread thread : threadList) {
			try {
				// Worker results are merged one at a time into a new set. A failed union is only
				// printed, so that worker's pairs are left out of the mapping.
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
			ObjCorrespondenceSet result = new ObjCorrespondenceSet();

			// Walk the initial mapping directly when it has fewer entries than all domain×range
			// pairs. Otherwise loop over every pair and keep only those the mapping holds. Both
			// branches score the same pairs.
			if (initialMap.size() < domain.size() * range.size()) {
				for (ObjCorrespondence initCorr : initialMap.getCollection()) {
					// Initial correspondences whose objects are outside the given domain or range
					// are skipped.
					if (domain.contains(initCorr.getDomainObjID()) && range.contains(initCorr.getRangeObjID())) {
						Obj domainObj = domain.getObj(initCorr.getDomainObjID());
						Obj rangeObj = range.getObj(initCorr.getRangeObjID());
						List<Map<String, Integer>> domainAttrValueList = this.createStringPortion(super.getAttributeValues(domainObj, true));
						List<Map<String, Integer>> rangeAttrValueList = this.createStringPortion(super.getAttributeValues(rangeObj, false));
						result = this.addCorrespondence(domainObj, rangeObj, this.computeMatch(domainAttrValueList, rangeAttrValueList), result, true);
					}
				}
			} else {
				for (Obj domainObj : domain) {
					List<Map<String, Integer>> domainAttrValueList = this.createStringPortion(super.getAttributeValues(domainObj, true));

					for (Obj rangeObj : range) {
						if (!initialMap.containsCorrespondence(domainObj.getID(), rangeObj.getID())) {
							continue;
						}
						List<Map<String, Integer>> rangeAttrValueList = this.createStringPortion(super.getAttributeValues(rangeObj, false));
						result = this.addCorrespondence(domainObj, rangeObj, this.computeMatch(domainAttrValueList, rangeAttrValueList), result, true);
					}
				}
			}
			return result;
		} catch (WrongSourceException e) {
			throw new OperatorException(e.getMessage());
		}
	}

	/**
	 * decomposes each string in given string list in parts according to the
	 * selected similarity function.
	 * 
	 * @param list
	 * @return {@code List<Map<String,Integer>>} - the result list with the
	 *         string part maps for each string
	 * @throws OperatorException
	 */
	private List<Map<String, Integer>> createStringPortion(List<String> list) throws OperatorException {
		List<Map<String, Integer>> resultList = new ArrayList<Map<String, Integer>>();
		for (String s : list) {
			switch (((OptimizedSimilarityFunctions)this.simFunc).getStringSimilarityFunction()) {
				case BIGRAM_DICE:
					resultList.add(StringDecomposer.decomposeOverlappingLength(s, 2));
					break;
				case TRIGRAM_DICE:
					resultList.add(StringDecomposer.decomposeOverlappingLength(s, 3));
					break;
				case TRIGRAM_DICE_FILLING:
					resultList.add(StringDecomposer.fillAndDecomposeOverlappingLength(s, 3));
					break;
				// For FULLWORD_DICE, all strings of one object are counted as words in a single
				// shared map. So the list holds at most one map, and repeated strings raise the
				// count, e.g. ["a","b","a"] gives {a=2, b=1}.
				case FULLWORD_DICE:
					Map<String, Integer> wordMap;
					if (resultList.isEmpty()) {
						wordMap = new HashMap<String, Integer>();
					} else {
						wordMap = resultList.get(0);
					}

					Integer cnt = wordMap.get(s);
					cnt = cnt != null ? cnt + 1 : 1;
					wordMap.put(s, cnt);

					resultList.clear();
					resultList.add(wordMap);
					break;
				// Only the four listed similarity functions have a decomposer. Any other value of
				// simFunc fails here.
				default:
					throw new OperatorException("Could not resolve the string decomposer function.");
			}
		}

		return resultList;
	}

	/**
	 * this method iterates over all string part maps of a domain object and a
	 * range object. Possibly several attributes exist for a domain/range
	 * object. Each attribute has its own string part map. the similarity
	 * function computes a confidence value for each pair of the string part
	 * map list of the corresponding domain and range object. all confidence
	 * values then are aggregated with the aggregation function.
	 * 
	 * @param domainAttrValueList list of all string part maps of the domain
	 *        object
	 * @param rangeAttrValueList list of all string part maps of the range
	 *        object.
	 * @return {@code MatchResult} - the match result object, containing the
	 *         fully aggregated confidence value.
	 * @throws OperatorException
	 */
	private MatchResult computeMatch(List<Map<String, Integer>> domainAttrValueList, List<Map<String, Integer>> rangeAttrValueList) throws OperatorException {
		// for all attributes (of domain object and range object) compute the
		// similarity of corresponding string parts
		List<Float> confidenceList = new ArrayList<Float>();
		// Every domain attribute is compared with every range attribute, so 2 and 3 attributes
		// give 6 confidences for the aggregation function. An empty side gives an empty list.
		for (Map<String, Integer> domainMap : domainAttrValueList) {
			for (Map<String, Integer> rangeMap : rangeAttrValueList) {
				confidenceList.add(this.simFunc.computeConfidence(domainMap, rangeMap));
			}
		}

		// aggregate over all confidence values of the attributes
		return new MatchResult(this.aggFunc.aggregateFloatList(confidenceList), confidenceList.size(), "N/A");
	}

	/**
	 * Generate the n-grams of the padded string
	 * 
	 * @param str string for which n gram will be computed
	 * @param gramlength integer which set the n
	 * @return string array of n-grams
	 */
	private String[] generateNGrams(String str, int gramlength) {
		// Padding
		str = "$$" + str + "$$";
		Map<String, Integer> grams = StringDecomposer.decomposeOverlappingLength(str, gramlength);
		// Only distinct grams are kept, because the keys of the decomposition map drop repeats and
		// their counts.
		return grams.keySet().toArray(new String[0]);
	}

	/**
	 * generate Integer array from a given string array
	 * 
	 * @param ngram String array which will be converted to an int array
	 * @return Integer array representation of the given n-gram
	 */
	private int[] generateNGramId(String[] ngram) {
		int[] result = new int[ngram.length];
		for (int count = 0; count < ngram.length; count++) {
			result[count] = ngram[count].hashCode();
		}
		return result;
	}
}
