/*
 * Runs the repository APIs against the FEVER tables dataset, object, attribute and attribute_name,
 * which are filled with two datasets before the test and dropped after it. Setup switches the
 * repository section to Source-Type fever and initializes the data store before the tables are
 * created. The one test reads sources, versions, objects, attributes and structures back through
 * APIFactory, then checks that writes and the root object query throw RepositoryException.
 * Teardown drops the tables again and initializes from the configuration file, so later classes
 * are not left on the fever setup.
 */
package org.valmerel.api.source;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.valmerel.ValmerelImpl;
import org.valmerel.api.APIFactory;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.io.PropertyIniReader;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.sysinit.DataStoreInitializerFactory;

/**
 * With Source-Type=fever the APIs read the FEVER tables dataset, object, attribute and attribute_name.
 */
class FeverAPITest extends RepositoryTestBase {

	/**
	 * Names of the tables the fixture creates; dropFeverTables walks this array, so a table added
	 * to the fixture must be listed here too.
	 */
	private static final String[] FEVER_TABLES = { "dataset", "object", "attribute", "attribute_name" };

	@BeforeAll
	static void feverRepository() throws Exception {
		Properties conf = new PropertyIniReader("valmerel-conf.ini").getSection("repository");
		conf.setProperty("Source-Type", "fever");
		DataStoreInitializerFactory.getInitializer(conf).initialize();
		// Dropping first keeps the create statements from failing on tables left by an earlier
		// run.
		dropFeverTables();
		DatabaseHandler.getInstance().executeDml(new String[] {
			"create table dataset (id int, name varchar(255))",
			"create table object (obj_id int, obj_attributeidvalue varchar(255), obj_ldsid_fk int)",
			"create table attribute (attr_id int, attr_objectid_fk int, att_name_id int, attr_name varchar(255), attr_value varchar(255))",
			"create table attribute_name (att_name_id int, name varchar(255))",
			"insert into dataset values (7, 'ds'), (8, 'other')",
			"insert into object values (1, 'X1', 7), (2, 'X2', 7), (3, 'Y1', 8)",
			"insert into attribute values (10, 1, 5, 'label', 'x one'), (11, 2, 5, 'label', 'x two'), (12, 3, 5, 'label', 'y')",
			"insert into attribute_name values (5, 'label')" });
	}

	@AfterAll
	static void mysqlRepository() throws Exception {
		dropFeverTables();
		// Initializes again from the configuration file, without the fever override set in
		// feverRepository.
		new ValmerelImpl().initialize("valmerel-conf.ini");
	}

	private static void dropFeverTables() throws Exception {
		for (String table : FEVER_TABLES)
			DatabaseHandler.getInstance().executeDml("drop table if exists " + table);
	}

	@Test
	void readsFeverTablesAndRefusesWrites() throws Exception {
		APIFactory f = APIFactory.getInstance();
		// Dataset rows 7 and 8 give two sources.
		assertEquals(2, f.getSourceAPI().getSourceSet().size());
		// The dataset id 7 serves as both the source id and the version id.
		Source ds = f.getSourceAPI().getSourceSet("N/A", "ds").getSource(7);
		SourceVersion v = f.getSourceVersionAPI().getSourceVersionSet(ds, "N/A").getSourceVersion(7);
		// Object Y1 belongs to dataset 8, so only X1 and X2 come back, each with its attr_value.
		assertEquals("X1=x one X2=x two", objects(f.getObjectAPI().getObjectSet(v)));
		assertEquals("label", f.getAttributeAPI().getAttributeSet().getAttribute(5).getName());
		SourceVersionStructure structure = f.getSourceVersionStructureAPI().getSourceStructure(v);
		assertEquals("X1=x one X2=x two", objects(structure.getAllObjects()));
		// The FEVER tables hold no relationships, so the structure has none.
		assertEquals(0, structure.getAllRelationships().size());

		assertThrows(RepositoryException.class, () -> f.getSourceAPI().insertSource("N/A", "new", "N/A", false));
		assertThrows(RepositoryException.class, () -> f.getSourceVersionAPI().deleteSourceVersion(v));
		assertThrows(RepositoryException.class, () -> f.getSourceVersionImportAPI().cleanTmpTables());
		assertThrows(RepositoryException.class, () -> f.getObjectAPI().getRootObjectSet(v));
	}
}
