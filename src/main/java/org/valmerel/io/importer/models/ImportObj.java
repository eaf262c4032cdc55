package org.valmerel.io.importer.models;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * This {@link Serializable} class represents one object of a source version to import: its accession
 * number and its attribute values, as they are staged in the tables tmp_objects and tmp_obj_attribute.
 */
public class ImportObj implements Serializable{

	/** Serial Version UID */
	private static final long serialVersionUID = 5468318843146255713L;
	
	/** Accession number of the object */
	public String accession;
	
	/** Attribute values of the object, each as {attribute name, scope, value} */
	public List<String[]> attributes;
	
	/**
	 * Constructor
	 * 
	 * @param accession Accession number of the object.
	 */
	public ImportObj(String accession) {
		this.accession = accession;
		// Each entry is {name, scope, value} in this order. Readers of the list index the array by
		// position.
		this.attributes = new Vector<String[]>();
	}
	
	/**
	 * This method adds an attribute value to the object.
	 * 
	 * @param attribute Attribute name, e.g. "name".
	 * @param scope Attribute scope, "N/A" if the attribute has none.
	 * @param value The value.
	 */
	public void addAttribute(String attribute, String scope, String value){
		// No duplicate check is made: the same value added twice is kept twice.
		this.attributes.add(new String[]{attribute, scope, value});
	}
}
