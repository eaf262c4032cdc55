package org.valmerel.diff.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.valmerel.api.APIFactory;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.io.PropertyIniReader;
import org.valmerel.model.source.Source;

/**
 * The basic diff between two versions of a source, read through {@link DataBaseHandler}.
 */
public class GOBasicMatchTest extends RepositoryTestBase {

	/** Connects the diff tools' handler to the test database; later connection requests keep it. */
	public static void connect() throws Exception {
		// Uses the same URL, User and Password as the repository the APIs use.
		Properties conf = new PropertyIniReader("valmerel-conf.ini").getSection("repository");
		DataBaseHandler.getInstance().createDatabaseConnection(conf.getProperty("URL"), conf.getProperty("User"), conf.getProperty("Password"));
	}

	@Test
	void computeBasicDiffWritesDiffFile(@TempDir Path dir) throws Exception {
		int id = APIFactory.getInstance().getSourceAPI().insertSource("Process", "GO", "N/A", true);
		Source go = APIFactory.getInstance().getSourceAPI().getSourceSet("Process", "GO").getSource(id);
		importVersion(go, "v1", date(2008, 1, 15), "A=alpha B=beta C=gamma", "B>A C>A");
		importVersion(go, "v2", date(2008, 12, 15), "A=alpha B=beta2 D=delta", "B>A D>B");
		// Connects after the import, so the diff reads the versions just written.
		connect();
		// the file holds an earlier, longer result, which the diff replaces
		Path file = Files.writeString(dir.resolve("diff.txt"), "an earlier result\n".repeat(50));
		// The dates select the versions by their import dates.
		GOBasicMatch.computeBasicDiff(id, "2008-01-15", "2008-12-15", file.toString());
		// Tabs become spaces and the lines are sorted, so the order of writing does not matter.
		// Fifty earlier lines would show up here if the file were not replaced whole.
		assertEquals(List.of("addAss D is_a B", "addAtt D name delta", "addObj D", "delAss C is_a A", "delAtt C name gamma", "delObj C",
				"mapAss B is_a A B is_a A", "mapAtt A name alpha A name alpha", "mapAtt B name beta B name beta2", "mapObj A A", "mapObj B B"),
				Files.readAllLines(file).stream().map(l -> l.replace('\t', ' ')).sorted().collect(Collectors.toList()));
	}
}
