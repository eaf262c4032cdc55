package org.valmerel.util.graph;

/**
 * This interface defines the methods for graph nodes. Graph nodes are
 * identified over numeric identifiers.
 */
public interface Node {
	/**
	 * Returns the identifier of this node within the graph.
	 * @return identifier of this node within the graph
	 */
	public int getID();
	
	/**
	 * Returns a string representation of this node.
	 * @return string representation of this node
	 */
	public String toString();
}
