/*
 * Declares loading a Vector of Ontology records from a given URL.
 */
package org.valmerel.io.importer.updater;

import java.util.Vector;

/**
 * Parses the Ontology websides.
 */
public interface WebPageParser {

	
	public Vector<Ontology> ontologieNew=null;
	
	public Vector<Ontology> loadOntologyNew(String url);
	
	
}
