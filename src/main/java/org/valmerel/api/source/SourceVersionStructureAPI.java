package org.valmerel.api.source;

import org.valmerel.exceptions.GraphInitializationException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * In this interface methods are declared that are used to acquire instances of type {@link SourceVersionStructure}
 * from the database.
 * 
 * @see org.valmerel.api.source.SourceVersionStructureAPI_FEVER
 * @see org.valmerel.api.source.SourceVersionStructureAPI_RDBMS
 */
public interface SourceVersionStructureAPI {
	
	/** 
	 * Returns the structure of the given source version.
	 */
	public SourceVersionStructure getSourceStructure(SourceVersion sourceVersion) throws RepositoryException, WrongSourceException, GraphInitializationException;
	
	/** 
	 * Returns the structure of the given source version starting from the given root elements.
	 */
	public SourceVersionStructure getSourceStructure(SourceVersion sourceVersion, ObjSet rootElements) throws RepositoryException, GraphInitializationException, WrongSourceException;
	
	/** 
	 * Returns the structure of the given source version starting from the given root elements,
	 * limited to the given depth and traversed in the given direction.
	 */
	public SourceVersionStructure getSourceStructure(SourceVersion sourceVersion, ObjSet rootElements, int maxDepth, boolean rootToLeaf) throws RepositoryException, WrongSourceException, GraphInitializationException;

}
