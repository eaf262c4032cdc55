package org.valmerel.util.math;

/**
 * Simple class that implements a set of (mathematical) functions.
 */
public class MyMath {

	/**
	 * Compute the value of log2(d)
	 * @param d input double value
	 * @return log2 as double
	 */
    public static double log2(double d) {
         // Change of base from the natural logarithm.
         return Math.log(d) / Math.log(2);
    }

	/**
	 * Compute the value of log10(d)
	 * @param d input double value
	 * @return log10 as double
	 */
    public static double log10(double d) {
         return Math.log10(d);
    }

    /**
     * Compute the sigmoid value of x
     * @param x input float value
     * @return sigmoid as double
     */
    public static double sigmoid(float x) {
    	// Uses e raised to -x, so sigmoid(0) is 0.5.
    	return 1.0 / ( 1.0 + Math.pow(Math.E, ( -1 * x)));
 	
    }
    
    /**
     * A sigmoid function is a mathematical function having a characteristic "S"-shaped curve 
     * or sigmoid curve. This variant is defined by the formula:
     * 
     * f(x) = 1 / (1 + e^(-a*x + b))
     * 
     * @param a slope factor
     * @param x input value
     * @param b offset
     * @return sigmoid as double
     */
    public static double sigmoid(float a,float x, float b) {
    	// With a=1, x=2, b=2 the exponent is 0 and the result is 0.5.
    	return 1.0 / ( 1.0 + Math.pow(Math.E, ( -a * x + b)));
 	
    }
    
    public static long abs(long a) {
    	if (a < 0) return (-1L)*a;
    	else return a;
    }
    
    public static float round(float value, int decimalPlace) {
    	// exeption
    	if (Float.isNaN(value) || Float.isInfinite(value)){
    		// NaN and infinities are returned unchanged.
    		return value;
    	}
	    double power_of_ten = 1;
	    // small offset added before rounding
	    double fudge_factor = 0.05; 
	    // Each decimal place scales by 10 and shrinks the offset by 10; for 2 places 1.234 becomes
	    // 123.45 before rounding, giving 1.23. Zero or negative places keep scale 1.
	    while (decimalPlace-- > 0) {
	        power_of_ten *= 10.0;
	        fudge_factor /= 10.0;
	    }
	    return (float) ((Math.round((value+fudge_factor)*power_of_ten))/power_of_ten);
	}

}
