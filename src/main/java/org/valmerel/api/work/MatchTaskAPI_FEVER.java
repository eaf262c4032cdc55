/*
 * Gives MatchTaskAPI a FEVER-named variant in which every operation throws a RepositoryException
 * with the same message. This covers loading, inserting, updating and deleting match tasks and
 * their intermediate result objects. No method returns a value or touches storage, and the class
 * holds no state, so calls need no order. Callers must be ready to catch RepositoryException from
 * each call, just as they would for a failed database query.
 */
package org.valmerel.api.work;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.work.MatchTask;
import org.valmerel.model.work.MatchTaskSet;
import org.valmerel.model.work.TaskStatus;
import org.valmerel.model.work.WorkPackage;

/**
 * FEVER implementation of the MatchTaskAPI interface
 */
public class MatchTaskAPI_FEVER implements MatchTaskAPI {

    /**
     * Both getMatchTasks overloads throw before reading pack or status, so even a null argument
     * yields the RepositoryException rather than a NullPointerException.
     */
    @Override
    public MatchTaskSet getMatchTasks(WorkPackage pack) throws RepositoryException {
        throw new RepositoryException("No implementation available");
    }

    @Override
    public MatchTaskSet getMatchTasks(WorkPackage pack, TaskStatus status) throws RepositoryException {
        throw new RepositoryException("No implementation available");
    }

    @Override
    public int insertMatchTask(String name, WorkPackage pack, SourceVersion domainSV, SourceVersion rangeSV, ObjSet domainObjs, ObjSet rangeObjs, String confObj) throws RepositoryException {
        throw new RepositoryException("No implementation available");
    }

    @Override
    public int updateMatchTask(MatchTask task) throws RepositoryException {
        throw new RepositoryException("No implementation available");
    }

    @Override
    public int deleteMatchTask(MatchTask task) throws RepositoryException {
        throw new RepositoryException("No implementation available");
    }

    @Override
    public int deleteMatchTaskObjects(MatchTask task) throws RepositoryException {
        throw new RepositoryException("No implementation available");
    }

    /**
     * The result set passed in is never read, so nothing is stored for the task.
     */
    @Override
    public int insertMatchTaskObjects(MatchTask task, ObjCorrespondenceSet result) throws RepositoryException {
        throw new RepositoryException("No implementation available");
    }

    @Override
    public int deleteMatchTaskObjects(WorkPackage pack) throws RepositoryException {
        throw new RepositoryException("No implementation available");
    }

    @Override
    public int deleteMatchTasks(WorkPackage pack) throws RepositoryException {
        throw new RepositoryException("No implementation available");
    }
}
