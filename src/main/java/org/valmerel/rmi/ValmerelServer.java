package org.valmerel.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.logging.Level;

import org.valmerel.ValmerelService;
import org.valmerel.ValmerelServiceImpl;

/**
 * <tt>ValmerelServer</tt> attaches a {@link ValmerelServiceImpl} instance to an RMI
 * registry and detaches it again.
 * 
 * In the following the <em>command line</em> usage is shown:
 * 
 * <pre>
 * ValmerelServer start -h=&lt;hostName&gt; -p=1099 -s=ValmerelService
 * ValmerelServer stop -h=&lt;hostName&gt; -p=1099 -s=ValmerelService
 * </pre>
 */
public final class ValmerelServer extends AbstractRemoteServer {
	/**
	 * Initializes a new {@link ValmerelServer} instance, using the service name
	 * <code>ValmerelService</code>.
	 */
	public ValmerelServer() {
		// Sets the shared static SERVICE_NAME that the no-argument start and stop use.
		super("ValmerelService");
	}

	@Override
	protected void register(String hostName, int port, String serviceName) {
		try {
			// check if the service has already been started or not
			try {
				// getRegistryStub can return null. The list() call then throws
				// NullPointerException, which the outer catch logs as SEVERE.
				Registry registryStub = this.getRegistryStub(hostName, port);
				String[] serviceNames = registryStub.list();
				// Checking first prevents a second ValmerelServiceImpl from being created and
				// exported. Without it, rebind would replace the live binding.
				if (!this.containsService(serviceNames, serviceName)) {

					// build a valmerel manager and save its name
					ValmerelService valmerelService = new ValmerelServiceImpl();

					// export the remote manager service and bind the eventing
					// service under the specific host, port, and service name
					Remote valmerelServiceStub = UnicastRemoteObject.exportObject(
							valmerelService, 0);
					// Port 0 above exports the service on an anonymous port.
					registryStub.rebind(serviceName, valmerelServiceStub);
					AbstractRemoteServer.rmiLogger.info(new StringBuilder(
							"VALMEREL service attached at '//").append(hostName)
							.append(":").append(port).append("/").append(
									serviceName).append("'.").toString());
				} else
					AbstractRemoteServer.rmiLogger
							.info("VALMEREL service is already attached. Please use another port or service name.");

			} catch (RemoteException e) {
				// Only RemoteException arrives here. Any other failure goes to the outer handler,
				// which logs it with its stack trace.
				AbstractRemoteServer.rmiLogger
						.info("VALMEREL service could not be attached: No registry found.");
				AbstractRemoteServer.rmiLogger.info(e.toString());
			}
		} catch (Exception e) {
			AbstractRemoteServer.rmiLogger.log(Level.SEVERE, "VALMEREL service could not be attached.", e);
		}
	}

	@Override
	public String getUsage() {
		return "ValmerelServer\nSample Lab Northfield, Version 0.8, 2008-2009\n"
				+ "Jane Doe\n\n"
				+ "Start and stop the Valmerel-RMI-Service (no initialization of" + " the Valmerel-Server!)\n\n"
				+ "Start: ValmerelServer start -h=<hostName> -p=<port> -s=<serviceName>\n"
				+ "Stop:  ValmerelServer stop -h=<hostName> -p=<port> -s=<serviceName>";
	}
    
    public static void main(String[] args) {
        new ServiceArgumentExecuter<ValmerelServer>(args, new ValmerelServer());
    }    
}
