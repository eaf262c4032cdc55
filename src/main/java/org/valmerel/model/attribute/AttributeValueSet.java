package org.valmerel.model.attribute;

import java.util.NoSuchElementException;

import org.valmerel.model.AbstractGenericObjectSet;

/**
 * Implementation of a set of attribute values. It provides access to a set
 * of attribute values by using the ID of the attribute value objects.
 */
public class AttributeValueSet extends AbstractGenericObjectSet<AbstractAttributeValue> {
	

	private static final long serialVersionUID = 3928944538911776534L;
	

	/**
	 * Adds an attribute value to the set.
	 */
	public void addAttributeValue(AttributeValue v) {
		if (v==null)
			throw new NullPointerException("Could not resolve the attribute value " +
					"that should be added.");
		// The cast requires v to extend AbstractAttributeValue; any other AttributeValue
		// implementation throws ClassCastException.
		super.addElement((AbstractAttributeValue)v);
	}
	
	/**
	 * Returns the attribute value with the given ID.
	 */
	public AttributeValue getValue(int id) throws NoSuchElementException {
		if (!super.contains(id))
			throw new NoSuchElementException("Could not find attribute value " +
					"for ID '" + id + "'.");
		return super.getElement(id);
	}
	
	
	/**
	 * Returns the attribute set that is associated with this attribute value
	 * set.
	 */
	public AttributeSet getAttributeSet() {
		AttributeSet set = new AttributeSet();
		
		for(AttributeValue av : this) {
			// contains checks by attribute ID, so each attribute appears once even when many
			// values share it.
			if (!set.contains(av.getAttribute()))
				set.addAttribute(av.getAttribute());
		}
		
		return set;
	}
	
}
