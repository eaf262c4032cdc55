/*
 * Collects the edges reachable from a root node by recursive walks and copies them, with their end
 * nodes, into a new graph. The undirected variant follows every edge at a node and recurses into
 * both of its ends. The directed variant follows only ingoing edges, so it gathers the edges
 * leading to the root from its ancestors. A map keyed by edge ID is shared through the recursion.
 */
package org.valmerel.util.graph.algorithm;

import java.util.HashMap;
import java.util.Map;

import org.valmerel.exceptions.GraphInitializationException;
import org.valmerel.util.graph.DirectedAcyclicGraphImpl;
import org.valmerel.util.graph.DirectedGraph;
import org.valmerel.util.graph.DirectedGraphImpl;
import org.valmerel.util.graph.Edge;
import org.valmerel.util.graph.Graph;
import org.valmerel.util.graph.GraphImpl;
import org.valmerel.util.graph.Node;
import org.valmerel.util.graph.TreeImpl;

public class GreatestConnectedSuperGraph {

	public static <N extends Node, E extends Edge> Graph<N,E> getGreatestConnectedSuperGraph(
			Graph<N,E> graph,N root) throws GraphInitializationException {
		Graph<N,E> newGraph = new GraphImpl<N,E>();
		Map<Long,E> addedEdges = getConnectedEdges(root,graph,
				new HashMap<Long,E>());
		// Nodes are added only as ends of collected edges, so a root without edges yields an empty
		// graph.
		for (E edge : addedEdges.values()) {
			newGraph.addNode(graph.getNode(edge.getFromID()));
			newGraph.addNode(graph.getNode(edge.getToID()));
			newGraph.addEdge(edge);
		}
		return newGraph;
	}
	
	public static <N extends Node, E extends Edge> DirectedGraph<N,E> getGreatestConnectedSuperGraph(
			DirectedGraph<N,E> graph, N root) throws GraphInitializationException {
		DirectedGraph<N,E> newGraph;
		// retrieve the correct graph type for this graph
		if (graph instanceof TreeImpl) {
			newGraph = new TreeImpl<N,E>();
		} else if (graph instanceof DirectedAcyclicGraphImpl) {
			newGraph = new DirectedAcyclicGraphImpl<N,E>();
		} else {
			newGraph = new DirectedGraphImpl<N,E>();
		}
		Map<Long,E> addedEdges = getPredecessorEdges(root,graph,
				new HashMap<Long,E>());
		for (E edge : addedEdges.values()) {
			newGraph.addNode(graph.getNode(edge.getFromID()));
			newGraph.addNode(graph.getNode(edge.getToID()));
			newGraph.addEdge(edge);
		}
		return newGraph;
	}
	
	private static <N extends Node, E extends Edge> Map<Long,E> getConnectedEdges(
			N node, Graph<N,E> graph, Map<Long,E> addedEdges) {
		for (E edge : graph.getEdgeCollection(node)) {
			// Skipping edges already in the map adds each edge once and ends the recursion on
			// cycles.
			if (addedEdges.containsKey(edge.getID())) continue;
			addedEdges.put(edge.getID(),edge);
			node = graph.getNode(edge.getFromID());
			addedEdges = getConnectedEdges(node,graph,addedEdges);
			node = graph.getNode(edge.getToID());
			addedEdges = getConnectedEdges(node,graph,addedEdges);
		}
		return addedEdges;
	}
	
	
	private static <N extends Node, E extends Edge> Map<Long,E> getPredecessorEdges(
			N node, DirectedGraph<N,E> graph, Map<Long,E> addedEdges) {
		for (E edge : graph.getIngoingEdges(node)) {
			if (addedEdges.containsKey(edge.getID())) continue;
			addedEdges.put(edge.getID(),edge);
			// Stepping to the source of each ingoing edge walks backward from the root toward its
			// ancestors.
			node = graph.getNode(edge.getFromID());
			addedEdges = getPredecessorEdges(node,graph,addedEdges);
		}
		return addedEdges;
	}
}
