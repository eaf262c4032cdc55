package org.valmerel.io.exporter;

import java.io.PrintWriter;

import org.valmerel.exceptions.ExportException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * This class defines all methods necessary for a source exporter.
 * 
 * 
 */
public interface SourceVersionExporter {
	
	/**
	 * This method is responsible to export a {@link SourceVersion} (with its {@link ObjAssociation}s) as 
	 * {@link PrintWriter}. 
	 * 
	 * @param pw {@link PrintWriter}
	 * @param sv {@link SourceVersion}
	 * @throws ExportException Throws {@link ExportException} if anything went wrong.
	 */
	public abstract void exportSource(PrintWriter pw, SourceVersion sv) throws ExportException;
	
	/**
	 * This method is  responsible to export a {@link SourceVersionStructure}.
	 * 
	 * @param pw {@link PrintWriter}
	 * @param svs {@link SourceVersionStructure}
	 * @throws ExportException Throws {@link ExportException} if anything went wrong.
	 * @throws WrongSourceException Throws {@link WrongSourceException} if the source is not appropriate.
	 */
	public abstract void exportSource(PrintWriter pw, SourceVersionStructure svs) throws ExportException, WrongSourceException;
}
