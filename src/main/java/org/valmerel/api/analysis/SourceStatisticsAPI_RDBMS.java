/*
 * Builds, stores, loads and clears per-source and per-version statistics with SQL run through the
 * DatabaseHandler singleton. The insert methods compute every figure inside the database with
 * insert ... select statements. The get methods run a select, map each row onto domain objects
 * fetched from the source or source-version API, and close the result in a finally block. Rows
 * whose id is missing from that domain set are dropped, so a returned set can be smaller than its
 * table.
 */
package org.valmerel.api.analysis;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.valmerel.api.APIFactory;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceSet;
import org.valmerel.model.source.SourceStatistics;
import org.valmerel.model.source.SourceStatisticsSet;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.model.source.SourceVersionStatistics;
import org.valmerel.model.source.SourceVersionStatisticsSet;

/**
 * Statistics backed by the relational repository through the shared DatabaseHandler. Source
 * statistics are built from version statistics, so insertSourceVersionStatistics must run before
 * insertSourceStatistics. Both inserts only append, so the matching delete should run before each
 * rebuild.
 */
public class SourceStatisticsAPI_RDBMS implements SourceStatisticsAPI {

	/**
	 * query to select the statistics of all sources together with
	 * the statistics of their first and last version
	 */
	private static final String LOAD_SOURCE_STATISTICS =
		"select a.lds_id_fk, num_versions, avg_num_concepts, " +
		"avg_num_rels,d.version, b.num_objs, b.num_rels," +
		"e.version, c.num_objs, c.num_rels " +
		"from valmerel_lds_stats a, " +
		"valmerel_lds_version_stats b, " +
		"valmerel_lds_version_stats c, " +
		"valmerel_lds_versions d, " +
		"valmerel_lds_versions e " +
		"where a.start_lds_version_id_fk = b.lds_version_id_fk " +
			  "and a.stop_lds_version_id_fk = c.lds_version_id_fk " +
		      "and a.start_lds_version_id_fk = d.lds_version_id " +
		      "and a.stop_lds_version_id_fk = e.lds_version_id";
	
	/**
	 * query to calculate the source statistics from the source version statistics
	 */
	private static final String INSERT_SOURCE_STATISTICS = 
		"insert into valmerel_lds_stats " +
		"(lds_id_fk," +
		"start_lds_version_id_fk," +
		"stop_lds_version_id_fk," +
		"num_versions," +
		"avg_num_concepts," +
		"avg_num_rels)" +
		" select a.lds_id_fk, min(first.lds_version_id),max(last.lds_version_id),count(*), avg(num_objs), avg(num_rels)" +
		" from valmerel_lds_version_stats a," +
		"(select lds_id_fk, lds_version_id from valmerel_lds_versions c where lds_date = " +
		"(select min(lds_date) from valmerel_lds_versions d where c.lds_id_fk=d.lds_id_fk)) first, " +
		"(select lds_id_fk, lds_version_id from valmerel_lds_versions e where lds_date = " +
		"(select max(lds_date) from valmerel_lds_versions f where e.lds_id_fk=f.lds_id_fk)) last " +
		"where a.lds_id_fk = first.lds_id_fk and a.lds_id_fk = last.lds_id_fk " +
		"group by a.lds_id_fk";
	
	/**
	 * query to delete all source statistics
	 */
	private static final String DELETE_SOURCE_STATISTICS = 
		"delete from valmerel_lds_stats";

	/**
	 * query to select the statistics of source versions
	 */
	private static final String LOAD_SOURCE_VERSION_STATISTICS =
		"select lds_version_id_fk, num_objs, num_rels from valmerel_lds_version_stats";
	
	/**
	 * query to calculate the number of objects and relations of each source version
	 */
	private static final String INSERT_SOURCE_VERSION_STATISTICS = 
		"insert into valmerel_lds_version_stats " +
		"(lds_id_fk, lds_version_id_fk, num_objs, num_rels) " +
		"select a.lds_id_fk, a.lds_version_id, b.cnt_obj, c.cnt_rel from valmerel_lds_versions a, " +
		"(select lds_version_id, count(*) as cnt_obj from valmerel_lds_versions v1, valmerel_obj_versions o1 " +
			"where v1.lds_id_fk = o1.lds_id_fk and v1.lds_date between o1.date_from and o1.date_to " +
			"group by lds_version_id " +
		"union all " +
		"select lds_version_id, 0 as cnt_obj " +
			"from valmerel_lds_versions v2 where not exists (select * from valmerel_obj_versions o2 where v2.lds_id_fk = o2.lds_id_fk and v2.lds_date between o2.date_from and o2.date_to)) b, " +
		"(select lds_version_id, count(*) as cnt_rel from valmerel_lds_versions v1, valmerel_lds_structure s1 " +
		  "where v1.lds_id_fk = s1.lds_id_fk and v1.lds_date between s1.date_from and s1.date_to " +
		  "group by lds_version_id " +
		"union all " +
		"select lds_version_id, 0 as cnt_rel from valmerel_lds_versions v2 where not exists (select * from valmerel_lds_structure s2 where v2.lds_id_fk = s2.lds_id_fk and v2.lds_date between s2.date_from and s2.date_to)) c " +
		"where a.lds_version_id = b.lds_version_id and a.lds_version_id = c.lds_version_id";
	
	/**
	 * query to delete all source version statistics
	 */
	private static final String DELETE_SOURCE_VERSION_STATISTICS =
		"delete from valmerel_lds_version_stats";
	
	/**
	 * A source appears only if both its first and its last version have a row in
	 * valmerel_lds_version_stats, because the load query joins on both.
	 */
	public SourceStatisticsSet getSourceStatisticsSet() throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		ResultSet rs = dbh.executeSelect(LOAD_SOURCE_STATISTICS);
		SourceStatisticsSet set;
		// closeStatement sits in finally, so the statement is released even when the source lookup
		// or the row extraction throws.
		try {
			set = this.extractSourceStatistics(rs, APIFactory.getInstance().getSourceAPI().getSourceSet());
		} finally {
			dbh.closeStatement(rs);
		}
		return set;
	}
	
	/**
	 * The database chooses the first and last version as those with the earliest and latest
	 * lds_date of the source, counts the source's rows in valmerel_lds_version_stats, and averages
	 * their object and relation counts. For example, two versions with 10 and 20 objects give
	 * num_versions 2 and avg_num_concepts 15. The count from executeDml is returned unchanged.
	 */
	public int insertSourceStatistics() throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		return dbh.executeDml(INSERT_SOURCE_STATISTICS);
	}
	
	/**
	 * Removes every row of valmerel_lds_stats, whichever source it belongs to.
	 */
	public int deleteSourceStatistics() throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		return dbh.executeDml(DELETE_SOURCE_STATISTICS);
	}

	/**
	 * Loads the statistics of every version; ids are resolved against the full version set from
	 * the source-version API, and rows with ids it lacks are skipped.
	 */
	public SourceVersionStatisticsSet getSourceVersionStatisticsSet() throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		ResultSet rs = dbh.executeSelect(LOAD_SOURCE_VERSION_STATISTICS);
		SourceVersionStatisticsSet set;
		try {
			set = this.extractSourceVersionStatistics(rs, APIFactory.getInstance().getSourceVersionAPI().getSourceVersionSet() );
		} finally {
			dbh.closeStatement(rs);
		}
		return set;
	}
	
	public SourceVersionStatisticsSet getSourceVersionStatisticsSet(Source s) throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		// Filters by appending a where clause with the source id, so id 5 gives "... where
		// lds_id_fk=5". Ids are still resolved against the full version set, not only this
		// source's versions.
		ResultSet rs = dbh.executeSelect(new StringBuilder(LOAD_SOURCE_VERSION_STATISTICS).append(" where lds_id_fk=").append(s.getID()).toString());
		SourceVersionStatisticsSet set;
		try {
			set = this.extractSourceVersionStatistics(rs, APIFactory.getInstance().getSourceVersionAPI().getSourceVersionSet() );
		} finally {
			dbh.closeStatement(rs);
		}
		return set;
	}
	
	public SourceVersionStatisticsSet getSourceVersionStatisticsSet(SourceVersionSet svSet) throws RepositoryException {
		// an empty set has no statistics, and an empty in list is no valid SQL
		if (svSet.size()==0) return new SourceVersionStatisticsSet();
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		// The id string from getSeparatedIDString is placed inside an in list, so only rows for
		// these versions are read.
		ResultSet rs = dbh.executeSelect(new StringBuilder(LOAD_SOURCE_VERSION_STATISTICS).append(" where lds_version_id_fk in ( ").append(svSet.getSeparatedIDString(",")).append(" )").toString());
		SourceVersionStatisticsSet set;
		try {
			set = this.extractSourceVersionStatistics(rs, APIFactory.getInstance().getSourceVersionAPI().getSourceVersionSet() );
		} finally {
			dbh.closeStatement(rs);
		}
		return set;
	}

	/**
	 * Writes one row per version. num_objs counts objects of the same source whose date_from to
	 * date_to range contains the version's lds_date, and num_rels does the same over
	 * valmerel_lds_structure. The union all branches supply a 0 count for versions with no match,
	 * so the inner join still keeps them. For example, a version with 4 live objects and no
	 * relations gets 4 and 0.
	 */
	public int insertSourceVersionStatistics() throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		return dbh.executeDml(INSERT_SOURCE_VERSION_STATISTICS);
	}

	/**
	 * Clears every version row but leaves valmerel_lds_stats as it is.
	 */
	public int deleteSourceVersionStatistics() throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		return dbh.executeDml(DELETE_SOURCE_VERSION_STATISTICS);
	}
	
	/**
	 * Columns are read by position in the select order of LOAD_SOURCE_STATISTICS: 1 is the source
	 * id, 2 to 4 the version count and the two averages, 5 to 7 the name and counts of the first
	 * version, and 8 to 10 the same for the last version. Any change to that select list must be
	 * mirrored in these indexes.
	 */
	private SourceStatisticsSet extractSourceStatistics(ResultSet rs, SourceSet sourceSet) throws RepositoryException {
		SourceStatisticsSet set = new SourceStatisticsSet();
		try {					
			while(rs.next()) {
				// A source id missing from the given set is skipped silently rather than raising
				// an error.
				if (sourceSet.contains(rs.getInt(1))==false) continue;
				
				SourceStatistics.Builder builder = new SourceStatistics.Builder(sourceSet.getSource(rs.getInt(1)));	
				
				builder.numberOfVersions( rs.getInt(2) );
				// The averages come from avg in SQL and can be fractional, so they are read as
				// float.
				builder.averageNumberOfConcepts( rs.getFloat(3) );
				builder.averageNumberOfRelations( rs.getFloat(4) );
				
				builder.firstVersionName( rs.getString(5) );
				builder.numberOfConceptsInFirstVersion( rs.getInt(6) );
				builder.numberOfRelationsInFirstVersion( rs.getInt(7) );
				
				builder.lastVersionName( rs.getString(8) );
				builder.numberOfConceptsInLastVersion( rs.getInt(9) );				
				builder.numberOfRelationsInLastVersion( rs.getInt(10) );

				//add the statistics object
				set.addSourceStatistics(builder.build());
			}
			return set;
			
		} catch (SQLException e) {
			//cATCH THE SQL EXCEPTION AND ENCAPSULATE IT
			//IN ITS VALMEREL EXCEPTION COUNTERPART
			throw new RepositoryException(e.getMessage());
		}
	}

	/**
	 * Column 1 is the version id, and columns 2 and 3 are the object and relation counts, in the
	 * order of LOAD_SOURCE_VERSION_STATISTICS.
	 */
	private SourceVersionStatisticsSet extractSourceVersionStatistics(ResultSet rs, SourceVersionSet versionSet) throws RepositoryException {
		SourceVersionStatisticsSet set = new SourceVersionStatisticsSet();
		try {					
			while(rs.next()) {
				// A version id missing from versionSet yields no entry, which also drops rows
				// outside the filter the caller meant.
				if (versionSet.contains(rs.getInt(1))==false) continue;
				
				SourceVersionStatistics.Builder builder = new SourceVersionStatistics.Builder(versionSet.getSourceVersion(rs.getInt(1)));	

				builder.numberOfObjects( rs.getInt(2) );
				builder.numberOfRelations( rs.getInt(3) );

				//add the statistics object
				set.addSourceVersionStatistics( builder.build());
			}
			return set;
			
		} catch (SQLException e) {
			//cATCH THE SQL EXCEPTION AND ENCAPSULATE IT
			//IN ITS VALMEREL EXCEPTION COUNTERPART
			throw new RepositoryException(e.getMessage());
		}
	}

}
