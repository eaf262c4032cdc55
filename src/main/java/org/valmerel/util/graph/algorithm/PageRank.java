package org.valmerel.util.graph.algorithm;

import org.valmerel.util.graph.DirectedGraph;
import org.valmerel.util.graph.Edge;
import org.valmerel.util.graph.Graph;
import org.valmerel.util.graph.Node;

/**
 * This class realizes the PageRank algorithm.
 *
 */
public class PageRank<N extends Node,E extends Edge> extends RandomSurferModel<N,E> {

    /*
     * This constant represents the value of the damping factor of the page ranking algorithm
     */
    private static final float DAMPING_FACTOR = 0.85f;

    /**
     * This constructor initializes with a fixed maximum number of iterations.
     *
     * @param g
     * @param maxIterations
     */
    public PageRank(Graph<N,E> g, int maxIterations) {
        // With a threshold of 0 the delta test never ends the loop, since the delta is never
        // negative. Only maxIterations stops it.
        super(g,0f,maxIterations);
    }

    /**
     * This constructor initializes with a value for the assumed difference between two solution vectors.
     *
     * @param g
     * @param deltaOfResiduals
     */
    public PageRank(Graph<N,E> g, float deltaOfResiduals) {
        // With Integer.MAX_VALUE as the limit, only a delta below deltaOfResiduals ends the loop.
        super(g,deltaOfResiduals,Integer.MAX_VALUE);
    }

    /**
     * This constructor initializes with a value for the assumed difference between two solution vectors
     * and with a fixed maximum number of iterations.
     *
     * @param g
     * @param deltaOfResiduals
     * @param maxIterations
     */
    public PageRank(Graph<N,E> g, float deltaOfResiduals, int maxIterations) {
        super(g,deltaOfResiduals,maxIterations);
    }

    /**
     * This operation runs the page ranking algorithm.
     *
     * @param normalize
     */
    @SuppressWarnings("unchecked")
    public void compute(boolean normalize) {
        // Start values of 0.15 are filled in only when no initial iteration exists. If any value
        // was preset through setInitialNodeSimilarity, nodes without one start at 0.
        if (!super.iterationMap.containsKey(RandomSurferModel.INITIAL_ITERATION)) {
            super.setInitialNodeSimilarities((1f-DAMPING_FACTOR));
        }
        // Runs at least one iteration even if maxIterations was already reached. Repeated calls
        // continue from lastIterationNumber.
        do {
            super.lastIterationNumber++;

            // Compute node similarity values for current iteration
            for (Node n:g.getNodeCollection()) {
                super.addNodeIteration((N)n, super.lastIterationNumber,
                        this.computeNodeIteration((N)n, super.lastIterationNumber));
            }
            // Normalize computed node similarity values
            if (normalize) {
                // Normalizing happens before the delta check, so convergence is measured on
                // normalized vectors.
                super.normalizeNodeIterationByGreatestValue(super.lastIterationNumber);
            }
        } while (super.lastIterationNumber<super.maxIterations &&
                super.getDeltaOfResidualVectors(super.lastIterationNumber)>=super.threshold);
    }

    /**
     * This operation computes the node similarity value for a specific node and interation.
     *
     * @param n
     * @param iteration
     * @return
     */
    @SuppressWarnings("unchecked")
    private float computeNodeIteration(N n, int iteration) {
        float sum = 0f;
        if (!iterationMap.containsKey(iteration-1)) { return (1f-DAMPING_FACTOR);}
        RandomSurferModel<N,E>.NodeSimilarityIteration iter = this.iterationMap.get(iteration-1);
        // For undirected graphs sum stays 0, so every node scores 0.15.
        if (g.isDirected()) {
            DirectedGraph<N,E> dg = (DirectedGraph<N,E>)this.g;
            for (N predNode:dg.getPredecessorNodes(n)) {
                // Only values from iteration-1 are read, so the node order in the loop does not
                // matter. For example, a predecessor with score 1.0 and 2 outgoing edges gives
                // 0.15 + 0.85*0.5 = 0.575.
                sum = sum + (iter.getNodeSimilarity(predNode) / dg.getOutgoingEdges(predNode).size());
            }
        }
        return (1f-DAMPING_FACTOR)+DAMPING_FACTOR*sum;
    }
}
