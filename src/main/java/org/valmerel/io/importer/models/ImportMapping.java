package org.valmerel.io.importer.models;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This {@link Serializable} class represents the import data for a mapping 
 * derived from an import description file and special wrapper implementation.
 * 
 * 
 */
public class ImportMapping implements Serializable{

	/** Serial Version UID */
	private static final long serialVersionUID = -1741054773672180418L;
	
	/** Name of the mapping base */
	public String baseName;
	
	/** Name of the mapping version */
	public String versionName;
	
	/** Name of the mapping class */
	public String mappingClass = "ontology_mapping";
	
	/** Name of the mapping type */
	public String mappingType = "is_equivalent_to";
	
	/** Method used to derive the mapping */
	public String mappingMethod;
	
	/** Tool used to derive the mapping. */
	public String mappingTool;
	
	/** Mapping timestamp */
	public Calendar mappingTimestamp;
	
	/** Minimum support of all mapping correspondences (default '0'). */
	public int minSupport;
	
	/** Minimum confidence of all mapping correspondences (default '0.0'). */
	public float minConfidence;
	
	/** Boolean indicating instance mappings */
	public boolean isInstanceMap = false;
	
	/** List of all domain sources */
	public List<ImportSource> domainSources;
	
	/** List of all range sources */
	public List<ImportSource> rangeSources;
	
	/** List of all instance domain sources */
	public List<ImportSource> instanceDomainSources;
	
	/** List of all range instance sources */
	public List<ImportSource> instanceRangeSources;
	
	/** list of all mapping attributes */
	public Map<String, String> parameters;
	
	/** List of all import correspondences */
	public List<ImportCorrespondence> correspondences;
	
	/** Boolean indicating an external import */
	public boolean isExternalImport;
	
	/** Source access class */
	public String accessClass;
	
	/** Source access location */
	public String accessLocation;
	
	/** Source access properties */
	public Map<String, String> accessProps;
	
	/**
	 * Constructor
	 */
	public ImportMapping() {
		// Set local variables
		this.mappingMethod = "N/A";
		// These defaults match the field comments: "N/A" for method and tool, 0 and 0.0 for the
		// minima.
		this.mappingTool = "N/A";
		this.minSupport = 0;
		this.minConfidence = 0.0f;

		// Initialize lists
		this.parameters = new Object2ObjectOpenHashMap<String, String>();
		// All lists are Vectors and start empty, never null. baseName, versionName,
		// mappingTimestamp, accessClass and accessLocation stay null until a caller sets them.
		this.domainSources = new Vector<ImportSource>();
		this.rangeSources = new Vector<ImportSource>();
		this.instanceDomainSources = new Vector<ImportSource>();
		this.instanceRangeSources = new Vector<ImportSource>();
		this.correspondences = new Vector<ImportCorrespondence>();
		
		// Differ between external and internal access
		this.isExternalImport = false;	// default
		// Access properties are allocated even for internal imports, so callers can add to them
		// without a null check.
		this.accessProps = new Object2ObjectOpenHashMap<String, String>();
	}
	
	/**
	 * This method adds a new correspondence to the correspondences list.
	 * 
	 * @param newCorrespondence Initiated ImportCorrespondence to be added.
	 */
	public void addCorrespondence(ImportCorrespondence newCorrespondence){
		// No duplicate or null check is made, and correspondences keep the order in which they are
		// added.
		this.correspondences.add(newCorrespondence);
	}
	
	/**
	 * This method adds a new parameter to the parameters map.
	 * 
	 * @param attribute Attribute name used as key.
	 * @param value String value used as value. 
	 */
	public void addParameter(String attribute, String value){
		// An attribute that is already present gets the new value.
		this.parameters.put(attribute, value);
	}
	
	/**
	 * This method adds a new domain source to the list.
	 * 
	 * @param newDomainSource {@link ImportSource}
	 */
	public void addDomainSource(ImportSource newDomainSource){
		// Sources keep insertion order; duplicates are not filtered.
		this.domainSources.add(newDomainSource);
	}
	
	/**
	 * This method adds a new range sourece to the list.
	 * 
	 * @param newRangeSource {@link ImportSource}
	 */
	public void addRangeSource(ImportSource newRangeSource){
		this.rangeSources.add(newRangeSource);
	}
	
	/**
	 * This method adds a domain instance source to the list.
	 * 
	 * @param newInstanceDomainSource {@link ImportSource}
	 */
	public void addInstanceDomainSource(ImportSource newInstanceDomainSource){
		this.instanceDomainSources.add(newInstanceDomainSource);
	}
	
	/**
	 * This method adds a range instance source to the list.
	 * 
	 * @param newInstanceRangeSource {@link ImportSource}
	 */
	public void addInstanceRangeSource(ImportSource newInstanceRangeSource){
		this.instanceRangeSources.add(newInstanceRangeSource);
	}
}
