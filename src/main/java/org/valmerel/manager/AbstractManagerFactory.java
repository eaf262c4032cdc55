/*
 * Builds manager objects on demand and caches one instance of each type per factory object. Each
 * public getter checks its field, calls the matching protected abstract init method only while the
 * field is null, stores the result and returns it, so later calls on the same factory get the same
 * object. Subclasses choose which implementation class each init method creates, while the getters
 * and the caching stay here. Calling shutdown drops cached references, so the next getter call for
 * a cleared field builds a fresh instance through init. A RemoteException thrown by an init method
 * passes straight out of the getter and leaves the field null, so a later call tries again.
 */
package org.valmerel.manager;

import java.rmi.RemoteException;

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

public abstract class AbstractManagerFactory {
	
	/**
	 * Cache fields, one per manager type; null means not built yet or dropped by shutdown, and
	 * each is written only by its own getter or by shutdown.
	 */
	private SourceManager sourceManager 							= null;
	private MappingManager mappingManager 							= null;
	private MappingOperationManager mappingOperationManager			= null;
	private SourceEvolutionManager sourceEvolutionManager			= null;
	private MappingObjectEvolutionManager mappingObjectEvolutionManager	= null;
	private MappingCorrespondenceEvolutionManager mappingCorrespondenceEvolutionManager = null;
	private EvolutionStatisticsManager evolutionStatisticsManager	= null;
	private StatisticsManager statisticsManager						= null;
	private MatchManager matchManager								= null;
	private WorkManager workManager									= null;
	private StabilityManager stabilityManager 						= null;
	private DistributedMatchManager distributedMatchManager         = null;

	/**
	 * Protected so only subclasses can create a factory; it builds no managers itself, and all
	 * creation waits for the first getter call.
	 */
	protected AbstractManagerFactory() {
	}

	/**
	 * Sets cached fields to null without calling anything on the old managers; holders of earlier
	 * references keep using those objects, while the next getter call for a cleared field creates
	 * a new one through its init method.
	 */
	public void shutdown() throws RemoteException {
		sourceManager 							= null;
		mappingManager 							= null;
		mappingOperationManager					= null;
		sourceEvolutionManager					= null;
		mappingObjectEvolutionManager			= null;
		mappingCorrespondenceEvolutionManager	= null;
		evolutionStatisticsManager				= null;
		matchManager							= null;
		workManager								= null;
		stabilityManager						= null;
	}

	/**
	 * Lazy pattern shared by every getter below: the first call, with sourceManager null, calls
	 * initSourceManager() and caches the result; a second call finds the field set and returns
	 * that same object without calling init. If init returns null, the field stays null and init
	 * runs again on the next call.
	 */
	public SourceManager getSourceManager() throws RemoteException {
		
		if ( sourceManager == null ) {
			sourceManager = initSourceManager();
		}
		return sourceManager;
	}

	public MappingManager getMappingManager() throws RemoteException {
		
		if ( mappingManager == null ) {
			mappingManager = initMappingManager();
		}
		return mappingManager;
	}
	
	public MappingOperationManager getMappingOperationManager() throws RemoteException {
		
		
		if ( mappingOperationManager == null ) {
			mappingOperationManager = initMappingOperationManager();
		}
		return mappingOperationManager;
	}
	
	
	public SourceEvolutionManager getSourceEvolutionManager() throws RemoteException {
		
		if ( sourceEvolutionManager == null ) {
			sourceEvolutionManager = initSourceEvolutionManager();
		}
		return sourceEvolutionManager;
	}
	
	public MappingObjectEvolutionManager getMappingObjectEvolutionManager() throws RemoteException {
		
		if ( mappingObjectEvolutionManager == null ) {
			mappingObjectEvolutionManager = initMappingObjectEvolutionManager();
		}
		return mappingObjectEvolutionManager;
	}
	
	public MappingCorrespondenceEvolutionManager getMappingCorrespondenceEvolutionManager() throws RemoteException {
			
		if ( mappingCorrespondenceEvolutionManager == null ) {
			mappingCorrespondenceEvolutionManager = initMappingCorrespondenceEvolutionManager();
		}
		return mappingCorrespondenceEvolutionManager;
	}
	
	public EvolutionStatisticsManager getEvolutionStatisticsManager() throws RemoteException {
		
		if ( evolutionStatisticsManager == null ) {
			evolutionStatisticsManager = initEvolutionStatisticsManager();
		}
		return evolutionStatisticsManager;
	}
	
	public StatisticsManager getStatisticsManager() throws RemoteException
	{
		if ( statisticsManager == null ) {
			statisticsManager = initStatisticsManager();
		}
		return statisticsManager;
	}

	public MatchManager getMatchManager() throws RemoteException {
		
		if ( matchManager == null ) {
			matchManager = initMatchManager();
		}
		return matchManager;
	}
	
	
	public DistributedMatchManager getDistributedMatchManager() throws RemoteException {
		
		if ( distributedMatchManager == null ) {
			distributedMatchManager = initDistributedMatchManager();
		}
		return distributedMatchManager;
	}
	public WorkManager getWorkManager() throws RemoteException {
		
		
		if ( workManager == null ) {
			workManager = initWorkManager();
		}
		return workManager;
	}
	
	
	public StabilityManager getStabilityManager() throws RemoteException {
		
		
		if ( stabilityManager == null ) {
			stabilityManager = initStabilityManager();
		}
		return stabilityManager;
	}

	
	/**
	 * The getters call each init method when their field is null, so normally once, and again
	 * after shutdown clears the field or after an earlier call returned null or threw.
	 */
	protected abstract SourceManager initSourceManager() throws RemoteException;

	protected abstract MappingManager initMappingManager() throws RemoteException;

	protected abstract MappingOperationManager initMappingOperationManager() throws RemoteException;

	protected abstract SourceEvolutionManager initSourceEvolutionManager() throws RemoteException;

	protected abstract MappingObjectEvolutionManager initMappingObjectEvolutionManager() throws RemoteException;

	protected abstract MappingCorrespondenceEvolutionManager initMappingCorrespondenceEvolutionManager() throws RemoteException;

	protected abstract EvolutionStatisticsManager initEvolutionStatisticsManager() throws RemoteException;

	protected abstract StatisticsManager initStatisticsManager() throws RemoteException;
	
	protected abstract MatchManager initMatchManager() throws RemoteException;

	protected abstract DistributedMatchManager initDistributedMatchManager() throws RemoteException;
	
	protected abstract WorkManager initWorkManager() throws RemoteException;
	
	protected abstract StabilityManager initStabilityManager() throws RemoteException;

}
