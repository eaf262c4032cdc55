package org.valmerel.util.graph.algorithm;

import org.valmerel.exceptions.GraphInitializationException;
import org.valmerel.exceptions.GraphOperationExecutionException;
import org.valmerel.util.graph.Edge;
import org.valmerel.util.graph.Graph;
import org.valmerel.util.graph.Node;

/**
 * Interface for graph products. The main operation that is provided by this 
 * interface is the method {@link #getGraphProduct(boolean)}.
 * The internal algorithm for computing the product is determined by the 
 * respective implementations of this interface (i.e., {@link AbstractGraphProduct}
 * or {@link CartesianGraphProduct}) and is left to the developer.
 * <br><br>
 * With the help of the methods {@link #getG1Node(int)} and {@link #getG2Node(int)}
 * the original nodes in the input graphs from which a node of the graph product
 * originally came from can be decoded. Further, this mapping can also be performed
 * using the method {@link #getNodeID(int, int)} whereby the first parameter
 * denotes the id of the node in graph <i>g1</i> and the second parameter 
 * the respective id of the node in <i>g2</i>. Thereby, the resulting identifier
 * gives the id of the product node originally from <i>g1</i> and <i>g2</i>.
 * 
 */
public interface GraphProduct<N extends Node, E extends Edge> {

	/**
	 * Returns a graph which represents the product of the two input graphs.
	 * Thereby, the algorithm for the graph product can be determined by the 
	 * developer. Therefore, it is possible to implement various types of 
	 * products (i.e., cartesian product, strong product, ...) which are all
	 * implementing this product interface.
	 * @param checkRelationType flag for deciding whether for an edge in the
	 * 		graph product, a relation type of the edges in the input graph
	 * 		should be equal
	 * @return graph representing the graph product
	 */
	public Graph<Node, Edge> getGraphProduct(boolean checkRelationType) 
			throws GraphInitializationException, GraphOperationExecutionException;
	
	/**
	 * Returns the node representing the node of graph <i>g1</i> which was 
	 * originally used for the generation of the node with the 
	 * given <i>nodeId</i>.
	 * @param nodeID node identifer of the resulting graph product
	 * @return node from graph <i>g1</i>
	 */
	public N getG1Node(int nodeID);
	
	/**
	 * Returns the node representing the node of graph <i>g2</i> which was 
	 * originally used for the generation of the node with the 
	 * given <i>nodeId</i>.
	 * @param nodeID node identifer of the resulting graph product
	 * @return node from graph <i>g2</i>
	 */
	public N getG2Node(int nodeID);
	
	/**
	 * Returns the node id of the given node id coming from the first and second
	 * graph operand used for the graph product.
	 * 
	 * @param g1NodeID identifier of the node from g1
	 * @param g2NodeID identifier of the node from g2
	 * @return product graph node identifier of resulting node composed out of
	 * 		both identifiers passed as parameters
	 */
	public int getNodeID(int g1NodeID, int g2NodeID);
}
