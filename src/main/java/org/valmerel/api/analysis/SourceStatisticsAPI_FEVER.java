/*
 * Implements SourceStatisticsAPI with methods that each throw RepositoryException with the same
 * message, so no source or source-version statistics are ever read, stored or deleted through this
 * class. It is final and holds no state, and any caller given this variant must expect the
 * exception on every call, including all three overloads of getSourceVersionStatisticsSet.
 */
package org.valmerel.api.analysis;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceStatisticsSet;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.model.source.SourceVersionStatisticsSet;

public final class SourceStatisticsAPI_FEVER implements SourceStatisticsAPI {

	@Override
	public SourceStatisticsSet getSourceStatisticsSet() throws RepositoryException {
		throw new RepositoryException("No implementation available");		
	}

	@Override
	public SourceVersionStatisticsSet getSourceVersionStatisticsSet() throws RepositoryException {
		throw new RepositoryException("No implementation available");		
	}

	@Override
	public SourceVersionStatisticsSet getSourceVersionStatisticsSet(Source s) throws RepositoryException {
		throw new RepositoryException("No implementation available");		
	}
	
	/**
	 * The insert and delete methods never return normally, so their int results never reach a
	 * caller.
	 */
	@Override
	public int insertSourceStatistics() throws RepositoryException {
		throw new RepositoryException("No implementation available");		
	}

	@Override
	public int insertSourceVersionStatistics() throws RepositoryException {
		throw new RepositoryException("No implementation available");		
	}

	@Override
	public int deleteSourceStatistics() throws RepositoryException {
		throw new RepositoryException("No implementation available");		
	}

	@Override
	public int deleteSourceVersionStatistics() throws RepositoryException {
		throw new RepositoryException("No implementation available");		
	}

	@Override
	public SourceVersionStatisticsSet getSourceVersionStatisticsSet(SourceVersionSet svSet) throws RepositoryException {
		throw new RepositoryException("No implementation available");		
	}

}
