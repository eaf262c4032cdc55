/*
 * Implements WorkManager for remote callers by passing each call on to the ValmerelService given
 * at construction, reached through the inherited valmerelService field. It keeps no state of its
 * own, so rules such as one hand-out per task rest on that service.
 */
package org.valmerel.manager.work;

import java.rmi.RemoteException;
import java.util.NoSuchElementException;

import org.valmerel.ValmerelService;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.manager.AbstractManagerService;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.work.MatchTask;
import org.valmerel.model.work.WorkPackage;
import org.valmerel.model.work.WorkPackageSet;

/**
 * Remote service implementation of the work manager.
 */
public final class WorkManagerServiceImpl
	extends AbstractManagerService 
	implements WorkManager {

	/**
	 * An explicit serialVersionUID keeps the serialized form compatible across recompilations.
	 */
	private static final long serialVersionUID = 3526045128904171337L;

	/**
	 * Every method forwards its arguments unchanged to the given service and returns that
	 * service's result; NoSuchElementException from getNextMatchTask passes through.
	 */
	public WorkManagerServiceImpl(ValmerelService valmerelService) {
		// AbstractManagerService receives the service here, and every method below reads it back
		// as valmerelService.
		super(valmerelService);
	}

	public WorkPackageSet getWorkPackageSet() throws ValmerelException, RemoteException {
		return valmerelService.getWorkPackageSet();
	}

	public WorkPackageSet getWorkPackageSet(String name) throws ValmerelException, RemoteException {
		return valmerelService.getWorkPackageSet(name);
	}

	public boolean insertWorkPackage(String name, String description) throws ValmerelException, RemoteException {
		return valmerelService.insertWorkPackage(name, description);
	}

	public boolean updateWorkPackage(WorkPackage pack) throws ValmerelException, RemoteException {
		return valmerelService.updateWorkPackage(pack);
	}

	public boolean deleteWorkPackage(WorkPackage pack) throws ValmerelException, RemoteException {
		// Tasks and their objects are not removed here; that is left to the service.
		return valmerelService.deleteWorkPackage(pack);
	}

	public boolean insertMatchTask(String name, WorkPackage pack, SourceVersion domainSV, SourceVersion rangeSV, ObjSet domainObjs, ObjSet rangeObjs, String taskConf) throws ValmerelException, RemoteException {
		return valmerelService.insertMatchTask(name, pack, domainSV, rangeSV, domainObjs, rangeObjs, taskConf);
	}

	public MatchTask getNextMatchTask(WorkPackage pack, String uri) throws ValmerelException, RemoteException, NoSuchElementException {
		// No lock is taken here, unlike WorkManagerModuleImpl, so keeping two workers from getting
		// the same task is up to the service.
		return valmerelService.getNextMatchTask(pack, uri);
	}

	public boolean updateMatchTaskStatus(MatchTask task) throws ValmerelException, RemoteException {
		return valmerelService.updateMatchTaskStatus(task);
	}

	public boolean deleteMatchTask(MatchTask task) throws ValmerelException, RemoteException {
		return valmerelService.deleteMatchTask(task);
	}

	@Override
	public boolean insertMatchTaskResult(MatchTask task, ObjCorrespondenceSet result) throws ValmerelException, RemoteException {
		// WorkManagerModuleImpl answers true whenever no exception occurs; this returns whatever
		// the service reports, so false can reach the caller.
		return valmerelService.insertMatchTaskResult(task, result);
	}
}
