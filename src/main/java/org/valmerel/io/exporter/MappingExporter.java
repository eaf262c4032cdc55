package org.valmerel.io.exporter;

import java.io.PrintWriter;

import org.valmerel.exceptions.ExportException;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.ObjCorrespondenceSet;

/**
 * This class defines all methods necessary for some mapping exporter.
 * 
 * 
 */
public interface MappingExporter {
	
	/**
	 * This method is responsible to export a {@link MappingVersion} (with its {@link MappingAssociation}s)  as 
	 * an {@link PrintWriter} object.
	 * 
	 * @param pw {@link PrintWriter}
	 * @param mv {@link MappingVersion}
	 * @throws ExportException Throws {@link ExportException} if anything went wrong.
	 */
	public abstract void exportMappingVersion(PrintWriter pw, MappingVersion mv) throws ExportException;
	
	/**
	 * This method is responsible to export a {@link MappingVersion} (with its {@link MappingAssociation}s)  as 
	 * an {@link PrintWriter} object.
	 * 
	 * @param pw {@link PrintWriter}
	 * @param mv {@link MappingVersion}
	 * @param newMas {@link ObjCorrespondenceSet} containing the new mapping assocations, not yet attached to 
	 * any mapping association.
	 * @throws ExportException Throws {@link ExportException} if anything went wrong.
	 */
	public abstract void exportMappingVersion(PrintWriter pw, MappingVersion mv, ObjCorrespondenceSet newMas) throws ExportException;
}
