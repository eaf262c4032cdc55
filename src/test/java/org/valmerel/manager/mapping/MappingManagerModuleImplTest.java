/*
 * Checks MappingManagerModuleImpl on the repository that ImportFixture fills with the UniProt and
 * GO sources and the GOA mapping. The tests import a mapping description and insert, update and
 * delete mappings, versions and correspondences. They also store a match result. Helpers build
 * correspondences between stored objects and carry each object's source version, because the
 * manager takes version counts and source versions from them. setUp runs once and fills the static
 * fields that every test reads.
 */
package org.valmerel.manager.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.valmerel.api.util.QueryMatchOperations.EXACT_MATCH;
import static org.valmerel.manager.ManagerFixture.pairs;
import static org.valmerel.match.metrics.StringSimilarityFunctions.EXACT;
import static org.valmerel.util.math.AggregationFunction.MAXIMUM;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.api.APIFactory;
import org.valmerel.io.importer.ImportFixture;
import org.valmerel.io.importer.mappings.GOAMappingWrapper;
import org.valmerel.match.MatchProperties;
import org.valmerel.model.attribute.Attribute;
import org.valmerel.model.attribute.AttributeValueSet;
import org.valmerel.model.attribute.AttributeValueString;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * The mapping manager on the test repository holding Protein@UniProt (P1, P2), Process@GO (GO:1,
 * GO:2, GO:3) and the GOA mapping between them.
 */
class MappingManagerModuleImplTest extends RepositoryTestBase {

	/**
	 * Static and shared: setUp writes goa.txt here, and importsMappingDescription reads it again.
	 */
	@TempDir
	static Path dir;

	static final MappingManagerModuleImpl mm = new MappingManagerModuleImpl();

	/**
	 * The latest versions of Protein@UniProt and Process@GO.
	 */
	static SourceVersion uniprot, go;

	/**
	 * The name attribute, which ImportFixture stores for every imported object.
	 */
	static Attribute name;

	@BeforeAll
	static void setUp() throws Exception {
		ImportFixture.storeMapping(dir);
		uniprot = ImportFixture.version("Protein", "UniProt");
		go = ImportFixture.version("Process", "GO");
		name = APIFactory.getInstance().getAttributeAPI().getAttributeSet().getAttributeSet("name").iterator().next();
	}

	/**
	 * One string value of the name attribute, as the attribute values of a mapping.
	 */
	private static AttributeValueSet values(String value) {
		AttributeValueSet set = new AttributeValueSet();
		set.addAttributeValue(new AttributeValueString.Builder(0, name).value(value).build());
		return set;
	}

	/** A correspondence between the UniProt and GO objects, carrying their source versions. */
	private static ObjCorrespondence corr(String dAcc, String rAcc, float conf) throws Exception {
		// Looks up both objects by accession in the stored versions.
		Obj d = APIFactory.getInstance().getObjectAPI().getObjectSet(uniprot).getObj(dAcc), r = APIFactory.getInstance().getObjectAPI().getObjectSet(go).getObj(rAcc);
		// Uses the object and LDS IDs of both objects, with support 1.
		ObjCorrespondence c = new ObjCorrespondence.Builder(d.getID(), d.getLDSID(), r.getID(), r.getLDSID())
				.domainAccessionNumber(dAcc).rangeAccessionNumber(rAcc).confidence(conf).support(1).build();
		// Attaching the source version IDs lets an inserted version record its domain and range
		// versions.
		c.addDomainSourceVersionID(uniprot.getID());
		c.addRangeSourceVersionID(go.getID());
		return c;
	}

	/**
	 * Gathers the given correspondences into one set.
	 */
	private static ObjCorrespondenceSet corrs(ObjCorrespondence... cs) throws Exception {
		ObjCorrespondenceSet set = new ObjCorrespondenceSet();
		for (ObjCorrespondence c : cs) set.addCorrespondence(c);
		return set;
	}

	/**
	 * Wraps one source version in a set.
	 */
	private static SourceVersionSet versions(SourceVersion v) {
		SourceVersionSet set = new SourceVersionSet();
		set.addSourceVersion(v);
		return set;
	}

	@Test
	void importsMappingDescription() throws Exception {
		// GOA2 reads the GAF file written in setUp; the twice-annotated pair P1-GO:2 shows up
		// once.
		Path desc = Files.writeString(dir.resolve("goa2.txt"), "baseName\tGOA2\nversionName\tv1\nmappingTimestamp\t2010-06-01\n"
				+ "domainSources\tProtein@UniProt@v1\nrangeSources\tProcess@GO@v1\naccessClass\t" + GOAMappingWrapper.class.getName()
				+ "\naccessLocation\t" + dir.resolve("goa.txt") + "\n#\n");
		mm.importMapping(desc.toString());
		Mapping m = mm.getMappingSet("GOA2", EXACT_MATCH).getMapping("GOA2");
		MappingVersion v = mm.getMappingVersionSet(m).getLastMappingVersion();
		assertEquals(Set.of("P1>GO:2", "P2>GO:3"), pairs(mm.getObjectCorrespondenceSet(v)));
	}

	@Test
	void managesMappings() throws Exception {
		// The mapping is created with one attribute value, curated.
		assertTrue(mm.insertMapping("M", uniprot.getSource(), go.getSource(), false, true, "cls", "meth", "tool", "type", values("curated")));
		Mapping m = mm.getMappingSet("M", EXACT_MATCH).getMapping("M");
		assertEquals("curated", m.getAttributeValues().iterator().next().toString());
		assertTrue(mm.getMappingSet().contains(m.getID()) && mm.getMappingSet(uniprot.getSource(), go.getSource()).contains(m.getID()));

		// the update also replaces the stored attribute values by the mapping's own
		Mapping renamed = new Mapping.Builder(m.getID(), uniprot.getSource(), go.getSource()).name("M2").isDerived(true)
				.mappingClassName("cls").mappingMethodName("meth").mappingToolName("tool2").mappingTypeName("type").build();
		renamed.addAttributeValue(values("checked").iterator().next());
		// a mapping equals any other of its ID, whatever its name or sources, so a hash set holds it once
		assertEquals(1, new HashSet<Mapping>(List.of(m, renamed, new Mapping.Builder(m.getID(), go.getSource(), uniprot.getSource()).build())).size());
		assertTrue(mm.updateMapping(renamed));
		m = mm.getMappingSet("M2", EXACT_MATCH).getMapping("M2");
		assertEquals("tool2", m.getMappingToolName());
		assertEquals("checked", m.getAttributeValues().iterator().next().toString());

		// deleting the mapping deletes its versions and their correspondences
		assertTrue(mm.insertMappingVersion(m, "mv", new SimplifiedGregorianCalendar(2010, 5, 1), 1f, 1, corrs(corr("P1", "GO:1", 1f))));
		// Loaded before the delete so that its correspondences can be looked up afterwards.
		MappingVersion mv = mm.getMappingVersionSet(m).getLastMappingVersion();
		assertTrue(mm.deleteMapping(m));
		assertEquals(0, mm.getMappingSet("M2", EXACT_MATCH).size());
		assertEquals(0, mm.getMappingVersionSet(m).size());
		// The correspondences of the deleted version are gone.
		assertEquals(0, mm.getObjectCorrespondenceSetSimple(mv).size());
	}

	@Test
	void managesVersionsAndCorrespondences() throws Exception {
		mm.insertMapping("V", uniprot.getSource(), go.getSource(), false, false, "cls", "meth", "tool", "type", new AttributeValueSet());
		Mapping m = mm.getMappingSet("V", EXACT_MATCH).getMapping("V");
		// A version without correspondences, whose domain and range versions are given explicitly.
		assertTrue(mm.insertMappingVersion(m, "a", new SimplifiedGregorianCalendar(2010, 5, 1), 0f, 0, 0, 0, 0, versions(uniprot), versions(go)));
		MappingVersion a = mm.getMappingVersionSet(m, "a", EXACT_MATCH).iterator().next();
		assertEquals(Set.of(uniprot.getID()), a.getDomainSourceVersionSet().getIDSet());
		assertEquals(Set.of(go.getID()), a.getRangeSourceVersionSet().getIDSet());

		// counts and source versions are taken from the correspondences
		assertTrue(mm.insertMappingVersion(m, "b", new SimplifiedGregorianCalendar(2010, 6, 1), 0.4f, 1, corrs(corr("P1", "GO:1", 0.9f), corr("P2", "GO:1", 0.4f))));
		MappingVersion b = mm.getMappingVersionSet(m, "b", EXACT_MATCH).iterator().next();
		// 2 correspondences, 2 domain objects (P1, P2) and 1 range object (GO:1).
		assertEquals("2/2/1", b.getNumberOfCorrespondences() + "/" + b.getNumberOfDomainObjects() + "/" + b.getNumberOfRangeObjects());
		assertEquals(Set.of("P1>GO:1", "P2>GO:1"), pairs(mm.getObjectCorrespondenceSet(b)));
		assertEquals(Set.of("P1>GO:1", "P2>GO:1"), pairs(mm.getObjectCorrespondenceSetSimple(b)));
		// The 0.5 threshold keeps P1 (0.9) and drops P2 (0.4).
		assertEquals(Set.of("P1>GO:1"), pairs(mm.getObjectCorrespondenceSet(b, 0.5f)));
		ObjSet p = APIFactory.getInstance().getObjectAPI().getObjectSet(uniprot);
		// With P2's object ID and true, only P2's correspondence is returned.
		assertEquals(Set.of("P2>GO:1"), pairs(mm.getObjectCorrespondenceSet(b, p.getObj("P2").getID(), true)));
		assertEquals(0.9f, mm.getObjectCorrespondence(b, "P1", "GO:1").getConfidence(), 1e-6);
		// A pair that is not stored gives null.
		assertNull(mm.getObjectCorrespondence(b, "P1", "GO:3"));
		// Adds to the existing version, so b now holds 3 correspondences.
		assertTrue(mm.insertObjectCorrespondenceSet(b, corrs(corr("P1", "GO:3", 1f))));
		assertEquals(3, mm.getObjectCorrespondenceSetSimple(b).size());

		assertTrue(mm.getMappingVersionSet().getIDSet().containsAll(Set.of(a.getID(), b.getID())));
		// Only a falls in this date range; b is dated a month later.
		assertEquals(Set.of(a.getID()), mm.getMappingVersionSet(m, new SimplifiedGregorianCalendar(2010, 5, 1), new SimplifiedGregorianCalendar(2010, 5, 30)).getIDSet());
		// The creation date is passed along unchanged, so only the name changes.
		assertTrue(mm.updateMappingVersion(new MappingVersion.Builder(a.getID(), m).name("a2").creationDate(a.getCreationDate()).build()));
		assertEquals(Set.of(a.getID()), mm.getMappingVersionSet(m, "a2", EXACT_MATCH).getIDSet());

		// deleting a version deletes its correspondences
		assertTrue(mm.deleteMappingVersion(b));
		// Only a is left in the mapping.
		assertEquals(Set.of(a.getID()), mm.getMappingVersionSet(m).getIDSet());
		// b's correspondences are deleted along with it.
		assertEquals(0, mm.getObjectCorrespondenceSetSimple(b).size());
	}

	@Test
	void storesMatchResultWithTheSourceVersionsOfItsObjects() throws Exception {
		ObjSet terms = APIFactory.getInstance().getObjectAPI().getObjectSet(go);
		// Every GO term has a distinct name, so the exact-name match pairs each term only with
		// itself.
		ObjCorrespondenceSet result = new MatchManagerModuleImpl().match(terms, terms, EXACT, MAXIMUM, 0.5f, new MatchProperties());
		mm.insertMapping("GO-GO", go.getSource(), go.getSource(), false, true, "cls", "meth", "tool", "type", new AttributeValueSet());
		Mapping m = mm.getMappingSet("GO-GO", EXACT_MATCH).getMapping("GO-GO");
		assertTrue(mm.insertMappingVersion(m, "matched", new SimplifiedGregorianCalendar(2010, 6, 1), 0.5f, 1, result));
		MappingVersion v = mm.getMappingVersionSet(m).getLastMappingVersion();
		// The domain version set is taken from the matched objects, because the match result
		// carries no versions of its own.
		assertEquals(Set.of(go.getID()), v.getDomainSourceVersionSet().getIDSet());
		assertEquals(Set.of("GO:1>GO:1", "GO:2>GO:2", "GO:3>GO:3"), pairs(mm.getObjectCorrespondenceSet(v)));
	}
}
