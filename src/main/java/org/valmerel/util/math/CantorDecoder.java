package org.valmerel.util.math;

/**
 * This class contains a set of functions for encoding and decoding two integer
 * values based on the Cantor enumeration of the integer pairs. 
 */
public class CantorDecoder {

	/**
	 * This function maps two integer values a and b to a single
	 * integer value, using the formulation of Cantor.
	 */
	public static long code(long a, long b) {
		// The product is taken in double and truncated; a=1, b=2 gives 0.5*3*4+2 = 8.
		return (long)(0.5*(a+b)*(a+b+1)+b);
	}
	
	/**
	 * Decode the first component (parameter a) of the code
	 * c.
	 */
	public static long decode_a(long c) {
		return s(c) - decode_b(c);
	}
	
	/**
	 * Decode the second component (parameter b) of the code
	 * c.
	 */
	public static long decode_b(long c) {
		long s = s(c);
		return c - (s*(s+1))/2;
	}

	/**
	 * This function iterates upwards and determines the
	 * largest s such that s*(s+1)/2 ≤ n.
	 */
	private static long s(long n) {
		int i = 1;
		// For n=8 the loop stops at i=4 (10 > 8) and returns 3, so decode_b(8)=2 and
		// decode_a(8)=1.
		while (0.5*i*(i+1)<=n) {
			i++;
		}
		return i-1;
	}
}
