package org.valmerel.model;

/**
 * Implements a basic data object with an ID and a name.
 */
public abstract class AbstractGenericObject implements GenericObject {

	private static final long serialVersionUID = -5481252125021367196L;
	
	// The ID of the data object
    private final int objectID;
    
    // The object name of this data object
    private String objectName;
    
    
    /**
     * Constructor - sets the ID of the data object.
     * @param id the ID value of the data object (mandatory)
     */
    public AbstractGenericObject(int id) {
        this.objectID = id;
        // The name starts as an empty string rather than null, so toString and hashCode can be
        // used before setName is ever called.
        this.objectName = "";
    }
    
    
    /**
     * Return the ID value of the data object.
     */
    public int getID() {
        return this.objectID;
    }
    
    
    /**
     * Returns the name of the object.
     * @return returns the object name; or <code>null</code> if the object has
     * no name.
     */
    public String getName() {
        return this.objectName;
    }
    
    
    /**
     * Sets the object name.
     * @param name the object name
     */
    public void setName(String name) {
        this.objectName = name;
    }
    

    /**
     * Computes the hash code built from the ID and the name.
     * @return the hash code
     */
    public int hashCode() {
        // Combines the ID and the name with the usual 17/31 scheme. Because the name is included,
        // renaming an object changes its hash code. Example: ID 5 with the empty name gives
        // 31*17+5 = 532, then 31*532+0 = 16492.
        int result = 17;
        
        result = 31 * result + this.objectID;
        result = 31 * result + this.objectName.hashCode();
        
        return result;
    }
    
    
    /**
     * Returns a string representation of the object.
     */
    public String toString() {
        // Produces text such as "gene (5)"; String.valueOf prints "null" if the name was set to
        // null.
        return (new StringBuilder(String.valueOf(this.objectName))).append(" (").append(this.objectID).append(")").toString();
    }

}
