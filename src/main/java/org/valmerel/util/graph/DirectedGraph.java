package org.valmerel.util.graph;

import java.util.Collection;

/**
 * Interface that represents a directed graph.
 * <br><br>
 * @param <N>
 * The type of the node in the graph.
 * @param <E>
 * The type of edge in the graph.
 * <br><br>
 */
public interface DirectedGraph<N extends Node, E extends Edge> extends Graph<N, E> {

    /**
     * Returns a list of all successor nodes of the given node.
     *
     * @param n
     * The node for which all successor nodes are to
     * be resolved.
     */
    public Collection<N> getSuccessorNodes(N n);


    /**
     * Returns a list of all predecessor nodes of the given node.
     *
     * @param n
     * The node for which all predecessor nodes are to
     * be resolved.
     */
    public Collection<N> getPredecessorNodes(N n);


    /**
     * Returns a list of ingoing edges to the given node.
     *
     * @param n The node for which all ingoing edges are to
     *          be resolved.
     */
    public Collection<E> getIngoingEdges(N n);


    /**
     * Returns a list of all ingoing edges of a particular
     * type to the given node. Note that in an undirected
     * graph this method returns also all edges from the
     * given node.
     *
     * @param n The node for which all ingoing edges are to
     *          be resolved.
     */
    public Collection<E> getIngoingEdges(N n, String relType);


    /**
     * Returns a list of all outgoing edges from the
     * given node. Note that in an undirected graph this
     * method returns also all edges to the given node.
     *
     * @param n The node for which all outgoing edges
     *          are to be resolved.
     */
    public Collection<E> getOutgoingEdges(N n);


    /**
     * Returns a list of all outgoing edges of a particular
     * type from the given node. Note that in an undirected
     * graph this method returns also all edges to the
     * given node.
     *
     * @param n The node for which all outgoing edges
     *          are to be resolved.
     */
    public Collection<E> getOutgoingEdges(N n, String relType);
}
