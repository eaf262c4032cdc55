/*
 * Tests setting up the repository in three ways: from valmerel-conf.ini with a full deinstall and
 * install cycle, from explicit driver, URL, user and password parameters, and after the data-store
 * finalizer has been stopped. Each test calls initialize itself, and the RepositoryAPI calls that
 * follow go through the APIFactory singleton set up by that call. The first test installs the
 * repository again at its end, so the repository is left with a schema.
 */
package org.valmerel.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.valmerel.ValmerelImpl;
import org.valmerel.api.util.ObjectIDGenerator;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.io.PropertyIniReader;
import org.valmerel.util.sysinit.DataStoreFinalizerFactory;
import org.valmerel.util.sysinit.DataStoreInitializerRDBMS;

/**
 * Initialization of the repository, its schema scripts, key and source id, and the finalizer.
 */
class RepositoryAPITest {

	@Test
	void initializesFromConfFileAndInstallsSchema() throws Exception {
		ValmerelImpl valmerel = new ValmerelImpl();
		valmerel.initialize("valmerel-conf.ini");
		// Deinstalling first means the install runs on a repository with no schema, not over an
		// existing one.
		valmerel.deinstallRepository();
		valmerel.installRepository();
		RepositoryAPI repository = APIFactory.getInstance().getRepositoryAPI();
		// A newly installed schema reports source ID 1.
		assertEquals(1, repository.getSourceID());
		int key = repository.getHighValue();
		// Each getHighValue call returns a new key one higher than the last: if key is 7, the next
		// call must return 8.
		assertEquals(key + 1, repository.getHighValue());
		// the generator's counter has bits of its own, apart from the source id in the low bits
		ObjectIDGenerator ids = ObjectIDGenerator.getInstance();
		// Two consecutive IDs differ by 2^32, which is 4294967296, so the counter steps just above
		// the low 32 bits and leaves the low part as it was.
		assertEquals(ids.generateNextID() + (1L << 32), ids.generateNextID());
		valmerel.deinstallRepository();
		// With the schema removed, reading the source ID fails with RepositoryException.
		assertThrows(RepositoryException.class, repository::getSourceID);
		valmerel.installRepository();
	}

	/** A URL with parameters holds '=' and must survive the ini file. */
	@Test
	void initializesFromParametersAndUrlWithParameters(@TempDir Path dir) throws Exception {
		Properties conf = new PropertyIniReader("valmerel-conf.ini").getSection("repository");
		String url = conf.getProperty(DataStoreInitializerRDBMS.DB_URL) + "useSSL=false&connectTimeout=5000";
		// The URL value holds further '=' signs after the key's own separator, so the read-back
		// only matches if the reader keeps everything after the first one.
		Path ini = Files.writeString(dir.resolve("conf.ini"), "#repository\nURL=" + url + "\n");
		assertEquals(url, new PropertyIniReader(ini.toString()).getSection("repository").getProperty("URL"));
		new ValmerelImpl().initialize(conf.getProperty(DataStoreInitializerRDBMS.DB_DRIVER), url,
				conf.getProperty(DataStoreInitializerRDBMS.DB_USER), conf.getProperty(DataStoreInitializerRDBMS.DB_PASSWORD));
		RepositoryAPI repository = APIFactory.getInstance().getRepositoryAPI();
		// The schema is dropped and created again over the parameter-based connection, so the test
		// does not depend on earlier state.
		repository.dropSchema();
		repository.createSchema();
		assertEquals(1, repository.getSourceID());
	}

	@Test
	void finalizerClosesTheConnection() throws Exception {
		new ValmerelImpl().initialize("valmerel-conf.ini");
		// Once the finalizer is stopped, the next repository call fails with RepositoryException.
		DataStoreFinalizerFactory.getFinalizer().stop();
		assertThrows(RepositoryException.class, () -> APIFactory.getInstance().getRepositoryAPI().getSourceID());
	}
}
