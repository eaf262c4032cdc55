package org.valmerel.rmi;

import java.rmi.RemoteException;

import org.valmerel.Valmerel;
import org.valmerel.ValmerelService;
import org.valmerel.exceptions.ValmerelException;

/**
 * <tt>ValmerelAdminClient</tt> is a {@link ValmerelClient} that also initializes and shuts
 * down the remote {@link ValmerelService} it is connected to.
 */
public class ValmerelAdminClient extends ValmerelClient implements Valmerel, RemoteServer {

	private static final long serialVersionUID = -2470829761436014717L;

	/**
	 * Initializes a not yet connected admin client.
	 */
	public ValmerelAdminClient() {
		// Starts without a service; every method below calls checkInitialization() before it uses
		// valmerelService.
		super(null);
	}

	@Override
	public void initialize() throws ValmerelException, RemoteException {
		this.checkInitialization();
		this.valmerelService.initialize();
	}

	@Override
	public void initializeStandalone() throws ValmerelException, RemoteException {
		this.checkInitialization();
		this.valmerelService.initializeStandalone();
	}

	@Override
	public void initialize(String configFileName) throws ValmerelException, RemoteException {
		this.checkInitialization();
		this.valmerelService.initialize(configFileName);
	}

	@Override
	public void shutdown() throws ValmerelException, RemoteException {
		this.checkInitialization();
		// This shuts down the remote service itself, not only this client's connection to it.
		this.valmerelService.shutdown();
	}
}
