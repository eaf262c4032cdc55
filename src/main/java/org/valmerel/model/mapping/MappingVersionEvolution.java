/*
 * Holds a ready-made comparison between two mapping versions: counts of added, deleted and
 * unchanged correspondences, domain objects and range objects, plus added and deleted fractions
 * for each of the three. No value is computed here. The Builder collects the two versions and any
 * metrics the caller sets, and the constructor copies them into fields that only getters read.
 * Every number is stored as given, and none is checked against another.
 */
package org.valmerel.model.mapping;

import java.io.Serializable;

/**
 * This class represents the evolution of two mapping versions with respect to
 * the correspondences, domain objects and range objects.
 */
public class MappingVersionEvolution implements Serializable {

	/**
	 * Auto-generated serial version UID
	 */
	private static final long serialVersionUID = 4342320746811158060L;	
		
	
	// The mapping versions that are compared
	private MappingVersion fromMappingVersion;
	/**
	 * Neither version is checked for null, and nothing checks that both belong to the same
	 * mapping; the getters return exactly the references that were handed to the builder.
	 */
	private MappingVersion toMappingVersion;
	
	// Evolution of mapping correspondences
	private int numAddedCorrs;
	/**
	 * The added, deleted and unchanged counts are independent fields. Nothing makes them add up to
	 * any total, and a fraction is not derived from them.
	 */
	private int numDeletedCorrs;
	private int numSameCorrs;
	private float addedCorrFraction;
	private float deletedCorrFraction;
	
	// Evolution of domain objects
	private int numAddedDomainObjs;
	private int numDeletedDomainObjs;
	private int numSameDomainObjs;
	private float addedDomainObjsFraction;
	private float deletedDomainObjsFraction;

	// Evolution of range objects
	private int numAddedRangeObjs;
	private int numDeletedRangeObjs;
	private int numSameRangeObjs;
	private float addedRangeObjsFraction;
	private float deletedRangeObjsFraction;
	
	/**
	 * Each builder field is copied once here. A setter call on the same builder after build() does
	 * not change an object that was already built.
	 */
	public MappingVersionEvolution(Builder builder)
	{
		this.fromMappingVersion = builder.fromVersion;
		this.toMappingVersion= builder.toVersion;
		this.numAddedCorrs = builder.numAddedCorrs;
		this.numDeletedCorrs = builder.numDeletedCorrs;
		this.numSameCorrs = builder.numSameCorrs;
		this.addedCorrFraction = builder.addFrac;
		this.deletedCorrFraction = builder.delFrac;
		this.numAddedDomainObjs = builder.numAddedDomainObjs;
		this.numDeletedDomainObjs = builder.numDeletedDomainObjs;
		this.numSameDomainObjs = builder.numSameDomainObjs;
		this.addedDomainObjsFraction = builder.addDomainObjsFrac;
		this.deletedDomainObjsFraction = builder.delDomainObjsFrac;
		this.numAddedRangeObjs = builder.numAddedRangeObjs;
		this.numDeletedRangeObjs = builder.numDeletedRangeObjs;
		this.numSameRangeObjs = builder.numSameRangeObjs;
		this.addedRangeObjsFraction = builder.addRangeObjsFrac;
		this.deletedRangeObjsFraction = builder.delRangeObjsFrac;
	}
	
	// ************************************************
	//
	// Getter methods
	//
	// ************************************************

	public MappingVersion getFromMappingVersion() {
		// The version is the same object that was given to the Builder, so changes made to it
		// through its own setters show here as well.
		return this.fromMappingVersion;
	}	
	
	public MappingVersion getToMappingVersion() {
		return this.toMappingVersion;
	}
	
	public int getNumberOfAddedCorrs() {
		return this.numAddedCorrs;
	}
	
	public int getNumberOfDeletedCorrs() {
		return this.numDeletedCorrs;
	}
	
	public int getNumberOfSameCorrs() {
		return this.numSameCorrs;
	}
	
	public float getAddedCorrFraction() {
		return this.addedCorrFraction;
	}
	
	public float getDeletedCorrFraction() {
		return this.deletedCorrFraction;
	}
	
	public int getNumberOfAddedDomainObjs() {
		return this.numAddedDomainObjs;
	}
	
	public int getNumberOfDeletedDomainObjs() {
		return this.numDeletedDomainObjs;
	}
	
	public int getNumberOfSameDomainObjs() {
		return this.numSameDomainObjs;
	}
	
	public float getAddedDomainObjsFraction() {
		return this.addedDomainObjsFraction;
	}
	
	public float getDeletedDomainObjsFraction() {
		return this.deletedDomainObjsFraction;
	}
	
	public int getNumberOfAddedRangeObjs() {
		return this.numAddedRangeObjs;
	}
	
	public int getNumberOfDeletedRangeObjs() {
		return this.numDeletedRangeObjs;
	}
	
	public int getNumberOfSameRangeObjs() {
		return this.numSameRangeObjs;
	}
	
	public float getAddedRangeObjsFraction() {
		return this.addedRangeObjsFraction;
	}
	
	public float getDeletedRangeObjsFraction() {
		return this.deletedRangeObjsFraction;
	}
	
// **************************************************************
//
// Builder class
//
// **************************************************************

	public static class Builder implements Serializable {
		
		/** Auto-generated serial version id */
		private static final long serialVersionUID = 6035248902488264586L;
		
		// Required arguments
        private final MappingVersion fromVersion;
        /**
         * Both versions must be passed to the Builder constructor, but either may be null.
         */
        private final MappingVersion toVersion;
        
        // Optional arguments
        private int numAddedCorrs = 0;
        private int numDeletedCorrs = 0;
        private int numSameCorrs = 0;
        /**
         * Fractions start at 0 like the counts. A metric that was never set reads as zero and
         * cannot be told apart from a measured zero.
         */
        private float addFrac = 0;
        private float delFrac = 0;
        
        private int numAddedDomainObjs = 0;
        private int numDeletedDomainObjs = 0;
        private int numSameDomainObjs = 0;
        private float addDomainObjsFrac = 0;
        private float delDomainObjsFrac = 0;
        
        private int numAddedRangeObjs = 0;
        private int numDeletedRangeObjs = 0;
        private int numSameRangeObjs = 0;
       private float addRangeObjsFrac = 0;
        private float delRangeObjsFrac = 0;
        
        /**
         * Only the two versions are required. Every metric can be left out and keeps its default
         * of 0.
         */
        public Builder(MappingVersion from, MappingVersion to) {

        	this.fromVersion = from;
        	this.toVersion = to;
        }
        
        public Builder numberOfAddedCorrs(int n)
        {
        	// Any int is accepted, negative values included; no check ties this count to
        	// numSameCorrs or numDeletedCorrs.
        	this.numAddedCorrs= n;
            return this;
        }
        
        public Builder numberOfDeletedCorrs(int n)
        {
            this.numDeletedCorrs = n;
            return this;
        }
        
        public Builder numberOfSameCorrs(int n)
        {
        	this.numSameCorrs= n;
            return this;
        }
        
        public Builder addedCorrFraction(float n)
        {
        	// No range is enforced. Values above 1, negative values and NaN are stored unchanged,
        	// and setting a count does not update this fraction.
        	this.addFrac = n;
            return this;
        }

        public Builder deletedCorrFraction(float n)
        {
        	this.delFrac = n;
            return this;
        }

        public Builder numberOfAddedDomainObjs(int n)
        {
        	this.numAddedDomainObjs= n;
            return this;
        }
        
        public Builder numberOfDeletedDomainObjs(int n)
        {
            this.numDeletedDomainObjs = n;
            return this;
        }
        
        public Builder numberOfSameDomainObjs(int n)
        {
        	this.numSameDomainObjs= n;
            return this;
        }
        
        public Builder addedDomainObjsFraction(float n)
        {
        	this.addDomainObjsFrac = n;
            return this;
        }
        
        public Builder deletedDomainObjsFraction(float n)
        {
            // As with the correspondence fractions, the domain-object fractions are set on their
            // own and are never recomputed from the domain-object counts.
            this.delDomainObjsFrac= n;
            return this;
        }
        
        public Builder numberOfAddedRangeObjs(int n)
        {
        	this.numAddedRangeObjs= n;
            return this;
        }
        
        public Builder numberOfDeletedRangeObjs(int n)
        {
            this.numDeletedRangeObjs = n;
            return this;
        }
        
        public Builder numberOfSameRangeObjs(int n)
        {
        	this.numSameRangeObjs= n;
            return this;
        }
        
        public Builder addedRangeObjsFraction(float n)
        {
        	// The range-object fractions follow the same rule: they are whatever the caller passes
        	// and are unrelated to the range-object counts unless the caller keeps them
        	// consistent.
        	this.addRangeObjsFrac = n;
            return this;
        }

        public Builder deletedRangeObjsFraction(float n)
        {
            this.delRangeObjsFrac = n;
            return this;
        }
        
        public MappingVersionEvolution build()
        {
            // Each call creates a new object from the builder's current values, so one builder can
            // produce several evolutions, with later ones reflecting any setter calls made in
            // between.
            return new MappingVersionEvolution(this);
        }
	}        	
}
