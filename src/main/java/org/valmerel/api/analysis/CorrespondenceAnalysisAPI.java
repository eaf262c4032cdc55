package org.valmerel.api.analysis;

import java.util.List;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.analysis.FrequencyStatisticsFloat;
import org.valmerel.model.analysis.FrequencyStatisticsInteger;
import org.valmerel.model.mapping.MappingVersion;

/**
 * Frequency distributions over the correspondences of one mapping version.
 */
public interface CorrespondenceAnalysisAPI {

	/**
	 * Returns a list of {@link FrequencyStatisticsFloat} which contains pairs <(rounded) confidence values, frequency>
	 * for the given {@link MappingVersion}.
	 * 
	 * @throws RepositoryException 
	 */
	List<FrequencyStatisticsFloat> getConfidenceFrequencies(MappingVersion v) throws RepositoryException;
	
	/**
	 * Returns a list of {@link FrequencyStatisticsInteger} which contains pairs <support, frequency>
	 * for the given {@link MappingVersion}.
	 * 
	 * @throws RepositoryException 
	 */
	List<FrequencyStatisticsInteger> getSupportFrequencies(MappingVersion v) throws RepositoryException;

	/**
	 * Returns a list of {@link FrequencyStatisticsInteger} which contains pairs
	 * <number of correspondences per domain object, number of such domain objects>
	 * for the given {@link MappingVersion}.
	 * 
	 * @throws RepositoryException 
	 */
	List<FrequencyStatisticsInteger> getDomainObjectFrequencies(MappingVersion v) throws RepositoryException;
	
	/**
	 * Returns a list of {@link FrequencyStatisticsInteger} which contains pairs
	 * <number of correspondences per range object, number of such range objects>
	 * for the given {@link MappingVersion}.
	 * 
	 * @throws RepositoryException 
	 */
	List<FrequencyStatisticsInteger> getRangeObjectFrequencies(MappingVersion v) throws RepositoryException;
}
