package org.valmerel.io.importer.models;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * This {@link Serializable} class represents the relationships of a source version to import, as they
 * are staged in the table tmp_structure.
 */
public class ImportSourceStructure implements Serializable{

	/** Serial Version UID */
	private static final long serialVersionUID = -2370526164815937213L;
	
	/** Relationships, each as {parent accession, child accession, relationship type} */
	public List<String[]> relationships;
	
	/** Constructor */
	public ImportSourceStructure() {
		this.relationships = new Vector<String[]>();
	}
	
	/**
	 * This method adds a relationship from a child object to its parent object.
	 * 
	 * @param parentAccession Accession number of the parent object.
	 * @param childAccession Accession number of the child object.
	 * @param relationshipType Type of the relationship, e.g. "is_a".
	 */
	public void addRelationship(String parentAccession, String childAccession, String relationshipType){
		// The array order is {parent, child, type}, with the parent first as in the parameters.
		// Swapping the arguments reverses the relationship.
		this.relationships.add(new String[]{parentAccession, childAccession, relationshipType});
	}
}
