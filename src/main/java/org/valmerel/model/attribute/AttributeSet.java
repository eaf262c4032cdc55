package org.valmerel.model.attribute;

import java.util.NoSuchElementException;

import org.valmerel.model.AbstractGenericObjectSet;

/**
 * Implementation of an attribute set.
 */
public class AttributeSet extends AbstractGenericObjectSet<Attribute> {
	

	private static final long serialVersionUID = 7366841702328140833L;
	
	
	/**
	 * Adds an attribute to the attribute set.
	 */
	public void addAttribute(Attribute attribute) {
		// Repeats the superclass null check so that the message names an attribute.
		if (attribute==null)
			throw new NullPointerException("Could not resolve the attribute that " +
					"should be added.");
		super.addElement(attribute);
	}
	
	
	/**
	 * Returns the attribute with the given ID.
	 * @throws NoSuchElementException if no element with the given ID exists
	 */
	public Attribute getAttribute(int id) throws NoSuchElementException {
		// The check comes first so that a missing ID reports an attribute-specific message.
		if (!super.contains(id))
			throw new NoSuchElementException("Could not find an attribute using " +
					"the ID '" + id + "'.");
		return super.getElement(id);
	}
	
	
	/**
	 * Returns <code>true</code> if an attribute with the given name is contained in the set.
	 */
	public boolean contains(String attName) {
		for(Attribute att : this) {
			// The comparison is exact and case-sensitive, and a null attName matches nothing.
			if (att.getName().equals(attName))
				return true;
		}
		
		return false;
	}
	
	
	/**
	 * Returns the set of attributes that match the given name.
	 * @param attName name of the attributes that should be selected
	 * @return set of attributes
	 */
	public AttributeSet getAttributeSet(String attName) {
		// Several attributes may share one name, so the result can hold more than one attribute,
		// or none.
		AttributeSet set = new AttributeSet();
		
		for(Attribute att : this) {
			if (att.getName().equals(attName))
				set.addAttribute(att);
		}
		
		return set;
	}
	
}
