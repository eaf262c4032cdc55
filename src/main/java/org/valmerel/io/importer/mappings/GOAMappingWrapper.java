package org.valmerel.io.importer.mappings;

import org.valmerel.io.importer.MappingWrapper;
import org.valmerel.io.importer.models.ImportMapping;

/**
 * This mapping wrapper is responsible for parsing and interpreting mapping files provided within the flat file
 * structure of the GOA database.
 * 
 * 
 */
public class GOAMappingWrapper implements MappingWrapper{

	/**
	 * Implementation not finished and cannot be used.
	 */
	@Override
	public void getCorrespondences(ImportMapping im){
		// Do nothing
	}
}
