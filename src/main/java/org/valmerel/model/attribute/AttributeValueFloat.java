package org.valmerel.model.attribute;

/**
 * Implements an attribute value object that contains a float value.
 */
public final class AttributeValueFloat extends AbstractAttributeValue {
	
    private static final long serialVersionUID = -6279643636817870147L;

    // stores the value of the attribute value object
	private float value;
	

	/**
	 * Constructor.
	 */
	private AttributeValueFloat(Builder builder) {
	    super(builder);
		// Copies the builder's value, which is 0.0f unless value() was called.
		this.value = builder.value;
	}
	
	
	/**
	 * Returns the attribute value.
	 * @return the value as a float
	 */
	public float getValue() {
		return this.value;
	}
	
	
	/**
	 * Two attribute values are equal only if they have the same ID.
	 */
	public boolean equals(Object arg) {
		
		// The class is final, so instanceof means the exact type. Equality uses the ID only: two
		// values with the same ID but different numbers are equal.
		if (!(arg instanceof AttributeValueFloat))
			return false;
		
		AttributeValueFloat v = (AttributeValueFloat)arg;
		
		if (super.getID()!=v.getID())
			return false;
		
		return true;
	}
	
	
	/**
	 * Converts the attribute value into a string.
	 */
	public String toString() {
		// Prints only the number, without the name and ID that the base class would show.
		return Float.toString(this.value);
	}
	
	
	/**
     * Builder class that should be used to construct an attribute value.
     * Use this class to build a new attribute value object:
     * <pre>
     * AttributeValueFloat av = new AttributeValueFloat.Builder( 
     *                                 8, myAttribute).value(1.5f).build();
     * </pre>
     */
    public static class Builder extends AbstractAttributeValue.AbstractBuilder {

        private static final long serialVersionUID = 144044092475100234L;
        
        // Optional values that can be parameterized
        private float value;
        
        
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
            this.value = 0.0f;
        }
        
        
        public Builder value(float v) {
            this.value = v;
            // Returns this so that calls can be chained before build().
            return this;
        }
        
        public AttributeValueFloat build() {
            // Each call creates a new object, so one builder can produce several values.
            return new AttributeValueFloat(this);
        }
    }

}
