package org.valmerel.api.source;

import java.util.List;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.io.importer.models.ImportObj;
import org.valmerel.io.importer.models.ImportSourceStructure;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * The <code>SourceVersionImportAPI</code> defines the methods that are required to import a source version.
 * These methods are used to fill the tmp tables used for importing a new source version, for making differences to the current
 * version stored in the database.
 */
public interface SourceVersionImportAPI {

  /**
   * Writes data into the tmp tables using the given DML statement patterns. The tmp tables are
   * analysed by computeVersionDiffsForImport and emptied by cleanTmpTables. Failure is signalled
   * by RepositoryException, and the FEVER implementation always raises it.
   */
  public void insertIntoTmpTables(String[] dmlQueryPattern) throws RepositoryException;
  
  /**
   * Writes the string arrays in data into the tmp tables through queryPattern. Like the array
   * variant, this only fills the tmp tables; differences to the stored version are computed later
   * by computeVersionDiffsForImport. Failure is signalled by RepositoryException.
   */
  public void insertIntoTmpTables(List<String[]> data, String queryPattern) throws RepositoryException;
  
  /**
   * Empties all tmp tables that are used for storing the new version.
   * 
   * @throws RepositoryException raised if the deletion of the data in the tmp tables failed.
   */
  public void cleanTmpTables() throws RepositoryException;
 
  /**
   * Analyzes the contents of the temp table and determines new tables, new attributes, new objects, new object versions as well as new
   * mappings and attribute values.
   * 
   * @param lastVersionID the identifier of the current (and still latest) source version.
   * @param leftBound the timestamp of the new source version.
   * @throws RepositoryException raised if the analysis could not finished.
   */
  public void computeVersionDiffsForImport(int lastVersionID, SimplifiedGregorianCalendar leftBound) throws RepositoryException;

  /**
   * Integrates all objects and attribute values in the final data structure.
   * 
   * @param sourceID the identifier of the logical source.
   * @param startTimestamp the start timestamp of the integrated time interval.
   * @param endTimestamp the end timestamp of the integrated time interval.
   * @throws RepositoryException raised if the integration could not finished.
   */
  public void integrateVersionDiffs(int sourceID, SimplifiedGregorianCalendar startTimestamp, SimplifiedGregorianCalendar endTimestamp) throws RepositoryException;
  
  /**
   * Import all objects and attribute values of the initial source version to the database using the <code>sourceVersionID</code>
   * and <code>timestamp</code>.
   * 
   * @param sourceVersionID the identifier of the 'first' source version.
   * @param timestamp the timestamp of the 'first' source version.
   * @throws RepositoryException raised if the import failed.
   */
  public void importFirstVersion(int sourceVersionID, SimplifiedGregorianCalendar timestamp) throws RepositoryException;
  
  /**
   * Integrates a set of objects of a source version to a temporary tables in the database.
   * 
   * @param objList a list with instances of type {@link ImportObj}.
   * @throws RepositoryException raised if the integration failed.
   */
  public boolean insertTemporaryObjectSet(List<ImportObj> objList) throws RepositoryException;
  
  /**
   * Integrates a set of parent-child relationships to a temporary table in the database.
   * 
   * @param structure the <code>SourceStructure</code> object.
   * @throws RepositoryException raised if the integration failed.
   */
  public boolean insertTemporarySourceStructure(ImportSourceStructure structure) throws RepositoryException; 
  
  /**
   * Integrates the new attributes of a parser run to the tmp table.
   *
   * @return the number of new attributes found in the source version. 
   * @throws RepositoryException raised if the integration failed.
   */
  public int integrateNewAttributes() throws RepositoryException;
  
  /**
   * Integrates the new relationship types of a parser run to the tmp table.
   * 
   * @return the number of new relationship types found in the source version.
   * @throws RepositoryException raised if the integration failed.
   */
  public int integrateNewRelationshipTypes() throws RepositoryException;

}
