/*
 * Holds nodes in an identity-based hash set, so two nodes are the same member only when they are
 * the same object, whatever their IDs. Subset tests, equality, cloning and iteration all rely on
 * that membership test.
 */
package org.valmerel.util.graph;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class NodeSet<N extends Node> implements Serializable, Iterable<N> {
	private static final long serialVersionUID = 6535258313635635080L;

	private Set<N> nodeSet;
	
	public NodeSet() {
		nodeSet = new ReferenceOpenHashSet<N>();
	}
	
	/**
	 * Returns the live backing set, so changes made through it also change this node set.
	 */
	public Set<N> getElementSet() {
		return nodeSet;
	}
	
	public Collection<N> getElementCollection() {
		return nodeSet;
	}
	
	public void add(N node) {
		nodeSet.add(node);
	}
	
	public boolean contains(N node) {
		return nodeSet.contains(node);
	}
	
	public int size() {
		return nodeSet.size();
	}
	
	public boolean isSubSetOf(NodeSet<N> nodeSet2) {
		// A larger set cannot be a subset, so the loop is skipped; for example, 3 nodes against 2
		// returns false at once.
		if (this.size() > nodeSet2.size()) return false;
		for (N node : getElementCollection()) {
			if (!nodeSet2.contains(node)) return false;
		}
		return true;
	}
	
	public NodeSet<N> clone() {
		NodeSet<N> set = new NodeSet<N>();
		for (N node : getElementCollection()) {
			set.add(node);
		}
		return set;
	}
	
	public boolean equals(Object other) {
		if (this == other) return true;
		if (other == null) return false;
		if (!(other instanceof NodeSet<?>)) return false;
		
		NodeSet<?> otherNodeSet = (NodeSet<?>)other;
		// Once the sizes match, it is enough that every member of the other set is also in this
		// one.
		if (this.size() != otherNodeSet.size()) return false;
		
		for (Object node : otherNodeSet.getElementSet()) {
			if (!nodeSet.contains(node)) return false;
		}
		return true;
	}

	/**
	 * Matches equals: the backing reference set sums the identity hash codes of its nodes.
	 */
	public int hashCode() {
		return nodeSet.hashCode();
	}
	
	public String toString() {
		StringBuilder buf = new StringBuilder();
		for (Node node : nodeSet) {
			buf.append(node.toString()).append(",");
		}
		// An empty set gives an empty string; otherwise the trailing comma is cut off.
		if (buf.length() == 0) return "";
		return buf.substring(0,buf.length()-1);
	}

	public Iterator<N> iterator() {
		return nodeSet.iterator();
	}
}
