package org.valmerel.model.attribute;

import org.valmerel.model.DefaultVersionEndDate;
import org.valmerel.model.DefaultVersionStartDate;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Implements an attribute value that is valid in a period of time (from a start date to an
 * end date).
 */
public abstract class AbstractAttributeValueVersion extends AbstractAttributeValue implements AttributeValueVersion {

	private static final long serialVersionUID = 3371468270734418520L;

	// The period in which the value is valid
	private final SimplifiedGregorianCalendar fromDate;
	private final SimplifiedGregorianCalendar toDate;

	/**
	 * Constructor.
	 * @param builder the builder holding the ID, the attribute and the period of the value
	 */
	protected AbstractAttributeValueVersion(AbstractVersionBuilder builder) {
		// The super constructor takes the ID and the attribute from the same builder before the
		// dates are copied.
		super(builder);
		this.fromDate = builder.fromDate;
		this.toDate = builder.toDate;
	}

	/**
	 * Returns the start date of the attribute value.
	 */
	public SimplifiedGregorianCalendar getFromDate() {
		return this.fromDate;
	}

	/**
	 * Returns the end date of the attribute value.
	 */
	public SimplifiedGregorianCalendar getToDate() {
		return this.toDate;
	}

	/**
	 * Two attribute value versions are equal only if they are of the same class and have the same
	 * ID: the dates and the value are ignored.
	 */
	public boolean equals(Object arg) {
		// Versions of different concrete classes are never equal, even with the same ID, for
		// example an integer and a string value.
		return arg != null && arg.getClass() == this.getClass() && super.getID() == ((AbstractAttributeValueVersion)arg).getID();
	}

	/**
	 * Base builder class for attribute value versions. Subclasses add the value and build the
	 * concrete attribute value version; unset dates are the default version start and end date.
	 */
	public static abstract class AbstractVersionBuilder extends AbstractAttributeValue.AbstractBuilder {

		private static final long serialVersionUID = -2795306101391524911L;

		/**
		 * The defaults are read when the builder is created. A builder without fromDate or toDate
		 * gives a value valid from the default version start date to the default version end date.
		 */
		private SimplifiedGregorianCalendar fromDate = DefaultVersionStartDate.getInstance().getDate();
		private SimplifiedGregorianCalendar toDate = DefaultVersionEndDate.getInstance().getDate();

		/**
		 * Constructor
		 * @param id the unique ID of the attribute value
		 * @param att the attribute that is associated with the attribute value
		 */
		public AbstractVersionBuilder(int id, Attribute att) {
			super(id, att);
		}

		/**
		 * Sets the start date of the value.
		 * @param c the start date
		 * @return this builder
		 */
		public AbstractVersionBuilder fromDate(SimplifiedGregorianCalendar c) {
			// The last call wins, and a null replaces the default date.
			this.fromDate = c;
			return this;
		}

		/**
		 * Sets the end date of the value.
		 * @param c the end date
		 * @return this builder
		 */
		public AbstractVersionBuilder toDate(SimplifiedGregorianCalendar c) {
			// This returns the base builder type; subclasses override it to narrow the type so
			// value() can follow in a chain.
			this.toDate = c;
			return this;
		}
	}
}
