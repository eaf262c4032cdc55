package org.valmerel.model.attribute;

import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Specialized interface for versioning of attribute values.
 */
public interface AttributeValueVersion extends AttributeValue {
	
	/**
	 * Returns the start date of the attribute value.
	 * @return temporal date that marks the beginning of the live time period
	 */
	public SimplifiedGregorianCalendar getFromDate();


	/**
	 * Returns the end date of the attribute value.
	 * @return temporal date that marks the end of the live time period
	 */
	public SimplifiedGregorianCalendar getToDate();

}
