package org.valmerel.util.graph;

import java.util.Collection;

import org.valmerel.exceptions.GraphInitializationException;

/**
 * Class that implements a directed acyclic graph.
 * <br><br>
 * @param <N>
 * The type of the node in the graph.
 * @param <E>
 * The type of edge in the graph.
 * <br><br>
 */
public class DirectedAcyclicGraphImpl<N extends Node, E extends Edge>
        extends DirectedGraphImpl<N, E> {

    private static final long serialVersionUID = 1057734066598910113L;

    /**
     * Constructor.
     */
    public DirectedAcyclicGraphImpl() {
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
        super.addEdge(e);
    }


    /**
     * Checks whether or not the inserted
     * edge would create a cycle in the graph.
     *
     * @return
     * True if the edge would create a cycle and
     * otherwise false.
     */
    protected boolean createsCycle(E e) {
        // An edge from -> to closes a cycle if from is reachable from to along outgoing edges.
        // Both nodes must exist, or getNode throws NoSuchElementException.
        return isCyclic(super.getOutgoingEdges(super.getNode(e.getToID())), super.getNode(e.getFromID()));
    }


    /**
     * Checks whether the given node can be reached
     * by following the given edges.
     *
     * @return
     * True if the node is reachable and otherwise false.
     */
    private boolean isCyclic(Collection<E> edges, N node) {

        // Depth-first search without a visited set, so a node reachable by several paths is
        // explored once per path. It returns as soon as an edge reaches node.
        for (E e : edges) {
            if (e.getToID() == node.getID()) {
                return true;
            }
            if (isCyclic(super.getOutgoingEdges(super.getNode(e.getToID())), node))
               return true;
        }

        return false;
    }
}
