package org.valmerel.util.graph.algorithm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.valmerel.exceptions.GraphInitializationException;
import org.valmerel.util.graph.DirectedGraph;
import org.valmerel.util.graph.Edge;
import org.valmerel.util.graph.EdgeImpl;
import org.valmerel.util.graph.Graph;
import org.valmerel.util.graph.GraphFactory;
import org.valmerel.util.graph.GraphTypes;
import org.valmerel.util.graph.Node;
import org.valmerel.util.graph.NodeImpl;
import org.valmerel.util.graph.NodeSet;

/**
 * The graph library on small graphs made from GraphFactory graphs, NodeImpl and EdgeImpl.
 */
class GraphAlgorithmsTest {

	/** Fills g with the edges {from, to} and their end nodes; an optional third value picks the edge's label. */
	private static <G extends Graph<Node,Edge>> G graph(G g, String[] labels, int[]... edges) throws GraphInitializationException {
		// Both end nodes are added before the edge, because an edge to an unknown node is refused.
		// Adding an existing node again is accepted.
		for (int[] e : edges) {
			g.addNode(new NodeImpl(e[0]));
			g.addNode(new NodeImpl(e[1]));
			Edge edge = new EdgeImpl(e[0], e[1]);
			// labels may be null when no edge carries a third value.
			if (e.length > 2)
				edge.setRelationshipType(labels[e[2]]);
			g.addEdge(edge);
		}
		return g;
	}

	private static <G extends Graph<Node,Edge>> G graph(G g, int[]... edges) throws GraphInitializationException {
		return graph(g, null, edges);
	}

	private static boolean connected(Graph<Node,Edge> g, int from, int to) {
		return g.isDirectlyConnected(g.getNode(from), g.getNode(to));
	}

	@Test
	void factoryGraphsCheckTheirInput() throws Exception {
		DirectedGraph<Node,Edge> g = graph(GraphFactory.<Node,Edge>getDirectedGraph(GraphTypes.DIRECTED), new int[] {1, 2});
		// A directed edge answers one way only; the undirected graph also connects 2 to 1.
		assertTrue(connected(g, 1, 2) && !connected(g, 2, 1));
		assertTrue(connected(graph(GraphFactory.<Node,Edge>getUndirectedGraph(), new int[] {1, 2}), 2, 1));
		assertThrows(GraphInitializationException.class, () -> g.addEdge(new EdgeImpl(1, 3)));
		// A directed graph cannot be requested with the undirected type.
		assertThrows(GraphInitializationException.class, () -> GraphFactory.getDirectedGraph(GraphTypes.UNDIRECTED));
		// the acyclic graph refuses an edge closing a cycle; a tree's edges go from child to parent, so a
		// parent takes several children but a child only one parent
		DirectedGraph<Node,Edge> dag = graph(GraphFactory.<Node,Edge>getDirectedAcyclicGraph(), new int[] {1, 2}, new int[] {2, 3});
		// 3->1 would close the cycle 1->2->3->1.
		assertThrows(GraphInitializationException.class, () -> dag.addEdge(new EdgeImpl(3, 1)));
		DirectedGraph<Node,Edge> tree = graph(GraphFactory.<Node,Edge>getTree(), new int[] {2, 1}, new int[] {3, 1});
		// 4 joins as a node first, so the edge to it fails on the one-parent rule and not on a
		// missing node.
		tree.addNode(new NodeImpl(4));
		// 2 already has the parent 1, so the refused edge leaves the count at 2.
		assertThrows(GraphInitializationException.class, () -> tree.addEdge(new EdgeImpl(2, 4)));
		assertEquals(2, tree.getEdgeSetSize());
	}

	@Test
	void productsPairTheNodesOfBothGraphs() throws Exception {
		String[] labels = {"is_a", "part_of"};
		// tensor: 1->2->3 times 4->5 gives (1,4)->(2,5) and (2,4)->(3,5); with labels only the is_a pair
		Graph<Node,Edge> g1 = graph(GraphFactory.<Node,Edge>getDirectedGraph(), labels, new int[] {1, 2, 0}, new int[] {2, 3, 1});
		Graph<Node,Edge> g2 = graph(GraphFactory.<Node,Edge>getDirectedGraph(), labels, new int[] {4, 5, 0});
		TensorGraphProduct<Node,Edge> tensor = new TensorGraphProduct<Node,Edge>(g1, g2);
		Graph<Node,Edge> p = tensor.getGraphProduct(false);
		// Only pairs that end up on an edge become nodes: of the 3 * 2 = 6 pairs, (1,5) and (3,4)
		// are left out.
		assertEquals(4, p.getNodeSetSize());
		assertEquals(2, p.getEdgeSetSize());
		assertTrue(p.isDirected() && connected(p, tensor.getNodeID(1, 4), tensor.getNodeID(2, 5)) && connected(p, tensor.getNodeID(2, 4), tensor.getNodeID(3, 5)));
		// With labels compared, only 1->2 (is_a) pairs with 4->5 (is_a).
		assertEquals(1, new TensorGraphProduct<Node,Edge>(g1, g2).getGraphProduct(true).getEdgeSetSize());

		// cartesian of the directed edges 1->2 and 3->4: the square of both edges plus the pair of edges
		CartesianGraphProduct<Node,Edge> cartesian = new CartesianGraphProduct<Node,Edge>(
				graph(GraphFactory.<Node,Edge>getDirectedGraph(), new int[] {1, 2}),
				graph(GraphFactory.<Node,Edge>getDirectedGraph(), new int[] {3, 4}));
		p = cartesian.getGraphProduct(false);
		assertEquals(4, p.getNodeSetSize());
		// There are four square edges that each move in one graph, plus (1,3)->(2,4), which moves
		// in both: 5 in all.
		assertEquals(5, p.getEdgeSetSize());
		int n13 = cartesian.getNodeID(1, 3), n14 = cartesian.getNodeID(1, 4), n23 = cartesian.getNodeID(2, 3), n24 = cartesian.getNodeID(2, 4);
		assertTrue(connected(p, n13, n23) && connected(p, n14, n24) && connected(p, n13, n14) && connected(p, n23, n24) && connected(p, n13, n24));
		assertTrue(p.isDirected() && !connected(p, n24, n13));
		// A product node ID leads back to the node of each factor graph.
		assertEquals(2, cartesian.getG1Node(n24).getID());
		assertEquals(4, cartesian.getG2Node(n24).getID());

		// the same edges as trees: the cartesian product gives its pairs several parents, the
		// complement product joins (1,3) and (2,4) both ways
		Graph<Node,Edge> t1 = graph(GraphFactory.<Node,Edge>getTree(), new int[] {1, 2}), t2 = graph(GraphFactory.<Node,Edge>getTree(), new int[] {3, 4});
		assertEquals(5, new CartesianGraphProduct<Node,Edge>(t1, t2).getGraphProduct(false).getEdgeSetSize());
		assertEquals(2, new TensorComplementGraphProduct<Node,Edge>(t1, t2).getGraphProduct(false).getEdgeSetSize());
	}

	@Test
	void cliquesAndCommonSubGraphs() throws Exception {
		// triangle 1-2-3 with the tail 3-4
		Graph<Node,Edge> g = graph(GraphFactory.<Node,Edge>getUndirectedGraph(), new int[] {1, 2}, new int[] {2, 3}, new int[] {1, 3}, new int[] {3, 4});
		MaximalCliques<Node,Edge> mc = new MaximalCliques<Node,Edge>(g);
		mc.computeMaximalCliques();
		// There are two maximal cliques: the triangle {1,2,3} and the edge {3,4}.
		assertEquals(2, mc.getCliqueNumber());
		assertEquals(3, mc.getMaximumCliqueSize());
		NodeSet<Node> triangle = mc.getMaximumCliques().get(0);
		assertTrue(triangle.contains(g.getNode(1)) && triangle.contains(g.getNode(2)) && triangle.contains(g.getNode(3)));
		// {3,4} is the only maximal clique of size 2; the triangle's edges lie inside the triangle
		// and are not maximal.
		assertEquals(1, mc.getCliqueNumber(2));

		// the path 1-2-3 and the edge 4-5 share one edge: 1-2 or 2-3 in the first, 4-5 in the second
		MaximalCommonSubGraph<Node,Edge> mcs = new MaximalCommonSubGraph<Node,Edge>(
				graph(GraphFactory.<Node,Edge>getUndirectedGraph(), new int[] {1, 2}, new int[] {2, 3}),
				graph(GraphFactory.<Node,Edge>getUndirectedGraph(), new int[] {4, 5}));
		mcs.computeMaximalCommonSubgraph(false);
		List<Graph<Node,Edge>> g1Subs = mcs.getG1SubGraphList();
		// Two cliques of the product each yield one edge of the path, and both edges contain node
		// 2.
		assertEquals(2, g1Subs.size());
		for (Graph<Node,Edge> sub : g1Subs)
			assertTrue(sub.getNodeSetSize() == 2 && sub.getEdgeSetSize() == 1 && sub.containsNode(2));
		// both cliques give the edge 4-5 in the second graph, listed once
		List<Graph<Node,Edge>> g2Subs = mcs.getG2SubGraphList();
		assertTrue(g2Subs.size() == 1 && g2Subs.get(0).getNodeSetSize() == 2 && g2Subs.get(0).containsNode(4) && g2Subs.get(0).containsNode(5));

		// two paths 1-2-3 and 4-5-6: the whole paths; the unconnected pairs 1,3 and 4,6 join in the product
		mcs = new MaximalCommonSubGraph<Node,Edge>(
				graph(GraphFactory.<Node,Edge>getUndirectedGraph(), new int[] {1, 2}, new int[] {2, 3}),
				graph(GraphFactory.<Node,Edge>getUndirectedGraph(), new int[] {4, 5}, new int[] {5, 6}));
		mcs.computeMaximalCommonSubgraph(false);
		assertTrue(mcs.getG1SubGraphList().size() == 1 && mcs.getG1SubGraphList().get(0).getEdgeSetSize() == 2);
	}

	@Test
	void pageRankAndSimilarityFlooding() throws Exception {
		// 1->3 and 2->3: rank(3) = 0.15 + 0.85 * (0.15 + 0.15) = 0.405, the sources keep 0.15
		Graph<Node,Edge> g = graph(GraphFactory.<Node,Edge>getDirectedGraph(), new int[] {1, 3}, new int[] {2, 3});
		PageRank<Node,Edge> pr = new PageRank<Node,Edge>(g, 0.0001f);
		pr.compute(false);
		// Values are read at the last iteration, where they have settled.
		assertEquals(0.405f, pr.getNodeSimilarity(pr.getLastIterationNumber(), g.getNode(3)), 1e-5f);
		assertEquals(0.15f, pr.getNodeSimilarity(pr.getLastIterationNumber(), g.getNode(1)), 1e-5f);

		// 1->2 and 1->3 with propagation factors 1/(2*1): sigma1 = (1+0.5+0.5, 1+0.5, 1+0.5), normalized
		g = graph(GraphFactory.<Node,Edge>getDirectedGraph(), new int[] {1, 2}, new int[] {1, 3});
		SimilarityFlooding<Node,Edge> sf = new SimilarityFlooding<Node,Edge>(g, 1);
		sf.compute();
		assertEquals(0.5f, sf.getPropagationFactor(g.getEdge(g.getNode(1), g.getNode(2))), 1e-6f);
		// Values are divided by the largest, 2: node 1 gets 2 / 2 = 1 and node 2 gets 1.5 / 2 =
		// 0.75.
		assertEquals(1f, sf.getNodeSimilarity(1, g.getNode(1)), 1e-6f);
		assertEquals(0.75f, sf.getNodeSimilarity(1, g.getNode(2)), 1e-6f);
		// sigma_0 + Phi(sigma_0) = (1+1, 1+0.5, 1+0.5) as well, without adding sigma_i a second time
		sf = new SimilarityFlooding<Node,Edge>(g, 1);
		sf.compute(SimilarityFlooding.FixPointFormulaVariants.ZERO_PLUS_PHI_OF_I);
		// 1.5 / 2 = 0.75 again.
		assertEquals(0.75f, sf.getNodeSimilarity(1, g.getNode(2)), 1e-6f);
	}

	@Test
	void subGraphsKeepTheEdgesBetweenTheirNodes() throws Exception {
		DirectedGraph<Node,Edge> dg = graph(GraphFactory.<Node,Edge>getDirectedGraph(), new int[] {1, 2}, new int[] {2, 3}, new int[] {1, 3}, new int[] {3, 4});
		NodeSet<Node> nodes = new NodeSet<Node>();
		nodes.add(dg.getNode(1));
		nodes.add(dg.getNode(3));
		// Only 1->3 has both ends in {1, 3}; the edges 1->2, 2->3 and 3->4 are dropped.
		DirectedGraph<Node,Edge> induced = InducedSubGraph.getInducedSubGraph(dg, nodes);
		assertTrue(induced.getNodeSetSize() == 2 && induced.getEdgeSetSize() == 1 && connected(induced, 1, 3));

		// undirected: the component of 1; directed: the predecessors of 3 only (not its successor 4)
		Graph<Node,Edge> g = graph(GraphFactory.<Node,Edge>getUndirectedGraph(), new int[] {1, 2}, new int[] {3, 2}, new int[] {4, 5});
		Graph<Node,Edge> component = GreatestConnectedSuperGraph.getGreatestConnectedSuperGraph(g, g.getNode(1));
		// The component {1,2,3} keeps its two edges; 4-5 is a separate component.
		assertTrue(component.getNodeSetSize() == 3 && component.getEdgeSetSize() == 2 && !component.containsNode(4));
		DirectedGraph<Node,Edge> ancestors = GreatestConnectedSuperGraph.getGreatestConnectedSuperGraph(dg, dg.getNode(3));
		// The subgraph holds 1, 2 and 3 with the edges 1->2, 2->3 and 1->3; the edge 3->4 is left
		// out.
		assertTrue(ancestors.getNodeSetSize() == 3 && ancestors.getEdgeSetSize() == 3 && !ancestors.containsNode(4));
	}
}
