package org.valmerel.api.source;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.io.importer.models.ImportObj;
import org.valmerel.io.importer.models.ImportSourceStructure;
import org.valmerel.model.DataTypes;
import org.valmerel.model.DefaultVersionEndDate;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * <b>SourceVersionImportAPI_RDBMS</b> integrates a new source version into the Valmerel RDBMS. An importer
 * fills the tables <code>tmp_objects</code>, <code>tmp_structure</code> and <code>tmp_obj_attribute</code>
 * (by accession number). The new version is then compared with the objects, attribute values and
 * relationships valid at the date of the latest version; the differences are staged in the tables
 * <code>tmp_add_*</code> / <code>tmp_del_*</code> and integrated: deleted rows are closed the day before
 * the new version, added rows are valid from its date on. An object keeps its id when it comes back
 * after it was deleted.
 *
 * @see org.valmerel.api.source.SourceVersionImportAPI_FEVER
 */
public class SourceVersionImportAPI_RDBMS implements SourceVersionImportAPI {

	/**
	 * The order matters: the first three tables are the importer input, the rest hold computed
	 * differences. cleanTmpTables empties all of them, but computeDiffs only those from index 3
	 * on, so the input survives a new comparison.
	 */
	private static final String[] TMP_TABLES = { "tmp_objects", "tmp_structure", "tmp_obj_attribute", "tmp_add_objects",
			"tmp_del_objects", "tmp_add_att_values", "tmp_del_att_values", "tmp_add_structure", "tmp_del_structure" };

	private static final String INSERT_TMP_OBJECT = "insert into tmp_objects (accession) values (?)";
	private static final String INSERT_TMP_ATTRIBUTE = "insert into tmp_obj_attribute (accession,attribute,scope,value) values (?,?,?,?)";
	private static final String INSERT_TMP_STRUCTURE = "insert into tmp_structure (parent_acc,child_acc,rel_type) values (?,?,?)";

	/**
	 * Every new (attribute, scope) pair is stored with the string data type; distinct keeps one
	 * row per pair even when many objects use it.
	 */
	private static final String INSERT_NEW_ATTRIBUTES = "insert into valmerel_attributes (att_name,att_scope,data_type_id_fk) "
			+ "select distinct attribute, scope, ? from tmp_obj_attribute t "
			+ "where not exists (select * from valmerel_attributes a where a.att_name=t.attribute and a.att_scope=t.scope)";
	private static final String INSERT_NEW_RELATIONSHIP_TYPES = "insert into valmerel_rela_types (name) "
			+ "select distinct rel_type from tmp_structure t where not exists (select * from valmerel_rela_types r where r.name=t.rel_type)";

	private static final String LOAD_VERSION = "select lds_id_fk, lds_date from valmerel_lds_versions where lds_version_id=?";

	// differences to the state valid at a date; parameters: lds id, then the date
	private static final String DIFF_ADDED_OBJECTS = "insert into tmp_add_objects (obj_id,accession) "
			+ "select distinct (select max(o.obj_id) from valmerel_obj_versions o where o.lds_id_fk=? and o.accession=t.accession), t.accession "
			+ "from tmp_objects t where not exists (select * from valmerel_obj_versions o "
			+ "where o.lds_id_fk=? and o.accession=t.accession and ? between o.date_from and o.date_to)";
	/**
	 * An object valid at the date whose accession is missing from tmp_objects counts as deleted.
	 */
	private static final String DIFF_DELETED_OBJECTS = "insert into tmp_del_objects (obj_id) "
			+ "select o.obj_id from valmerel_obj_versions o where o.lds_id_fk=? and ? between o.date_from and o.date_to "
			+ "and not exists (select * from tmp_objects t where t.accession=o.accession)";
	/**
	 * <=> is the null-safe equality of MySQL, so a null value matching a stored null is not staged
	 * as added. A value of an object that is not valid at the date is always staged as added.
	 */
	private static final String DIFF_ADDED_VALUES = "insert into tmp_add_att_values (accession,att_id,value) "
			+ "select distinct t.accession, a.att_id, t.value from tmp_obj_attribute t, valmerel_attributes a "
			+ "where a.att_name=t.attribute and a.att_scope=t.scope and not exists (select * from valmerel_obj_versions o, valmerel_obj_att_values v "
			+ "where o.lds_id_fk=? and o.accession=t.accession and ? between o.date_from and o.date_to and v.obj_id_fk=o.obj_id "
			+ "and v.att_id_fk=a.att_id and ? between v.date_from and v.date_to and v.att_value_s <=> t.value)";
	/**
	 * The same null-safe comparison in the other direction: a stored value is deleted only when
	 * the object no longer has this exact value for the attribute and scope.
	 */
	private static final String DIFF_DELETED_VALUES = "insert into tmp_del_att_values (att_value_id) "
			+ "select v.att_value_id from valmerel_obj_versions o, valmerel_obj_att_values v, valmerel_attributes a "
			+ "where o.lds_id_fk=? and ? between o.date_from and o.date_to and v.obj_id_fk=o.obj_id and ? between v.date_from and v.date_to "
			+ "and a.att_id=v.att_id_fk and not exists (select * from tmp_obj_attribute t "
			+ "where t.accession=o.accession and t.attribute=a.att_name and t.scope=a.att_scope and t.value <=> v.att_value_s)";
	/**
	 * Relationships are compared by parent accession, child accession and type name. Child,
	 * relationship and parent must all be valid at the date to count as present.
	 */
	private static final String DIFF_ADDED_STRUCTURE = "insert into tmp_add_structure (parent_acc,child_acc,rela_type_id) "
			+ "select distinct t.parent_acc, t.child_acc, r.rela_type_id from tmp_structure t, valmerel_rela_types r "
			+ "where r.name=t.rel_type and not exists (select * from valmerel_obj_versions c, valmerel_lds_structure s, valmerel_obj_versions p "
			+ "where c.lds_id_fk=? and c.accession=t.child_acc and ? between c.date_from and c.date_to and s.c_obj_id_fk=c.obj_id "
			+ "and s.lds_id_fk=c.lds_id_fk and s.rela_type_id_fk=r.rela_type_id and ? between s.date_from and s.date_to "
			+ "and p.obj_id=s.p_obj_id_fk and p.accession=t.parent_acc and ? between p.date_from and p.date_to)";
	private static final String DIFF_DELETED_STRUCTURE = "insert into tmp_del_structure (p_obj_id,c_obj_id,rela_type_id) "
			+ "select s.p_obj_id_fk, s.c_obj_id_fk, s.rela_type_id_fk "
			+ "from valmerel_lds_structure s, valmerel_obj_versions p, valmerel_obj_versions c, valmerel_rela_types r "
			+ "where s.lds_id_fk=? and ? between s.date_from and s.date_to and p.obj_id=s.p_obj_id_fk and ? between p.date_from and p.date_to "
			+ "and c.obj_id=s.c_obj_id_fk and ? between c.date_from and c.date_to and r.rela_type_id=s.rela_type_id_fk "
			+ "and not exists (select * from tmp_structure t where t.child_acc=c.accession and t.parent_acc=p.accession and t.rel_type=r.name)";

	// integration of the differences at a start date
	private static final String CLOSE_OBJECTS = "update valmerel_obj_versions o, tmp_del_objects d "
			+ "set o.date_to=date_sub(?, interval 1 day) where o.obj_id=d.obj_id and ? between o.date_from and o.date_to";
	/**
	 * Deleted rows end the day before the start date: a version starting on day D leaves them
	 * valid up to D-1, so no row is valid on both sides of the new version.
	 */
	private static final String CLOSE_VALUES = "update valmerel_obj_att_values v, tmp_del_att_values d "
			+ "set v.date_to=date_sub(?, interval 1 day) where v.att_value_id=d.att_value_id";
	private static final String CLOSE_STRUCTURE = "update valmerel_lds_structure s, tmp_del_structure d "
			+ "set s.date_to=date_sub(?, interval 1 day) where s.lds_id_fk=? and s.p_obj_id_fk=d.p_obj_id and s.c_obj_id_fk=d.c_obj_id "
			+ "and s.rela_type_id_fk=d.rela_type_id and ? between s.date_from and s.date_to";
	/**
	 * obj_id comes from tmp_add_objects, so an accession that returns after a deletion gets back
	 * its former id.
	 */
	private static final String INSERT_OBJECTS = "insert into valmerel_obj_versions (obj_id,lds_id_fk,accession,date_from,date_to) "
			+ "select obj_id, ?, accession, ?, ? from tmp_add_objects";
	/**
	 * The string column is always filled. The float and integer columns are filled only when the
	 * attribute has that data type; otherwise they stay null.
	 */
	private static final String INSERT_VALUES = "insert into valmerel_obj_att_values "
			+ "(obj_id_fk,att_id_fk,date_from,date_to,att_value_f,att_value_i,att_value_s) "
			+ "select o.obj_id, a.att_id, ?, ?, case when a.data_type_id_fk=? then t.value end, case when a.data_type_id_fk=? then t.value end, t.value "
			+ "from tmp_add_att_values t, valmerel_attributes a, valmerel_obj_versions o "
			+ "where a.att_id=t.att_id and o.lds_id_fk=? and o.accession=t.accession and ? between o.date_from and o.date_to";
	/**
	 * Joins on objects valid at the start date, so the new objects must be inserted before the
	 * structure.
	 */
	private static final String INSERT_STRUCTURE = "insert into valmerel_lds_structure "
			+ "(lds_id_fk,p_obj_id_fk,c_obj_id_fk,rela_type_id_fk,date_from,date_to) "
			+ "select ?, p.obj_id, c.obj_id, t.rela_type_id, ?, ? from tmp_add_structure t, valmerel_obj_versions p, valmerel_obj_versions c "
			+ "where p.lds_id_fk=? and p.accession=t.parent_acc and ? between p.date_from and p.date_to "
			+ "and c.lds_id_fk=? and c.accession=t.child_acc and ? between c.date_from and c.date_to";

	/**
	 * Default constructor
	 */
	public SourceVersionImportAPI_RDBMS() { }

	/**
	 * Runs the given statements as one batch; a failing statement raises a RepositoryException.
	 *
	 * @see org.valmerel.api.source.SourceVersionImportAPI#insertIntoTmpTables(String[])
	 */
	public void insertIntoTmpTables(String[] dmlQueryPattern) throws RepositoryException {
		DatabaseHandler.getInstance().executeDml(dmlQueryPattern);
	}

	/**
	 * Runs the statement with '?' placeholders once for each row, binding the row's values as strings.
	 *
	 * @see org.valmerel.api.source.SourceVersionImportAPI#insertIntoTmpTables(List, String)
	 */
	public void insertIntoTmpTables(List<String[]> data, String queryPattern) throws RepositoryException {
		// A List<String[]> is not a List<Object[]>. The copy only changes the element type; the
		// row arrays are the same.
		DatabaseHandler.executeBatch(queryPattern, new ArrayList<Object[]>(data));
	}

	/**
	 * Empties the tmp tables of the importers and the tables of the computed differences.
	 *
	 * @see org.valmerel.api.source.SourceVersionImportAPI#cleanTmpTables()
	 */
	public void cleanTmpTables() throws RepositoryException {
		this.deleteFrom(TMP_TABLES, 0);
	}

	/**
	 * Compares the tmp tables with the state valid at the date of the version <code>lastVersionID</code>.
	 *
	 * @see org.valmerel.api.source.SourceVersionImportAPI#computeVersionDiffsForImport(int, SimplifiedGregorianCalendar)
	 */
	public void computeVersionDiffsForImport(int lastVersionID, SimplifiedGregorianCalendar leftBound) throws RepositoryException {
		Object[] version = this.loadVersion(lastVersionID);
		this.computeDiffs((Integer) version[0], (Date) version[1]);
	}

	/**
	 * @see org.valmerel.api.source.SourceVersionImportAPI#integrateVersionDiffs(int, SimplifiedGregorianCalendar, SimplifiedGregorianCalendar)
	 */
	public void integrateVersionDiffs(int sourceID, SimplifiedGregorianCalendar start, SimplifiedGregorianCalendar end) throws RepositoryException {
		// Closing runs before the inserts. Closed objects end before start, so the joins of
		// INSERT_VALUES and INSERT_STRUCTURE on objects valid at start see only kept and newly
		// inserted objects.
		DatabaseHandler.executeUpdate(CLOSE_OBJECTS, start, start);
		DatabaseHandler.executeUpdate(CLOSE_VALUES, start);
		DatabaseHandler.executeUpdate(CLOSE_STRUCTURE, start, sourceID, start);
		DatabaseHandler.executeUpdate(INSERT_OBJECTS, sourceID, start, end);
		// Parameters: start, end, the float and integer type ids for the two case expressions,
		// then the source id and start for the object join.
		DatabaseHandler.executeUpdate(INSERT_VALUES, start, end, DataTypes.FLOAT.getID(), DataTypes.INTEGER.getID(), sourceID, start);
		DatabaseHandler.executeUpdate(INSERT_STRUCTURE, sourceID, start, end, sourceID, start, sourceID, start);
	}

	/**
	 * Integrates the tmp tables as they are, valid from <code>timestamp</code> to the default end date.
	 *
	 * @see org.valmerel.api.source.SourceVersionImportAPI#importFirstVersion(int, SimplifiedGregorianCalendar)
	 */
	public void importFirstVersion(int sourceVersionID, SimplifiedGregorianCalendar timestamp) throws RepositoryException {
		int sourceID = (Integer) this.loadVersion(sourceVersionID)[0];
		// nothing of the source is valid at the date of its first version, so everything counts as added
		this.computeDiffs(sourceID, new Date(timestamp.getTimeInMillis()));
		this.integrateVersionDiffs(sourceID, timestamp, DefaultVersionEndDate.getInstance().getDate());
	}

	/**
	 * @see org.valmerel.api.source.SourceVersionImportAPI#insertTemporaryObjectSet(List)
	 */
	public boolean insertTemporaryObjectSet(List<ImportObj> objList) throws RepositoryException {
		List<String[]> objects = new ArrayList<String[]>();
		List<String[]> attributes = new ArrayList<String[]>();
		for (ImportObj o : objList) {
			objects.add(new String[] { o.accession });
			for (String[] att : o.attributes)
				attributes.add(new String[] { o.accession, att[0], att[1], att[2] });
		}
		this.insertIntoTmpTables(objects, INSERT_TMP_OBJECT);
		this.insertIntoTmpTables(attributes, INSERT_TMP_ATTRIBUTE);
		return true;
	}

	/**
	 * @see org.valmerel.api.source.SourceVersionImportAPI#insertTemporarySourceStructure(ImportSourceStructure)
	 */
	public boolean insertTemporarySourceStructure(ImportSourceStructure structure) throws RepositoryException {
		this.insertIntoTmpTables(structure.relationships, INSERT_TMP_STRUCTURE);
		return true;
	}

	/**
	 * Stores the (attribute, scope) pairs of tmp_obj_attribute that are not known yet as string attributes.
	 *
	 * @see org.valmerel.api.source.SourceVersionImportAPI#integrateNewAttributes()
	 */
	public int integrateNewAttributes() throws RepositoryException {
		return DatabaseHandler.executeUpdate(INSERT_NEW_ATTRIBUTES, DataTypes.STRING.getID());
	}

	/**
	 * @see org.valmerel.api.source.SourceVersionImportAPI#integrateNewRelationshipTypes()
	 */
	public int integrateNewRelationshipTypes() throws RepositoryException {
		return DatabaseHandler.executeUpdate(INSERT_NEW_RELATIONSHIP_TYPES);
	}

	/**
	 * Stages the differences between the tmp tables and the state of the source valid at the given date.
	 */
	private void computeDiffs(int sourceID, Date current) throws RepositoryException {
		this.deleteFrom(TMP_TABLES, 3);
		// max(obj_id) over earlier rows of the accession lets a returning object keep its id; a
		// never seen accession gets a null obj_id.
		DatabaseHandler.executeUpdate(DIFF_ADDED_OBJECTS, sourceID, sourceID, current);
		DatabaseHandler.executeUpdate(DIFF_DELETED_OBJECTS, sourceID, current);
		DatabaseHandler.executeUpdate(DIFF_ADDED_VALUES, sourceID, current, current);
		DatabaseHandler.executeUpdate(DIFF_DELETED_VALUES, sourceID, current, current);
		DatabaseHandler.executeUpdate(DIFF_ADDED_STRUCTURE, sourceID, current, current, current);
		DatabaseHandler.executeUpdate(DIFF_DELETED_STRUCTURE, sourceID, current, current, current);
	}

	/**
	 * Empties the given tables from the index <code>first</code> on.
	 */
	private void deleteFrom(String[] tables, int first) throws RepositoryException {
		// first equal to the table count yields an empty batch.
		String[] statements = new String[tables.length - first];
		for (int i = first; i < tables.length; i++)
			statements[i - first] = "delete from " + tables[i];
		DatabaseHandler.getInstance().executeDml(statements);
	}

	/**
	 * Returns the source id (Integer) and the date (java.sql.Date) of a source version.
	 */
	private Object[] loadVersion(int versionID) throws RepositoryException {
		// Only the first row is read; a missing version gives null and is reported as an
		// exception.
		Object[] version = DatabaseHandler.executeQuery(LOAD_VERSION, rs -> rs.next() ? new Object[] { rs.getInt(1), rs.getDate(2) } : null, versionID);
		if (version == null) throw new RepositoryException("Could not find the source version '" + versionID + "'.");
		return version;
	}
}
