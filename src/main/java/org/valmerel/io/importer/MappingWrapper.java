package org.valmerel.io.importer;

import org.valmerel.io.importer.models.ImportMapping;

/**
 * This class defines all methods necessary to call a mapping-wrapper.
 * 
 * 
 */
public interface MappingWrapper {
	
	/**
	 * This method is responsible to parse a given mapping description file which is previously loaded into an 
	 * {@link ImportMapping} object.
	 * 
	 * @param im {@link ImportMapping} containing the a representation of input file for the parsing.
	 */
	public void getCorrespondences(ImportMapping im);
}
