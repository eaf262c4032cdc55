package org.valmerel.api.source;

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

	/**
	 * The column order is fixed: loadSourceSet reads id, object type, physical source name, URL
	 * and is_ontology by the indexes 1 to 5. The trailing space keeps an appended condition apart
	 * from the table name.
	 */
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
		// The condition starts with "where" because the load statement has none; an overriding
		// statement must keep it that way.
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
		// The flag is stored as 1 or 0; loading treats any non-zero value as an ontology.
		return DatabaseHandler.executeInsert(INSERT_SOURCE, objectType, physicalSource, sourceURL, isOntology ? 1 : 0);
	}

	/**
	 * @see org.valmerel.api.source.SourceAPI#updateSource(Source)
	 */
	public int updateSource(Source s) throws RepositoryException {
		// Returns the id only when a row was changed; an unknown id gives -1 rather than an
		// exception.
		return DatabaseHandler.executeUpdate(UPDATE_SOURCE, s.getObjectType(), s.getPhysicalSourceName(), s.getSourceURL(), s.isOntology() ? 1 : 0, s.getID()) > 0 ? s.getID() : -1;
	}

	/**
	 * @see org.valmerel.api.source.SourceAPI#deleteSource(Source)
	 */
	public int deleteSource(Source s) throws RepositoryException {
		// Same contract as updateSource: -1 when no row with the id exists.
		return DatabaseHandler.executeUpdate(DELETE_SOURCE, s.getID()) > 0 ? s.getID() : -1;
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
		// The cast hands the strings over as the parameter array itself, one value per '?' of
		// queryCond in order.
		SourceSet set = DatabaseHandler.executeQuery(this.getLoadSourceStatement() + queryCond, rs -> {
			SourceSet sources = new SourceSet();
			while (rs.next())
				sources.addSource(CacheManager.getInstance().getSourceCache().getSource(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getInt(5) != 0));
			return sources;
		}, (Object[]) params);
		// as ObjectAPI_RDBMS does with its caches: a later load must not see outdated sources
		CacheManager.getInstance().getSourceCache().clear();
		return set;
	}
}
