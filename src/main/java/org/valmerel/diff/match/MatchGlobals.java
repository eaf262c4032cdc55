/*
 * Integer codes used by the matchers. The first group names which pair of element kinds is
 * compared (OBJ, ATT, ASS in nine ordered combinations). The second group names the matching
 * method.
 */
package org.valmerel.diff.match;

public class MatchGlobals {
		
	/**
	 * The pair codes follow 3 × (first − 1) + second, with OBJ = 1, ATT = 2 and ASS = 3. For
	 * example, ASS_ATT_MATCH is 3 × 2 + 2 = 8.
	 */
	public static final int OBJ_OBJ_MATCH = 1;
	public static final int OBJ_ATT_MATCH = 2;
	public static final int OBJ_ASS_MATCH = 3;

	public static final int ATT_OBJ_MATCH = 4;
	public static final int ATT_ATT_MATCH = 5;
	public static final int ATT_ASS_MATCH = 6;

	public static final int ASS_OBJ_MATCH = 7;
	public static final int ASS_ATT_MATCH = 8;
	public static final int ASS_ASS_MATCH = 9;
	
	/**
	 * These reuse the values 1 to 3 of the pair codes, so an int alone does not show which group
	 * it belongs to. AssAssMatcher reads its matchMethod only as one of these method codes.
	 */
	public static final int FULL_EXACT_MATCH = 1;
	public static final int TYPE_EXACT_MATCH = 2;
	public static final int VALUE_EXACT_MATCH = 3;
	
}
