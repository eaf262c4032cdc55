package org.valmerel.api;

import org.valmerel.exceptions.ConfigurationException;
import org.valmerel.exceptions.RepositoryException;

/**
 * <p>Title: RepositoryAPI</p>
 *
 * <p>Description: This is a super interface for the generic methods to access a (Valmerel) 
 * repository. The methods do not change mapping version instances. For example, it is 
 * not allowed to add a new object to a mapping version. The allowed change operations 
 * are handled by the specialized API.</p>
 * 
 * <p>The APIs depend on the currently used data source system. The system can be specified 
 * using {@code SystemPropertyPool.setDataSourceSystem}. The extensions of RepositoryAPI
 * are implemented for a specific data source system (e.g., MySQL, FEVER).</p>
 * 
 * @see SystemPropertyPool
 * @see DataSourceSystems
 * 
 */
public interface RepositoryAPI {

	/**
	 * Creates a schema based on a set of database tables and views in the repository. 
	 * The name for the new repository is configured in {@code SystemPropertyPool.setSchemaName}.
	 */
	void createSchema() throws RepositoryException, ConfigurationException;
	
	
	/**
	 * Drops the new scheme including the metadata. 
	 */
	void dropSchema() throws RepositoryException, ConfigurationException;
	
	
	/**
	 * Returns the highest source definition ID that is use in the data source system
	 * 
	 * @return maximum of {@code source.id} in the data source system
	 */
	int getHighValue() throws RepositoryException;
	
	
	/**
	 * Returns the next available source definition ID, i.e., the highest {@code source.id}+1. 
	 * It is not possible that this method is invoked more than once for the same ID. 
	 * If a transaction roll back, then it is not allowed to reset the ID to the state 
	 * before the roll back (i.e., the value of this method is not used by transactions). 
	 */
	int getSourceID() throws RepositoryException;
    
	
}
