package org.valmerel.util.graph.algorithm;

import java.util.HashSet;
import java.util.Set;

import org.valmerel.util.graph.DirectedGraph;
import org.valmerel.util.graph.Edge;
import org.valmerel.util.graph.Graph;
import org.valmerel.util.graph.Node;
import org.valmerel.util.graph.NodeStatistics;

/**
 * This is an algorithm class for getting basic statistics
 * based on the structure of a graph.
 * Edges point from child to parent, as in a source version structure, so a node's successors are
 * its parents and its predecessors its children.
 */
public class NodeStatistician<N extends Node,E extends Edge> {

    /**
     * The reference g of this statistician
     */
    private final Graph<N,E> g;

    /**
     * This constructor specifies the considered graph of this
     * statistician class.
     *
     * @param g
     */
    public NodeStatistician(Graph<N,E> g) {
        this.g = g;
    }

    /**
     * Returns the statistics of the given node.
     * @param node
     */
    public NodeStatistics getNodeStatistics(N node) {
        // For undirected graphs the result holds only the node, and no counts are set.
        return (g.isDirected())
            ? this.getNodeStatisticsOfDirectedGraph(node)
            : this.getNodeStatisticsOfUndirectedGraph(node);
    }

    /**
     * Returns the corresponding node statistics of an UNDIRECTED graph.
     *
     * @param node
     * @return
     */
    private NodeStatistics getNodeStatisticsOfUndirectedGraph(N node) {
        return new NodeStatistics(node);
    }

    /**
     * Returns the corresponding node statistics of a DIRECTED graph.
     *
     * @param node
     * @return
     */
    @SuppressWarnings("unchecked")
    private NodeStatistics getNodeStatisticsOfDirectedGraph(N node) {
        NodeStatistics stats = new NodeStatistics(node);
        // The cast relies on isDirected() being true only for DirectedGraph instances.
        DirectedGraph<N,E> dg = (DirectedGraph<N,E>)this.g;
        // Init a set of siblings
        Set<N> siblingSet           = new HashSet<N>();
        // Init a set of parent siblings
        Set<N> parentSiblingSet   = new HashSet<N>();
        // Init a set of parent sibling children
        Set<N> parentSiblingChildSet = new HashSet<N>();
        // Get all parent nodes of the node
        for (N parentNode:dg.getSuccessorNodes(node)) {
            // Get all siblings of the node
            for (N sibling:dg.getPredecessorNodes(parentNode)) {
                // Siblings are all children of any parent, with the node itself removed
                // afterwards. A node with one parent and two other children therefore has 2
                // siblings.
                siblingSet.add(sibling);
            }
            // Get all parent siblings of the node
            for (N grandParentNode:dg.getSuccessorNodes(parentNode)) {
                for (N parentSiblingNode:dg.getPredecessorNodes(grandParentNode)) {
                    parentSiblingSet.add(parentSiblingNode);
                }
            }
            // Filter parent sibling set
            if (parentSiblingSet.size()>0) {
                // Removes every parent of the node, since a parent reached again through a
                // shared grandparent is no parent sibling, and the node itself, reached when a
                // parent is also a grandparent.
                parentSiblingSet.removeAll(dg.getSuccessorNodes(node));
                parentSiblingSet.remove(node);
            }
        }
        // Filter sibling set
        if (siblingSet.size()>0) {
            siblingSet.remove(node);
        }
        // Add parent sibling children to set
        for (N parentSiblingNode:parentSiblingSet) {
            // Children of parent siblings include the node's cousins. Relations are parent
            // siblings plus these children, and a node found in both sets is counted twice.
            for (N parentSiblingChildNode:dg.getPredecessorNodes(parentSiblingNode)) {
                parentSiblingChildSet.add(parentSiblingChildNode);
            }
        }
        // Store number of direct childs for the node
        stats.setNumberOfChilds(dg.getPredecessorNodes(node).size());
        // Store number of direct parents for the node
        stats.setNumberOfParents(dg.getSuccessorNodes(node).size());
        // Store number of siblings for the node
        stats.setNumberOfSiblings(siblingSet.size());
        // Store number of parent siblings and their children for the node
        stats.setNumberOfRelations(parentSiblingSet.size()+parentSiblingChildSet.size());
        return stats;
    }

}
