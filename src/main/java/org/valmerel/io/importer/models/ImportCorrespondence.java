package org.valmerel.io.importer.models;

import java.io.Serializable;

/**
 * This {@link Serializable} class represents one correspondence of a mapping to import between a
 * domain object and a range object, both given by their accession numbers.
 */
public class ImportCorrespondence implements Serializable{

	/** Serial Version UID */
	private static final long serialVersionUID = -6023145617468307312L;
	
	/** Accession number of the domain object */
	public String domainAccessionNumber;
	
	/** Accession number of the range object */
	public String rangeAccessionNumber;
	
	/** Confidence of the correspondence (default '1.0') */
	public float confidence = 1.0f;
	
	/** Support of the correspondence (default '1') */
	public int support = 1;
	
	/** Name of the correspondence type (default 'N/A') */
	public String typeName = "N/A";
	
	/**
	 * Constructor
	 * 
	 * @param domainAccessionNumber Accession number of the domain object.
	 * @param rangeAccessionNumber Accession number of the range object.
	 */
	public ImportCorrespondence(String domainAccessionNumber, String rangeAccessionNumber) {
		// Only the accession numbers are set; null is accepted as given. Confidence, support and
		// type name keep 1.0, 1 and "N/A" until the public fields are changed.
		this.domainAccessionNumber = domainAccessionNumber;
		this.rangeAccessionNumber = rangeAccessionNumber;
	}
}
