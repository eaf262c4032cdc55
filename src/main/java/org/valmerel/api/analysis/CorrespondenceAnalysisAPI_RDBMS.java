/*
 * Computes frequency histograms over the correspondences of one mapping version stored in
 * valmerel_obj_corrs. Each public method puts the version ID into a SQL template, runs it through
 * the shared DatabaseHandler, turns the two-column rows into builder-made statistics objects, and
 * then closes the statement. Row order follows the database, since no template sorts.
 */
package org.valmerel.api.analysis;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.analysis.FrequencyStatisticsFloat;
import org.valmerel.model.analysis.FrequencyStatisticsInteger;
import org.valmerel.model.mapping.MappingVersion;

public class CorrespondenceAnalysisAPI_RDBMS implements CorrespondenceAnalysisAPI {
	
	/**
	 * Rounding to one decimal puts confidences into buckets: 0.76 and 0.84 both become 0.8, so a
	 * version with those two rows and one at 0.91 yields (0.8, 2) and (0.9, 1).
	 */
	private static final String LOAD_CONFIDENCE_FREQUENCIES = "select round(confidence,1), count(*) from valmerel_obj_corrs where map_version_id_fk= [versionID] group by round(confidence,1)";
	private static final String LOAD_SUPPORT_FREQUENCIES = "select support, count(*) from valmerel_obj_corrs where map_version_id_fk= [versionID] group by support";
	/**
	 * The inner query counts correspondences per domain object and the outer one counts objects
	 * per such count: objects with 3, 3 and 1 correspondences give rows (3, 2) and (1, 1). Objects
	 * with no correspondence in the version never appear.
	 */
	private static final String LOAD_DOMAIN_OBJECT_FREQUENCIES = "select cnt, count(*) from (select d_obj_id_fk, count(*) as cnt from valmerel_obj_corrs where map_version_id_fk = [versionID] group by d_obj_id_fk) t group by cnt";
	private static final String LOAD_RANGE_OBJECT_FREQUENCIES = "select cnt, count(*) from (select r_obj_id_fk, count(*) as cnt from valmerel_obj_corrs where map_version_id_fk = [versionID] group by r_obj_id_fk) t group by cnt";
	
	@Override
	public List<FrequencyStatisticsFloat> getConfidenceFrequencies(MappingVersion v) throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		// v must be non-null; its ID is written as decimal digits, which replaceAll copies
		// literally, so for ID 42 the template becomes map_version_id_fk= 42.
		ResultSet rs = dbh.executeSelect(LOAD_CONFIDENCE_FREQUENCIES.replaceAll("\\[versionID\\]", Integer.toString(v.getID())));
    	List<FrequencyStatisticsFloat> list = this.extractFloatFrequencies(rs);
    	dbh.closeStatement(rs);
    	return list;
	}

	@Override
	public List<FrequencyStatisticsInteger> getSupportFrequencies(MappingVersion v) throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		ResultSet rs = dbh.executeSelect(LOAD_SUPPORT_FREQUENCIES.replaceAll("\\[versionID\\]", Integer.toString(v.getID())));
    	List<FrequencyStatisticsInteger> list = this.extractIntegerFrequencies(rs);
    	dbh.closeStatement(rs);
    	return list;
	}

	@Override
	public List<FrequencyStatisticsInteger> getDomainObjectFrequencies(MappingVersion v) throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		ResultSet rs = dbh.executeSelect(LOAD_DOMAIN_OBJECT_FREQUENCIES.replaceAll("\\[versionID\\]", Integer.toString(v.getID())));
    	List<FrequencyStatisticsInteger> list = this.extractIntegerFrequencies(rs);
    	dbh.closeStatement(rs);
    	return list;
	}

	@Override
	public List<FrequencyStatisticsInteger> getRangeObjectFrequencies(MappingVersion v) throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		ResultSet rs = dbh.executeSelect(LOAD_RANGE_OBJECT_FREQUENCIES.replaceAll("\\[versionID\\]", Integer.toString(v.getID())));
    	List<FrequencyStatisticsInteger> list = this.extractIntegerFrequencies(rs);
    	dbh.closeStatement(rs);
    	return list;
	}

    // Private methods

	private List<FrequencyStatisticsFloat> extractFloatFrequencies(ResultSet rs) throws RepositoryException {
		// Reads column 1 as the rounded confidence and column 2 as its count; an empty result
		// yields an empty list, and closing rs is left to the caller.
		List<FrequencyStatisticsFloat> list = new ArrayList<FrequencyStatisticsFloat>();
    	try {
			while (rs.next()) {
				list.add(new FrequencyStatisticsFloat.Builder(rs.getFloat(1), rs.getInt(2)).build());
			}
		} catch (SQLException e) {
			throw new RepositoryException(e.getMessage());
		} 
    	return list;
	}

	private List<FrequencyStatisticsInteger> extractIntegerFrequencies(ResultSet rs) throws RepositoryException {
		List<FrequencyStatisticsInteger> list = new ArrayList<FrequencyStatisticsInteger>();
    	try {
			while (rs.next()) {
				list.add(new FrequencyStatisticsInteger.Builder(rs.getInt(1), rs.getInt(2)).build());
			}
		} catch (SQLException e) {
			throw new RepositoryException(e.getMessage());
		} 
    	return list;
	}

}
