package org.valmerel.match.matcher.optimized;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.match.matcher.AbstractMatcher;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;

/**
 * One worker of FastListTrigramIndexMatcher. For each value of its range objects it looks up the
 * domain values sharing a gram in the inverted index, scores them by list trigram Dice and
 * aggregates the scores per domain object. Value pairs without a shared gram count 0, so the
 * result equals that of FastListTrigramMatcher (with padded values) on the found pairs.
 */
public class ListTrigramIndexThread extends Thread {

	/** The correspondences found; empty if the thread failed. */
	ObjCorrespondenceSet result = new ObjCorrespondenceSet();

	private final Map<Integer,Set<Integer>> mainIndex;
	private final Map<Integer,Integer> attributeToObjMap;
	private final ObjSet domain;
	private final ArrayList<Integer> rangeObjIDs;
	private final ObjSet range;
	private final AbstractMatcher m;
	/**
	 * Set only by the public constructor. A subclass built through the protected one leaves both
	 * fields null, so it must override getValueCount, getGramIDs and computeSimilarity.
	 */
	private Map<Integer,int[][]> representationIndex;
	private ArrayList<ArrayList<int[][]>> rangeGrams;

	/**
	 * Constructor
	 * @param mainIndex gram ID &rarr; IDs of the domain values holding it
	 * @param representationIndex domain value ID &rarr; its gram array
	 * @param attributeToObjMap domain value ID &rarr; domain object ID
	 * @param domain the domain objects
	 * @param rangeObjIDs the range object IDs of this part
	 * @param rangeGrams per range object, one gram array per value
	 * @param range the range objects
	 * @param m the matcher (aggregation function, threshold)
	 */
	public ListTrigramIndexThread(Map<Integer,Set<Integer>> mainIndex, Map<Integer,int[][]> representationIndex,
			Map<Integer,Integer> attributeToObjMap, ObjSet domain, ArrayList<Integer> rangeObjIDs,
			ArrayList<ArrayList<int[][]>> rangeGrams, ObjSet range, FastListTrigramIndexMatcher m) {
		this(mainIndex, attributeToObjMap, domain, rangeObjIDs, range, m);
		this.representationIndex = representationIndex;
		this.rangeGrams = rangeGrams;
	}

	/**
	 * Constructor for subclasses that hold the gram arrays in another form and override
	 * getValueCount, getGramIDs and computeSimilarity.
	 */
	protected ListTrigramIndexThread(Map<Integer,Set<Integer>> mainIndex, Map<Integer,Integer> attributeToObjMap,
			ObjSet domain, ArrayList<Integer> rangeObjIDs, ObjSet range, AbstractMatcher m) {
		this.mainIndex = mainIndex;
		this.attributeToObjMap = attributeToObjMap;
		this.domain = domain;
		this.rangeObjIDs = rangeObjIDs;
		this.range = range;
		this.m = m;
	}

	/**
	 * @param j index of the range object in the part
	 * @return its number of values
	 */
	protected int getValueCount(int j) {
		return rangeGrams.get(j).size();
	}

	/**
	 * @param j index of the range object in the part
	 * @param k index of the value
	 * @return the gram IDs of the value
	 */
	protected int[] getGramIDs(int j, int k) {
		return rangeGrams.get(j).get(k)[0];
	}

	/**
	 * @param attributeID ID of a domain value
	 * @param j index of the range object in the part
	 * @param k index of the range value
	 * @return the Dice similarity of both values
	 */
	protected float computeSimilarity(int attributeID, int j, int k) {
		return ListTrigramThread.computeNGramSimilarity(representationIndex.get(attributeID), rangeGrams.get(j).get(k));
	}

	/**
	 * Scores the candidate pairs of the part; a failure leaves result partial and is printed.
	 */
	@Override
	public void run() {
		// Values per domain object, counted from the value-to-object map, e.g. values 7 and 8 of
		// object 3 give 3 -> 2. Used to pad the score lists up to the full pair count.
		Map<Integer,Integer> domainValueCount = new HashMap<Integer,Integer>();
		for (int objID : attributeToObjMap.values()) domainValueCount.merge(objID, 1, Integer::sum);
		try {
			for (int j = 0; j < rangeObjIDs.size(); j++) {
				// domain object ID -> scores of its values that share a gram with a value of j
				Map<Integer,List<Float>> confidences = new HashMap<Integer,List<Float>>();
				for (int k = 0; k < getValueCount(j); k++) {
					// A set, so a domain value that shares several grams with this range value is
					// scored only once.
					Set<Integer> candidates = new HashSet<Integer>();
					for (int gram : getGramIDs(j, k)) {
						Set<Integer> attributes = mainIndex.get(gram);
						// A gram held by no domain value has no index entry.
						if (attributes != null) candidates.addAll(attributes);
					}
					// Scores are grouped by domain object, so an object collects one score for
					// each of its candidate values per range value.
					for (int a : candidates)
						confidences.computeIfAbsent(attributeToObjMap.get(a), id -> new ArrayList<Float>()).add(computeSimilarity(a, j, k));
				}
				Obj rangeObj = range.getObj(rangeObjIDs.get(j));
				for (Map.Entry<Integer,List<Float>> e : confidences.entrySet()) {
					List<Float> list = e.getValue();
					// e.g. 2 domain values x 3 range values with 4 scored pairs get 2 zeros
					int pairs = domainValueCount.get(e.getKey()) * getValueCount(j);
					while (list.size() < pairs) list.add(0f);
					// Only domain objects sharing at least one gram with this range object reach
					// this point; all others are never scored against it.
					result = m.addCorrespondence(domain.getObj(e.getKey()), rangeObj,
							new MatchResult(m.getAggregationFunction().aggregateFloatList(list), pairs, "N/A"), result, true);
				}
			}
		} catch (WrongSourceException e) {
			// run cannot throw checked exceptions, so the error is printed. Pairs added before the
			// failure stay in result.
			e.printStackTrace();
		}
	}
}
