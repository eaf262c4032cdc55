/*
 * Implements MappingVersionImportAPI by throwing RepositoryException on every import, so the
 * ImportMapping is never read and no int is returned.
 */
package org.valmerel.api.mapping;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.io.importer.models.ImportMapping;

public class MappingVersionImportAPI_FEVER implements MappingVersionImportAPI {

	@Override
	public int importMapping(ImportMapping mappingVersion)
			throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}	
	
}
