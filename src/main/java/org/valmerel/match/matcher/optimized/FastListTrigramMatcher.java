/*
 * Matches the objects of two sources by the n-gram similarity of their attribute values and
 * returns the scored pairs as a correspondence set. Full matching first builds a table of sorted
 * trigram hash ids for every attribute value of every domain and range object. It then scores each
 * domain-range pair by comparing each domain value with each range value using a merge-based Dice
 * coefficient, and combines those scores with aggFunc. Matching against initialMap scores only the
 * pairs it contains, using string maps built to suit the configured string similarity function and
 * scored by simFunc.
 */
package org.valmerel.match.matcher.optimized;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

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

public class FastListTrigramMatcher extends AbstractMatcher {

	/**
	 * Structure-level entry points pass all objects of both versions to the ObjSet overloads
	 * below.
	 */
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
		try {
			ObjCorrespondenceSet result = new ObjCorrespondenceSet();

			/* step1: cache the n-grams of the domain objects */
			ArrayList<Integer> domainObjIDs= new ArrayList<Integer>();
			ArrayList<ArrayList<int[][]>> domainGrams= new ArrayList<ArrayList<int[][]>>();

			for (Obj domainObj : domain) {
				List<String> domainObjStrings = super.getAttributeValues(domainObj, true);
				ArrayList<int[][]> domainObjGrams = new ArrayList<int[][]>();

				for (String domainObjString: domainObjStrings) {
					// The gram length is fixed at 3 here; only the padding in generateNGrams
					// depends on simFunc.
					int [][] domainObjGramsID = generateNGramId(generateNGrams(domainObjString,3));
					domainObjGrams.add(domainObjGramsID);
				}
				domainObjIDs.add(domainObj.getID());
				domainGrams.add(domainObjGrams);
			}

			/* step2: cache the n-grams of the range objects */
			ArrayList<Integer> rangeObjIDs = new ArrayList<Integer>();
			ArrayList<ArrayList<int[][]>> rangeGrams = new ArrayList<ArrayList<int[][]>>();

			for (Obj rangeObj : range) {
				List<String> rangeObjStrings = super.getAttributeValues(rangeObj, false);
				ArrayList<int[][]> rangeObjGrams = new ArrayList<int[][]>();

				for (String rangeObjString: rangeObjStrings) {
					int[][] rangeObjGramsID = generateNGramId(generateNGrams(rangeObjString,3));
					rangeObjGrams.add(rangeObjGramsID);
				}
				rangeObjIDs.add(rangeObj.getID());
				rangeGrams.add(rangeObjGrams);
			}

			/* step3: compute the match result for each candidate correspondence */
			for (int i= 0; i < domainObjIDs.size(); i++) {
				for (int j= 0; j < rangeObjIDs.size(); j++) {
					// One score per pair of attribute values, so an object with 2 values against
					// one with 3 yields 6 scores, and 6 is passed on as the count.
					List<Float> confidenceList = new ArrayList<Float>();

					for (int[][] domainObjGrams: domainGrams.get(i))
						for (int[][] rangeObjGrams: rangeGrams.get(j))
							confidenceList.add(computeNGramSimilarity(domainObjGrams, rangeObjGrams));

					result = super.addCorrespondence(
							domain.getObj(domainObjIDs.get(i)),
							range.getObj(rangeObjIDs.get(j)),
							new MatchResult(
									aggFunc.aggregateFloatList(confidenceList),
									confidenceList.size(),
							"N/A"),
							result,true);
				}
			}
			return result;
		} catch (WrongSourceException e) {
			// Only the message of the WrongSourceException is carried into the OperatorException.
			throw new OperatorException(e.getMessage());
		}
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(ObjSet domain, ObjSet range) throws OperatorException {
		try {
			ObjCorrespondenceSet result = new ObjCorrespondenceSet();

			// Picks the cheaper walk. With 10 domain and 20 range objects there are 200 pairs; if
			// initialMap holds 50 correspondences, walking those 50 directly beats testing all 200
			// for membership.
			if (initialMap.size() < (domain.size()*range.size())) {
				for (ObjCorrespondence initCorr : initialMap.getCollection()) {
					// Check whether both objects are part of domain and range.
					if (domain.contains(initCorr.getDomainObjID()) && range.contains(initCorr.getRangeObjID())) {
						Obj domainObj = domain.getObj(initCorr.getDomainObjID());
						Obj rangeObj = range.getObj(initCorr.getRangeObjID());

						List<Map<String, Integer>> domainAttrValueList =  createStringPortion(super.getAttributeValues(domainObj, true));
						List<Map<String, Integer>> rangeAttrValueList =  createStringPortion(super.getAttributeValues(rangeObj, false));

						result = this.addCorrespondence(domainObj, rangeObj, this.computeMatch(domainAttrValueList, rangeAttrValueList), result, true);
					}
				}
			} else {
				for(Obj domainObj : domain) {
					// The domain value maps are built once per domain object and reused for every
					// range object it is tested against.
					List<Map<String, Integer>> domainAttrValueList =  createStringPortion(super.getAttributeValues(domainObj, true));

					for (Obj rangeObj : range) {
						// if the initial set does not contain the correspondence, ignore it
						if (!initialMap.containsCorrespondence(domainObj.getID(), rangeObj.getID()))
							continue;

						List<Map<String, Integer>> rangeAttrValueList =  createStringPortion(super.getAttributeValues(rangeObj, false));
						result = this.addCorrespondence(domainObj, rangeObj, this.computeMatch(domainAttrValueList, rangeAttrValueList), result, true);
					}
				}
			}

			return result;
		} catch (WrongSourceException e) {
			throw new OperatorException(e.getMessage());
		}
	}

	private List<Map<String, Integer>> createStringPortion(List<String> list) throws OperatorException {
		// Returns one map per value for the n-gram functions. For FULLWORD_DICE it returns a
		// single map in which each whole value counts as one word, so ["a","b","a"] gives [{a=2,
		// b=1}]. An empty input list gives an empty result and never reaches the default branch.
		List<Map<String, Integer>> resultList = new ArrayList<Map<String,Integer>>();

		for (String value : list)
			switch (((OptimizedSimilarityFunctions)simFunc).getStringSimilarityFunction()) {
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
				// all words are counted in a single shared map
				Map<String, Integer> wordMap;
				// The first value creates the shared map; later values reuse element 0, and clear
				// plus add keeps the list at exactly that one map.
				if (resultList.isEmpty())
					wordMap = new HashMap<String, Integer>();
				else wordMap = resultList.get(0);

				Integer cnt = wordMap.get(value);
				if (cnt != null) wordMap.put(value, cnt + 1);
				else wordMap.put(value, 1);

				resultList.clear();
				resultList.add(wordMap);
				break;
			default:
				throw new OperatorException("Could not resolve the string decomposer function.");
			}

		return resultList;
	}

	private MatchResult computeMatch(
			List<Map<String, Integer>> domainAttrValueList,
			List<Map<String, Integer>> rangeAttrValueList
	) throws OperatorException {

		// If either list is empty, no scores are produced and aggFunc receives an empty list with
		// count 0.
		List<Float> confidenceList = new ArrayList<Float>();

		// Cross-product between all objects with their attribute values.
		for (Map<String, Integer> domainMap : domainAttrValueList) {
			for (Map<String, Integer> rangeMap : rangeAttrValueList) {
				confidenceList.add(simFunc.computeConfidence(domainMap, rangeMap));
			}
		}

		return new MatchResult(
				aggFunc.aggregateFloatList(confidenceList),
				confidenceList.size(),
		"N/A");
	}

	// Dice similarity of two sorted gram id lists, merged in a single pass.
	private float computeNGramSimilarity(int[][] leftMap, int[][] rightMap) {
		int gramsLeft = 0;
		int gramsRight = 0;
		int gramsCommon = 0;

		int[] leftGrams = leftMap[0];
		int[] rightGrams = rightMap[0];
		int[] leftOccs = leftMap[1];
		int[] rightOccs = rightMap[1];

		int leftIndex = 0;
		int leftGram = -1;
		int rightIndex = 0;
		int rightGram = -1;
		int leftOccTmp = 0;
		int rightOccTmp = 0;

		// Both id rows must be ascending, as generateNGramId builds them. Equal ids count toward
		// both totals and add the smaller count to the common total, so counts 2 and 3 share 2. A
		// smaller id exists on one side only and counts toward that side alone.
		while (leftIndex < leftGrams.length && rightIndex < rightGrams.length) {
			leftGram = leftGrams[leftIndex];
			rightGram = rightGrams[rightIndex];

			if (leftGram == rightGram) {
				leftOccTmp = leftOccs[leftIndex++];
				gramsLeft += leftOccTmp;
				rightOccTmp = rightOccs[rightIndex++];
				gramsRight += rightOccTmp;
				gramsCommon += Math.min(leftOccTmp, rightOccTmp);
			} else if (leftGram < rightGram)
				gramsLeft += leftOccs[leftIndex++];
			else gramsRight += rightOccs[rightIndex++];
		}

		// Grams left over after either row runs out cannot be shared, so they only add to their
		// own side's total.
		while (leftIndex < leftGrams.length)
			gramsLeft += leftOccs[leftIndex++];

		while (rightIndex < rightGrams.length)
			gramsRight += rightOccs[rightIndex++];

		// Dice coefficient over gram occurrences. For example, "abcd" gives {abc, bcd} and "abce"
		// gives {abc, bce}, so 2*1/(2+2) = 0.5. Two values without grams share none and give 0.
		return (gramsLeft + gramsRight) == 0 ? 0 : 2.0f * gramsCommon / (gramsLeft + gramsRight);
	}

	private Map<String, Integer> generateNGrams(String text, int gramlength) {
		// With the filling variant the text is padded with two "$" on each side, so "ab" is
		// decomposed as "$$ab$$" and its first and last characters also start or end grams.
		if (simFunc == OptimizedSimilarityFunctions.OPTIMIZED_LIST_TRIGRAM_FILLING)
			text = new StringBuilder("$$").append(text).append("$$").toString();

		return StringDecomposer.decomposeOverlappingLength(text, gramlength);
	}

	// Row 0 holds the gram hash codes in ascending order, row 1 their occurrence counts. The list
	// trigram matchers of this package all build their gram ids here.
	static int[][] generateNGramId(Map<String, Integer> ngrams) {
		// Both rows are sized for the worst case of distinct hash codes, then trimmed to the
		// number of TreeMap entries.
		int[][] result = new int[2][];
		result[0] = new int[ngrams.size()];
		result[1] = new int[ngrams.size()];

		// The TreeMap orders the hash codes ascending, which is the order computeNGramSimilarity
		// needs; grams with one hash code add up their counts.
		TreeMap<Integer, Integer> tmpResult = new TreeMap<Integer, Integer>();
		for (String ngram: ngrams.keySet())
			tmpResult.merge(ngram.hashCode(), ngrams.get(ngram), Integer::sum);

		int i = 0;
		for (Map.Entry<Integer, Integer> entry: tmpResult.entrySet()) {
			result[0][i] = entry.getKey();
			result[1][i++] = entry.getValue();
		}
		// grams sharing a hash code share an id, so drop the unused slots
		result[0] = Arrays.copyOf(result[0], i);
		result[1] = Arrays.copyOf(result[1], i);

		return result;
	}
}
