package org.valmerel.util.sysinit;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.valmerel.api.util.DataSourceSystems;
import org.valmerel.util.SystemPropertyPool;

/**
 * A factory class to instantiate associated {@link DataStoreInitializer}.
 */
public class DataStoreInitializerFactory {
	/**
	 * Property key identifying the selected data source system 
	 */
	private static final String SOURCE_TYPE = "Source-Type";
	
	/**
	 * Default constructor to make it private (only static methods) 
	 */
	private DataStoreInitializerFactory(){}
	
	/**
	 * Get a DataStore Initializer based on a given System Property Pool <BR>
	 * The factory try to initialize the instance with data found in the property pool
	 * @param props custom properties
	 * @return an initialized data source implementation
	 */
	public static DataStoreInitializer getInitializer(Properties props){
		// Stays null unless the chosen system is of type RDBMS.
		DataStoreInitializer initializer = null;
		DataSourceSystems sourceSystem = null;
		
		/*
		 * Get selected source system from the properties.<BR>
		 * If no source is defined, take the MySQL repository
		 */
		if (props.containsKey(SOURCE_TYPE))
			sourceSystem = DataSourceSystems.resolveDataSourceSystem(props.getProperty(SOURCE_TYPE));
		else {
			// A missing Source-Type key falls back to MYSQL. A present key is resolved by its
			// name.
			sourceSystem = DataSourceSystems.MYSQL;
			// Logged under the finalizer factory's class, so the message appears in that category.
			Logger.getLogger(DataStoreFinalizerFactory.class)
				.info("Could not find a specific source type, try to use standard MYSQL repository.");
		}
		// Building the pool stores the chosen system globally. The switch below and
		// DataStoreFinalizerFactory read it back, so this must come first.
		new SystemPropertyPool.Builder()
			.dataSourceSystem(sourceSystem)
			.build();

		/*
		 * Initialize the source of data based on the global property pool
		 */
		switch (SystemPropertyPool.getInstance().getDataSourceSystem().getType()) {
			// The switch is on the system's type, not the system itself, so every RDBMS-type
			// system gets the same initializer.
			case RDBMS:
				initializer = getInitRDBMS(props);
				break;
			default:
		}
		return initializer;
	}
	
	/**
	 * Get the initializer for the RDBMS underlying storage.<BR>
	 * @param props custom properties
	 * @return instance of a {@link DataStoreInitializerRDBMS}
	 */
	private static DataStoreInitializerRDBMS getInitRDBMS(Properties props){
		return new DataStoreInitializerRDBMS(props);
	}
}
