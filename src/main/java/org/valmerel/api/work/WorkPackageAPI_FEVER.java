/*
 * Implements WorkPackageAPI under the FEVER name, with every read and write method throwing a
 * RepositoryException instead of returning; the final class keeps no state.
 */
package org.valmerel.api.work;

import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.work.WorkPackage;
import org.valmerel.model.work.WorkPackageSet;

/**
 * FEVER implementation of the WorkPackageAPI interface
 */
public final class WorkPackageAPI_FEVER implements WorkPackageAPI {

    @Override
    public WorkPackageSet getWorkPackageSet() throws RepositoryException {
        throw new RepositoryException("No implementation available");
    }

    /**
     * The name and ops arguments go unread, so any match operation, null included, leads to the
     * same exception.
     */
    @Override
    public WorkPackageSet getWorkPackageSet(String name, QueryMatchOperations ops) throws RepositoryException {
        throw new RepositoryException("No implementation available");
    }

    /**
     * No row count is ever returned here, so callers that add up affected rows get the exception
     * first.
     */
    @Override
    public int insertWorkPackage(String name, String descr) throws RepositoryException {
        throw new RepositoryException("No implementation available");
    }

    @Override
    public int updateWorkPackage(WorkPackage pack) throws RepositoryException {
        throw new RepositoryException("No implementation available");
    }

    @Override
    public int deleteWorkPackage(WorkPackage pack) throws RepositoryException {
        throw new RepositoryException("No implementation available");
    }

}
