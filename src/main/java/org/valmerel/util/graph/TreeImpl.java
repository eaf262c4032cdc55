package org.valmerel.util.graph;

public class TreeImpl<N extends Node, E extends Edge> extends DirectedAcyclicGraphImpl<N, E> {

	private static final long serialVersionUID = 6811275932270352914L;

	/**
	 * An edge counts as cycle-creating whenever its target already has one ingoing edge.
	 */
	@Override
	protected boolean createsCycle(Edge e) {
		if (super.getIngoingEdges(super.getNode(e.getToID())).size()==1)
			return true;
		return false;
	}

}
