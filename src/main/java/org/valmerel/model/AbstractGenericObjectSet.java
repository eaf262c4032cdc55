package org.valmerel.model;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ReferenceOpenHashMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Implements a basic set of data objects that provides access to the elements
 * using the ID of the associated objects.  
 */
public abstract class AbstractGenericObjectSet<T extends GenericObject> implements GenericObjectSet<T> {

	private static final long serialVersionUID = 441969013034951188L;
	
	// Map implementations that can be used to store the set elements
	public enum MapTypes { 
	    STANDARD, 
	    INT_OBJECT, 
	    INT_REFERENCE
	  }
	
    /**
     * Elements are keyed by their ID, so at most one element per ID is stored.
     */
    private Map<Integer,T> objectMap;
    
    
    /**
     * Default constructor - initializes the set data structure
     */
    protected AbstractGenericObjectSet() {
        this.objectMap = this.factoryMap(MapTypes.STANDARD);
    }

    
    /**
     * Constructor - initializes the set using the given map implementation
     * @param type a map type that should be used
     */
    protected AbstractGenericObjectSet(MapTypes type) {
        this.objectMap = this.factoryMap(type);
    }


	/**
	 * Returns a set of the object IDs that are stored in the set.
	 * @return the set of IDs
	 */
	public Set<Integer> getIDSet() {
		// Map.keySet returns a view backed by the map, not a copy.
		return this.objectMap.keySet();
	}
	
	
	/**
	 * Returns a collection containing all elements
	 * @return a collection containing all elements
	 */
	public Collection<T> getCollection() {
	    return this.objectMap.values();
	}

	
	/**
	 * Returns <code>true</code> if this set contains the specified element.
	 */
	public boolean contains(int id) {
		return this.objectMap.containsKey(id);
	}
	
	
	/**
	 * Returns <code>true</code> if this set contains the specified element.
	 */
	public boolean contains(T element) {
		// Membership is decided by ID only, so a different object with the same ID counts as
		// contained.
		return this.contains(element.getID());
	}

	
	/**
	 * Adds a data object to the set.
	 */
	public void addElement(T element) {
		if (element==null)
			throw new NullPointerException("Could not resolve the element that " +
					"should be added.");
		
		// An element whose ID is already present replaces the stored one, and the size stays the
		// same.
		this.objectMap.put(element.getID(), element);
	}
	
	
	/**
	 * Removes the data object from the set.
	 */
	public void removeElement(T element) {
		if (element==null)
			throw new NullPointerException("Could not resolve the element that " +
					"should be added.");
        // Removal is by ID, so whichever element is stored under that ID is removed, not only this
        // instance.
        this.objectMap.remove(element.getID());
    }
	
	
	/**
	 * Returns the element with the respective ID.
	 */
	public T getElement(int id) throws NoSuchElementException {
		// The check comes first so that a missing ID raises NoSuchElementException instead of
		// returning null.
		if (this.contains(id))
			return this.objectMap.get(id);
		else
			throw new NoSuchElementException("Could not find element for ID '" +
					id + "'.");
	}
	
	
	/**
     * Returns the number of elements that are currently stored in the set.
     * @return the number of elements
     */
	public int size() {
		return this.objectMap.size();
	}
	
	
    /**
     * Implements a quick equals method that compares the elements that are 
     * stored in the set. Therefore the two set size should match and all
     * set elements should be equal.
     * @param arg the second set 
     * @return <code>true</code> if the two sets contain the same elements;
     * <code>false</code> otherwise
     */
    public boolean equals(Object arg) {
        // Only the sizes and the IDs are compared; the element values themselves are never
        // compared.
        if (!(arg instanceof GenericObjectSet))
            return false;
        
        // The cast is unchecked, but only getID is used on the elements, so their actual type does
        // not matter.
        GenericObjectSet<T> argSet = (GenericObjectSet<T>)arg;
        
        if (this.size()!=argSet.size())
            return false;
        
        for (T element : argSet) {
            if (!this.contains(element.getID()))
            	return false;
        }
        
        return true;
    }
    
    
    /**
     * Computes the hash code as the sum of the elements' hash codes, which depend on their IDs
     * alone, so sets that are equal hash alike.
     * @return the hash code
     */
    public int hashCode() {
        int result = 0;
        for (T element : this)
            result += element.hashCode();
        return result;
    }
	
	
	/**
	 * Creates a string containing the object IDs that are stored in the set.
	 * The IDs are separated by the given string.
	 * @param separator separator for the IDs
	 * @return a single string containing the object IDs
	 */
	public String getSeparatedIDString(String separator) {
		// The capacity is only a starting guess of two characters per ID; the builder grows as
		// needed.
		StringBuilder buf = new StringBuilder(this.size()*2);
		
		Integer integer;
		long i;
		Iterator<Integer> iterator = this.objectMap.keySet().iterator();
		
		while(iterator.hasNext()) {
			integer = iterator.next();
			i = integer.intValue();
			buf.append(i).append(separator);
		}
		
		// Strips the trailing separator. Example: IDs 3 and 7 with ", " build "3, 7, " and return
		// "3, 7". An empty set returns "". The order follows the map, not the ID values.
		return (buf.length()>0) ? buf.substring(0,buf.length()-separator.length()): "";
	}

	
	/**
	 * Returns an iterator instance which can be used to sequentially iterate the 
	 * data objects of this set.
	 * @return an iterator instance for this data set
	 */
	public Iterator<T> iterator() {
		// Iteration order is that of the underlying map and is not sorted by ID.
		return this.objectMap.values().iterator();
	}
	

	/**
	 * Creates a map instance that should be used to store the data. Supported map types
	 * are:
	 * <ul>
	 * <li>A simple Java map based on <code>HashMap</code></li>
	 * <li>An open addressing map with integer and object keys</li> 
	 * <li>An open addressing map with integer keys and references as objects</li>
	 * </ul>
	 * @param type type of the map that should be used
	 * @return a map instance
	 */
	private Map<Integer,T> factoryMap(MapTypes type) {
	    
	    // Raw types let all three map classes be assigned to one variable, since each implements
	    // Map with Integer keys.
	    Map m;
	    
	    switch (type) {
	    
	    // Use a simple hashmap as data structure
	    case STANDARD:
	        m = new HashMap();
	        break;
	    
	    // Use High Performance collection classes from FastUtil
	    case INT_OBJECT:
	        m = new Int2ObjectOpenHashMap();
	        break;
	        
	    // Use High Performance collection classes from FastUtil
	    case INT_REFERENCE:
	        // Values in a reference map are compared by identity rather than by equals.
	        m = new Int2ReferenceOpenHashMap();
	        break;
	        
        // Use a simple hashmap as data structure
	    default:
	        // Not reached for the declared constants; a null type already fails at the switch with
	        // a NullPointerException.
	        m = new HashMap();
	        break;
	    }
	    
	    return m;
	}

}
