/*
 * Implements MappingStatisticsAPI with all three methods throwing RepositoryException carrying the
 * same message; the class is final and stateless, so no mapping statistics are produced, stored or
 * removed through it.
 */
package org.valmerel.api.analysis;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.mapping.MappingStatisticsSet;

public final class MappingStatisticsAPI_FEVER implements MappingStatisticsAPI {

	@Override
	public MappingStatisticsSet getMappingStatistics() throws RepositoryException {
		throw new RepositoryException("No implementation available");		
	}

	@Override
	public int insertMappingStatistics() throws RepositoryException {
		throw new RepositoryException("No implementation available");		
	}

	@Override
	public int deleteMappingStatistics() throws RepositoryException {
		throw new RepositoryException("No implementation available");		
	}	
}
