package org.valmerel.api.source;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.graph.GraphTypes;

/**
 * The interface <code>SourceVersionAPI</code> defines methods that supports the management
 * of logical source versions. The term management is related to the acquisition of such
 * instances, the insertion, update and the deletion of the information of a source version.
 */
public interface SourceVersionAPI {

  /**
   * Returns a set of source versions that fulfill the search conditions <code>searchQuery</code>.
   *
   * @param set the set of source versions to search in.
   * @param searchQuery Search query containing one or more search keywords.
   * @return the set of identified source versions.
   * @throws RepositoryException if the search failed.
   */
  public SourceVersionSet getSearchSourceVersionSet(SourceVersionSet set, String searchQuery) throws RepositoryException;

  /**
   * Returns the set of all logical source versions stored in the database.
   *
   * @return the set of available logical source versions.
   * @throws RepositoryException if the load operation failed.
   */
  public SourceVersionSet getSourceVersionSet() throws RepositoryException;

  /**
   * Returns the set of all source versions for a particular {@link org.valmerel.model.source.Source}.
   *
   * @param s the logical source
   * @return the set of available logical source versions for the specified logical source.
   * @throws RepositoryException if the load operation failed.
   */
  public SourceVersionSet getSourceVersionSet(Source s) throws RepositoryException;

  /**
   * Returns the set of all source versions for a particular {@link org.valmerel.model.source.Source} that
   * have a specific <code>version</code>.
   *
   * @param s the logical source.
   * @param version the specific version name of the source versions.
   * @return the set of available logical source versions for the specified logical source.
   * @throws RepositoryException if the load operation failed.
   */
  public SourceVersionSet getSourceVersionSet(Source s, String version) throws RepositoryException;
  
  /**
   * Returns the set of all source versions for a particular {@link org.valmerel.model.source.Source} within
   * the time range from <code>from</code> to <code>to</code>.
   *
   * @param s the logical source.
   * @param from the start of the time range.
   * @param to the end of the time range.
   * @return the set of available logical source versions for the specified logical source.
   * @throws RepositoryException if the load operation failed.
   */
  public SourceVersionSet getSourceVersionSet(Source s, SimplifiedGregorianCalendar from, SimplifiedGregorianCalendar to) throws RepositoryException;

  /**
   * Stores the information of a logical source version in the database and returns the identifier
   * of the stored source version.
   *
   * @param s the logical source for which the source version is inserted.
   * @param versionName the name of the new inserted source version.
   * @param date the timestamp of the source version.
   * @param type the type of the graph that is valid for the specified version.
   * @return the identifier of the new inserted source version or <code>-1</code>, if the instance was not inserted in the database.
   * @throws RepositoryException if the insert operation failed.
   */
  public int insertSourceVersion(Source s, String versionName, SimplifiedGregorianCalendar date, GraphTypes type) throws RepositoryException;

  /**
   * Stores the information of a logical source version in the database and returns the identifier
   * of the stored source version.
   * <br>
   * This method invokes another method for inserting a new {@link Source} instance.
   * @param objectType the type of the stored object version.
   * @param physicalSource the name of the physical source for the object version.
   * @param sourceURL the URL of the physical source from where the data are imported by a specific parser.
   * @param date the timestamp of the source version.
   * @param type the type of the graph that is valid for the specified version.
   * @return the identifier of the new inserted source version or {@code -1}, if the instance was not inserted in the database.
   */
  public int insertSourceVersion(final String objectType, final String physicalSource, String sourceURL, SimplifiedGregorianCalendar date, GraphTypes type) throws RepositoryException;

  /**
   * Updates the metadata of an existing source version in the database and returns the identifier
   * of the updated source version.
   *
   * @param sv the updated instance of a source version.
   * @return the identifier of the updated source version or <code>-1</code> if the update failed.
   * @throws RepositoryException if the update operation failed.
   */
  public int updateSourceVersion(SourceVersion sv) throws RepositoryException;


  /**
   * Removes a logical source version from the database and returns the identifier of the updated
   * source version.
   *
   * @param sv the instance of the source version that should be removed.
   * @return the identifier of source that has lost the source version or <code>-1</code>
   * if the deletion failed.
   * @throws RepositoryException if the delete operation has failed.
   */
  public int deleteSourceVersion(SourceVersion sv) throws RepositoryException;
 
}
