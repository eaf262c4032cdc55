/*
 * Tests the source manager against a repository that setUp fills twice through importSource.
 * Process@GO is imported from a tab-separated description file in a temporary directory, and
 * Protein@UniProt from a key-value map. Each loaded object must carry one name value formed from
 * its accession, which assertLoaded checks for every object-set query form. Other tests insert,
 * update and delete a further source and its version, read roots, leaves and structure portions of
 * the GO tree, search, combine object sets of one version, and export a portion to XML.
 */
package org.valmerel.manager.source;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.valmerel.api.util.QueryMatchOperations.EXACT_MATCH;
import static org.valmerel.manager.ManagerFixture.accessions;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.exceptions.ExportException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.io.FileTypes;
import org.valmerel.io.importer.ImportFixture;
import org.valmerel.model.IDObject;
import org.valmerel.model.IDObjectSet;
import org.valmerel.model.attribute.AttributeSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.graph.GraphTypes;

/**
 * The source manager on the test repository: Process@GO (GO:1 parent of GO:2 and GO:3) imported
 * from a description file and Protein@UniProt (P1, P2) from a description map.
 */
class SourceManagerModuleImplTest extends RepositoryTestBase {

	/**
	 * JUnit creates one directory for the whole class; it holds the description file and the
	 * export target.
	 */
	@TempDir
	static Path dir;

	static final SourceManagerModuleImpl sm = new SourceManagerModuleImpl();

	static SourceVersion go, uniprot;

	@BeforeAll
	static void setUp() throws Exception {
		// The description has one key and value per line, separated by a tab; the importer is
		// ImportFixture, and location lists the accessions to create.
		Path desc = Files.writeString(dir.resolve("go.txt"), "objecttype\tProcess\nsource\tGO\nisontology\ttrue\nversion\tv1\ntimestamp\t2010-05-01\n"
				+ "structureType\ttree\nimporter\t" + ImportFixture.class.getName() + "\nlocation\tGO:1,GO:2,GO:3\n#\n");
		sm.importSource(desc.toString());
		// The map form uses the same keys as the file; Map.of is immutable, and the HashMap copy
		// gives importSource a mutable map.
		sm.importSource(new HashMap<>(Map.of("source", "UniProt", "objecttype", "Protein", "isontology", "false", "version", "v1",
				"timestamp", "2010-05-02", "importer", ImportFixture.class.getName(), "location", "P1,P2")));
		// Versions are looked up by object type, source name and the version string from the
		// descriptions.
		go = sm.getSourceVersion("Process", "GO", "v1");
		uniprot = sm.getSourceVersion("Protein", "UniProt", "v1");
	}

	/** Asserts the accessions and that each object carries its name value. */
	private static void assertLoaded(Set<String> accs, ObjSet objs) {
		assertEquals(accs, accessions(objs));
		for (Obj o : objs)
			assertEquals(Set.of(o.getAccessionNumber() + " & <x>"), o.getAttributeValues().getCollection().stream().map(Object::toString).collect(Collectors.toSet()));
	}

	@Test
	void importsSourcesFromFileAndMap() throws Exception {
		assertLoaded(Set.of("GO:1", "GO:2", "GO:3"), sm.getObjectSet(go));
		assertLoaded(Set.of("P1", "P2"), sm.getObjectSet(uniprot));
		// The isontology value decides this: "true" in the file and "false" in the map.
		assertTrue(go.getSource().isOntology());
		assertFalse(uniprot.getSource().isOntology());
	}

	@Test
	void managesSourcesAndVersions() throws Exception {
		// The return value is true when the source has been inserted.
		assertTrue(sm.insertSource("Term", "Store", "http://store", true));
		Source s = sm.getSourceSet("Term", "Store").iterator().next();
		assertTrue(sm.getSourceSet().contains(s.getID()));
		assertEquals(Set.of(s.getID()), sm.getSourceSet("Term").getIDSet());
		SimplifiedGregorianCalendar date = new SimplifiedGregorianCalendar(2011, 0, 15);
		// The version is attached to the source found by type and name.
		assertTrue(sm.insertSourceVersion("Term", "Store", "2.1", date, GraphTypes.TREE));
		// without the source nothing is inserted
		assertFalse(sm.insertSourceVersion("Term", "Unknown", "2.1", date, GraphTypes.TREE));
		SourceVersion v = sm.getSourceVersionSet(s, "2.1").iterator().next();
		assertEquals(Set.of(v.getID()), sm.getSourceVersionSet("Term", "Store", "2.1").getIDSet());
		assertEquals(Set.of(v.getID()), sm.getSourceVersionSet(s).getIDSet());
		assertTrue(sm.getSourceVersionSet().contains(v.getID()));
		// A date range that covers the creation date finds the version, and the following range
		// finds none.
		assertEquals(1, sm.getSourceVersionSet(s, new SimplifiedGregorianCalendar(2011, 0, 1), new SimplifiedGregorianCalendar(2011, 0, 31)).size());
		assertEquals(0, sm.getSourceVersionSet(s, new SimplifiedGregorianCalendar(2011, 1, 1), new SimplifiedGregorianCalendar(2011, 1, 28)).size());

		// The update keeps the version's ID but changes its version string, so the lookup by "2.2"
		// returns the same ID.
		assertTrue(sm.updateSourceVersion(new SourceVersion.Builder(s, v.getID()).version("2.2").creationDate(date).graphType(GraphTypes.TREE).build()));
		assertEquals(Set.of(v.getID()), sm.getSourceVersionSet(s, "2.2").getIDSet());
		// The source is rebuilt with the same ID and a new URL.
		assertTrue(sm.updateSource(new Source.Builder(s.getID()).objectType("Term").physicalSourceName("Store").sourceURL("http://new").build()));
		assertEquals("http://new", sm.getSourceSet("Term").iterator().next().getSourceURL());

		// The version is deleted before its source.
		assertTrue(sm.deleteSourceVersion(v));
		assertEquals(0, sm.getSourceVersionSet(s).size());
		assertTrue(sm.deleteSource(s));
		assertEquals(0, sm.getSourceSet("Term").size());
		// A second delete of the same source returns false.
		assertFalse(sm.deleteSource(s));
	}

	@Test
	void loadsObjectsThroughEveryForm() throws Exception {
		// Restricts the loaded attributes to "name", which is still enough for assertLoaded.
		AttributeSet atts = sm.getAttributeSet().getAttributeSet("name");
		String[] names = {"name"};
		IDObjectSet ids = new IDObjectSet();
		ids.addElement(new IDObject(sm.getObjectSet(go).getObj("GO:2").getID()));
		String cond = "accession like 'GO:%'";
		List<String> accs = List.of("GO:1", "GO:3");
		// None of these forms narrows the objects, and the condition matches every accession
		// starting with GO:, so all three load.
		for (ObjSet objs : new ObjSet[] {sm.getObjectSet(go, atts), sm.getObjectSet(go, names), sm.getObjectSet(go, cond),
				sm.getObjectSet(go, cond, atts), sm.getObjectSet(go, cond, names)})
			assertLoaded(Set.of("GO:1", "GO:2", "GO:3"), objs);
		// The id set, the exact accession query and the lookup by type, source and version name
		// each select GO:2 alone.
		for (ObjSet objs : new ObjSet[] {sm.getObjectSet(go, ids), sm.getObjectSet(go, ids, atts), sm.getObjectSet(go, ids, names),
				sm.getObjectSet(go, "GO:2", EXACT_MATCH), sm.getObjectSet(go, "GO:2", EXACT_MATCH, atts), sm.getObjectSet(go, "GO:2", EXACT_MATCH, names),
				sm.getObjectSet("Process", "GO", "v1", "GO:2", EXACT_MATCH)})
			assertLoaded(Set.of("GO:2"), objs);
		for (ObjSet objs : new ObjSet[] {sm.getObjectSet(go, accs), sm.getObjectSet(go, accs, atts), sm.getObjectSet(go, accs, names)})
			assertLoaded(Set.of("GO:1", "GO:3"), objs);
		// Version "v9" does not exist, and the lookup fails with NoSuchElementException.
		assertThrows(NoSuchElementException.class, () -> sm.getObjectSet("Process", "GO", "v9", "GO:2", EXACT_MATCH));
	}

	@Test
	void loadsRootsLeavesAndStructures() throws Exception {
		AttributeSet atts = sm.getAttributeSet().getAttributeSet("name");
		String[] names = {"name"};
		// In the tree, GO:1 is the only root and GO:2 and GO:3 are the leaves.
		for (ObjSet objs : new ObjSet[] {sm.getRootObjectSet(go), sm.getRootObjectSet(go, atts), sm.getRootObjectSet(go, names)})
			assertLoaded(Set.of("GO:1"), objs);
		for (ObjSet objs : new ObjSet[] {sm.getLeafObjectSet(go), sm.getLeafObjectSet(go, atts), sm.getLeafObjectSet(go, names)})
			assertLoaded(Set.of("GO:2", "GO:3"), objs);

		SourceVersionStructure svs = sm.getSourceStructure(go);
		assertEquals(Set.of("GO:1", "GO:2", "GO:3"), accessions(svs.getAllObjects()));
		// Two relationships link GO:2 and GO:3 to their parent GO:1.
		assertEquals(2, svs.getAllRelationships().size());
		ObjSet root = sm.getRootObjectSet(go);
		// Without depth arguments, the portion holds only the given objects.
		assertEquals(Set.of("GO:1"), accessions(sm.getSourceStructurePortion(go, root).getAllObjects()));
		// With depth 1 and true, the portion grows from the root to its children.
		assertEquals(Set.of("GO:1", "GO:2", "GO:3"), accessions(sm.getSourceStructurePortion(go, root, 1, true).getAllObjects()));
		// With depth 1 and false, it grows from GO:2 to its parent GO:1.
		assertEquals(Set.of("GO:1", "GO:2"), accessions(sm.getSourceStructurePortion(go, sm.getObjectSet(go, "GO:2", EXACT_MATCH), 1, false).getAllObjects()));
	}

	@Test
	void searchesAttributesObjectsAndVersions() throws Exception {
		assertTrue(sm.getAttributeSet().contains("name"));
		assertEquals(Set.of("GO:3"), accessions(sm.searchObject(go, "GO:3")));
		// found by the name value "P1 & <x>"
		assertEquals(Set.of("P1"), accessions(sm.searchObject(uniprot, "P1 &")));
		// The lowercase "process" still finds the Process@GO version, and UniProt's version is not
		// among the results.
		assertEquals(Set.of(go.getID()), sm.getSearchSourceVersionSet(sm.getSourceVersionSet(), "process").getIDSet());
	}

	@Test
	void combinesObjectSets() throws Exception {
		// a holds GO:1 and GO:2, and b holds GO:2 and GO:3.
		ObjSet a = sm.getObjectSet(go, List.of("GO:1", "GO:2")), b = sm.getObjectSet(go, List.of("GO:2", "GO:3"));
		assertEquals(Set.of("GO:1", "GO:2", "GO:3"), accessions(sm.union(a, b)));
		assertEquals(Set.of("GO:2"), accessions(sm.intersect(a, b)));
		assertEquals(Set.of("GO:1"), accessions(sm.diff(a, b)));
		// With a threshold of 2 over three sets, GO:2 (in a and b) and GO:3 (in b and the third
		// set) are kept; GO:1 is in a only.
		assertEquals(Set.of("GO:2", "GO:3"), accessions(sm.majority(new ObjSet[] {a, b, sm.getObjectSet(go, "GO:3", EXACT_MATCH)}, 2)));
		// The two sets come from different source versions, which raises WrongSourceException.
		assertThrows(WrongSourceException.class, () -> sm.union(a, sm.getObjectSet(uniprot)));
	}

	@Test
	void exportsStructure() throws Exception {
		Path file = dir.resolve("leaves.xml");
		// The exported portion starts from the leaves alone.
		sm.exportSource(file.toString(), sm.getSourceStructurePortion(go, sm.getLeafObjectSet(go)), FileTypes.XML);
		String xml = Files.readString(file);
		assertTrue(xml.contains("accession=\"GO:2\"") && xml.contains("accession=\"GO:3\""));
		assertFalse(xml.contains("accession=\"GO:1\""));
		// The target's parent directory does not exist, so the export fails with ExportException.
		assertThrows(ExportException.class, () -> sm.exportSource(dir.resolve("missing/go.xml").toString(), go, FileTypes.XML));
	}
}
