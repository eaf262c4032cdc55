/*
 * Supplies four interchangeable ways of combining values: averaging, minimum, maximum and sum.
 * Each is an enum constant that overrides the same abstract pairwise and list methods for int,
 * float, double, Calendar and SimplifiedGregorianCalendar inputs. Callers pick a constant and call
 * the overload that matches their data. The constants keep no state, so one instance serves every
 * call. Each constant has two names: toString returns a short lowercase word, while getLabel
 * returns the hyphenated name that resolveAggregationFunction matches to turn text back into a
 * constant.
 */
package org.valmerel.util.math;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.NoSuchElementException;

import org.valmerel.util.date.DateHandler;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

public enum AggregationFunction implements Serializable {

	AVERAGE {
		@Override
		public String toString() {
			return "average";
		}
		@Override
		public String getLabel() {
			return "Average-Aggregation";
		}
		@Override
		public float aggregate(int a, int b) {
			// a+b is added in int arithmetic before the float division, so the sum wraps once it
			// passes Integer.MAX_VALUE; otherwise 3 and 4 give 3.5 rather than 3.
			return (a+b)/(float)2.0;
		}
		@Override
		public float aggregate(float a, float b) {
			return (a+b)/(float)2.0;
		}
		@Override
		public double aggregate(double a, double b) {
			return (a+b)/2.0;
		}
		@Override
		public float aggregateIntegerList(List<Integer> list) {
			int result=0;
			for (int value:list) {
				result += value;
			}
			// An empty list yields 0 instead of dividing by zero; the total stays an int and both
			// operands are cast to float, so [1, 2] gives 1.5.
			return list.size()==0 ? 0 : (float)result / (float)list.size();
		}
		@Override
		public float aggregateFloatList(List<Float> list) {
			float result=0;
			for (float value:list) {
				result += value;
			}
			return list.size()==0 ? 0 : result / (float)list.size();
		}
		@Override
		public double aggregateDoubleList(List<Double> list) {
			double result=0.0;
			for (double value: list) {
				result += value;
			}
			return list.size()==0 ? 0 : result / (double)list.size();
		}
		@Override
		public Calendar aggregate(Calendar c1, Calendar c2) {
			// Starts from a copy of the earlier date, so neither argument is changed; when neither
			// is before the other, c2 is copied. Half the value of getDifferenceInDays is then
			// added, truncated by integer division, so a value of 5 moves the copy 2 days.
			final Calendar result = (Calendar) ((c1.before(c2))? c1:c2).clone();
			result.add(Calendar.DATE, DateHandler.getDifferenceInDays(c1, c2)/2);
			return result;
		}	
		@Override
		public SimplifiedGregorianCalendar aggregate(SimplifiedGregorianCalendar c1, SimplifiedGregorianCalendar c2) {
			// Same midpoint rule, but the copy is made through the SimplifiedGregorianCalendar
			// constructor from the earlier date.
			final SimplifiedGregorianCalendar result = new SimplifiedGregorianCalendar( (c1.before(c2))? c1:c2 );
			result.add(Calendar.DATE, DateHandler.getDifferenceInDays(c1, c2)/2);
			return result;
		}			
	},
	MINIMUM {
		@Override
		public String toString() {
			return "minimum";
		}
		@Override
		public String getLabel() {
			return "Minimum-Aggregation";
		}
		@Override
		public float aggregate(int a, int b) {
			return ((float) a < b) ? a : b;
		}
		@Override
		public float aggregate(float a, float b) {
			return (a < b) ? a : b;
		}
		@Override
		public double aggregate(double a, double b) {
			return (a < b) ? a : b;
		}
		@Override
		public float aggregateIntegerList(List<Integer> list) {
			// An empty list returns the start value, Integer.MAX_VALUE as a float, rather than
			// throwing; the float and double versions return positive infinity, and MAXIMUM uses
			// the matching lowest values.
			int result = (list.size()>0) ? list.get(0) : Integer.MAX_VALUE;
			for (int value : list) {
				if (result > value) {
					result = value;
				}
			}
			return result;
		}		
		@Override
		public float aggregateFloatList(List<Float> list) {
			float result = (list.size()>0) ? list.get(0) : Float.POSITIVE_INFINITY;
			for (float value : list) {
				if (result > value) {
					result = value;
				}
			}
			return result;
		}		
		@Override
		public double aggregateDoubleList(List<Double> list) {
			double result = (list.size()>0) ? list.get(0) : Double.POSITIVE_INFINITY;
			for (double value: list) {
				if (result > value) {
					result = value;
				}
			}
			return result;
		}
		@Override
		public Calendar aggregate(Calendar c1, Calendar c2) {
			// Returns one of the arguments itself, not a copy; for equal instants before is false,
			// so c2 is returned.
			return (c1.before(c2))? c1 : c2;
		}
		@Override
		public SimplifiedGregorianCalendar aggregate(SimplifiedGregorianCalendar c1, SimplifiedGregorianCalendar c2) {
			return (c1.before(c2))? c1 : c2;
		}			
	},
	MAXIMUM {
		@Override
		public String toString() {
			return "maximum";
		}
		@Override
		public String getLabel() {
			return "Maximum-Aggregation";
		}
		@Override
		public float aggregate(int a, int b) {
			return ((float) a < b) ? b : a;
		}
		@Override
		public float aggregate(float a, float b) {
			return (a < b) ? b : a;
		}
		@Override
		public double aggregate(double a, double b) {
			return (a < b) ? b : a;
		}
		@Override
		public float aggregateIntegerList(List<Integer> list) {
			int result = (list.size()>0) ? list.get(0) : Integer.MIN_VALUE;
			for (int value : list) {
				if (result < value) {
					result = value;
				}
			}
			return result;
		}
		@Override
		public float aggregateFloatList(List<Float> list) {
			float result = (list.size()>0) ? list.get(0) : Float.NEGATIVE_INFINITY;
			for (float value : list) {
				if (result < value) {
					result = value;
				}
			}
			return result;
		}
		@Override
		public double aggregateDoubleList(List<Double> list) {
			double result = (list.size()>0) ? list.get(0) : Double.NEGATIVE_INFINITY;
			for (double value: list) {
				if (result < value) {
					result = value;
				}
			}
			return result;
		}
		@Override
		public Calendar aggregate(Calendar c1, Calendar c2) {
			// For equal instants c1 is returned, the reverse of the MINIMUM tie rule.
			return (c1.before(c2))? c2 : c1;
		}
		@Override
		public SimplifiedGregorianCalendar aggregate(SimplifiedGregorianCalendar c1, SimplifiedGregorianCalendar c2) {
			return (c1.before(c2))? c2 : c1;
		}				
	},
	SUM {
		@Override
		public String toString() {
			return "sum";
		}
		@Override
		public String getLabel() {
			return "Sum-Aggregation";
		}
		@Override
		public float aggregate(int a, int b) {
			return (float) a + b;
		}
		@Override
		public float aggregate(float a, float b) {
			return a + b;
		}
		@Override
		public double aggregate(double a, double b) {
			return a + b;
		}
		@Override
		public float aggregateIntegerList(List<Integer> list) {
			int result=0;
			for (int value:list) {
				result += value;
			}
			return result;
		}
		@Override
		public float aggregateFloatList(List<Float> list) {
			float result=0;
			for (float value:list) {
				result += value;
			}
			return result;
		}
		@Override
		public double aggregateDoubleList(List<Double> list) {
			double result=0.0;
			for (double value: list) {
				result += value;
			}
			return result;
		}
		@Override
		public Calendar aggregate(Calendar c1, Calendar c2) {
			// Adds fields of c2 to a copy of c1 rather than adding instants: c2's day of month,
			// its zero-based month index and the absolute year difference. For c2 on 3 March, 3
			// days and 2 months are added.
			final Calendar c3 = (Calendar) c1.clone();
			c3.add(Calendar.DAY_OF_MONTH, c2.get(Calendar.DAY_OF_MONTH));
			c3.add(Calendar.MONTH, c2.get(Calendar.MONTH));
			c3.add(Calendar.YEAR, Math.abs(c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR)) );
			return c3;
		}
		@Override
		public SimplifiedGregorianCalendar aggregate(SimplifiedGregorianCalendar c1, SimplifiedGregorianCalendar c2) {
			// Builds the result from the sum of both millisecond values.
			return new SimplifiedGregorianCalendar(c1.getTimeInMillis() + c2.getTimeInMillis() );
		}			
	};
	
	public abstract float aggregate(int a, int b);
	public abstract float aggregate(float a, float b);
	public abstract double aggregate(double a, double b);
	public abstract float aggregateIntegerList(List<Integer> list);
	public abstract float aggregateFloatList(List<Float> list);
	public abstract double aggregateDoubleList(List<Double> list);
	public abstract Calendar aggregate(Calendar a, Calendar b);
	public abstract SimplifiedGregorianCalendar aggregate(SimplifiedGregorianCalendar a, SimplifiedGregorianCalendar b);
	public abstract String getLabel();
	
	/**
	 * Matches on getLabel, not toString, with case-sensitive equals: "Sum-Aggregation" gives SUM,
	 * while "sum" or null finds no match and throws NoSuchElementException.
	 */
	public static AggregationFunction resolveAggregationFunction(String label) throws NoSuchElementException {
		for (AggregationFunction f:AggregationFunction.values()) {
			if (f.getLabel().equals(label)) {
				return f;
			}
		}
		throw new NoSuchElementException("Could not resolve the aggregation function '"+label+"'.");
	}
}
