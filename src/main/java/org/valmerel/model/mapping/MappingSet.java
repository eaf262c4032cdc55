package org.valmerel.model.mapping;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.valmerel.model.AbstractGenericObjectSet;
import org.valmerel.model.source.SourceSet;

/**
 * This class represents a set of unique mappings.
 * It extends the {@link AbstractGenericObjectSet} class.
 */
public final class MappingSet extends AbstractGenericObjectSet<Mapping> 
{
	/**
	 * Auto-generated serial version UID
	 */
	private static final long serialVersionUID = 6204602163688107581L;	
	
	public void addMapping(Mapping m)
	{
		// Null is rejected before it can reach the underlying set.
		if (m == null) 
			throw new NullPointerException("Could not resolve the mapping that should be added.");
		
		super.addElement(m);
	}
	
	public Mapping getMapping(int mapID) throws NoSuchElementException
	{
		// A missing ID throws NoSuchElementException instead of returning null, so callers must
		// catch it or check first.
		if (super.contains(mapID))
			return super.getElement(mapID);
		else throw new NoSuchElementException("Could not find a mapping using the unique identifier '" + mapID + "'.");		
	}

	public Mapping getMapping(String name) throws NoSuchElementException
	{
		Iterator<Mapping> iterator = iterator();
		while (iterator.hasNext()) 
		{
			Mapping m = iterator.next();
          	// A linear scan that returns the first name match; names are not required to be
          	// unique, so duplicates yield whichever the iterator reaches first.
          	if (m.getName().equals(name)) return m; 
		}
		
		// If map is not found, throw a NoSuchElementException
		throw new NoSuchElementException("Could not find a mapping using the name '" + name + "'.");	
	}

	
	/**
	 * Computes the set of sources that are used as domain parts in some mappings.
	 * Every source is included only once in the resulting set.
	 * 
	 * @return a {@link SourceSet} containing the domain sources from some mappings 
	 */
	public SourceSet getDomainSourceSet()
	{
		SourceSet set = new SourceSet();
		
		for (Mapping map : this)
		{
			// A source shared by several mappings is added only once.
			if (!set.contains(map.getDomainSource())) {
				set.addSource(map.getDomainSource());
			}
		}
		
		return set;
	}
	
	/**
	 * Computes the set of sources that are used as range parts in some mappings.
	 * Every source is included only once in the resulting set.
	 * 
	 * @return a {@link SourceSet} containing the range sources from some mappings
	 */
	public SourceSet getRangeSourceSet()
	{
		SourceSet set = new SourceSet();
		
		for (Mapping map : this)
		{
			if (!set.contains(map.getRangeSource())) {
				set.addSource(map.getRangeSource());
			}
		}
		
		return set;
	}
	
	@Override
	/**
	 * Computes the hash code of a set of mappings
	 * 
	 * @return hash code
	 */
	public int hashCode() 
	{
		// Summing member hashes makes the result independent of iteration order; an empty set
		// hashes to 0, and int overflow wraps silently.
		int result = 0;
		
		for (Mapping m : this) {
			result += m.hashCode();
		}
		
		return result;
	}
}
