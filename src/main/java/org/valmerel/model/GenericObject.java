package org.valmerel.model;

import java.io.Serializable;

/**
 * The core object of the VALMEREL data model is the data object. Data objects are 
 * the generic representation of instance related data. Data objects have a 
 * unique identifier that is used to store references between data objects. The
 * type of a data object can be retrieved by checking the data object instance.
 * Each data object type can have an additional object name that is intended to
 * provide a human readable object name.
 */
public interface GenericObject extends Serializable {

	
	/**
	 * Return the unique identifier for the object.
	 * @return an integer value which is the object ID
	 */
	public int getID();
	
	
	/**
	 * Returns the name of the object. The name of the object is not part
	 * of the hash function. This function provides access to an optional
	 * name that might exists for some objects.
	 * @return returns the object name; or <code>null</code> if the object has
	 * no name.
     */
    public String getName();

    
    /**
     * Sets the object name.
     * @param name the object name
     */
    public void setName(String name);
    
    
    /**
     * Returns a string representation of the object.
     */
    @Override
    public String toString();
	
    
	/**
	 * Two data objects are equal only if the type, the ID value, the associated 
	 * data source and the associated task are equal. The name of the object is 
	 * not part of the hash function.
	 * @return <code>true</code> if the specified object is equal to this one; 
	 * <code>false</code>  otherwise
	 */
	public boolean equals(Object arg);
	
}
