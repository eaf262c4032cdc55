package org.valmerel.util.graph;

import java.util.Collection;

import org.valmerel.exceptions.GraphInitializationException;

/**
 * Class that implements an undirected graph.
 * <br><br>
 * @param <N>
 * The type of the vertex in the graph.
 * @param <E>
 * The type of edge in the graph.
 * <br><br>
 */
public class GraphImpl<N extends Node, E extends Edge>
        extends AbstractGraph<N, E> {

    private static final long serialVersionUID = 8861017971466997294L;


    /**
     * Constructor.
     */
    public GraphImpl() {
        super();
    }


    /**
     * Adds a new edge to the graph.
     *
     * @param e
     * The edge to be added to the graph.
     */
    @Override
    public synchronized void addEdge(E e) throws GraphInitializationException {
        // Passing false stores both the (from, to) and (to, from) cells, so ingoing and outgoing
        // lookups see the same edges.
        super.addEdge(e, false);
    }


    /**
     * Returns a list of all edges of the given node.
     *
     * @param n The node for which all edges
     *          are to be resolved.
     */
    @Override
    public Collection<E> getEdgeCollection(N n) {

        // In an undirected graph the ingoing and outgoing edges overlap, so the contains check
        // keeps each edge once. The check is linear per edge.
        Collection<E> edgeCollection = super.getIngoingEdgeCollection(n);
        for (E e: getOutgoingEdgeCollection(n)) {
            if (!edgeCollection.contains(e)) {
                edgeCollection.add(e);
            }
        }
        return edgeCollection;
    }


    /**
     * Returns a list of all edges of the given node
     * and relationship type.
     *
     * @param n The node for which all edges
     *          are to be resolved.
     */
    @Override
    public Collection<E> getEdgeCollection(N n, String relType) {

        // Same merge as above, restricted to edges whose type equals relType.
        Collection<E> edgeCollection = super.getIngoingEdgeCollection(n, relType);
        for (E e: getOutgoingEdgeCollection(n, relType)) {
            if (!edgeCollection.contains(e)) {
                edgeCollection.add(e);
            }
        }
        return edgeCollection;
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
        return false;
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
		// Only another GraphImpl can be equal to this graph; the structural checks follow in
		// AbstractGraph.equals.
		if (!(o instanceof GraphImpl<?,?>)) return false;		
        @SuppressWarnings("unchecked")
        Graph<N,E> g = (Graph<N,E>) o;
		
        // do comparison
        return super.equals(g);
    }
}
