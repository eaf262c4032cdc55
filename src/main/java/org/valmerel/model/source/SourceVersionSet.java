package org.valmerel.model.source;

import java.util.NoSuchElementException;

import org.valmerel.model.AbstractGenericObjectSet;

/**
 * The class representing a set of source versions. Versions of different logical sources may
 * share a set; {@link Obj#addSourceVersion(SourceVersion)} does its own source check.
 */
public final class SourceVersionSet extends AbstractGenericObjectSet<SourceVersion> {

	private static final long serialVersionUID = 2967431553052712370L;

	/**
	 * Constructor
	 */
	public SourceVersionSet() {
		super();
	}

	/**
	 * Adds a {@link SourceVersion}; a version with an ID already held replaces the stored one.
	 * @param v the source version that should be added
	 * @throws NullPointerException if null as parameter
	 */
	public void addSourceVersion(SourceVersion v) {
		if (v == null) {
			throw new NullPointerException("Could not resolve the source version that should be added.");
		}

		// Versions of any logical source are accepted here.
		super.addElement(v);
	}

	/**
	 * Gets the {@link SourceVersion} for the specified identifier
	 * @param id the identifier of the source version
	 * @return the source version
	 * @throws NoSuchElementException if there is no such source version
	 */
	public SourceVersion getSourceVersion(int id) throws NoSuchElementException {
		// contains is checked first, so a missing ID yields a NoSuchElementException that names
		// it.
		if (super.contains(id)) {
			return super.getElement(id);
		} else {
			throw new NoSuchElementException("Could not find the source version using the id '" +
																			 id + "'.");
		}
	}

	/**
	 * Gets the source version with the latest creation date
	 * @return the latest source version
	 * @throws NoSuchElementException if the set is empty
	 */
	public SourceVersion getLatestSourceVersion() throws NoSuchElementException {
		// on equal dates the version met first in iteration order is kept
		SourceVersion result = null;
		for (SourceVersion v : this) {
			// result is null only for the first version. After that, a version replaces it only
			// with a strictly later date, which gives the tie rule above.
			if (result == null || v.getCreationVersionDate().after(result.getCreationVersionDate())) {
				result = v;
			}
		}
		// Only an empty set leaves result null.
		if (result == null) {
			throw new NoSuchElementException("Could not find any source version in an empty set.");
		}
		return result;
	}
}
