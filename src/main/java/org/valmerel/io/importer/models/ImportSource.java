package org.valmerel.io.importer.models;

import java.io.Serializable;
import java.util.Calendar;

/**
 * This {@link Serializable} class represents the import data for a domain, range 
 * or instance data source.
 * 
 * 
 */
public class ImportSource implements Serializable{

	/** Serial Version UID */
	private static final long serialVersionUID = 3008194184692783709L;
	
	/** Type of the object */
	public String objectType;
	
	/** Name of the source */
	public String sourceName;
	
	/** Timestamp of the source */
	public Calendar timestamp;
	
	/** Version name */
	public String version;
	
	/** Indicating an ontology */
	public boolean isOntology = false;
	
	/** Constructor */
	public ImportSource() { }
	
	/**
	 * This method converts the basic elements of the import object to 
	 * an LDS identifier String.
	 * 
	 * @return Returns the LDS identifier in string format.
	 */
	public String getLDSIdentifier(){
		// Unset fields print as "null". For example, objectType "protein" and sourceName "S1" give
		// "protein@S1", while an unset sourceName gives "protein@null".
		return this.objectType+"@"+this.sourceName;
	}
}
