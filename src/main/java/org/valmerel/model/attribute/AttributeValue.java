package org.valmerel.model.attribute;

import java.io.Serializable;

/**
 * Implements an attribute value object.
 */
public interface AttributeValue extends Serializable {

	
	/**
	 * Return the unique identifier for the object.
	 * @return an integer value which is the object ID
	 */
	public int getID();
	
	
	/**
	 * Returns the attribute object.
	 * @return the attribute object associated with this value
	 */
	public Attribute getAttribute();
	
	
	/**
     * Returns a string representation of the object.
     */
	public String toString();
	
}
