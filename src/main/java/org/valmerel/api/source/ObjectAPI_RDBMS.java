/*
 * Loads objects of one source version from the relational repository in two phases: loadObjectSet
 * reads the object versions valid at the version's date into an ObjSet, and loadObjectAttributeSet
 * then runs a second query that adds each object's attribute values for that date. The public
 * getObjectSet, getRootObjectSet and getLeafObjectSet overloads differ only in the SQL condition
 * they append to the first query and in whether an AttributeSet narrows the second query. Both
 * phases build Calendar values through the shared date cache and attributes through the shared
 * attribute cache, and each phase clears its cache once its rows have been read.
 */
package org.valmerel.api.source;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.valmerel.api.cache.CacheManager;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.DataTypes;
import org.valmerel.model.IDObjectSet;
import org.valmerel.model.attribute.Attribute;
import org.valmerel.model.attribute.AttributeSet;
import org.valmerel.model.attribute.AttributeValueFactory;
import org.valmerel.model.attribute.AttributeValueVersion;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;

public class ObjectAPI_RDBMS implements ObjectAPI {

  public ObjectAPI_RDBMS() {

  }

  /**
   * @see org.valmerel.api.source.ObjectAPI#getObjectSet(org.valmerel.model.source.SourceVersion)
   */
  public ObjSet getObjectSet(SourceVersion v) throws RepositoryException, WrongSourceException {
    // The empty condition selects every object version valid at the version's date; all of their
    // attributes are loaded.
    return loadObjectAttributeSet(v, loadObjectSet(v, ""));
  }

  public ObjSet getObjectSet(SourceVersion v, AttributeSet attSet) throws RepositoryException, WrongSourceException {
    return loadObjectAttributeSet(v, loadObjectSet(v, ""),attSet );
  }

  public ObjSet getObjectSet(SourceVersion v, IDObjectSet set) throws RepositoryException, WrongSourceException {
    // An empty ID set returns at once, so no query with an empty in list is built.
    if (set.size()==0) return new ObjSet();
    return loadObjectAttributeSet(v, loadObjectSet(v, " and obj_id in (" + set.getSeparatedIDString(",") + ")"));
  }

  public ObjSet getObjectSet(SourceVersion v, IDObjectSet set, AttributeSet attSet) throws RepositoryException, WrongSourceException {
    if (set.size()==0) return new ObjSet();
    return loadObjectAttributeSet(v, loadObjectSet(v, " and obj_id in (" + set.getSeparatedIDString(",") + ")"), attSet);
  }

  public ObjSet getObjectSet(SourceVersion v, String accNumber, QueryMatchOperations op) throws RepositoryException, WrongSourceException {
    return loadObjectAttributeSet(v, loadObjectSet(v, rewriteAccessionPatternQuery(" and accession ", accNumber, op)));
  }

  public ObjSet getObjectSet(SourceVersion v, String accNumber, QueryMatchOperations op, AttributeSet attSet) throws RepositoryException, WrongSourceException {
    return loadObjectAttributeSet(v, loadObjectSet(v, rewriteAccessionPatternQuery(" and accession ", accNumber, op)), attSet);
  }

  public ObjSet getObjectSet(SourceVersion v, List<String> accNumbers) throws RepositoryException, WrongSourceException {
    return loadObjectAttributeSet(v, loadObjectSet(v, rewriteAccessionListQuery(accNumbers)));
  }

  public ObjSet getObjectSet(SourceVersion v, List<String> accNumbers, AttributeSet attSet) throws RepositoryException, WrongSourceException {
    return loadObjectAttributeSet(v, loadObjectSet(v, rewriteAccessionListQuery(accNumbers)), attSet);
  }

  public ObjSet getObjectSetWithKeyword(SourceVersion sv, String keyword) throws RepositoryException, WrongSourceException {
    // An empty keyword is rejected along with null, and both raise NullPointerException.
    if (keyword == null || keyword.length()==0) {
      throw new NullPointerException("keyword could not be null.");
    }
    // quotes are doubled so the keyword stays inside the SQL string literal
    keyword = keyword.replace("'", "''");
    // An object matches if its accession contains the keyword, or if any string attribute value
    // valid at the version's date contains it; the subquery refers to aliases a and b of the
    // object version statement.
    return loadObjectAttributeSet(sv, loadObjectSet(sv, " and (accession like '%" + keyword + "%' "
                                                      + "or exists (select * from valmerel_obj_att_values c "
                                                                 + "where a.obj_id=c.obj_id_fk and b.lds_date between c.date_from "
                                                                 + "and c.date_to and c.att_value_s like '%" + keyword + "%')) "));
  }

  public ObjSet getObjectSet(SourceVersion v, String queryCondition) throws RepositoryException, WrongSourceException {
    if (queryCondition == null || queryCondition.length()==0) return loadObjectAttributeSet(v, loadObjectSet(v, ""));
    // The condition is appended unchanged after " and ", so it can refer to the aliases a and b of
    // getLoadObjectVersionStatement.
    return loadObjectAttributeSet(v, loadObjectSet(v, " and " + queryCondition));
  }

  public ObjSet getObjectSet(SourceVersion v, String queryCondition, AttributeSet attSet) throws RepositoryException, WrongSourceException {
    if (queryCondition == null || queryCondition.length()==0) return loadObjectAttributeSet(v, loadObjectSet(v, ""), attSet);
    return loadObjectAttributeSet(v, loadObjectSet(v, " and " + queryCondition), attSet);
  }

  public ObjSet getRootObjectSet(SourceVersion v) throws RepositoryException, WrongSourceException {
    return loadObjectAttributeSet(v, loadRootObjectSet(v));
  }

  public ObjSet getRootObjectSet(SourceVersion v, AttributeSet attSet) throws RepositoryException, WrongSourceException {
    return loadObjectAttributeSet(v, loadRootObjectSet(v), attSet);
  }

  public ObjSet getLeafObjectSet(SourceVersion v) throws RepositoryException, WrongSourceException {
    return loadObjectAttributeSet(v, loadLeafObjectSet(v));
  }

  public ObjSet getLeafObjectSet(SourceVersion v, AttributeSet attSet) throws RepositoryException, WrongSourceException {
    return loadObjectAttributeSet(v, loadLeafObjectSet(v),attSet);
  }

  protected String getLoadObjectVersionStatement() {
    // Alias a is the object versions and b the source versions; conditions appended by callers
    // rely on these aliases. The placeholder is spelled [ldsVersionID], which must match the
    // replaceAll in loadObjectSet.
    return "select obj_id, accession, date_from, date_to "
           + "from valmerel_obj_versions a, valmerel_lds_versions b "
           + "where a.lds_id_fk=b.lds_id_fk "
           + "and lds_version_id=[ldsVersionID] "
           + "and lds_date between date_from and date_to";
  }

  protected String getLoadObjectAttributeStatement(AttributeSet set) {
   // With attribute IDs 3 and 7 this appends " and b.att_id in (3,7)", where alias b is the
   // attributes table of the statement below.
   return getLoadObjectAttributeStatement()
    + " and b.att_id in (" + set.getSeparatedIDString(",") + ")";
  }

  protected String getLoadObjectAttributeStatement() {
    // The column order is fixed: extractObjAttributes reads columns 1 to 11 by position, with the
    // float, integer and string values in columns 9, 10 and 11. The placeholders [ldsVersionId]
    // and [objIdList] are filled by the loadObjectAttributeSet overloads.
    return "select obj_id, att_id, att_name, att_scope, data_type_id_fk, att_value_id, "
           + "a.date_from, a.date_to, att_value_f, att_value_i, att_value_s "
           + "from valmerel_obj_versions a, valmerel_attributes b, valmerel_obj_att_values c, "
           + "valmerel_lds_versions d "
           + "where a.obj_id=c.obj_id_fk "
           + "and a.lds_id_fk=d.lds_id_fk "
           + "and b.att_id=c.att_id_fk "
           + "and d.lds_version_id=[ldsVersionId] "
           + "and a.obj_id in ([objIdList]) "
           + "and d.lds_date between c.date_from and c.date_to";
  }

  private ObjSet loadRootObjectSet(SourceVersion v) throws RepositoryException, WrongSourceException {
    // A root is an object that appears as child (c_obj_id_fk) in no structure row valid at the
    // version's date.
    return loadObjectSet(v, " and not exists (select * from valmerel_lds_structure f "
                            + "where a.obj_id=f.c_obj_id_fk "
                            + "and b.lds_id_fk=f.lds_id_fk "
                            + "and b.lds_date between f.date_from and f.date_to)");

  }

  private ObjSet loadLeafObjectSet(SourceVersion v) throws RepositoryException, WrongSourceException {
    // A leaf is an object that appears as parent (p_obj_id_fk) in no structure row valid at the
    // version's date.
    return loadObjectSet(v, " and not exists (select * from valmerel_lds_structure f "
                            + "where a.obj_id=f.p_obj_id_fk "
                            + "and b.lds_id_fk=f.lds_id_fk "
                            + "and b.lds_date between f.date_from and f.date_to)");
  }

  protected ObjSet loadObjectSet(SourceVersion v, String queryCond) throws RepositoryException, WrongSourceException {
    DatabaseHandler dbh = DatabaseHandler.getInstance();
    // For a version with ID 42 the statement ends in "lds_version_id=42" followed by the caller's
    // condition.
    String query = getLoadObjectVersionStatement().replaceAll("\\[ldsVersionID\\]", Integer.toString(v.getID())) + queryCond;
    ResultSet rs = dbh.executeSelect(query);
    ObjSet set;
    try {
      set = extractObjData(rs, v, new ObjSet());
    } finally {
      // The statement is closed in finally, so it is released even when extraction throws.
      dbh.closeStatement(rs);
    }
    CacheManager.getInstance().getDateCache().clear();
    return set;
  }

  protected ObjSet loadObjectAttributeSet(SourceVersion v, ObjSet objSet, AttributeSet attSet) throws RepositoryException, WrongSourceException {
    // no attributes asked for: the objects come without values, and an empty in list is no valid SQL
    if (attSet.size()==0) return objSet;
    // Both placeholders must be replaced before the query runs; the object ID list is taken from
    // the objects loaded in the first phase.
    return loadObjectAttributeSet(objSet,getLoadObjectAttributeStatement(attSet).replaceAll("\\[ldsVersionId\\]", Integer.toString(v.getID())).replaceAll("\\[objIdList\\]", objSet.getSeparatedIDString(",")));
  }

  protected ObjSet loadObjectAttributeSet(SourceVersion v, ObjSet objSet) throws RepositoryException, WrongSourceException {
    return loadObjectAttributeSet(objSet,getLoadObjectAttributeStatement().replaceAll("\\[ldsVersionId\\]", Integer.toString(v.getID())).replaceAll("\\[objIdList\\]", objSet.getSeparatedIDString(",")));
  }

  private ObjSet loadObjectAttributeSet(ObjSet objSet, String sqlQuery) throws RepositoryException, WrongSourceException {
    // With no objects the objIdList placeholder was replaced by an empty string, so returning here
    // keeps the query with an empty in list from being executed.
    if (objSet.size()==0) return objSet;
    DatabaseHandler dbh = DatabaseHandler.getInstance();
    ResultSet rs = dbh.executeSelect(sqlQuery);
    ObjSet set;
    try {
      set = extractObjAttributes(rs, objSet);
    } finally {
      dbh.closeStatement(rs);
    }
    // The attribute cache is cleared after each load, so attributes are shared among the values of
    // one load only.
    CacheManager.getInstance().getAttributeCache().clear();
    return set;
  }

  private ObjSet extractObjData(ResultSet rs, SourceVersion v, ObjSet set) throws RepositoryException, WrongSourceException {
    Obj o;

    try {
      while (rs.next()) {
        // If several rows carry the same obj_id, only the first builds an object and the later
        // rows are skipped.
        if (set.contains(rs.getInt(1))) continue;

        // Columns 1 to 4 follow getLoadObjectVersionStatement: ID, accession, valid-from date and
        // valid-to date; the source ID comes from the version, not from the row.
        o = new Obj.Builder(rs.getInt(1),v.getSource().getID(),rs.getString(2))
                                              .sourceVersion(v)
                                              .fromDate(CacheManager.getInstance().getDateCache().getCalendar(rs.getDate(3).getTime()))
                                              .toDate(CacheManager.getInstance().getDateCache().getCalendar(rs.getDate(4).getTime()))
                                              .build();
        set.addObj(o);
      }
      return set;
    } catch (SQLException e) {
      // Only the message of the SQLException is kept in the RepositoryException.
      throw new RepositoryException(e.getMessage());
    }

  }

  protected String rewriteAccessionPatternQuery(String prevQueryCond, String accPattern, QueryMatchOperations op ) {
    // Single quotes are removed rather than escaped, so "O'Neil" is searched as "ONeil"; percent
    // signs and underscores in the pattern remain SQL wildcards in the like forms.
    accPattern = accPattern.replaceAll("'", "");

    switch (op) {
      // With prevQueryCond " and accession " and pattern "P12", EXACT_MATCH gives " and accession
      // = 'P12'" and STARTS_WITH gives " and accession  like 'P12%'".
      case EXACT_MATCH : prevQueryCond += "= '" + accPattern + "'";
      break;
      case STARTS_WITH : prevQueryCond += " like '" + accPattern + "%'";
      break;
      case ENDS_WITH   : prevQueryCond += " like '%" + accPattern + "'";
      break;
      case CONTAINS    : prevQueryCond += " like  '%" + accPattern + "%'";
      break;
    }
    return prevQueryCond;
  }

  private ObjSet extractObjAttributes(ResultSet rs, ObjSet set) throws RepositoryException {

    Obj o;
    Attribute att = null;
    AttributeValueVersion avv = null;

    try {
      while (rs.next()) {
        // Rows of objects that were not loaded in the first phase are ignored.
        if (!set.contains(rs.getInt(1))) continue;
        o = set.getObj(rs.getInt(1));

        // build a new attribute or get it from the cache
        att = CacheManager.getInstance().getAttributeCache().getAttribute(rs.getInt(2), rs.getString(3),
                                                                          rs.getString(4), DataTypes.resolveDataType(rs.getInt(5)));

        // check for the data type to extract the correct value field
        switch (att.getDataType()) {
          // The declared data type of the attribute selects the value column: 11 for strings, 10
          // for integers, 9 for floats; the other two columns of the row are not read.
          case STRING : avv = AttributeValueFactory.getValue(rs.getInt(6),
                                                             att,
                                                             CacheManager.getInstance().getDateCache().getCalendar(rs.getDate(7).getTime()),
                                                             CacheManager.getInstance().getDateCache().getCalendar(rs.getDate(8).getTime()),
                                                             rs.getString(11));
          break;
          case INTEGER: avv = AttributeValueFactory.getValue(rs.getInt(6),
                                                             att,
                                                             CacheManager.getInstance().getDateCache().getCalendar(rs.getDate(7).getTime()),
                                                             CacheManager.getInstance().getDateCache().getCalendar(rs.getDate(8).getTime()),
                                                             rs.getInt(10));
          break;
          case FLOAT  : avv = AttributeValueFactory.getValue(rs.getInt(6),
                                                             att,
                                                             CacheManager.getInstance().getDateCache().getCalendar(rs.getDate(7).getTime()),
                                                             CacheManager.getInstance().getDateCache().getCalendar(rs.getDate(8).getTime()),
                                                             rs.getFloat(9));
          break;
          // Any other data type ends the whole load with an exception instead of skipping the row.
          default     : throw new RepositoryException("Could not create an attribute value version for data type '" + att.getDataType().toString() + "'.");
        }

        // store the new value to the object
        o.addAttributeValue(avv);

        // The object is taken from the set and changed in place, so values accumulate over all
        // rows for the same obj_id.
        set.addObj(o);
      }
      return set;

    } catch (SQLException e) {
      throw new RepositoryException(e.getMessage());
    } catch (WrongSourceException e) {
      // Both exception kinds are wrapped, so this method declares only RepositoryException.
      throw new RepositoryException(e.getMessage());
    }
  }

  /**
   * Builds a query condition like " and accession in ('acc1','acc2' ) "; an empty list gives a
   * condition that no object meets.
   * @param accNumbers The list of accession numbers.
   * @return the query condition.
   */
  private String rewriteAccessionListQuery(List<String> accNumbers) {

    // "1=0" yields a valid query that returns no rows, avoiding an empty in list.
    if (accNumbers.isEmpty()) return " and 1=0 ";
    StringBuffer queryCond = new StringBuffer(" and accession in (");
    for (String acc : accNumbers) {
      // Embedded quotes are doubled and a null element becomes the text "null"; for ["A1", "B'2"]
      // the loop builds " and accession in ('A1','B''2',".
      queryCond.append("'").append(String.valueOf(acc).replace("'", "''")).append("',");
    }
    // Removes the trailing comma left by the last element before the list is closed.
    queryCond.delete(queryCond.length() -1 , queryCond.length());
    queryCond.append(" ) ");

    return queryCond.toString();
  }
}
