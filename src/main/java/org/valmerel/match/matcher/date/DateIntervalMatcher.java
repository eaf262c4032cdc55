package org.valmerel.match.matcher.date;

import java.util.ArrayList;
import java.util.List;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.match.MatchProperties;
import org.valmerel.model.source.Obj;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Matcher on time intervals: each object's intervals are built from the values of the start and
 * end date attributes (MatchProperties [startDateAttribute], default "start", and
 * [endDateAttribute], default "end"), the i-th start paired with the i-th end. The pairs are
 * scored as in SingleDateMatcher.
 */
public class DateIntervalMatcher extends SingleDateMatcher {

	/**
	 * Gets the object's intervals [i-th start, i-th end]; values without a partner are left out.
	 */
	@Override
	protected List<SimplifiedGregorianCalendar[]> getComparedValues(Obj o, boolean isDomain) throws OperatorException {
		// The attribute names are read from the match properties on every call, so the defaults
		// apply only while a property is unset.
		List<String> starts = super.getAttributeValues(o,isDomain,super.props.getString(MatchProperties.START_DATE_ATTRIBUTE,"start"));
		List<String> ends = super.getAttributeValues(o,isDomain,super.props.getString(MatchProperties.END_DATE_ATTRIBUTE,"end"));
		List<SimplifiedGregorianCalendar[]> intervals = new ArrayList<SimplifiedGregorianCalendar[]>();
		// Starts and ends are paired by position, and surplus values of the longer list are
		// dropped; e.g. 3 starts and 2 ends give 2 intervals. Any value that is no date throws
		// from parseDate.
		for (int i = 0; i < Math.min(starts.size(),ends.size()); i++)
			intervals.add(new SimplifiedGregorianCalendar[] {parseDate(starts.get(i)),parseDate(ends.get(i))});
		return intervals;
	}
}
