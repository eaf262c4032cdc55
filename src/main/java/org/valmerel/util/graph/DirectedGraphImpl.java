package org.valmerel.util.graph;

import java.util.ArrayList;
import java.util.Collection;

import org.valmerel.exceptions.GraphInitializationException;

/**
 * Class that implements a directed graph.
 * <br><br>
 * @param <N>
 * The type of the vertex in the graph.
 * @param <E>
 * The type of edge in the graph.
 * <br><br>
 */
public class DirectedGraphImpl<N extends Node, E extends Edge>
        extends AbstractGraph<N,E>
        implements DirectedGraph<N, E> {

    private static final long serialVersionUID = 400667110217295998L;


    /**
     * Constructor.
     */
    public DirectedGraphImpl() {
        super();
    }


    /**
     * Adds a new edge to the graph.
     *
     * @param e
     * The edge to be added to the graph.
     */
    @Override
    public void addEdge(E e) throws GraphInitializationException {
        // Passing true sets only the from -> to cell, so outgoing lookups follow the source row
        // and ingoing lookups the target column.
        super.addEdge(e, true);
    }


    /**
     * Returns a list of all successor nodes of the given node.
     *
     * @param n
     * The node for which all successor nodes are to
     * be resolved.
     */
    @Override
    public Collection<N> getSuccessorNodes(N n) {

        Collection<N> nodeCollection = new ArrayList<N>();
        for (E e: super.getOutgoingEdgeCollection(n)) {

            // Keeps each node once, judged by the node's equals. The contains check makes this
            // quadratic in the node's degree.
            N a = this.getNode(e.getToID());
            if (!nodeCollection.contains(a)) {
                nodeCollection.add(a);
            }
        }
        return nodeCollection;
    }


    /**
     * Returns a list of all predecessor nodes of the given node.
     *
     * @param n
     * The node for which all predecessor nodes are to
     * be resolved.
     */
    @Override
    public Collection<N> getPredecessorNodes(N n) {

        Collection<N> nodeCollection = new ArrayList<N>();
        for (E e: super.getIngoingEdgeCollection(n)) {

            // Ingoing edges are read from the node's column, so their source is the predecessor.
            N a = this.getNode(e.getFromID());
            if (!nodeCollection.contains(a)) {
                nodeCollection.add(a);
            }
        }
        return nodeCollection;
    }


    /**
     * Returns a list of ingoing edges to the given node.
     *
     * @param n The node for which all ingoing edges are to
     *          be resolved.
     */
    @Override
    public Collection<E> getIngoingEdges(N n) {
        return super.getIngoingEdgeCollection(n);
    }


    /**
     * Returns a list of all ingoing edges of a particular
     * type to the given node.
     *
     * @param n The node for which all ingoing edges are to
     *          be resolved.
     */
    @Override
    public Collection<E> getIngoingEdges(N n, String relType) {
        return super.getIngoingEdgeCollection(n, relType);
    }


    /**
     * Returns a list of all outgoing edges from the
     * given node.
     *
     * @param n The node for which all outgoing edges
     *          are to be resolved.
     */
    @Override
    public Collection<E> getOutgoingEdges(N n) {
        return super.getOutgoingEdgeCollection(n);
    }


    /**
     * Returns a list of all outgoing edges of a particular
     * type from the given node.
     *
     * @param n The node for which all outgoing edges
     *          are to be resolved.
     */
    @Override
    public Collection<E> getOutgoingEdges(N n, String relType) {
        return super.getOutgoingEdgeCollection(n, relType);
    }


    /**
     * Returns a collection of all ingoing and outgoing
     * edges of the given node.
     *
     * @param n The node for which all edges are to
     *          be resolved.
     */
    @Override
    public Collection<E> getEdgeCollection(N n) {

        // getIngoingEdges returns a fresh list, so adding the outgoing edges to it does not change
        // the graph.
        Collection<E> edges = this.getIngoingEdges(n);
        edges.addAll(this.getOutgoingEdges(n));
        return edges;
    }


    /**
     * Returns a list of all ingoing and outgoing
     * edges for the given node and relationship type.
     *
     * @param n The node for which all edges
     *          are to be resolved.
     */
    @Override
    public Collection<E> getEdgeCollection(N n, String relType) {

        Collection<E> edges = this.getIngoingEdges(n,relType);
        edges.addAll(this.getOutgoingEdges(n,relType));
        return edges;
    }


    /**
     * Returns whether the underlying graph
     * is directed or undirected.
     *
     * @return
     * True if the graph is directed and otherwise false.
     */
    @Override
    public boolean isDirected() {
        return true;
    }


    /**
     * Returns true if the two object instances,
     * i.e. this and the given object, are equal.
     * <br>
     * @param o
     * The second object instance for comparison reasons.
     */
    @Override
    public boolean equals(Object o) {

        // do some cheap comparisons first
        if (this == o) return true;
        if (o == null) return false;
        // Accepts any Graph, undirected ones included; the structural comparison is left to
        // AbstractGraph.equals.
        if (!(o instanceof Graph)) return false;
        @SuppressWarnings("unchecked")
        Graph<N,E> g = (Graph<N,E>) o;

        // do comparison
        return super.equals(g);
    }
}
