package org.valmerel.api.work;

import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.work.WorkPackage;
import org.valmerel.model.work.WorkPackageSet;

/**
 * This interface represents the access methods for objects of type WorkPackage.
 * 
 */
public interface WorkPackageAPI {

    /**
     * Loads and returns all work packages from table valmerel_work_packs.
     * 
     * @return the set of work packages
     * @throws RepositoryException if an error occurs during the execution of the database queries
     */
    public WorkPackageSet getWorkPackageSet() throws RepositoryException;

    /**
     * Loads and returns the work packages from table valmerel_work_packs where the name match
     * the specified name expression with the specified query match operation.
     * 
     * @param name
     * @param ops
     * @return the set of work packages
     * @throws RepositoryException if an error occurs during the execution of the database queries
     */
    public WorkPackageSet getWorkPackageSet(String name, QueryMatchOperations ops) throws RepositoryException;

    /**
     * Inserts a new WorkPackage object with the specified name and description to table valmerel_work_packs.
     * 
     * @param name
     * @param descr
     * @return the number of affected rows in the relational database
     * @throws RepositoryException if an error occurs during the execution of the database queries
     */
    public int insertWorkPackage(String name, String descr) throws RepositoryException;

    /**
     * Updates the specified WorkPackage object in table valmerel_work_packs.
     * 
     * @param pack
     * @return the number of affected rows in the relational database 
     * @throws RepositoryException if an error occurs during the execution of the database queries
     */
    public int updateWorkPackage(WorkPackage pack) throws RepositoryException;

    /**
     * Deletes the specified WorkPackage object from table valmerel_work_packs.
     * 
     * @param pack
     * @return the number of affected rows in the relational database 
     * @throws RepositoryException if an error occurs during the execution of the database queries
     */
    public int deleteWorkPackage(WorkPackage pack) throws RepositoryException;
}
