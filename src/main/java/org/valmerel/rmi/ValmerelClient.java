package org.valmerel.rmi;

import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import org.valmerel.ValmerelManager;
import org.valmerel.ValmerelService;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.manager.ManagerServiceFactory;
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
 * <tt>ValmerelClient</tt> acts as an gateway to the {@link ValmerelServer}. Using
 * this module one or more clients and servers can be separated by using several
 * computer in a RMI environment.
 */
public class ValmerelClient implements ValmerelManager {
	/** Used for identifying the serial version. */
	private static final long serialVersionUID = -6114386084945406731L;

	/** The remote {@link ValmerelService} this client is connected to. */
	protected ValmerelService valmerelService;

	/**
	 * Null until connect succeeds and again after disconnect. During those times the manager
	 * getters throw NullPointerException; checkInitialization is the explicit check.
	 */
	private ManagerServiceFactory serviceFactory = null;

	/**
	 * Initializes a default, not yet connected client.
	 * 
	 * @param logDir
	 *            the logging directory (currently not used).
	 */
	public ValmerelClient(String logDir) {
		// logDir is ignored.
		this.valmerelService = null;
	}

	/**
	 * Connects to the default {@link ValmerelServer}, found on host
	 * <tt>localhost</tt> and port <tt>1099</tt> and the service
	 * Valmerel-<tt>SERVICE_NAME</tt>.
	 * 
	 * @throws MalformedURLException
	 *             if the <code>RemoteServer</code>connection could not be
	 *             established.
	 * @throws RemoteException
	 *             if the <code>RemoteServer</code>connection could not be
	 *             established.
	 * @throws NotBoundException
	 *             if the <code>RemoteServer</code>connection could not be
	 *             established.
	 */
	public void connect() throws MalformedURLException, RemoteException,
			NotBoundException {
		// These defaults match ValmerelServer's service name and the standard registry port, so a
		// default client finds a default server.
		this.connect("localhost", Registry.REGISTRY_PORT, "ValmerelService");
	}

	/**
	 * Connects to the VALMEREL reote server.
	 * 
	 * @param hostName
	 *            the name of the host, where the <code>ValmerelServer</code> is
	 *            running.
	 * @param port
	 *            the port for access the <code>ValmerelServer</code>.
	 * @param serviceName
	 *            the service name for the <code>ValmerelService</code>, which can
	 *            be used within a <tt>RMI</tt> environment.
	 * @throws MalformedURLException
	 *             if the <code>RemoteServer</code>connection could not be
	 *             established.
	 * @throws RemoteException
	 *             if the <code>RemoteServer</code>connection could not be
	 *             established.
	 * @throws NotBoundException
	 *             if the <code>RemoteServer</code>connection could not be
	 *             established.
	 */
	public void connect(String hostName, int port, String serviceName)
			throws MalformedURLException, RemoteException, NotBoundException {
		// getRegistry opens no connection. The lookup is the first remote call: it throws
		// RemoteException when no registry answers and NotBoundException when the name is not
		// bound.
		Registry registry = LocateRegistry.getRegistry(hostName, port);
		// A ClassCastException follows if an object of another type is bound under serviceName.
		this.valmerelService = (ValmerelService) registry.lookup(serviceName);

		if (this.valmerelService != null) {
			// A new factory is created for every successful connect and replaces any previous one.
			this.serviceFactory = new ManagerServiceFactory(this.valmerelService);
			System.out.println(new StringBuilder("Connection established to '")
					.append(hostName).append(":").append(port).append("/")
					.append(serviceName).append("'.").toString());
		} else
			System.out.println(new StringBuilder("Connection to ").append(
					hostName).append(":").append(port).append("/").append(
					serviceName).append("' could not be established.")
					.toString());
	}

	/**
	 * Release the {@link ValmerelService} from this module.
	 */
	public void disconnect() {
		// Only local references are dropped. No remote call is made, and the server keeps running.
		this.valmerelService = null;
		this.serviceFactory = null;
	}

	/**
	 * Is the <tt>ValmerelClient</tt> connected to a {@link ValmerelServer} by
	 * a {@link ValmerelService} or not.
	 * 
	 * @return true if <tt>ValmerelServer</tt> is initialized.
	 */
	public boolean isConnected() {
		// True only means a lookup once succeeded. Whether the server is still reachable is not
		// checked.
		if (this.valmerelService != null)
			return true;
		return false;
	}

	/**
	 * All manager getters delegate to the factory built in connect, so they need a prior
	 * successful connect.
	 */
	@Override
	public SourceManager getSourceManager() throws RemoteException {
		return this.serviceFactory.getSourceManager();
	}

	@Override
	public MappingManager getMappingManager() throws RemoteException {
		return this.serviceFactory.getMappingManager();
	}

	@Override
	public MappingOperationManager getMappingOperationManager()
			throws RemoteException {
		return this.serviceFactory.getMappingOperationManager();
	}

	@Override
	public MatchManager getMatchManager() throws RemoteException {
		return this.serviceFactory.getMatchManager();
	}

	@Override
	public WorkManager getWorkManager() throws RemoteException {
		return this.serviceFactory.getWorkManager();
	}

	@Override
	public SourceEvolutionManager getSourceEvolutionManager()
			throws RemoteException {
		return this.serviceFactory.getSourceEvolutionManager();
	}

	@Override
	public MappingObjectEvolutionManager getMappingObjectEvolutionManager()
			throws RemoteException {
		return this.serviceFactory.getMappingObjectEvolutionManager();
	}

	@Override
	public MappingCorrespondenceEvolutionManager getMappingCorrespondenceEvolutionManager()
			throws RemoteException {
		return this.serviceFactory.getMappingCorrespondenceEvolutionManager();
	}

	@Override
	public EvolutionStatisticsManager getEvolutionStatisticsManager()
			throws RemoteException {
		return this.serviceFactory.getEvolutionStatisticsManager();
	}

	@Override
	public StatisticsManager getStatisticsManager() throws RemoteException {
		return this.serviceFactory.getStatisticsManager();
	}

	@Override
	public StabilityManager getStabilityManager() throws RemoteException {
		return this.serviceFactory.getStabilityManager();
	}

	@Override
	public DistributedMatchManager getDistributedMatchManager()
			throws RemoteException {
		return this.serviceFactory.getDistributedMatchManager();
	}

	@Override
	public String toString() {
		// A fixed label, the same for every instance whatever its connection state.
		return "ValmerelService";
	}

	/**
	 * Checks if the client is connected to a {@link ValmerelService} or not.
	 * 
	 * @throws ValmerelException
	 *             is thrown if the client is not connected.
	 */
	protected void checkInitialization() throws ValmerelException {
		// Based only on isConnected, so it does not detect a server that has gone away since
		// connect.
		if (!this.isConnected())
			throw new ValmerelException(
					"Operation failed: The Valmerel service is currently not initialized.");
	}
}
