/*
 * Lists the supported data source systems, each pairing a lowercase name with its system type;
 * toString returns that name, and text is matched against it to pick a constant.
 */
package org.valmerel.api.util;

import java.util.NoSuchElementException;

public enum DataSourceSystems {

	MYSQL("mysql",DataSourceSystemTypes.RDBMS),
	FEVER("fever",DataSourceSystemTypes.RDBMS);
	
	private String name;
	private DataSourceSystemTypes type;
	
	DataSourceSystems(String name, DataSourceSystemTypes type) {
		this.name=name;
		this.type=type;
	}

	public String getName() {
		return this.name;
	}

	public DataSourceSystemTypes getType() {
		return this.type;
	}
	
	public String toString() {
		return this.name;
	}
	
	public static DataSourceSystems resolveDataSourceSystem(String _sourceSystem) throws NoSuchElementException {
		// Matching ignores case, so "MySQL" resolves to MYSQL; a null argument throws
		// NullPointerException here.
		for (DataSourceSystems s : DataSourceSystems.values()) 
			if (_sourceSystem.equalsIgnoreCase(s.getName())) return s; 
		throw (new NoSuchElementException("Could not extract the data source system from the ini file."));
	}
}
