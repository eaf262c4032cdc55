package org.valmerel.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.valmerel.exceptions.ValmerelException;

/**
 * <tt>Server</tt> provides basic methods for initializing and shutting down the
 * <tt>ValmerelService</tt> instance of a {@link ValmerelServer}.
 */
public interface Server extends Remote {
	/**
	 * Initializes the {@link ValmerelService} instance with the default
	 * initialization parameters.
	 * 
	 * @throws ValmerelException
	 *             is thrown, if an error occurs while the RMI server tries to
	 *             connect to a remote {@link ValmerelService}.
	 * @throws RemoteException
	 *             is thrown, if an error occurs while the RMI server tries to
	 *             connect to a remote class.
	 */
	public void initialize() throws ValmerelException, RemoteException;

	/**
	 * Initializes the {@link ValmerelService} instance in a stand alone version.
	 * 
	 * @throws ValmerelException
	 *             is thrown, if an error occurs while the RMI server tries to
	 *             connect to a remote {@link ValmerelService}.
	 * @throws RemoteException
	 *             is thrown, if an error occurs while the RMI server tries to
	 *             connect to a remote class.
	 */
	public void initializeStandalone() throws ValmerelException, RemoteException;

	/**
	 * Initializes the {@link ValmerelService} instance, using a specific
	 * configuration file <code>configFileName</code>.
	 * 
	 * @param configFileName
	 *            path to the configuration file containing initialization
	 *            parameters.
	 * @throws ValmerelException
	 *             is thrown, if an error occurs while the RMI server tries to
	 *             connect to a remote {@link ValmerelService}.
	 * @throws RemoteException
	 *             is thrown, if an error occurs while the RMI server tries to
	 *             connect to a remote class.
	 */
	public void initialize(String configFileName) throws ValmerelException,
			RemoteException;

	/**
	 * Shutdown the {@link ValmerelService} instance.
	 * 
	 * @throws ValmerelException
	 *             is thrown, if an error occurs while the RMI server tries to
	 *             connect to a remote {@link ValmerelService}.
	 * @throws RemoteException
	 *             is thrown, if an error occurs while the RMI server tries to
	 *             connect to a remote class.
	 */
	public void shutdown() throws ValmerelException, RemoteException;
}
