package org.valmerel.manager.analysis;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import org.valmerel.api.APIFactory;
import org.valmerel.api.analysis.EvolutionStatisticsAPI;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.model.DefaultVersionEndDate;
import org.valmerel.model.DefaultVersionStartDate;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingVersionEvolution;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceSet;
import org.valmerel.model.source.SourceVersionEvolution;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Evolution statistics manager portion for local service. It delegates to the
 * EvolutionStatisticsAPI. A source is given by its name (the physical source) and its object type.
 * The int parameters are passed on by position: stats and statsType are the object type IDs of the
 * API (objects, relationships, attribute values), samples the evolution type (added, deleted,
 * fused, to obsolete), except in the mapping version evolution lists, where samples is the number
 * of consecutive entries that are averaged.
 */
public class EvolutionStatisticsManagerModuleImpl implements EvolutionStatisticsManager {

	private static final long serialVersionUID = 3560278839412066721L;

	/** Returns the stored counts per object type of the ldsVersionNo-th version (from 1) of the source. */
	public Map<Integer, Integer> getLDSVersionStats(String name, String type, int stats) throws ValmerelException, RemoteException {
		return api().getLDSVersionStats(source(name, type).getID(), stats);
	}

	/** Stores the counts per object type of every version of the source. */
	public void storeLDSVersionStats(String name, String type) throws ValmerelException, RemoteException {
		api().storeLDSVersionStats(source(name, type).getID());
	}

	/** Stores the evolution counts of every two consecutive versions of the source. */
	public void storeEvolutionStats(String name, String type) throws ValmerelException, RemoteException {
		api().storeEvolutionStats(versions(source(name, type)));
	}

	/** Average count of the evolution type samples for the object type stats per change between from and until. */
	public float getAverageEvolutionStats(String name, String type, int stats, int samples, Calendar from, Calendar until) throws ValmerelException, RemoteException {
		// The calendars are converted through getTimeInMillis, so a null date throws
		// NullPointerException.
		return api().getAverageEvolutionStats(versions(source(name, type)), stats, samples, new SimplifiedGregorianCalendar(from.getTimeInMillis()), new SimplifiedGregorianCalendar(until.getTimeInMillis()));
	}

	/** Counts per evolution type for the object type over all changes between versions of the set. */
	public Map<Integer, Integer> getAllEvolutionStats(SourceVersionSet set, int statsType) throws ValmerelException, RemoteException {
		// The default start and end dates span every change of the set.
		return api().getAllEvolutionStats(set, statsType, DefaultVersionStartDate.getInstance().getDate(), DefaultVersionEndDate.getInstance().getDate());
	}

	/** Counts per evolution type for the object type over the changes of the source between the dates. */
	public Map<Integer, Integer> getAllEvolutionStats(String name, String type, int statsType, Calendar beginDate, Calendar endDate) throws ValmerelException, RemoteException {
		return api().getAllEvolutionStats(versions(source(name, type)), statsType, new SimplifiedGregorianCalendar(beginDate.getTimeInMillis()), new SimplifiedGregorianCalendar(endDate.getTimeInMillis()));
	}

	/** Names, per accession number, of the mappings whose correspondences involve it. */
	public Map<String, List<String>> getObsoleteMapping(List<String> accList) throws ValmerelException, RemoteException {
		return api().getObsoleteMappings(accList);
	}

	/** Stores the evolution of the consecutive versions of every mapping. */
	public boolean storeMappingVersionEvolution() throws ValmerelException, RemoteException {
		// The loop stops at the first failing mapping, and the mappings stored before it stay
		// stored. The method returns true whenever it returns at all; failures are reported only
		// by the exception.
		for (Mapping m : APIFactory.getInstance().getMappingAPI().getMappingSet())
			api().storeMapVersionEvolutionStats(APIFactory.getInstance().getMappingVersionAPI().getMappingVersionSet(m));
		return true;
	}

	/** Stores the evolution counts of the consecutive versions of every source. */
	public boolean storeSourceVersionEvolution() throws ValmerelException, RemoteException {
		for (Source s : APIFactory.getInstance().getSourceAPI().getSourceSet())
			api().storeEvolutionStats(versions(s));
		return true;
	}

	/** The stored object evolution of each two consecutive versions of the source. */
	public List<SourceVersionEvolution> getSourceVersionEvolutionList(Source source) throws ValmerelException, RemoteException {
		return api().getSourceVersionEvolutionList(source);
	}

	/** getAllEvolutionStats over all changes of the set, paired with the average count of the evolution type samples. */
	public Map<Map<Integer, Integer>, Float> getAllEvolutionStatsWithAvgData(SourceVersionSet set, int statsType, int samples) throws ValmerelException, RemoteException {
		return api().getAllEvolutionStatsWithAvgData(set, statsType, samples, DefaultVersionStartDate.getInstance().getDate(), DefaultVersionEndDate.getInstance().getDate());
	}

	/** The stored evolution of each two consecutive versions of the mapping. */
	public List<MappingVersionEvolution> getMappingVersionEvolutionList(Mapping mapping) throws ValmerelException, RemoteException {
		return api().getMappingVersionEvolutionList(mapping);
	}

	/**
	 * The stored evolution of the mapping, each entry replaced by the average of the figures of
	 * itself and up to samples-1 entries before it (a moving average; counts are rounded).
	 * Example: added counts 2, 4, 9 with samples 2 give 2, 3, 7.
	 */
	public List<MappingVersionEvolution> getMappingVersionEvolutionListWithAvgData(Mapping mapping, int samples) throws ValmerelException, RemoteException {
		return average(getMappingVersionEvolutionList(mapping), samples);
	}

	/**
	 * Like getMappingVersionEvolutionListWithAvgData for the mapping of the versions, with only the
	 * entries whose both versions are in the set; empty for an empty set.
	 */
	public List<MappingVersionEvolution> getPartOfMappingVersionEvolutionListWithAvgData(MappingVersionSet mappingVersionSet, int samples) throws ValmerelException, RemoteException {
		List<MappingVersionEvolution> list = new ArrayList<MappingVersionEvolution>();
		// Needed because the mapping is taken from the first version of the set.
		if (mappingVersionSet.size() == 0)
			return list;
		// Versions of other mappings in the set are ignored, since only the evolution of the first
		// version's mapping is loaded.
		for (MappingVersionEvolution e : getMappingVersionEvolutionList(mappingVersionSet.iterator().next().getMapping()))
			if (mappingVersionSet.contains(e.getFromMappingVersion().getID()) && mappingVersionSet.contains(e.getToMappingVersion().getID()))
				list.add(e);
		return average(list, samples);
	}

	/**
	 * Returns the evolution statistics API.
	 */
	private static EvolutionStatisticsAPI api() throws RepositoryException {
		return APIFactory.getInstance().getEvolutionStatisticsAPI();
	}

	/**
	 * Resolves the source of the physical source name and the object type.
	 */
	private static Source source(String name, String type) throws ValmerelException {
		SourceSet sources = APIFactory.getInstance().getSourceAPI().getSourceSet(type, name);
		if (sources.size() == 0)
			throw new RepositoryException("Could not find the source " + type + "@" + name + ".");
		return sources.iterator().next();
	}

	/**
	 * Loads the versions of a source.
	 */
	private static SourceVersionSet versions(Source s) throws ValmerelException {
		return APIFactory.getInstance().getSourceVersionAPI().getSourceVersionSet(s);
	}

	/**
	 * Replaces each entry by the moving average over itself and up to samples-1 entries before it.
	 */
	private static List<MappingVersionEvolution> average(List<MappingVersionEvolution> list, int samples) {
		List<MappingVersionEvolution> result = new ArrayList<MappingVersionEvolution>();
		for (int i = 0; i < list.size(); i++) {
			// The window runs from entry i-samples+1, but not below 0, to entry i inclusive. With
			// samples 2 and i 2, it holds entries 1 and 2. samples 0 gives an empty window, and
			// thus zeros. A negative samples makes fromIndex exceed toIndex, and subList throws
			// IllegalArgumentException.
			List<MappingVersionEvolution> w = list.subList(Math.max(0, i - samples + 1), i + 1);
			// The versions of entry i are kept. Counts are rounded half up, so 4 and 9 average 6.5
			// and become 7, while fractions stay unrounded.
			result.add(new MappingVersionEvolution.Builder(list.get(i).getFromMappingVersion(), list.get(i).getToMappingVersion())
				.numberOfAddedCorrs(Math.round(avg(w, MappingVersionEvolution::getNumberOfAddedCorrs)))
				.numberOfDeletedCorrs(Math.round(avg(w, MappingVersionEvolution::getNumberOfDeletedCorrs)))
				.numberOfSameCorrs(Math.round(avg(w, MappingVersionEvolution::getNumberOfSameCorrs)))
				.addedCorrFraction(avg(w, MappingVersionEvolution::getAddedCorrFraction))
				.deletedCorrFraction(avg(w, MappingVersionEvolution::getDeletedCorrFraction))
				.numberOfAddedDomainObjs(Math.round(avg(w, MappingVersionEvolution::getNumberOfAddedDomainObjs)))
				.numberOfDeletedDomainObjs(Math.round(avg(w, MappingVersionEvolution::getNumberOfDeletedDomainObjs)))
				.numberOfSameDomainObjs(Math.round(avg(w, MappingVersionEvolution::getNumberOfSameDomainObjs)))
				.addedDomainObjsFraction(avg(w, MappingVersionEvolution::getAddedDomainObjsFraction))
				.deletedDomainObjsFraction(avg(w, MappingVersionEvolution::getDeletedDomainObjsFraction))
				.numberOfAddedRangeObjs(Math.round(avg(w, MappingVersionEvolution::getNumberOfAddedRangeObjs)))
				.numberOfDeletedRangeObjs(Math.round(avg(w, MappingVersionEvolution::getNumberOfDeletedRangeObjs)))
				.numberOfSameRangeObjs(Math.round(avg(w, MappingVersionEvolution::getNumberOfSameRangeObjs)))
				.addedRangeObjsFraction(avg(w, MappingVersionEvolution::getAddedRangeObjsFraction))
				.deletedRangeObjsFraction(avg(w, MappingVersionEvolution::getDeletedRangeObjsFraction))
				.build());
		}
		return result;
	}

	/**
	 * Averages one figure over the entries.
	 */
	private static float avg(List<MappingVersionEvolution> w, ToDoubleFunction<MappingVersionEvolution> f) {
		// An empty window averages to 0. The double average is narrowed to float.
		return (float)w.stream().mapToDouble(f).average().orElse(0);
	}
}
