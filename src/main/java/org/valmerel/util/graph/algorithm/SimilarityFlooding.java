package org.valmerel.util.graph.algorithm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valmerel.util.graph.DirectedGraph;
import org.valmerel.util.graph.Edge;
import org.valmerel.util.graph.Graph;
import org.valmerel.util.graph.Node;

/**
 * Class for calculating node similarities between two graphs, applied to a distance / absolute similarity 
 * graph (e.g. using a composite function like {@link org.valmerel.util.function.composite.WeightedSumDistance} or 
 * {@link org.valmerel.util.function.composite.MaxMinDistance})
 * using the fix point formulas of Similarity Flooding (see Melnik et al., Similarity Flooding:
 * A versatile Graph Matching Algorithm and its Application to Schema Matching, ICDE 2002 for further details).
 * You can use different variants of the fix point formula by simply putting in the variant as a parameter
 * for the compute function. The default is the basic version. 
 *  
 * @param <N> The type of the nodes to be processed
 * @param <E> The type of the edges to be processed
 * 
 */
public class SimilarityFlooding<N extends Node, E extends Edge> extends RandomSurferModel<N, E> {

	//The maximum number of edges up to which no edge set materialization is required
	private static final int MAX_EDGE_SET_SIZE = 15000;
	
	//Map between an edge and its propagation factor, i.e. its weight w_kl
	protected Map<Long,Float> propagationFactorMap;
	
	//Map connecting a node with its ENU set (in- and outgoing edges)
	private Map<Integer,List<E>> nodeEdgeSet;
	
	//Optimization strategy to be used
	private Optimizations optimization;
	
	/**
	 * The different variants of the fix point formula 
	 */
	public enum FixPointFormulaVariants {
		BASIC,
		ZERO_PLUS_PHI_OF_I,
		PHI_OF_ZERO_AND_I,
		ZERO_PLUS_I_PLUS_PHI_OF_ZERO_AND_I
	}

	/**
	 * List of different optimization strategies to speed up the fix point computation (i.e. the creation of NEU set)
	 *
	 */
	private enum Optimizations {
		NO_OPTIMIZATION,
		EDGE_SET_EXTRACTION
	}
	
	/**
	 * Constructor with the graph and the maximum number of iterations
	 * 
	 * @param g The merged graph that needs to be applied on a distance / absolute similarity function
	 * @param maxIterations Defines the maximum number of iterations
	 */
	public SimilarityFlooding(Graph<N,E> g, int maxIterations) {
		this(g, 0, maxIterations);
	}
	
	/**
	 * Constructor with the merged graph and threshold parameter
	 * 
	 * @param g The merged graph to be processed
	 * @param threshold The threshold defining when the fix point iteration process should be stopped. The threshold 
	 * 		indicates the lower bounds of change in residual vector between iteration t and t+h
	 */
	public SimilarityFlooding(Graph<N,E> g, float threshold) {
		this(g, threshold, Integer.MAX_VALUE);
	}
	
	
	/**
	 * Constructor with merged graph, threshold and maximum number of iterations, if the threshold criterion does
	 * not stop the iteration.
	 * 
	 * @param g The merged graph to be processed 
	 * @param threshold The threshold defining when the fix point iteration process should be stopped. The threshold 
	 * 		indicates the lower bounds of change in residual vector between iteration t and t+h
	 * @param maxIterations Defines the maximum number of iterations, even if the threshold criterion has not been
	 * 		reached.
	 */
	public SimilarityFlooding(Graph<N,E> g, float threshold, int maxIterations) {
		super(g, threshold, maxIterations);
		init();
	}
	
	/**
	 * Get the propagation factor w_kl of an edge e_kl, which is used for the final calculation
	 * of the new node similarities (see Similarity Flooding algorithm in Melnik et al., ICDE 2002)
	 * 
	 * @param e Edge e_kl for which the propagation factor w_kl will be returned
	 * @return Propagation factor w_kl of edge e_kl
	 */
	public float getPropagationFactor(E e) {
		if(propagationFactorMap.containsKey(e.getID())) {
			return propagationFactorMap.get(e.getID());
		}
		// Edges with no stored factor propagate with full weight 1.
		return 1;
	}
	
	/**
	 * Set the propagation factor of e_kl to a specific value. This may be necessary, if the
	 * Default propagation factor of Melnik is not desired
	 * 
	 * @param e Edge for which the propagation factor will be set 
	 * @param propFactor Value of the propagation factor to be set
	 */
	public void setEdgePropagationFactor(E e, float propFactor) {
		propagationFactorMap.put(e.getID(), propFactor);
	}
	
	/**
	 * Prints all propagation factors to the standard out
	 */
	public void printPropagationFactors() {
		for(E e : g.getEdgeCollection()) {
			System.out.println(e.toString() + ": " + getPropagationFactor(e));
		}	
	}
	
	/**
	 * Method to set the edge propagation factor wij to the default values, which are calculated
	 * as follows (See 3. Basic Similarity Flooding Algorithm in Melnik et al., ICDE 2002):  
	 * 
	 * wij(i,j) = 1/(#out_e(i)*#in_e(j))
	 * 	with
	 * ...#out_e(i) = number of links in the graph with i as source node and e as label
	 * ...#in_e(j) = number of links in the graph with j as target node and e as label    
	 *   
	 */
	public void setEdgePropagationFactors() {
		if(g.isDirected()) {
			DirectedGraph<N,E> dg = (DirectedGraph<N,E>) g;
			for(E e : dg.getEdgeCollection()) {
				// Example: an edge whose source has 2 outgoing edges of this label and whose
				// target has 4 incoming edges of this label gets 1/(2*4) = 0.125. Both counts
				// include the edge itself, so they are at least 1 and no division by zero occurs.
				float propFactor = ((float)1 / ((float)dg.getOutgoingEdges(dg.getNode(e.getFromID()), e.getRelationshipType()).size()*(float)dg.getIngoingEdges(dg.getNode(e.getToID()), e.getRelationshipType()).size())); 
				this.setEdgePropagationFactor(e, propFactor);
			}	
		}
		else {
			for(E e : g.getEdgeCollection()) {
				// For undirected graphs all edges of the label at each end are counted, without
				// regard to direction.
				float propFactor = ((float)1 / ((float)g.getEdgeCollection(g.getNode(e.getFromID()), e.getRelationshipType()).size()*(float)g.getEdgeCollection(g.getNode(e.getToID()), e.getRelationshipType()).size())); 
				this.setEdgePropagationFactor(e, propFactor);
			}
		}
	}
	
	/**
	 * Calculate the new node similarities, i.e. executes the fix point formula. This method uses the basic fix point
	 * formula (see Melnik et al., ICDE 2002)
	 */
	public void compute() {
		compute(FixPointFormulaVariants.BASIC);
	}
	
	/**
	 * Compute similarity flooding for the given graph using a specific fix point formula of Melnik et al.
	 * 
	 * @param variant The fix point formula variant to be applied
	 */
	public void compute(FixPointFormulaVariants variant) {
		//initialize the first node iteration: sigma_0, by default all iterations are initialized with 1
		if(!iterationMap.containsKey(0)) {
			super.setInitialNodeSimilarities(1);
		}
		
		//if the propagation factor is not set / corresponding with the number of edges, than do it
		if(propagationFactorMap.size() != g.getEdgeSetSize()) {
			this.setEdgePropagationFactors();	
		}
		
		do {
			// The counter is advanced before the node loop, so the new values are stored under
			// lastIterationNumber while the per-node formulas read lastIterationNumber-1; on a
			// fresh run sigma_0 is read to produce iteration 1.
			lastIterationNumber++;
			
			//calculate node similarity sigma_i+1(k) according to the chosen fix point formula
			for(N node : g.getNodeCollection()) {
        		super.addNodeIteration(node, lastIterationNumber, computeNodeIteration(node, lastIterationNumber, variant));	            		            		
			}			
    		//normalize node similarities from this iteration depending on the chosen fix point formula
			normalizeNodeIteration(lastIterationNumber, variant);

		} while(lastIterationNumber < maxIterations && getDeltaOfResidualVectors(lastIterationNumber) >= threshold);
	}	

	/**
	 * This method calculates the similarity of a node in the new iteration. Depending on the 
	 * chosen variant the corresponding calculation method is called. 
	 * 
	 * @param node Node for which the new similarity value of the next iteration is calculated
	 * @param iteration Current iteration number
	 * @param variant Chosen fix point formula variant
	 * @return Calculated similarity value for 'node' in the next iteration 
	 */
	private float computeNodeIteration(N node, int iteration, FixPointFormulaVariants variant) {
		switch(variant) {
			case BASIC : {
				return computeNodeIterationVariant_Phi_I(node, iteration, true);
			}
			case ZERO_PLUS_PHI_OF_I : {
				return computeNodeIterationVariant_Phi_I(node, iteration, false);
			}
			case PHI_OF_ZERO_AND_I : {
				return computeNodeIterationVariant_Phi_0_I(node, iteration);
			}
			case ZERO_PLUS_I_PLUS_PHI_OF_ZERO_AND_I :{
				return computeNodeIterationVariant_Phi_0_I(node, iteration);
			}
		}
		return computeNodeIterationVariant_Phi_I(node, iteration, true);
	}
	
	/**
	 * This method implements the first fix point formula (before normalization): sigma_i + Phi(sigma_i),
	 * or Phi(sigma_i) alone, to which the ZERO_PLUS_PHI_OF_I normalization adds sigma_0
	 * 
	 * @param node Node for which the new similarity value of the next iteration is calculated
	 * @param iteration Current iteration number
	 * @param withSigmaI Whether the node's own value sigma_i is included
	 * @return Calculated similarity value for 'node' in the next iteration
	 */
	private float computeNodeIterationVariant_Phi_I(N node, int iteration, boolean withSigmaI) {
		
		float nodeSim = 0;
		
		// Without the previous iteration every node starts from 0 rather than failing.
		if(!iterationMap.containsKey(iteration-1)) {
			return nodeSim;
		}
		
		NodeSimilarityIteration iter = iterationMap.get(iteration-1);
		nodeSim = withSigmaI ? iter.getNodeSimilarity(node) : 0;
		
		//aggregate similarity values of all neighbors
		for(E e : this.getEdgeSet(node)) {
			int nodeID;
			// The neighbour is the opposite endpoint whichever direction the edge has; a self-loop
			// counts the node itself.
			if(e.getFromID() == node.getID())
				nodeID = e.getToID();
			else
				nodeID = e.getFromID();
			
			// Unlike the Phi_0_I form, the node's own previous value can be included, giving sigma_i +
			// Phi(sigma_i).
			nodeSim += iter.getNodeSimilarity(g.getNode(nodeID)) * this.getPropagationFactor(e);
		}
		
		return nodeSim;
	}
	
	/**
	 * This method implements the propagation part Phi(sigma_0+sigma_i) of the fix point formulas 
	 * 
	 * @param node Node for which the new similarity value of the next iteration is calculated
	 * @param iteration Current iteration number
	 * @return Calculated similarity value for 'node' in the next iteration
	 */
	private float computeNodeIterationVariant_Phi_0_I(N node, int iteration) {
		
		float nodeSim = 0;
		
		if(!iterationMap.containsKey(0)) {
			return nodeSim;
		}
		
		NodeSimilarityIteration iter_0 = iterationMap.get(0);
		
		if(!iterationMap.containsKey(iteration-1)) {
			return nodeSim;
		}
		
		NodeSimilarityIteration iter_i = iterationMap.get(iteration-1);
		
		//aggregate similarity values of all neighbors
		for(E e : this.getEdgeSet(node)) {
			int nodeID;
			if(e.getFromID() == node.getID())
				nodeID = e.getToID();
			else
				nodeID = e.getFromID();
			
			// The node's own value is not added here; the ZERO_PLUS_I variant adds sigma_0 and
			// sigma_i afterwards during normalization.
			nodeSim += (iter_0.getNodeSimilarity(g.getNode(nodeID)) + iter_i.getNodeSimilarity(g.getNode(nodeID))) * this.getPropagationFactor(e);
		}
		
		return nodeSim;
	}

	
	/**
	 * Normalize all node similarities of an iteration. The normalization method still depends on
	 * the chosen fix point formula variant 
	 * 
	 * @param iteration The current iteration number 
	 * @param variant The applied fix point formula variant 
	 */
	private void normalizeNodeIteration(int iteration, FixPointFormulaVariants variant) {
		switch(variant) {
			case BASIC : {
				normalizeNodeIterationByGreatestValue(iteration);
				break;
			}
			case ZERO_PLUS_PHI_OF_I : {
				normalizeNodeIterationVariant_0_Phi_I(iteration);
				break;
			}
			case PHI_OF_ZERO_AND_I : {
				normalizeNodeIterationByGreatestValue(iteration);
				break;
			}
			case ZERO_PLUS_I_PLUS_PHI_OF_ZERO_AND_I : {
				normalizeNodeIterationVariant_0_I_Phi_I(iteration);
				break;
			}
		}
		// This runs after every variant, including those already divided by their maximum; on a
		// result already scaled to max 1 it changes nothing, and for BASIC and PHI_OF_ZERO_AND_I
		// it is the only normalization.
		normalizeNodeIterationByGreatestValue(iteration);
	}
	
	/**
	 * Add sigma_0 to all node similarities of an iteration and divide them by the greatest
	 * resulting similarity value of the iteration. 
	 * 
	 * @param iteration i
	 */
	private void normalizeNodeIterationVariant_0_Phi_I(int iteration) {
		float maxSim = 0;
		
		NodeSimilarityIteration iter_0 = iterationMap.get(0);
        NodeSimilarityIteration iter_Phi_I = iterationMap.get(iteration);
        
        for(N node : this.g.getNodeCollection()) {
        	float sumSim = iter_0.getNodeSimilarity(node) + iter_Phi_I.getNodeSimilarity(node);
        	iter_Phi_I.setNodeSimilarity(node, sumSim);
        	if(maxSim < sumSim) {
        		maxSim = sumSim;
        	}
        }
        
        for(N node : this.g.getNodeCollection()) {
        	// If every sum is 0 or negative, all values are set to 0 instead of dividing by a
        	// non-positive maximum.
        	if(maxSim > 0) {
        		iter_Phi_I.setNodeSimilarity(node, iter_Phi_I.getNodeSimilarity(node) / maxSim);
        	}
        	else {
        		iter_Phi_I.setNodeSimilarity(node, 0);
        	}
        }
	}
	
	/**
	 * Add sigma_0 and sigma_i to all node similarities of an iteration and divide them by the greatest
	 * resulting similarity value of the iteration. 
	 * 
	 * @param iteration i+1
	 */
	private void normalizeNodeIterationVariant_0_I_Phi_I(int iteration) {
		float maxSim = 0;
		
		NodeSimilarityIteration iter_0 = iterationMap.get(0);
		// Requires iteration-1 to exist; it is the sigma_i that the new values were computed from.
		NodeSimilarityIteration iter_I = iterationMap.get(iteration-1);
        NodeSimilarityIteration iter_Phi_I = iterationMap.get(iteration);
        
        for(N node : this.g.getNodeCollection()) {
        	float sumSim = iter_0.getNodeSimilarity(node) + iter_I.getNodeSimilarity(node) + iter_Phi_I.getNodeSimilarity(node);
        	iter_Phi_I.setNodeSimilarity(node, sumSim);
        	if(maxSim < sumSim) {
        		maxSim = sumSim;
        	}
        }
        
        for(N node : this.g.getNodeCollection()) {
        	if(maxSim > 0) {
        		iter_Phi_I.setNodeSimilarity(node, iter_Phi_I.getNodeSimilarity(node) / maxSim);
        	}
        	else {
        		iter_Phi_I.setNodeSimilarity(node, 0);
        	}
        }
	}
		
	/**
	 * Init the propagation factor map and, for small graphs, the materialized edge set of each node,
	 * which are used for calculating the new node similarity scores in each iteration  
	 */
	private void init() {
		propagationFactorMap = new HashMap<Long,Float>();
		
		//check if we have can switch optimizations on
		if(g.getEdgeSetSize() < MAX_EDGE_SET_SIZE) {
			optimization = Optimizations.EDGE_SET_EXTRACTION;
		}
		else {
			optimization = Optimizations.NO_OPTIMIZATION;
		}
			
		//if we use edge set extraction than materialize it now
		if(optimization == Optimizations.EDGE_SET_EXTRACTION) {
			nodeEdgeSet = new HashMap<Integer,List<E>>();
			for(N node : g.getNodeCollection()) {
				List<E> edgeList;
				// Node IDs are expected to be unique; a repeated ID appends its edges to the
				// existing list.
				if(nodeEdgeSet.containsKey(node.getID())) {
					edgeList = nodeEdgeSet.get(node.getID());
				}
				else
					edgeList = new ArrayList<E>();
				for(E e : g.getEdgeCollection(node)) {
					edgeList.add(e);
				}
				nodeEdgeSet.put(node.getID(), edgeList);
			}
		}
	}
	
	/**
	 * Method to request the in- and outgoing edges of a node together
	 * 
	 * @param node The node for which all edges are returned
	 * @return The set of all outgoing and ingoing edges
	 */
	private Collection<E> getEdgeSet(N node) {
		switch(optimization) {
			// With extraction enabled, the lists reflect the graph at construction time; edges
			// added later are not seen.
			case EDGE_SET_EXTRACTION : return nodeEdgeSet.get(node.getID());
		}
		return g.getEdgeCollection(node);
	}
}
