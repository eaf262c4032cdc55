package org.valmerel.model.attribute;

/**
 * Implements an attribute value object that contains an integer value.
 */
public final class AttributeValueInteger extends AbstractAttributeValue {
	
    private static final long serialVersionUID = 3679036665852833289L;

    // stores the value of the attribute value object
	private int value;
	

	/**
	 * Constructor.
	 */
	private AttributeValueInteger(Builder builder) {
	    super(builder);
		// Copies the builder's value, which is 0 unless value() was called.
		this.value = builder.value;
	}
	
	
	/**
	 * Returns the attribute value as an integer value.
	 * @return the value as an integer
	 */
	public int getValue() {
		return this.value;
	}
	
	
	/**
	 * Two attribute values are equal only if they have the same ID.
	 */
	public boolean equals(Object arg) {
		
		// The class is final, so instanceof means the exact type. Equality uses the ID only: two
		// values with the same ID but different integers are equal.
		if (!(arg instanceof AttributeValueInteger)) {
			return false;
		}
		
		AttributeValueInteger v = (AttributeValueInteger)arg;
		
		if (super.getID()!=v.getID())
			return false;
		
		return true;
	}
	
	
	/**
	 * Converts the attribute value into a string.
	 */
	public String toString() {
		// Prints only the integer, without the name and ID that the base class would show.
		return Integer.toString(this.value);
	}
	
	
	/**
     * Builder class that should be used to construct an attribute value.
     * Use this class to build a new attribute value object:
     * <pre>
     * AttributeValueInteger av = new AttributeValueInteger.Builder( 
     *                                 8, myAttribute).value(42).build();
     * </pre>
     */
    public static class Builder extends AbstractAttributeValue.AbstractBuilder {

        private static final long serialVersionUID = -5354642072503755171L;
        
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
            super(id, att);
            // Default used when value() is never called before build().
            this.value = 0;
        }
        
        
        public Builder value(int v) {
            this.value = v;
            // Returns this so that calls can be chained before build().
            return this;
        }
        
        public AttributeValueInteger build() {
            // Each call creates a new object, so one builder can produce several values.
            return new AttributeValueInteger(this);
        }
    }

}
