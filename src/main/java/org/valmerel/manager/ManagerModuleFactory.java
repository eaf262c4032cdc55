/*
 * Supplies the process-wide factory whose init methods create the ModuleImpl variant of each
 * manager, built without arguments. getInstance creates the single instance lazily with
 * double-checked locking, and the inherited getters then cache one manager of each type inside it.
 * stop drops the static reference, so the next getInstance call makes a new factory with empty
 * caches, while callers that kept the old factory keep its managers.
 */
package org.valmerel.manager;

import java.rmi.RemoteException;

import org.valmerel.manager.analysis.EvolutionStatisticsManager;
import org.valmerel.manager.analysis.EvolutionStatisticsManagerModuleImpl;
import org.valmerel.manager.analysis.MappingCorrespondenceEvolutionManager;
import org.valmerel.manager.analysis.MappingCorrespondenceEvolutionManagerModuleImpl;
import org.valmerel.manager.analysis.MappingObjectEvolutionManager;
import org.valmerel.manager.analysis.MappingObjectEvolutionManagerModuleImpl;
import org.valmerel.manager.analysis.SourceEvolutionManager;
import org.valmerel.manager.analysis.SourceEvolutionManagerModuleImpl;
import org.valmerel.manager.analysis.StatisticsManager;
import org.valmerel.manager.analysis.StatisticsManagerModuleImpl;
import org.valmerel.manager.distributedmatching.DistributedMatchManager;
import org.valmerel.manager.distributedmatching.DistributedMatchManagerModuleImpl;
import org.valmerel.manager.mapping.MappingManager;
import org.valmerel.manager.mapping.MappingManagerModuleImpl;
import org.valmerel.manager.mapping.MappingOperationManager;
import org.valmerel.manager.mapping.MappingOperationManagerModuleImpl;
import org.valmerel.manager.mapping.MatchManager;
import org.valmerel.manager.mapping.MatchManagerModuleImpl;
import org.valmerel.manager.source.SourceManager;
import org.valmerel.manager.source.SourceManagerModuleImpl;
import org.valmerel.manager.stability.StabilityManager;
import org.valmerel.manager.stability.StabilityManagerModuleImpl;
import org.valmerel.manager.work.WorkManager;
import org.valmerel.manager.work.WorkManagerModuleImpl;

public final class ManagerModuleFactory extends AbstractManagerFactory {

	/**
	 * Volatile so a thread that reads a non-null singleton outside the lock also sees the fully
	 * constructed object, which the unlocked first check in getInstance relies on.
	 */
	private static volatile ManagerModuleFactory singleton = null;

	public static ManagerModuleFactory getInstance() 
	{
		// if singleton not defined, synchronize over the whole class
		if (singleton == null) 
		{ 
			// Only callers that find null enter the lock; the second check inside stops two
			// threads that both passed the first check from each creating a factory.
			synchronized (ManagerModuleFactory.class) 
			{
				// then check again if singleton still not instantiated
				if (singleton == null) {
					singleton = new ManagerModuleFactory();
				}
			}
		}
		return singleton;
	}

	// undoes the singleton generation
	public static void stop() 
	{
		// Does not call shutdown on the current factory; its cached managers stay reachable
		// through any reference already handed out, and the next getInstance builds a separate
		// factory.
		singleton = null;
	}
	
	/**
	 * Private so instances come only from getInstance.
	 */
	private ManagerModuleFactory() {
		// needed for singleton
	}
	/**
	 * Each override below returns a new ModuleImpl built without arguments; the base class getters
	 * decide when these run and cache the result.
	 */
	@Override
	protected SourceManager initSourceManager() throws RemoteException {
		return new SourceManagerModuleImpl();
	}

	@Override
	protected MappingManager initMappingManager() throws RemoteException {
		return new MappingManagerModuleImpl();
	}

	@Override
	protected MappingOperationManager initMappingOperationManager() throws RemoteException {
		return new MappingOperationManagerModuleImpl();
	}

	@Override
	protected SourceEvolutionManager initSourceEvolutionManager() throws RemoteException {
		return new SourceEvolutionManagerModuleImpl();
	}

	@Override
	protected MappingObjectEvolutionManager initMappingObjectEvolutionManager() throws RemoteException {
		return new MappingObjectEvolutionManagerModuleImpl();
	}

	@Override
	protected MappingCorrespondenceEvolutionManager initMappingCorrespondenceEvolutionManager() throws RemoteException {
		return new MappingCorrespondenceEvolutionManagerModuleImpl();
	}

	@Override
	protected EvolutionStatisticsManager initEvolutionStatisticsManager() throws RemoteException
	{
		return new EvolutionStatisticsManagerModuleImpl();
	}

	@Override
	protected StatisticsManager initStatisticsManager() throws RemoteException
	{
		return new StatisticsManagerModuleImpl();
	}
	
	@Override
	protected MatchManager initMatchManager() throws RemoteException 
	{
		return new MatchManagerModuleImpl();
	}

	@Override
	protected WorkManager initWorkManager() throws RemoteException
	{
		return new WorkManagerModuleImpl();
	}

	@Override
	protected StabilityManager initStabilityManager() throws RemoteException 
	{
		return new StabilityManagerModuleImpl();
	}

	@Override
	protected DistributedMatchManager initDistributedMatchManager() throws RemoteException
	{
		return new DistributedMatchManagerModuleImpl();
	}
}
