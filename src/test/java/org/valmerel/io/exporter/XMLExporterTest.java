/*
 * Exports a stored source version and a mapping version to XML files in a temporary directory and
 * checks fragments of the output text. Setup initializes the system from the configuration file
 * and stores the fixture mapping once for the class. Both tests use the shared directory and the
 * ValmerelImpl managers.
 */
package org.valmerel.io.exporter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.ValmerelImpl;
import org.valmerel.api.APIFactory;
import org.valmerel.io.FileTypes;
import org.valmerel.io.importer.ImportFixture;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.SourceVersion;

/**
 * The XML exporters write stored source and mapping versions through the managers.
 */
class XMLExporterTest extends RepositoryTestBase {

	/**
	 * Static so setup and both tests share one directory for the whole class.
	 */
	@TempDir
	static Path dir;

	static ValmerelImpl valmerel;

	@BeforeAll
	static void setUp() throws Exception {
		valmerel = new ValmerelImpl();
		valmerel.initialize("valmerel-conf.ini");
		// Stores the fixture mapping data the exporters read.
		ImportFixture.storeMapping(dir);
	}

	/**
	 * Checks each fragment separately, so a failure names the missing part together with the whole
	 * text.
	 */
	private static void assertContainsAll(String text, String... parts) {
		for (String part : parts)
			assertTrue(text.contains(part), part + " missing in " + text);
	}

	@Test
	void exportsSourceVersion() throws Exception {
		SourceVersion sv = ImportFixture.version("Process", "GO");
		valmerel.getSourceManager().exportSource(dir.resolve("go.xml").toString(), sv, FileTypes.XML);
		// The attribute value shows that &, < and > are escaped in the output.
		assertContainsAll(Files.readString(dir.resolve("go.xml")), "objectType=\"Process\" physicalSource=\"GO\" version=\"v1\" date=\"2010-05-01\" structure=\"tree\"",
				"accession=\"GO:1\"", "accession=\"GO:2\"", "accession=\"GO:3\"", "<attribute name=\"name\" scope=\"N/A\">GO:2 &amp; &lt;x&gt;</attribute>",
				"<relationship child=\"GO:2\" parent=\"GO:1\" type=\"is_a\"/>", "<relationship child=\"GO:3\" parent=\"GO:1\" type=\"is_a\"/>");
	}

	@Test
	void exportsMappingVersionWithStoredOrGivenCorrespondences() throws Exception {
		// The last version of the GOA mapping.
		MappingVersion mv = APIFactory.getInstance().getMappingVersionAPI()
				.getMappingVersionSet(APIFactory.getInstance().getMappingAPI().getMappingSet().getMapping("GOA")).getLastMappingVersion();
		valmerel.getMappingManager().exportMappingVersion(dir.resolve("goa.xml").toString(), mv, FileTypes.XML);
		assertContainsAll(Files.readString(dir.resolve("goa.xml")), "name=\"v1\" mapping=\"GOA\"", "<domain ", "physicalSource=\"UniProt\"",
				"<range ", "physicalSource=\"GO\"", "<correspondence domain=\"P1\" range=\"GO:2\" confidence=\"1.0\" support=\"2\"",
				"<correspondence domain=\"P2\" range=\"GO:3\" confidence=\"1.0\" support=\"1\"");

		// One correspondence given directly, with its accessions and confidence 0.5.
		ObjCorrespondenceSet given = new ObjCorrespondenceSet();
		given.addCorrespondence(new ObjCorrespondence.Builder(1, 1, 2, 2).domainAccessionNumber("P2").rangeAccessionNumber("GO:1").confidence(0.5f).build());
		valmerel.getMappingManager().exportMappingVersion(dir.resolve("given.xml").toString(), mv, given, FileTypes.XML);
		String xml = Files.readString(dir.resolve("given.xml"));
		assertContainsAll(xml, "name=\"v1\" mapping=\"GOA\"", "<correspondence domain=\"P2\" range=\"GO:1\" confidence=\"0.5\"");
		// When a set is given it takes the place of the stored correspondences, so the stored GO:2
		// correspondence does not appear.
		assertFalse(xml.contains("range=\"GO:2\""));
	}
}
