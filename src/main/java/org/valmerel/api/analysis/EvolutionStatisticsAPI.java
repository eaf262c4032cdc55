package org.valmerel.api.analysis;

import java.util.List;
import java.util.Map;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingVersionEvolution;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersionEvolution;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Statistics about how source versions and mapping versions change over time.
 */
public interface EvolutionStatisticsAPI {
	
	// ---------------------------------------------------------
	// Methods for Source Versions
	// ---------------------------------------------------------
	
	/**
	 * Returns a <code>Map</code> with statistical data of all types of objects in a source version
	 * of a given LDS. The <code>key</code> of the map is the object type id and the <code>value</code> the 
	 * number of objects of the given type for the specified version.
	 * 
	 * @param sourceVersionSet a SourceVersionSet containing only SourceVersions from the same {@link Source}
	 * @param ldsVersionNo
	 * 
	 * @throws RepositoryException
	 */
	Map<Integer, Integer> getLDSVersionStats(SourceVersionSet sourceVersionSet, int ldsVersionNo) throws RepositoryException;

	/**
	 * Same as the set-based overload, but the source is given by its LDS id.
	 */
	Map<Integer, Integer> getLDSVersionStats(int ldsID, int ldsVersionNo) throws RepositoryException;

	/**
	 * Returns a single averaged figure for one object type and evolution type between startDate
	 * and endDate.
	 */
	float getAverageEvolutionStats(SourceVersionSet sourceVersionSet, int objectTypeID, int evolutionType, SimplifiedGregorianCalendar startDate, SimplifiedGregorianCalendar endDate) throws RepositoryException;
	
	
	/**
	 * Returns the absolute object evolution numbers for the given source versions during the time interval between <code>startDate</code> and <code>endDate</code>.
	 * 
	 * @param sourceVersionSet
	 * @param objectTypeID
	 * @param startDate
	 * @param endDate
	 * @throws RepositoryException
	 */
	Map<Integer, Integer> getAllEvolutionStats(SourceVersionSet sourceVersionSet, int objectTypeID, SimplifiedGregorianCalendar startDate, SimplifiedGregorianCalendar endDate) throws RepositoryException;
	
	
	/**
	 * Returns the absolute object evolution numbers together with average change data for the given source versions during the time interval between <code>startDate</code> and <code>endDate</code>.
	 * 
	 * @param sourceVersionSet
	 * @param objectTypeID
	 * @param evolutionType
	 * @param startDate
	 * @param endDate
	 * @throws RepositoryException
	 */
	Map<Map<Integer, Integer>, Float> getAllEvolutionStatsWithAvgData(SourceVersionSet sourceVersionSet, int objectTypeID, int evolutionType, SimplifiedGregorianCalendar startDate, SimplifiedGregorianCalendar endDate) throws RepositoryException;
		
	/**
	 * Stores the statistics of a Logical Data Source version.
	 *  
	 * @param ldsID
	 */
	void storeLDSVersionStats(int ldsID) throws RepositoryException;
	/**
	 * Same as storeLDSVersionStats(int), for every version in the given set.
	 */
	void storeLDSVersionStats(SourceVersionSet sourceVersionSet) throws RepositoryException;
	
	// ---------------------------------------------------------
	// Other methods
	// ---------------------------------------------------------
	
	void storeEvolutionStats(SourceVersionSet sourceVersionSet) throws RepositoryException, WrongSourceException, OperatorException;
	
	/**
	 * Stores evolution statistics for the versions of the given mapping version set.
	 */
	void storeMapVersionEvolutionStats(MappingVersionSet mappingVersionSet) throws RepositoryException, WrongSourceException, OperatorException;
	
	int getNumberOfObjects(ObjSet objSet) throws RepositoryException;
	
	/**
	 * The result is keyed by String, with a list of String values per key, built from the given
	 * accession numbers.
	 */
	Map<String, List<String>> getObsoleteMappings(List<String> accessions) throws RepositoryException;
	
	/**
	 * One entry per evolution step of the given source.
	 */
	List<SourceVersionEvolution> getSourceVersionEvolutionList(Source s) throws RepositoryException;
	
	/**
	 * One entry per evolution step of the given mapping.
	 */
	List<MappingVersionEvolution> getMappingVersionEvolutionList(Mapping m) throws RepositoryException;
}
