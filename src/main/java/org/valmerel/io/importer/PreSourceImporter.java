package org.valmerel.io.importer;

import org.valmerel.api.source.SourceVersionImportAPI;
import org.valmerel.exceptions.ImportException;

/**
 * The source-specific step of a source import. An implementation loads the data of a source
 * (e.g. downloads it), fills the tmp tables through the {@link SourceVersionImportAPI} and removes
 * the loaded data again. The {@link ExternalSourceImporter} runs these steps in this order and then
 * integrates the tmp tables into the repository.
 */
public abstract class PreSourceImporter {
	
	/** The import that runs this importer; it holds the import description */
	private ExternalSourceImporter mainImporter;
	
	/** The API to fill the tmp tables */
	private SourceVersionImportAPI importAPI;
	
	/**
	 * Sets the import that runs this importer and the API to fill the tmp tables.
	 * 
	 * @param mainImporter The {@link ExternalSourceImporter} holding the import description.
	 * @param importAPI The {@link SourceVersionImportAPI} to fill the tmp tables.
	 */
	public void initialize(ExternalSourceImporter mainImporter, SourceVersionImportAPI importAPI){
		// ExternalSourceImporter calls this before loadSourceData. Until then both getters return
		// null.
		this.mainImporter = mainImporter;
		this.importAPI = importAPI;
	}
	
	/**
	 * Returns the import that runs this importer (location, object type and the other keys of the
	 * import description).
	 * 
	 * @return Returns the {@link ExternalSourceImporter}.
	 */
	public ExternalSourceImporter getMainImporter(){
		return this.mainImporter;
	}
	
	/**
	 * Returns the API to fill the tmp tables.
	 * 
	 * @return Returns the {@link SourceVersionImportAPI}.
	 */
	public SourceVersionImportAPI getImportAPI(){
		// ExternalSourceImporter empties the tmp tables after the integration, so whatever this
		// API writes lasts only for the current import.
		return this.importAPI;
	}
	
	/**
	 * Loads the data of the source, e.g. downloads it from the location.
	 * 
	 * @throws ImportException Throws {@link ImportException} if the data cannot be loaded.
	 */
	public abstract void loadSourceData() throws ImportException;
	
	/**
	 * Fills the tmp tables (tmp_objects, tmp_structure, tmp_obj_attribute) with the loaded data.
	 * 
	 * @throws ImportException Throws {@link ImportException} if the tmp tables cannot be filled.
	 */
	public abstract void importIntoTmpTables() throws ImportException;
	
	/**
	 * Removes the loaded data of the source.
	 * 
	 * @throws ImportException Throws {@link ImportException} if the data cannot be removed.
	 */
	public abstract void removeDownloadedSourceData() throws ImportException;
}
