/*
 * Implements CorrespondenceAnalysisAPI so that each of its four methods throws RepositoryException
 * with the same message and ignores the given MappingVersion, even a null one; no database is
 * touched and no list is ever returned.
 */
package org.valmerel.api.analysis;

import java.util.List;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.analysis.FrequencyStatisticsFloat;
import org.valmerel.model.analysis.FrequencyStatisticsInteger;
import org.valmerel.model.mapping.MappingVersion;

public final class CorrespondenceAnalysisAPI_FEVER implements CorrespondenceAnalysisAPI {

	/**
	 * Callers cannot tell this failure from a repository error by type, since RepositoryException
	 * is the only exception used.
	 */
	@Override
	public List<FrequencyStatisticsFloat> getConfidenceFrequencies(MappingVersion v) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	@Override
	public List<FrequencyStatisticsInteger> getDomainObjectFrequencies(MappingVersion v) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	@Override
	public List<FrequencyStatisticsInteger> getRangeObjectFrequencies(MappingVersion v) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	@Override
	public List<FrequencyStatisticsInteger> getSupportFrequencies(MappingVersion v) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

}
