package org.valmerel.api.mapping;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.io.importer.models.ImportMapping;

/**
 * Single-method contract for importing a mapping version described by an ImportMapping.
 */
public interface MappingVersionImportAPI {

	/**
	 * Method to import a new (Valmerel) mapping version.
	 * 
	 * @param mapVersion mapping version to import
	 * @throws RepositoryException
	 */
	public int importMapping(ImportMapping mapVersion) throws RepositoryException;
	
}
