package org.valmerel.api.analysis;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.valmerel.api.APIFactory;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.MappingVersionEvolution;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionEvolution;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.operator.fusion.ObjFusion;
import org.valmerel.operator.fusion.ObjFusionFactory;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * RDBMS implementation of the EvolutionStatisticsAPI interface.
 * <p>
 * The object type IDs name the kind of element that is counted: {@link #OBJECTS},
 * {@link #RELATIONSHIPS} and {@link #ATTRIBUTE_VALUES}. The evolution types name what happened to
 * the elements between two consecutive source versions: {@link #ADDED}, {@link #DELETED},
 * {@link #FUSED} and {@link #TO_OBSOLETE} (the last two for objects only). The counts per version
 * are stored in valmerel_evol_lds_version_stats (versions numbered from 1 in the order of their
 * date), the counts per version pair in valmerel_evol_stats and the evolution of mapping versions
 * in valmerel_evol_map_versions.
 */
public class EvolutionStatisticsAPI_RDBMS implements EvolutionStatisticsAPI {

	/** Object type ID of objects */
	public static final int OBJECTS = 1;
	/** Object type ID of relationships */
	public static final int RELATIONSHIPS = 2;
	/** Object type ID of attribute values */
	public static final int ATTRIBUTE_VALUES = 3;

	/** Evolution type of elements that are new in the later version */
	public static final int ADDED = 1;
	/** Evolution type of elements that are gone in the later version */
	public static final int DELETED = 2;
	/** Evolution type of objects that the source's fusion module fuses */
	public static final int FUSED = 3;
	/** Evolution type of objects whose isObsolete value turns to true */
	public static final int TO_OBSOLETE = 4;

	/**
	 * Per object type (index type-1): the table, the condition binding an element x to the source
	 * of version f, and the condition saying that y is the same element as x.
	 */
	private static final String[][] ELEMENTS = {
		{"valmerel_obj_versions", "x.lds_id_fk=f.lds_id_fk", "y.obj_id=x.obj_id"},
		{"valmerel_lds_structure", "x.lds_id_fk=f.lds_id_fk",
			"y.lds_id_fk=x.lds_id_fk and y.p_obj_id_fk=x.p_obj_id_fk and y.c_obj_id_fk=x.c_obj_id_fk and y.rela_type_id_fk=x.rela_type_id_fk"},
		{"valmerel_obj_att_values", "exists (select * from valmerel_obj_versions o where o.obj_id=x.obj_id_fk and o.lds_id_fk=f.lds_id_fk)",
			"y.att_value_id=x.att_value_id"}};

	private static final String LOAD_VERSION_IDS = "select lds_version_id from valmerel_lds_versions where lds_id_fk=?";

	private static final String DELETE_VERSION_STATS = "delete from valmerel_evol_lds_version_stats where lds_version_id_fk=?";

	/**
	 * Parameters: object type, version id. The version number counts the versions of the source
	 * up to this one.
	 */
	private static final String INSERT_VERSION_STATS = "insert into valmerel_evol_lds_version_stats (lds_id_fk, lds_version_id_fk, version_no, obj_type_id, num) " +
		"select f.lds_id_fk, f.lds_version_id, (select count(*) from valmerel_lds_versions w where w.lds_id_fk=f.lds_id_fk " +
		"and (w.lds_date<f.lds_date or (w.lds_date=f.lds_date and w.lds_version_id<=f.lds_version_id))), ?, " +
		"(select count(*) from [table] x where [source] and f.lds_date between x.date_from and x.date_to) " +
		"from valmerel_lds_versions f where f.lds_version_id=?";

	/**
	 * version_no is the position computed by INSERT_VERSION_STATS. A tie in date is broken by
	 * version id, so ids 7 (earliest), then 3 and 5 (sharing a later date) get 1, 2 and 3.
	 */
	private static final String LOAD_VERSION_STATS = "select obj_type_id, num from valmerel_evol_lds_version_stats where lds_id_fk=? and version_no=?";

	/**
	 * Removes the rows of every object and evolution type for the pair, so storeEvolutionStats
	 * must insert all of them again afterwards.
	 */
	private static final String DELETE_EVOLUTION_STATS = "delete from valmerel_evol_stats where from_lds_version_id_fk=? and to_lds_version_id_fk=?";

	/**
	 * Counts the elements valid at the date of version [in] that are not valid at the date of
	 * version [out]. Parameters: lds id, from and to version id, object type, evolution type, from
	 * and to version id.
	 */
	private static final String INSERT_EVOLUTION_STATS = "insert into valmerel_evol_stats (lds_id_fk, from_lds_version_id_fk, to_lds_version_id_fk, obj_type_id, evol_type, num) " +
		"select ?, ?, ?, ?, ?, count(*) from valmerel_lds_versions f, valmerel_lds_versions t, [table] x " +
		"where f.lds_version_id=? and t.lds_version_id=? and [source] and [in].lds_date between x.date_from and x.date_to " +
		"and not exists (select * from [table] y where [same] and [out].lds_date between y.date_from and y.date_to)";

	/**
	 * Counts the objects of both versions whose isObsolete value is true at the later but not at
	 * the earlier version. Parameters as for INSERT_EVOLUTION_STATS.
	 */
	private static final String INSERT_OBSOLETE_STATS = "insert into valmerel_evol_stats (lds_id_fk, from_lds_version_id_fk, to_lds_version_id_fk, obj_type_id, evol_type, num) " +
		"select ?, ?, ?, ?, ?, count(distinct x.obj_id_fk) from valmerel_lds_versions f, valmerel_lds_versions t, valmerel_obj_att_values x, valmerel_attributes a " +
		"where f.lds_version_id=? and t.lds_version_id=? and a.att_id=x.att_id_fk and a.att_name='isObsolete' and x.att_value_s='true' " +
		"and t.lds_date between x.date_from and x.date_to " +
		"and exists (select * from valmerel_obj_versions o where o.obj_id=x.obj_id_fk and o.lds_id_fk=f.lds_id_fk and f.lds_date between o.date_from and o.date_to) " +
		"and not exists (select * from valmerel_obj_att_values y where y.obj_id_fk=x.obj_id_fk and y.att_id_fk=x.att_id_fk " +
		"and y.att_value_s='true' and f.lds_date between y.date_from and y.date_to)";

	/**
	 * Plain insert for a figure computed in Java (the fused count); the parameters follow the
	 * column order.
	 */
	private static final String INSERT_EVOLUTION_STAT = "insert into valmerel_evol_stats (lds_id_fk, from_lds_version_id_fk, to_lds_version_id_fk, obj_type_id, evol_type, num) " +
		"values (?,?,?,?,?,?)";

	/**
	 * Columns: from and to version, evolution type, number. Ordered by the date of the later
	 * version.
	 */
	private static final String LOAD_EVOLUTION_STATS = "select e.from_lds_version_id_fk, e.to_lds_version_id_fk, e.evol_type, e.num " +
		"from valmerel_evol_stats e, valmerel_lds_versions v where v.lds_version_id=e.to_lds_version_id_fk " +
		"and e.lds_id_fk=? and e.obj_type_id=?";

	/**
	 * union drops duplicates, so an object that appears on both sides or in several
	 * correspondences is counted once.
	 */
	private static final String LOAD_CORRESPONDING_OBJECTS = "select d_obj_id_fk from valmerel_obj_corrs union select r_obj_id_fk from valmerel_obj_corrs";

	/**
	 * An object matches on either side of a correspondence; distinct keeps each mapping name once,
	 * however many versions or correspondences hit.
	 */
	private static final String LOAD_MAPPING_NAMES = "select distinct m.name from valmerel_obj_versions o, valmerel_obj_corrs c, valmerel_map_versions v, valmerel_mappings m " +
		"where (c.d_obj_id_fk=o.obj_id or c.r_obj_id_fk=o.obj_id) and v.map_version_id=c.map_version_id_fk and m.map_id=v.map_id_fk and o.accession=?";

	private static final String DELETE_MAPPING_EVOLUTION = "delete from valmerel_evol_map_versions where from_map_version_id_fk=? and to_map_version_id_fk=?";

	/**
	 * Shared by the insert and the load so that positions stay aligned. The load reads these as
	 * columns 1 to 17, and compare() yields them in groups of five.
	 */
	private static final String MAPPING_EVOLUTION_COLUMNS = "from_map_version_id_fk, to_map_version_id_fk, added_corrs, deleted_corrs, same_corrs, " +
		"added_corrs_frac, deleted_corrs_frac, added_d_objs, deleted_d_objs, same_d_objs, added_d_objs_frac, deleted_d_objs_frac, " +
		"added_r_objs, deleted_r_objs, same_r_objs, added_r_objs_frac, deleted_r_objs_frac";

	/**
	 * 18 placeholders: the mapping id, then the 17 shared columns. The row built in
	 * storeMapVersionEvolutionStats must have exactly this length.
	 */
	private static final String INSERT_MAPPING_EVOLUTION = "insert into valmerel_evol_map_versions (map_id_fk, " + MAPPING_EVOLUTION_COLUMNS + ") " +
		"values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Versions sharing a creation date are ordered by id, so the order is stable.
	 */
	private static final String LOAD_MAPPING_EVOLUTION = "select " + MAPPING_EVOLUTION_COLUMNS +
		" from valmerel_evol_map_versions e, valmerel_map_versions v where v.map_version_id=e.to_map_version_id_fk and e.map_id_fk=? " +
		"order by v.creation_date, v.map_version_id";

	/**
	 * Default constructor
	 */
	public EvolutionStatisticsAPI_RDBMS() { }

	/**
	 * Returns the stored numbers per object type of the version with this number of the source of
	 * the set, empty if the set is empty.
	 */
	@Override
	public Map<Integer, Integer> getLDSVersionStats(SourceVersionSet sourceVersionSet, int ldsVersionNo) throws RepositoryException {
		// An empty set has no source to look up. Otherwise the first version names the source, and
		// the set's versions are taken to share it.
		if (sourceVersionSet.size()==0)
			return new HashMap<Integer, Integer>();
		return getLDSVersionStats(sourceVersionSet.iterator().next().getSource().getID(), ldsVersionNo);
	}

	/**
	 * Returns the stored numbers per object type of the version with this number of the source.
	 */
	@Override
	public Map<Integer, Integer> getLDSVersionStats(int ldsID, int ldsVersionNo) throws RepositoryException {
		return DatabaseHandler.executeQuery(LOAD_VERSION_STATS, rs -> {
			Map<Integer, Integer> stats = new HashMap<Integer, Integer>();
			while (rs.next()) {
				// One row per object type; a version number that is not stored gives an empty map.
				stats.put(rs.getInt(1), rs.getInt(2));
			}
			return stats;
		}, ldsID, ldsVersionNo);
	}

	/**
	 * Returns the average number of elements of the object type that underwent the evolution type
	 * per change between two consecutive versions of the set whose later version lies between
	 * startDate and endDate, or 0 if there is no such change.
	 */
	@Override
	public float getAverageEvolutionStats(SourceVersionSet sourceVersionSet, int objectTypeID, int evolutionType, SimplifiedGregorianCalendar startDate, SimplifiedGregorianCalendar endDate) throws RepositoryException {
		int sum = 0, changes = 0;
		for (int[] row : loadEvolutionStats(sourceVersionSet, objectTypeID, startDate, endDate)) {
			// Rows of other evolution types are skipped, so the average counts only pairs that
			// have a row of this type.
			if (row[2]==evolutionType) {
				sum += row[3];
				changes++;
			}
		}
		// The cast makes this a float division: a sum of 7 over 2 changes gives 3.5, not 3.
		return changes==0 ? 0f : (float)sum/changes;
	}

	/**
	 * Returns per evolution type the number of elements of the object type that underwent it
	 * between consecutive versions of the set whose later version lies between startDate and
	 * endDate.
	 */
	@Override
	public Map<Integer, Integer> getAllEvolutionStats(SourceVersionSet sourceVersionSet, int objectTypeID, SimplifiedGregorianCalendar startDate, SimplifiedGregorianCalendar endDate) throws RepositoryException {
		Map<Integer, Integer> stats = new HashMap<Integer, Integer>();
		for (int[] row : loadEvolutionStats(sourceVersionSet, objectTypeID, startDate, endDate)) {
			// Sums over all version pairs per evolution type; ADDED rows of 4 and 6 give ADDED
			// mapped to 10.
			stats.merge(row[2], row[3], Integer::sum);
		}
		return stats;
	}

	/**
	 * Returns a map whose only key is the result of getAllEvolutionStats and whose value is the
	 * result of getAverageEvolutionStats for the evolution type.
	 */
	@Override
	public Map<Map<Integer, Integer>, Float> getAllEvolutionStatsWithAvgData(SourceVersionSet sourceVersionSet, int objectTypeID, int evolutionType, SimplifiedGregorianCalendar startDate, SimplifiedGregorianCalendar endDate) throws RepositoryException {
		// The statistics map itself is the key and hashes on its contents, so changing it after
		// the put would lose the entry.
		Map<Map<Integer, Integer>, Float> result = new HashMap<Map<Integer, Integer>, Float>();
		result.put(getAllEvolutionStats(sourceVersionSet, objectTypeID, startDate, endDate),
			getAverageEvolutionStats(sourceVersionSet, objectTypeID, evolutionType, startDate, endDate));
		return result;
	}

	/**
	 * Stores the numbers of objects, relationships and attribute values of every version of the
	 * source, replacing earlier figures.
	 */
	@Override
	public void storeLDSVersionStats(int ldsID) throws RepositoryException {
		// Each id is wrapped in a one-element row because storeVersionStats uses that row directly
		// as the parameters of the delete.
		storeVersionStats(DatabaseHandler.executeQuery(LOAD_VERSION_IDS, rs -> {
			List<Object[]> ids = new ArrayList<Object[]>();
			while (rs.next()) {
				ids.add(new Object[] {rs.getInt(1)});
			}
			return ids;
		}, ldsID));
	}

	/**
	 * Stores the numbers of objects, relationships and attribute values of the versions of the set,
	 * replacing earlier figures.
	 */
	@Override
	public void storeLDSVersionStats(SourceVersionSet sourceVersionSet) throws RepositoryException {
		List<Object[]> ids = new ArrayList<Object[]>();
		for (SourceVersion v : sourceVersionSet) {
			ids.add(new Object[] {v.getID()});
		}
		storeVersionStats(ids);
	}

	/**
	 * Stores, for every two consecutive versions of the set (in the order of their dates), the
	 * numbers of added and deleted objects, relationships and attribute values and the numbers of
	 * fused and obsoleted objects, replacing earlier figures. Objects count as fused only if a
	 * fusion module exists for the source.
	 */
	@Override
	public void storeEvolutionStats(SourceVersionSet sourceVersionSet) throws RepositoryException, WrongSourceException, OperatorException {
		List<SourceVersion> versions = new ArrayList<SourceVersion>(sourceVersionSet.getCollection());
		// Sorting by date decides which versions count as consecutive; the set's own order plays
		// no part.
		versions.sort(Comparator.comparing(SourceVersion::getCreationVersionDate));
		List<Object[]> pairs = new ArrayList<Object[]>();
		List<Object[]> fused = new ArrayList<Object[]>();
		// With fewer than two versions there are no pairs, and every batch below is empty.
		for (int i = 1; i < versions.size(); i++) {
			SourceVersion from = versions.get(i-1), to = versions.get(i);
			pairs.add(new Object[] {from.getID(), to.getID()});
			// Fused counts are computed before any delete runs, so an exception from the fusion
			// module leaves the stored figures unchanged.
			fused.add(new Object[] {to.getSource().getID(), from.getID(), to.getID(), OBJECTS, FUSED, countFusedObjects(from, to)});
		}
		// Clears each pair before inserting, so running again replaces rows instead of duplicating
		// them.
		DatabaseHandler.executeBatch(DELETE_EVOLUTION_STATS, pairs);
		for (int type = OBJECTS; type <= ATTRIBUTE_VALUES; type++) {
			String[] e = ELEMENTS[type-1];
			String query = INSERT_EVOLUTION_STATS.replace("[table]", e[0]).replace("[source]", e[1]).replace("[same]", e[2]);
			// ADDED means valid at the later version t but not at f; the next line swaps f and t
			// to count DELETED.
			DatabaseHandler.executeBatch(query.replace("[in]", "t").replace("[out]", "f"), evolutionRows(versions, type, ADDED));
			DatabaseHandler.executeBatch(query.replace("[in]", "f").replace("[out]", "t"), evolutionRows(versions, type, DELETED));
		}
		// Obsolete counts exist for objects only.
		DatabaseHandler.executeBatch(INSERT_OBSOLETE_STATS, evolutionRows(versions, OBJECTS, TO_OBSOLETE));
		DatabaseHandler.executeBatch(INSERT_EVOLUTION_STAT, fused);
	}

	/**
	 * Stores, for every two consecutive versions of the set (in the order of their creation
	 * dates), the numbers of added, deleted and unchanged correspondences, domain objects and range
	 * objects with the added fraction (of the later version) and the deleted fraction (of the
	 * earlier version), replacing earlier figures.
	 */
	@Override
	public void storeMapVersionEvolutionStats(MappingVersionSet mappingVersionSet) throws RepositoryException, WrongSourceException, OperatorException {
		List<MappingVersion> versions = mappingVersionSet.getSortedList();
		List<Object[]> pairs = new ArrayList<Object[]>();
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int i = 1; i < versions.size(); i++) {
			MappingVersion from = versions.get(i-1), to = versions.get(i);
			ObjCorrespondenceSet c1 = APIFactory.getInstance().getObjCorrespondenceAPI().getObjectCorrespondenceSetSimple(from);
			ObjCorrespondenceSet c2 = APIFactory.getInstance().getObjCorrespondenceAPI().getObjectCorrespondenceSetSimple(to);
			// Starts with the mapping id, from id and to id; the three compare calls add 5 values
			// each, 18 in all.
			List<Object> row = new ArrayList<Object>(List.of(to.getMapping().getID(), from.getID(), to.getID()));
			// Copying into HashSets makes membership follow equals and hashCode and collapses
			// duplicates before counting.
			row.addAll(compare(new HashSet<Object>(c1.getCollection()), new HashSet<Object>(c2.getCollection())));
			row.addAll(compare(new HashSet<Object>(c1.getDomainObjIds()), new HashSet<Object>(c2.getDomainObjIds())));
			row.addAll(compare(new HashSet<Object>(c1.getRangeObjIds()), new HashSet<Object>(c2.getRangeObjIds())));
			pairs.add(new Object[] {from.getID(), to.getID()});
			rows.add(row.toArray());
		}
		// Deletes every pair first, then inserts, so rerunning replaces the figures.
		DatabaseHandler.executeBatch(DELETE_MAPPING_EVOLUTION, pairs);
		DatabaseHandler.executeBatch(INSERT_MAPPING_EVOLUTION, rows);
	}

	/**
	 * Returns the number of objects of the set that take part in a stored correspondence.
	 */
	@Override
	public int getNumberOfObjects(ObjSet objSet) throws RepositoryException {
		return DatabaseHandler.executeQuery(LOAD_CORRESPONDING_OBJECTS, rs -> {
			int n = 0;
			while (rs.next()) {
				// Every id from any correspondence is fetched and filtered here; the count is the
				// number of distinct ids that the set contains.
				if (objSet.contains(rs.getInt(1)))
					n++;
			}
			return n;
		});
	}

	/**
	 * Returns for every given accession number the names of the mappings whose correspondences
	 * involve an object with this accession number (an empty list if there is none).
	 */
	@Override
	public Map<String, List<String>> getObsoleteMappings(List<String> accessions) throws RepositoryException {
		// LinkedHashMap keeps the caller's order. A repeated accession is queried again but stays
		// at its first position, and an empty list gives an empty map.
		Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
		for (String acc : accessions) {
			result.put(acc, DatabaseHandler.executeQuery(LOAD_MAPPING_NAMES, rs -> {
				List<String> names = new ArrayList<String>();
				while (rs.next()) {
					names.add(rs.getString(1));
				}
				return names;
			}, acc));
		}
		return result;
	}

	/**
	 * Returns the stored object evolution of each two consecutive versions of the source, in the
	 * order of the later version's date.
	 */
	@Override
	public List<SourceVersionEvolution> getSourceVersionEvolutionList(Source s) throws RepositoryException {
		SourceVersionSet versions = APIFactory.getInstance().getSourceVersionAPI().getSourceVersionSet(s);
		Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
		for (int[] row : DatabaseHandler.executeQuery(LOAD_EVOLUTION_STATS + " order by v.lds_date, v.lds_version_id", this::extractEvolutionStats, s.getID(), OBJECTS)) {
			// Pairs with a version outside the current set are skipped. The key joins both ids
			// with a space, so pairs 1/23 and 12/3 stay apart. Slots c[2] to c[5] hold evolution
			// types 1 to 4, so type t goes to c[t+1] and evol_type must lie in 1 to 4.
			if (versions.contains(row[0]) && versions.contains(row[1]))
				counts.computeIfAbsent(row[0] + " " + row[1], k -> new int[] {row[0], row[1], 0, 0, 0, 0})[row[2]+1] += row[3];
		}
		List<SourceVersionEvolution> list = new ArrayList<SourceVersionEvolution>();
		for (int[] c : counts.values()) {
			list.add(new SourceVersionEvolution.Builder(versions.getSourceVersion(c[0]), versions.getSourceVersion(c[1]))
				.numberOfAddedObjects(c[2 + ADDED - 1])
				.numberOfDeletedObjects(c[2 + DELETED - 1])
				.numberOfFusedObjects(c[2 + FUSED - 1])
				.numberOfToObsoleteObjects(c[2 + TO_OBSOLETE - 1])
				.build());
		}
		return list;
	}

	/**
	 * Returns the stored evolution of each two consecutive versions of the mapping, in the order
	 * of the later version's creation date.
	 */
	@Override
	public List<MappingVersionEvolution> getMappingVersionEvolutionList(Mapping m) throws RepositoryException {
		MappingVersionSet versions = APIFactory.getInstance().getMappingVersionAPI().getMappingVersionSet(m);
		return DatabaseHandler.executeQuery(LOAD_MAPPING_EVOLUTION, rs -> {
			List<MappingVersionEvolution> list = new ArrayList<MappingVersionEvolution>();
			while (rs.next()) {
				// Rows whose versions are no longer in the mapping's set are skipped.
				if (!versions.contains(rs.getInt(1)) || !versions.contains(rs.getInt(2)))
					continue;
				list.add(new MappingVersionEvolution.Builder(versions.getMappingVersion(rs.getInt(1)), versions.getMappingVersion(rs.getInt(2)))
					.numberOfAddedCorrs(rs.getInt(3)).numberOfDeletedCorrs(rs.getInt(4)).numberOfSameCorrs(rs.getInt(5))
					.addedCorrFraction(rs.getFloat(6)).deletedCorrFraction(rs.getFloat(7))
					.numberOfAddedDomainObjs(rs.getInt(8)).numberOfDeletedDomainObjs(rs.getInt(9)).numberOfSameDomainObjs(rs.getInt(10))
					.addedDomainObjsFraction(rs.getFloat(11)).deletedDomainObjsFraction(rs.getFloat(12))
					.numberOfAddedRangeObjs(rs.getInt(13)).numberOfDeletedRangeObjs(rs.getInt(14)).numberOfSameRangeObjs(rs.getInt(15))
					.addedRangeObjsFraction(rs.getFloat(16)).deletedRangeObjsFraction(rs.getFloat(17))
					.build());
			}
			return list;
		}, m.getID());
	}

	/**
	 * Replaces the figures of the versions whose ids are given, one per row.
	 */
	private void storeVersionStats(List<Object[]> versionIDs) throws RepositoryException {
		// All deletes run first, then one insert batch per object type, which gives three rows per
		// version.
		DatabaseHandler.executeBatch(DELETE_VERSION_STATS, versionIDs);
		for (int type = OBJECTS; type <= ATTRIBUTE_VALUES; type++) {
			List<Object[]> rows = new ArrayList<Object[]>();
			for (Object[] id : versionIDs) {
				// Parameter order of INSERT_VERSION_STATS: object type, then version id.
				rows.add(new Object[] {type, id[0]});
			}
			// Only [table] and [source] are replaced; this query has no [same], [in] or [out].
			DatabaseHandler.executeBatch(INSERT_VERSION_STATS.replace("[table]", ELEMENTS[type-1][0]).replace("[source]", ELEMENTS[type-1][1]), rows);
		}
	}

	/**
	 * Returns the parameter rows of the evolution inserts for each two consecutive versions.
	 */
	private List<Object[]> evolutionRows(List<SourceVersion> versions, int objectTypeID, int evolutionType) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int i = 1; i < versions.size(); i++) {
			int from = versions.get(i-1).getID(), to = versions.get(i).getID();
			// Seven parameters: the five inserted values, then from and to again for the f and t
			// lookups.
			rows.add(new Object[] {versions.get(i).getSource().getID(), from, to, objectTypeID, evolutionType, from, to});
		}
		return rows;
	}

	/**
	 * Returns the number of objects the fusion module of the source fuses from the objects of
	 * both versions, or 0 if the source has no fusion module.
	 */
	private int countFusedObjects(SourceVersion from, SourceVersion to) throws RepositoryException, WrongSourceException, OperatorException {
		ObjFusion fusion;
		try {
			// Only a missing fusion module (an OperatorException from the factory) counts as 0;
			// exceptions raised during fusion propagate.
			fusion = ObjFusionFactory.getObjFusioner(to.getSource());
		} catch (OperatorException e) {
			return 0;
		}
		return fusion.fuseObjectSets(APIFactory.getInstance().getObjectAPI().getObjectSet(from),
			APIFactory.getInstance().getObjectAPI().getObjectSet(to)).size();
	}

	/**
	 * Returns the numbers of added, deleted and unchanged elements of the later set and the added
	 * fraction (of the later set) and deleted fraction (of the earlier set), 0 for an empty set.
	 */
	private static List<Object> compare(Set<Object> earlier, Set<Object> later) {
		int same = 0;
		for (Object o : later) {
			if (earlier.contains(o))
				same++;
		}
		// Earlier {a,b,c} and later {b,c,d,e} give same 2, added 2 and deleted 1, with fractions
		// 2/4 = 0.5 and 1/3 ≈ 0.33.
		int added = later.size() - same, deleted = earlier.size() - same;
		// An empty set gives a fraction of 0 instead of the NaN that 0/0 would give.
		return List.of(added, deleted, same, later.isEmpty() ? 0f : (float)added/later.size(), earlier.isEmpty() ? 0f : (float)deleted/earlier.size());
	}

	/**
	 * Loads the stored evolution rows of the set's source for the object type whose later version
	 * belongs to the set and lies between the dates.
	 */
	private List<int[]> loadEvolutionStats(SourceVersionSet set, int objectTypeID, SimplifiedGregorianCalendar startDate, SimplifiedGregorianCalendar endDate) throws RepositoryException {
		// An empty set has no source, so no query runs.
		if (set.size()==0)
			return new ArrayList<int[]>();
		// The date bounds apply to the later version and are inclusive at both ends (between).
		List<int[]> rows = DatabaseHandler.executeQuery(LOAD_EVOLUTION_STATS + " and v.lds_date between ? and ?", this::extractEvolutionStats,
			set.iterator().next().getSource().getID(), objectTypeID, startDate, endDate);
		// Only the later version must belong to the set; the earlier one may lie outside it.
		rows.removeIf(row -> !set.contains(row[1]));
		return rows;
	}

	/**
	 * Row layout: from id, to id, evolution type, count.
	 */
	private List<int[]> extractEvolutionStats(ResultSet rs) throws SQLException {
		List<int[]> rows = new ArrayList<int[]>();
		while (rs.next()) {
			rows.add(new int[] {rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getInt(4)});
		}
		return rows;
	}
}
