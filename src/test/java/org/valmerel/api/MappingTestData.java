package org.valmerel.api;

import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingSet;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.graph.GraphTypes;

/**
 * Test data of the mapping-side API tests, stored into the empty schema of
 * {@link RepositoryTestBase}: the source term@GO (versions v1 of 2008-01-01 and v2 of 2009-01-01) and the source gene@X (version w1).
 * GO objects 1 (GO:1), 2 (GO:2, deleted in v2) and 3 (GO:3, added in v2); X objects 4 (G1) and
 * 5 (G2). In v1 GO:2 is a child of GO:1, in v2 GO:3; GO:1 becomes obsolete in v2.
 */
public final class MappingTestData {

	/**
	 * These are filled by create() and stay null until it has run. Every test class that calls
	 * create() shares them.
	 */
	public static Source go, x;
	public static SourceVersion v1, v2, w1;

	private MappingTestData() { }

	/**
	 * Stores the sources, versions, objects, relationships and attribute values.
	 */
	public static void create() throws Exception {
		APIFactory api = APIFactory.getInstance();
		api.getSourceAPI().insertSource("term", "GO", "N/A", true);
		api.getSourceAPI().insertSource("gene", "X", "N/A", false);
		// Source and version ids are assigned by the database, so they are read back rather than
		// assumed.
		go = api.getSourceAPI().getSourceSet("term", "GO").iterator().next();
		x = api.getSourceAPI().getSourceSet("gene", "X").iterator().next();
		api.getSourceVersionAPI().insertSourceVersion(go, "v1", new SimplifiedGregorianCalendar(2008, 0, 1), GraphTypes.DIRECTED_ACYCLIC);
		api.getSourceVersionAPI().insertSourceVersion(go, "v2", new SimplifiedGregorianCalendar(2009, 0, 1), GraphTypes.DIRECTED_ACYCLIC);
		api.getSourceVersionAPI().insertSourceVersion(x, "w1", new SimplifiedGregorianCalendar(2008, 0, 1), GraphTypes.DIRECTED_ACYCLIC);
		v1 = api.getSourceVersionAPI().getSourceVersionSet(go, "v1").iterator().next();
		v2 = api.getSourceVersionAPI().getSourceVersionSet(go, "v2").iterator().next();
		w1 = api.getSourceVersionAPI().getSourceVersionSet(x, "w1").iterator().next();
		// g and r are the database ids of GO and X, used as source keys in the raw inserts below.
		int g = go.getID(), r = x.getID();
		// Object ids 1 to 5 are fixed so the tests can name them directly. Validity ranges carry
		// the versions: GO:2's range ends and GO:3's begins between v1 and v2. So v1 holds GO:1
		// and GO:2, and v2 holds GO:1 and GO:3. The is_a rows and the isObsolete values of GO:1
		// (false, then true) switch at the same point.
		DatabaseHandler.getInstance().executeDml(new String[] {
			"insert into valmerel_obj_versions values (1," + g + ",'GO:1','2000-01-01','2099-12-31'), (2," + g + ",'GO:2','2000-01-01','2008-06-30'), "
				+ "(3," + g + ",'GO:3','2008-07-01','2099-12-31'), (4," + r + ",'G1','2000-01-01','2099-12-31'), (5," + r + ",'G2','2000-01-01','2099-12-31')",
			"insert into valmerel_rela_types (rela_type_id, name) values (1,'is_a')",
			"insert into valmerel_lds_structure values (" + g + ",1,2,1,'2000-01-01','2008-06-30'), (" + g + ",1,3,1,'2008-07-01','2099-12-31')",
			"insert into valmerel_attributes (att_id, att_name) values (1,'isObsolete')",
			"insert into valmerel_obj_att_values (obj_id_fk, att_id_fk, date_from, date_to, att_value_s) values "
				+ "(1,1,'2000-01-01','2008-06-30','false'), (1,1,'2008-07-01','2099-12-31','true')"});
	}

	/**
	 * Stores a version of the mapping with this name (inserted first if needed) from v1 to w1
	 * with the given correspondences, each given as domain object, range object, confidence and
	 * support.
	 */
	public static MappingVersion mappingVersion(String mapName, String versionName, SimplifiedGregorianCalendar date, float[]... corrs) throws Exception {
		APIFactory api = APIFactory.getInstance();
		MappingSet maps = api.getMappingAPI().getMappingSet(mapName, QueryMatchOperations.EXACT_MATCH);
		// An existing mapping of this name is reused, so repeated calls add versions to one
		// mapping.
		int mapID = maps.size() > 0 ? maps.iterator().next().getID()
			: api.getMappingAPI().insertMapping(mapName, go, x, false, false, "ontology_mapping", "N/A", "N/A", "is_equivalent_to");
		Mapping m = api.getMappingAPI().getMappingSet().getMapping(mapID);
		// The correspondence count is the number of arrays given; the other figures are left at
		// zero.
		int versionID = api.getMappingVersionAPI().insertMappingVersion(m, versionName, date, 0f, 0, corrs.length, 0, 0);
		MappingVersion mv = api.getMappingVersionAPI().getMappingVersionSet(m).getMappingVersion(versionID);
		// v1 is stored as the domain side (true) and w1 as the range side (false).
		api.getMappingVersionAPI().insertMappingVersionSourceSet(mv, set(v1), true);
		api.getMappingVersionAPI().insertMappingVersionSourceSet(mv, set(w1), false);
		ObjCorrespondenceSet set = new ObjCorrespondenceSet();
		for (float[] c : corrs) {
			// The first two array entries are object ids from create(), e.g. {1, 4, ...} is GO:1
			// to G1. The float casts back to int, so ids and support must be whole numbers.
			set.addCorrespondence(new ObjCorrespondence.Builder((int)c[0], go.getID(), (int)c[1], x.getID()).confidence(c[2]).support((int)c[3]).build());
		}
		api.getObjCorrespondenceAPI().insertObjectCorrespondenceSet(mv, set);
		return mv;
	}

	/**
	 * Returns a set holding the given source versions.
	 */
	public static SourceVersionSet set(SourceVersion... versions) {
		SourceVersionSet set = new SourceVersionSet();
		for (SourceVersion v : versions) {
			set.addSourceVersion(v);
		}
		return set;
	}
}
