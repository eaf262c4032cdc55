package org.valmerel.model;

import java.util.NoSuchElementException;

/**
 * This type implements an enumeration containing the supported data types.
 */
public enum DataTypes {

	/**
	 * The IDs 1 to 3 are what resolveDataType maps back to constants, so they must stay unique.
	 * toString returns the lower-case name, not the constant name.
	 */
	STRING {
		public int getID() {
			return 1;
		}
		
		public String toString() {
			return "string";
		}
	},
	INTEGER {
		public int getID() {
			return 2;
		}
		
		public String toString() {
			return "integer";
		}
	},
	FLOAT {
		public int getID() {
			return 3;
		}
		
		public String toString() {
			return "float";
		}
	};
	
	/**
	 * Returns the unique identifier for the object.
	 * @return the ID
	 */
	public abstract int getID();
	
	
	/**
     * Returns the data type based on the given ID.
     * @return the data type for the given ID
     * @throws NoSuchElementException if the data type could not be resolved
     */
    public synchronized static DataTypes resolveDataType(int id) throws NoSuchElementException {

    	// Linear scan over the constants; an unknown ID such as 0 throws rather than returning
    	// null.
    	for(DataTypes type : DataTypes.values()) {
    		if (type.getID()==id)
    			return type;
    	}
    		
    	throw new NoSuchElementException("Could not resolve the data type for " +
    			"the id '" + id + "'.");
    }
    
}
