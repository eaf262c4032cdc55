/*
 * Exercises the work manager against the shared test repository. It inserts, looks up, updates and
 * deletes work packages, and inserts, hands out, updates and deletes match tasks between the GO
 * and UniProt object sets. setUp imports both sources once and caches their versions and object
 * sets in static fields, which the pack helper and every test read, so it must run before any of
 * them. Both tests share the one static manager and keep apart by using different package names.
 */
package org.valmerel.manager.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.api.APIFactory;
import org.valmerel.io.importer.ImportFixture;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.work.MatchTask;
import org.valmerel.model.work.TaskStatus;
import org.valmerel.model.work.WorkPackage;

/**
 * The work manager on the test repository holding Process@GO (GO:1, GO:2, GO:3) and
 * Protein@UniProt (P1, P2).
 */
class WorkManagerModuleImplTest extends RepositoryTestBase {

	static final WorkManagerModuleImpl wm = new WorkManagerModuleImpl();

	static SourceVersion go, uniprot;

	static ObjSet goObjs, uniprotObjs;

	@BeforeAll
	static void setUp() throws Exception {
		ImportFixture.importSource("Process", "GO", "GO:1,GO:2,GO:3");
		ImportFixture.importSource("Protein", "UniProt", "P1,P2");
		go = ImportFixture.version("Process", "GO");
		uniprot = ImportFixture.version("Protein", "UniProt");
		goObjs = APIFactory.getInstance().getObjectAPI().getObjectSet(go);
		uniprotObjs = APIFactory.getInstance().getObjectAPI().getObjectSet(uniprot);
	}

	/** Inserts a package with the given number of tasks and returns it. */
	private static WorkPackage pack(String name, int nTasks) throws Exception {
		// getWorkPackageSet(name) returns a set, and the helper takes its first element, so each
		// test needs a package name no other test inserts.
		assertTrue(wm.insertWorkPackage(name, "descr"));
		WorkPackage pack = wm.getWorkPackageSet(name).getCollection().iterator().next();
		// Every task gets the same domain, range, object sets and parameter string; only the names
		// t0, t1, ... differ.
		for (int i = 0; i < nTasks; i++)
			assertTrue(wm.insertMatchTask("t" + i, pack, go, uniprot, goObjs, uniprotObjs, "simFunc=exact string;threshold=0.5"));
		return pack;
	}

	@Test
	void managesPackagesAndTasks() throws Exception {
		WorkPackage pack = pack("wp", 2);
		assertEquals(1, wm.getWorkPackageSet("wp").size());
		// "w" is only a prefix of "wp" and finds nothing, so the name lookup does not match
		// prefixes.
		assertEquals(0, wm.getWorkPackageSet("w").size());
		assertTrue(wm.getWorkPackageSet().getCollection().contains(pack));
		assertTrue(wm.updateWorkPackage(new WorkPackage.Builder(pack.getID()).name("wp").description("new").build()));
		assertEquals("new", wm.getWorkPackageSet("wp").getCollection().iterator().next().getWorkPackageDescription());

		// each task is handed out once, marked as in processing for this worker, then none is left
		MatchTask first = wm.getNextMatchTask(pack, "worker-1"), second = wm.getNextMatchTask(pack, "worker-2");
		// The package holds two tasks and both are handed out, so the third call throws
		// NoSuchElementException instead of returning null.
		assertThrows(NoSuchElementException.class, () -> wm.getNextMatchTask(pack, "worker-1"));
		assertTrue(first.getID() != second.getID());
		assertEquals(goObjs.getIDSet(), first.getDomainObjectIDs());
		assertEquals(uniprotObjs.getIDSet(), first.getRangeObjectIDs());
		// The resource URL of a task in processing is the worker name passed to getNextMatchTask,
		// so the two workers show up as two distinct URLs.
		assertEquals(Set.of("worker-1", "worker-2"), APIFactory.getInstance().getMatchTaskAPI().getMatchTasks(pack, TaskStatus.IN_PROCESSING)
				.getCollection().stream().map(MatchTask::getResourceURL).collect(Collectors.toSet()));

		first.setTaskStatus(TaskStatus.PROCESSING_FINISHED);
		assertTrue(wm.updateMatchTaskStatus(first));
		assertEquals(1, APIFactory.getInstance().getMatchTaskAPI().getMatchTasks(pack, TaskStatus.PROCESSING_FINISHED).size());
		assertTrue(wm.deleteMatchTask(first));
		// Once the finished task is deleted, only the task still in processing is left.
		assertEquals(1, APIFactory.getInstance().getMatchTaskAPI().getMatchTasks(pack).size());
		// deleting the package deletes its tasks
		assertTrue(wm.deleteWorkPackage(pack));
		assertEquals(0, wm.getWorkPackageSet("wp").size());
		// The task query still works with the deleted package object and finds none of its tasks.
		assertEquals(0, APIFactory.getInstance().getMatchTaskAPI().getMatchTasks(pack).size());
	}

	@Test
	void handsEachTaskToOneOfConcurrentWorkersOnly() throws Exception {
		WorkPackage pack = pack("parallel", 6);
		// Four threads share six tasks, so at least one thread must take more than one task.
		ExecutorService workers = Executors.newFixedThreadPool(4);
		List<Future<List<Integer>>> taken = new ArrayList<>();
		for (int w = 0; w < 4; w++)
			taken.add(workers.submit(() -> {
				List<Integer> ids = new ArrayList<>();
				// Each worker loops until getNextMatchTask throws NoSuchElementException. Any
				// other exception ends that future exceptionally, and f.get() below rethrows it
				// wrapped in an ExecutionException.
				try {
					while (true) ids.add(wm.getNextMatchTask(pack, Thread.currentThread().getName()).getID());
				} catch (NoSuchElementException e) {
					return ids;
				}
			}));
		List<Integer> all = new ArrayList<>();
		for (Future<List<Integer>> f : taken) all.addAll(f.get());
		workers.shutdown();
		Collections.sort(all);
		// The sorted IDs taken by all workers equal the sorted stored IDs only if no task went to
		// two workers and none was left out.
		assertEquals(APIFactory.getInstance().getMatchTaskAPI().getMatchTasks(pack).getCollection().stream().map(MatchTask::getID).sorted().collect(Collectors.toList()), all);
	}
}
