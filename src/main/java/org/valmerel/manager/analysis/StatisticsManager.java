package org.valmerel.manager.analysis;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.model.analysis.FrequencyStatisticsFloat;
import org.valmerel.model.analysis.FrequencyStatisticsInteger;
import org.valmerel.model.mapping.MappingStatisticsSet;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceStatisticsSet;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.model.source.SourceVersionStatisticsSet;

/**
 * Interface definition of the service entry to various functionalities for analyzing source
 * and mapping statistics. 
 */
public interface StatisticsManager extends Serializable, Remote {

	/**
	 * Store statistics per source
	 * @return <b>true</b> if statistics were inserted, otherwise <b>false</b>
	 * @throws ValmerelException 
	 * @throws RemoteException 
	 */
	boolean storeSourceStatistics() throws ValmerelException, RemoteException;
	
	/**
	 * Returns statistics per source
	 * @return {@link SourceStatisticsSet}
	 * @throws ValmerelException 
	 * @throws RemoteException 
	 */
	SourceStatisticsSet getSourceStatisticsSet() throws ValmerelException, RemoteException;
	
	/**
	 * Store statistics per source version
	 * @return <b>true</b> if statistics were inserted, otherwise <b>false</b>
	 * @throws ValmerelException 
	 * @throws RemoteException 
	 */
	boolean storeSourceVersionStatistics() throws ValmerelException, RemoteException;
	
	/**
	 * Returns statistics for all source versions
	 * @return {@link SourceVersionStatisticsSet}
	 * @throws ValmerelException 
	 * @throws RemoteException 
	 */
	SourceVersionStatisticsSet getSourceVersionStatisticsSet() throws ValmerelException, RemoteException;
	
	/**
	 * Returns statistics for all source versions belong to the given source
	 * @param source
	 * @return {@link SourceVersionStatisticsSet}
	 * @throws ValmerelException 
	 * @throws RemoteException 
	 */
	SourceVersionStatisticsSet getSourceVersionStatisticsSet(Source source) throws ValmerelException, RemoteException;
	
	/**
	 * Returns statistics for the source versions of the given source version set
	 * @param sourceVersionSet
	 * @return {@link SourceVersionStatisticsSet}
	 * @throws ValmerelException 
	 * @throws RemoteException 
	 */
	SourceVersionStatisticsSet getSourceVersionStatisticsSet(SourceVersionSet sourceVersionSet) throws ValmerelException, RemoteException;
	
	/**
	 * Store statistics per mapping
	 * @return <b>true</b> if statistics were inserted, otherwise <b>false</b>
	 * @throws ValmerelException 
	 * @throws RemoteException 
	 */
	boolean storeMappingStatistics() throws ValmerelException, RemoteException;

	/**
	 * Returns statistics per mapping
	 * @return {@link MappingStatisticsSet}
	 * @throws ValmerelException 
	 * @throws RemoteException 
	 */
	MappingStatisticsSet getMappingStatisticsSet() throws ValmerelException, RemoteException;
	
	/**
	 * Returns the frequency statistics for confidence values of the correspondences within the mapping version 
	 * @param mappingVersion
	 * @return List of {@link FrequencyStatisticsFloat}
	 * @throws ValmerelException 
	 * @throws RemoteException 
	 */
	List<FrequencyStatisticsFloat> getConfidenceFrequencies(MappingVersion mappingVersion) 
		throws ValmerelException, RemoteException;
	
	/**
	 * Returns the frequency statistics for support/evidence values of the correspondences within the mapping version
	 * @param mappingVersion
	 * @return List of {@link FrequencyStatisticsInteger}
	 * @throws ValmerelException 
	 * @throws RemoteException 
	 */
	List<FrequencyStatisticsInteger> getSupportFrequencies(MappingVersion mappingVersion) 
		throws ValmerelException, RemoteException;
	
	/**
	 * Returns the frequency statistics for the cardinality of objects on the domain side in order to 
	 * see one-to-one, one-to-many or many-to-many relationships within the mapping version
	 * @param mappingVersion
	 * @return List of {@link FrequencyStatisticsInteger}
	 * @throws ValmerelException 
	 * @throws RemoteException 
	 */
	List<FrequencyStatisticsInteger> getDomainObjectFrequencies(MappingVersion mappingVersion) 
		throws ValmerelException, RemoteException;
	
	/**
	 * Returns the frequency statistics for the cardinality of objects on the range side in order to
	 * see one-to-one, one-to-many or many-to-many relationships within the mapping version
	 * @param mappingVersion
	 * @return List of {@link FrequencyStatisticsInteger}
	 * @throws ValmerelException 
	 * @throws RemoteException 
	 */
	List<FrequencyStatisticsInteger> getRangeObjectFrequencies(MappingVersion mappingVersion) 
		throws ValmerelException, RemoteException;
}
