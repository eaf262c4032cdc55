package org.valmerel.model.attribute;

import java.io.Serializable;

import org.valmerel.model.AbstractGenericObject;

/**
 * Implements an attribute value object.
 */
public abstract class AbstractAttributeValue extends AbstractGenericObject implements AttributeValue {
	
    private static final long serialVersionUID = 850815679447741234L;
    
    // The attribute object associated with this value
	private final Attribute attr;
	

	/**
	 * Constructor.
	 * @param builder the builder holding the ID and the attribute of the value
	 */
	protected AbstractAttributeValue(AbstractBuilder builder) {
	    // The ID and the attribute come from the builder, so subclasses only add their own value.
	    // The attribute is not checked for null here.
	    super(builder.id);
	    this.attr = builder.attribute;
	}
	
	
	/**
	 * Returns the attribute object.
	 */
	public Attribute getAttribute() {
		return this.attr;
	}
	
	
	/**
	 * Base builder class for attribute values. Subclasses add the value
	 * and build the concrete attribute value object.
	 */
	public static abstract class AbstractBuilder implements Serializable {

        private static final long serialVersionUID = -2362814191012218246L;
        
        // Mandatory attributes
        private final int id;
        /**
         * Both fields are final: the ID and the attribute are fixed when the builder is created,
         * and only subclass values can change later.
         */
        private final Attribute attribute;
        
        
        /**
         * Constructor - use this builder class to create a new attribute
         * value.
         * @param id the unique ID of the attribute value, this ID should 
         * be unique to identify the attribute value
         * @param att the attribute that is associated with the attribute 
         * value
         */
        public AbstractBuilder(int id, Attribute att) {
            this.id = id;
            this.attribute = att;
        }
	}

}
