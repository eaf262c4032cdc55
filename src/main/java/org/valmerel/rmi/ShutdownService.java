package org.valmerel.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * <tt>ShutdownService</tt> is bound as <code>shutdown_service</code> in the registry of a
 * server; calling {@link #shutdown()} lets the server process end.
 */
public interface ShutdownService extends Remote {
	/**
	 * Detaches the shutdown service, so that the server's registry goes down and the server
	 * process ends.
	 * 
	 * @throws RemoteException if the remote call fails
	 */
	public void shutdown() throws RemoteException;
}
