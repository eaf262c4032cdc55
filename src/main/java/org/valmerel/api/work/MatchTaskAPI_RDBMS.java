package org.valmerel.api.work;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.work.MatchTask;
import org.valmerel.model.work.MatchTaskSet;
import org.valmerel.model.work.TaskStatus;
import org.valmerel.model.work.WorkPackage;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * RDBMS implementation of the MatchTaskAPI interface. A task is a row of valmerel_match_tasks;
 * its domain and range objects are rows of valmerel_match_task_objs, and the correspondences a
 * match worker computed for it (its intermediate results) rows of valmerel_match_task_results.
 */
public class MatchTaskAPI_RDBMS implements MatchTaskAPI {

    /**
     * Columns: id, name, configuration, status, domain and range source version, start and end
     * time, resource URL. Conditions are appended with " and ".
     */
    private static final String LOAD_MATCH_TASKS = "select task_id, name, task_conf, status_id, d_lds_version_id_fk, r_lds_version_id_fk, "
            + "start_time, end_time, resource_url from valmerel_match_tasks where pack_id_fk=?";

    /**
     * Returns the object rows of every task in the package, whatever condition the task query had.
     */
    private static final String LOAD_MATCH_TASK_OBJECTS = "select o.task_id_fk, o.obj_id_fk, o.is_domain from valmerel_match_task_objs o, "
            + "valmerel_match_tasks t where t.task_id=o.task_id_fk and t.pack_id_fk=?";

    /**
     * A new task is not processed yet; it has no times and no resource URL.
     */
    private static final String INSERT_MATCH_TASK = "insert into valmerel_match_tasks (name, pack_id_fk, d_lds_version_id_fk, r_lds_version_id_fk, "
            + "task_conf, status_id, resource_url) values (?,?,?,?,?,?,'N/A')";

    /**
     * is_domain is true for domain objects and false for range objects.
     */
    private static final String INSERT_MATCH_TASK_OBJECT = "insert into valmerel_match_task_objs (task_id_fk, obj_id_fk, is_domain) values (?,?,?)";

    private static final String UPDATE_MATCH_TASK = "update valmerel_match_tasks set name=?, task_conf=?, status_id=?, start_time=?, end_time=?, "
            + "resource_url=? where task_id=?";

    /**
     * Deletes a task together with its domain and range object rows.
     */
    private static final String DELETE_MATCH_TASK = "delete t, o from valmerel_match_tasks t left join valmerel_match_task_objs o "
            + "on o.task_id_fk=t.task_id where t.task_id=?";

    /**
     * The left join lets tasks without object rows be deleted as well; rows in
     * valmerel_match_task_results are not touched.
     */
    private static final String DELETE_MATCH_TASKS = "delete t, o from valmerel_match_tasks t left join valmerel_match_task_objs o "
            + "on o.task_id_fk=t.task_id where t.pack_id_fk=?";

    /**
     * One row per correspondence, storing its domain and range object IDs.
     */
    private static final String INSERT_TASK_RESULT = "insert into valmerel_match_task_results (task_id_fk, d_obj_id_fk, r_obj_id_fk, confidence, support) "
            + "values (?,?,?,?,?)";

    private static final String DELETE_TASK_RESULTS = "delete from valmerel_match_task_results where task_id_fk=?";

    /**
     * Removes only result rows; the join to the tasks selects those of the package, and the task
     * rows stay.
     */
    private static final String DELETE_PACKAGE_RESULTS = "delete r from valmerel_match_task_results r, valmerel_match_tasks t "
            + "where t.task_id=r.task_id_fk and t.pack_id_fk=?";

    /**
     * Default constructor
     */
    public MatchTaskAPI_RDBMS() {}

    /**
     * Loads the MatchTasks of a certain WorkPackage
     */
    public MatchTaskSet getMatchTasks(WorkPackage pack) throws RepositoryException {
        // The package ID is the only parameter when no condition is appended.
        return loadMatchTasks(pack, "", pack.getID());
    }

    /**
     * Loads the MatchTasks of a certain WorkPackage that have the given status
     */
    public MatchTaskSet getMatchTasks(WorkPackage pack, TaskStatus status) throws RepositoryException {
        // Parameters bind in order: the package ID to pack_id_fk, then the status ID to the
        // appended condition.
        return loadMatchTasks(pack, " and status_id=?", pack.getID(), status.getID());
    }

    /**
     * Inserts a new MatchTask with the status NOT_PROCESSED and its domain and range objects and
     * returns the number of affected rows
     */
    public int insertMatchTask(String name, WorkPackage pack, SourceVersion domainSV, SourceVersion rangeSV, ObjSet domainObjs, ObjSet rangeObjs, String confObj) throws RepositoryException {
        // The value returned by executeInsert is used as the new task's ID in every object row
        // below.
        int taskID = DatabaseHandler.executeInsert(INSERT_MATCH_TASK, name, pack.getID(), domainSV.getID(), rangeSV.getID(), confObj, TaskStatus.NOT_PROCESSED.getID());
        // Domain and range objects go into one batch; an object in both sets gets two rows.
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Obj o : domainObjs) {
            rows.add(new Object[] {taskID, o.getID(), true});
        }
        for (Obj o : rangeObjs) {
            rows.add(new Object[] {taskID, o.getID(), false});
        }
        // The task row counts as one affected row on top of the batch rows, so empty object sets
        // give 1.
        return 1 + DatabaseHandler.executeBatch(INSERT_MATCH_TASK_OBJECT, rows);
    }

    /**
     * Updates name, configuration, status, start and end time and resource URL of a certain
     * MatchTask and returns the number of affected rows
     */
    public int updateMatchTask(MatchTask task) throws RepositoryException {
        // Calendars are stored as timestamps of their epoch milliseconds; start and end time are
        // dereferenced, so both must be set on the task.
        return DatabaseHandler.executeUpdate(UPDATE_MATCH_TASK, task.getName(), task.getTaskConfiguration(), task.getTaskStatus().getID(),
                new Timestamp(task.getStartTime().getTimeInMillis()), new Timestamp(task.getEndTime().getTimeInMillis()), task.getResourceURL(), task.getID());
    }

    /**
     * Deletes a certain MatchTask with its domain and range objects
     */
    public int deleteMatchTask(MatchTask task) throws RepositoryException {
        // Removes the task and its object rows; its result rows are removed by
        // deleteMatchTaskObjects.
        return DatabaseHandler.executeUpdate(DELETE_MATCH_TASK, task.getID());
    }

    /**
     * Stores the correspondences a match worker computed for a certain MatchTask as its
     * intermediate results and returns the number of affected rows
     */
    @Override
    public int insertMatchTaskObjects(MatchTask task, ObjCorrespondenceSet result) throws RepositoryException {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (ObjCorrespondence c : result) {
            // Each row repeats the task ID next to the object IDs, confidence and support of one
            // correspondence.
            rows.add(new Object[] {task.getID(), c.getDomainObjID(), c.getRangeObjID(), c.getConfidence(), c.getSupport()});
        }
        return DatabaseHandler.executeBatch(INSERT_TASK_RESULT, rows);
    }

    /**
     * Deletes the result correspondences the match worker stored for a certain MatchTask
     */
    public int deleteMatchTaskObjects(MatchTask task) throws RepositoryException {
        return DatabaseHandler.executeUpdate(DELETE_TASK_RESULTS, task.getID());
    }

    /**
     * Deletes the result correspondences the match worker stored for the MatchTasks of a
     * certain WorkPackage
     */
    public int deleteMatchTaskObjects(WorkPackage pack) throws RepositoryException {
        // Only result rows go; the tasks and their object rows stay.
        return DatabaseHandler.executeUpdate(DELETE_PACKAGE_RESULTS, pack.getID());
    }

    /**
     * Deletes all MatchTasks of a certain WorkPackage with their domain and range objects
     */
    public int deleteMatchTasks(WorkPackage pack) throws RepositoryException {
        return DatabaseHandler.executeUpdate(DELETE_MATCH_TASKS, pack.getID());
    }

    /**
     * Loads the tasks of the package that satisfy the condition, with their domain and range
     * object IDs; the parameters start with the package ID
     */
    private MatchTaskSet loadMatchTasks(WorkPackage pack, String queryCond, Object... params) throws RepositoryException {
        // First the tasks passing the condition, keyed by task ID so the object rows can be
        // attached.
        Map<Integer, MatchTask> tasks = DatabaseHandler.executeQuery(LOAD_MATCH_TASKS+queryCond, rs -> extractMatchTasks(rs, pack), params);
        // This query binds only the package ID, so it also returns objects of tasks the condition
        // left out; those are skipped below.
        return DatabaseHandler.executeQuery(LOAD_MATCH_TASK_OBJECTS, rs -> {
            MatchTaskSet set = new MatchTaskSet();
            while (rs.next()) {
                MatchTask task = tasks.get(rs.getInt(1));
                // Objects of tasks outside the condition are skipped.
                if (task == null)
                    continue;
                // Any non-zero is_domain value marks a domain object.
                if (rs.getInt(3)!=0)
                    task.addDomainObjectID(rs.getInt(2));
                else
                    task.addRangeObjectID(rs.getInt(2));
            }
            // Every selected task is added, including tasks without object rows; the order follows
            // the hash map, not the database.
            for (MatchTask task : tasks.values()) {
                set.addMatchTask(task);
            }
            return set;
        }, pack.getID());
    }

    /**
     * Columns are read by position in the order of LOAD_MATCH_TASKS; one task per row, keyed by
     * its ID.
     */
    private Map<Integer, MatchTask> extractMatchTasks(ResultSet rs, WorkPackage pack) throws SQLException {
        Map<Integer, MatchTask> tasks = new HashMap<Integer, MatchTask>();
        while (rs.next()) {
            MatchTask.Builder builder = new MatchTask.Builder(rs.getInt(1), pack)
                    .name(rs.getString(2))
                    .taskConfiguration(rs.getString(3))
                    .taskStatus(TaskStatus.resolveTaskStatus(rs.getInt(4)))
                    .domainSourceVersionID(rs.getInt(5))
                    .rangeSourceVersionID(rs.getInt(6))
                    .resourceURL(rs.getString(9));
            // Times stay at the builder defaults until the task has been started or finished.
            if (rs.getTimestamp(7) != null)
                builder.startTime(new SimplifiedGregorianCalendar(rs.getTimestamp(7).getTime()));
            if (rs.getTimestamp(8) != null)
                builder.endTime(new SimplifiedGregorianCalendar(rs.getTimestamp(8).getTime()));
            tasks.put(rs.getInt(1), builder.build());
        }
        return tasks;
    }
}
