package org.valmerel.model.attribute;

/**
 * Implements an attribute value object that contains a string-based value.
 */
public final class AttributeValueString extends AbstractAttributeValue {
	
    private static final long serialVersionUID = -1474566902396474129L;

    // stores the value of the attribute value object
	private String value;
	

	/**
	 * Constructor.
	 */
	private AttributeValueString(Builder builder) {
		super(builder);
		// Copies the builder's value, which is "N/A" unless value() was called.
		this.value = builder.value;
	}
	
	
	/**
	 * Returns the value of the attribute value.
	 * @return the attribute value
	 */
	public String getValue() {
		return this.value;
	}
	
	
	/**
	 * Two attribute values are equal only if they have the same ID.
	 */
	public boolean equals(Object arg) {
		
		// The class is final, so instanceof means the exact type. Equality uses the ID only: two
		// values with the same ID but different strings are equal.
		if (!(arg instanceof AttributeValueString)) {
			return false;
		}
		
		AttributeValueString v = (AttributeValueString)arg;
		
		if (super.getID()!=v.getID())
			return false;
		
		return true;
	}
	
	
	/**
	 * Converts the attribute value into a string.
	 */
	public String toString() {
		// Returns the raw value, so it is null if value(null) was passed to the builder.
		return this.value;
	}
	
	
	/**
     * Builder class that should be used to construct an attribute value.
     * Use this class to build a new attribute value object:
     * <pre>
     * AttributeValueString av = new AttributeValueString.Builder( 
     *                                 8, myAttribute).value("test").build();
     * </pre>
     */
    public static class Builder extends AbstractAttributeValue.AbstractBuilder {

        private static final long serialVersionUID = -314906576244961025L;
        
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
            // Placeholder used when value() is never called before build().
            this.value = "N/A";
        }
        
        
        public Builder value(String v) {
            this.value = v;
            // Returns this so that calls can be chained before build().
            return this;
        }
        
        public AttributeValueString build() {
            // Each call creates a new object, so one builder can produce several values.
            return new AttributeValueString(this);
        }
    }

}
