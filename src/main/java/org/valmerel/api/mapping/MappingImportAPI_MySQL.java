/*
 * Has an importMapping method that takes an ImportMapping and returns without acting on it.
 */
package org.valmerel.api.mapping;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.io.importer.models.ImportMapping;

public class MappingImportAPI_MySQL {
	
	public MappingImportAPI_MySQL() {
	}
	
	public void importMapping(ImportMapping mapping) throws RepositoryException {
	}
}
