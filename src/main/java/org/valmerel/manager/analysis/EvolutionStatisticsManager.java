/*
 * Declares the remote contract for evolution statistics over sources and mappings. It covers
 * reading and storing statistics selected by name and type, averaging them across a date window,
 * listing them for a version set or a date range, and finding obsolete mappings for a list of
 * strings. It also stores and lists version evolutions. Because it extends Remote, every argument
 * and result passes through RMI, so the types used here must be serializable for calls from
 * another JVM to work.
 */
package org.valmerel.manager.analysis;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingVersionEvolution;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersionEvolution;
import org.valmerel.model.source.SourceVersionSet;

/**
 * Remote interface for evolution statistics. Every method declares RemoteException, as Java RMI
 * requires of a Remote interface, so callers must handle it as well as ValmerelException.
 */
public interface EvolutionStatisticsManager extends Serializable, Remote {
	
	public Map<Integer, Integer> getLDSVersionStats(String name, String type, int stats) throws ValmerelException, RemoteException;
	public void storeLDSVersionStats(String name, String type) throws ValmerelException, RemoteException;
	public void storeEvolutionStats(String name, String type) throws ValmerelException, RemoteException;
	/**
	 * Unlike the map-returning readers, this yields one float, for the given sample count and the
	 * window between from and until.
	 */
	public float getAverageEvolutionStats(String name, String type, int stats, int samples, Calendar from, Calendar until) throws ValmerelException, RemoteException;
	public Map<Integer, Integer> getAllEvolutionStats(SourceVersionSet set, int statsType) throws ValmerelException, RemoteException;
	/**
	 * This overload selects by name and type and bounds the data with beginDate and endDate
	 * instead of taking a SourceVersionSet.
	 */
	public Map<Integer, Integer> getAllEvolutionStats(String name, String type, int statsType, Calendar beginDate, Calendar endDate) throws ValmerelException, RemoteException;
	public Map<String, List<String>> getObsoleteMapping(List<String> accList) throws ValmerelException, RemoteException;

	// methods for persisting and retrieving version evolutions
	public boolean storeMappingVersionEvolution() throws ValmerelException, RemoteException;
	/**
	 * Neither store method takes an argument, so the implementation alone decides what is stored;
	 * the boolean is the only result besides an exception.
	 */
	public boolean storeSourceVersionEvolution() throws ValmerelException, RemoteException;
	public List<SourceVersionEvolution> getSourceVersionEvolutionList(Source source) throws ValmerelException, RemoteException;
	/**
	 * The result is keyed by a whole Map, so a lookup needs a map equal to the key by Map.equals;
	 * iterating the entries pairs each statistics map with its float without rebuilding a key.
	 */
	public Map<Map<Integer, Integer>, Float> getAllEvolutionStatsWithAvgData(SourceVersionSet set, int statsType, int samples) throws ValmerelException, RemoteException;
	public List<MappingVersionEvolution> getMappingVersionEvolutionList(Mapping mapping) throws ValmerelException, RemoteException;
	public List<MappingVersionEvolution> getMappingVersionEvolutionListWithAvgData(Mapping mapping, int samples) throws ValmerelException, RemoteException;
	/**
	 * Takes a MappingVersionSet instead of a whole Mapping, with the same samples argument as
	 * getMappingVersionEvolutionListWithAvgData.
	 */
	public List<MappingVersionEvolution> getPartOfMappingVersionEvolutionListWithAvgData(MappingVersionSet mappingVersionSet, int samples) throws ValmerelException, RemoteException;	
}
