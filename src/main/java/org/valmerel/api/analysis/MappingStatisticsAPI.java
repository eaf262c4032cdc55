/*
 * Declares operations to insert, delete and read mapping statistics; insert and delete return an
 * int.
 */
package org.valmerel.api.analysis;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.mapping.MappingStatisticsSet;

public interface MappingStatisticsAPI {

	int insertMappingStatistics() throws RepositoryException;
	int deleteMappingStatistics() throws RepositoryException;
	MappingStatisticsSet getMappingStatistics() throws RepositoryException;
	
}
