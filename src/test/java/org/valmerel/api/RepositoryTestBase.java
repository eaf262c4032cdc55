package org.valmerel.api;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.valmerel.ValmerelImpl;
import org.valmerel.api.source.SourceVersionImportAPI;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.io.importer.models.ImportObj;
import org.valmerel.io.importer.models.ImportSourceStructure;
import org.valmerel.model.DefaultVersionEndDate;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.graph.GraphTypes;

/**
 * Set-up for the repository tests: the repository of valmerel-conf.ini with an empty schema, and
 * source versions imported through the tmp tables of the {@link SourceVersionImportAPI}.
 */
public abstract class RepositoryTestBase {

	/** Initializes the repository from valmerel-conf.ini and creates an empty schema. */
	@BeforeAll
	protected static void emptyRepository() throws Exception {
		new ValmerelImpl().initialize("valmerel-conf.ini");
		RepositoryAPI repository = APIFactory.getInstance().getRepositoryAPI();
		// Drop before create, so every test class starts from an empty schema whatever an earlier
		// class left. @BeforeAll runs once per class, so the tests within one class share their
		// data.
		repository.dropSchema();
		repository.createSchema();
	}

	/** Returns a date, month 1-12. */
	protected static SimplifiedGregorianCalendar date(int year, int month, int day) {
		// SimplifiedGregorianCalendar counts months from 0, as the test data uses 0 for January;
		// date(y, 2, d) passes 1.
		return new SimplifiedGregorianCalendar(year, month - 1, day);
	}

	/**
	 * Imports a version of the source as an importer does: objects given as "accession=name value"
	 * (space separated), relationships as "child&gt;parent" of type is_a.
	 */
	protected static SourceVersion importVersion(Source s, String version, SimplifiedGregorianCalendar date, String objects, String relationships) throws Exception {
		APIFactory f = APIFactory.getInstance();
		// Read before the new version is inserted, so an empty set means this is the first version
		// of the source.
		SourceVersionSet previous = f.getSourceVersionAPI().getSourceVersionSet(s);
		int versionID = f.getSourceVersionAPI().insertSourceVersion(s, version, date, GraphTypes.TREE);
		List<ImportObj> objs = new ArrayList<ImportObj>();
		// Every token needs an '=' with text after it, or the [1] index throws. A value that
		// itself holds '=' is cut at that sign.
		for (String o : objects.split(" ")) {
			ImportObj obj = new ImportObj(o.split("=")[0]);
			obj.addAttribute("name", "N/A", o.split("=")[1]);
			objs.add(obj);
		}
		ImportSourceStructure structure = new ImportSourceStructure();
		for (String r : relationships.split(" "))
			structure.addRelationship(r.split(">")[1], r.split(">")[0], "is_a");
		SourceVersionImportAPI importAPI = f.getSourceVersionImportAPI();
		// The tmp tables are filled first. New attribute and relationship type names are then
		// registered, and only after that are versions integrated.
		importAPI.insertTemporaryObjectSet(objs);
		importAPI.insertTemporarySourceStructure(structure);
		importAPI.integrateNewAttributes();
		importAPI.integrateNewRelationshipTypes();
		// The first version is imported as is. A later one is diffed against the latest existing
		// version and integrated with the default end date.
		if (previous.size() == 0)
			importAPI.importFirstVersion(versionID, date);
		else {
			importAPI.computeVersionDiffsForImport(previous.getLatestSourceVersion().getID(), date);
			importAPI.integrateVersionDiffs(s.getID(), date, DefaultVersionEndDate.getInstance().getDate());
		}
		// Emptying the tmp tables keeps these rows out of the next import.
		importAPI.cleanTmpTables();
		return f.getSourceVersionAPI().getSourceVersionSet(s, version).getSourceVersion(versionID);
	}

	/** Returns the rows of a query, each with its columns joined by a space. */
	protected static List<String> rows(String query) throws Exception {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		ResultSet rs = dbh.executeSelect(query);
		List<String> rows = new ArrayList<String>();
		while (rs.next()) {
			// The first column must not be null, because the StringBuilder constructor throws on a
			// null string. Later null columns are appended as the text null.
			StringBuilder row = new StringBuilder(rs.getString(1));
			for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++)
				row.append(' ').append(rs.getString(i));
			rows.add(row.toString());
		}
		dbh.closeStatement(rs);
		return rows;
	}

	/** Returns the objects sorted by accession as "accession=value,value" separated by spaces. */
	protected static String objects(ObjSet set) {
		// Sorting by accession and by value text makes the result independent of set order.
		return set.getCollection().stream().sorted(Comparator.comparing(Obj::getAccessionNumber))
				.map(o -> o.getAccessionNumber() + "=" + o.getAttributeValues().getCollection().stream().map(Object::toString).sorted().collect(Collectors.joining(",")))
				.collect(Collectors.joining(" "));
	}
}
