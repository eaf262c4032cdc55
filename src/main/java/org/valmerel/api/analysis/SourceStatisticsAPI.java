/*
 * Declares int-returning insert and delete operations plus getters for source statistics and
 * source-version statistics. The getter for source-version statistics is overloaded to take no
 * argument, a Source, or a SourceVersionSet. Every method may throw RepositoryException.
 */
package org.valmerel.api.analysis;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceStatisticsSet;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.model.source.SourceVersionStatisticsSet;

public interface SourceStatisticsAPI {

	int insertSourceStatistics() throws RepositoryException;
	int deleteSourceStatistics() throws RepositoryException;
	SourceStatisticsSet getSourceStatisticsSet() throws RepositoryException;

	SourceVersionStatisticsSet getSourceVersionStatisticsSet() throws RepositoryException;	
	SourceVersionStatisticsSet getSourceVersionStatisticsSet(Source s) throws RepositoryException;
	SourceVersionStatisticsSet getSourceVersionStatisticsSet(SourceVersionSet sourceVersionSet) throws RepositoryException;
	int insertSourceVersionStatistics() throws RepositoryException;
	int deleteSourceVersionStatistics() throws RepositoryException;
}
