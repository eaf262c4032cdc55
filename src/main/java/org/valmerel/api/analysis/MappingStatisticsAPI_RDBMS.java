/*
 * Keeps per-mapping summary statistics in valmerel_map_stats and turns them into a
 * MappingStatisticsSet. The insert builds one row per mapping from its versions, and the delete
 * empties the table. The insert only adds rows and never clears earlier ones, so a refresh means
 * calling deleteMappingStatistics first and then insertMappingStatistics.
 */
package org.valmerel.api.analysis;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.valmerel.api.APIFactory;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.mapping.MappingSet;
import org.valmerel.model.mapping.MappingStatistics;
import org.valmerel.model.mapping.MappingStatisticsSet;

/**
 * Statistics are aggregated once per mapping from valmerel_map_versions into valmerel_map_stats and read
 * back from there.
 */
public class MappingStatisticsAPI_RDBMS implements MappingStatisticsAPI {

	private static final String LOAD_MAPPING_STATISTICS = "select map_id_fk, num_versions, avg_num_corrs, avg_d_objs, avg_r_objs from valmerel_map_stats ";
	/**
	 * For a mapping whose versions have 10 and 20 correspondences, the new row gets num_versions 2
	 * and avg_num_corrs 15.
	 */
	private static final String INSERT_MAPPING_STATISTICS = "insert into valmerel_map_stats (map_id_fk,num_versions,avg_num_corrs,avg_d_objs,avg_r_objs) select map_id_fk, count(*), avg(num_corrs), avg(num_d_objs), avg(num_r_objs) from valmerel_map_versions group by map_id_fk";
	private static final String DELETE_MAPPING_STATISTICS = "delete from valmerel_map_stats";
	
	@Override
	public int insertMappingStatistics() throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		return dbh.executeDml(INSERT_MAPPING_STATISTICS);
	}

	@Override
	public int deleteMappingStatistics() throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		return dbh.executeDml(DELETE_MAPPING_STATISTICS);
	}

	@Override
	public MappingStatisticsSet getMappingStatistics() throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		ResultSet rs = dbh.executeSelect(LOAD_MAPPING_STATISTICS);		
		MappingStatisticsSet set;
		try {
			// The full mapping set is loaded on each call to resolve map_id_fk to Mapping objects;
			// closing in finally releases the statement even when that lookup or the extraction
			// throws.
			set = this.extractMappingStatistics(rs, APIFactory.getInstance().getMappingAPI().getMappingSet());
		} finally {
			dbh.closeStatement(rs);
		}
		return set;
	}

	// Private methods
	
	private MappingStatisticsSet extractMappingStatistics(ResultSet rs, MappingSet mapSet) throws RepositoryException {
		MappingStatisticsSet set = new MappingStatisticsSet();
		try {
			while (rs.next()) {
				// Rows whose map_id_fk is not in the loaded mapping set are skipped without
				// notice, so the result can hold fewer entries than the table.
				if (mapSet.contains(rs.getInt(1))) {
					set.addMappingStatistics(new MappingStatistics.Builder(mapSet.getMapping(rs.getInt(1)))
					.numberOfVersions(rs.getInt(2))
					.averageNumberOfCorrespondences(rs.getFloat(3))
					.averageNumberOfDomainObjects(rs.getFloat(4))
					.averageNumberOfRangeObjects(rs.getFloat(5))
					.build());
				}
			}
		} catch (SQLException e) {
			throw new RepositoryException(e.getMessage());
		} 
		return set;
	}
	
}
