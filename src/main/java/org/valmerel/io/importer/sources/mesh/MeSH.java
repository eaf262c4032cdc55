package org.valmerel.io.importer.sources.mesh;

import java.util.Vector;

/**
 * This MeSH object is used as a data storage class.
 * <br><br>
 * A MeSH object consists of all the information available for a certain MeSH concept, such as its name
 * and all of its synonyms.
 */
public class MeSH {
	
	/**
	 * The MeSH concept id
	 */
	String id = "";
	
	/**
	 * The MeSH concept name
	 */
	String name = "";
	
	/**
	 * The MeSH concept tree numbers
	 */
	Vector<String> treenumbers = new Vector<String>();
	
	/**
	 * The MeSH concept synonyms
	 */
	Vector<String> synonym = new Vector<String>();
	
	/**
	 * The MeSH concept definition
	 */
	String definition = "";
	
	/**
	 * The MeSH concept cross-references
	 */
	Vector<String> xref = new Vector<String>(); 
}
