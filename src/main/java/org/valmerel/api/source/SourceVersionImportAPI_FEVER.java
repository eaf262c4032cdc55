package org.valmerel.api.source;

import java.util.List;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.io.importer.models.ImportObj;
import org.valmerel.io.importer.models.ImportSourceStructure;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * The class <code>SourceVersionImportAPI_FEVER</code> is an implementation of the <code>SourceVersionImportAPI</code> interface
 * for the FEVER data model.
 * <br>
 * Since the integration of new source versions is not supported by the FEVER database versions, all methods raise a
 * {@link RepositoryException} saying "No implementation available".
 * 
 * @see SourceVersionImportAPI
 * @see org.valmerel.api.source.SourceVersionImportAPI_RDBMS
 */
public final class SourceVersionImportAPI_FEVER implements SourceVersionImportAPI {

  /**
   * Holds no state. Every method below throws RepositoryException, so an import against a FEVER
   * database fails at its first call.
   */
  public SourceVersionImportAPI_FEVER() {}

  /**
   * Throws before touching any table, so nothing is written.
   */
  public void insertIntoTmpTables(String[] dmlQueryPattern) throws RepositoryException {
    throw new RepositoryException("No implementation available");
  }

  public void insertIntoTmpTables(List<String[]> objects, String statement) throws RepositoryException {
    throw new RepositoryException("No implementation available");
  }

  /**
   * Raises a {@link RepositoryException}.
   */
  public boolean insertTemporaryObjectSet(List<ImportObj> objList) throws RepositoryException {
    throw new RepositoryException("No implementation available");
  }

  /**
   * Raises a {@link RepositoryException}.
   */
  public boolean insertTemporarySourceStructure(ImportSourceStructure structure) throws RepositoryException {
    throw new RepositoryException("No implementation available");
  }

  /**
   * Raises a {@link RepositoryException}.
   */
  public int integrateNewAttributes() throws RepositoryException {
    throw new RepositoryException("No implementation available");
  }

  /**
   * Raises a {@link RepositoryException}.
   */
  public int integrateNewRelationshipTypes() throws RepositoryException {
    throw new RepositoryException("No implementation available");
  }

  /**
   * Raises a {@link RepositoryException}.
   */
  public void importFirstVersion(int sourceVersionID, SimplifiedGregorianCalendar timestamp) throws RepositoryException {
    throw new RepositoryException("No implementation available");
  }

  /**
   * Raises a {@link RepositoryException}.
   */
  public void computeVersionDiffsForImport(int lastVersionID, SimplifiedGregorianCalendar leftBound) throws RepositoryException {
    throw new RepositoryException("No implementation available");
  }

  /**
   * Raises a {@link RepositoryException}.
   */
  public void integrateVersionDiffs(int sourceID, SimplifiedGregorianCalendar startTimestamp, SimplifiedGregorianCalendar endTimestamp) throws RepositoryException {
    throw new RepositoryException("No implementation available");
  }

  /**
   * Also throws, so a caller that runs it as cleanup after a failed import gets another
   * RepositoryException.
   */
  public void cleanTmpTables() throws RepositoryException {
    throw new RepositoryException("No implementation available");

  }

}
