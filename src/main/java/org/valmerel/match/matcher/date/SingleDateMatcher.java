package org.valmerel.match.matcher.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.match.matcher.AbstractPairwiseValueMatcher;
import org.valmerel.model.source.Obj;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Matcher on one date per value: the values of the domain (range) match attributes are read as
 * dates (yyyy-MM-dd), every domain date is compared with every range date by the date similarity
 * function and the confidences are aggregated.
 */
public class SingleDateMatcher extends AbstractPairwiseValueMatcher<SimplifiedGregorianCalendar[]> {

	/**
	 * Gets the dates of the object as intervals [start,end]; here each date d of the match
	 * attributes gives [d,d].
	 * @param o the object
	 * @param isDomain true for a domain object
	 * @return the intervals
	 * @throws OperatorException if a value is no date
	 */
	@Override
	protected List<SimplifiedGregorianCalendar[]> getComparedValues(Obj o, boolean isDomain) throws OperatorException {
		List<SimplifiedGregorianCalendar[]> intervals = new ArrayList<SimplifiedGregorianCalendar[]>();
		for (String value : super.getAttributeValues(o,isDomain)) {
			SimplifiedGregorianCalendar d = parseDate(value);
			// A single date becomes a zero-length interval, so this class and DateIntervalMatcher
			// can share the same four-argument similarity call.
			intervals.add(new SimplifiedGregorianCalendar[] {d,d});
		}
		return intervals;
	}

	/**
	 * Reads a date of the form yyyy-MM-dd, e.g. "2001-03-31".
	 * @param value the date text
	 * @return the date at midnight
	 * @throws OperatorException if the value is no such date
	 */
	protected static SimplifiedGregorianCalendar parseDate(String value) throws OperatorException {
		try {
			// SimpleDateFormat is not thread-safe, so a new instance is made per call rather than
			// kept in a static field.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// Strict parsing rejects dates such as 2001-02-30 instead of rolling them over into
			// March.
			format.setLenient(false);
			return new SimplifiedGregorianCalendar(format.parse(value.trim()).getTime());
		}
		catch (ParseException e) {
			// The ParseException is not chained; the caller sees only the offending text and the
			// expected pattern.
			throw new OperatorException("Could not read the date '" + value + "' (expected yyyy-MM-dd).");
		}
	}

	/**
	 * Compares two intervals by the date similarity function.
	 */
	@Override
	protected float computeConfidence(SimplifiedGregorianCalendar[] d, SimplifiedGregorianCalendar[] r) throws OperatorException {
		return super.simFunc.computeConfidence(d[0],d[1],r[0],r[1]);
	}
}
