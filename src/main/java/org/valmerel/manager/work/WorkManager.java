package org.valmerel.manager.work;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.NoSuchElementException;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.work.MatchTask;
import org.valmerel.model.work.WorkPackage;
import org.valmerel.model.work.WorkPackageSet;

/**
 * Interface for the work manager: work packages and the match tasks that workers process. Every
 * method throws ValmerelException when the repository access fails and RemoteException when a
 * remote call fails.
 */
public interface WorkManager
	extends
		Serializable, Remote {

	/**
	 * Returns all work packages.
	 * @return the set of all work packages
	 */
	public WorkPackageSet getWorkPackageSet() throws ValmerelException, RemoteException;

	/**
	 * Returns the work packages with exactly the given name.
	 * @param name package name
	 * @return the matching work packages
	 */
	public WorkPackageSet getWorkPackageSet(String name) throws ValmerelException, RemoteException;

	/**
	 * Inserts a new work package.
	 * @param name package name
	 * @param description package description
	 * @return true if the package was inserted
	 */
	public boolean insertWorkPackage(String name, String description) throws ValmerelException, RemoteException;

	/**
	 * Updates name and description of the given work package.
	 * @param pack the work package
	 * @return true if the package was updated
	 */
	public boolean updateWorkPackage(WorkPackage pack) throws ValmerelException, RemoteException;

	/**
	 * Deletes the given work package with its match tasks.
	 * @param pack the work package
	 * @return true if the package was deleted
	 */
	public boolean deleteWorkPackage(WorkPackage pack) throws ValmerelException, RemoteException;

	/**
	 * Inserts a new match task into the given work package.
	 * @param name task name
	 * @param pack the work package
	 * @param domainSV domain source version
	 * @param rangeSV range source version
	 * @param domainObjs domain objects to match
	 * @param rangeObjs range objects to match
	 * @param taskConf task configuration, key=value pairs separated by ';'
	 * @return true if the task was inserted
	 */
	public boolean insertMatchTask(String name, WorkPackage pack, SourceVersion domainSV, SourceVersion rangeSV, ObjSet domainObjs, ObjSet rangeObjs, String taskConf) throws ValmerelException, RemoteException;

	/**
	 * Hands the next unprocessed task of the given work package to the worker at uri. Each task
	 * is handed out once: it is marked as in processing with its start time and the worker's uri.
	 * @param pack the work package
	 * @param uri identifier of the worker
	 * @return the task
	 * @throws NoSuchElementException if no unprocessed task is left
	 */
	public MatchTask getNextMatchTask(WorkPackage pack, String uri) throws ValmerelException, RemoteException, NoSuchElementException;

	/**
	 * Stores status, times and resource of the given task.
	 * @param task the match task
	 * @return true if the task was updated
	 */
	public boolean updateMatchTaskStatus(MatchTask task) throws ValmerelException, RemoteException;

	/**
	 * Deletes the given task with its objects and results.
	 * @param task the match task
	 * @return true if the task was deleted
	 */
	public boolean deleteMatchTask(MatchTask task) throws ValmerelException, RemoteException;

	/**
	 * Stores the correspondences a worker computed for the given task as the task's result.
	 * @param task the match task
	 * @param result the correspondences computed for the task
	 * @return true if the result was stored
	 */
	public boolean insertMatchTaskResult(MatchTask task, ObjCorrespondenceSet result) throws ValmerelException, RemoteException;
}
