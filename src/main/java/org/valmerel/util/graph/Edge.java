package org.valmerel.util.graph;

/**
 * Interface that is implemented by all edges
 * that appear in a graph.
 */
public interface Edge {

    /**
     * Returns the identifier of the edge.
     * 
     * @return
     * The identifier of the edge.
     */
    public long getID();

    /**
     * Returns the identifier of the source node
     * of the edge.
     * 
     * @return 
     * The identifier of the source node of 
     * the edge.
     */
    public int getFromID();

    
    /**
     * Returns the identifier of the target node
     * of the edge.
     * 
     * @return 
     * The identifier of the target node of 
     * the edge.
     */
    public int getToID();
    
    
    /**
     * Returns the type of the relationship 
     * between the two nodes or the empty string if no 
     * type has been specified.
     * 
     * @return
     * The type of the relationship between the two nodes.
     */
    public String getRelationshipType();
    
    
    /**
     * Sets the type of the relationship between 
     * the two connected nodes.
     * 
     * @param type
     * The type of the relationship connecting the nodes.
     */
    public void setRelationshipType(String type);
    
    
    /**
     * Returns a string representation of the edge.
     * 
     * @return 
     * A string representation of the edge.
     */
    public String toString();
}
