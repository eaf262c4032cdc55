package org.valmerel.model.source;

import java.util.NoSuchElementException;

import org.valmerel.model.AbstractGenericObjectSet;

/**
 * The class representing a set of sources
 * 
 */
public final class SourceSet extends AbstractGenericObjectSet<Source> {

	private static final long serialVersionUID = -4130900010849500758L;

	/**
	 * Constructor
	 */
	public SourceSet() {
		super();
	}
	
	/**
	 * Adds a {@link Source}
	 * @param s the {@link Source} that should be added
	 * @throws NullPointerException if null as parameter
	 */
	public void addSource(Source s) {
		// Null is rejected before it can reach the underlying set.
		if (s == null) {
			throw new NullPointerException("Could not resolve the source that should be added.");
		}
		
		super.addElement(s);
	}
	
	/**
	 * Gets a {@link Source} object for the specified identifier
	 * @param id the identifer of the {@link Source}
	 * @return the {@link Source} for the specified identifier
	 * @throws NoSuchElementException if there is no such a source object
	 */
	public Source getSource(int id) throws NoSuchElementException {
		// Unknown ids throw rather than return null.
		if (super.contains(id)) {
			return super.getElement(id);
		} else { 
			throw new NoSuchElementException("Could not find the source using the lds id '" + 
																			 id + "'.");
		}
	}
}
