package org.valmerel.api.source;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceSet;

/**
 * The <code>SourceAPI</code> provides methods for managing logical sources.
 * <br>
 * <br>
 * The implementation of an instance of type <code>SourceAPI</code> can be used with the methods
 * declared in this interface. These methods are split up into two categories:
 * <ul>
 *   <li> Method to load instances of type {@link Source} from a database.</li>
 *   <li> Method to store instances of type {@link Source} into a database.</li>
 * </ul>
 * 
 * @see org.valmerel.api.source.SourceAPI_RDBMS
 */
public interface SourceAPI {

  /**
   * Returns the set of all available logical sources stored in the database.
   * 
   * @return the set of all available logical sources stored in the database.
   * @throws RepositoryException if the retrieval fails.
   */
  public SourceSet getSourceSet() throws RepositoryException;

  /**
   * Returns for an object type the set of logical sources stored in the database.
   * 
   * @param objType the object type of the desired logical source.
   * @return the set of all available logical sources of the specified type.
   * @throws RepositoryException if the retrieval failed.
   */
  public SourceSet getSourceSet(String objType) throws RepositoryException;

  /**
   * Returns for an <code>objType</code> and a <code>physicalSource</code> the set of logical sources
   * stored in the database.
   * 
   * @param objType the object type of the logical source.
   * @param physicalSource the physical source name of the logical source.
   * @return the set of logical sources matching the object type and the physical source.
   * @throws RepositoryException if the retrieval fails.
   */
  public SourceSet getSourceSet(String objType, String physicalSource) throws RepositoryException;

  /**
   * Stores the information of a new logical source in the database and returns the identifier
   * of the stored logical source.
   * 
   * @param objectType the type of the stored object version.
   * @param physicalSource the name of the physical source for the object version.
   * @param sourceURL the URL of the physical source from where the data are imported by a specific parser.
   * @param isOntology whether the logical source is an ontology.
   * @return the identifier of the new inserted line or <code>-1</code> if the operation failed.
   * @throws RepositoryException if the operation has failed.
   */
  public int insertSource(String objectType, String physicalSource, String sourceURL, boolean isOntology) throws RepositoryException;

  /**
   * Updates the metadata of a logical source in the database and returns the identifier of 
   * the updated logical source.
   * 
   * @param s the updated instance of a logical source.
   * @return the identifier of the updated line or <code>-1</code> if the operation failed.
   * @throws RepositoryException if the operation has failed.
   */
  public int updateSource(Source s) throws RepositoryException;
  
  /**
   * Removes a logical source from the database and returns the identifier of the updated logical source.
   * 
   * @param s the instance of the logical source that should be removed.
   * @return the identifier of the updated line or <code>-1</code> if the operation failed.
   * @throws RepositoryException if the operation has failed.
   */
  public int deleteSource(Source s) throws RepositoryException;

}
