/*
 * Names the kinds of data source system, each with a lowercase name.
 */
package org.valmerel.api.util;

public enum DataSourceSystemTypes
{
	RDBMS("rdbms");
	
	private String name;
	
	DataSourceSystemTypes(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
