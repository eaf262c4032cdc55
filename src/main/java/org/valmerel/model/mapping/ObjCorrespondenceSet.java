package org.valmerel.model.mapping;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.valmerel.exceptions.WrongSourceException;

/**
 * A set of correspondences between the objects of one domain source and one range source, keyed
 * by the pair of domain and range object IDs: adding a pair already held replaces it. Like
 * {@link org.valmerel.model.source.ObjSet}, the first correspondence added binds the set to its
 * domain and range logical sources, and a correspondence of other sources is rejected.
 */
public class ObjCorrespondenceSet implements Serializable, Iterable<ObjCorrespondence> {

	private static final long serialVersionUID = -8419227540312563361L;

	/**
	 * Marks a set not yet bound to a logical source; the first correspondence added binds it.
	 */
	public final static int DEFAULT_LDSID = -1;

	/**
	 * Not final, because an unbound set takes the logical source IDs of its first correspondence.
	 */
	private int domainLdsID;
	private int rangeLdsID;

	// pair key -> correspondence, in insertion order
	private final Map<Long,ObjCorrespondence> corrMap = new LinkedHashMap<Long,ObjCorrespondence>();
	// domain object ID -> range object IDs, and range object ID -> domain object IDs
	private final Map<Integer,Set<Integer>> domainIndex = new LinkedHashMap<Integer,Set<Integer>>();
	private final Map<Integer,Set<Integer>> rangeIndex = new LinkedHashMap<Integer,Set<Integer>>();

	/**
	 * Constructor for a set not yet bound to logical sources
	 */
	public ObjCorrespondenceSet() {
		this(DEFAULT_LDSID, DEFAULT_LDSID);
	}

	/**
	 * Constructor for a set bound to the given logical sources
	 * @param domainLdsID the ID of the domain logical source
	 * @param rangeLdsID the ID of the range logical source
	 */
	public ObjCorrespondenceSet(int domainLdsID, int rangeLdsID) {
		this.domainLdsID = domainLdsID;
		this.rangeLdsID = rangeLdsID;
	}

	/**
	 * Adds the correspondence; one for a pair already held replaces the stored one.
	 * @param c the correspondence that should be added
	 * @throws WrongSourceException if the correspondence joins other logical sources than the set
	 */
	public void addCorrespondence(ObjCorrespondence c) throws WrongSourceException {
		if (c == null) {
			throw new NullPointerException("Could not resolve the correspondence that should be added.");
		}

		// Only the domain ID is tested for the unbound mark. A correspondence whose domain logical
		// source is itself -1 leaves the set unbound, and the next correspondence binds it.
		if (this.domainLdsID == DEFAULT_LDSID) {
			this.domainLdsID = c.getDomainLdsID();
			this.rangeLdsID = c.getRangeLdsID();
		} else if (this.domainLdsID != c.getDomainLdsID() || this.rangeLdsID != c.getRangeLdsID()) {
			// This check runs before any map is touched, so a rejected correspondence leaves the
			// set unchanged.
			throw new WrongSourceException("Could not add the correspondence " + c +
					" to the set because of different logical sources.");
		}

		// put on a key already held swaps the value but keeps the key's first place in the
		// insertion order. The index calls add nothing for a pair already held, because the
		// indexes are sets.
		this.corrMap.put(key(c.getDomainObjID(), c.getRangeObjID()), c);
		index(this.domainIndex, c.getDomainObjID(), c.getRangeObjID());
		index(this.rangeIndex, c.getRangeObjID(), c.getDomainObjID());
	}

	/**
	 * Removes the correspondence of the given pair, if held
	 * @param domainObjID the ID of the domain object
	 * @param rangeObjID the ID of the range object
	 */
	public void removeCorrespondence(int domainObjID, int rangeObjID) {
		// The indexes are updated only when the pair was held, because unindex expects the pair to
		// be indexed.
		if (this.corrMap.remove(key(domainObjID, rangeObjID)) != null) {
			unindex(this.domainIndex, domainObjID, rangeObjID);
			unindex(this.rangeIndex, rangeObjID, domainObjID);
		}
	}

	/**
	 * Returns <code>true</code> if the set holds a correspondence of the given pair
	 * @param domainObjID the ID of the domain object
	 * @param rangeObjID the ID of the range object
	 * @return true, if the pair is held
	 */
	public boolean containsCorrespondence(int domainObjID, int rangeObjID) {
		return this.corrMap.containsKey(key(domainObjID, rangeObjID));
	}

	/**
	 * Gets the correspondence of the given pair
	 * @param domainObjID the ID of the domain object
	 * @param rangeObjID the ID of the range object
	 * @return the correspondence
	 * @throws NoSuchElementException if the pair is not held
	 */
	public ObjCorrespondence getCorrespondence(int domainObjID, int rangeObjID) throws NoSuchElementException {
		ObjCorrespondence c = this.corrMap.get(key(domainObjID, rangeObjID));
		if (c == null) {
			throw new NoSuchElementException("Could not find a correspondence between the objects '" +
					domainObjID + "' and '" + rangeObjID + "'.");
		}
		return c;
	}

	/**
	 * Returns a new set of the correspondences of one domain object
	 * @param domainObjID the ID of the domain object
	 * @return the new set, bound to the logical sources of this set
	 * @throws WrongSourceException never for correspondences of this set
	 */
	public ObjCorrespondenceSet filterByDomainObj(int domainObjID) throws WrongSourceException {
		return this.filter(domainObjID, true);
	}

	/**
	 * Returns a new set of the correspondences of one range object
	 * @param rangeObjID the ID of the range object
	 * @return the new set, bound to the logical sources of this set
	 * @throws WrongSourceException never for correspondences of this set
	 */
	public ObjCorrespondenceSet filterByRangeObj(int rangeObjID) throws WrongSourceException {
		return this.filter(rangeObjID, false);
	}

	/**
	 * @return the distinct IDs of the domain objects, as a new set
	 */
	public Set<Integer> getDomainObjIds() {
		return new LinkedHashSet<Integer>(this.domainIndex.keySet());
	}

	/**
	 * @return the distinct IDs of the range objects, as a new set
	 */
	public Set<Integer> getRangeObjIds() {
		return new LinkedHashSet<Integer>(this.rangeIndex.keySet());
	}

	/**
	 * @return the ID of the domain logical source, or DEFAULT_LDSID for an unbound set
	 */
	public int getDomainLDSID() {
		return this.domainLdsID;
	}

	/**
	 * @return the ID of the range logical source, or DEFAULT_LDSID for an unbound set
	 */
	public int getRangeLDSID() {
		return this.rangeLdsID;
	}

	/**
	 * Returns a collection view of all correspondences, in insertion order
	 * @return the collection of correspondences
	 */
	public Collection<ObjCorrespondence> getCollection() {
		// This is a view backed by the map, not a copy, so it reflects later adds and removals.
		return this.corrMap.values();
	}

	/**
	 * @return the number of correspondences
	 */
	public int size() {
		return this.corrMap.size();
	}

	/**
	 * Removes all correspondences; the logical sources stay bound.
	 */
	public void clear() {
		// All three maps are cleared together to keep the indexes in step with the
		// correspondences.
		this.corrMap.clear();
		this.domainIndex.clear();
		this.rangeIndex.clear();
	}

	/**
	 * Returns an iterator over the correspondences in insertion order
	 * @return the iterator
	 */
	@Override
	public Iterator<ObjCorrespondence> iterator() {
		return this.corrMap.values().iterator();
	}

	/**
	 * Collects the correspondences of one domain (or range) object into a new set.
	 */
	private ObjCorrespondenceSet filter(int objID, boolean isDomain) throws WrongSourceException {
		ObjCorrespondenceSet set = new ObjCorrespondenceSet(this.domainLdsID, this.rangeLdsID);
		// An object without correspondences has no index entry. The result is then an empty set
		// bound to these logical sources.
		Set<Integer> others = (isDomain ? this.domainIndex : this.rangeIndex).get(objID);
		if (others != null) {
			for (int other : others) {
				// The map and the indexes always change together, so getCorrespondence finds every
				// indexed pair. The new set has the same logical sources, so neither exception
				// occurs.
				set.addCorrespondence(isDomain ? this.getCorrespondence(objID, other) : this.getCorrespondence(other, objID));
			}
		}
		return set;
	}

	/**
	 * Packs the two object IDs into one key without collisions: domain ID in the high and range
	 * ID in the low 32 bits.
	 */
	private static long key(int domainObjID, int rangeObjID) {
		// The mask stops a negative range ID from sign-extending over the domain half. Example: 5
		// and 7 give 5 * 2^32 + 7 = 21474836487, while 5 and -1 give 5 * 2^32 + 4294967295 =
		// 25769803775.
		return ((long)domainObjID << 32) | (rangeObjID & 0xFFFFFFFFL);
	}

	private static void index(Map<Integer,Set<Integer>> index, int objID, int otherID) {
		Set<Integer> set = index.get(objID);
		if (set == null) {
			set = new LinkedHashSet<Integer>();
			index.put(objID, set);
		}
		set.add(otherID);
	}

	/**
	 * Precondition: objID must be indexed; otherwise get returns null and set.remove throws
	 * NullPointerException. Empty sets are dropped, so the key sets list only objects that have a
	 * correspondence.
	 */
	private static void unindex(Map<Integer,Set<Integer>> index, int objID, int otherID) {
		Set<Integer> set = index.get(objID);
		set.remove(otherID);
		if (set.isEmpty()) {
			index.remove(objID);
		}
	}
}
