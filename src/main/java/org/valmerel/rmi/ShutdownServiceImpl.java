package org.valmerel.rmi;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.logging.Logger;

/**
 * Implements the {@link ShutdownService} of a server: it unbinds
 * <code>shutdown_service</code> from the registry, after which the registry thread of the
 * {@link AbstractRemoteServer} takes the registry down and ends the process.
 */
public class ShutdownServiceImpl implements ShutdownService {

	private final String hostName;

	private final int port;

	private final Logger logger;

	/**
	 * Creates the shutdown service of the registry at host and port.
	 * 
	 * @param hostName the host of the registry
	 * @param port the port of the registry
	 * @param logger the logger for information outputs
	 */
	public ShutdownServiceImpl(String hostName, int port, Logger logger) {
		this.hostName = hostName;
		this.port = port;
		this.logger = logger;
	}

	@Override
	public void shutdown() throws RemoteException {
		try {
			// The registry is looked up on every call. Unbinding this name is the signal on which
			// the server's registry thread ends the process.
			LocateRegistry.getRegistry(this.hostName, this.port).unbind("shutdown_service");
			this.logger.info("The shutdown service is detached.");
		} catch (NotBoundException e) {
			// If the name is already unbound, a repeated call only logs the message, and the
			// caller gets no error.
			this.logger.info(e.getMessage());
		}
	}
}
