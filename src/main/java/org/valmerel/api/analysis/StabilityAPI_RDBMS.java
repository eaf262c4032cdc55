package org.valmerel.api.analysis;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.valmerel.api.cache.CacheManager;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.stability.CorrespondenceStability;
import org.valmerel.model.stability.CorrespondenceStabilitySet;
import org.valmerel.model.stability.StabilityAnalysis;
import org.valmerel.model.stability.StabilityAnalysisSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * RDBMS implementation of the StabilityAPI interface. An analysis is a row of
 * valmerel_stab_analysis (its name, the mapping name, k and the begin and end date); the
 * stabilities of its correspondences are rows of valmerel_corr_stabs keyed by the analysis id.
 */
public class StabilityAPI_RDBMS implements StabilityAPI {

	/**
	 * Columns: id, name, mapping name, k, begin and end date. Conditions start with " where ".
	 */
	private static final String LOAD_ANALYSES = "select analysis_id, name, map_name, k_versions, begin_date, end_date from valmerel_stab_analysis";

	/**
	 * Columns: domain and range object id, analysis id and name, domain and range accession, last
	 * confidence, average and weighted maximum stability. Conditions are appended with " and ".
	 */
	private static final String LOAD_CORRESPONDENCE_STABS = "select s.d_obj_id_fk, s.r_obj_id_fk, a.analysis_id, a.name, s.d_accession, s.r_accession, " +
		"s.last_conf, s.stab_avg, s.stab_wm from valmerel_corr_stabs s, valmerel_stab_analysis a where a.analysis_id=s.analysis_id_fk";

	/**
	 * Selects the latest analysis of a mapping name, k and begin and end date, so that the
	 * stabilities of one analysis only are loaded.
	 */
	private static final String LATEST_ANALYSIS_CONDITION = " and a.analysis_id=(select max(analysis_id) from valmerel_stab_analysis " +
		"where map_name=? and begin_date=? and end_date=? and k_versions=?)";

	private static final String INSERT_ANALYSIS = "insert into valmerel_stab_analysis (map_name, begin_date, end_date, k_versions, name) values (?,?,?,?,?)";

	private static final String INSERT_CORRESPONDENCE_STAB = "insert into valmerel_corr_stabs (analysis_id_fk, d_obj_id_fk, r_obj_id_fk, " +
		"d_accession, r_accession, last_conf, stab_avg, stab_wm) values (?,?,?,?,?,?,?,?)";

	private static final String UPDATE_ANALYSIS = "update valmerel_stab_analysis set name=?, map_name=?, k_versions=?, begin_date=?, end_date=? where analysis_id=?";

	private static final String DELETE_CORRESPONDENCE_STABS = "delete from valmerel_corr_stabs where analysis_id_fk in " +
		"(select analysis_id from valmerel_stab_analysis where name=?)";

	private static final String DELETE_ANALYSIS = "delete from valmerel_stab_analysis where name=?";

	/**
	 * Default constructor
	 */
	public StabilityAPI_RDBMS() { }

	/**
	 * Loads the analyses with this name.
	 */
	@Override
	public StabilityAnalysisSet getStabilityAnalysisSetWithAnalysisName(String analysisName) throws RepositoryException {
		// The condition is appended to LOAD_ANALYSES as text, while the values go in as
		// parameters.
		return loadAnalyses(" where name=?", analysisName);
	}

	/**
	 * Loads the analyses of the mapping with this name.
	 */
	@Override
	public StabilityAnalysisSet getStabilityAnalysisSetWithMapName(String mapName) throws RepositoryException {
		return loadAnalyses(" where map_name=?", mapName);
	}

	/**
	 * Loads the analysis with this id.
	 */
	@Override
	public StabilityAnalysisSet getStabilityAnalysisSetWithAnalysisID(int analysisID) throws RepositoryException {
		return loadAnalyses(" where analysis_id=?", analysisID);
	}

	/**
	 * Loads the stabilities of the analysis with this name (of the latest one, if several carry
	 * it).
	 */
	@Override
	public CorrespondenceStabilitySet getCorrespondenceStabs(String analysisName) throws RepositoryException {
		// max(analysis_id) picks a single analysis when several share the name: the one with the
		// highest id.
		return loadCorrespondenceStabs(" and a.analysis_id=(select max(analysis_id) from valmerel_stab_analysis where name=?)", analysisName);
	}

	/**
	 * Loads the stabilities of the latest analysis of the mapping with this k and begin and end
	 * date.
	 */
	@Override
	public CorrespondenceStabilitySet getCorrespondenceStabs(String mapName, SimplifiedGregorianCalendar begin, SimplifiedGregorianCalendar end, int kMapVersionMinusOne) throws RepositoryException {
		// Parameter order follows LATEST_ANALYSIS_CONDITION: mapping name, begin, end, then k.
		return loadCorrespondenceStabs(LATEST_ANALYSIS_CONDITION, mapName, begin, end, kMapVersionMinusOne);
	}

	/**
	 * Returns every stored analysis.
	 */
	@Override
	public StabilityAnalysisSet getStabilityAnalysisStatistics() throws RepositoryException {
		// No condition, so every row is returned.
		return loadAnalyses("");
	}

	/**
	 * Loads the analyses of the mapping with this k and begin and end date.
	 */
	@Override
	public StabilityAnalysisSet getStabilityAnalysisSet(String mapName, int kMapVersionMinusOne, SimplifiedGregorianCalendar begin, SimplifiedGregorianCalendar end) throws RepositoryException {
		// Here k comes before the dates to match this condition string, unlike the
		// getCorrespondenceStabs overload.
		return loadAnalyses(" where map_name=? and k_versions=? and begin_date=? and end_date=?", mapName, kMapVersionMinusOne, begin, end);
	}

	/**
	 * Inserts an analysis; the last parameter is stored as the analysis name, under which the
	 * analysis is read back.
	 * 
	 * @return the number of inserted rows
	 */
	@Override
	public int insertStabilityAnalysis(String mapName, SimplifiedGregorianCalendar begin, SimplifiedGregorianCalendar end, int kMapVersionsMinusOne, String analysisName) throws RepositoryException {
		// Parameter order follows the INSERT_ANALYSIS columns: mapping name, begin, end, k, name.
		return DatabaseHandler.executeUpdate(INSERT_ANALYSIS, mapName, begin, end, kMapVersionsMinusOne, analysisName);
	}

	/**
	 * @return the number of inserted rows
	 */
	@Override
	public int insertCorrespondenceStabs(CorrespondenceStabilitySet set) throws RepositoryException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (CorrespondenceStability cs : set.getCollection()) {
			rows.add(stabilityRow(cs));
		}
		// One batch for the whole set; each row carries the analysis id of its own stability.
		return DatabaseHandler.executeBatch(INSERT_CORRESPONDENCE_STAB, rows);
	}

	/**
	 * @return the number of inserted rows
	 */
	@Override
	public int insertCorrespondenceStab(CorrespondenceStability csb) throws RepositoryException {
		return DatabaseHandler.executeUpdate(INSERT_CORRESPONDENCE_STAB, stabilityRow(csb));
	}

	/**
	 * Updates name, mapping name, k and dates of the analysis with the ID of the given one.
	 * 
	 * @return the number of affected rows
	 */
	@Override
	public int updateStabilityAnalysis(StabilityAnalysis sa) throws RepositoryException {
		return DatabaseHandler.executeUpdate(UPDATE_ANALYSIS, sa.getName(), sa.getMappingName(), sa.getKMapVersions(),
			sa.getVersionBegin(), sa.getVersionEnd(), sa.getID());
	}

	/**
	 * Deletes the stabilities of every analysis with this name.
	 * 
	 * @return the number of deleted rows
	 */
	@Override
	public int deleteCorrespondenceStabs(String analysisName) throws RepositoryException {
		// Matches by name, so the stabilities of every analysis with that name are removed, not
		// only the latest.
		return DatabaseHandler.executeUpdate(DELETE_CORRESPONDENCE_STABS, analysisName);
	}

	/**
	 * @return the number of deleted analyses
	 */
	@Override
	public int deleteStabilityAnalysis(String analysisName) throws RepositoryException {
		// Call deleteCorrespondenceStabs first, because its subquery finds the stabilities through
		// the analysis rows this removes.
		return DatabaseHandler.executeUpdate(DELETE_ANALYSIS, analysisName);
	}

	/**
	 * The order follows the columns of INSERT_CORRESPONDENCE_STAB after the analysis id.
	 */
	private Object[] stabilityRow(CorrespondenceStability cs) {
		return new Object[] {cs.getAnalysisID(), cs.getDomainObjID(), cs.getRangeObjID(), cs.getDomainAccessionNumber(),
			cs.getRangeAccessionNumber(), cs.getLastConfidence(), cs.getStabAvgValue(), cs.getStabWMValue()};
	}

	private StabilityAnalysisSet loadAnalyses(String queryCond, Object... params) throws RepositoryException {
		StabilityAnalysisSet set = DatabaseHandler.executeQuery(LOAD_ANALYSES + queryCond, this::extractAnalyses, params);
		// The date cache filled during extraction is cleared once the set is built.
		CacheManager.getInstance().getDateCache().clear();
		return set;
	}

	private StabilityAnalysisSet extractAnalyses(ResultSet rs) throws SQLException {
		StabilityAnalysisSet set = new StabilityAnalysisSet();
		while (rs.next()) {
			// Begin and end dates are passed to the date cache as millisecond values.
			set.addStabilityAnalysis(new StabilityAnalysis.Builder(rs.getInt(1))
				.name(rs.getString(2))
				.mappingName(rs.getString(3))
				.kMapVersions(rs.getInt(4))
				.versionBegin(CacheManager.getInstance().getDateCache().getCalendar(rs.getDate(5).getTime()))
				.versionEnd(CacheManager.getInstance().getDateCache().getCalendar(rs.getDate(6).getTime()))
				.build());
		}
		return set;
	}

	private CorrespondenceStabilitySet loadCorrespondenceStabs(String queryCond, Object... params) throws RepositoryException {
		return DatabaseHandler.executeQuery(LOAD_CORRESPONDENCE_STABS + queryCond, rs -> {
			CorrespondenceStabilitySet set = new CorrespondenceStabilitySet();
			try {
				while (rs.next()) {
					set.addCorrespondenceStab(new CorrespondenceStability.Builder(rs.getInt(1), rs.getInt(2), rs.getInt(3))
						.analysisName(rs.getString(4))
						.domainAccession(rs.getString(5))
						.rangeAccession(rs.getString(6))
						.lastConfidence(rs.getFloat(7))
						.stabAvgValue(rs.getFloat(8))
						.stabWMValue(rs.getFloat(9))
						.build());
				}
			} catch (WrongSourceException e) {
				// A WrongSourceException from the builder is rethrown as a RepositoryException
				// carrying its message.
				throw new RepositoryException(e.getMessage());
			}
			return set;
		}, params);
	}
}
