package org.valmerel.rmi;

import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

/**
 * <tt>RemoteServer</tt> provides methods to connect to and disconnect from
 * {@link ValmerelService} services.
 */
public interface RemoteServer extends Server {
	/**
	 * Tries to connect to a {@link ValmerelService} instance, using the default
	 * host name <code>localhost</code>, related port <code>1099</code> and
	 * service name <code>ValmerelService</code>.
	 * 
	 * @throws MalformedURLException
	 *             is thrown if an invalid <code>hostName</code> or
	 *             <code>serviceName</code> has been given.
	 * @throws RemoteException
	 *             is thrown if a connection from client to server could not be
	 *             established.
	 * @throws NotBoundException
	 *             is thrown if an invalid <code>hostName</code> or
	 *             <code>serviceName</code> has been given.
	 */
	public void connect() throws MalformedURLException, RemoteException,
			NotBoundException;

	/**
	 * Tries to connect to a {@link ValmerelService} instance, using a given host
	 * name <code>hostName</code>, port <code>port</code> and service name
	 * <code>serviceName</code>.
	 * 
	 * @param hostName
	 *            the used host name.
	 * @param port
	 *            the port.
	 * @param serviceName
	 *            the used service name.
	 * @throws MalformedURLException
	 *             is thrown if an invalid <code>hostName</code> or
	 *             <code>serviceName</code> has been given.
	 * @throws RemoteException
	 *             is thrown if a connection from client to server could not be
	 *             established.
	 * @throws NotBoundException
	 *             is thrown if an invalid <code>hostName</code> or
	 *             <code>serviceName</code> has been given.
	 */
	public void connect(String hostName, int port, String serviceName)
			throws MalformedURLException, RemoteException, NotBoundException;

	/**
	 * Terminate the connection to a {@link ValmerelService} instance.
	 */
	public void disconnect();
}
