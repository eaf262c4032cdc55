package org.valmerel.util.string;

import java.util.Map;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.util.math.SetSimilarityFunctions;

/**
 * A simple token set comparer to compare based on token-set similarity
 */
public class StringSetComparer {
	/**
	 * Compare two token sets according to a similarity measure
	 * @param set1 set 1
	 * @param set2 set 2
	 * @param simFunc similarity function
	 * @return similarity of both sets
	 * @throws OperatorException if the similarity could not be computed
	 */	
	public static float compare(Map<String,Integer> set1, Map<String,Integer> set2, SetSimilarityFunctions simFunc) throws OperatorException{
		// Only key presence counts; the Integer values are ignored. For {a,b} and {b,c}: n12 = 1,
		// n1_2 = 1, n_12 = 1.
		int n12 = 0, n_12 = 0, n1_2 = 0;
		for (String set1Str : set1.keySet())
			if (set2.containsKey(set1Str))
				n12 ++;
			else
				n1_2 ++;
		for (String set2Str : set2.keySet())
			if (!set1.containsKey(set2Str))
				n_12 ++;
		// Argument order is shared keys, keys only in set2, keys only in set1.
		return simFunc.computeConfidence(n12, n_12, n1_2, 0);
	}
}
