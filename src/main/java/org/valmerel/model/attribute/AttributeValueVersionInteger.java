package org.valmerel.model.attribute;

import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Implements an attribute value version object that contains an integer value.
 */
public class AttributeValueVersionInteger extends AbstractAttributeValueVersion {
	
    /**
     * Changing this makes previously serialized values unreadable.
     */
    private static final long serialVersionUID = 4017258360091852206L;

    /**
     * Builder class that should be used to construct an attribute value version.
     * Use this class to build a new attribute object:
     * <pre>
     * AttributeValueVersionInteger av = new AttributeValueVersionInteger.Builder( 
     *                                 8, myAttribute).value(7).build();
     * </pre>
     */
	public static class Builder extends AbstractAttributeValueVersion.AbstractVersionBuilder {
		
        /**
         * The same applies to the builder, which is serializable through its base builder.
         */
        private static final long serialVersionUID = -8231604930667012395L;
        
        // Optional values that can be parameterized
        private int value;
		
		/**
         * Constructor - use this builder class to create a new attribute
         * value.
         * @param id the unique ID of the attribute value, this ID should 
         * be unique to identify the attribute value
         * @param att the attribute that is associated with the attribute 
         * value
         */
        public Builder(int id, Attribute att) {
            // The base builder sets the ID, the attribute and the default dates.
            super(id, att);
            this.value = 0;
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
        public Builder value(int v) {
            // The int is copied at build(), so a later call here leaves values already built
            // unchanged.
            this.value = v;
            // Returns this so that calls can be chained with the date setters before build().
            return this;
        }
        
        /** Builds a new attribute value version. */
        public AttributeValueVersionInteger build() {
            // Each call creates a new object, so one builder can produce several values.
            return new AttributeValueVersionInteger(this);
        }
	}

    // stores the value of the attribute value object
    private int value;
	
	/**
	 * Constructor.
	 */
	private AttributeValueVersionInteger(Builder builder) {
		// The base constructor copies the ID, the attribute and the dates from the same builder.
		super(builder);
		// Copies the builder's value, which is 0 unless value() was called.
		this.value = builder.value;
	}

	
	/**
	 * Returns the attribute value.
	 */
	public int getValue() {
		// A 0 here may be an explicit 0 or the default of a builder on which value() was never
		// called.
		return this.value;
	}


	/**
	 * Converts the attribute value into a string.
	 */
	public String toString() {
		// Prints only the number, not the dates or the ID.
		return Integer.toString(this.value);
	}
	
}
