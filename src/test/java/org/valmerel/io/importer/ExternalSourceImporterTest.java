/*
 * Builds Gene Ontology term-database archives on disk, serves them from a loopback HTTP server and
 * runs ExternalSourceImporter.main on one description file per version, once for each of the two
 * GO importer classes. It then reads the stored objects, attribute values and relationships back
 * through APIFactory. Both versions go into one source, so the second import is checked as the
 * next version of the first. A failed download and the GOA mapping import of ImportFixture are
 * also checked. The static temporary directory holds the archives, descriptions and rewritten
 * configuration for every test of the class.
 */
package org.valmerel.io.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.api.APIFactory;
import org.valmerel.exceptions.ImportException;
import org.valmerel.io.importer.sources.go.GeneOntologyImporter;
import org.valmerel.io.importer.sources.go.GeneOntologyImporter2;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;

import com.sun.net.httpserver.HttpServer;

/**
 * Imports of Gene Ontology term-db archives (served from a local HTTP server) and of a GOA mapping.
 */
class ExternalSourceImporterTest extends RepositoryTestBase {

	/** Tables of the GO term-db dump with their columns (all loaded as text) */
	private static final String[][] TABLES = {
		{"term", "id", "name", "term_type", "acc", "is_obsolete", "is_root", "is_relation"},
		{"term2term", "id", "relationship_type_id", "term1_id", "term2_id", "complete"},
		{"term_definition", "term_id", "term_definition", "dbxref_id", "term_comment", "reference"},
		{"term_synonym", "term_id", "term_synonym", "acc_synonym", "synonym_type_id", "synonym_category_id"}};

	/**
	 * Static, so JUnit shares one directory across all tests and parameterized runs of the class;
	 * later runs overwrite files of the same name.
	 */
	@TempDir
	static Path dir;

	/** Writes go_[name].tar.gz holding the four tables (.sql and .txt) with the given .txt rows. */
	private static void archive(String name, String... rows) throws Exception {
		// createDirectories accepts an existing directory, so the second parameterized run
		// rewrites the same table files in place.
		Path d = Files.createDirectories(dir.resolve("go_" + name));
		// rows must give one string per entry of TABLES, in the same order; fewer strings throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < TABLES.length; i++) {
			String[] t = TABLES[i];
			// Every column after the table name becomes varchar(255), e.g. term2term gives "CREATE
			// TABLE term2term (id varchar(255), relationship_type_id varchar(255), term1_id
			// varchar(255), term2_id varchar(255), complete varchar(255));".
			Files.writeString(d.resolve(t[0] + ".sql"), "DROP TABLE IF EXISTS " + t[0] + ";\nCREATE TABLE " + t[0] + " ("
					+ String.join(" varchar(255), ", java.util.Arrays.copyOfRange(t, 1, t.length)) + " varchar(255));\n");
			// The rows are written here with '|' for readability and stored tab-separated.
			Files.writeString(d.resolve(t[0] + ".txt"), rows[i].replace('|', '\t'));
		}
		// Runs the system tar inside the temporary directory, so the archive's top entry is the
		// go_<name> folder; a non-zero exit code fails the test.
		assertEquals(0, new ProcessBuilder("tar", "czf", "go_" + name + ".tar.gz", "go_" + name).directory(dir.toFile()).start().waitFor());
	}

	/**
	 * Takes the first Process source of that name and its first version of that name; either
	 * missing throws NoSuchElementException.
	 */
	private static SourceVersion version(String source, String version) throws Exception {
		APIFactory f = APIFactory.getInstance();
		return f.getSourceVersionAPI().getSourceVersionSet(f.getSourceAPI().getSourceSet("Process", source).iterator().next(), version).iterator().next();
	}

	/**
	 * A set, so the comparisons ignore order and duplicates.
	 */
	private static Set<String> accessions(ObjSet objs) {
		return objs.getCollection().stream().map(Obj::getAccessionNumber).collect(Collectors.toSet());
	}

	/** Returns the relationships of a version as child&gt;parent:type. */
	private static Set<String> structure(SourceVersion v) throws Exception {
		// Relationships store object IDs; this object set maps both ends back to accessions.
		ObjSet objs = APIFactory.getInstance().getObjectAPI().getObjectSet(v);
		return APIFactory.getInstance().getSourceVersionStructureAPI().getSourceStructure(v).getAllRelationships().getCollection().stream()
				.map(r -> objs.getObj(r.getFromID()).getAccessionNumber() + ">" + objs.getObj(r.getToID()).getAccessionNumber() + ":" + r.getRelationshipType())
				.collect(Collectors.toSet());
	}

	/**
	 * The source name carries the importer's simple name, so the two runs keep separate sources in
	 * the one repository.
	 */
	@ParameterizedTest
	@ValueSource(classes = {GeneOntologyImporter.class, GeneOntologyImporter2.class})
	void importsGeneOntologyVersions(Class<?> importer) throws Exception {
		// Columns follow TABLES: id, name, term_type, acc, is_obsolete, is_root, is_relation. Rows
		// 1 and 2 are the is_a relation and the exact synonym type, 3 and 6 are roots, and 4 is
		// GO:0000001.
		String terms = "1|is_a|relationship|is_a|0|0|1\n2|exact|synonym_type|exact|0|0|0\n3|biological_process|biological_process|GO:0008150|0|1|0\n"
				+ "4|p one|biological_process|GO:0000001|0|0|0\n6|molecular_function|molecular_function|GO:0003674|0|1|0\n";
		// \N marks a null column; the synonym row refers to term 2 as its synonym type, which
		// comes back as the scope exact.
		String def = "4|definition one|\\N|\\N|\\N\n", syn = "4|first syn|\\N|2|\\N\n";
		// term2term columns are id, relationship_type_id, term1_id, term2_id, complete, with type
		// 1 (is_a) and term1 as parent. v1 adds term 5 under root 3 and also links term 4 under
		// root 6. The expected sets hold neither term 6 nor that link.
		archive("v1", terms + "5|p two|biological_process|GO:0000002|0|0|0\n", "1|1|3|4|0\n2|1|3|5|0\n3|1|6|4|0\n", def, syn);
		// v2 is v1 with term 7 (GO:0000003) in place of term 5.
		archive("v2", terms + "7|p three|biological_process|GO:0000003|0|0|0\n", "1|1|3|4|0\n2|1|3|7|0\n3|1|6|4|0\n", def, syn);
		// Port 0 lets the system choose a free port, which the descriptions read back from
		// getAddress.
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", ex -> {
			// The request path without its leading slash names a file in the temporary directory,
			// e.g. /go_v1.tar.gz reads dir/go_v1.tar.gz.
			byte[] body = Files.readAllBytes(dir.resolve(ex.getRequestURI().getPath().substring(1)));
			// Sending the exact body length before writing lets the client know where the archive
			// ends.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		// E.g. GO-GeneOntologyImporter for the first run.
		String source = "GO-" + importer.getSimpleName();
		// v2 comes through a repository URL without port and query part
		Path conf = Files.writeString(dir.resolve("conf.ini"), Files.readString(Path.of("valmerel-conf.ini")).replace(":3306/", "/").replace("?", ""));
		try {
			// v1 must be imported before v2, because v2 is checked as the version that follows it.
			for (String v : new String[] {"v1", "v2"}) {
				// A description is tab-separated key/value lines ended by '#'. The month of the
				// timestamp is the digit of the version name, so v1 is dated before v2.
				Path desc = Files.writeString(dir.resolve(v + ".txt"), "objecttype\tProcess\nsource\t" + source + "\nisontology\ttrue\nlocation\thttp://"
						+ InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/go_" + v + ".tar.gz\nversion\t" + v
						+ "\ntimestamp\t2010-0" + v.charAt(1) + "-01\nimporter\t" + importer.getName() + "\n#\n");
				// The first argument is the configuration file, the second the description. v1
				// uses the unchanged file in the working directory.
				ExternalSourceImporter.main(new String[] {v.equals("v1") ? "valmerel-conf.ini" : conf.toString(), desc.toString()});
			}
		} finally {
			// In finally, so a failed import still frees the port.
			http.stop(0);
		}
		SourceVersion v1 = version(source, "v1"), v2 = version(source, "v2");
		ObjSet objs1 = APIFactory.getInstance().getObjectAPI().getObjectSet(v1);
		assertEquals(Set.of("GO:0008150", "GO:0000001", "GO:0000002"), accessions(objs1));
		// Each value prints as name(scope)=value. Only the synonym has a scope, taken from its
		// synonym type; is_obsolete 0 appears as false.
		assertEquals(Set.of("name(N/A)=p one", "isObsolete(N/A)=false", "definition(N/A)=definition one", "synonym(exact)=first syn"),
				objs1.getObj("GO:0000001").getAttributeValues().getCollection().stream()
				.map(a -> a.getAttribute().getName() + "(" + a.getAttribute().getScope() + ")=" + a).collect(Collectors.toSet()));
		// Read as child>parent:type; term1 of a term2term row is the parent.
		assertEquals(Set.of("GO:0000001>GO:0008150:is_a", "GO:0000002>GO:0008150:is_a"), structure(v1));
		// the next version closes GO:0000002 and adds GO:0000003; v1 keeps its objects
		assertEquals(Set.of("GO:0008150", "GO:0000001", "GO:0000003"), accessions(APIFactory.getInstance().getObjectAPI().getObjectSet(v2)));
		assertEquals(Set.of("GO:0000001>GO:0008150:is_a", "GO:0000003>GO:0008150:is_a"), structure(v2));
		assertEquals(accessions(objs1), accessions(APIFactory.getInstance().getObjectAPI().getObjectSet(v1)));
	}

	/**
	 * Each importer gets its own source name, and the failure must reach the caller of main as an
	 * ImportException.
	 */
	@ParameterizedTest
	@ValueSource(classes = {GeneOntologyImporter.class, GeneOntologyImporter2.class})
	void failingDownloadFailsTheImport(Class<?> importer) throws Exception {
		// nothing listens on port 1, so wget fails
		Path desc = Files.writeString(dir.resolve("none.txt"), "objecttype\tProcess\nsource\tnone-" + importer.getSimpleName() + "\nisontology\ttrue\nlocation\thttp://127.0.0.1:1/go_none.tar.gz"
				+ "\nversion\tv1\ntimestamp\t2010-01-01\nimporter\t" + importer.getName() + "\n#\n");
		// assertThrows returns the thrown exception, so its message can be checked.
		assertTrue(assertThrows(ImportException.class, () -> ExternalSourceImporter.main(new String[] {"valmerel-conf.ini", desc.toString()}))
				.getMessage().contains("import script failed"));
	}

	/**
	 * The fixture imports both sources and the GOA mapping into the shared directory and
	 * repository.
	 */
	@Test
	void importsGOAMappingDescription() throws Exception {
		ImportFixture.storeMapping(dir);
		Mapping m = APIFactory.getInstance().getMappingAPI().getMappingSet().getMapping("GOA");
		// Each side prints as objecttype@physicalsource.
		assertEquals("Protein@UniProt>Process@GO", m.getDomainSource().getObjectType() + "@" + m.getDomainSource().getPhysicalSourceName() + ">"
				+ m.getRangeSource().getObjectType() + "@" + m.getRangeSource().getPhysicalSourceName());
		// the twice annotated pair is one correspondence with support 2
		assertEquals(Set.of("P1>GO:2:2", "P2>GO:3:1"), APIFactory.getInstance().getObjCorrespondenceAPI()
				.getObjectCorrespondenceSet(APIFactory.getInstance().getMappingVersionAPI().getMappingVersionSet(m).getLastMappingVersion())
				.getCollection().stream().map(c -> c.getDomainAccessionNumber() + ">" + c.getRangeAccessionNumber() + ":" + c.getSupport())
				.collect(Collectors.toSet()));
	}
}
