package org.valmerel.api;

/**
 * <p>Title: RepositoryAPI_MySQL</p>
 *
 * <p>Description: This class implements the general (schema) methods to access a repository
 * based on a MySQL database system.</p>
 * 
 */
public final class RepositoryAPI_MySQL extends RepositoryAPI_RDBMS {
	
		
    /**
     * Name of file for creating the {@code schema}.
     */
    private static final String CREATE_SCHEMA_FILENAMELOC = "/org/omma/api/config/create.sql";
    
    
    /**
     * Name of file for dropping the {@code schema}.
     */
    private static final String DROP_SCHEMA_FILENAMELOC = "/org/omma/api/config/drop.sql";
    

    /**
     * Returns the name of the file for createing the {@code schema}.
     * 
     * @return String
     */
	@Override
	protected String getCreationSchemaScriptFileName()
	{
		// Each hook returns a fixed constant on every call. The create and drop scripts sit in the
		// same directory, so moving the scripts means updating both constants together.
		return CREATE_SCHEMA_FILENAMELOC;
	}
	
	
    /**
     * Returns the name of the file for dropping the {@code schema}.
     * 
     * @return String
     */
	@Override
	protected String getDropSchemaScriptFileName()
	{
		return DROP_SCHEMA_FILENAMELOC;
	}
	
}
