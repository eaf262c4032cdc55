package org.valmerel.io.exporter;

import org.valmerel.io.FileTypes;

/**
 * The MappingExportFactory is responsible to select the appropriate exporter
 * based on the {@link org.valmerel.io.FileTypes}.
 * 
 * 
 */
public final class MappingExportFactory {

	/**
	 * Private constructor to prevent instantiation.
	 */
	private MappingExportFactory(){
	}
	
	/**
	 * This method returns the appropriate mapping exporter for the given file
	 * type
	 * 
	 * @param type {@link FileTypes}
	 * @return Returns the {@link MappingExporter}
	 */
	public static MappingExporter getExporter(final FileTypes type){
		// XML is the only FileTypes constant, so no current value reaches default. A constant
		// added later returns null until a case is added here, and a null type throws
		// NullPointerException at the switch.
		switch (type) {
		case XML:					return getXMLExporter();
		default:					return null;
		}
	}
	
	/**
	 * This method creates an XML exporter.
	 * 
	 * @return Returns an {@link XMLMappingExporter}
	 */
	private static XMLMappingExporter getXMLExporter(){
		return new XMLMappingExporter();
	}
}
