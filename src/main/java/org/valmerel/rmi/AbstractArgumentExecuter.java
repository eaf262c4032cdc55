/*
 * Turns server command-line arguments into protected fields for subclasses to read after
 * parseArguments runs; fields left unnamed keep the constructor's null, zero or false defaults.
 */
package org.valmerel.rmi;

public abstract class AbstractArgumentExecuter {
	protected String hostName;
	protected String serviceName;
	protected int port;
	protected String configFileNameLoc;

	/**
	 * Set only when the argument array is null; an unknown argument merely prints a message.
	 */
	protected boolean hasInvalidArguments;
	protected boolean isStart;
	protected boolean isStop;

	public AbstractArgumentExecuter() {
		this.hostName = null;
		this.serviceName = null;
		this.port = 0;
		this.configFileNameLoc = null;
		this.hasInvalidArguments = false;

		this.isStart = false;
		this.isStop = false;
	}

	protected void parseArguments(String[] args) {
		if (args == null) {
			this.hasInvalidArguments = true;
			System.out.println("No parameters have been specified.");
			return;
		}

		// Each option is a prefix plus value, so "-p=1099" gives port 1099 via substring(3); a
		// repeated option overwrites the earlier value, and a non-numeric port throws
		// NumberFormatException.
		for (String arg : args) {
			if (arg.equalsIgnoreCase("start"))
				this.isStart = true;
			else if (arg.equalsIgnoreCase("stop"))
				this.isStop = true;
			else if (arg.startsWith("-h="))
				this.hostName = arg.substring(3);
			else if (arg.startsWith("-p="))
				this.port = Integer.parseInt(arg.substring(3));
			else if (arg.startsWith("-s="))
				this.serviceName = arg.substring(3);
			else if (arg.startsWith("-c="))
				this.configFileNameLoc = arg.substring(3);
			else
				System.out.println(new StringBuilder(
						"Could not resolve the unknown parameter '").append(
						arg).append("'.").toString());
		}
	}
}
