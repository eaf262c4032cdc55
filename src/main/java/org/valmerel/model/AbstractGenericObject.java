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
        // The name starts as an empty string rather than null.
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
     * Computes the hash code built from the ID.
     * @return the hash code
     */
    public int hashCode() {
        // Uses the ID alone with the usual 17/31 scheme, as the subclasses' equals compare IDs and
        // the name may be null or renamed. Example: ID 5 gives 31*17+5 = 532.
        int result = 17;
        
        result = 31 * result + this.objectID;
        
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
