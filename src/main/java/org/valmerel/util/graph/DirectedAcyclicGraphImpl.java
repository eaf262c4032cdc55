package org.valmerel.util.graph;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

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
     * Adds a new edge to the graph, unless it would create a cycle.
     *
     * @param e
     * The edge to be added to the graph.
     * @throws GraphInitializationException
     * If an end node is missing or the edge would create a cycle.
     */
    @Override
    public void addEdge(E e) throws GraphInitializationException {
        // createsCycle needs both end nodes; a missing one is reported by super.addEdge.
        if (super.containsNode(e.getFromID()) && super.containsNode(e.getToID()) && this.createsCycle(e)) {
            throw new GraphInitializationException(
                "The edge '" + e.getFromID() + " -> " + e.getToID() + "' cannot be added since it would create a cycle or, in a tree, a second parent.");
        }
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
        // An edge from -> to closes a cycle if from is to itself or is reachable from to along
        // outgoing edges. Both nodes must exist, or getNode throws NoSuchElementException.
        return e.getFromID() == e.getToID()
            || isCyclic(super.getOutgoingEdges(super.getNode(e.getToID())), super.getNode(e.getFromID()), new HashSet<Integer>());
    }


    /**
     * Checks whether the given node can be reached
     * by following the given edges.
     *
     * @return
     * True if the node is reachable and otherwise false.
     */
    private boolean isCyclic(Collection<E> edges, N node, Set<Integer> visited) {

        // Depth-first search; visited holds the nodes already explored, so a node reachable by
        // several paths is explored once. It returns as soon as an edge reaches node.
        for (E e : edges) {
            if (e.getToID() == node.getID()) {
                return true;
            }
            if (visited.add(e.getToID()) && isCyclic(super.getOutgoingEdges(super.getNode(e.getToID())), node, visited))
               return true;
        }

        return false;
    }
}
