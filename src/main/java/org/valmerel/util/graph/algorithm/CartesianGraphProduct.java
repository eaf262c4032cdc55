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
 * This implementation of the interface {@link GraphProduct} can be used
 * to compute the cartesian product of both graphs. Practically speaking,
 * a graph product is computed by a pairwise comparison of source and target 
 * nodes of edges in both graphs g1 and g2. Then, for each source pair and its 
 * naturally corresponding target pair edges are created. Further, the relation
 * types of both edges can be checked in order to decide whether an edge in the
 * product is created or not previous of the edge instantiation.
 * Nodes in the graph product are newly instantiated. The computation of the 
 * graph product is provided by method {@link #getGraphProduct(boolean)}. 
 * It is possible to overwrite the methods for encoding and decoding of the node
 * identifers in the product graph (i.e., see {@link #encodeXY(int, int)} and
 * {@link #decodeX(int)}, {@link #decodeY(int)}).
 * <br><br>Beside the default a implementation of the cartesian product for
 * undirected graphs using the default equality of node and edge identifiers, 
 * this implementation also features an automatic computation for the special
 * case that {@link #g1} and {@link #g2} are directed graphs. In this case, the
 * graph product is also directed.
 */
public class CartesianGraphProduct<N extends Node, E extends Edge> extends AbstractGraphProduct<N, E> {

	
	/**
	 * Constructor for the cartesian product of both graphs.
	 * @param g1 graph which is interpreted as the first operand of the product
	 * @param g2 graph which is interpreted as the second operand of the product
	 */
	public CartesianGraphProduct(Graph<N,E> g1, Graph<N,E> g2) {
		super(g1,g2);
	}
	
	/*
	 * Implementation of AbstractGraphProduct
	 */
	public Graph<Node, Edge> getGraphProduct(boolean considerEdgeLabels)
			throws GraphInitializationException, GraphOperationExecutionException {
		// The directed product is built only when both operands are directed. One undirected
		// operand sends both to the undirected path.
		if (!g1.isDirected() || !g2.isDirected())
			return getUndirectedGraphProduct(considerEdgeLabels);
		else
			return getDirectedGraphProduct(considerEdgeLabels);
	}
	
	/**
	 * This method is used for undirected graphs, i.e., if at least on of the 
	 * graphs g1 and g2 are undirected.
	 * 
	 * All pairs of compatible edges in both graphs
	 * form the edges of the graph product. Let <i>G_1=(V_1, E_1, s_1, t_1, rel_1)</i>,
	 * <i>G_2=(V_2, E_2, s_2, t_2, rel_2)</i>, then the order of the cartesian 
	 * product of the product <i>G_1xG_2</i> is
	 *  |V(G_1xG_2)| = |V_1| * |V_2|
	 * Whereby, <i>V_1</i> and <i>V_2</i> are finite sets of vertices (i.e., the 
	 * nodes of the graph) and <i>E_1</i> and <i>E_2</i> are finite sets of edges 
	 * in the graphs <i>G_1</i> and <i>G_2</i>. Further, <i>s_1: E_1 -> V_1</i>
	 * and <i>s_2: E_2 -> V_2</i> are source functions which map an edge to its 
	 * source node, <i>t_1: E_1 -> V_1</i> and <i>t_2: E_2 -> V_2</i> are target
	 * functions which map an edge to its target node and <i>rel_1: E_1 -> R</i>
	 * and <i>rel_2: E_2 -> R</i> are relation functions which map an edge to a 
	 * relationship type of a relationship type domain R. <i>rel</i> is used to 
	 * define the criteria which have to hold in order to keep track whether an 
	 * edge from <i>G_1xG_2</i> needs to be created or not.
	 * In case <i>considerEdgeLabels=true</i> an edge combining two edges of the
	 * input graphs is only generated if <i>rel_1(e_1)==rel_2(e_2)</i> holds.
	 * For keeping the generated graph product as small as possible, this method
	 * does not create loops for edges in both graphs and nodes which have no
	 * adjacent edges in the other graph are not integrated into the graph 
	 * product.
	 * <br><br>
	 * Internally, the method {@link #encodeXY(int, int)} is repeatedly invoked
	 * for the creation of the identifiers of the node ids in the generated
	 * graph product.
	 * 
	 * @param eqRelCriteria flag deciding that only in case both edges in the
	 * 		graphs share the same relationship type, the edge in the graph 
	 * 		product should be generated
	 * @return graph defined by the product of both input graphs
	 */
	@SuppressWarnings("unchecked")
	private Graph<Node, Edge> getUndirectedGraphProduct(boolean eqRelCriteria) 
			throws GraphOperationExecutionException, GraphInitializationException {
		Graph<Node, Edge> graphProduct = new GraphImpl<Node, Edge>();

		// create all node pairs and determine if ingoing or outgoing edges can be created
		
		// first loop over all edges in the first graph
		for (E eG1 : g1.getEdgeCollection()) {
			// second loop over all edges in the second graph
			for (E eG2 : g2.getEdgeCollection()) {
				// no loops between the source and the target are created
				if (eG1.getFromID()==eG1.getToID() &&
						eG2.getFromID()==eG2.getToID()) {
					// A pair is skipped only when both edges are self-loops. One self-loop still
					// yields an edge, e.g. 1->1 with 4->5 gives (1,4)->(1,5).
					continue;
				}
				
				// generate the edge
				Edge gEdge = new EdgeImpl( 
						super.encodeXY(eG1.getFromID(),eG2.getFromID()), 
						super.encodeXY(eG1.getToID(),eG2.getToID()) );
				
				// fine-tune the edge according to the relation type
				if (eqRelCriteria) {
					// encodeXY has already run for both ends, so a pair rejected here still
					// consumes two product IDs that stay decodable, though no node is added for
					// them.
					if (!eG1.getRelationshipType().equals(eG2.getRelationshipType())) continue;
					// The product edge carries g1's relationship type, which here equals g2's.
					gEdge.setRelationshipType(eG1.getRelationshipType());
				}

				// integrate the edge into the graph product
				if (!graphProduct.containsNode(gEdge.getFromID()))
					graphProduct.addNode(new NodeImpl(gEdge.getFromID()));
				// Product IDs are reached by many edges, so a node is added only when it is not
				// yet present.
				if (!graphProduct.containsNode(gEdge.getToID()))
					graphProduct.addNode(new NodeImpl(gEdge.getToID()));
				graphProduct.addEdge(gEdge);
			}
			
			// create 'leftwise' edges for all node pairs
			for (Node g2Node : g2.getNodeCollection()) {
				// 'Leftwise' edge: the g1 edge with the g2 node held fixed, e.g. g1 edge 1->2 and
				// g2 node 7 give (1,7)->(2,7). These edges get no relationship type and are not
				// filtered by eqRelCriteria.
				Edge gEdge = new EdgeImpl(
						super.encodeXY(eG1.getFromID(), g2Node.getID()),
						super.encodeXY(eG1.getToID(), g2Node.getID()) );
				if (!graphProduct.containsNode(gEdge.getFromID()))
				graphProduct.addNode(new NodeImpl(gEdge.getFromID()));
			if (!graphProduct.containsNode(gEdge.getToID()))
				graphProduct.addNode(new NodeImpl(gEdge.getToID()));

				graphProduct.addEdge(gEdge);
			}
		}
		
		// create 'rightwise' edges for all node pairs
		for (Edge eG2 : g2.getEdgeCollection()) {
			// 'Rightwise' edge: the g2 edge with the g1 node held fixed. Together with the loops
			// above, up to |E1|*|E2| + |E1|*|V2| + |E2|*|V1| edges result, e.g. 4 + 6 + 6 = 16 for
			// two graphs with 2 edges and 3 nodes each.
			for (Node g1Node : g1.getNodeCollection()) {
				Edge gEdge = new EdgeImpl(
						super.encodeXY(g1Node.getID(), eG2.getFromID()),
						super.encodeXY(g1Node.getID(), eG2.getToID()) );
				if (!graphProduct.containsNode(gEdge.getFromID()))
					graphProduct.addNode(new NodeImpl(gEdge.getFromID()));
				if (!graphProduct.containsNode(gEdge.getToID()))
					graphProduct.addNode(new NodeImpl(gEdge.getToID()));
				graphProduct.addEdge(gEdge);
			}
		}

		// A pair (v,w) becomes a node only if v touches a g1 edge or w touches a g2 edge. Two
		// edgeless inputs give an empty graph, not |V1|*|V2| nodes.
		return graphProduct;
	}
	
	/**
	 * The specialized implementation of the cartesian product is used in case
	 * both graphs {@link #g1} and {@link #g2} are directed.
	 * 
	 * All pairs of compatible edges in both graphs
	 * form the edges of the graph product. Let <i>G_1=(V_1, E_1, s_1, t_1, rel_1)</i>,
	 * <i>G_2=(V_2, E_2, s_2, t_2, rel_2)</i>, then the order of the cartesian 
	 * product of the product <i>G_1xG_2</i> is
	 *  |V(G_1xG_2)| = |V_1| * |V_2|
	 * Whereby, <i>V_1</i> and <i>V_2</i> are finite sets of vertices (i.e., the 
	 * nodes of the graph) and <i>E_1</i> and <i>E_2</i> are finite sets of edges 
	 * in the graphs <i>G_1</i> and <i>G_2</i>. Further, <i>s_1: E_1 -> V_1</i>
	 * and <i>s_2: E_2 -> V_2</i> are source functions which map an edge to its 
	 * source node, <i>t_1: E_1 -> V_1</i> and <i>t_2: E_2 -> V_2</i> are target
	 * functions which map an edge to its target node and <i>rel_1: E_1 -> R</i>
	 * and <i>rel_2: E_2 -> R</i> are relation functions which map an edge to a 
	 * relationship type of a relationship type domain R. <i>rel</i> is used to 
	 * define the criteria which have to hold in order to keep track whether an 
	 * edge from <i>G_1xG_2</i> needs to be created or not.
	 * In case <i>considerEdgeLabels=true</i> an edge combining two edges of the
	 * input graphs is only generated if <i>rel_1(e_1)==rel_2(e_2)</i> holds.
	 * For keeping the generated graph product as small as possible, this method
	 * does not create loops for edges in both graphs.
	 * 
	 * @param considerEdgeLabels flag deciding that only in case both edges in the
	 * 		graphs share the same relationship type, the edge in the graph
	 * 		product should be generated
	 * @return graph defined by the product of both input graphs
	 */
	@SuppressWarnings("unchecked")
	private DirectedGraph<Node, Edge> getDirectedGraphProduct(boolean considerEdgeLabels)
			throws GraphInitializationException, GraphOperationExecutionException {
		
		// cast the graphs
		DirectedGraph<N, E> dg1 = (DirectedGraph<N,E>)g1;
		// These casts hold because getGraphProduct calls this only when both operands report
		// isDirected().
		DirectedGraph<N, E> dg2 = (DirectedGraph<N,E>)g2;
		DirectedGraph<Node, Edge> graphProduct;
		
		if (dg1 instanceof TreeImpl &&
				dg2 instanceof TreeImpl) {
			// the product of two trees is acyclic, but its nodes have several parents, so it is no tree
			graphProduct = new DirectedAcyclicGraphImpl<Node,Edge>();
		} else if ((!(dg1 instanceof DirectedAcyclicGraphImpl) && !(dg2 instanceof DirectedGraphImpl))
				|| dg1 instanceof DirectedGraphImpl || dg2 instanceof DirectedGraphImpl) {
			// Reached when dg1 is not a DirectedAcyclicGraphImpl or either operand is a
			// DirectedGraphImpl. Otherwise the product is a DirectedAcyclicGraphImpl, which
			// includes the case of a tree paired with a non-tree acyclic graph.
			graphProduct = new DirectedGraphImpl<Node, Edge>();
		} else {
			graphProduct = new DirectedAcyclicGraphImpl<Node, Edge>();
		}
		
		// create all node pairs and determine if ingoing or outgoing edges can be created
		
		// first loop over all edges in the first graph
		for (E eG1 : dg1.getEdgeCollection()) {
			// second loop over all edges in the second graph
			for (E eG2 : dg2.getEdgeCollection()) {
				// no loops between the source and the target are created
				if (eG1.getFromID() == eG1.getToID() && eG2.getFromID() == eG2.getToID()) {
					// Same self-loop rule as in the undirected product.
					continue;
				}
				
				// generate the edge
				Edge gEdge = new EdgeImpl( 
						super.encodeXY(eG1.getFromID(),eG2.getFromID()), 
						super.encodeXY(eG1.getToID(),eG2.getToID()) );
				
				// fine-tune the edge according to the relation type
				if (considerEdgeLabels) {
					if (!eG1.getRelationshipType().equals(eG2.getRelationshipType())) continue;
					gEdge.setRelationshipType(eG1.getRelationshipType());
				}
				
				// integrate the edge into the graph product
				if (!graphProduct.containsNode(gEdge.getFromID())) graphProduct.addNode(new NodeImpl(gEdge.getFromID()));
				if (!graphProduct.containsNode(gEdge.getToID())) graphProduct.addNode(new NodeImpl(gEdge.getToID()));
				graphProduct.addEdge(gEdge);
			}
			
			// create 'leftwise' edges for all node pairs
			for (Node g2Node : dg2.getNodeCollection()) {
				Edge gEdge = new EdgeImpl(
						super.encodeXY(eG1.getFromID(), g2Node.getID()),
						super.encodeXY(eG1.getToID(), g2Node.getID()) );
				if (!graphProduct.containsNode(gEdge.getFromID())) graphProduct.addNode(new NodeImpl(gEdge.getFromID()));
				if (!graphProduct.containsNode(gEdge.getToID())) graphProduct.addNode(new NodeImpl(gEdge.getToID()));
				graphProduct.addEdge(gEdge);
			}
		}
		
		// create 'rightwise' edges for all node pairs
		for (Edge eG2 : dg2.getEdgeCollection()) {
			// 'Rightwise' edges, one per g2 edge and g1 node, with missing end nodes added first.
			for (Node g1Node : dg1.getNodeCollection()) {
				Edge gEdge = new EdgeImpl(
						super.encodeXY(g1Node.getID(), eG2.getFromID()),
						super.encodeXY(g1Node.getID(), eG2.getToID()) );
				if (!graphProduct.containsNode(gEdge.getFromID()))
					graphProduct.addNode(new NodeImpl(gEdge.getFromID()));
				if (!graphProduct.containsNode(gEdge.getToID()))
					graphProduct.addNode(new NodeImpl(gEdge.getToID()));
				graphProduct.addEdge(gEdge);
			}
		}
		
		return graphProduct;
	}
}
