package org.valmerel.io.exporter;

import org.valmerel.io.FileTypes;

/**
 * The SourceVersionExportFactory is responsible to select the appropriate exporter
 * based on the {@link FileTypes}.
 * 
 * 
 */
public class SourceVersionExportFactory {
	
	/**
	 * This method returns the appropriate object exporter for the given file
	 * type
	 * 
	 * @param type {@link FileTypes}
	 * @return Returns the {@link SourceVersionExporter}
	 */
	public static SourceVersionExporter getExporter(final FileTypes type){
		// This mirrors MappingExportFactory: new FileTypes constants return null until a case is
		// added, and a null type throws NullPointerException.
		switch (type) {
		case XML:					return getXMLExporter();
		default:					return null;
		}
	}
	
	/**
	 * This method creates an XML exporter.
	 * 
	 * @return Returns an {@link XMLSourceVersionExporter}
	 */
	private static XMLSourceVersionExporter getXMLExporter(){
		return new XMLSourceVersionExporter();
	}
}
