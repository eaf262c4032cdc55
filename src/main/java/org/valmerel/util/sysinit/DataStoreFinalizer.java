package org.valmerel.util.sysinit;

import org.valmerel.exceptions.RepositoryException;

/**
 * Stop all running threads of a data source system 
 */
public interface DataStoreFinalizer {
	/**
	 * Stop all threads
	 * @throws RepositoryException
	 */
	public void stop() throws RepositoryException;
}
