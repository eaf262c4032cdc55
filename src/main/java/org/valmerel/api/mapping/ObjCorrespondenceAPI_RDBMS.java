/*
 * Reads, inserts and deletes the object correspondences of a mapping version in relational tables
 * through the shared DatabaseHandler. Each public read builds an extra SQL condition, and a
 * private loader appends it to one of two fixed select statements after putting the version id in
 * place of [mapVersionID]. The full query joins object versions, correspondence types and source
 * versions, while the simple one joins only the object accessions. The rows are then folded into
 * an ObjCorrespondenceSet with one entry per pair of domain and range object ids. Inserts run as
 * one prepared batch, and deletes run as one DML statement.
 */
package org.valmerel.api.mapping;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;

public class ObjCorrespondenceAPI_RDBMS implements ObjCorrespondenceAPI {

	/**
	 * Joins each correspondence to its domain (b) and range (c) object versions, its type (d) and
	 * the source versions (e, f) listed for this mapping version through g and h. An object
	 * version matches only when that source version's date lies between its date_from and date_to.
	 * One correspondence can yield several rows, one per matching pair of source versions. The
	 * columns are read by position 1 to 13, so reordering the select list breaks extraction.
	 */
	private static final String LOAD_CORRESPONDENCE_SET = 	"" +
		"select " +
			"a.d_obj_id_fk, b.accession, b.lds_id_fk, e.lds_version_id, " +
			"a.r_obj_id_fk, c.accession, c.lds_id_fk, f.lds_version_id, " +
			"a.confidence, a.support, a.user_checked, d.name, d.descr " +
		"from " +
			"valmerel_obj_corrs a, valmerel_obj_versions b, valmerel_obj_versions c, " +	
			"valmerel_corr_types d, valmerel_lds_versions e, valmerel_lds_versions f, " +
			"valmerel_map_src_versions g, valmerel_map_src_versions h " +
		"where " +
			"b.obj_id=a.d_obj_id_fk and " +
			"c.obj_id=a.r_obj_id_fk and " +
			"d.corr_type_id=a.corr_type_id_fk and " +
			"e.lds_version_id=g.lds_version_id_fk and " +
			"f.lds_version_id=h.lds_version_id_fk and " +
			"e.lds_id_fk=b.lds_id_fk and f.lds_id_fk=c.lds_id_fk and " +
			"e.lds_date between b.date_from and b.date_to and " +
			"f.lds_date between c.date_from and c.date_to and " +
			"a.map_version_id_fk=[mapVersionID] and " +
			"g.map_version_id_fk=[mapVersionID] and " +
			"h.map_version_id_fk=[mapVersionID]";

	/**
	 * No type or source-version tables are joined, so no date filter applies and only columns 1 to
	 * 6 exist.
	 */
	private static final String LOAD_CORRESPONDENCE_SET_SIMPLE = 	"" +
		"select " +
			"a.d_obj_id_fk, b.accession, a.r_obj_id_fk, c.accession, a.confidence, a.support " +
		"from " +
			"valmerel_obj_corrs a, valmerel_obj_versions b, valmerel_obj_versions c " +
		"where " +
			"b.obj_id=a.d_obj_id_fk and " +
			"c.obj_id=a.r_obj_id_fk and " +
			"a.map_version_id_fk=[mapVersionID]";
	
	/**
	 * The type id is looked up by name inside the insert itself. A name with no row in
	 * valmerel_corr_types inserts nothing for that correspondence, and a name with several rows
	 * inserts one row for each.
	 */
	private static final String INSERT_CORRESPONDENCE_SET =	"" +
		"insert into valmerel_obj_corrs (map_version_id_fk,d_obj_id_fk,r_obj_id_fk,corr_type_id_fk,confidence,support,user_checked) " +
		"select ?, ?, ?, corr_type_id, ?, ? ,? " +
		"from valmerel_corr_types c " +
		"where name = ?";

	private static final String DELETE_CORRESPONDENCE_SET =	"" +
		"delete from valmerel_obj_corrs where map_version_id_fk=[mapVersionID]";
	
	/**
	 * Default constructor
	 */
	public ObjCorrespondenceAPI_RDBMS() { }

	@Override
	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v) throws RepositoryException, WrongSourceException {
		// An empty condition leaves only the version filter, so every correspondence of the
		// version is returned.
		return loadObjectCorrespondenceSet(v, "");
	}

	@Override
	public ObjCorrespondenceSet getObjectCorrespondenceSetSimple(MappingVersion v) throws RepositoryException, WrongSourceException {
		return loadObjectCorrespondenceSetSimple(v, "");
	}
	
	@Override
	public ObjCorrespondenceSet getObjectCorrespondenceSetSimple(MappingVersion v, String dAcc, String rAcc) throws RepositoryException, WrongSourceException {
		// Each accession is escaped and then quoted. Example: dAcc O'Neil becomes
		// b.accession='O''Neil'. A null accession is appended as the text null, so it matches only
		// an accession spelled that way.
		return loadObjectCorrespondenceSetSimple(v, new StringBuilder(" and b.accession='").append(escapeLiteral(dAcc)).append("' and c.accession='").append(escapeLiteral(rAcc)).append("'").toString());
	}
	
	@Override
	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v, float confThreshold) throws RepositoryException, WrongSourceException  {
		// StringBuilder appends the float in Float.toString form, so 0.5f gives " and a.confidence
		// >= 0.5 ". This overload uses the full query, with source versions and type.
		return loadObjectCorrespondenceSet(v, new StringBuilder(" and a.confidence >= ").append(confThreshold).append(" ").toString());
	}
	
	@Override
	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v, int objID, boolean isDomain) throws RepositoryException, WrongSourceException {
		// Uses the simple query, so source version ids, type and check counts stay unset in the
		// result.
		if (isDomain) {
			return loadObjectCorrespondenceSetSimple(v, new StringBuilder(" and a.d_obj_id_fk= ").append(objID).toString());		
		} else {
			return loadObjectCorrespondenceSetSimple(v, new StringBuilder(" and a.r_obj_id_fk= ").append(objID).toString());				
		}	
	}
	
	/**
	 * Escapes backslashes and single quotes so the value can be embedded in a quoted SQL literal.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		// Example: a\b'c becomes a\\b''c.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	private ObjCorrespondenceSet loadObjectCorrespondenceSetSimple(MappingVersion v, String queryCond) throws RepositoryException, WrongSourceException {
		DatabaseHandler dbh = DatabaseHandler.getInstance(); 
		// replaceAll takes a regex, so the brackets are escaped. The id is an integer, so it is
		// safe as replacement text. Every appended condition must begin with " and " because it
		// follows the last where clause.
		String query = new StringBuilder(
				ObjCorrespondenceAPI_RDBMS.LOAD_CORRESPONDENCE_SET_SIMPLE
					.replaceAll("\\[mapVersionID\\]", Integer.toString(v.getID())))
					.append(queryCond)
					.toString();
		ResultSet rs = dbh.executeSelect(query);
		ObjCorrespondenceSet set = extractObjCorrespondencesSimple(rs);
		// Extraction has already read every row before the statement behind the ResultSet is
		// closed.
		dbh.closeStatement(rs);
		return set;		
	}

	@Override
	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v,	int minOccurrence, float minConfidence) throws RepositoryException, WrongSourceException	{
		// Example: minOccurrence 3 and minConfidence 0.8f append " and a.confidence>=0.8 and
		// a.support>=3".
		return loadObjectCorrespondenceSet(v, new StringBuilder(" and a.confidence>=")
			.append(Float.toString(minConfidence))
			.append(" and a.support>=")
			.append(Integer.toString(minOccurrence))
			.toString());
	}
	
	private ObjCorrespondenceSet loadObjectCorrespondenceSet(MappingVersion v, String queryCond) throws RepositoryException, WrongSourceException {
		DatabaseHandler dbh = DatabaseHandler.getInstance(); 
		String query = new StringBuilder(
				ObjCorrespondenceAPI_RDBMS.LOAD_CORRESPONDENCE_SET
					.replaceAll("\\[mapVersionID\\]", Integer.toString(v.getID())))
					.append(queryCond)
					.toString();
		ResultSet rs = dbh.executeSelect(query);
		ObjCorrespondenceSet set = extractObjCorrespondences(rs);
		dbh.closeStatement(rs);
		return set;		
	}

	@Override
	public int insertObjectCorrespondenceSet(MappingVersion v, ObjCorrespondenceSet set) throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		String query = INSERT_CORRESPONDENCE_SET;
		PreparedStatement pStmt = null;
		int affectedRows = 0;
		try {
			// One prepared statement is reused. For each correspondence all seven parameters are
			// set again and a batch entry is added, with parameters 1 to 6 filling the inserted
			// columns in order and parameter 7 choosing the type by name.
			pStmt = dbh.prepareStatement(query);
			for (ObjCorrespondence cor : set.getCollection()) {
				pStmt.setInt(1, v.getID());
				pStmt.setInt(2, cor.getDomainObjID());
				pStmt.setInt(3, cor.getRangeObjID());
				pStmt.setFloat(4, cor.getConfidence());
				pStmt.setInt(5, cor.getSupport());
				pStmt.setInt(6, cor.getNumberOfChecks());
				pStmt.setString(7, cor.getCorrespondenceTypeName());
				pStmt.addBatch();
			}
			// The count is the sum of the per-entry update counts, so an empty set gives 0.
			for (int count : pStmt.executeBatch()) {
				affectedRows += count;
			}
			return affectedRows;
		} catch (SQLException e) {
			// Only the SQL message is carried into the RepositoryException.
			throw new RepositoryException("insertObjCorrespondenceSet(): " + e.getMessage());
		} finally {
			// pStmt is still null if prepareStatement threw, and in that case there is nothing to
			// close.
			if (pStmt != null) {
				dbh.closeStatement(pStmt);
			}
		}		
	}
	
	@Override
	public int deleteObjectCorrespondenceSet(MappingVersion v) throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		// The whole version is deleted in one statement and the executeDml result is returned.
		String query = ObjCorrespondenceAPI_RDBMS.DELETE_CORRESPONDENCE_SET.replaceAll("\\[mapVersionID\\]", Integer.toString(v.getID()));
		return dbh.executeDml(query);
	}
	
	/**
	 * Builds one entry per pair of domain and range object ids. A later row for a pair already in
	 * the set reuses that entry and adds only that row's domain and range source version ids.
	 * Example: rows (10, 20, v1, w1) and (10, 20, v2, w1) give one entry with domain versions v1
	 * and v2, and with w1 added twice on the range side.
	 */
	private ObjCorrespondenceSet extractObjCorrespondences(ResultSet rs) throws RepositoryException, WrongSourceException {
		ObjCorrespondenceSet set = new ObjCorrespondenceSet();
		ObjCorrespondence cor = null;
		try {
			while (rs.next()) {
				int domainObjID = rs.getInt(1);
				int rangeObjID = rs.getInt(5);
				if (!set.containsCorrespondence(domainObjID, rangeObjID)) {
					// Columns 3 and 7 are the source ids of the domain and range objects. All
					// other fields come from the first row seen for the pair.
					cor = new ObjCorrespondence.Builder(domainObjID, rs.getInt(3), rangeObjID, rs.getInt(7))
						.domainAccessionNumber(rs.getString(2))
						.rangeAccessionNumber(rs.getString(6))
						.confidence(rs.getFloat(9))
						.support(rs.getInt(10))
						.numberOfUserChecks(rs.getInt(11))
						.typeName(rs.getString(12))
						.typeDescription(rs.getString(13))
						.build();		
				} else {
					cor = set.getCorrespondence(domainObjID, rangeObjID);
				}
				cor.addDomainSourceVersionID(rs.getInt(4));
				cor.addRangeSourceVersionID(rs.getInt(8));
				// Called on every row, including rows whose entry is already in the set.
				set.addCorrespondence(cor);
			}
			
			return set;
		} catch (SQLException e) {
			throw new RepositoryException("loadObjCorrespondenceSet(): " + e.getMessage());
		}		
	}
	
	private ObjCorrespondenceSet extractObjCorrespondencesSimple(ResultSet rs) throws RepositoryException, WrongSourceException {
		ObjCorrespondenceSet set = new ObjCorrespondenceSet();
		ObjCorrespondence cor = null;
		try {
			while (rs.next()) {
				int domainObjID = rs.getInt(1);
				int rangeObjID = rs.getInt(3);
				if (!set.containsCorrespondence(domainObjID, rangeObjID)) {
					// The two source ids are 0 because the simple query does not select them.
					cor = new ObjCorrespondence.Builder(domainObjID, 0, rangeObjID, 0)
						.domainAccessionNumber(rs.getString(2))
						.rangeAccessionNumber(rs.getString(4))
						.confidence(rs.getFloat(5))
						.support(rs.getInt(6))
						.build();		
				} else {
					// A repeated pair keeps the accessions, confidence and support from its first
					// row.
					cor = set.getCorrespondence(domainObjID, rangeObjID);
				}
				set.addCorrespondence(cor);
			}
			
			return set;
		} catch (SQLException e) {
			throw new RepositoryException("loadObjCorrespondenceSet(): " + e.getMessage());
		}		
	}

}
