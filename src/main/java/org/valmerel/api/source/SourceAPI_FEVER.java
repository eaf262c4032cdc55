package org.valmerel.api.source;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceSet;

/**
 * The <code>SourceAPI_FEVER</code> implements the methods of a general source API using the FEVER database as data model.
 * The methods that are related to write access raise a <code>RepositoryException</code>, because the FEVER
 * database is only used in a read-only mode.
 *
 * @see org.valmerel.api.source.SourceAPI_RDBMS
 */
public final class SourceAPI_FEVER extends SourceAPI_RDBMS {

  /**
   * String constant that is used as <code>objectType</code> for all sources that can be loaded from a FEVER db.
   */
  private final static String OBJECT_TYPE = "N/A";

  /**
   * The constant is compared with objType as two literals, so "N/A" matches every dataset and any
   * other value matches none.
   */
  public SourceSet getSourceSet(String objType) throws RepositoryException {
    return super.loadSourceSet("where '"+OBJECT_TYPE+"'='"+String.valueOf(objType).replace("'", "''")+"'");
  }

  public SourceSet getSourceSet(String objType, String physicalSource) throws RepositoryException {
    // Same literal comparison, plus equality on the dataset name.
    return super.loadSourceSet("where '"+OBJECT_TYPE+"'='"+String.valueOf(objType).replace("'", "''")+"' AND name='"+String.valueOf(physicalSource).replace("'", "''")+"'");
  }

  @Override
  public int insertSource(String objectType, String physicalSource, String sourceURL, boolean isOntology) throws RepositoryException {
    // Write access always throws, since FEVER is read only.
    throw new RepositoryException("No implementation available");
  }

  @Override
  public int updateSource(Source s) throws RepositoryException {
    throw new RepositoryException("No implementation available");
  }

  @Override
  public int deleteSource(Source s) throws RepositoryException {
    throw new RepositoryException("No implementation available");
  }

  @Override
  protected String getLoadSourceStatement() {
    // Object type, the second 'N/A' and 0 are constants filling the five columns that
    // loadSourceSet reads.
    return "select id,'"+OBJECT_TYPE+"',name,'N/A',0 from dataset ";
  }


}
