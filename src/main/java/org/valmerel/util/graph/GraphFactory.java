package org.valmerel.util.graph;

import org.valmerel.exceptions.GraphInitializationException;

/**
 * Factory class that provides instances of graphs
 * available in the utility package.
 */
public class GraphFactory {


    /**
     * Private constructor.
     * <br><br>
     */
    private GraphFactory() { }


    /**
     * Returns a new undirected graph instance.
     *
     * @param <N> The type of the vertex in the graph.
     * @param <E> The type of edge in the graph.
     *
     * @return An undirected graph instance.
     */
    public static <N extends Node, E extends Edge> Graph<N, E> getUndirectedGraph() {
        // GraphImpl is undirected, so only the general Graph methods are offered.
        return new GraphImpl<N, E>();
    }


    /**
     * Returns a new directed graph instance.
     *
     * @param <N> The type of the vertex in the graph.
     * @param <E> The type of edge in the graph.
     *
     * @return A directed graph instance.
     */
    public static <N extends Node, E extends Edge> DirectedGraph<N, E> getDirectedGraph() {
        return new DirectedGraphImpl<N, E>();
    }


    /**
     * Returns a new directed acyclic graph instance.
     *
     * @param <N> The type of the vertex in the graph.
     * @param <E> The type of edge in the graph.
     *
     * @return A directed acyclic graph instance.
     */
    public static <N extends Node, E extends Edge> DirectedGraph<N, E> getDirectedAcyclicGraph() {
        return new DirectedAcyclicGraphImpl<N, E>();
    }


    /**
     * Returns a new tree graph instance.
     *
     * @param <N> The type of the vertex in the graph.
     * @param <E> The type of edge in the graph.
     *
     * @return A tree graph instance.
     */
    public static <N extends Node, E extends Edge> DirectedGraph<N, E> getTree() {
        // TreeImpl is returned through the DirectedGraph interface.
        return new TreeImpl<N, E>();
    }


    /**
     * Returns a new directed graph instance of the given type.
     *
     * @param <N> The type of the vertex in the graph.
     * @param <E> The type of edge in the graph.
     *
     * @return A directed graph instance.
     */
    public static <N extends Node, E extends Edge> DirectedGraph<N, E> getDirectedGraph(GraphTypes type)
            throws GraphInitializationException {

        // A null type throws NullPointerException at the switch. Any GraphTypes constant not
        // listed reaches the default and throws. No undirected graph can come from here, since the
        // return type is DirectedGraph.
        switch(type) {
            case DIRECTED:
                return new DirectedGraphImpl<N, E>();
            case DIRECTED_ACYCLIC:
                return new DirectedAcyclicGraphImpl<N, E>();
            case TREE:
                return new TreeImpl<N, E>();
            default:
                throw new GraphInitializationException("Could not resolve a valid graph type.");
        }
    }
}
