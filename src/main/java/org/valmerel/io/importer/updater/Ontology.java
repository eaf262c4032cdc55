package org.valmerel.io.importer.updater;

/**
 * One newly published ontology version found on a web page; {@link FilesWriting} writes it as a
 * source import description record.
 */
public class Ontology {

	/** Object type, e.g. "Process" */
	public String objecttype;
	
	/** Name of the physical source, e.g. "GO" */
	public String source;
	
	/** "true" if the source is an ontology */
	public String isontology;
	
	/** Location (URL) of the data */
	public String location;
	
	/** Version name */
	public String version;
	
	/** Year of the version timestamp */
	public String year;
	
	/** Month of the version timestamp, 1-12 */
	public String month;
	
	/** Day of the version timestamp */
	public String day;
	
	/** Fully qualified name of the importer class */
	public String importer;
}
