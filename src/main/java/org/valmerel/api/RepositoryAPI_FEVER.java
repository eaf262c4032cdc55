package org.valmerel.api;

/**
 * <p>Title: RepositoryAPI_FEVER</p>
 *
 * <p>Description: This class implements the general (schema) methods to access a repository
 * based on the FEVER storage system.</p>
 * 
 */
public final class RepositoryAPI_FEVER extends RepositoryAPI_RDBMS {
		
	
    /**
     * Returns the name of the file for createing the {@code schema}.
     * 
     * @return String
     */
	@Override
	protected String getCreationSchemaScriptFileName()
	{
		// Any call of these hooks ends in an unchecked RuntimeException rather than a
		// RepositoryException, so it passes through callers that catch only the declared checked
		// exceptions.
		throw new RuntimeException("No implementation available");
	}
	
	
    /**
     * Returns the name of the file for dropping the {@code schema}.
     * 
     * @return String
     */
	@Override
	protected String getDropSchemaScriptFileName()
	{
		throw new RuntimeException("No implementation available");
	}
	
}
