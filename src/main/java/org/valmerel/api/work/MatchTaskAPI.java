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
 * This interface provides access to the matching tasks which is defined by the user in order to 
 * control the work package processing.
 * 
 */
public interface MatchTaskAPI {

    /**
     * Loads and returns the MatchTasks of the specified WorkPackage.
     * 
     * @param pack
     * @return the set of match tasks
     * @throws RepositoryException if an error occurs during the execution of the database query
     */
    public MatchTaskSet getMatchTasks(WorkPackage pack) throws RepositoryException;

    /**
     * Loads and returns the MatchTasks having the specified status for the specified WorkPackage.
     * 
     * @param pack
     * @param status
     * @return the set of match tasks
     * @throws RepositoryException if an error occurs during the execution of the database query
     */
    public MatchTaskSet getMatchTasks(WorkPackage pack, TaskStatus status) throws RepositoryException;

    /**
     * Inserts a new MatchTask.
     * 
     * @param name
     * @param pack
     * @param domainSV
     * @param rangeSV
     * @param domainObjs
     * @param rangeObjs
     * @param confObj
     * @return the number of affected rows in the relational database
     * @throws RepositoryException if an error occurs during the execution of the database query
     */
    public int insertMatchTask(String name, WorkPackage pack, SourceVersion domainSV, SourceVersion rangeSV, ObjSet domainObjs, ObjSet rangeObjs, String confObj) throws RepositoryException;

    /**
     * Updates the specified MatchTask.
     * 
     * @param task
     * @return the number of affected rows in the relational database
     * @throws RepositoryException if an error occurs during the execution of the database query
     */
    public int updateMatchTask(MatchTask task) throws RepositoryException;

    /**
     * Deletes the specified MatchTask.
     * 
     * @param task
     * @return the number of affected rows in the relational database
     * @throws RepositoryException if an error occurs during the execution of the database query
     */
    public int deleteMatchTask(MatchTask task) throws RepositoryException;

    /**
     * Deletes all intermediate result objects which have been created for the specified MatchTask.
     * 
     * @param task
     * @return the number of affected rows in the relational database
     * @throws RepositoryException if an error occurs during the execution of the database queries
     */
    public int deleteMatchTaskObjects(MatchTask task) throws RepositoryException;

    /**
     * Stores the correspondences a match worker computed for the specified MatchTask as its
     * intermediate result objects.
     * 
     * @param task the match task
     * @param result the correspondences computed for the task
     * @return the number of affected rows in the relational database
     * @throws RepositoryException if an error occurs during the execution of the database queries
     */
    public int insertMatchTaskObjects(MatchTask task, ObjCorrespondenceSet result) throws RepositoryException;
    
    /**
     * Deletes all intermediate result objects which have been created for the MatchTasks
     * of the specified WorkPackage.
     * 
     * @param pack
     * @return the number of affected rows in the relational database
     * @throws RepositoryException if an error occurs during the execution of the database queries
     */
    public int deleteMatchTaskObjects(WorkPackage pack) throws RepositoryException;

    /**
     * Deletes all MatchTasks of the specified WorkPackage.
     * 
     * @param pack
     * @return the number of affected rows in the relational database
     * @throws RepositoryException if an error occurs during the execution of the database queries
     */
    public int deleteMatchTasks(WorkPackage pack) throws RepositoryException;
}
