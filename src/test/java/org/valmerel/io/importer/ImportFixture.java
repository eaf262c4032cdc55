package org.valmerel.io.importer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valmerel.api.APIFactory;
import org.valmerel.exceptions.ImportException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.io.importer.mappings.GOAMappingWrapper;
import org.valmerel.io.importer.models.ImportObj;
import org.valmerel.io.importer.models.ImportSourceStructure;
import org.valmerel.model.source.SourceVersion;

/**
 * Test data for the import and export tests (on the empty repository of
 * {@link org.valmerel.api.RepositoryTestBase}): small source versions imported
 * through {@link ExternalSourceImporter} with this class as importer (the location lists the
 * accessions; the first is the parent of the others), and a GOA mapping between them.
 */
public class ImportFixture extends PreSourceImporter {

	/** Imports version v1 of objectType@source holding the given accessions (comma-separated). */
	public static void importSource(String objectType, String source, String accessions) throws ImportException {
		// Map.of is immutable, so it is copied into a HashMap before the importer entry is put.
		Map<String, String> d = new HashMap<>(Map.of("objecttype", objectType, "source", source, "isontology", "true",
				"version", "v1", "timestamp", "2010-05-01", "structureType", "tree", "location", accessions));
		d.put("importer", ImportFixture.class.getName());
		ExternalSourceImporter.importSource(d);
	}

	/** Returns the latest version of objectType@source. */
	public static SourceVersion version(String objectType, String source) throws Exception {
		APIFactory f = APIFactory.getInstance();
		// After importSource alone this is v1, the only version written by this fixture.
		return f.getSourceVersionAPI().getSourceVersionSet(f.getSourceAPI().getSourceSet(objectType, source).iterator().next()).getLatestSourceVersion();
	}

	/**
	 * Stores Protein@UniProt (P1, P2), Process@GO (GO:1 with children GO:2, GO:3) and reads the
	 * GOA mapping description (P1-GO:2 annotated twice, P2-GO:3) into the stored mapping GOA.
	 */
	public static int storeMapping(Path dir) throws Exception {
		// Both sources must exist before the mapping description names Protein@UniProt@v1 and
		// Process@GO@v1.
		importSource("Protein", "UniProt", "P1,P2");
		importSource("Process", "GO", "GO:1,GO:2,GO:3");
		// P1-GO:2 is annotated twice with different evidence codes, which must yield one
		// correspondence with support 2.
		Path gaf = Files.writeString(dir.resolve("goa.txt"), "!gaf-version: 2.0\nUniProtKB\tP1\tp1\t\tGO:2\tref\tIEA\n"
				+ "UniProtKB\tP1\tp1\t\tGO:2\tref\tIDA\nUniProtKB\tP2\tp2\t\tGO:3\tref\tIEA\n");
		Path desc = Files.writeString(dir.resolve("mapping.txt"), "baseName\tGOA\nversionName\tv1\nmappingTimestamp\t2010-05-02\n"
				+ "domainSources\tProtein@UniProt@v1\nrangeSources\tProcess@GO@v1\naccessClass\t" + GOAMappingWrapper.class.getName()
				+ "\naccessLocation\t" + gaf + "\n#\n");
		return APIFactory.getInstance().getMappingVersionImportAPI().importMapping(ExternalSourceImporter.readImportMapping(desc.toString()));
	}

	/**
	 * The location already holds the data, so there is nothing to download.
	 */
	@Override
	public void loadSourceData() {
	}

	@Override
	public void importIntoTmpTables() throws ImportException {
		// The location is the comma-separated accession list, and the first entry is the parent.
		String[] accs = getMainImporter().getLocation().split(",");
		List<ImportObj> objs = new ArrayList<>();
		ImportSourceStructure structure = new ImportSourceStructure();
		for (String acc : accs) {
			ImportObj o = new ImportObj(acc);
			// The & and angle brackets in the name make the exporters' escaping visible.
			o.addAttribute("name", "N/A", acc + " & <x>");
			objs.add(o);
			// Every accession except the first becomes an is_a child of the first. A one-accession
			// list therefore gets no relationships.
			if (!acc.equals(accs[0])) structure.addRelationship(accs[0], acc, "is_a");
		}
		try {
			getImportAPI().insertTemporaryObjectSet(objs);
			getImportAPI().insertTemporarySourceStructure(structure);
		} catch (RepositoryException e) {
			// Wrapped because the overridden method declares only ImportException.
			throw new ImportException(e.getMessage(), e);
		}
	}

	@Override
	public void removeDownloadedSourceData() {
	}
}
