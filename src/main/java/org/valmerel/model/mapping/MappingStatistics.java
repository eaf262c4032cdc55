package org.valmerel.model.mapping;

import java.io.Serializable;

import org.valmerel.model.AbstractGenericObject;

/**
 * This class represents mapping statistics.
 * Note that the mapping statistics does not belong to a specific mapping version, but to the logical
 * mapping independent on the actual timestamp in its life cycle.
 */
public final class MappingStatistics extends AbstractGenericObject 
{
	/**
	 * Auto-generated serial version UID
	 */
	private static final long serialVersionUID = -6777295118524703424L;	
	

	// Mapping to which the statistics refers
	private final Mapping mapping;
	
	// Statistics values
	private final int numVersions;
	/**
	 * The averages are stored as supplied; nothing in this class computes them from mapping
	 * versions.
	 */
	private final float avgNumCorrs;
	private final float avgNumDomainObjs;
	private final float avgNumRangeObjs;
	
	
	/**
	 * Prevents the class from being instantiated with a public default 
	 * constructor.
	 */
	private MappingStatistics(Builder builder)
	{
		// The statistics take their ID from the mapping, so a null mapping fails here in build().
		// MappingStatisticsSet also relies on this ID to look up statistics by mapping.
		super(builder.m.getID());
		
		this.mapping = builder.m;
		this.numVersions = builder.numVersions;
		this.avgNumCorrs = builder.avgNumCorrs;
		this.avgNumDomainObjs = builder.avgNumDomainObjs;
		this.avgNumRangeObjs = builder.avgNumRangeObjs;
	}

	// Getter methods
	
	/**
	 * Returns a reference of the mapping.
	 * 
	 * @return a reference of the mapping
	 */
	public Mapping getMapping() {
		return this.mapping;
	}
	
	public int getNumberOfVersions()
	{
		return this.numVersions;
	}

	public float getAverageNumberOfCorrespondences()
	{
		return this.avgNumCorrs;
	}

	public float getAverageNumberOfDomainObjects()
	{
		return this.avgNumDomainObjs;
	}

	public float getAverageNumberOfRangeObjects()
	{
		return this.avgNumRangeObjs;
	}

	
// **************************************************************
//
// Builder class
//
// **************************************************************

	public static class Builder implements Serializable {
		
		/** Auto-generated serial version id */
		private static final long serialVersionUID = -4865354594043928788L;
		
		// Required arguments
        private final Mapping m;
        
        // Optional arguments
        private int numVersions = 0;
        /**
         * Unset values stay 0, so a zero here cannot be told apart from a value that was never
         * supplied.
         */
        private float avgNumCorrs = 0;
        private float avgNumDomainObjs = 0;
        private float avgNumRangeObjs = 0;
        
        /**
         * The mapping is the only required argument and is not checked for null here.
         */
        public Builder(Mapping m) {

        	this.m = m;
        }
        
        public Builder numberOfVersions(int n)
        {
        	this.numVersions = n;
            return this;
        }
        
        public Builder averageNumberOfCorrespondences(float avg)
        {
            this.avgNumCorrs = avg;
            return this;
        }
        
        public Builder averageNumberOfDomainObjects(float avg)
        {
            this.avgNumDomainObjs= avg;
            return this;
        }
        
        public Builder averageNumberOfRangeObjects(float avg)
        {
        	this.avgNumRangeObjs= avg;
            return this;
        }
        
        public MappingStatistics build()
        {
            return new MappingStatistics(this);
        }
	}	
}
