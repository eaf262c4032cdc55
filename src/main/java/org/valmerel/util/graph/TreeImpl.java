package org.valmerel.util.graph;

public class TreeImpl<N extends Node, E extends Edge> extends DirectedAcyclicGraphImpl<N, E> {

	private static final long serialVersionUID = 6811275932270352914L;

	/**
	 * Edges point from child to parent, so an edge counts as cycle-creating whenever it closes a
	 * cycle or its source, the child, already has one outgoing edge to a parent.
	 */
	@Override
	protected boolean createsCycle(E e) {
		if (super.createsCycle(e) || super.getOutgoingEdges(super.getNode(e.getFromID())).size()==1)
			return true;
		return false;
	}

}
