/*
 * Reads and writes rows of valmerel_work_packs through the shared DatabaseHandler singleton and
 * turns each row into a WorkPackage via its Builder. Both read paths end in extractWorkPackages,
 * which maps columns by position and so depends on the column order of LOAD_WORK_PACKAGES. Name
 * filters are built as a where clause whose pattern is bound as a parameter, while update and
 * delete splice the numeric package ID into the SQL text. SQLExceptions are rethrown as
 * RepositoryExceptions carrying only the message.
 */
package org.valmerel.api.work;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.work.WorkPackage;
import org.valmerel.model.work.WorkPackageSet;

/**
 * RDBMS implementation of the WorkPackageAPI interface
 */
public class WorkPackageAPI_RDBMS implements WorkPackageAPI {

    /**
     * Column order here fixes the indexes read in extractWorkPackages: 1 is pack_id, 2 is name, 3
     * is descr.
     */
    private static final String LOAD_WORK_PACKAGES = "select pack_id,name,descr from valmerel_work_packs";
    
    private static final String INSERT_WORK_PACKAGE = "insert into valmerel_work_packs (name,descr) values (?,?)";
    
    /**
     * [packageID] is a text marker replaced with the numeric ID before preparing; name and descr
     * stay the two bound parameters.
     */
    private static final String UPDATE_WORK_PACKAGE = "update valmerel_work_packs set name=?,descr=? where pack_id=[packageID]";
    
    private static final String DELETE_WORK_PACKAGE = "delete from valmerel_work_packs where pack_id=[packageID]";
    
    public WorkPackageAPI_RDBMS() {}
    
    public WorkPackageSet getWorkPackageSet() throws RepositoryException {
        // An empty condition appends nothing, so every row of valmerel_work_packs is loaded.
        return loadWorkPackages("");
    }
    
    public WorkPackageSet getWorkPackageSet(String name, QueryMatchOperations ops) throws RepositoryException {
        String queryCond = " where name ";
        String pattern = null;
        // For example, name "pack" with STARTS_WITH gives the condition " where name like ?" bound
        // to "pack%", matching "pack" and "package"; EXACT_MATCH uses = and adds no wildcard.
        switch (ops) {
        case EXACT_MATCH :
            queryCond += "=?";
            pattern = name;
            break;
        case STARTS_WITH :
            queryCond += "like ?";
            pattern = name+"%";
            break;
        case ENDS_WITH :
            queryCond += "like ?";
            pattern = "%"+name;
            break;
        case CONTAINS :
            queryCond += "like ?";
            pattern = "%"+name+"%";
            break;
        }
        // The pattern goes in as the single bound parameter, so quotes inside name do not alter
        // the SQL text.
        return loadWorkPackages(queryCond, pattern);
    }
    
    private WorkPackageSet loadWorkPackages(String queryCond) throws RepositoryException {
        // Load work packages from valmerel_work_packs
        DatabaseHandler dbh = DatabaseHandler.getInstance();
        String query = LOAD_WORK_PACKAGES+queryCond;
        ResultSet rs = dbh.executeSelect(query);
        WorkPackageSet set;
        try {
            set = extractWorkPackages(rs,new WorkPackageSet());
        } finally {
            dbh.closeStatement(rs);
        }
        return set;
    }
    
    /**
     * Loads work packages from valmerel_work_packs using the given condition with its name pattern bound as parameter
     */
    private WorkPackageSet loadWorkPackages(String queryCond, String pattern) throws RepositoryException {
        DatabaseHandler dbh = DatabaseHandler.getInstance();
        String query = LOAD_WORK_PACKAGES+queryCond;
        PreparedStatement pStmt = null;
        try {
            pStmt = dbh.prepareStatement(query);
            // Index 1 is the sole ? placeholder that each switch branch appends to the condition.
            pStmt.setString(1,pattern);
            ResultSet rs = pStmt.executeQuery();
            return extractWorkPackages(rs,new WorkPackageSet());
        } catch (SQLException e) {
            throw new RepositoryException(e.getMessage());
        } finally {
            if (pStmt!=null)
                dbh.closeStatement(pStmt);
        }
    }
    
    /**
     * Inserts a new WorkPackage into valmerel_work_packs and returns the number of affected rows
     */
    public int insertWorkPackage(String name, String descr) throws RepositoryException {
        DatabaseHandler dbh = DatabaseHandler.getInstance();
        String query = INSERT_WORK_PACKAGE;
        int affectedRows = 0;
        PreparedStatement pStmt = null;
        try {
            pStmt = dbh.prepareStatement(query);
            pStmt.setString(1,name);
            pStmt.setString(2,descr);
            affectedRows = pStmt.executeUpdate();
        } catch (SQLException e) {
            throw new RepositoryException(e.getMessage());
        } finally {
            if (pStmt!=null)
                dbh.closeStatement(pStmt);
        }
        return affectedRows;
    }
    
    /**
     * Updates a certain WorkPackage and returns the number of affected rows
     */
    public int updateWorkPackage(WorkPackage pack) throws RepositoryException {
        DatabaseHandler dbh = DatabaseHandler.getInstance();
        // The brackets are escaped because replaceAll takes a regular expression, in which
        // [packageID] alone would be a character class; ID 7 yields "... where pack_id=7".
        String query = UPDATE_WORK_PACKAGE.replaceAll("\\[packageID\\]",Integer.toString(pack.getID()));
        int affectedRows = 0;
        PreparedStatement pStmt = null;
        try {
            pStmt = dbh.prepareStatement(query);
            pStmt.setString(1,pack.getName());
            pStmt.setString(2,pack.getWorkPackageDescription());
            // When no row has that pack_id, executeUpdate returns 0, and the 0 is passed back
            // rather than raised as an error.
            affectedRows = pStmt.executeUpdate();
        } catch (SQLException e) {
            throw new RepositoryException(e.getMessage());
        } finally {
            if (pStmt!=null)
                dbh.closeStatement(pStmt);
        }
        return affectedRows;
    }
    
    /**
     * Deletes a certain WorkPackage from valmerel_work_packs
     */
    public int deleteWorkPackage(WorkPackage pack) throws RepositoryException {
        DatabaseHandler dbh = DatabaseHandler.getInstance();
        String query = DELETE_WORK_PACKAGE.replaceAll("\\[packageID\\]",Integer.toString(pack.getID()));
        return dbh.executeDml(query);
    }
    
    private WorkPackageSet extractWorkPackages(ResultSet rs, WorkPackageSet set) throws RepositoryException {
        try {
            while (rs.next()) {
                // Each row becomes one WorkPackage; an empty result returns the passed-in set
                // unchanged.
                WorkPackage pack = new WorkPackage.Builder(rs.getInt(1)).
                        name(rs.getString(2)).
                        description(rs.getString(3)).
                        build();
                set.addWorkPackages(pack);
            }
        } catch (SQLException e) {
            // Only the message is kept; the SQLException itself is not attached as the cause.
            throw new RepositoryException(e.getMessage());
        }
        return set;
    }
}
