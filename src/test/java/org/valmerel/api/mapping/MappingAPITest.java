/*
 * Tests the mapping layer on the MappingTestData repository. It covers inserting mappings and
 * looking them up by name pattern or by domain and range source, along with their attribute
 * values, updates and deletion. It also covers mapping versions with their domain and range source
 * version sets, the query variants of ObjCorrespondenceAPI, and the mapping import that resolves
 * accessions against named source versions. Each test works under its own mapping name, so counts
 * in one test are not changed by rows another test stored. The three API handles are fetched once
 * in @BeforeAll.
 */
package org.valmerel.api.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.valmerel.api.MappingTestData.go;
import static org.valmerel.api.MappingTestData.set;
import static org.valmerel.api.MappingTestData.v1;
import static org.valmerel.api.MappingTestData.v2;
import static org.valmerel.api.MappingTestData.w1;
import static org.valmerel.api.MappingTestData.x;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.valmerel.api.APIFactory;
import org.valmerel.api.MappingTestData;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.io.importer.models.ImportCorrespondence;
import org.valmerel.io.importer.models.ImportMapping;
import org.valmerel.io.importer.models.ImportSource;
import org.valmerel.model.DataTypes;
import org.valmerel.model.attribute.Attribute;
import org.valmerel.model.attribute.AttributeValueSet;
import org.valmerel.model.attribute.AttributeValueString;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Mappings, mapping versions with their source version sets, correspondences and the mapping
 * import through APIFactory on the test database.
 */
class MappingAPITest extends RepositoryTestBase {

	private static MappingAPI MA;
	private static MappingVersionAPI MVA;
	private static ObjCorrespondenceAPI OCA;

	@BeforeAll
	static void createData() throws Exception {
		MappingTestData.create();
		MA = APIFactory.getInstance().getMappingAPI();
		MVA = APIFactory.getInstance().getMappingVersionAPI();
		OCA = APIFactory.getInstance().getObjCorrespondenceAPI();
	}

	@Test
	void mappingsAreStoredFoundUpdatedAndDeleted() throws Exception {
		int id = MA.insertMapping("go_x", go, x, false, true, "ontology_mapping", "manual", "Valmerel", "is_a");
		// The prefix "go_" finds the new mapping, and it is then picked out by its ID.
		Mapping m = MA.getMappingSet("go_", QueryMatchOperations.STARTS_WITH).getMapping(id);
		assertEquals(x, m.getRangeSource());
		assertEquals("Valmerel", m.getMappingToolName());
		assertTrue(m.isDerived());
		// The direction matters: a lookup from go to x finds the mapping, while a lookup from x to
		// go finds nothing.
		assertTrue(MA.getMappingSet(go, x).contains(id));
		assertEquals(0, MA.getMappingSet(x, go).size());

		AttributeValueSet values = new AttributeValueSet();
		// Uses attribute 1, isObsolete, which create() stored, with a string value.
		values.addAttributeValue(new AttributeValueString.Builder(0, new Attribute.Builder(1).name("isObsolete").dataType(DataTypes.STRING).build()).value("no").build());
		assertEquals(1, MA.insertMappingAttributeValues(m, values));
		// The value is read back through a freshly loaded mapping set, not through m.
		assertEquals("no", MA.getMappingSet().getMapping(id).getAttributeValues().iterator().next().toString());

		// a tool name that is not known yet is added on update
		assertEquals(1, MA.updateMapping(new Mapping.Builder(id, go, x).name("go_x2").mappingToolName("other").build()));
		assertEquals("other", MA.getMappingSet("go_x2", QueryMatchOperations.EXACT_MATCH).getMapping(id).getMappingToolName());
		// The attribute values are removed before the mapping itself is deleted.
		assertEquals(1, MA.deleteMappingAttributeValues(m));
		assertEquals(1, MA.deleteMapping(m));
		assertFalse(MA.getMappingSet().contains(id));
	}

	@Test
	void mappingVersionsKeepTheirSourceVersionSets() throws Exception {
		int mapID = MA.insertMapping("versioned", go, x, false, false, "c", "m", "t", "y");
		Mapping m = MA.getMappingSet().getMapping(mapID);
		// The version is dated 2008-02-01, with 0.5 as its lowest confidence.
		int id = MVA.insertMappingVersion(m, "2008-02", new SimplifiedGregorianCalendar(2008, 1, 1), 0.5f, 1, 2, 2, 2);
		MappingVersion mv = MVA.getMappingVersionSet(m).getMappingVersion(id);
		// Each call returns one row per source version: two for the domain side and one for the
		// range side.
		assertEquals(2, MVA.insertMappingVersionSourceSet(mv, set(v1, v2), true));
		assertEquals(1, MVA.insertMappingVersionSourceSet(mv, set(w1), false));

		// The name "2008-02" starts with "2008".
		mv = MVA.getMappingVersionSet(m, "2008", QueryMatchOperations.STARTS_WITH).getMappingVersion(id);
		assertEquals(2, mv.getDomainSourceVersionSet().size());
		assertTrue(mv.getRangeSourceVersionSet().contains(w1.getID()));
		assertEquals(0.5f, mv.getLowestConfidenceValue());
		// The creation date 2008-02-01 equals the range end and is still found, while a range
		// starting 2008-02-02 excludes it.
		assertEquals(1, MVA.getMappingVersionSet(m, new SimplifiedGregorianCalendar(2008, 0, 1), new SimplifiedGregorianCalendar(2008, 1, 1)).size());
		assertEquals(0, MVA.getMappingVersionSet(m, new SimplifiedGregorianCalendar(2008, 1, 2), new SimplifiedGregorianCalendar(2009, 0, 1)).size());

		// The creation date is carried over from mv and the correspondence count is set to 7.
		assertEquals(1, MVA.updateMappingVersion(new MappingVersion.Builder(id, m).name("renamed").creationDate(mv.getCreationDate()).numberOfCorrespondences(7).build()));
		assertEquals(7, MVA.getMappingVersionSet(m, "renamed", QueryMatchOperations.EXACT_MATCH).getMappingVersion(id).getNumberOfCorrespondences());
		// 3 rows: the two domain source versions plus the one range source version.
		assertEquals(3, MVA.deleteMappingVersionSourceSet(mv));
		assertEquals(1, MVA.deleteMappingVersion(mv));
		assertEquals(0, MVA.getMappingVersionSet(m).size());
	}

	@Test
	void correspondencesAreReadInEveryForm() throws Exception {
		// Two correspondences: (GO:1, G1) with confidence 0.9 and support 2, and (GO:2, G2) with
		// 0.4 and 1.
		MappingVersion mv = MappingTestData.mappingVersion("corrs", "c1", new SimplifiedGregorianCalendar(2008, 1, 1),
			new float[] {1, 4, 0.9f, 2}, new float[] {2, 5, 0.4f, 1});
		ObjCorrespondenceSet full = OCA.getObjectCorrespondenceSet(mv);
		assertEquals(2, full.size());
		// The helper registered v1 as the domain source version, and the full query carries it on
		// each correspondence.
		assertTrue(full.getCorrespondence(1, 4).getDomainSourceVersionIDs().contains(v1.getID()));
		// The helper's correspondence builder sets no type, and the correspondence reads back with
		// type name "N/A".
		assertEquals("N/A", full.getCorrespondence(2, 5).getCorrespondenceTypeName());
		assertEquals(2, OCA.getObjectCorrespondenceSetSimple(mv).size());
		assertTrue(OCA.getObjectCorrespondenceSetSimple(mv, "GO:2", "G2").containsCorrespondence(2, 5));
		// GO:1 and G2 exist but are not paired in this version, so the result is empty.
		assertEquals(0, OCA.getObjectCorrespondenceSetSimple(mv, "GO:1", "G2").size());
		assertTrue(OCA.getObjectCorrespondenceSet(mv, 4, false).containsCorrespondence(1, 4));
		assertEquals(1, OCA.getObjectCorrespondenceSet(mv, 2, 0.5f).size());
		// Raising the first threshold from 2 to 3 empties the result. The highest support in this
		// version is 2.
		assertEquals(0, OCA.getObjectCorrespondenceSet(mv, 3, 0.5f).size());
		// A threshold equal to the 0.9 confidence of (1,4) still returns it.
		assertTrue(OCA.getObjectCorrespondenceSet(mv, 0.9f).containsCorrespondence(1, 4));
		// Both correspondences of the version are deleted.
		assertEquals(2, OCA.deleteObjectCorrespondenceSet(mv));
	}

	@Test
	void importResolvesAccessionsInTheSourceVersions() throws Exception {
		ImportMapping im = importMapping("i1");
		// GO:3 does not exist in v1 and G9 not at all
		im.addCorrespondence(new ImportCorrespondence("GO:1", "G1"));
		im.addCorrespondence(new ImportCorrespondence("GO:2", "G2"));
		im.addCorrespondence(new ImportCorrespondence("GO:3", "G1"));
		im.addCorrespondence(new ImportCorrespondence("GO:1", "G9"));
		// Only GO:1-G1 and GO:2-G2 resolve, so the version holds 2 correspondences. The other two
		// are dropped and the import does not fail.
		int id = APIFactory.getInstance().getMappingVersionImportAPI().importMapping(im);
		// A second import under the same base name adds version i2 to the existing mapping
		// "imported", with no correspondences.
		APIFactory.getInstance().getMappingVersionImportAPI().importMapping(importMapping("i2"));

		Mapping m = MA.getMappingSet("imported", QueryMatchOperations.EXACT_MATCH).iterator().next();
		assertEquals(2, MVA.getMappingVersionSet(m).size());
		MappingVersion mv = MVA.getMappingVersionSet(m).getMappingVersion(id);
		assertEquals(2, mv.getNumberOfCorrespondences());
		assertTrue(OCA.getObjectCorrespondenceSetSimple(mv).containsCorrespondence(2, 5));

		ImportMapping unknown = importMapping("i3");
		// An unknown source version name makes the whole import fail with RepositoryException,
		// unlike unknown accessions, which are only skipped.
		unknown.domainSources.get(0).version = "v9";
		assertThrows(RepositoryException.class, () -> APIFactory.getInstance().getMappingVersionImportAPI().importMapping(unknown));
	}

	/**
	 * Builds an import of mapping "imported" from GO version v1 to X version w1. GregorianCalendar
	 * months are zero-based, so the timestamp is 2008-03-01.
	 */
	private static ImportMapping importMapping(String versionName) {
		ImportMapping im = new ImportMapping();
		im.baseName = "imported";
		im.versionName = versionName;
		im.mappingTimestamp = new GregorianCalendar(2008, 2, 1);
		im.addDomainSource(importSource("term", "GO", "v1"));
		im.addRangeSource(importSource("gene", "X", "w1"));
		return im;
	}

	/**
	 * Builds the source reference that an import resolves by object type, source name and version
	 * name.
	 */
	private static ImportSource importSource(String objectType, String sourceName, String version) {
		ImportSource s = new ImportSource();
		s.objectType = objectType;
		s.sourceName = sourceName;
		s.version = version;
		return s;
	}
}
