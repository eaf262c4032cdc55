package org.valmerel.rmi;

import java.rmi.registry.Registry;

/**
 * Executes the command line of an {@link AbstractRemoteServer}: <code>start</code> or
 * <code>stop</code> with the optional parameters <code>-h=</code> (host, default
 * <code>localhost</code>), <code>-p=</code> (port, default <code>1099</code>) and
 * <code>-s=</code> (service name, default the server's service name). All work is done in
 * the constructor.
 * 
 * @param <T> the type of the server that is started or stopped
 */
public class ServiceArgumentExecuter<T extends AbstractRemoteServer> extends AbstractArgumentExecuter {

	/**
	 * Parses the arguments and starts or stops the given server.
	 * 
	 * @param args the command line arguments
	 * @param server the server that is started or stopped
	 */
	public ServiceArgumentExecuter(String[] args, T server) {
		try {
			this.parseArguments(args);
		} catch (NumberFormatException e) {
			// A non-numeric port value marks the arguments invalid, so only the usage is printed.
			this.hasInvalidArguments = true;
		}

		// isStart == isStop is true when neither or both commands are given, and both cases print
		// the usage.
		if (this.hasInvalidArguments || this.isStart == this.isStop) {
			System.out.println(server.getUsage());
			return;
		}

		String host = this.hostName != null ? this.hostName : AbstractRemoteServer.LOCALHOST;
		// A port of 0 means none was given, so the standard registry port 1099 is used.
		int p = this.port != 0 ? this.port : Registry.REGISTRY_PORT;
		String service = this.serviceName != null ? this.serviceName : AbstractRemoteServer.SERVICE_NAME;

		if (this.isStart)
			server.start(host, p, service);
		else
			server.stop(host, p, service);
	}
}
