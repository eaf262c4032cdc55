/*
 * Checks work packages and match tasks stored through the APIs of APIFactory on data from
 * MappingTestData, created once before the tests. Each task test makes its own package through
 * pack(), so task counts and deletions stay within that package. Returned counts are the rows
 * affected: one for a package, one per task row and one per domain or range object of a task.
 */
package org.valmerel.api.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.valmerel.api.MappingTestData.go;
import static org.valmerel.api.MappingTestData.v1;
import static org.valmerel.api.MappingTestData.w1;
import static org.valmerel.api.MappingTestData.x;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.valmerel.api.APIFactory;
import org.valmerel.api.MappingTestData;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.work.MatchTask;
import org.valmerel.model.work.TaskStatus;
import org.valmerel.model.work.WorkPackage;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Work packages and their match tasks through APIFactory on the test database.
 */
class MatchTaskAPITest extends RepositoryTestBase {

	private static WorkPackageAPI WPA;
	private static MatchTaskAPI MTA;

	@BeforeAll
	static void createData() throws Exception {
		MappingTestData.create();
		WPA = APIFactory.getInstance().getWorkPackageAPI();
		MTA = APIFactory.getInstance().getMatchTaskAPI();
	}

	@Test
	void workPackagesAreStoredFoundUpdatedAndDeleted() throws Exception {
		assertEquals(1, WPA.insertWorkPackage("nightly", "all terms"));
		// STARTS_WITH finds the package by the prefix "night".
		WorkPackage pack = WPA.getWorkPackageSet("night", QueryMatchOperations.STARTS_WITH).getCollection().iterator().next();
		assertEquals("all terms", pack.getWorkPackageDescription());
		assertEquals(1, WPA.updateWorkPackage(new WorkPackage.Builder(pack.getID()).name("nightly").description("some terms").build()));
		assertEquals("some terms", WPA.getWorkPackageSet("nightly", QueryMatchOperations.EXACT_MATCH).getCollection().iterator().next().getWorkPackageDescription());
		assertEquals(1, WPA.deleteWorkPackage(pack));
		// After the delete the exact name no longer matches any package.
		assertEquals(0, WPA.getWorkPackageSet("nightly", QueryMatchOperations.EXACT_MATCH).size());
	}

	@Test
	void matchTasksKeepTheirObjectsStatusAndTimes() throws Exception {
		WorkPackage pack = pack("tasks");
		// the task row and two domain and two range objects
		assertEquals(5, MTA.insertMatchTask("t1", pack, v1, w1, objects(v1), objects(w1), "threshold=0.5"));
		// A newly inserted task has status NOT_PROCESSED.
		MatchTask task = MTA.getMatchTasks(pack, TaskStatus.NOT_PROCESSED).getCollection().iterator().next();
		assertEquals(w1.getID(), task.getRangeSourceVersionID());
		assertTrue(task.getDomainObjectIDs().contains(2));
		assertTrue(task.getRangeObjectIDs().contains(5));
		// The configuration string is split on the given separator ";", so "threshold=0.5" becomes
		// one property.
		assertEquals("0.5", task.getTaskConfigurationProperties(";").getProperty("threshold"));

		task.setTaskStatus(TaskStatus.PROCESSING_FINISHED);
		task.setStartTime(new SimplifiedGregorianCalendar(1262340000000L));
		assertEquals(1, MTA.updateMatchTask(task));
		assertEquals(0, MTA.getMatchTasks(pack, TaskStatus.NOT_PROCESSED).size());
		MatchTask finished = MTA.getMatchTasks(pack, TaskStatus.PROCESSING_FINISHED).getCollection().iterator().next();
		// The start time comes back to the millisecond it was set with.
		assertEquals(1262340000000L, finished.getStartTime().getTimeInMillis());
		// Updating status and time leaves the task's two domain objects in place.
		assertEquals(2, finished.getDomainObjectIDs().size());
	}

	@Test
	void deletingRemovesResultsAndTasksOfTheTaskOrPackageOnly() throws Exception {
		// The second package shows that deleting by package leaves the tasks of other packages
		// alone.
		WorkPackage pack = pack("delete"), other = pack("keep");
		MTA.insertMatchTask("a", pack, v1, w1, objects(v1), objects(w1), "");
		MTA.insertMatchTask("b", pack, v1, w1, objects(v1), objects(w1), "");
		MTA.insertMatchTask("c", other, v1, w1, objects(v1), objects(w1), "");
		// one result of each task, as the match worker stores them
		ObjCorrespondenceSet result = new ObjCorrespondenceSet();
		result.addCorrespondence(new ObjCorrespondence.Builder(1, go.getID(), 4, x.getID()).confidence(0.5f).build());
		for (MatchTask t : List.of(task(pack, "a"), task(pack, "b"), task(other, "c"))) {
			// Each task gets one stored result row.
			assertEquals(1, MTA.insertMatchTaskObjects(t, result));
		}
		assertEquals(1, MTA.deleteMatchTaskObjects(task(pack, "a")));
		// a's result was deleted on the line before, so only b's result is left in the package.
		assertEquals(1, MTA.deleteMatchTaskObjects(pack));
		// two tasks with four objects each
		assertEquals(10, MTA.deleteMatchTasks(pack));
		assertEquals(0, MTA.getMatchTasks(pack).size());
		MatchTask c = task(other, "c");
		// c keeps its two domain and two range objects after the other package is cleared.
		assertEquals(4, c.getDomainObjectIDs().size() + c.getRangeObjectIDs().size());
		assertEquals(1, MTA.deleteMatchTaskObjects(c));
		// Five rows: the task itself and its four objects.
		assertEquals(5, MTA.deleteMatchTask(c));
	}

	private static MatchTask task(WorkPackage pack, String name) throws Exception {
		// Fails with NoSuchElementException if the package has no task of that name.
		return MTA.getMatchTasks(pack).getCollection().stream().filter(t -> t.getName().equals(name)).findFirst().get();
	}

	private static WorkPackage pack(String name) throws Exception {
		// Reads the new package back by exact name to get it with its id.
		WPA.insertWorkPackage(name, "N/A");
		return WPA.getWorkPackageSet(name, QueryMatchOperations.EXACT_MATCH).getCollection().iterator().next();
	}

	private static ObjSet objects(SourceVersion v) throws Exception {
		// Every object of the version, used as domain or range objects of a task.
		return APIFactory.getInstance().getObjectAPI().getObjectSet(v);
	}
}
