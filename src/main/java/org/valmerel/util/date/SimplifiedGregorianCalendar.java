package org.valmerel.util.date;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A Gregorian calendar for the dates of versions, attribute values and tasks, with short
 * constructors and a plain {@code yyyy-MM-dd} text form. Months are zero-based as in
 * {@link Calendar} ({@code Calendar.JANUARY} = 0).<BR>
 * Instances are mutable (for example by {@code add}); shared instances such as the default
 * version dates must only be changed through a copy.
 */
public class SimplifiedGregorianCalendar extends GregorianCalendar {

	private static final long serialVersionUID = -2271606394612833925L;

	/**
	 * Creates the calendar for the given day at midnight in the default time zone.
	 * @param year the year
	 * @param month the zero-based month, e.g. {@code Calendar.DECEMBER} = 11
	 * @param day the day of the month
	 */
	public SimplifiedGregorianCalendar(int year, int month, int day) {
		// GregorianCalendar is lenient by default, so month 12 rolls over into January of the next
		// year instead of failing.
		super(year, month, day);
	}

	/**
	 * Creates the calendar for the given point in time.
	 * @param millis milliseconds since 1970-01-01T00:00:00Z
	 */
	public SimplifiedGregorianCalendar(long millis) {
		super();
		// super() starts at the current time in the default zone; only the instant is replaced
		// here.
		this.setTimeInMillis(millis);
	}

	/**
	 * Copy constructor: creates an independent calendar for the time and time zone of c.
	 * @param c the calendar to copy
	 */
	public SimplifiedGregorianCalendar(Calendar c) {
		// Only the zone and the instant are copied; other settings of c, e.g. its first day of
		// week, are not taken over.
		super(c.getTimeZone());
		this.setTimeInMillis(c.getTimeInMillis());
	}

	/**
	 * Returns a calendar for the current point in time.
	 * @return the current date and time
	 */
	public static SimplifiedGregorianCalendar getInstance() {
		return new SimplifiedGregorianCalendar(System.currentTimeMillis());
	}

	/**
	 * Returns the date as {@code yyyy-MM-dd}, e.g. "2099-12-31".
	 * @return the date text
	 */
	@Override
	public String toString() {
		// Locale.ROOT keeps ASCII digits whatever the default locale. month + 1 gives 01..12, and
		// years above 9999 print with five digits.
		return String.format(Locale.ROOT, "%04d-%02d-%02d", this.get(YEAR), this.get(MONTH) + 1, this.get(DAY_OF_MONTH));
	}
}
