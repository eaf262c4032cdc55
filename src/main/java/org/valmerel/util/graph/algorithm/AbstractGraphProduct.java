package org.valmerel.util.graph.algorithm;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Map;
import java.util.NoSuchElementException;

import org.valmerel.util.graph.Edge;
import org.valmerel.util.graph.Graph;
import org.valmerel.util.graph.Node;

/**
 * This abstract implementation of a {@link GraphProduct}.
 * The implementation especially provides a support for hiding the internal
 * process of the creation of the node identifiers in the graph product. For
 * this reason, it overwrites the methods
 * <ul>
 *   <li>{@link #getG1Node(int)}
 *   <li>{@link #getG2Node(int)}
 *   <li>{@link #getNodeID(int,int)}
 * </ul>
 * For generating the product graph, this implementation rely on repeated
 * invocations of {@link #getNodeID(int,int)} within the nested loops of 
 * node and edge combinations in both graphs.
 * Thereby, the method
 * {@link #encodeXY(int, int)} for encoding decoding both node 
 * identifiers is used by this method. Further, a coding table is kept in this
 * class which allows also the decoding of the graph product node identifier
 * into both original node identifiers in the respective graphs (the decoding
 * is provided by {@link #decodeX(int)} and {@link #decodeY(int)}.)
 * 
 * <i>Developer Notice</i>: It is necessary to overwrite this method in case
 * 		different strategies should be applied for encoding and decoding of
 * 		node identifiers of the graph product.
 *
 */
public abstract class AbstractGraphProduct<N extends Node, E extends Edge> implements GraphProduct<N, E> {
	
	/**
	 * Holds the graph that is interpreted for the first operand in the graph
	 * product
	 */
	protected Graph<N,E> g1;
	
	/**
	 * Holds the graph that is interpreted for the second operand in the graph
	 * product. 
	 */
	protected Graph<N,E> g2;
	
	/**
	 * Map holding the mapping of the original node indentifiers from both graphs
	 * to the node identifier of the graph product. The basic structure of the
	 * coding table is such that, only the node id of the first graph is used as
	 * key within the first hashtable, whereas the second hashtable within that
	 * hashtable uses the second node id as a key and stores the code of the 
	 * encoded value in it. <i>Therefore, the structure, mentioned above must
	 * always be kept for updating, reading and decoding node identifiers.</i>
	 */
	protected Map<Integer, Map<Integer,Integer>> nodeIdMapTable;

	/**
	 * Holds the value of the maximum node id assigned to one node in the graph
	 * product. The variable is used in {@link #encodeXY(int, int)}.
	 */
	protected int maxNodeID;
	
	/**
	 * Constructs a new graph product for the given graphs interpreted as the
	 * first and second graph operands.
	 * @param g1 graph operand 1
	 * @param g2 graph operand 2
	 */
	public AbstractGraphProduct(Graph<N,E> g1, Graph<N,E> g2) {
		this.g1 = g1;
		this.g2 = g2;
		// Outer key is the g1 node ID. The inner map takes the g2 node ID to the product ID.
		this.nodeIdMapTable = new Int2ObjectOpenHashMap<Map<Integer,Integer>>();
		// Starts at -1 so the first pre-increment in encodeXY hands out 0.
		this.maxNodeID = -1;
	}
	
	/*
	 * Implementation of GraphProduct
	 */
	public N getG1Node(int nodeID) {
		// Decodes first, then looks the node up in g1. The decoded ID must exist there.
		return g1.getNode(decodeX(nodeID));
	}

	public N getG2Node(int nodeID) {
		return g2.getNode(decodeY(nodeID));
	}

	/**
	 * Registers the pair if it is new, so even a plain lookup of an unseen pair consumes a product
	 * ID.
	 */
	public int getNodeID(int g1NodeID, int g2NodeID) {
		return encodeXY(g1NodeID, g2NodeID);
	}
	

	/* 
	 * Encoding and Decoding of Node Identifiers 
	 */
	
	/**
	 *  Encode node identifiers coming from two graph operands into one single
	 *  unique identifier based on a unique mapping.
	 * @param x first node identifier from g1
	 * @param y second node identifier from g2
	 * @return encoded node identifier for the graph product
	 */
	protected int encodeXY(int x, int y) {
		// retrieve the node id mapping for the first node (i.e., g1)
		Map<Integer,Integer> yMap;
		// A fresh inner map is stored only once an ID is assigned to it below.
		if (nodeIdMapTable.containsKey(x)) {
			yMap = nodeIdMapTable.get(x);
		} else {
			yMap = new Int2IntOpenHashMap();
		}
		
		// if there is an entry for the second node return the mapping
		if (yMap.containsKey(y)) {
			// A known pair always gets back the ID it received first. New pairs get consecutive
			// IDs in call order, e.g. (5,7)->0, (5,9)->1, (3,7)->2, then (5,7) again ->0.
			return yMap.get(y);
		
		// create a new entry in case it does not exist yet
		} else {
			// easily create new int values beginning from 0
			yMap.put(y, ++maxNodeID);
			nodeIdMapTable.put(x, yMap);
			return maxNodeID;
		}
	}
	
	/**
	 * Decodes the node identifier of the graph product into the original
	 * node identifier coming from the first graph operand, which is originally
	 * interpreted as <i>g1</i>
	 * @param z graph product node identifier
	 * @return node id of g1 from which this node of the graph product came
	 * @throws NoSuchElementException if the node id z could not be found
	 */
	protected int decodeX(int z) throws NoSuchElementException {
		// There is no reverse table, so each call scans every registered pair. An ID never issued
		// throws NoSuchElementException. z is an int, so the stored Integer is unboxed and
		// compared by value.
		for (int x : nodeIdMapTable.keySet()) {
			for (int y : nodeIdMapTable.get(x).keySet()) {
				if (nodeIdMapTable.get(x).get(y)==z)
					return x;
			}
		}
		throw new NoSuchElementException("Could not find the node id.");
	}

	/**
	 * Decodes the node identifier of the graph product into the original
	 * node identifier coming from the second graph operand, which is originally
	 * interpreted as <i>g2</i>
	 * @param z graph product node identifier
	 * @return node id of g2 from which this node of the graph product came
	 * @throws NoSuchElementException if the node id z could not be found
	 */
	protected int decodeY(int z) throws NoSuchElementException {
		for (int x : nodeIdMapTable.keySet()) {
			for (int y : nodeIdMapTable.get(x).keySet()) {
				if (nodeIdMapTable.get(x).get(y)==z)
					return y;
			}
		}
		throw new NoSuchElementException("Could not find the node id.");
	}
}
