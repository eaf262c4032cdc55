package org.valmerel.worker;

import java.rmi.RemoteException;

import org.valmerel.exceptions.ValmerelException;

/**
 * This interface is used as marker for various workers. Return association to
 * a fine grained interface of workers.
 */
public interface Worker {
	
	/**
	 * Start the worker
	 * @throws RemoteException something went wrong during the remote access to the server
	 * @throws ValmerelException something went wrong during the communication with the repository
	 */
	public void execute() throws RemoteException, ValmerelException;
}
