package org.valmerel.util.graph.algorithm;

import java.util.ArrayList;
import java.util.List;

import org.valmerel.exceptions.GraphInitializationException;
import org.valmerel.exceptions.GraphOperationExecutionException;
import org.valmerel.util.graph.Edge;
import org.valmerel.util.graph.Graph;
import org.valmerel.util.graph.Node;
import org.valmerel.util.graph.NodeSet;

/**
 * Computes the maximal common subgraphs of two graphs using the maximum cliques
 * of their tensor complement graph product.
 */
public class MaximalCommonSubGraph<N extends Node,E extends Edge> {

    private Graph<N,E>              g1;
    private Graph<N,E>              g2;
    private Graph<Node,Edge>        g3;
    private List<NodeSet<Node>>  nodeSetList;

    private GraphProduct<N,E>       graphProduct;

    /**
     *
     * @param g1
     * @param g2
     */
    public MaximalCommonSubGraph(Graph<N,E> g1, Graph<N,E> g2) {
        this.g1 = g1;
        this.g2 = g2;
        this.g3 = null;
        this.nodeSetList = null;
        this.graphProduct = null;
    }

    /**
     * Computes the graph product and its maximum cliques.
     *
     * @param considerEdgeLabels
     * @throws GraphInitializationException
     * @throws GraphOperationExecutionException
     */
    public void computeMaximalCommonSubgraph(boolean considerEdgeLabels)
            throws GraphInitializationException, GraphOperationExecutionException {
        // Only cliques of the maximum size are kept, so every returned subgraph comes from a
        // largest clique of the product graph g3.
        this.graphProduct = new TensorComplementGraphProduct<N,E>(this.g1,this.g2);
        this.g3 =  this.graphProduct.getGraphProduct(considerEdgeLabels);
        MaximalCliques<Node,Edge> mc = new MaximalCliques<Node,Edge>(g3);
        mc.computeMaximalCliques();
        this.nodeSetList = mc.getMaximumCliques();
    }

    /**
     * Returns the distinct subgraphs of the first graph induced by the computed cliques.
     *
     * @return
     * @throws GraphInitializationException
     * @throws GraphOperationExecutionException
     */
    public List<Graph<N,E>> getG1SubGraphList()
            throws GraphInitializationException, GraphOperationExecutionException {
        // Requires computeMaximalCommonSubgraph to have run, because nodeSetList is null before
        // that. Product nodes are mapped back to g1 nodes through the same graphProduct that built
        // g3.
        List<Graph<N,E>> graphList = new ArrayList<Graph<N,E>>(this.nodeSetList.size());
        for (NodeSet<Node> s:nodeSetList) {
            NodeSet<N> g1NodeSet = new NodeSet<N>();
            for (Node n:s.getElementSet()) {
                g1NodeSet.add(graphProduct.getG1Node(n.getID()));
            }
            Graph<N,E> g = InducedSubGraph.getInducedSubGraph(this.g1,g1NodeSet);
            // Different cliques can map to the same g1 node set, so induced subgraphs equal to one
            // already collected are skipped. The list can therefore be shorter than nodeSetList.
            boolean isInList = false;
            for (Graph<N,E> t:graphList) {
                if (t.equals(g)) {
                    isInList = true;
                    continue;
                }
            }
            if (!isInList) { graphList.add(g); }
        }
        return graphList;
    }

    /**
     * Returns the distinct subgraphs of the second graph induced by the computed cliques.
     *
     * @return
     * @throws GraphInitializationException
     * @throws GraphOperationExecutionException
     */
    public List<Graph<N,E>> getG2SubGraphList()
            throws GraphInitializationException, GraphOperationExecutionException {
        // Mirror of getG1SubGraphList for g2. The two lists are deduplicated independently, so
        // entries at the same position need not belong to the same clique.
        List<Graph<N,E>> graphList = new ArrayList<Graph<N,E>>(this.nodeSetList.size());
        for (NodeSet<Node> s:nodeSetList) {
            NodeSet<N> g2NodeSet = new NodeSet<N>();
            for (Node n:s.getElementSet()) {
                g2NodeSet.add(graphProduct.getG2Node(n.getID()));
            }
            Graph<N,E> g = InducedSubGraph.getInducedSubGraph(this.g2,g2NodeSet);
            boolean isInList = false;
            for (Graph<N,E> t:graphList) {
                if (t.equals(g)) {
                    isInList = true;
                    continue;
                }
            }
            if (!isInList) { graphList.add(g); }
        }
        return graphList;
    }

}
