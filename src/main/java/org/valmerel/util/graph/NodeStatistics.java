package org.valmerel.util.graph;

import java.io.Serializable;

import org.valmerel.exceptions.WrongSourceException;

/**
 * Per-node counters, all starting at zero. A statistics object is identified only by its node.
 */
public class NodeStatistics implements Serializable {
	private static final long serialVersionUID = 5194567270384932028L;
	
	/**
	 * The node for which the statistical measures are computed
	 */
	private Node node;
	
	/**
	 * The number of child nodes which belong to the node
	 */
	private int nChilds;
	
	/**
	 * The number of parent nodes which belong to the node
	 */
	private int nParents;
	
	/**
	 * The number of sibling nodes which belong to the node
	 */
	private int nSiblings;
	
	/**
	 * The number of relations which are connected to the node
	 */
	private int nRelations;

	public NodeStatistics(Node node) {
		this.node = node;
		this.nRelations = 0;
		this.nSiblings = 0;
		this.nParents = 0;
		this.nChilds = 0;
	}
	
	public Node getNode() { return this.node; }
	
	public int getNumberOfChilds() { return this.nChilds; }
	
	public int getNumberOfParents() { return this.nParents; }
	
	public int getNumberOfSiblings() { return this.nSiblings; }
	
	public int getNumberOfRelations() { return this.nRelations; }
	
	public void setNumberOfChilds(int nChilds) { this.nChilds = nChilds; }
	
	public void setNumberOfParents(int nParents) { this.nParents = nParents; }
	
	public void setNumberOfSiblings(int nSiblings) { this.nSiblings = nSiblings; }
	
	public void setNumberOfRelations(int nRelations) { this.nRelations = nRelations; }
	
	/**
	 * Fixed order parents, children, siblings, relations, which differs from the field order.
	 * Callers index this array by position.
	 */
	public int[] getValueVector() {
		int[] result = new int[4];
		result[0] = getNumberOfParents();
		result[1] = getNumberOfChilds();
		result[2] = getNumberOfSiblings();
		result[3] = getNumberOfRelations();
		return result;
	}

	/**
	 * Counts are ignored; two statistics are equal whenever their nodes are equal.
	 */
	public boolean equals(Object obj) {
		if(!(obj instanceof NodeStatistics)) return false;
		return ((NodeStatistics)obj).getNode().equals(this.getNode());
	}

	/**
	 * Matches equals: the hash code of the node.
	 */
	public int hashCode() {
		return this.getNode().hashCode();
	}
	
	/**
	 * Adds each counter of value to this one, e.g. 2 children plus 3 gives 5. Sums past
	 * Integer.MAX_VALUE wrap to negative. A different node throws before any counter changes.
	 */
	public void merge(NodeStatistics value) throws WrongSourceException {
		if (!this.getNode().equals(value.getNode()))
			throw new WrongSourceException("The node statistics cannot be added because the " +
					"nodes for which the statistics is hold are different");

		this.setNumberOfChilds(this.getNumberOfChilds()+value.getNumberOfChilds());
		this.setNumberOfParents(this.getNumberOfParents()+value.getNumberOfParents());
		this.setNumberOfRelations(this.getNumberOfRelations()+value.getNumberOfRelations());
		this.setNumberOfSiblings(this.getNumberOfSiblings()+value.getNumberOfSiblings());
	}
}
