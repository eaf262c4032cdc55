package org.valmerel.model;

import java.io.Serializable;
import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Basic data object set that provides access to the elements using the 
 * ID of the associated objects.  
 */
public interface GenericObjectSet<T extends GenericObject> extends Serializable, Iterable<T> {

	
	/**
	 * Return a set of the object identifiers that are contained in the set.
	 * @return a set of object IDs
	 */
	public Set<Integer> getIDSet();
	
	
	/**
	 * Return a collection containing all elements of the set.
	 * @return a collection containing the set elements
	 */
	public Collection<T> getCollection();
	
	
	/**
	 * Returns <code>true</code> if this set contains the specified element
	 * with the given ID. The method checks the data object instances that 
	 * are stored in the set. Therefore an element with the same ID and 
	 * attribute values is contained in the set.
	 * @param id the ID of the element that should be checked
	 * @return <code>true</code> if the element is stored in the set; 
	 * <code>false</code> otherwise
	 */
	public boolean contains(int id);
	
	
	/**
	 * Returns <code>true</code> if this set contains the specified element. 
	 * The method checks the data object instances that are stored in the 
	 * set. Therefore an element with the same ID and attribute values is 
	 * contained in the set.
	 * @param element the data object that should be checked
	 * @return <code>true</code> if the element is stored in the set; 
	 * <code>false</code> otherwise
	 */
	public boolean contains(T element);
	
	
	/**
	 * Adds the data object to the set.
	 * @param element data object that should be added
	 * @throws NullPointerException if the data object could not be 
	 * resolved to a valid instance
	 */
	public void addElement(T element);
	
	
	/**
	 * Returns the element with the given ID.
	 * @param id the object ID
	 * @return the data object instance 
	 * @throws NoSuchElementException if no object with the given ID exists 
	 */
	public T getElement(int id) throws NoSuchElementException;
	
	
	/**
     * Returns the number of elements that are currently stored in the set.
     * @return the number of elements
     */
	public int size();
	
	
    /**
     * Implements a quick equals method that compares the elements that are 
     * stored in a set. Therefore the two set sizes must match and all set
     * elements should be equal.
     * @param arg the second set 
     * @return <code>true</code> if the two sets contain the same elements;
     * <code>false</code> otherwise
     */
    public boolean equals(Object arg);
	
}
