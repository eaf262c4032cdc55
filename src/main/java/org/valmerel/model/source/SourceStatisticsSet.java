package org.valmerel.model.source;

import java.util.NoSuchElementException;

import org.valmerel.model.AbstractGenericObjectSet;

/**
 * Class for grouping a set of {@link SourceStatistics} objects
 * 
 */
public class SourceStatisticsSet extends AbstractGenericObjectSet<SourceStatistics> {

	private static final long serialVersionUID = 5684706706621557370L;

	/**
	 * Adds a {@link SourceStatistics}
	 * @param stat the source statistics object that should be added
	 * @throws NullPointerException if no source statistics object given
	 */
	public void addSourceStatistics(SourceStatistics stat) {
		if (stat == null) {
			throw new NullPointerException("Could not resolve the source statictics that should " +
																	"be added.");
		}
		
		super.addElement(stat);
	}
	
	/**
	 * Gets the {@link SourceStatistics} of a {@link Source}
	 * @param s the {@link Source} object
	 * @return the {@link SourceStatistics} of the {@link Source}
	 * @throws NullPointerException if no {@link Source} is given
	 * @throws NoSuchElementException if no {@link SourceStatistics} object exists for the
	 * given source
	 */
	public SourceStatistics getSourceStatistics(Source s) throws NoSuchElementException {
		// Null is rejected before the id lookup.
		if (s == null) {
			throw new NullPointerException("Could not resolve the source for that the " +
																	"statistics should be retrieved.");
		}
		
		// Looks up by the source id, which is also the id each statistics object carries.
		if (super.contains(s.getID())) {
			return super.getElement(s.getID());
		} else {
			throw new NoSuchElementException("Could not find any statistics for source '" + 
																	s.getName() + "'.");
		}
	}
}
