package org.valmerel.util.math;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Aggregation of dates through DateHandler.
 */
class AggregationFunctionTest {

	@Test
	void averageOfTwoDatesIsTheDayHalfWayBetween() {
		SimplifiedGregorianCalendar jan1 = new SimplifiedGregorianCalendar(2001, Calendar.JANUARY, 1);
		SimplifiedGregorianCalendar jan12 = new SimplifiedGregorianCalendar(2001, Calendar.JANUARY, 12);
		// 11 days apart: the earlier date plus 11/2 = 5 days, in either order; the arguments stay unchanged
		assertEquals("2001-01-06", AggregationFunction.AVERAGE.aggregate(jan12, jan1).toString());
		assertEquals("2001-01-06", AggregationFunction.AVERAGE.aggregate(jan1, jan12).toString());
		assertEquals("2001-01-01", jan1.toString());
		// MINIMUM gives the earlier date, compared by equals.
		assertEquals(jan1, AggregationFunction.MINIMUM.aggregate(jan1, jan12));
	}

	@Test
	void averageCountsCalendarDaysAcrossADaylightSavingSwitch() {
		// 20 calendar days (but 20 days less one hour) from 20 March to 9 April 2001 in Berlin
		TimeZone berlin = TimeZone.getTimeZone("Europe/Berlin");
		Calendar c1 = new GregorianCalendar(berlin), c2 = new GregorianCalendar(berlin);
		// clear() drops the current time of day, so both calendars start at midnight.
		c1.clear();
		c2.clear();
		c1.set(2001, Calendar.MARCH, 20);
		c2.set(2001, Calendar.APRIL, 9);
		Calendar avg = AggregationFunction.AVERAGE.aggregate(c1, c2);
		assertEquals(Calendar.MARCH, avg.get(Calendar.MONTH));
		// Half of 20 calendar days gives the 30th. Halving the milliseconds (20 days less one
		// hour) would give the 29th at 23:30.
		assertEquals(30, avg.get(Calendar.DAY_OF_MONTH));
	}
}
