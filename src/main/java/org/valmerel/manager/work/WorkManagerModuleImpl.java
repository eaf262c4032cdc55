package org.valmerel.manager.work;

import java.rmi.RemoteException;
import java.util.NoSuchElementException;

import org.valmerel.api.APIFactory;
import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.work.MatchTask;
import org.valmerel.model.work.TaskStatus;
import org.valmerel.model.work.WorkPackage;
import org.valmerel.model.work.WorkPackageSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Work manager portion for local service. It delegates to the work package and match task APIs
 * and hands the tasks of a package to the workers one by one.
 */
public final class WorkManagerModuleImpl
	implements WorkManager {

	/**
	 * Changing this value stops instances serialized under the old value from being deserialized.
	 */
	private static final long serialVersionUID = -1279426417960227130L;

	/**
	 * Guards the hand-out of tasks across every instance in this JVM.
	 */
	private static final Object TASK_LOCK = new Object();

	public WorkPackageSet getWorkPackageSet() throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getWorkPackageAPI().getWorkPackageSet();
	}

	/**
	 * Only packages with exactly this name are returned, so a worker finds its package or learns
	 * that the name is ambiguous.
	 */
	public WorkPackageSet getWorkPackageSet(String name) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getWorkPackageAPI().getWorkPackageSet(name, QueryMatchOperations.EXACT_MATCH);
	}

	public boolean insertWorkPackage(String name, String description) throws ValmerelException, RemoteException {
		// Any nonzero result of the API counts as success; 0 becomes false.
		return APIFactory.getInstance().getWorkPackageAPI().insertWorkPackage(name, description) != 0;
	}

	public boolean updateWorkPackage(WorkPackage pack) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getWorkPackageAPI().updateWorkPackage(pack) != 0;
	}

	/**
	 * Deletes the intermediate results and the tasks of the package, then the package.
	 */
	public boolean deleteWorkPackage(WorkPackage pack) throws ValmerelException, RemoteException {
		// Dependents go first: task results, then the tasks, then the package, so nothing is left
		// pointing to a removed task or package.
		APIFactory.getInstance().getMatchTaskAPI().deleteMatchTaskObjects(pack);
		APIFactory.getInstance().getMatchTaskAPI().deleteMatchTasks(pack);
		return APIFactory.getInstance().getWorkPackageAPI().deleteWorkPackage(pack) != 0;
	}

	public boolean insertMatchTask(String name, WorkPackage pack, SourceVersion domainSV, SourceVersion rangeSV, ObjSet domainObjs, ObjSet rangeObjs, String taskConf) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getMatchTaskAPI().insertMatchTask(name, pack, domainSV, rangeSV, domainObjs, rangeObjs, taskConf) != 0;
	}

	/**
	 * Takes the unprocessed task with the lowest ID, marks it as in processing, records now as its
	 * start time and uri as its resource, and stores it before it is returned. Hand-outs are
	 * serialized, so no two workers of this JVM get the same task.
	 */
	public MatchTask getNextMatchTask(WorkPackage pack, String uri) throws ValmerelException, RemoteException, NoSuchElementException {
		// The lock is static, so the choice of a task and its status update run as one step for
		// every instance in this JVM. Releasing it in between would let two callers pick the same
		// NOT_PROCESSED task.
		synchronized (TASK_LOCK) {
			MatchTask next = null;
			// The lowest ID wins whatever order the collection yields, so tasks go out in ID
			// order.
			for (MatchTask t : APIFactory.getInstance().getMatchTaskAPI().getMatchTasks(pack, TaskStatus.NOT_PROCESSED).getCollection())
				if (next == null || t.getID() < next.getID())
					next = t;
			// Reached both for an empty package and when every task is already handed out.
			if (next == null)
				throw new NoSuchElementException("Could not find an unprocessed match task in the work package '"+pack.getName()+"'.");
			// MatchTask has no setter for the resource, so the task is rebuilt around the uri.
			MatchTask task = new MatchTask.Builder(next.getID(), next.getWorkPackage())
				.name(next.getName())
				.taskConfiguration(next.getTaskConfiguration())
				.taskStatus(TaskStatus.IN_PROCESSING)
				.domainSourceVersionID(next.getDomainSourceVersionID())
				.rangeSourceVersionID(next.getRangeSourceVersionID())
				.startTime(SimplifiedGregorianCalendar.getInstance())
				.endTime(next.getEndTime())
				.resourceURL(uri)
				.build();
			// The builder is given no object IDs, so both lists are copied after build.
			for (int id : next.getDomainObjectIDs())
				task.addDomainObjectID(id);
			for (int id : next.getRangeObjectIDs())
				task.addRangeObjectID(id);
			// Stored while the lock is still held, so the next caller no longer sees this task as
			// NOT_PROCESSED.
			updateMatchTaskStatus(task);
			return task;
		}
	}

	public boolean updateMatchTaskStatus(MatchTask task) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getMatchTaskAPI().updateMatchTask(task) != 0;
	}

	/**
	 * Deletes the intermediate results of the task, then the task.
	 */
	public boolean deleteMatchTask(MatchTask task) throws ValmerelException, RemoteException {
		// The results go before the task they belong to.
		APIFactory.getInstance().getMatchTaskAPI().deleteMatchTaskObjects(task);
		return APIFactory.getInstance().getMatchTaskAPI().deleteMatchTask(task) != 0;
	}

	@Override
	public boolean insertMatchTaskResult(MatchTask task, ObjCorrespondenceSet result) throws ValmerelException, RemoteException {
		APIFactory.getInstance().getMatchTaskAPI().insertMatchTaskObjects(task, result);
		// This is always true; a failed insert arrives as an exception, never as false.
		return true;
	}
}
