package org.valmerel.api.source;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.valmerel.api.cache.CacheManager;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceSet;

/**
 * <b>SourceAPI_RDBMS</b> implements the logic for loading and storing logical sources in the Valmerel RDBMS
 * (table <code>valmerel_lds</code>). The load statement is a hook ({@link #getLoadSourceStatement()}), so
 * that another schema such as FEVER can reuse the loading logic.
 *
 * @see org.valmerel.api.source.SourceAPI_FEVER
 */
public class SourceAPI_RDBMS implements SourceAPI {

	private static final String LOAD_SOURCES = "select lds_id, obj_type, pds_name, url, is_ontology from valmerel_lds ";
	private static final String INSERT_SOURCE = "insert into valmerel_lds (obj_type,pds_name,url,is_ontology) values (?,?,?,?)";
	private static final String UPDATE_SOURCE = "update valmerel_lds set obj_type=?,pds_name=?,url=?,is_ontology=? where lds_id=?";
	private static final String DELETE_SOURCE = "delete from valmerel_lds where lds_id=?";

	/**
	 * Default constructor
	 */
	public SourceAPI_RDBMS() { }

	/**
	 * @see org.valmerel.api.source.SourceAPI#getSourceSet()
	 */
	public SourceSet getSourceSet() throws RepositoryException {
		return this.loadSourceSet("");
	}

	/**
	 * @see org.valmerel.api.source.SourceAPI#getSourceSet(String)
	 */
	public SourceSet getSourceSet(String objType) throws RepositoryException {
		return this.loadSourceSet("where obj_type=?", objType);
	}

	/**
	 * @see org.valmerel.api.source.SourceAPI#getSourceSet(String, String)
	 */
	public SourceSet getSourceSet(String objType, String physicalSource) throws RepositoryException {
		return this.loadSourceSet("where obj_type=? AND pds_name=?", objType, physicalSource);
	}

	/**
	 * @see org.valmerel.api.source.SourceAPI#insertSource(String, String, String, boolean)
	 */
	public int insertSource(String objectType, String physicalSource, String sourceURL, boolean isOntology) throws RepositoryException {
		return executeInsert(INSERT_SOURCE, objectType, physicalSource, sourceURL, isOntology ? 1 : 0);
	}

	/**
	 * @see org.valmerel.api.source.SourceAPI#updateSource(Source)
	 */
	public int updateSource(Source s) throws RepositoryException {
		return executeUpdate(UPDATE_SOURCE, s.getObjectType(), s.getPhysicalSourceName(), s.getSourceURL(), s.isOntology() ? 1 : 0, s.getID()) > 0 ? s.getID() : -1;
	}

	/**
	 * @see org.valmerel.api.source.SourceAPI#deleteSource(Source)
	 */
	public int deleteSource(Source s) throws RepositoryException {
		return executeUpdate(DELETE_SOURCE, s.getID()) > 0 ? s.getID() : -1;
	}

	/**
	 * Returns the statement that loads the sources with the columns lds id, object type, physical
	 * source name, URL and isOntology (0/1). Conditions are appended directly, so the statement ends
	 * with a space and has no where clause.
	 *
	 * @return the load statement
	 */
	protected String getLoadSourceStatement() {
		return LOAD_SOURCES;
	}

	/**
	 * Loads the sources of the load statement extended by the given condition.
	 *
	 * @param queryCond the condition appended to the load statement (e.g. "where ..."), or ""
	 * @param params values bound to the '?' of the condition in their order
	 * @return the set of loaded sources
	 * @throws RepositoryException if the load fails
	 */
	protected SourceSet loadSourceSet(String queryCond, String... params) throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		PreparedStatement p = dbh.prepareStatement(this.getLoadSourceStatement() + queryCond);
		SourceSet set = new SourceSet();
		try {
			for (int i = 0; i < params.length; i++)
				p.setString(i + 1, params[i]);
			ResultSet rs = p.executeQuery();
			while (rs.next())
				set.addSource(CacheManager.getInstance().getSourceCache().getSource(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getInt(5) != 0));
			rs.close();
		} catch (SQLException e) {
			throw new RepositoryException(e.getMessage());
		} finally {
			dbh.closeStatement(p);
		}
		// as ObjectAPI_RDBMS does with its caches: a later load must not see outdated sources
		CacheManager.getInstance().getSourceCache().clear();
		return set;
	}

	/**
	 * Runs an insert, update or delete with the given parameters (bound with setObject).
	 *
	 * @param query the statement with '?' placeholders
	 * @param params the values of the placeholders in their order
	 * @return the number of affected rows
	 * @throws RepositoryException if the statement fails
	 */
	static int executeUpdate(String query, Object... params) throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		PreparedStatement p = dbh.prepareStatement(query);
		try {
			for (int i = 0; i < params.length; i++)
				p.setObject(i + 1, params[i]);
			return p.executeUpdate();
		} catch (SQLException e) {
			throw new RepositoryException(e.getMessage());
		} finally {
			dbh.closeStatement(p);
		}
	}

	/**
	 * Runs an insert with the given parameters and returns the key the database generated.
	 *
	 * @param query the insert statement with '?' placeholders
	 * @param params the values of the placeholders in their order
	 * @return the generated key or -1 if no key came back
	 * @throws RepositoryException if the insert fails
	 */
	static int executeInsert(String query, Object... params) throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		PreparedStatement p = dbh.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
		try {
			for (int i = 0; i < params.length; i++)
				p.setObject(i + 1, params[i]);
			p.executeUpdate();
			ResultSet keys = p.getGeneratedKeys();
			int id = keys.next() ? keys.getInt(1) : -1;
			keys.close();
			return id;
		} catch (SQLException e) {
			throw new RepositoryException(e.getMessage());
		} finally {
			dbh.closeStatement(p);
		}
	}
}
