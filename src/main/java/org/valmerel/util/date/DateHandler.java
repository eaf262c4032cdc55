package org.valmerel.util.date;

import java.util.Calendar;

/**
 * Static helper functions for calendar dates.
 */
public final class DateHandler {

	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	/**
	 * Hidden constructor (only static methods)
	 */
	private DateHandler() {
	}

	/**
	 * Returns the absolute number of calendar days between the dates of both calendars; the
	 * time of day is ignored, so 2001-03-01 23:00 and 2001-03-02 01:00 are 1 day apart.
	 * @param c1 first calendar
	 * @param c2 second calendar
	 * @return number of days between both dates (never negative)
	 */
	public static int getDifferenceInDays(Calendar c1, Calendar c2) {
		// The int cast is exact for spans under about 5.8 million years.
		return (int) Math.abs(getDayNumber(c1) - getDayNumber(c2));
	}

	/**
	 * Returns the number of the local day of c, counted from 1970-01-01. The zone and daylight
	 * saving offsets are added, so a summer time switch between both dates does not lose a day.
	 */
	private static long getDayNumber(Calendar c) {
		// floorDiv rounds down before 1970 too, e.g. -1 ms gives day -1, not 0. The offsets shift
		// the instant to local time before dividing.
		return Math.floorDiv(c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET), MILLIS_PER_DAY);
	}
}
