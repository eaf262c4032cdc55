/*
 * Keeps mapping statistics keyed by ID. Each MappingStatistics takes its mapping's ID, so a
 * mapping can be used to look up its statistics, and the mappings can be collected back into a
 * MappingSet.
 */
package org.valmerel.model.mapping;

import java.util.NoSuchElementException;

import org.valmerel.model.AbstractGenericObjectSet;

/**
 * This class represents a set of mapping statistics.
 * It is an extension of the {@link AbstractGenericObjectSet}.
 */
public class MappingStatisticsSet extends AbstractGenericObjectSet<MappingStatistics> 
{
	/**
	 * Auto-generated serial version UID
	 */
	private static final long serialVersionUID = -4923614248170933024L;	
	
	public void addMappingStatistics(MappingStatistics stat)
	{
		if (stat == null)
			throw new NullPointerException("Could not resolve the mapping statistics that should be added.");
		
		super.addElement(stat);
	}
	
	public MappingSet getMappingSet()
	{
		MappingSet set = new MappingSet();
		
		for (MappingStatistics stat : this)
		{
			set.addMapping(stat.getMapping());
		}
		
		return set;
	}
	
	public MappingStatistics getMappingStatistics(Mapping m)
	{
		if (m == null)
			throw new NullPointerException("Could not resolve the mapping for that the statistics should be retrieved.");
		
		// The statistics were stored under their mapping's ID, so looking up that ID finds the
		// entry. A mapping without statistics raises NoSuchElementException rather than returning
		// null.
		if (super.contains(m.getID()))	
			return super.getElement(m.getID());
		else throw new NoSuchElementException("Could not find any statistics for mapping '" + m.getName() + "'.");
	}
}
