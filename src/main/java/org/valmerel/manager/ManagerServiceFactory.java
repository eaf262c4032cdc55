/*
 * Creates the ServiceImpl variant of each manager, passing every one the ValmerelService given to
 * the constructor. Unlike the module factory it is not a singleton: each instance keeps its own
 * cache through the inherited getters, so two factories built with the same service still hand out
 * separate manager objects.
 */
package org.valmerel.manager;

import java.rmi.RemoteException;

import org.valmerel.ValmerelService;
import org.valmerel.manager.analysis.EvolutionStatisticsManager;
import org.valmerel.manager.analysis.EvolutionStatisticsManagerServiceImpl;
import org.valmerel.manager.analysis.MappingCorrespondenceEvolutionManager;
import org.valmerel.manager.analysis.MappingCorrespondenceEvolutionManagerServiceImpl;
import org.valmerel.manager.analysis.MappingObjectEvolutionManager;
import org.valmerel.manager.analysis.MappingObjectEvolutionManagerServiceImpl;
import org.valmerel.manager.analysis.SourceEvolutionManager;
import org.valmerel.manager.analysis.SourceEvolutionManagerServiceImpl;
import org.valmerel.manager.analysis.StatisticsManager;
import org.valmerel.manager.analysis.StatisticsManagerServiceImpl;
import org.valmerel.manager.distributedmatching.DistributedMatchManager;
import org.valmerel.manager.distributedmatching.DistributedMatchManagerServiceImpl;
import org.valmerel.manager.mapping.MappingManager;
import org.valmerel.manager.mapping.MappingManagerServiceImpl;
import org.valmerel.manager.mapping.MappingOperationManager;
import org.valmerel.manager.mapping.MappingOperationManagerServiceImpl;
import org.valmerel.manager.mapping.MatchManager;
import org.valmerel.manager.mapping.MatchManagerServiceImpl;
import org.valmerel.manager.source.SourceManager;
import org.valmerel.manager.source.SourceManagerServiceImpl;
import org.valmerel.manager.stability.StabilityManager;
import org.valmerel.manager.stability.StabilityManagerServiceImpl;
import org.valmerel.manager.work.WorkManager;
import org.valmerel.manager.work.WorkManagerServiceImpl;

public final class ManagerServiceFactory extends AbstractManagerFactory {
	
	/**
	 * Shared by every manager this factory builds; it is assigned once in the constructor and
	 * passed to each ServiceImpl, so all of them work against the same service object.
	 */
	private ValmerelService valmerelService;
	
	/**
	 * The service is only stored here; it reaches the managers when a getter first calls the
	 * matching init method.
	 */
	public ManagerServiceFactory(ValmerelService valmerelService) {
		this.valmerelService = valmerelService;
	}

	/**
	 * Each init override below wraps the stored service in a new ServiceImpl; the base getters
	 * cache that result.
	 */
	@Override
	protected EvolutionStatisticsManager initEvolutionStatisticsManager() 
		throws RemoteException
	{
		return new EvolutionStatisticsManagerServiceImpl(valmerelService);
	}

	
	
	
	/**
	 * Declared public, so it can be called directly; such a call creates another
	 * StatisticsManagerServiceImpl each time instead of returning the one cached by
	 * getStatisticsManager.
	 */
	@Override
	public StatisticsManager initStatisticsManager() 
		throws RemoteException
	{
		return new StatisticsManagerServiceImpl(valmerelService);
	}

	@Override
	protected MappingCorrespondenceEvolutionManager initMappingCorrespondenceEvolutionManager()	
		throws RemoteException
	{
		return new MappingCorrespondenceEvolutionManagerServiceImpl(valmerelService);
	}

	@Override
	protected MappingManager initMappingManager() 
		throws RemoteException 
	{
		return new MappingManagerServiceImpl(valmerelService);
	}

	/**
	 * Declares no RemoteException, which an override may drop; callers going through
	 * getMappingOperationManager still see the base signature that throws it.
	 */
	@Override
	protected MappingOperationManager initMappingOperationManager() {
		return new MappingOperationManagerServiceImpl(valmerelService);
	}

	@Override
	protected MappingObjectEvolutionManager initMappingObjectEvolutionManager()
		throws RemoteException
	{
		return new MappingObjectEvolutionManagerServiceImpl(valmerelService);
	}

	@Override
	protected MatchManager initMatchManager()
		throws RemoteException
	{
		return new MatchManagerServiceImpl(valmerelService);
	}

	@Override
	protected SourceEvolutionManager initSourceEvolutionManager() 
		throws RemoteException 
	{
		return new SourceEvolutionManagerServiceImpl(valmerelService);
	}

	@Override
	protected SourceManager initSourceManager() 
		throws RemoteException
	{
		return new SourceManagerServiceImpl(valmerelService);
	}
	
	@Override
	protected WorkManager initWorkManager()
			throws RemoteException {
		return new WorkManagerServiceImpl(valmerelService);
	}
	
	@Override
	protected StabilityManager initStabilityManager()
			throws RemoteException {
		return new StabilityManagerServiceImpl(valmerelService);
	}

	@Override
	protected DistributedMatchManager initDistributedMatchManager() 
			throws RemoteException
	{
		return new DistributedMatchManagerServiceImpl(valmerelService);
	}
}
