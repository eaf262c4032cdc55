/*
 * Handles the system's lifecycle and its service lookup. Each initialize variant sets up the data
 * store, either from the repository section of an INI file or from four JDBC values, and only then
 * sets the isInitialized flag. Every repository operation and manager getter checks that flag
 * through checkInitialization before it delegates. The getters return managers held by the
 * ManagerModuleFactory singleton, so this class keeps no manager state of its own. shutdown stops
 * each subsystem in turn and clears the flag, and after that the getters fail until an initialize
 * variant runs again.
 */
package org.valmerel;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Properties;

import org.valmerel.api.APIFactory;
import org.valmerel.api.cache.CacheManager;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.io.PropertyIniReader;
import org.valmerel.manager.ManagerModuleFactory;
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
import org.valmerel.util.SystemPropertyPool;
import org.valmerel.util.sysinit.DataStoreFinalizerFactory;
import org.valmerel.util.sysinit.DataStoreInitializerFactory;

public class ValmerelImpl implements Valmerel {
	
	private static final long serialVersionUID = -5574650524998148620L;
	
	/**
	 * Path handed to PropertyIniReader when initialize is called with no arguments.
	 */
	private static final String CONFIG_FILE_NAME_LOCATION = "valmerel-conf.ini";
	
	public ValmerelImpl() {
	}

	@Override
	public synchronized void initialize() 
			throws ValmerelException, RemoteException {
		initialize(CONFIG_FILE_NAME_LOCATION);
	}

	/**
	 * Forwards unchanged to the four-argument initialize, so the repository properties are built
	 * from the arguments and no configuration file is read.
	 */
	public synchronized void initializeUsingParameters(String driver, String dbUrl, String dbUser, String pw) throws RemoteException, ValmerelException {
		initialize(driver, dbUrl, dbUser, pw);
	}
	
	@Override
	public synchronized void initializeStandalone() 
			throws ValmerelException, RemoteException {
		// Marks the instance ready without running any data store initializer. From then on
		// checkInitialization passes even though this call set up no repository connection.
		this.isInitialized = true;
		System.out.println("VALMEREL startup complete!");
	}
	
	@Override
	public synchronized void initialize(String confFileNameLoc) 
			throws ValmerelException, RemoteException {
		try {
			PropertyIniReader iniReader = new PropertyIniReader(confFileNameLoc);
			/*
			 *  *** repository initialization ***
			 */
			Properties repositoryProps = iniReader.getSection("repository");
			// Only the repository section is read. The flag is set only after initialize()
			// returns, so an exception thrown there leaves the instance uninitialized.
			DataStoreInitializerFactory.getInitializer(repositoryProps).initialize();
			
			isInitialized = true;
			System.out.println("VALMEREL startup complete!");
		}
		catch (IOException e) {
			// A failure to read the configuration surfaces as ValmerelException carrying only the
			// message text.
			throw new ValmerelException(e.getMessage());
		}		
	}
	
	public synchronized void initialize(String driver, String dbUrl, String dbUser, String pw) 
			throws ValmerelException, RemoteException {
			/*
			 *  *** repository initialization ***
			 */
			Properties repositoryProps = new Properties();
			// Builds the repository properties in memory under the keys JDBC-Driver, URL, User and
			// Password and hands them to the same initializer factory the file-based variant uses.
			// A null argument makes Properties.put throw NullPointerException before any
			// initializer runs.
			repositoryProps.put("JDBC-Driver", driver);
			repositoryProps.put("URL", dbUrl);
			repositoryProps.put("User", dbUser);
			repositoryProps.put("Password", pw);			
			DataStoreInitializerFactory.getInitializer(repositoryProps).initialize();
			
			isInitialized = true;
			System.out.println("VALMEREL startup complete!");
		}
	
	@Override
	public synchronized void shutdown() 
			throws ValmerelException, RemoteException {
		// Runs in a fixed order: cache, API factory, data store finalizer, manager factory,
		// property pool. Most of them get an instance shutdown followed by a static stop. If any
		// step throws, the later steps are skipped and isInitialized stays true.
		CacheManager.getInstance().shutdown();
		CacheManager.stop();		
		APIFactory.getInstance().shutdown();
		APIFactory.stop();
		DataStoreFinalizerFactory.getFinalizer().stop();
		ManagerModuleFactory.getInstance().shutdown();
		ManagerModuleFactory.stop();
		SystemPropertyPool.getInstance().shutdown();
		SystemPropertyPool.stop();				
		isInitialized = false;		
		System.out.println("VALMEREL shutdown complete!");		
	}
	
	/**
	 * Not synchronized. It is the only check checkInitialization uses, so it gates every
	 * repository operation and getter.
	 */
	public boolean isInitialized() 
			throws ValmerelException, RemoteException {
		return isInitialized;
	}
	
	public synchronized void installRepository() 
			throws ValmerelException, RemoteException {
		checkInitialization();
		// Only the flag is checked, so after initializeStandalone this call still goes on to the
		// repository API.
		APIFactory.getInstance().getRepositoryAPI().createSchema();
	}
	
	public synchronized void deinstallRepository() 
			throws ValmerelException, RemoteException {
		checkInitialization();		
		APIFactory.getInstance().getRepositoryAPI().dropSchema();
	}
	
	/**
	 * Like the getters below, this fails with ValmerelException until an initialize variant has run.
	 */
	public SourceManager getSourceManager() 
			throws RemoteException, ValmerelException {
		checkInitialization();
		return ManagerModuleFactory.getInstance().getSourceManager();
	}

	public MappingManager getMappingManager() 
			throws RemoteException, ValmerelException {
		checkInitialization();
		return ManagerModuleFactory.getInstance().getMappingManager();
	}	

	public MappingOperationManager getMappingOperationManager() 
			throws RemoteException, ValmerelException {
		checkInitialization();
		return ManagerModuleFactory.getInstance().getMappingOperationManager();
	}

	public SourceEvolutionManager getSourceEvolutionManager() 
			throws RemoteException, ValmerelException {
		checkInitialization();
		return ManagerModuleFactory.getInstance().getSourceEvolutionManager();
	}

	public MappingObjectEvolutionManager getMappingObjectEvolutionManager() 
			throws RemoteException, ValmerelException {
		checkInitialization();
		return ManagerModuleFactory.getInstance().getMappingObjectEvolutionManager();
	}

	public MappingCorrespondenceEvolutionManager getMappingCorrespondenceEvolutionManager() 
			throws RemoteException, ValmerelException {
		checkInitialization();
		return ManagerModuleFactory.getInstance().getMappingCorrespondenceEvolutionManager();
	}

	public EvolutionStatisticsManager getEvolutionStatisticsManager() 
			throws RemoteException, ValmerelException {
		checkInitialization();
		return ManagerModuleFactory.getInstance().getEvolutionStatisticsManager();
	}

	public StatisticsManager getStatisticsManager() 
			throws RemoteException, ValmerelException {
		checkInitialization();
		return ManagerModuleFactory.getInstance().getStatisticsManager();
	}
	
	public MatchManager getMatchManager() throws RemoteException, ValmerelException {
		checkInitialization();
		return ManagerModuleFactory.getInstance().getMatchManager();
	}
	
	public WorkManager getWorkManager() 
			throws RemoteException, ValmerelException {
		checkInitialization();
		return ManagerModuleFactory.getInstance().getWorkManager();
	}
	
	public StabilityManager getStabilityManager() throws RemoteException, ValmerelException {
		checkInitialization();
		return ManagerModuleFactory.getInstance().getStabilityManager();
	}
	
	public DistributedMatchManager getDistributedMatchManager() 
			throws RemoteException, ValmerelException {
		checkInitialization();
		return ManagerModuleFactory.getInstance().getDistributedMatchManager();
	}
	
	/**
	 * Gives the same message whether no initialize variant ever ran or shutdown has since cleared
	 * the flag.
	 */
	protected void checkInitialization() 
			throws ValmerelException, RemoteException {
		if (!isInitialized())
			throw new ValmerelException("Could not resolve respository connection.");			
	}
	
	/**
	 * Starts false. Each initialize variant sets it once its work has succeeded, and shutdown
	 * clears it after all of its stop steps.
	 */
	private boolean isInitialized;	
}
