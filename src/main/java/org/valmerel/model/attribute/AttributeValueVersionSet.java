package org.valmerel.model.attribute;

import java.util.NoSuchElementException;

import org.valmerel.model.AbstractGenericObjectSet;

/**
 * Implementation of a set of versioned attribute values. It provides access 
 * to a set of attribute values by using the ID of the attribute value objects.
 * The set of versioned attribute values cannot be combined with the a basic
 * set of attribute values.
 */
public class AttributeValueVersionSet extends AbstractGenericObjectSet<AbstractAttributeValueVersion> {
	
	private static final long serialVersionUID = 1684443863948173508L;
	
	
	/**
	 * Adds an attribute value to the set.
	 */
	public void addAttributeValue(AttributeValueVersion v) {
		if (v==null)
			throw new NullPointerException("Could not resolve the attribute value " +
					"that should be added.");
		// The cast requires v to extend AbstractAttributeValueVersion; any other implementation
		// throws ClassCastException.
		super.addElement((AbstractAttributeValueVersion)v);
	}
	
	
	/**
	 * Removes the attribute value from the set.
	 * @param v attribute value that should be removed
	 */
	public void removeAttributeValue(AttributeValueVersion v) {
        if (v==null)
            throw new NullPointerException("Could not resolve the attribute value " +
                    "that should be added.");
        // Removal is by ID, so whichever version is stored under that ID is removed.
        super.removeElement((AbstractAttributeValueVersion)v);
    }
	
	/**
	 * Returns the attribute value with the given ID.
	 * @param id ID of the attribute value that should be retrieved
	 */
	public AttributeValueVersion getValue(int id) throws NoSuchElementException {
		// The check comes first so that a missing ID reports an attribute-value message.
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
		
		for(AttributeValueVersion avv : this) {
			// contains checks by attribute ID, so each attribute is added once even when many
			// versions share it.
			if (!set.contains(avv.getAttribute()))
				set.addAttribute(avv.getAttribute());
		}
		
		return set;
	}
	
}
