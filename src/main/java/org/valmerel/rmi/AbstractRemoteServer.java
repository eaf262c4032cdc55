package org.valmerel.rmi;

import java.rmi.AccessException;
import java.rmi.Naming;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.logging.Logger;

/**
 * Provides basic functionality for working with a {@link Server}. The following
 * code shows a possible implementation:
 * 
 * <pre>
 * ...
 * try{
 *     AbstractRemoteServer valmerelServer = new ValmerelServer();
 *     if(valmerelServer != null)
 *         valmerelServer.start(&quot;localhost&quot;, 1099, &quot;ValmerelService&quot;);
 * } catch (Exception e) {
 *     valmerelLogger.error(ExToString.getErrorMessage(e));
 * }
 * ...
 * 
 * try{
 *     AbstractRemoteServer valmerelServer = new ValmerelServer();
 *     if(valmerelServer != null)
 *         valmerelServer.stop(&quot;localhost&quot;, 1099, &quot;ValmerelService&quot;);
 * } catch (Exception e) {
 *     valmerelLogger.error(ExToString.getErrorMessage(e));
 * }
 * ...
 * </pre>
 */
public abstract class AbstractRemoteServer {
	/** The default host name */
	public static final String LOCALHOST = "localhost";
    /** The service name, set by the constructor */
    public static String SERVICE_NAME;
	/**
	 * A logger which is used for all error and information outputs. The main
	 * package and the <code>RemoteServer</code> modules use the same logger.
	 */
	protected static final Logger rmiLogger = Logger.getLogger("org.valmerel");

	/**
	 * Initializes a new <tt>AbstractRemoteServer instance</tt>, using the
	 * <code>serviceName</code> of the for use with the {@link Naming} context
	 * to reference the service. The <code>serviceName</code> allows to access
	 * several services within a RMI environment, using one standard registry.
	 * 
	 * @param serviceName
	 *            the <code>serviceName</code> reference.
	 */
	protected AbstractRemoteServer(String serviceName) {
		// SERVICE_NAME is static, so each new instance overwrites it for all instances. The
		// no-argument start and stop use whichever name was set last.
		AbstractRemoteServer.SERVICE_NAME = serviceName;
	}

	/**
	 * Returns the usage of the <tt>AbstractRemoteServer<tt> module.
	 */
	public abstract String getUsage();

	/**
	 * Starts the {@link Naming} environment using the default host and port
	 * where the {@link Registry} will be restored.
	 */
	public void start() {
		// Registry.REGISTRY_PORT is 1099, the standard RMI registry port.
		this.register(LOCALHOST, Registry.REGISTRY_PORT, SERVICE_NAME);
	}

	/**
	 * Starts the {@link Naming} environment using a specific host, port and
	 * <code>serviceName</code> where the {@link Registry} will be restored.
	 * 
	 * @param hostName
	 *            the host name.
	 * @param port
	 *            the port.
	 * @param serviceName
	 *            the serivce name.
	 */
	public void start(String hostName, int port, String serviceName) {
		this.register(hostName, port, serviceName);
	}

	/**
	 * Stops the {@link Naming} environment using the default host name, port
	 * and <code>serviceName</code>.
	 */
	public void stop() {
		this.unregister(LOCALHOST, Registry.REGISTRY_PORT, SERVICE_NAME);
	}

	/**
	 * Stops the {@link Naming} environment using a specific host, port and
	 * <code>serviceName</code>.
	 * 
	 * @param hostName
	 *            the host name.
	 * @param port
	 *            the port.
	 * @param serviceName
	 *            the serivce name.
	 */
	public void stop(String hostName, int port, String serviceName) {
		this.unregister(hostName, port, serviceName);
	}

	/**
	 * Returns the {@link Registry} for a specific <code>hostName</code> and
	 * <code>port</code>.
	 * 
	 * @param hostName
	 *            the host name.
	 * @param port
	 *            the port.
	 * @return the {@link Registry} <code>stub</code> for the given
	 *         <code>hostName</code> and <code>port</code>.
	 */
	protected Registry getRegistryStub(String hostName, int port) {
		// Reuses a registry reachable at hostName:port, or creates one in this JVM, and makes sure
		// shutdown_service is bound in it. Returns null when both the lookup and the creation
		// fail.
		Registry registryStub = null;
		RegistryRepeaterThread registryRepeaterThread = null;
		String[] serviceNames = null;

		// check if the registry already exists, if not create a new one
		System.setProperty("java.rmi.server.hostname", hostName);
		// The hostname property set just above must precede any export, so that stubs exported
		// later advertise hostName. getRegistry makes no network call. list() is what proves a
		// registry is running, and its RemoteException triggers creation.
		try {
			registryStub = LocateRegistry.getRegistry(hostName, port);
			serviceNames = registryStub.list();

			AbstractRemoteServer.rmiLogger
					.info(new StringBuilder("Reuse registry at '//").append(
							hostName).append(":").append(port)
							.append("'.").toString());
		} catch (RemoteException ex) {
			try {

				// createRegistry listens on the port of this machine whatever hostName is. The
				// stub is then fetched again through hostName so that both branches use the same
				// kind of reference.
				Registry registry = LocateRegistry.createRegistry(port);
				registryRepeaterThread = new RegistryRepeaterThread(registry);
				registryStub = LocateRegistry.getRegistry(hostName, port);
				serviceNames = registryStub.list();
				AbstractRemoteServer.rmiLogger
						.info(new StringBuilder("Registry created at '//")
								.append(hostName).append(":").append(port)
								.append("'.").toString());
			} catch (RemoteException e) {
				AbstractRemoteServer.rmiLogger.info(e.getMessage());
			}
		}

		// check if the shutdown_service already exists, if not add it
		if (serviceNames != null)
			if (!this.containsService(serviceNames, "shutdown_service"))
				try {
					AbstractRemoteServer.rmiLogger
							.info("Adding shutdown service.");
					ShutdownService service = new ShutdownServiceImpl(hostName,
							port, AbstractRemoteServer.rmiLogger);
					// Port 0 exports the shutdown service on an anonymous port chosen by the
					// runtime.
					ShutdownService serviceStub = (ShutdownService) UnicastRemoteObject
							.exportObject(service, 0);
					// bind, not rebind: if the name was bound concurrently, the exception is only
					// logged.
					registryStub.bind("shutdown_service", serviceStub);
				} catch (Exception e) {
					AbstractRemoteServer.rmiLogger.info(e.getMessage());
				}

		// The watcher starts only after shutdown_service is bound, because its loop ends as soon
		// as that name is missing. If binding failed, the thread still starts, tears the registry
		// down at once and exits the JVM.
		if (registryRepeaterThread != null)
			registryRepeaterThread.start();

		return registryStub;
	}

	/**
	 * For example, ("localhost", 1099, "ValmerelService") gives
	 * "//localhost:1099/ValmerelService", the URL form Naming expects.
	 */
	protected String getURL(String hostName, int port, String serviceName) {
		return new StringBuilder("//").append(hostName).append(":").append(port)
				.append("/").append(serviceName).toString();
	}

	/**
	 * Checks a services name list for a specific <code>serviceName</code>.
	 * 
	 * @param serviceNames
	 *            a list of arbitrary service names.
	 * @param serviceName
	 *            the name of the service which should be checked for.
	 * @return true if the <code>serviceNames</code> contains a
	 *         <code>serviceName</code> or else false.
	 */
	protected boolean containsService(String[] serviceNames, String serviceName) {
		// Null entries are skipped, and a null serviceName never matches.
		for (String service : serviceNames)
			if (service != null && service.equals(serviceName))
				return true;
		return false;
	}

	/**
	 * Starts the <code>RemoteServer</code> service using a specific
	 * <code>hostName</code>, <code>port</code> and <code>serviceName</code>.
	 * 
	 * @param hostName
	 *            the host name.
	 * @param port
	 *            the port.
	 * @param serviceName
	 *            the serivce name.
	 */
	protected abstract void register(String hostName, int port,
			String serviceName);

	/**
	 * Stops the <code>RemoteServer</code> service using a specific
	 * <code>hostName</code>, <code>port</code> and <code>serviceName</code>.
	 * 
	 * @param hostName
	 *            the host name.
	 * @param port
	 *            the port.
	 * @param serviceName
	 *            the serivce name.
	 */
	private void unregister(String hostName, int port, String serviceName) {
		try {
			// setting some system properties
			System.setProperty("java.rmi.server.hostname", hostName);
			System.setProperty("sun.rmi.server.exceptionTrace", "true");

			// get the registry stub and lookup whether the it contains the
			// service
			Registry registryStub = LocateRegistry.getRegistry(hostName, port);
			String[] services = registryStub.list();

			if (!this.containsService(services, serviceName)) {
				AbstractRemoteServer.rmiLogger.info(new StringBuilder(
						"The registry at '//").append(hostName).append(":")
								.append(port).append(
										"' does not contain any service using the name '").append(
										serviceName).append("'.").toString());
				return;
			}

			// unregister the service
			Naming.unbind(this.getURL(hostName, port, serviceName));
			AbstractRemoteServer.rmiLogger
					.info(new StringBuilder("Service detached from '").append(
							hostName).append(":").append(port).append("/")
							.append(serviceName).append("'.").toString());

			// if we removed the last service, notify the shutdown service for
			// detachment as well
			if (services.length == 2) {
				// services was listed before the unbind, so a length of 2 means the removed
				// service and shutdown_service were the only entries. The lookup throws if
				// shutdown_service is not among them, and that exception is only logged.
				ShutdownService shutdownService = (ShutdownService) registryStub
						.lookup("shutdown_service");
				shutdownService.shutdown();
			}

			// remove the registry stub
			registryStub = null;

		} catch (Exception e) {
			AbstractRemoteServer.rmiLogger.info(e.getMessage());
		}
	}

	/**
	 * Keeps a registry created in this JVM alive. It polls every 5 seconds while shutdown_service
	 * is bound, then unbinds all names, unexports the registry and exits the JVM with status 0.
	 */
	private static final class RegistryRepeaterThread extends Thread {
		private final Registry registry;

		public RegistryRepeaterThread(Registry reg) {
			this.registry = reg;
		}

		@Override
		public void run() {
			try {
				AbstractRemoteServer.rmiLogger
						.info("The registry is saved now.");
				// A RemoteException from list() leaves the loop through the outer catch and still
				// reaches System.exit.
				while (this.registry != null
						&& this
								.containsShutdownService(this.registry.list())) {
					try {
						// An interrupt does not stop the watcher. It is logged and polling
						// continues.
						sleep(5000);
					} catch (InterruptedException e) {
						AbstractRemoteServer.rmiLogger
								.info("The registry thread is waiting.");
					}
				}

				AbstractRemoteServer.rmiLogger
						.info("The registry is going down.");
				try {
					// A failure on one name stops unbinding the rest, but the registry is still
					// unexported below.
					for (String serviceName : this.registry.list())
						this.registry.unbind(serviceName);
				} catch (AccessException e) {
					AbstractRemoteServer.rmiLogger.info(e.getMessage());
				} catch (NotBoundException e) {
					AbstractRemoteServer.rmiLogger.info(e.getMessage());
				} catch (RemoteException e) {
					AbstractRemoteServer.rmiLogger.info(e.getMessage());
				}

				try {
					// true forces the unexport even while calls are in progress.
					UnicastRemoteObject.unexportObject(this.registry, true);
					AbstractRemoteServer.rmiLogger.info("The registry is down.");
				} catch (NoSuchObjectException e) {
					AbstractRemoteServer.rmiLogger.info(e.getMessage());
				}
			} catch (Exception e) {
				AbstractRemoteServer.rmiLogger
						.info(new StringBuilder(
								"The registry could not be finished.\n")
								.append(e.getMessage()).toString());
			}

			// Reached on every path, including failures, so the process always terminates when
			// this thread finishes.
			System.exit(0);
		}

		private boolean containsShutdownService(String[] serviceNames) {
			for (String service : serviceNames)
				if (service != null && service.equals("shutdown_service"))
					return true;
			return false;
		}
	}
}
