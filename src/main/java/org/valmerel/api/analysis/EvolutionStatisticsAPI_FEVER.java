/*
 * Implements the evolution statistics interface for a store that keeps no such figures: each
 * method ignores its arguments and fails with the same RepositoryException message. Callers that
 * also run against the RDBMS back end must therefore catch that exception on reads as well as
 * writes, instead of expecting empty maps, zero counts or empty lists.
 */
package org.valmerel.api.analysis;

import java.util.List;
import java.util.Map;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingVersionEvolution;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersionEvolution;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * This back end supports no evolution statistics. Every method throws RepositoryException, reads
 * included, so no empty result is ever returned.
 */
public final class EvolutionStatisticsAPI_FEVER implements EvolutionStatisticsAPI {

	@Override
	public Map<Integer, Integer> getLDSVersionStats(SourceVersionSet sourceVersionSet, int ldsVersionNo) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	/**
	 * Passing the source id instead of a version set makes no difference; both overloads fail the
	 * same way.
	 */
	@Override
	public Map<Integer, Integer> getLDSVersionStats(int ldsID, int ldsVersionNo) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	/**
	 * The RDBMS back end returns 0 when no change falls in the date range; this one throws even
	 * for an empty set or range.
	 */
	@Override
	public float getAverageEvolutionStats(SourceVersionSet sourceVersionSet, int objectTypeID, int evolutionType, SimplifiedGregorianCalendar startDate, SimplifiedGregorianCalendar endDate) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	@Override
	public Map<Integer, Integer> getAllEvolutionStats(SourceVersionSet sourceVersionSet, int objectTypeID, SimplifiedGregorianCalendar startDate, SimplifiedGregorianCalendar endDate) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	/**
	 * Because this fails, callers cannot get either half of the combined result through this back
	 * end.
	 */
	@Override
	public Map<Map<Integer, Integer>, Float> getAllEvolutionStatsWithAvgData(SourceVersionSet sourceVersionSet, int objectTypeID, int evolutionType, SimplifiedGregorianCalendar startDate, SimplifiedGregorianCalendar endDate) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	/**
	 * Store calls write nothing, so the two overloads cannot be used to fill the tables before a
	 * read.
	 */
	@Override
	public void storeLDSVersionStats(int ldsID) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	@Override
	public void storeLDSVersionStats(SourceVersionSet sourceVersionSet) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	@Override
	public void storeEvolutionStats(SourceVersionSet sourceVersionSet) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	@Override
	public void storeMapVersionEvolutionStats(MappingVersionSet mappingVersionSet) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	/**
	 * The set is not examined; an empty object set still throws rather than giving 0.
	 */
	@Override
	public int getNumberOfObjects(ObjSet objSet) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	/**
	 * Even an empty accession list throws here; the RDBMS back end would return an empty map.
	 */
	@Override
	public Map<String, List<String>> getObsoleteMappings(List<String> accessions) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	@Override
	public List<SourceVersionEvolution> getSourceVersionEvolutionList(Source s) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	/**
	 * Mapping evolution is unavailable just like source evolution, so both history lists fail.
	 */
	@Override
	public List<MappingVersionEvolution> getMappingVersionEvolutionList(Mapping m) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}
}
