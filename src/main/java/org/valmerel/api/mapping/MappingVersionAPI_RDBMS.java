package org.valmerel.api.mapping;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.valmerel.api.APIFactory;
import org.valmerel.api.cache.CacheManager;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * RDBMS implementation of the MappingVersionAPI interface. Versions are rows of
 * valmerel_map_versions; the source versions of their domain and range side are rows of
 * valmerel_map_src_versions, told apart by is_domain.
 */
public class MappingVersionAPI_RDBMS implements MappingVersionAPI {

	/**
	 * Columns: id, name, creation date, lowest confidence and support, number of correspondences,
	 * domain and range objects. Conditions are appended with " and ...".
	 */
	private static final String LOAD_MAPPING_VERSIONS = "select map_version_id, name, creation_date, min_conf, min_support, " +
		"num_corrs, num_d_objs, num_r_objs from valmerel_map_versions where map_id_fk=?";

	/**
	 * Reads the source versions of all versions of the mapping, bound to the mapping id only; rows
	 * of versions not in the loaded set are dropped while reading.
	 */
	private static final String LOAD_MAPPING_VERSION_SOURCES = "select s.map_version_id_fk, s.lds_version_id_fk, s.is_domain " +
		"from valmerel_map_src_versions s, valmerel_map_versions v where v.map_version_id=s.map_version_id_fk and v.map_id_fk=?";

	/**
	 * The import inserts 0 for the three counts and sets them afterwards from the stored
	 * correspondences.
	 */
	private static final String INSERT_MAPPING_VERSION = "insert into valmerel_map_versions (map_id_fk, name, creation_date, min_conf, min_support, " +
		"num_corrs, num_d_objs, num_r_objs) values (?,?,?,?,?,?,?,?)";

	private static final String INSERT_MAPPING_VERSION_SOURCE = "insert into valmerel_map_src_versions (map_version_id_fk, lds_version_id_fk, is_domain) values (?,?,?)";

	private static final String UPDATE_MAPPING_VERSION = "update valmerel_map_versions set name=?, creation_date=?, min_conf=?, min_support=?, " +
		"num_corrs=?, num_d_objs=?, num_r_objs=? where map_version_id=?";

	/**
	 * Deletes the version row alone; its source version rows are removed by
	 * deleteMappingVersionSourceSet.
	 */
	private static final String DELETE_MAPPING_VERSION = "delete from valmerel_map_versions where map_version_id=?";

	private static final String DELETE_MAPPING_VERSION_SOURCES = "delete from valmerel_map_src_versions where map_version_id_fk=?";

	/**
	 * Default constructor
	 */
	public MappingVersionAPI_RDBMS() { }

	/**
	 * Loads all versions of the mapping with their source versions.
	 */
	@Override
	public MappingVersionSet getMappingVersionSet(Mapping mapping) throws RepositoryException {
		return loadMappingVersions(mapping, "", mapping.getID());
	}

	/**
	 * Loads the versions of the mapping whose name matches the given name by the match operation.
	 */
	@Override
	public MappingVersionSet getMappingVersionSet(Mapping mapping, String name, QueryMatchOperations matchOps) throws RepositoryException {
		// The column is unqualified since the version query reads a single table. The mapping id
		// binds first, then the name value, in placeholder order.
		String[] cond = MappingAPI_RDBMS.nameCondition(" and name ", name, matchOps);
		return loadMappingVersions(mapping, cond[0], mapping.getID(), cond[1]);
	}

	/**
	 * Loads the versions created between from and to, both days included.
	 */
	@Override
	public MappingVersionSet getMappingVersionSet(Mapping mapping, SimplifiedGregorianCalendar from, SimplifiedGregorianCalendar to) throws RepositoryException {
		// between includes both ends; if from is later than to, nothing matches.
		return loadMappingVersions(mapping, " and creation_date between ? and ?", mapping.getID(), from, to);
	}

	/**
	 * @return the id of the new mapping version (never 0)
	 */
	@Override
	public int insertMappingVersion(Mapping mapping, String name, SimplifiedGregorianCalendar creationDate, float lowestConfidence, int lowestSupport, int nCorrs, int nDomainObjs, int nRangeObjs) throws RepositoryException {
		return DatabaseHandler.executeInsert(INSERT_MAPPING_VERSION, mapping.getID(), name, creationDate,
			lowestConfidence, lowestSupport, nCorrs, nDomainObjs, nRangeObjs);
	}

	/**
	 * Attaches the source versions of the set to the domain (isDomain) or range side of the
	 * mapping version.
	 * 
	 * @return the number of inserted rows
	 */
	@Override
	public int insertMappingVersionSourceSet(MappingVersion mappingVersion, SourceVersionSet set, boolean isDomain) throws RepositoryException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (SourceVersion v : set) {
			// One isDomain flag applies to every row of the batch, so the domain and range sets
			// need a call each.
			rows.add(new Object[] {mappingVersion.getID(), v.getID(), isDomain});
		}
		return DatabaseHandler.executeBatch(INSERT_MAPPING_VERSION_SOURCE, rows);
	}

	/**
	 * Updates name, creation date and the summary figures of the version.
	 * 
	 * @return the number of affected rows
	 */
	@Override
	public int updateMappingVersion(MappingVersion v) throws RepositoryException {
		return DatabaseHandler.executeUpdate(UPDATE_MAPPING_VERSION, v.getName(), v.getCreationDate(),
			v.getLowestConfidenceValue(), v.getLowestSupportValue(), v.getNumberOfCorrespondences(),
			v.getNumberOfDomainObjects(), v.getNumberOfRangeObjects(), v.getID());
	}

	/**
	 * @return the number of deleted rows
	 */
	@Override
	public int deleteMappingVersion(MappingVersion mappingVersion) throws RepositoryException {
		return DatabaseHandler.executeUpdate(DELETE_MAPPING_VERSION, mappingVersion.getID());
	}

	/**
	 * Detaches all domain and range source versions from the mapping version.
	 * 
	 * @return the number of deleted rows
	 */
	@Override
	public int deleteMappingVersionSourceSet(MappingVersion mappingVersion) throws RepositoryException {
		return DatabaseHandler.executeUpdate(DELETE_MAPPING_VERSION_SOURCES, mappingVersion.getID());
	}

	/**
	 * Loads the versions of the mapping that satisfy the condition and adds their domain and range
	 * source versions; the parameters start with the mapping id.
	 */
	private MappingVersionSet loadMappingVersions(Mapping mapping, String queryCond, Object... params) throws RepositoryException {
		MappingVersionSet set = DatabaseHandler.executeQuery(LOAD_MAPPING_VERSIONS + queryCond, rs -> extractMappingVersions(rs, mapping), params);
		// The date cache is cleared after each extraction, also when no version was found.
		CacheManager.getInstance().getDateCache().clear();
		// No versions means no source query.
		if (set.size()==0)
			return set;
		// All source versions are loaded once so each row's id resolves without a further query.
		SourceVersionSet sourceVersions = APIFactory.getInstance().getSourceVersionAPI().getSourceVersionSet();
		return DatabaseHandler.executeQuery(LOAD_MAPPING_VERSION_SOURCES, rs -> {
			while (rs.next()) {
				// Rows of versions outside the condition are skipped.
				if (!set.contains(rs.getInt(1)))
					continue;
				// A non-zero is_domain marks a domain source version, zero a range one.
				if (rs.getInt(3)!=0)
					set.getMappingVersion(rs.getInt(1)).addDomainSourceVersion(sourceVersions.getSourceVersion(rs.getInt(2)));
				else
					set.getMappingVersion(rs.getInt(1)).addRangeSourceVersion(sourceVersions.getSourceVersion(rs.getInt(2)));
			}
			return set;
		}, mapping.getID());
	}

	private MappingVersionSet extractMappingVersions(ResultSet rs, Mapping mapping) throws SQLException {
		MappingVersionSet set = new MappingVersionSet();
		while (rs.next()) {
			// getDate returns null for a null creation_date and getTime then throws
			// NullPointerException, so every stored version needs a creation date.
			set.addMappingVersion(new MappingVersion.Builder(rs.getInt(1), mapping)
				.name(rs.getString(2))
				.creationDate(CacheManager.getInstance().getDateCache().getCalendar(rs.getDate(3).getTime()))
				.lowestConfidence(rs.getFloat(4))
				.lowestSupport(rs.getInt(5))
				.numberOfCorrespondences(rs.getInt(6))
				.numberOfDomainObjects(rs.getInt(7))
				.numberOfRangeObjects(rs.getInt(8))
				.build());
		}
		return set;
	}
}
