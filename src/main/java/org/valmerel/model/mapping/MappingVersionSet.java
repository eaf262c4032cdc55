package org.valmerel.model.mapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

import org.valmerel.model.AbstractGenericObjectSet;

/**
 * This class represents a set of mapping versions.
 * It extends the {@link AbstractGenericObjectSet} class.
 */
public final class MappingVersionSet extends AbstractGenericObjectSet<MappingVersion> {

	/**
	 * Auto-generated serial version UID
	 */
	private static final long serialVersionUID = -5316254271928806634L;

	/**
	 * Adds a mapping version; a version with an ID already held replaces the stored one.
	 * @param v the mapping version that should be added
	 * @throws NullPointerException if null as parameter
	 */
	public void addMappingVersion(MappingVersion v) {
		// Null is rejected here with a message before it reaches the base set.
		if (v == null)
			throw new NullPointerException("Could not resolve the mapping version that should be added.");

		super.addElement(v);
	}

	/**
	 * Gets the mapping version for the specified identifier
	 * @param id the identifier of the mapping version
	 * @return the mapping version
	 * @throws NoSuchElementException if there is no such mapping version
	 */
	public MappingVersion getMappingVersion(int id) throws NoSuchElementException {
		if (super.contains(id))
			return super.getElement(id);
		else throw new NoSuchElementException("Could not find a mapping version using the unique identifier '" + id + "'.");
	}

	/**
	 * Returns the mapping versions in chronological order of their creation dates (the oldest
	 * first); versions of the same date are ordered by ID.
	 * @return a new list of the mapping versions
	 */
	public List<MappingVersion> getSortedList() {
		// The list is a copy, so sorting never reorders the set's own collection, and callers may
		// change the list.
		List<MappingVersion> list = new ArrayList<MappingVersion>(super.getCollection());
		// The ID tie-break keeps the order the same across calls when creation dates are equal.
		Collections.sort(list, Comparator.comparing((MappingVersion v) -> v.getCreationDate())
				.thenComparingInt(MappingVersion::getID));
		return list;
	}

	/**
	 * Returns the last mapping version, the one with the latest creation date
	 * @return the last mapping version
	 * @throws NoSuchElementException if the set is empty
	 */
	public MappingVersion getLastMappingVersion() throws NoSuchElementException {
		// This is checked first because list.get(-1) on an empty list would throw
		// IndexOutOfBoundsException instead.
		if (super.size() == 0)
			throw new NoSuchElementException("Could not find any mapping version in an empty set.");

		List<MappingVersion> list = this.getSortedList();
		// When several versions share the latest date, the one with the highest ID is returned.
		return list.get(list.size() - 1);
	}
}
