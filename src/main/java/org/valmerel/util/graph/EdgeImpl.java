package org.valmerel.util.graph;

import java.io.Serializable;

import org.valmerel.util.math.CantorDecoder;

/**
 * <p>
 * Implementation of the interface Edge that encapsulates 
 * several information of an edge of a graph, including 
 * the source and target nodes of the edge.
 * </p>
 */
public class EdgeImpl implements Edge, Serializable {

    private static final long serialVersionUID = 7314617137574945773L;
    
    private int fromID;
    private int toID;
    /**
     * Starts as the empty string from the constructor; setRelationshipType may store any value,
     * null included.
     */
    private String type;

    /**
     * Constructor.
     * 
     * @param fromID
     * The identifier of the source node of 
     * the edge.
     * 
     * @param toID 
     * The identifier of the target node of 
     * the edge.
     */
    public EdgeImpl(int fromID, int toID) {
        this.fromID = fromID;
        this.toID = toID;
        this.type = "";
    }    

	/**
	 * Returns the unique identifier of the edge.
	 * The edge identifier is determined by resolving
	 * the unique Cantor identifiers for the edges
	 * source and target node.
	 * 
	 * @return 
	 * The unique identifier of the edge.
	 */
    @Override
    public long getID() {
        // Computed from the two endpoints on every call. Two edges with the same from and to
        // therefore share an identifier, and one replaces the other in a graph's edge map.
        return CantorDecoder.code(this.fromID, this.toID);
    }

    
    /**
     * Returns the identifier of the source node
     * of the edge.
     * 
     * @return 
     * The identifier of the source node of 
     * the edge.
     */
    @Override
    public int getFromID() {
        return this.fromID;
    }

    
    /**
     * Returns the identifier of the target node
     * of the edge.
     * 
     * @return 
     * The identifier of the target node of 
     * the edge.
     */
    @Override
    public int getToID() {
        return this.toID;
    }
    

    /**
     * Returns the type of the relationship 
     * between the two nodes or the empty string if no 
     * type has been specified.
     * 
     * @return
     * The type of the relationship between the two nodes.
     */
    @Override
    public String getRelationshipType() {
        return this.type;
    }
    

    /**
     * Sets the type of the relationship between 
     * the two connected nodes.
     * 
     * @param type
     * The type of the relationship connecting 
     * the nodes.
     */
    @Override
    public void setRelationshipType(String type) {
        this.type = type;
    }


    /**
     * Returns a string representation of the edge.
     * 
     * @return 
     * A string representation of the edge.
     */
    @Override
    public String toString() {
        return "[" + this.getFromID() + " - " + this.getToID() + "]";       
    }
    
    
    /** 
     * Overrides the equals-method.
     * 
     * @param o
     * The object instance for comparison reasons.
     */
    @Override
    public boolean equals(Object o) {
        
        // Equality ignores the relationship type and works against any Edge implementation,
        // matching hashCode, which also uses only the endpoints.
        if (!(o instanceof Edge)) return false;
        
        Edge e = (Edge)o;
        
        if ((this.getFromID() == e.getFromID()) &&
            (this.getToID() == e.getToID())) {
            return true;
        }
        return false;
    }

    /**
     * Overrides the hashCode method.
     */
    @Override
    public int hashCode() {
        // Consistent with equals: the same endpoints always give the same hash.
        int result = 17;
        result = 31 * result + this.fromID;
        result = 31 * result + this.toID;
        return result;
    }
}
