package org.valmerel.io.importer.mappings;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.valmerel.io.importer.MappingWrapper;
import org.valmerel.io.importer.models.ImportCorrespondence;
import org.valmerel.io.importer.models.ImportMapping;

/**
 * This mapping wrapper is responsible for parsing and interpreting mapping files provided within the flat file
 * structure of the GOA database.
 * 
 * 
 */
public class GOAMappingWrapper implements MappingWrapper{

	/**
	 * Reads the GO annotation flat file at the access location of the mapping: tab-separated lines,
	 * column 2 the accession of the annotated object (domain), column 5 the GO id (range); lines
	 * starting with '!' are comments. Each pair becomes one correspondence with confidence 1.0 whose
	 * support is the number of lines that name the pair.
	 * 
	 * @throws UncheckedIOException if the file cannot be read.
	 */
	@Override
	public void getCorrespondences(ImportMapping im){
		Map<String, ImportCorrespondence> pairs = new LinkedHashMap<String, ImportCorrespondence>();
		try {
			for (String line : Files.readAllLines(Paths.get(im.accessLocation))) {
				String[] cols = line.split("\t");
				if (line.startsWith("!") || cols.length < 5) continue;
				ImportCorrespondence c = pairs.get(cols[1] + "\t" + cols[4]);
				if (c != null) c.support++;
				else pairs.put(cols[1] + "\t" + cols[4], new ImportCorrespondence(cols[1], cols[4]));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (ImportCorrespondence c : pairs.values())
			im.addCorrespondence(c);
	}
}
