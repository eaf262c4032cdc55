package org.valmerel.log;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class ValmerelLogFactory {

	
	/**
	 * Only static methods are offered, and the private constructor prevents instances.
	 */
	private ValmerelLogFactory()
	{}
	
	/**
	 * Create all registered loggers for the rmi server.
	 * Each logger writes to a different log file. 
	 * @param config The log configuration: define what to log.
	 * @param logDir The log directory.
	 */
	public static void createRMIServerLoggers(RMIServerLogConfig config, String logDir)
	{
		// sun loggers => log to different files

		if (config.logServerCalls)
			enableLogging("sun.rmi.server.call", logDir + "/server.calls.log");

		// Each flag maps one sun.rmi logger name to its own file under logDir. Loggers whose flag
		// is false are left untouched.
		if (config.logServerRefs)
			enableLogging("sun.rmi.server.ref", logDir + "/server.refs.log");

		if (config.logGarbageCollection)
			enableLogging("sun.rmi.dgc", logDir + "/server.dgc.log");

		if (config.logServerLoad)
			enableLogging("sun.rmi.loader", logDir + "/server.loader.log");

		if (config.logTransportMisc)
			enableLogging("sun.rmi.transport.misc", logDir + "/server.misc.log");

		if (config.logTransportTCP)
			enableLogging("sun.rmi.transport.tcp", logDir + "/server.tcp.log");

		if (config.logTransportProxy)
			enableLogging("sun.rmi.transport.proxy", logDir + "/server.proxy.log");
	}
	
	/**
	 * Create all registered loggers for the rmi client.
	 * Each logger writes to a different log file. 
	 * @param config The log configuration: define what to log.
	 * @param logDir The log directory.
	 */
	public static void createRMIClientLoggers(RMIClientLogConfig config, String logDir)
	{
		// sun loggers => log to different files
		
		if (config.logClientCalls)
			enableLogging("sun.rmi.client.call", logDir + "/client.calls.log");

		if (config.logClientRefs)
			enableLogging("sun.rmi.client.ref", logDir + "/client.refs.log");

		if (config.logGarbageCollection)
			enableLogging("sun.rmi.dgc", logDir + "/client.dgc.log");

		if (config.logClientLoad)
			enableLogging("sun.rmi.loader", logDir + "/client.loader.log");

		if (config.logTransportMisc)
			enableLogging("sun.rmi.transport.misc", logDir + "/client.misc.log");

		if (config.logTransportTCP)
			enableLogging("sun.rmi.transport.tcp", logDir + "/client.tcp.log");

		if (config.logTransportProxy)
			enableLogging("sun.rmi.transport.proxy", logDir + "/client.proxy.log");
	}
	
	/**
	 * Create the single logger which writes to one log file.
	 * @param logDir The log directory.
	 */
	public static void createValmerelServerLogger(String logDir)
	{
		// single logger => log into one file
		enableLogging("org.valmerel", logDir + "/rmi.log");
	}
	
	/**
	 * Activate the logging scenario for the logger.
	 * @param loggername Specific logger through which the given filename becomes
	 * 	set as the name of the log file
	 * @param filename Name of the log file, into which the logger writes.
	 */
	private static void enableLogging(String loggername, String filename)
	{
		try
		{
			String udir = System.getProperty("user.dir");
			// Paths are resolved under user.dir, so logDir is taken as relative to the working
			// directory. Each logger rotates through 5 files of up to 10000000 bytes, so at most
			// about 50 MB on disk. Append false means every start overwrites the old files.
			FileHandler fh = new FileHandler(udir + "/" + filename,10000000,5,false);
			
			fh.setFormatter(new SimpleFormatter());
			
			// getLogger returns the same instance per name. Enabling a name twice in one JVM adds
			// a second handler, for example sun.rmi.dgc from both the server and client methods,
			// and its records then go to both files.
			Logger logger = Logger.getLogger(loggername);
			// Records stop at this logger's handler and are not passed to the root handlers, so
			// they appear only in the file.
			logger.setUseParentHandlers(false);
			logger.setLevel(Level.ALL);
			logger.addHandler(fh);
		}
		catch (IOException e)
		{
			// If the file cannot be opened, the failure is only printed. The logger keeps its
			// previous setup and the caller continues.
			System.out.println("logger exception");
		}
	}
	
	// =================================================================================================
	
	public static class RMIServerLogConfig
	{
		/**
		 * All flags start false. The outer class reads these private fields directly, which Java
		 * permits for nested classes.
		 */
		private boolean logServerCalls=false;
		private boolean logServerRefs=false;
		private boolean logGarbageCollection=false;
		private boolean logServerLoad=false;
		private boolean logTransportTCP=false;
		private boolean logTransportProxy=false;
		private boolean logTransportMisc=false;
		
		
		/**
		 * Each setter only switches its flag on and returns this, so calls chain, e.g. new
		 * RMIServerLogConfig().logServerCalls().logTransportTCP().
		 */
		public RMIServerLogConfig logServerCalls()
		{
			this.logServerCalls=true;
			return this;
		}
		public RMIServerLogConfig logServerRefs()
		{
			this.logServerRefs=true;
			return this;
		}
		public RMIServerLogConfig logGarbageCollection()
		{
			this.logGarbageCollection=true;
			return this;
		}
		public RMIServerLogConfig logServerLoad()
		{
			this.logServerLoad=true;
			return this;
		}
		public RMIServerLogConfig logTransportTCP()
		{
			this.logTransportTCP=true;
			return this;
		}
		public RMIServerLogConfig logTransportProxy()
		{
			this.logTransportProxy=true;
			return this;
		}
		public RMIServerLogConfig logTransportMisc()
		{
			this.logTransportMisc=true;
			return this;
		}
	}
	
	// ==================================================================================================
	
	public static class RMIClientLogConfig
	{
		/**
		 * Same scheme as the server config: flags default to false and the chained setters only
		 * set them.
		 */
		private boolean logClientCalls=false;
		private boolean logClientRefs=false;
		private boolean logGarbageCollection=false;
		private boolean logClientLoad=false;
		private boolean logTransportTCP=false;
		private boolean logTransportProxy=false;
		private boolean logTransportMisc=false;
		
		
		public RMIClientLogConfig logClientCalls()
		{
			this.logClientCalls=true;
			return this;
		}
		public RMIClientLogConfig logClientRefs()
		{
			this.logClientRefs=true;
			return this;
		}
		public RMIClientLogConfig logGarbageCollection()
		{
			this.logGarbageCollection=true;
			return this;
		}
		public RMIClientLogConfig logClientLoad()
		{
			this.logClientLoad=true;
			return this;
		}
		public RMIClientLogConfig logTransportTCP()
		{
			this.logTransportTCP=true;
			return this;
		}
		public RMIClientLogConfig logTransportProxy()
		{
			this.logTransportProxy=true;
			return this;
		}
		public RMIClientLogConfig logTransportMisc()
		{
			this.logTransportMisc=true;
			return this;
		}
	}
}
