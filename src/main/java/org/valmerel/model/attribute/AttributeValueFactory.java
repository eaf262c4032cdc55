package org.valmerel.model.attribute;

import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Factory that builds the attribute value version for a value of the type of its attribute
 * (string, integer or float).
 */
public final class AttributeValueFactory {

	/**
	 * Hidden constructor (only static methods)
	 */
	private AttributeValueFactory() {
	}

	/**
	 * Builds a string attribute value version.
	 * @param id the unique ID of the attribute value
	 * @param att the attribute of the value
	 * @param from start date of the value
	 * @param to end date of the value
	 * @param v the value
	 * @return the attribute value version
	 */
	public static AttributeValueVersion getValue(int id, Attribute att, SimplifiedGregorianCalendar from,
			SimplifiedGregorianCalendar to, String v) {
		// The attribute's data type is not checked; the Java type of v decides the value class.
		// from and to are passed as given, so a null replaces the default dates.
		return new AttributeValueVersionString.Builder(id, att).fromDate(from).toDate(to).value(v).build();
	}

	/**
	 * Builds an integer attribute value version.
	 * @param id the unique ID of the attribute value
	 * @param att the attribute of the value
	 * @param from start date of the value
	 * @param to end date of the value
	 * @param v the value
	 * @return the attribute value version
	 */
	public static AttributeValueVersion getValue(int id, Attribute att, SimplifiedGregorianCalendar from,
			SimplifiedGregorianCalendar to, int v) {
		// This overload is chosen for int, and by widening also for byte, short and char
		// arguments.
		return new AttributeValueVersionInteger.Builder(id, att).fromDate(from).toDate(to).value(v).build();
	}

	/**
	 * Builds a float attribute value version.
	 * @param id the unique ID of the attribute value
	 * @param att the attribute of the value
	 * @param from start date of the value
	 * @param to end date of the value
	 * @param v the value
	 * @return the attribute value version
	 */
	public static AttributeValueVersion getValue(int id, Attribute att, SimplifiedGregorianCalendar from,
			SimplifiedGregorianCalendar to, float v) {
		// This overload is chosen for float, and also for long arguments, since long widens to
		// float but not to int. A double argument does not compile.
		return new AttributeValueVersionFloat.Builder(id, att).fromDate(from).toDate(to).value(v).build();
	}
}
