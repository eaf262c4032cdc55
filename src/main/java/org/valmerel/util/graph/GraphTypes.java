package org.valmerel.util.graph;

import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * Enumeration for the supported graph types. With the help of this
 * enumeration graph types are identified in the first place. A particular
 * concrete implementation of the graph type can be retrieved via the
 * method {@link #generateGraph()}.
 * The numeric identifier of a graph type can be obtained using {@link #getID()}.
 */
public enum GraphTypes implements Serializable {
	/**
	 * EDGELESS builds the same undirected graph implementation as UNDIRECTED. Nothing here keeps
	 * edges out, so the two differ only in identifier and names.
	 */
	EDGELESS {
		public int getID() {
			return 0;
		}
		public <N extends Node, E extends Edge> Graph<N,E> generateGraph() {
			return GraphFactory.getUndirectedGraph();
		}
		public boolean isDirected() {
			return false;
		}
		public String toString() {
			return "edgeless graph";
		}
		public String toXMLString() {
			return "edgeless";
		}
	},
	UNDIRECTED {
		public int getID() {
			return 1;
		}
		public <N extends Node, E extends Edge> Graph<N,E> generateGraph() {
			return GraphFactory.getUndirectedGraph();
		}
		public boolean isDirected() {
			return false;
		}
		public String toString() {
			return "undirected graph";
		}
		public String toXMLString() {
			return "undirected";
		}
	},
	DIRECTED {
		public int getID() {
			return 2;
		}
		public <N extends Node, E extends Edge> Graph<N,E> generateGraph() {
			return GraphFactory.getDirectedGraph();
		}
		public boolean isDirected() {
			return true;
		}
		public String toString() {
			return "directed graph";
		}
		public String toXMLString() {
			return "directed";
		}
	},
	DIRECTED_ACYCLIC {
		public int getID() {
			return 3;
		}
		public <N extends Node, E extends Edge> Graph<N,E> generateGraph() {
			return GraphFactory.getDirectedAcyclicGraph();
		}
		public boolean isDirected() {
			return true;
		}
		public String toString() {
			return "directed acyclic graph";
		}
		public String toXMLString() {
			return "directed_acyclic";
		}
	},
	TREE {
		public int getID() {
			return 4;
		}
		public <N extends Node, E extends Edge> Graph<N,E> generateGraph() {
			return GraphFactory.getTree();
		}
		public boolean isDirected() {
			return true;
		}
		public String toString() {
			return "tree";
		}
		public String toXMLString() {
			return "tree";
		}
	};
	
	/**
	 * Identifiers must stay unique across constants, because getGraphType returns the first
	 * constant whose identifier matches.
	 */
	public abstract int getID();
	
	public abstract boolean isDirected();

	public abstract <N extends Node, E extends Edge> Graph<N,E> generateGraph();
	
	/**
	 * Short name without the " graph" suffix that toString adds, e.g. "directed_acyclic" instead
	 * of "directed acyclic graph".
	 */
	public abstract String toXMLString();
	
	/**
	 * Linear scan over values(). An identifier no constant carries throws NoSuchElementException
	 * instead of returning null.
	 */
	public static GraphTypes getGraphType(int id) throws NoSuchElementException {
		for (GraphTypes type : GraphTypes.values()) {
			if (type.getID() == id) return type;
		}
		throw new NoSuchElementException("Could not resolve graph type using the " +
				"identifier '"+id+"'.");
	}
}
