package org.valmerel.model.attribute;

import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Implements an attribute value version object that contains a string value.
 */
public class AttributeValueVersionString extends AbstractAttributeValueVersion {
	
    /**
     * Changing this makes previously serialized values unreadable.
     */
    private static final long serialVersionUID = -6688372254815104723L;

    /**
     * Builder class that should be used to construct an attribute value version.
     * Use this class to build a new attribute object:
     * <pre>
     * AttributeValueVersionString av = new AttributeValueVersionString.Builder( 
     *                                 8, myAttribute).value("test").build();
     * </pre>
     */
	public static class Builder extends AbstractAttributeValueVersion.AbstractVersionBuilder {
		
        /**
         * The same applies to the builder, which is serializable through its base builder.
         */
        private static final long serialVersionUID = 2294720591364187641L;
        
        // Optional values that can be parameterized
        private String value;
		
		/**
         * Constructor - use this builder class to create a new attribute
         * value.
         * @param id the unique ID of the attribute value, this ID should 
         * be unique to identify the attribute value
         * @param att the attribute that is associated with the attribute 
         * value
         */
        public Builder(int id, Attribute att) {
            super(id, att);
            // The default matches the "N/A" that Attribute uses for unset text fields.
            this.value = "N/A";
        }
        

        /** Sets the start date of the value; see the super class. */
        @Override
        public Builder fromDate(SimplifiedGregorianCalendar c) {
            // Narrows the return type so that a chain can still call value() after fromDate. The
            // cast relies on the parent method returning this builder.
            return (Builder)super.fromDate(c);
        }


        /** Sets the end date of the value; see the super class. */
        @Override
        public Builder toDate(SimplifiedGregorianCalendar c) {
            // Narrows the return type so that a chain can still call value() after toDate. The
            // cast relies on the parent method returning this builder.
            return (Builder)super.toDate(c);
        }

        
        /** Sets the value. */
        public Builder value(String v) {
            // A null is stored as is, and getValue and toString then return null.
            this.value = v;
            // Returns this so that calls can be chained with the date setters before build().
            return this;
        }
        
        /** Builds a new attribute value version. */
        public AttributeValueVersionString build() {
            // Each call creates a new object, so one builder can produce several values.
            return new AttributeValueVersionString(this);
        }
	}

    // stores the value of the attribute value object
    private String value;
	
	/**
	 * Constructor.
	 */
	private AttributeValueVersionString(Builder builder) {
		// The base constructor copies the ID, the attribute and the dates from the same builder.
		super(builder);
		// Copies the builder's value, which is "N/A" unless value() was called.
		this.value = builder.value;
	}

	
	/**
	 * Returns the attribute value.
	 */
	public String getValue() {
		// "N/A" may be an explicit value or the default of a builder on which value() was never
		// called.
		return this.value;
	}


	/**
	 * Converts the attribute value into a string.
	 */
	public String toString() {
		// Returns the raw value, not the dates or the ID.
		return this.value;
	}
	
}
