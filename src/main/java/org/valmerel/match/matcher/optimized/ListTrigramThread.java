package org.valmerel.match.matcher.optimized;

import java.util.ArrayList;
import java.util.List;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;

/**
 * One worker of ThreadedListTrigramMatcher: compares every domain object of its part with every
 * range object of its part by list trigram Dice, as FastListTrigramMatcher does, and collects the
 * correspondences in result. Gram arrays hold the ascending gram IDs in row 0 and their counts in
 * row 1; the ID and gram lists are parallel.
 */
public class ListTrigramThread extends Thread {

	/** The correspondences found; empty if the thread failed. */
	ObjCorrespondenceSet result = new ObjCorrespondenceSet();

	/**
	 * Entry i of domainGrams belongs to domainObjIDs.get(i); the range lists are parallel in the
	 * same way.
	 */
	private final ArrayList<Integer> domainObjIDs;
	private final ArrayList<ArrayList<int[][]>> domainGrams;
	private final ObjSet domain;
	private final ArrayList<Integer> rangeObjIDs;
	private final ArrayList<ArrayList<int[][]>> rangeGrams;
	private final ObjSet range;
	private final ThreadedListTrigramMatcher m;

	/**
	 * Constructor
	 * @param domainObjIDs the domain object IDs of this part
	 * @param domainGrams per domain object, one gram array per value
	 * @param domain the domain objects
	 * @param rangeObjIDs the range object IDs of this part
	 * @param rangeGrams per range object, one gram array per value
	 * @param range the range objects
	 * @param m the matcher (aggregation function, threshold)
	 */
	public ListTrigramThread(ArrayList<Integer> domainObjIDs, ArrayList<ArrayList<int[][]>> domainGrams, ObjSet domain,
			ArrayList<Integer> rangeObjIDs, ArrayList<ArrayList<int[][]>> rangeGrams, ObjSet range, ThreadedListTrigramMatcher m) {
		this.domainObjIDs = domainObjIDs;
		this.domainGrams = domainGrams;
		this.domain = domain;
		this.rangeObjIDs = rangeObjIDs;
		this.rangeGrams = rangeGrams;
		this.range = range;
		this.m = m;
	}

	/**
	 * Scores all pairs of the part; a failure leaves result partial and is printed.
	 */
	@Override
	public void run() {
		try {
			for (int i = 0; i < domainObjIDs.size(); i++) {
				for (int j = 0; j < rangeObjIDs.size(); j++) {
					// One score per value pair, so support is the domain value count times the
					// range value count. An object without values gives an empty list.
					List<Float> confidenceList = new ArrayList<Float>();
					for (int[][] domainObjGrams : domainGrams.get(i))
						for (int[][] rangeObjGrams : rangeGrams.get(j))
							confidenceList.add(computeNGramSimilarity(domainObjGrams, rangeObjGrams));
					result = m.addCorrespondence(domain.getObj(domainObjIDs.get(i)), range.getObj(rangeObjIDs.get(j)),
							new MatchResult(m.getAggregationFunction().aggregateFloatList(confidenceList), confidenceList.size(), "N/A"),
							result, true);
				}
			}
		} catch (WrongSourceException e) {
			// run cannot throw checked exceptions, so the error is printed; pairs added before the
			// failure stay in result.
			e.printStackTrace();
		}
	}

	/**
	 * Dice over gram occurrences of two gram arrays, merged in one pass over the ascending IDs: a
	 * shared gram counts min(count1,count2) as common. Two arrays without grams give 0.
	 * @param left the first gram array
	 * @param right the second gram array
	 * @return the Dice coefficient
	 */
	static float computeNGramSimilarity(int[][] left, int[][] right) {
		// The totals count occurrences, not distinct grams, so a repeated gram weighs by its
		// count.
		int gramsLeft = 0, gramsRight = 0, gramsCommon = 0, l = 0, r = 0;
		while (l < left[0].length && r < right[0].length) {
			if (left[0][l] == right[0][r]) {
				// E.g. gram 5 counted 2 and 3 times adds 2 to common, 2 to the left total and 3 to
				// the right total.
				gramsCommon += Math.min(left[1][l], right[1][r]);
				gramsLeft += left[1][l++];
				gramsRight += right[1][r++];
			} else if (left[0][l] < right[0][r]) gramsLeft += left[1][l++];
			else gramsRight += right[1][r++];
		}
		while (l < left[0].length) gramsLeft += left[1][l++];
		while (r < right[0].length) gramsRight += right[1][r++];
		// Dice is 2*common/(left+right), e.g. common 2 with totals 4 and 6 gives 0.4. The zero
		// check keeps two empty arrays from giving NaN.
		return (gramsLeft + gramsRight) == 0 ? 0 : 2.0f * gramsCommon / (gramsLeft + gramsRight);
	}
}
