package org.valmerel.util.graph.algorithm;

import org.valmerel.exceptions.GraphInitializationException;
import org.valmerel.exceptions.GraphOperationExecutionException;
import org.valmerel.util.graph.DirectedAcyclicGraphImpl;
import org.valmerel.util.graph.DirectedGraph;
import org.valmerel.util.graph.DirectedGraphImpl;
import org.valmerel.util.graph.Edge;
import org.valmerel.util.graph.EdgeImpl;
import org.valmerel.util.graph.Graph;
import org.valmerel.util.graph.GraphImpl;
import org.valmerel.util.graph.Node;
import org.valmerel.util.graph.NodeImpl;
import org.valmerel.util.graph.TreeImpl;

/**
 * Class for creating a tensor graph product for two given graphs (see Melnik et al., Similarity Flooding:
 * A versatile Graph Matching Algorithm and its Application to Schema Matching, ICDE 2002 for further details).   
 *
 * @param <N> The type of the nodes to be processed
 * @param <E> The type of the edges to be processed
 * 
 */
public class TensorGraphProduct<N extends Node, E extends Edge> extends AbstractGraphProduct<N,E> {

	/**
	 * Constructor to initialize the graph product 
	 * 
	 * @param g1 One graph involved in the graph product
	 * @param g2 Second graph involved in the graph product
	 */
	public TensorGraphProduct(Graph<N,E> g1, Graph<N,E> g2) {
		super(g1, g2);
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.valmerel.util.graph.algorithm.GraphProduct#getGraphProduct()
	 */
	@Override
	public Graph<Node,Edge> getGraphProduct(boolean considerEdgeLabels) throws GraphInitializationException, GraphOperationExecutionException {
		if(g1.isDirected() && g2.isDirected()) {
			return getDirectedGraphProduct(considerEdgeLabels);
		}
		else {
			return getUndirectedGraphProduct(considerEdgeLabels);
		}
	}
	
	
	/**
	 * @throws GraphInitializationException 
	 * @throws GraphOperationExecutionException 
	 * 
	 */
	private Graph<Node,Edge> getUndirectedGraphProduct(boolean considerEdgeLabels) throws GraphOperationExecutionException, GraphInitializationException {
		Edge gEdge;
		
		//create an instance of the new graph
		Graph<Node,Edge> graphProduct = new GraphImpl<Node,Edge>();				
		
		//iterate over all edges of both graphs --> cross product
		for(E eG1 : this.g1.getEdgeCollection()) {
			//skip reflexive edges
			if(eG1.getFromID() == eG1.getToID())
				continue;
			
			for(Edge eG2: this.g2.getEdgeCollection()) {
				
				//skip reflexive edges
				if(eG2.getFromID() == eG2.getToID())
					continue;
				
				//if both edges have been taken for given from and to, then add an edge to the graph product
				gEdge = new EdgeImpl(super.encodeXY(eG1.getFromID(), eG2.getFromID()), super.encodeXY(eG1.getToID(), eG2.getToID()));
				
				//in case we want to regard only edges with similar relationship types
				if(considerEdgeLabels) {
					if(!eG1.getRelationshipType().equals(eG2.getRelationshipType())) {
						continue;
					}
					gEdge.setRelationshipType(eG1.getRelationshipType());
				}
	
				// Nodes are created only as endpoints of product edges, so isolated node pairs do
				// not appear.
				if(!graphProduct.containsNode(gEdge.getFromID())) {
					graphProduct.addNode(new NodeImpl(gEdge.getFromID()));
				}
				if(!graphProduct.containsNode(gEdge.getToID())) {
					graphProduct.addNode(new NodeImpl(gEdge.getToID()));
				}
				
				graphProduct.addEdge(gEdge);
			}
		}
		return graphProduct;
	}
	
	
	/**
	 * Creates the tensor product of two directed graphs
	 * 
	 * @param considerEdgeLabels Whether only edges with equal relationship types are combined
	 * @return The directed graph product
	 * @throws GraphInitializationException 
	 * @throws GraphOperationExecutionException 
	 */
	@SuppressWarnings("unchecked")
	private DirectedGraph<Node,Edge> getDirectedGraphProduct(boolean considerEdgeLabels) throws GraphInitializationException, GraphOperationExecutionException {
		DirectedGraph<Node,Edge> graphProduct;
		DirectedGraph<N,E> dg1 = (DirectedGraph<N,E>) this.g1;
		DirectedGraph<N,E> dg2 = (DirectedGraph<N,E>) this.g2;
		Edge gEdge;

		//create an instance of the new graph
		if((dg1 instanceof TreeImpl) && (dg2 instanceof TreeImpl)) {
			graphProduct = new TreeImpl<Node,Edge>();
		}
		else if(((dg1 instanceof DirectedAcyclicGraphImpl) || (dg2 instanceof DirectedGraphImpl)) 
				&& !(dg1 instanceof DirectedGraphImpl || dg2 instanceof DirectedGraphImpl)) {
			graphProduct = new DirectedAcyclicGraphImpl<Node,Edge>();
		}
		else {
			graphProduct = new DirectedGraphImpl<Node,Edge>();
		}
		
		
		//iterate over all edges of both graphs --> cross product
		for(E eG1 : dg1.getEdgeCollection()) {
			//skip reflexive edges
			if(eG1.getFromID() == eG1.getToID())
				continue;
			
			for(E eG2: dg2.getEdgeCollection()) {

				//skip reflexive edges
				if(eG2.getFromID() == eG2.getToID())
					continue;
				
				//if both edges have been taken for given from and to, then add an edge to the graph product
				gEdge = new EdgeImpl(super.encodeXY(eG1.getFromID(), eG2.getFromID()), super.encodeXY(eG1.getToID(), eG2.getToID()));
				
				//in case we want to regard only edges with similar relationship types
				if(considerEdgeLabels) {
					// Under label matching the relationship types of g1 edges must be non-null,
					// since equals is called on them.
					if(!eG1.getRelationshipType().equals(eG2.getRelationshipType())) {
						continue;
					}
					gEdge.setRelationshipType(eG1.getRelationshipType());
				}
	
				if(!graphProduct.containsNode(gEdge.getFromID())) {
					graphProduct.addNode(new NodeImpl(gEdge.getFromID()));
				}
				if(!graphProduct.containsNode(gEdge.getToID())) {
					graphProduct.addNode(new NodeImpl(gEdge.getToID()));
				}
				
				graphProduct.addEdge(gEdge);
			}
		}
		return graphProduct;
	}
}
