/*
 * Runs every match task of one named work package, either against a local service initialized from
 * a configuration file or through a remote admin client. main parses the flags, picks the matching
 * constructor, calls work and always disconnects afterwards. work resolves exactly one package,
 * then loops: fetch the next task for this host's address, timestamp it, run the worker the
 * factory supplies, and report the task status back. The loop stops when no task is returned or a
 * NoSuchElementException is thrown.
 */
package org.valmerel.worker;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.NoSuchElementException;

import org.valmerel.Valmerel;
import org.valmerel.ValmerelImpl;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.model.work.MatchTask;
import org.valmerel.model.work.WorkPackage;
import org.valmerel.model.work.WorkPackageSet;
import org.valmerel.rmi.ValmerelAdminClient;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Runs the match tasks of one work package until none is left. It works either on a local Valmerel
 * instance or through a remote admin client.
 */
public class MatchWorkerHandler {
	private Valmerel valmerelService;
	
	/**
	 * Set only by the constructors; disconnect uses it to choose between shutdown and the
	 * admin-client disconnect, and the cast to ValmerelAdminClient is valid only when it is false.
	 */
	private boolean isLocal;
	
	public MatchWorkerHandler(String confFileNameLoc) throws ValmerelException, RemoteException {
		valmerelService = new ValmerelImpl();
		valmerelService.initialize(confFileNameLoc);
		isLocal = true;
	}
	
	public MatchWorkerHandler(String hostName, int port, String serviceName) throws ValmerelException, RemoteException, MalformedURLException, NotBoundException {
		valmerelService = new ValmerelAdminClient();
		// The field is typed as Valmerel, so the cast is needed to reach connect; work can only be
		// called once this succeeds.
		ValmerelAdminClient.class.cast(valmerelService).connect(hostName, port, serviceName);
		isLocal = false;
	}
	
	public void disconnect() throws ValmerelException, RemoteException {
		if (isLocal)
			valmerelService.shutdown();
		else
			ValmerelAdminClient.class.cast(valmerelService).disconnect();
	}
	

	public void work(String packageName) throws RemoteException, ValmerelException {
		MatchTask task;
		// Used only for the console log lines; the task itself gets its timestamps from
		// SimplifiedGregorianCalendar.
		DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String uri = null;
		/*
		 * Try to get worker's IP address
		 */
		try {
			// The address identifies this worker to getNextMatchTask; hosts that cannot resolve it
			// all report the same "unknown" identifier.
			uri = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			uri = "unknown";
		}
		boolean killMe = false;

		/*
		 * Get work package
		 */
		WorkPackageSet workPackages = valmerelService.getWorkManager().getWorkPackageSet(packageName);
		// Exactly one package must match the name; zero or several matches fail before any task is
		// fetched.
		if (workPackages.size() == 0)
			throw new ValmerelException("Could not find any work package '"+packageName+"'.");
		else if (workPackages.size() > 1)
			throw new ValmerelException("There are multiple work packages using the name '"+packageName+"'.");
		WorkPackage workPackage = workPackages.getCollection().iterator().next();

		/*
		 * Work on the tasks
		 */
		while (!killMe) {
			try {
				// A null task and a NoSuchElementException both end the loop; a RemoteException or
				// ValmerelException from here or from execute leaves work at once, and that task's
				// status is not updated.
				task = valmerelService.getWorkManager().getNextMatchTask(workPackage, uri);
				if (task == null) {
					killMe = true;
				} else {
					/*
					 * Set start logical timestamp
					 */
					task.setStartTime(SimplifiedGregorianCalendar.getInstance());
					System.out.println(
							new StringBuilder()
							.append("\n[")
							.append(sdf.format(GregorianCalendar.getInstance().getTime()))
							.append("] Working on task ")
							.append(task.getName())
							.append(" (id='")
							.append(task.getID())
							.append("')")
							.toString());
					AbstractMatchWorker worker = WorkerFactory.getMatchWorker(valmerelService, task);
					worker.execute();
					System.out.println(
							new StringBuilder()
							.append("\n[")
							.append(sdf.format(GregorianCalendar.getInstance().getTime()))
							.append("] Work on task ")
							.append(task.getName())
							.append(" (id='")
							.append(task.getID())
							.append("') finished.")
							.toString());
					/*
					 * Set end logical timestamp
					 */
					task.setEndTime(SimplifiedGregorianCalendar.getInstance());
					// Reports the task as held by the worker after execution, so the status sent
					// back reflects whatever the worker changed.
					valmerelService.getWorkManager().updateMatchTaskStatus(worker.getMatchTask());
				}
			} catch (NoSuchElementException e) {
				killMe = true;
			}
		}
	}

	public static String title(){
		StringBuilder sb = new StringBuilder();
		sb	.append("MatchWorkerHandler\n")
			.append("Example Lab, Version 0.8, 2008-2009\n")
			.append("Alex Sample\n\n")
			;
		return sb.toString();
	}

	public static String usage(){
		StringBuilder sb = new StringBuilder();
		sb	.append("MatchWorkerHandler -h=<hostName> -p=<port> -s=<serviceName> -w=<work package name>\n")
			.append("Example Lab, Version 0.8, 2008-2009\n")
			.append("Alex Sample\n\n")
			;
		return sb.toString();
	}
	
	public static void main(String[] args) {
		try {
			// Four arguments fit the remote form (-h, -p, -s, -w) and two fit the local form
			// (-conf, -w), but only the count is checked here; the remote form wins whenever host,
			// service and package are all set. A missing -p leaves the port at 0, and a
			// non-numeric one throws NumberFormatException into the outer catch.
			if (args == null || (args.length != 4 && args.length != 2)) {
				System.out.println(usage());
			} else {
				String hostName = null;
				String serviceName = null;
				String packageName = null;
				String configFileName = null;
				int port = 0;
				for (String arg : args) {
					if (arg.startsWith("-h="))
						hostName = arg.substring(3);
					else if (arg.startsWith("-p="))
						port = Integer.parseInt(arg.substring(3));
					else if (arg.startsWith("-s="))
						serviceName = arg.substring(3);
					else if (arg.startsWith("-w="))
						packageName = arg.substring(3);
					else if (arg.startsWith("-conf="))
						configFileName = arg.substring(6);
					else
						System.out.println("Unknown parameter '"+arg+"'.\n");
				}
				if (hostName != null && serviceName != null && packageName != null) {
					System.out.println(title());
					long start = System.currentTimeMillis();
					MatchWorkerHandler worker = new MatchWorkerHandler(hostName, port, serviceName);
					// The finally block disconnects even when work throws, so a local service is
					// still shut down or the remote session closed.
					try {
						worker.work(packageName);
					} finally {
						worker.disconnect();
					}
					// Integer division truncates the elapsed time, e.g. 125900 ms is reported as
					// 125s.
					System.out.println(
							new StringBuilder()
								.append("\n\nMatch work for package '")
								.append(packageName)
								.append("' finished in ")
								.append((System.currentTimeMillis()-start)/1000)
								.append("s.")
								.toString());
				} else if(configFileName != null && packageName != null) {
					System.out.println(title());
					long start = System.currentTimeMillis();
					MatchWorkerHandler worker = new MatchWorkerHandler(configFileName);
					try {
						worker.work(packageName);
					} finally {
						worker.disconnect();
					}
					System.out.println(
							new StringBuilder()
								.append("\n\nMatch work for package '")
								.append(packageName)
								.append("' finished in ")
								.append((System.currentTimeMillis()-start)/1000)
								.append("s.")
								.toString());
				} else
					System.out.println(usage());
			}
		} catch (Exception e){
			// Every failure, including bad arguments and connection errors, is only printed; main
			// still returns normally.
			e.printStackTrace();
		}

	}
}
