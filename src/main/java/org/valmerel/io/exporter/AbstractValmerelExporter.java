package org.valmerel.io.exporter;

/**
 * This class contains some utilities for all other exporters.
 * 
 * 
 */
public abstract class AbstractValmerelExporter {

	/** String NEW_LINE */
	protected final static String NL = "\n";
	
	/** String indicating a tabulator */
	protected final static String TAB = "\t";
}
