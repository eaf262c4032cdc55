package org.valmerel.model.mapping;

import java.io.Serializable;

import org.valmerel.model.AbstractGenericObject;
import org.valmerel.model.DefaultVersionStartDate;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * This class represents the different versions of a mapping. Each mapping
 * version refers to the mapping itself and consists of sets of domain and
 * range source versions.
 */
public final class MappingVersion extends AbstractGenericObject {

	/**
	 * Auto-generated serial version UID
	 */
	private static final long serialVersionUID = -2322858696090234736L;	
	
	// Class property constants
	public static final int DEFAULT_MAPPING_VERSION_ID = 1;

	// Mapping to which the mapping version refers
	private Mapping mapping;
	
	// Date when this mapping version has been created
	private SimplifiedGregorianCalendar creationDate;

	// Sets of source versions
	public SourceVersionSet domainSourceVersionSet;
	/**
	 * These four sets are public and are also returned directly by the getters, so every route
	 * reaches and modifies the same objects.
	 */
	public SourceVersionSet rangeSourceVersionSet;
	public SourceVersionSet domainInstanceSourceVersionSet;
	public SourceVersionSet rangeInstanceSourceVersionSet;
	
	// Properties that describe the mapping version
	private int minSupport;
	private float minConfidence;
	private int numberOfCorrs;
	private int numberOfDomainObjs;
	private int numberOfRangeObjs;

	
	/**
	 * Prevents the class from being instantiated with a public default 
	 * constructor.
	 */
	private MappingVersion(Builder builder) {
		// This is the version's own ID, passed separately from the ID of the mapping it refers to.
		super(builder.id);
		
		super.setName(builder.name);
		this.mapping = builder.map;
		this.creationDate = builder.creationDate;
		// The builder carries no source versions, so all four sets start empty. Only the domain
		// and range sets have adders here; the instance sets can be filled only through their
		// getters or fields.
		this.domainSourceVersionSet = new SourceVersionSet();
		this.rangeSourceVersionSet = new SourceVersionSet();
		this.domainInstanceSourceVersionSet = new SourceVersionSet();
		this.rangeInstanceSourceVersionSet = new SourceVersionSet();
		// The builder's minConf and minSup become the values returned by
		// getLowestConfidenceValue() and getLowestSupportValue().
		this.minConfidence = builder.minConf;
		this.minSupport = builder.minSup;
		this.numberOfCorrs = builder.nCorrs;
		this.numberOfDomainObjs = builder.nDomainObjs;
		this.numberOfRangeObjs = builder.nRangeObjs;
	}

	/**
	 * Getter methods
	 */
	
	/**
	 * Returns the mapping to which this mapping version refers.
	 * 
	 * @return an object of type {@link Mapping}
	 */
	public Mapping getMapping() {
		return this.mapping;
	}
	
	/**
	 * Returns the details of the creation date of this mapping version.
	 * 
	 * @return an object of type {@link SimplifiedGregorianCalendar}
	 */
	public SimplifiedGregorianCalendar getCreationDate() {
		return this.creationDate;
	}
	
	/**
	 * Returns the set of unique domain source versions.
	 * 
	 * @return an object of type {@link SourceVersionSet}
	 */
	public SourceVersionSet getDomainSourceVersionSet()
	{
		return this.domainSourceVersionSet;
	}
	
	/**
	 * Returns the set of unique range source versions.
	 * 
	 * @return an object of type {@link SourceVersionSet}
	 */
	public SourceVersionSet getRangeSourceVersionSet()
	{
		return this.rangeSourceVersionSet;
	}
	
	/**
	 * Returns the set of unique domain source versions that are represented by instances 
	 * of this mapping version.
	 * 
	 * @return an object of type {@link SourceVersionSet}
	 */
	public SourceVersionSet getDomainInstanceSourceVersionSet()
	{
		return this.domainInstanceSourceVersionSet;
	}
	
	/**
	 * Returns the set of unique range source versions that are represented by instances 
	 * of this mapping version.
	 * 
	 * @return an object of type {@link SourceVersionSet}
	 */
	public SourceVersionSet getRangeInstanceSourceVersionSet()
	{
		return this.rangeInstanceSourceVersionSet;
	}
	
	/**
	 * Setter methods
	 */
	
	public void addDomainSourceVersion(SourceVersion v)
	{
		this.domainSourceVersionSet.addSourceVersion(v);
	}
	
	public void addRangeSourceVersion(SourceVersion v)
	{
		this.rangeSourceVersionSet.addSourceVersion(v);
	}
	
	
	
	/**
	 * Getter methods for this class' properties.
	 */
	
	/**
	 * Returns the lowest confidence value of the correspondences in this mapping version.
	 * 
	 * @return the lowest confidence
	 */
	public float getLowestConfidenceValue() {
		// Stored as given to the builder; it is not derived from any correspondences.
		return this.minConfidence;
	}
	
	/**
	 * Returns the lowest support value of the correspondences in this mapping version.
	 * 
	 * @return the lowest support
	 */
	public int getLowestSupportValue() {
		return this.minSupport;
	}
	
	/**
	 * Returns the number of correspondences in this mapping version.
	 * 
	 * @return the number of correspondences
	 */
	public int getNumberOfCorrespondences() {
		return this.numberOfCorrs;
	}
	
	/**
	 * Returns the number of domain objects in this mapping version.
	 * 
	 * @return the number of domain objects
	 */
	public int getNumberOfDomainObjects() {
		return this.numberOfDomainObjs;
	}
	
	/**
	 * Returns the number of range objects in this mapping version.
	 * 
	 * @return the number of range objects
	 */
	public int getNumberOfRangeObjects() {
		return this.numberOfRangeObjs;
	}

	
// **************************************************************
//
// Builder class
//
// **************************************************************

	public static class Builder implements Serializable {
		
		/** Auto-generated serial version id */
		private static final long serialVersionUID = -6898276346152260431L;		
		
        // Required parameters
        private final int id;
        private final Mapping map;

        // Optional parameters - initialized to default values
        private String name = "N/A";
        /**
         * The default is obtained when each builder is constructed, and creationDate(cal) replaces
         * it.
         */
        private SimplifiedGregorianCalendar creationDate = DefaultVersionStartDate.getInstance().getDate();
        /**
         * Confidence, support and all counts default to 0; a 0 does not show whether the value was
         * ever set.
         */
        private float minConf = 0.0f;
        private int minSup = 0;
        private int nCorrs = 0;
        private int nDomainObjs = 0;
        private int nRangeObjs = 0;

        /**
         * Neither the ID nor the mapping is checked; a null mapping is stored as is.
         */
        public Builder(int id, Mapping map) {

        	this.id = id;
        	this.map = map;
        }
        
        public Builder name(String name)
        {
        	this.name = name;
            return this;
        }
        
        public Builder creationDate(SimplifiedGregorianCalendar cal)
        {
            this.creationDate = cal;
            return this;
        }

        public Builder lowestConfidence(float conf)
        {
        	this.minConf = conf;
            return this;
        }
        
        public Builder lowestSupport(int sup)
        {
            this.minSup = sup;
            return this;
        }
        
        public Builder numberOfCorrespondences(int n)
        {
            this.nCorrs = n;
            return this;
        }
        
        public Builder numberOfDomainObjects(int n)
        {
        	this.nDomainObjs= n;
            return this;
        }
        
        public Builder numberOfRangeObjects(int n)
        {
        	this.nRangeObjs = n;
            return this;
        }
        
        public MappingVersion build()
        {
            return new MappingVersion(this);
        }
	}
	
}
