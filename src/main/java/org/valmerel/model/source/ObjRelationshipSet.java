package org.valmerel.model.source;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class for managing a set of object relationships. Relationships are keyed by their edge ID
 * (child and parent object), so a relationship merged from several selections is held once.
 */
public final class ObjRelationshipSet implements Serializable, Iterable<ObjRelationship> {

	private static final long serialVersionUID = 7045391822464738390L;

	// edge ID -> relationship, in insertion order
	private final Map<Long,ObjRelationship> relationshipMap = new LinkedHashMap<Long,ObjRelationship>();

	/**
	 * Adds the specified relationship; a relationship between the same child and parent replaces
	 * the stored one.
	 * @param r the relationship that should be added
	 * @throws NullPointerException if null as parameter
	 */
	public void addObjectRelationship(ObjRelationship r) {
		if (r == null) {
			throw new NullPointerException("Could not resolve the relationship that should be added.");
		}

		// Relationships are keyed only by getID(). A later relationship with the same key replaces
		// the stored one whatever its type, but keeps the first one's place in the iteration
		// order.
		this.relationshipMap.put(r.getID(), r);
	}

	/**
	 * Returns a collection view of all relationships
	 * @return the collection of relationships
	 */
	public Collection<ObjRelationship> getCollection() {
		// This is a view backed by the map, not a copy.
		return this.relationshipMap.values();
	}

	/**
	 * Returns the number of relationships in the set
	 * @return the number of relationships
	 */
	public int size() {
		return this.relationshipMap.size();
	}

	/**
	 * Returns an iterator over the relationships in insertion order
	 * @return the iterator
	 */
	@Override
	public Iterator<ObjRelationship> iterator() {
		return this.relationshipMap.values().iterator();
	}
}
