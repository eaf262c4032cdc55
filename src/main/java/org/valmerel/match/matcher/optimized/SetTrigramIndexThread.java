package org.valmerel.match.matcher.optimized;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.valmerel.model.source.ObjSet;

/**
 * One worker of FastSetTrigramIndexMatcher: the index walk of ListTrigramIndexThread over gram
 * sets (sorted arrays of distinct gram IDs) scored by set Dice 2|A&cap;B|/(|A|+|B|), as
 * FastSetTrigramMatcher scores them.
 */
public class SetTrigramIndexThread extends ListTrigramIndexThread {

	/**
	 * These are separate from the private list-form fields of ListTrigramIndexThread, which stay
	 * null for this class; the overrides below read only these.
	 */
	private final Map<Integer,int[]> representationIndex;
	private final ArrayList<ArrayList<int[]>> rangeGrams;

	/**
	 * Constructor
	 * @param mainIndex gram ID &rarr; IDs of the domain values holding it
	 * @param representationIndex domain value ID &rarr; its sorted gram IDs
	 * @param attributeToObjMap domain value ID &rarr; domain object ID
	 * @param domain the domain objects
	 * @param rangeObjIDs the range object IDs of this part
	 * @param rangeGrams per range object, the sorted gram IDs of each value
	 * @param range the range objects
	 * @param m the matcher (aggregation function, threshold)
	 */
	public SetTrigramIndexThread(Map<Integer,Set<Integer>> mainIndex, Map<Integer,int[]> representationIndex,
			Map<Integer,Integer> attributeToObjMap, ObjSet domain, ArrayList<Integer> rangeObjIDs,
			ArrayList<ArrayList<int[]>> rangeGrams, ObjSet range, FastSetTrigramIndexMatcher m) {
		super(mainIndex, attributeToObjMap, domain, rangeObjIDs, range, m);
		this.representationIndex = representationIndex;
		this.rangeGrams = rangeGrams;
	}

	@Override
	protected int getValueCount(int j) {
		return rangeGrams.get(j).size();
	}

	@Override
	protected int[] getGramIDs(int j, int k) {
		// The IDs are distinct, so the superclass looks each gram up once per value.
		return rangeGrams.get(j).get(k);
	}

	/**
	 * Set Dice by a merge walk over both ascending arrays; e.g. 3 shared IDs of 4 and 5 give 6/9.
	 */
	@Override
	protected float computeSimilarity(int attributeID, int j, int k) {
		int[] left = representationIndex.get(attributeID), right = rangeGrams.get(j).get(k);
		int count = 0, l = 0, r = 0;
		// Both arrays must be ascending with distinct IDs for this merge to count shared IDs
		// correctly.
		while (l < left.length && r < right.length) {
			if (left[l] == right[r]) {
				count++;
				l++;
				r++;
			} else if (left[l] < right[r]) l++;
			else r++;
		}
		return 2.0f * count / (left.length + right.length);
	}
}
