package org.valmerel.api.source;

import java.util.Locale;

import org.valmerel.api.APIFactory;
import org.valmerel.api.cache.CacheManager;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.graph.GraphTypes;

/**
 * <b>SourceVersionAPI_RDBMS</b> implements the logic for loading and storing logical source versions in
 * the Valmerel RDBMS (table <code>valmerel_lds_versions</code> joined with <code>valmerel_lds</code>).
 * The load statement is a hook ({@link #getLoadSourceVersionStatement()}); the conditions refer to its
 * column names, so a subclass only has to deliver the same columns.
 *
 * @see org.valmerel.api.source.SourceVersionAPI_FEVER
 */
public class SourceVersionAPI_RDBMS implements SourceVersionAPI {

	/**
	 * The where clause is part of the statement, so appended conditions start with "and".
	 * loadSourceVersionSet reads the columns by the indexes 1 to 9 in this order.
	 */
	private static final String LOAD_SOURCE_VERSIONS = "select lds_version_id, version, lds_date, graph_type_id, "
			+ "lds_id, obj_type, pds_name, url, is_ontology from valmerel_lds_versions, valmerel_lds where lds_id_fk=lds_id ";
	private static final String INSERT_SOURCE_VERSION = "insert into valmerel_lds_versions (lds_id_fk,lds_date,version,graph_type_id) values (?,?,?,?)";
	private static final String UPDATE_SOURCE_VERSION = "update valmerel_lds_versions set lds_date=?,version=?,graph_type_id=? where lds_version_id=?";
	private static final String DELETE_SOURCE_VERSION = "delete from valmerel_lds_versions where lds_version_id=?";

	/**
	 * Default constructor
	 */
	public SourceVersionAPI_RDBMS() { }

	/**
	 * Keeps the versions of the given set whose name (e.g. "Term@Store[2.1]"), date (yyyy-MM-dd) or
	 * source URL contain every whitespace separated keyword of the query, ignoring case.
	 *
	 * @see org.valmerel.api.source.SourceVersionAPI#getSearchSourceVersionSet(SourceVersionSet, String)
	 */
	public SourceVersionSet getSearchSourceVersionSet(SourceVersionSet set, String searchQuery) throws RepositoryException {
		SourceVersionSet result = new SourceVersionSet();
		// Trimming first keeps leading whitespace from producing an empty first keyword. A blank
		// query still yields one empty keyword, which every text contains, so the whole set is
		// returned; a null query throws a NullPointerException.
		String[] keywords = searchQuery.trim().toLowerCase(Locale.ROOT).split("\\s+");
		for (SourceVersion v : set) {
			// Keywords hold no whitespace, so the separating spaces keep a keyword from matching
			// across two parts. Locale.ROOT keeps the lowercasing independent of the default
			// locale.
			String text = (v.getName() + " " + v.getCreationVersionDate() + " " + v.getSource().getSourceURL()).toLowerCase(Locale.ROOT);
			boolean matches = true;
			for (String keyword : keywords)
				matches &= text.contains(keyword);
			if (matches) result.addSourceVersion(v);
		}
		return result;
	}

	/**
	 * @see org.valmerel.api.source.SourceVersionAPI#getSourceVersionSet()
	 */
	public SourceVersionSet getSourceVersionSet() throws RepositoryException {
		return this.loadSourceVersionSet("");
	}

	/**
	 * @see org.valmerel.api.source.SourceVersionAPI#getSourceVersionSet(Source)
	 */
	public SourceVersionSet getSourceVersionSet(Source s) throws RepositoryException {
		return this.loadSourceVersionSet("and lds_id=?", s.getID());
	}

	/**
	 * @see org.valmerel.api.source.SourceVersionAPI#getSourceVersionSet(Source, String)
	 */
	public SourceVersionSet getSourceVersionSet(Source s, String version) throws RepositoryException {
		return this.loadSourceVersionSet("and lds_id=? and version=?", s.getID(), version);
	}

	/**
	 * The range includes both bounds.
	 *
	 * @see org.valmerel.api.source.SourceVersionAPI#getSourceVersionSet(Source, SimplifiedGregorianCalendar, SimplifiedGregorianCalendar)
	 */
	public SourceVersionSet getSourceVersionSet(Source s, SimplifiedGregorianCalendar from, SimplifiedGregorianCalendar to) throws RepositoryException {
		return this.loadSourceVersionSet("and lds_id=? and lds_date between ? and ?", s.getID(), from, to);
	}

	/**
	 * @see org.valmerel.api.source.SourceVersionAPI#insertSourceVersion(Source, String, SimplifiedGregorianCalendar, GraphTypes)
	 */
	public int insertSourceVersion(Source s, String versionName, SimplifiedGregorianCalendar date, GraphTypes type) throws RepositoryException {
		return DatabaseHandler.executeInsert(INSERT_SOURCE_VERSION, s.getID(), date, versionName, type.getID());
	}

	/**
	 * Inserts a new logical source (no ontology) and a version of it; the version gets the default
	 * name "N/A", because the method has no version name.
	 *
	 * @see org.valmerel.api.source.SourceVersionAPI#insertSourceVersion(String, String, String, SimplifiedGregorianCalendar, GraphTypes)
	 */
	public int insertSourceVersion(final String objectType, final String physicalSource, String sourceURL, SimplifiedGregorianCalendar date, GraphTypes type) throws RepositoryException {
		// The source is inserted first because the version row needs its generated id as
		// lds_id_fk.
		int sourceID = APIFactory.getInstance().getSourceAPI().insertSource(objectType, physicalSource, sourceURL, false);
		Source s = new Source.Builder(sourceID).objectType(objectType).physicalSourceName(physicalSource).sourceURL(sourceURL).build();
		return this.insertSourceVersion(s, "N/A", date, type);
	}

	/**
	 * @see org.valmerel.api.source.SourceVersionAPI#updateSourceVersion(SourceVersion)
	 */
	public int updateSourceVersion(SourceVersion sv) throws RepositoryException {
		int rows = DatabaseHandler.executeUpdate(UPDATE_SOURCE_VERSION, sv.getCreationVersionDate(), sv.getVersion(), sv.getStructuralType().getID(), sv.getID());
		// -1 when no row has the version id, e.g. an unknown version id.
		return rows > 0 ? sv.getID() : -1;
	}

	/**
	 * @see org.valmerel.api.source.SourceVersionAPI#deleteSourceVersion(SourceVersion)
	 */
	public int deleteSourceVersion(SourceVersion sv) throws RepositoryException {
		// Unlike updateSourceVersion, success returns the id of the owning source, not that of the
		// version.
		return DatabaseHandler.executeUpdate(DELETE_SOURCE_VERSION, sv.getID()) > 0 ? sv.getSource().getID() : -1;
	}

	/**
	 * Returns the statement that loads the source versions with the columns lds_version_id, version,
	 * lds_date, graph_type_id, lds_id, obj_type, pds_name, url and is_ontology. Conditions starting
	 * with "and" are appended, so the statement ends with a space after its where clause.
	 *
	 * @return the load statement
	 */
	protected String getLoadSourceVersionStatement() {
		return LOAD_SOURCE_VERSIONS;
	}

	/**
	 * Loads the source versions of the load statement extended by the given condition.
	 *
	 * @param queryCond the condition appended to the load statement, or ""
	 * @param params values bound to the '?' of the condition in their order
	 * @return the loaded source versions
	 * @throws RepositoryException if the load fails
	 */
	protected SourceVersionSet loadSourceVersionSet(String queryCond, Object... params) throws RepositoryException {
		CacheManager cm = CacheManager.getInstance();
		// Every row must have an lds_date: a null date fails on getTime.
		SourceVersionSet set = DatabaseHandler.executeQuery(this.getLoadSourceVersionStatement() + queryCond, rs -> {
			SourceVersionSet versions = new SourceVersionSet();
			while (rs.next()) {
				Source s = cm.getSourceCache().getSource(rs.getInt(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getInt(9) != 0);
				versions.addSourceVersion(new SourceVersion.Builder(s, rs.getInt(1))
						.version(rs.getString(2))
						.creationDate(cm.getDateCache().getCalendar(rs.getDate(3).getTime()))
						.graphType(GraphTypes.getGraphType(rs.getInt(4)))
						.build());
			}
			return versions;
		}, params);
		// As in SourceAPI_RDBMS the caches are cleared after the load, here all of them and not
		// only the source cache.
		cm.clearCaches();
		return set;
	}
}
