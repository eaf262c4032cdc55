package org.valmerel.model.source;

import java.util.NoSuchElementException;

import org.valmerel.model.AbstractGenericObjectSet;

/**
 * Class for grouping a set of {@link SourceVersionStatistics} objects
 * 
 */
public class SourceVersionStatisticsSet extends AbstractGenericObjectSet<SourceVersionStatistics> {

	private static final long serialVersionUID = -7316260905527483326L;

	/**
	 * Adds a {@link SourceVersionStatistics}
	 * @param stat the source version statistics object that should be added
	 * @throws NullPointerException if no source version statistics object given
	 */
	public void addSourceVersionStatistics(SourceVersionStatistics stat) {
		// The check is done here so that a null fails with this message before it reaches the
		// parent set.
		if (stat == null) {
			throw new NullPointerException("Could not resolve the source version statistics that should be added.");
		}
		super.addElement(stat);
	}

	/**
	 * Gets the {@link SourceVersionStatistics} of a {@link SourceVersion}
	 * @param v the {@link SourceVersion} object
	 * @return the statistics of the source version
	 * @throws NoSuchElementException if no statistics exist for the given source version
	 */
	public SourceVersionStatistics getSourceVersionStatistics(SourceVersion v) throws NoSuchElementException {
		// The lookup uses the version ID that the statistics took as their own ID. A null version
		// throws NullPointerException here.
		if (super.contains(v.getID())) {
			return super.getElement(v.getID());
		}
		throw new NoSuchElementException("Could not find any statistics for source version '" + v.getName() + "'.");
	}
}
