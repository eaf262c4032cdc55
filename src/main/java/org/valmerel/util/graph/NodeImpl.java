package org.valmerel.util.graph;

import java.io.Serializable;

/**
 * <p>
 * Implementation of the interface Node: a graph node 
 * that carries nothing but its identifier.
 * </p>
 */
public class NodeImpl implements Node, Serializable {

    private static final long serialVersionUID = -3620416839571027463L;

    private int id;

    /**
     * Constructor.
     * 
     * @param id
     * The identifier of the node within the graph.
     */
    public NodeImpl(int id) {
        this.id = id;
    }


    /**
     * Returns the identifier of the node.
     * 
     * @return 
     * The identifier of the node within the graph.
     */
    @Override
    public int getID() {
        return this.id;
    }


    /**
     * Returns a string representation of the node.
     * 
     * @return 
     * A string representation of the node.
     */
    @Override
    public String toString() {
        return "[" + this.id + "]";
    }


    /** 
     * Overrides the equals-method: two NodeImpl 
     * instances with the same identifier are equal.
     * 
     * @param o
     * The object instance for comparison reasons.
     */
    @Override
    public boolean equals(Object o) {
        // Only the identifier counts, so nodes of different graphs with the same id are equal, and
        // so are instances of subclasses.
        return (o instanceof NodeImpl) && ((NodeImpl) o).getID() == this.id;
    }


    /**
     * Overrides the hashCode method.
     */
    @Override
    public int hashCode() {
        // This is consistent with equals: equal ids give equal hash codes.
        return this.id;
    }
}
