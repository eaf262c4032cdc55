package org.valmerel.util.sysinit;

import org.valmerel.exceptions.ValmerelException;

/**
 * This interface is used by all data initializers.
 */
public interface DataStoreInitializer {
	/**
	 * Initialize the instance of a underlying data source system.
	 * @throws ValmerelException class could not been instantiated
	 */
	public void initialize() throws ValmerelException;
}
