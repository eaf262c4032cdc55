package org.valmerel;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.manager.analysis.EvolutionStatisticsManager;
import org.valmerel.manager.analysis.MappingCorrespondenceEvolutionManager;
import org.valmerel.manager.analysis.MappingObjectEvolutionManager;
import org.valmerel.manager.analysis.SourceEvolutionManager;
import org.valmerel.manager.analysis.StatisticsManager;
import org.valmerel.manager.distributedmatching.DistributedMatchManager;
import org.valmerel.manager.mapping.MappingManager;
import org.valmerel.manager.mapping.MappingOperationManager;
import org.valmerel.manager.mapping.MatchManager;
import org.valmerel.manager.source.SourceManager;
import org.valmerel.manager.stability.StabilityManager;
import org.valmerel.manager.work.WorkManager;

/**
 * Remote interface. Every method declares RemoteException, as RMI requires, so implementations can
 * be called from another JVM.
 */
public interface ValmerelManager extends Remote {
	
	/**
	 * Returns service for managing source information.
	 * 
	 * @return {@link SourceManager}
	 * @throws RemoteException
	 * @throws ValmerelException
	 */
	public abstract SourceManager getSourceManager() 
			throws RemoteException, ValmerelException;	
	
	/**
	 * Returns service for managing mapping information.
	 * 
	 * @return {@link MappingManager}
	 * @throws RemoteException
	 * @throws ValmerelException
	 */
	public abstract MappingManager getMappingManager() 
			throws RemoteException, ValmerelException;

	/**
	 * Returns service for additional mapping operations such as 
	 * mapping combination and merging.
	 * 
	 * @return {@link MappingOperationManager}
	 * @throws RemoteException
	 * @throws ValmerelException
	 */
	public abstract MappingOperationManager getMappingOperationManager() 
			throws RemoteException, ValmerelException;

	/**
	 * Returns service for managing matching tasks.
	 * 
	 * @return {@link MatchManager}
	 * @throws RemoteException
	 * @throws ValmerelException
	 */
	public abstract MatchManager getMatchManager()
			throws RemoteException, ValmerelException;
	
	/**
	 * Returns service for managing tasks.
	 * 
	 * @return {@link WorkManager}
	 * @throws RemoteException
	 * @throws ValmerelException
	 */
	public abstract WorkManager getWorkManager() 
			throws RemoteException, ValmerelException;	
	
	/**
	 * Returns service for managing the evolution analysis of a source's object.
	 * 
	 * @return {@link SourceEvolutionManager}
	 * @throws RemoteException
	 * @throws ValmerelException
	 */
	public abstract SourceEvolutionManager getSourceEvolutionManager() 
			throws RemoteException, ValmerelException;
	
	/**
	 * Returns service for managing the evolution analysis of a mapping's object.
	 * 
	 * @return {@link MappingObjectEvolutionManager}
	 * @throws RemoteException
	 * @throws ValmerelException
	 */
	public abstract MappingObjectEvolutionManager getMappingObjectEvolutionManager() 
			throws RemoteException, ValmerelException;
	
	/**
	 * Returns service for managing the evolution analysis of a mapping's correspondences.
	 * 
	 * @return {@link MappingCorrespondenceEvolutionManager}
	 * @throws RemoteException
	 * @throws ValmerelException
	 */
	public abstract MappingCorrespondenceEvolutionManager getMappingCorrespondenceEvolutionManager() 
			throws RemoteException, ValmerelException;
	
	/**
	 * Returns service for managing advanced (statistics) information of 
	 * several analysis metrics on top of an evolution analysis.
	 * 
	 * @return {@link EvolutionStatisticsManager}
	 * @throws RemoteException
	 * @throws ValmerelException
	 */
	public abstract EvolutionStatisticsManager getEvolutionStatisticsManager()
			throws RemoteException, ValmerelException;
	
	/**
	 * Returns service for managing (statistic) information about 
	 * the overlap and stability of sources.
	 * 
	 * @return {@link StatisticsManager}
	 * @throws RemoteException
	 * @throws ValmerelException
	 */
	public abstract StatisticsManager getStatisticsManager()
			throws RemoteException, ValmerelException;
	
	/**
	 * Returns service for managing mapping stability features.
	 * 
	 * @return {@link StabilityManager}
	 * @throws RemoteException
	 * @throws ValmerelException
	 */
	public abstract StabilityManager getStabilityManager()
			throws RemoteException, ValmerelException;
	
	/**
	 * Returns the service for distributed matching.
	 */
	public abstract DistributedMatchManager getDistributedMatchManager() 
			throws RemoteException, ValmerelException;
}
