/*
 * Fills two Ontology records, writes them with FilesWriting into one description file, and reads
 * the file back through ExternalSourceImporter. Each record's fields are compared in file order.
 */
package org.valmerel.io.importer.updater;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.valmerel.io.importer.ExternalSourceImporter;

/**
 * Description records written by {@link FilesWriting} are read back by {@link ExternalSourceImporter}.
 */
class FilesWritingTest {

	@Test
	void writesRecordsThatTheImporterReads(@TempDir Path dir) throws Exception {
		Vector<Ontology> ontologies = new Vector<>();
		for (String name : new String[] {"GO", "CL"}) {
			Ontology o = new Ontology();
			o.objecttype = "Process";
			o.source = name;
			o.isontology = "true";
			o.location = "http://example.org/" + name + ".tar.gz";
			o.version = "v" + name;
			// Month "5" and day " 3" come back zero-padded in the timestamp, with the day's
			// leading space gone.
			o.year = "2010";
			o.month = "5";
			o.day = " 3";
			o.importer = "org.valmerel.io.importer.sources.go.GeneOntologyImporter";
			ontologies.add(o);
		}
		// The directory is given as a string ending in a slash, and the file name separately.
		new FilesWriting(dir + "/", true).writeFile(ontologies, "desc.txt");
		// the first record has the key objecttype, the appended one objectType
		List<String> read = ExternalSourceImporter.readDescriptions(dir + "/desc.txt").stream().map(ExternalSourceImporter::new)
				.map(i -> i.getObjectType() + "@" + i.getSource() + " " + i.isOntology() + " " + i.getLocation() + " " + i.getVersion() + " "
						+ i.getTimestamp() + " " + i.getImporter())
				.collect(Collectors.toList());
		// List order follows the order of the records in the file.
		assertEquals(List.of("Process@GO true http://example.org/GO.tar.gz vGO 2010-05-03 org.valmerel.io.importer.sources.go.GeneOntologyImporter",
				"Process@CL true http://example.org/CL.tar.gz vCL 2010-05-03 org.valmerel.io.importer.sources.go.GeneOntologyImporter"), read);
	}
}
