/*
 * Prepares a repository in-process with two imported "Process" sources and one match task in each
 * of the work packages "local" and "remote". The worker then runs from the jar against "local".
 * Next the RMI server starts on a free port, admin and user clients connect and query it, the
 * worker runs through the server for "remote", and the server is stopped. Results are checked
 * through the in-process WorkManager and direct SQL, so every program must write to the same
 * repository as this test.
 */
package org.valmerel.rmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.valmerel.ValmerelImpl;
import org.valmerel.api.APIFactory;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.io.importer.ImportFixture;
import org.valmerel.manager.source.SourceManager;
import org.valmerel.manager.work.WorkManager;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.metrics.StringSimilarityFunctions;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.work.MatchTask;
import org.valmerel.model.work.TaskStatus;
import org.valmerel.model.work.WorkPackage;
import org.valmerel.util.math.AggregationFunction;

/**
 * Runs the programs from the built jar as a user does: the RMI server, an admin client and a
 * client using it, and the match worker locally and against the server.
 */
class ProgramsIT extends RepositoryTestBase {

	/**
	 * The jar must already exist at this path, relative to the working directory.
	 */
	private static final String JAR = "target/valmerel-0.8.jar";

	@Test
	void serverClientsAndWorkersRunAsPrograms() throws Exception {
		ValmerelImpl local = new ValmerelImpl();
		local.initialize("valmerel-conf.ini");
		ImportFixture.importSource("Process", "GO", "GO:1,GO:2,GO:3");
		// The sources share GO:1 and GO:2; each match checked later expects exactly two
		// correspondences.
		ImportFixture.importSource("Process", "Other", "GO:1,GO:2");
		SourceManager sm = local.getSourceManager();
		WorkManager wm = local.getWorkManager();
		SourceVersion go = ImportFixture.version("Process", "GO"), other = ImportFixture.version("Process", "Other");
		for (String pack : new String[] {"local", "remote"}) {
			wm.insertWorkPackage(pack, "N/A");
			// Each package name is inserted once, so the first package of the set is the one just
			// created.
			wm.insertMatchTask("t", wm.getWorkPackageSet(pack).getCollection().iterator().next(), go, other,
					sm.getObjectSet(go), sm.getObjectSet(other), "similarityFunction=trigram dice;threshold=0.9");
		}

		assertTrue(run("org.valmerel.worker.MatchWorkerHandler", "-conf=valmerel-conf.ini", "-w=local").contains("finished"));
		// An unknown package name makes the worker print this message and still end within the
		// wait.
		assertTrue(run("org.valmerel.worker.MatchWorkerHandler", "-conf=valmerel-conf.ini", "-w=none")
				.contains("Could not find any work package 'none'."));
		assertFinished(wm, "local");

		int port;
		// Port 0 lets the system pick a free port. The socket is closed at once so the server can
		// bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String[] address = {"-h=localhost", "-p=" + port, "-s=ValmerelService"};
		Process server = start("org.valmerel.rmi.ValmerelServer", "start", address[0], address[1], address[2]);
		try {
			// Polls at most 60 times every 500 ms, about 30 seconds, until the service name is
			// bound in the registry.
			for (int i = 0; i < 60 && !Arrays.asList(list(port)).contains("ValmerelService"); i++)
				Thread.sleep(500);
			ValmerelAdminClient admin = new ValmerelAdminClient();
			admin.connect("localhost", port, "ValmerelService");
			// The admin client initializes the server before any manager is used through the user
			// client.
			admin.initialize("valmerel-conf.ini");
			ValmerelClient client = new ValmerelClient(null);
			client.connect("localhost", port, "ValmerelService");
			assertEquals(2, client.getSourceManager().getSourceSet("Process").size());
			assertEquals(0, client.getMappingManager().getMappingSet().size());
			// The match run through the server yields the same two correspondences as the workers.
			assertEquals(2, client.getMatchManager().match(sm.getObjectSet(go), sm.getObjectSet(other),
					StringSimilarityFunctions.TRIGRAM_DICE, AggregationFunction.AVERAGE, 0.9f, new MatchProperties()).size());
			assertEquals(1, client.getWorkManager().getWorkPackageSet("remote").size());

			run("org.valmerel.worker.MatchWorkerHandler", address[0], address[1], address[2], "-w=remote");
			assertFinished(wm, "remote");

			run("org.valmerel.rmi.ValmerelServer", "stop", address[0], address[1], address[2]);
			// The stop command runs as its own program; the server process must then end within 30
			// seconds.
			assertTrue(server.waitFor(30, TimeUnit.SECONDS));
		} finally {
			// The process is killed in finally, so a failed assertion leaves no server running.
			server.destroyForcibly();
		}
		local.shutdown();
	}

	/** Checks that the task of a package is finished, with its times, and its two correspondences are stored. */
	private static void assertFinished(WorkManager wm, String pack) throws Exception {
		WorkPackage p = wm.getWorkPackageSet(pack).getCollection().iterator().next();
		MatchTask task = APIFactory.getInstance().getMatchTaskAPI().getMatchTasks(p).getCollection().iterator().next();
		assertEquals(TaskStatus.PROCESSING_FINISHED, task.getTaskStatus());
		assertFalse(task.getResourceURL().isEmpty());
		// A row counts only when both times are set and the end is not before the start.
		assertEquals(List.of("1"), rows("select count(*) from valmerel_match_tasks where end_time >= start_time and task_id = " + task.getID()));
		assertEquals(List.of("2"), rows("select count(*) from valmerel_match_task_results where task_id_fk = " + task.getID()));
	}

	private static String[] list(int port) {
		try {
			// Any failure, such as no registry answering yet, gives an empty list so the polling
			// goes on.
			return LocateRegistry.getRegistry("localhost", port).list();
		} catch (Exception e) {
			return new String[0];
		}
	}

	private static Process start(String main, String... args) throws Exception {
		// Uses the java binary of the JVM running the test.
		List<String> cmd = new ArrayList<String>(List.of(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-cp", JAR, main));
		cmd.addAll(Arrays.asList(args));
		// Error output is merged into standard output, so run returns both in one text.
		return new ProcessBuilder(cmd).redirectErrorStream(true).start();
	}

	/** Runs a program to its end and returns what it printed. */
	private static String run(String main, String... args) throws Exception {
		Process p = start(main, args);
		// Reading the output to its end before waiting keeps the child from blocking on a full
		// pipe.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The printed output becomes the failure message if the program does not end within 60
		// seconds.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS), out);
		return out;
	}
}
