package org.valmerel.util.graph;

import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.Set;

import org.valmerel.exceptions.GraphInitializationException;

/**
 * Graph over nodes of type N and edges of type E. Nodes are identified by an int and edges by a
 * long, and an edge can only be added once both of its nodes are present.
 */
public interface Graph<N extends Node, E extends Edge> {

	
	/**
	 * Adds the given node to the graph; the adding of a node to the 
	 * graph is independent of the adding of edges.
	 * 
	 * @param n
	 * The node instance of type N to be added to the graph.
	 */
	public void addNode(N n);
	
	
	/**
	 * Returns true if the graph contains a vertex
	 * for the given node id and otherwise false.
	 * 
	 * @param nodeID
	 * The identifier of the node.
	 */	
	public boolean containsNode(int nodeID);
	
	
	/**
	 * Returns the node for the given identifier.
	 * 
	 * @param nodeID
	 * The identifier of the node.
	 */
	public N getNode(int nodeID) throws NoSuchElementException;
	
	
	/**
	 * Adds a set of nodes to the graph. 
	 *
	 * @param s A set of nodes to be added to the graph.
	 */
    public void addNodeSet(Set<N> s);
    
    
	/**
	 * Returns a collection of all nodes in the graph.
	 * 
	 * @return
	 * A collection of all nodes in the graph.
	 */
    public Collection<N> getNodeCollection();
    
    
	/**
	 * Adds the given edge to the graph; the adding of an edge
	 * to the graph can be directed or undirected. Note that 
	 * adding an edge is only possible between the existing nodes.
	 * Therefore, the edges from and to nodes need to be added.
     * 
     * @param e
     * The edge instance of type E to be added to the graph.
	 * @throws GraphInitializationException 
	 * If a node of the edge does not exist in the graph.
	 */
	public void addEdge(E e) throws GraphInitializationException;
	
	
	/**
	 * Adds a set of edges to the graph. 
	 * 
	 * @param s	A set of edges to be added to the graph.
	 * 
	 * @throws GraphInitializationException
	 * If a node of an added edge does not
	 * exist in the graph.  
	 */
	public void addEdgeSet(Set<E> s) throws GraphInitializationException;
    
	
	/**
     * Returns a collection of all edges in the graph.
     * 
     * @return 
     * A collection of all edges in the graph.
     */
    public Collection<E> getEdgeCollection();
    
	
	/**
	 * Returns the number of nodes in the graph.
	 * 
	 * @return
	 * The number of nodes in the graph.
	 */
	public int getNodeSetSize();
	
	
	/**
	 * Returns the number of edges in the graph.
	 * 
	 * @return
	 * The number of edges in the graph.
	 */
	public int getEdgeSetSize();

	
	
	/**
	 * Return the edges touching the given node, both ingoing and outgoing. The second form keeps
	 * only edges whose relationship type equals relType. Whether an edge seen from both sides
	 * appears once or twice is left to the implementation.
	 */
	public Collection<E> getEdgeCollection(N n);
	public Collection<E> getEdgeCollection(N n, String relType);
	
	
	/**
	 * Returns a boolean value indicating whether or 
	 * not two nodes are directly connected, i.e., an
	 * edge exists between the two nodes.
	 *  
	 * @return
	 * true if the nodes are directly connected and 
	 * otherwise false.
	 */
	public boolean isDirectlyConnected(N x, N y);
	
	
	/**
	 * Returns an edge connecting two given nodes.
	 * 
	 * @return
	 * An edge connecting two given nodes.
	 */
	public E getEdge(N x, N y) throws NoSuchElementException;
	

	/**
	 * Returns whether the underlying graph is directed or undirected.
	 * 
	 * @return
	 * True if the graph is directed and otherwise false.
	 */
	public boolean isDirected();

	
	/**
	 * Returns a string representation of the graph.
	 */
	public String toString();
}
