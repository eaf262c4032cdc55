package org.valmerel.util.sysinit;

import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.api.util.ObjectIDGenerator;
import org.valmerel.exceptions.RepositoryException;

/**
 * Finalizes an underlying relational database management system (RDBMS): the connection pool of the
 * {@link DatabaseHandler} is released and the handler and the object id generator are discarded, so
 * that a later initialization starts from scratch.
 */
public class DataStoreFinalizerRDBMS implements DataStoreFinalizer {

	/**
	 * @see org.valmerel.util.sysinit.DataStoreFinalizer#stop()
	 */
	public void stop() throws RepositoryException {
		// Connections are closed through the current handler before DatabaseHandler.stop()
		// discards it.
		DatabaseHandler.getInstance().closeDatabaseConnection();
		DatabaseHandler.stop();
		ObjectIDGenerator.stop();
	}
}
