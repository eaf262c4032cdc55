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

public class TensorComplementGraphProduct<N extends Node, E extends Edge> extends AbstractGraphProduct<N,E> {

	public TensorComplementGraphProduct(Graph<N,E> g1, Graph<N,E> g2) {
		// g1 and g2 are kept by the base class; the product is built fresh on each call to
		// getGraphProduct.
		super(g1, g2);
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.valmerel.util.graph.algorithm.GraphProduct#getGraphProduct()
	 */
	@Override
	public Graph<Node,Edge> getGraphProduct(boolean considerEdgeLabels) throws GraphInitializationException, GraphOperationExecutionException {
		// Only when both graphs are directed is the directed form used; a single undirected input
		// makes the whole product undirected.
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
			
			for(E eG2: this.g2.getEdgeCollection()) {
				
				//skip reflexive edges
				if(eG2.getFromID() == eG2.getToID())
					continue;
				
				//if both edges have been taken for given from and to, then add an edge to the graph product
				gEdge = new EdgeImpl(super.encodeXY(eG1.getFromID(), eG2.getFromID()), super.encodeXY(eG1.getToID(), eG2.getToID()));
				
				//in case we want to regard only edges with similar relationship types
				if(considerEdgeLabels) {
					// With label matching, only pairs of edges sharing a relationship type form a
					// product edge, and the product edge takes that type.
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
		
		
		//create complementary edges for the new composite graph similar to tensor product
		//iterate over all pairs of non-connected node pairs of g1 and g2 at the same time
		for(N g1From : g1.getNodeCollection()) {
			for(N g1To : this.g1.getNodeCollection()) {
				//skip reflexive edges and edges for which there is an edge in g1
				if(g1From.equals(g1To) || g1.isDirectlyConnected(g1From, g1To))
					continue;

				for(N g2From : g2.getNodeCollection()) {
					for(N g2To : this.g2.getNodeCollection()) {
						//skip reflexive edges and edges for which there is an edge in g2
						if(g2From.equals(g2To) || g2.isDirectlyConnected(g2From, g2To))
							continue;

						//if both edges have been taken for given from and to, then add an edge to the graph product
						gEdge = new EdgeImpl(super.encodeXY(g1From.getID(), g2From.getID()), super.encodeXY(g1To.getID(), g2To.getID()));
						
						//complementary node pairs need not be part of the real edge cross product, so add missing nodes
						if(!graphProduct.containsNode(gEdge.getFromID()))
							graphProduct.addNode(new NodeImpl(gEdge.getFromID()));
						if(!graphProduct.containsNode(gEdge.getToID()))
							graphProduct.addNode(new NodeImpl(gEdge.getToID()));
						graphProduct.addEdge(gEdge);
					}
				}
			}			
		}
		return graphProduct;
	}
	
	
	/**
	 * Creates the tensor complement product of two directed graphs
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
			//complement edges join unconnected node pairs in both directions, so even the product of two trees has cycles
			graphProduct = new DirectedGraphImpl<Node,Edge>();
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
		
		//create complementary edges for the new composite graph similar to tensor product
		//iterate over all pairs of non-connected node pairs of g1 and g2 at the same time
		for(N g1From : dg1.getNodeCollection()) {
			for(N g1To : dg1.getNodeCollection()) {
				//skip reflexive edges and edges for which there is an edge in g1
				if(g1From.equals(g1To) || dg1.isDirectlyConnected(g1From, g1To))
					continue;

				for(N g2From : dg2.getNodeCollection()) {
					for(N g2To : dg2.getNodeCollection()) {
						//skip reflexive edges and edges for which there is an edge in g2
						if(g2From.equals(g2To) || dg2.isDirectlyConnected(g2From, g2To))
							continue;

						//if both edges have been taken for given from and to, then add an edge to the graph product
						gEdge = new EdgeImpl(super.encodeXY(g1From.getID(), g2From.getID()), super.encodeXY(g1To.getID(), g2To.getID()));

						// In this directed form nodes are added, so complement edges may bring in
						// product nodes that no real edge pair produced.
						if(!graphProduct.containsNode(gEdge.getFromID())) {
							graphProduct.addNode(new NodeImpl(gEdge.getFromID()));
						}
						if(!graphProduct.containsNode(gEdge.getToID())) {
							graphProduct.addNode(new NodeImpl(gEdge.getToID()));
						}
						graphProduct.addEdge(gEdge);
					}
				}
			}			
		}
		return graphProduct;
	}
}
