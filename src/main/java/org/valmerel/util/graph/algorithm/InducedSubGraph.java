package org.valmerel.util.graph.algorithm;

import org.valmerel.exceptions.GraphInitializationException;
import org.valmerel.util.graph.DirectedAcyclicGraphImpl;
import org.valmerel.util.graph.DirectedGraph;
import org.valmerel.util.graph.DirectedGraphImpl;
import org.valmerel.util.graph.Edge;
import org.valmerel.util.graph.Graph;
import org.valmerel.util.graph.GraphImpl;
import org.valmerel.util.graph.Node;
import org.valmerel.util.graph.NodeSet;
import org.valmerel.util.graph.TreeImpl;

/**
 * Static class for computing induced subgraphs. Given a subset of nodes is
 * provided to the component operation {@link #getInducedSubGraph(Graph, NodeSet)}.
 * Each of these nodes is added to the resulting subgraph. When iterating
 * through the edges of the given graph, an edge is added to the subgraph if
 * and only if both adjacent nodes are contained in the given node set.
 * <br><br>
 * In case the input graph represents a directed graph (i.e., instance of
 * {@link DirectedGraph}, also the resulting subgraph is a directed graph. 
 * Further, if <i>graph</i> is an instance of a Tree or an DirectedAcyclicGraph,
 * the subgraph will be of the respective type.
 */
public class InducedSubGraph {

	/**
	 * Create an induced subgraph of a graph based on a given node set.
	 * @param graph the parent graph from which the subgraph is extracted
	 * @param nodeSet node set defining which nodes are included into the
	 * 		subgraph
	 * @return induced subgraph
	 * @throws GraphInitializationException
	 */
	public static <N extends Node, E extends Edge> Graph<N,E> 
			getInducedSubGraph(Graph<N,E> graph, NodeSet<N> nodeSet) throws GraphInitializationException {
		// Always a plain GraphImpl. Overloads are chosen by static type, so a directed graph held
		// in a Graph variable lands here too. Every node of nodeSet is added, even one not in
		// graph.
		Graph<N,E> subGraph = new GraphImpl<N,E>();
		// add all nodes of the node set
		for (N node : nodeSet.getElementSet()) subGraph.addNode(node);
		// add all edges whose both ends are in the node set
		for (E edge : graph.getEdgeCollection()) {
			// NodeSet compares by reference, so nodeSet must hold the same node instances that
			// graph.getNode returns. Equal copies are treated as absent.
			if (!nodeSet.contains(graph.getNode(edge.getFromID()))) continue;
			if (!nodeSet.contains(graph.getNode(edge.getToID()))) continue;
			// The edge object itself is shared with the parent graph, not copied.
			subGraph.addEdge(edge);
		}
		return subGraph;
	}
	
	/**
	 * Create an induced directed subgraph of a directed graph based on a given
	 * node set. The subgraph has the same graph type as the input graph.
	 * @param graph the parent graph from which the subgraph is extracted
	 * @param nodeSet node set defining which nodes are included into the
	 * 		subgraph
	 * @return induced subgraph
	 * @throws GraphInitializationException 
	 */
	public static <N extends Node, E extends Edge> DirectedGraph<N,E> 
			getInducedSubGraph(DirectedGraph<N,E> graph, NodeSet<N> nodeSet) 
			throws GraphInitializationException {
		DirectedGraph<N, E> subGraph;
		// retrieve the correct graph type for this graph
		if (graph instanceof TreeImpl) {
			subGraph = new TreeImpl<N,E>();
		} else if (graph instanceof DirectedAcyclicGraphImpl) {
			subGraph = new DirectedAcyclicGraphImpl<N,E>();
		} else {
			subGraph = new DirectedGraphImpl<N,E>();
		}
		// add all nodes of the node set
		for (N node : nodeSet.getElementSet()) subGraph.addNode(node);
		// add all edges whose both ends are in the node set
		for (E edge : graph.getEdgeCollection()) {
			if (!nodeSet.contains(graph.getNode(edge.getFromID()))) continue;
			if (!nodeSet.contains(graph.getNode(edge.getToID()))) continue;
			// Same reference-based membership rule as the undirected overload.
			subGraph.addEdge(edge);
		}
		return subGraph;
	}

}
