/*
 * Serves the EvolutionStatisticsManager remote interface by delegating every call to one shared
 * ValmerelService. A request arrives through an interface method and is passed on with its
 * arguments in the same order. The service's result, whether a map, float, boolean or list, goes
 * back unchanged. The only shared state is the service handed in at construction, so all evolution
 * statistics work happens there.
 */
package org.valmerel.manager.analysis;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.valmerel.ValmerelService;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.manager.AbstractManagerService;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingVersionEvolution;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersionEvolution;
import org.valmerel.model.source.SourceVersionSet;

/**
 * Holds no state of its own besides what AbstractManagerService provides. Each method forwards its
 * arguments unchanged to valmerelService and returns the result, or lets the exception through. Null,
 * empty or out-of-range input therefore behaves exactly as ValmerelService handles it.
 */
public final class EvolutionStatisticsManagerServiceImpl extends AbstractManagerService implements EvolutionStatisticsManager {

	/** default id for serialization */
	private static final long serialVersionUID = 2567608246625088839L;

	/**
	 * Every method relies on the inherited valmerelService field. This constructor only hands the
	 * service to the superclass.
	 */
	public EvolutionStatisticsManagerServiceImpl(ValmerelService valmerelService) {
		super(valmerelService);
	}

	@Override
	public Map<Integer, Integer> getLDSVersionStats(String name, String type,
			int stats) throws ValmerelException, RemoteException {
		return this.valmerelService.getLDSVersionStats(name, type, stats);
	}
	
	@Override
	public void storeLDSVersionStats(String name, String type)
			throws ValmerelException, RemoteException {
		this.valmerelService.storeLDSVersionStats(name, type);
	}
	
	@Override
	public void storeEvolutionStats(String name, String type)
			throws ValmerelException, RemoteException {
		this.valmerelService.storeEvolutionStats(name, type);
	}

	@Override
	public float getAverageEvolutionStats(String name, String type, int stats, int samples, Calendar from, Calendar until) 
			throws ValmerelException, RemoteException {
		// The six arguments must keep this order: from and until are both Calendar, and stats and
		// samples are both int, so swapping either pair would still compile but pass the wrong
		// value.
		return this.valmerelService.getAverageEvolutionStats(name, type, stats, samples, from, until);
	}

	@Override
	public Map<Integer, Integer> getAllEvolutionStats(SourceVersionSet set,
			int statsType) throws ValmerelException, RemoteException {
		return this.valmerelService.getAllEvolutionStats(set, statsType);
	}

	@Override
	public Map<Integer, Integer> getAllEvolutionStats(String name, String type, int statsType, Calendar beginDate, Calendar endDate) throws ValmerelException, RemoteException {
		// Shares its name with the SourceVersionSet form; Java picks between the service overloads
		// by argument count and types, here the five-argument one.
		return this.valmerelService.getAllEvolutionStats(name, type, statsType, beginDate, endDate);
	}
	
	@Override
	public Map<String, List<String>> getObsoleteMapping(List<String> accList)
			throws ValmerelException, RemoteException {
		return this.valmerelService.getObsoleteMapping(accList);
	}	

	/**
	 * Takes no arguments. The outcome reaches the caller only through the boolean and any
	 * exception that valmerelService gives back.
	 */
	@Override 
	public boolean storeSourceVersionEvolution() throws ValmerelException, RemoteException{
		return this.valmerelService.storeSourceVersionEvolution();
	}

	@Override
	public boolean storeMappingVersionEvolution() throws ValmerelException, RemoteException {
		return this.valmerelService.storeMappingVersionEvolution();
	}

	@Override
	public List<SourceVersionEvolution> getSourceVersionEvolutionList(
			Source source) throws ValmerelException, RemoteException {
		return  this.valmerelService.getSourceVersionEvolutionList(source);
	}
	
	@Override
	public Map<Map<Integer, Integer>, Float> getAllEvolutionStatsWithAvgData(SourceVersionSet set, int statsType, int samples)
			throws ValmerelException, RemoteException {
		// The set, the statistics type and the sample count reach the service in that order;
		// statsType and samples are both int, so only their position keeps them apart.
		return this.valmerelService.getAllEvolutionStatsWithAvgData(set, statsType, samples);
	}

	@Override
	public List<MappingVersionEvolution> getMappingVersionEvolutionList(Mapping mapping) 
			throws ValmerelException, RemoteException {
		return this.valmerelService.getMappingVersionEvolutionList(mapping);
	}
	
	@Override
	public List<MappingVersionEvolution> getMappingVersionEvolutionListWithAvgData(
			Mapping mapping, int samples) throws ValmerelException, RemoteException {
		return this.valmerelService.getMappingVersionEvolutionListWithAvgData(mapping, samples);
	}
	
	/**
	 * The parameter is named mvSet while the interface calls it mappingVersionSet; Java matches
	 * overrides by parameter types alone, so the name difference has no effect.
	 */
	@Override
	public List<MappingVersionEvolution> getPartOfMappingVersionEvolutionListWithAvgData(
			MappingVersionSet mvSet, int samples) throws ValmerelException,
			RemoteException {
		return this.valmerelService.getPartOfMappingVersionEvolutionListWithAvgData(mvSet, samples);
	}
}
