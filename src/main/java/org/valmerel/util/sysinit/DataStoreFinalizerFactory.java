package org.valmerel.util.sysinit;

import org.valmerel.util.SystemPropertyPool;

/**
 * This class is responsible for getting an instance of a {@link DataStoreFinalizer}
 */
public class DataStoreFinalizerFactory {
	/**
	 * Default constructor to make it private (static method) 
	 */
	private DataStoreFinalizerFactory(){}

	/**
	 * Get a DataStoreFinalizer based on a given System Property Pool <BR>
	 * @return an initialized data source implementation
	 */
	public static DataStoreFinalizer getFinalizer(){
		// Stays null for any system other than MYSQL or FEVER, so callers must check for null.
		DataStoreFinalizer finalizer = null;

		/*
		 * Initialize the source of data based on the global property pool
		 */
		switch (SystemPropertyPool.getInstance().getDataSourceSystem()) {
			case MYSQL:
				finalizer = getRDBMSFinalizer();
				break;
			// FEVER uses the same RDBMS finalizer as MYSQL.
			case FEVER:
				finalizer = getRDBMSFinalizer();
				break;
			default:
		}
		return finalizer;
	}

	public static DataStoreFinalizerRDBMS getRDBMSFinalizer() {
		return new DataStoreFinalizerRDBMS();
	}
}
