package org.valmerel.util.graph.algorithm;

import it.unimi.dsi.fastutil.ints.Int2FloatOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Map;

import org.valmerel.util.graph.Edge;
import org.valmerel.util.graph.Graph;
import org.valmerel.util.graph.Node;

/**
 * This abstract class provides all basic structures and operations
 * that are needed for random surfer models to compute relative
 * importance of nodes.
 *
 * @param <N>
 * @param <E>
 */
public abstract class RandomSurferModel<N extends Node,E extends Edge> {

    protected static final int INITIAL_ITERATION = 0;

    protected Graph<N,E>      g;
    /**
     * Keyed by iteration number. Every iteration is kept, and INITIAL_ITERATION holds the start
     * values.
     */
    protected Map<Integer,NodeSimilarityIteration>  iterationMap;
    protected int                   lastIterationNumber;
    protected int                   maxIterations;
    protected float                      threshold;

    /**
     * This constructor initializes the random surfer model.
     *
     * @param g
     * @param threshold
     * @param maxIterations
     */
    public RandomSurferModel(Graph<N,E> g, float threshold, int maxIterations) {
        this.g = g;
        this.iterationMap = new Int2ObjectOpenHashMap<NodeSimilarityIteration>();
        this.lastIterationNumber = INITIAL_ITERATION;
        this.maxIterations = maxIterations;
        this.threshold = threshold;
    }

    /**
     * This operation returns the number of the most recently computed iteration.
     *
     * @return
     */
    public int getLastIterationNumber() {
        return this.lastIterationNumber;
    }

    /**
     * This operation returns the node similarity value computed for iteration i and node n.
     *
     * @param i
     * @param n
     */
    public float getNodeSimilarity(int i, N n) {
        // Unknown iterations and unset nodes both read as 0.
        if (!this.iterationMap.containsKey(i)) { return 0f; }
        return this.iterationMap.get(i).getNodeSimilarity(n);
    }

    /**
     * This operation sets the initial score for a specific node.
     *
     * @param n
     * @param similarity
     */
    public void setInitialNodeSimilarity(N n, float similarity) {
        this.addNodeIteration(n,INITIAL_ITERATION,similarity);
    }

    /**
     * This operation sets the default start similarity value for all nodes.
     *
     * @param similarity
     */
    public void setInitialNodeSimilarities(float similarity) {
        for (N n:g.getNodeCollection()) {
            this.setInitialNodeSimilarity(n,similarity);
        }
    }

    /**
     * This operator adds a similarity value for a tupel [n,i].
     *
     * @param n
     * @param i
     * @param similarity
     */
    protected void addNodeIteration(N n, int i, float similarity) {
        RandomSurferModel<N,E>.NodeSimilarityIteration iter;
        if (this.iterationMap.containsKey(i)) {
            iter = this.iterationMap.get(i);
        } else {
            // A newly created iteration object only becomes reachable through the put below.
            iter = new NodeSimilarityIteration(i);
        }
        iter.setNodeSimilarity(n,similarity);
        this.iterationMap.put(i, iter);
    }

    /**
     * This operation calculates the absolute value of the difference of two vectors.
     *
     * @param i
     * @return
     */
    protected float getDeltaOfResidualVectors(int i) {
        float delta = 0f;
        // Sum of absolute differences: (1.0, 0.5) against (0.8, 0.5) gives 0.2. Returns 0 if
        // either iteration is missing, which a caller with a positive threshold treats as
        // converged.
        if (this.iterationMap.containsKey(i) && this.iterationMap.containsKey(i-1)) {
            for (N n:g.getNodeCollection()) {
                delta = delta + Math.abs(this.iterationMap.get(i).getNodeSimilarity(n)-this.iterationMap.get(i-1).getNodeSimilarity(n));
            }
            return delta;
        }
        return delta;
    }

    /**
     * This operation normalizes the solution vector of iteration i.
     *
     * @param i
     */
    protected void normalizeNodeIterationByGreatestValue(int i) {
        if (!this.iterationMap.containsKey(i)) {return;}
        // maxSim starts at 0, so if no score is positive every score is set to 0 instead of being
        // divided.
        float maxSim = 0f;
        RandomSurferModel<N,E>.NodeSimilarityIteration iter = this.iterationMap.get(i);
        for (N n:g.getNodeCollection()) {
            if (maxSim<iter.getNodeSimilarity(n)) { maxSim = iter.getNodeSimilarity(n); }
        }
        for (N n:g.getNodeCollection()) {
            if (maxSim>0) {
                // The largest score becomes 1.0. For example, scores 0.3 and 0.6 become 0.5 and
                // 1.0.
                iter.setNodeSimilarity(n,iter.getNodeSimilarity(n)/maxSim);
            } else {
                iter.setNodeSimilarity(n, 0f);
            }
        }
    }

    /**
     * This class can be used as a wrapper class to store node-based similarity value of a specific iteration.
     */
    protected class NodeSimilarityIteration {

        private int                  iteration;
        private Map<Integer,Float>   nodeSimilarity;

        public NodeSimilarityIteration(int i) {
            this.iteration = i;
            this.nodeSimilarity = new Int2FloatOpenHashMap();
        }

        public int getIteration() {
            return this.iteration;
        }

        public float getNodeSimilarity(N n) {
            // Scores are keyed by node ID, so distinct node objects with the same ID share one
            // value.
            if (this.nodeSimilarity.containsKey(n.getID())) {
                return nodeSimilarity.get(n.getID()).floatValue();
            }
            return 0f;
        }

        public void setNodeSimilarity(N n, float sim) {
            this.nodeSimilarity.put(n.getID(),sim);
        }
    }
}
