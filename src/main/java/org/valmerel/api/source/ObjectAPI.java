package org.valmerel.api.source;

import java.util.List;

import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.IDObjectSet;
import org.valmerel.model.attribute.AttributeSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;

/**
 * <b>ObjectAPI</b> defines the interface signatures for accessing the object dimension of a logical data source.
 * Implementing classes must consider that a data source can be located on different types of storage systems (RDBMS, MEDRAW, etc.). 
 * All implementing data source classes are based on the same system internal representation which is called Valmerel Source Model (GSM).
 * 
 * The object dimension is a part of a data source dimension. 
 * A data source consists of an attribute, object and association dimension.
 * 
 */

public interface ObjectAPI {

	/**
	 * Returns the object set for the given source version.
	 * All attribute values - if present – are also loaded into the returned object set.
	 * 
	 * @param srcVersion - A data source version
	 * @return An object set of the given data source including all available attributes
	 * @throws RepositoryException
	 * @throws WrongSourceException
	 */
	public ObjSet getObjectSet (SourceVersion srcVersion) throws RepositoryException, WrongSourceException;
	
	
	/**
	 * Returns the object set for the given source version and given attribute set.
	 * All attribute values - if found in the data source – are also loaded into the returned object set.
	 * 
	 * @param srcVersion - A data source version
	 * @param attributeSet - An attribute set
	 * @return An object set of the given data source including all given attributes
	 * @throws RepositoryException
	 * @throws WrongSourceException
	 */
	public ObjSet getObjectSet (SourceVersion srcVersion, AttributeSet attributeSet ) throws RepositoryException, WrongSourceException;


	/**
	 * Returns the object set for the given source version and list of Valmerel internal object ids.
	 * All available attribute values are also loaded into the returned object set.
	 * 
	 *  @param srcVersion - A data source version
	 *  @param objSet - A list of internal Valmerel object ids
	 *  @return An object set of the given object set including all available attributes
	 *  @throws RepositoryException
	 *  @throws WrongSourceException
	 */
	public ObjSet getObjectSet (SourceVersion srcVersion, IDObjectSet objSet ) throws RepositoryException, WrongSourceException;
	

	/**
	 * Returns the object set for the given source version and list of Valmerel internal object ids.
	 * Given attribute values are also loaded into the returned object set.
	 * 
	 *  @param srcVersion - A data source version
	 *  @param objSet - A list of internal Valmerel object ids
	 *  @param attributeSet - An attribute set
	 *  @return An object set of the given object set including some or all available attributes
	 *  @throws RepositoryException
	 *  @throws WrongSourceException
	 */
	public ObjSet getObjectSet (SourceVersion srcVersion, IDObjectSet objSet, AttributeSet attributeSet) throws RepositoryException, WrongSourceException;


	/**
	 * Returns the object set for the given source version and an accession number.
	 * All available attribute values are also loaded into the returned object set.
	 * 
	 * Note:
	 * Every implementing sub-class must take care about the specific accession number schema of a data source!
	 * Hence the real query generation takes place within the implementing sub-class.
	 * 
	 *  @param srcVersion - A data source version
	 *  @param accNumber - An accession number as search parameter. The syntax and schema has be known in order to compose and execute a valid query.
	 *  @param queryOp – One of the given operations of a query match: QueryMatchOperations
	 *  @return A set of objects including all available attributes fulfilling above parameter conditions
	 *  @throws RepositoryException
	 *  @throws WrongSourceException
	 */
	public ObjSet getObjectSet (SourceVersion srcVersion, String accNumber, QueryMatchOperations queryOp ) throws RepositoryException, WrongSourceException;
	

	/**
	 * Returns the object set for the given source version and an accession number.
	 * Given attribute values are also loaded into the returned object set.
	 * 
	 * Note:
	 * Every implementing sub-class must take care about the specific accession number schema of a data source!
	 * Hence the real query generation takes place within the implementing class.
	 * 
	 *  @param srcVersion - A data source version
	 *  @param accNumber - An accession number as search parameter. The syntax and schema has be known in order to compose and execute a valid query.
	 *  @param queryOp – One of the given operations of a query match: QueryMatchOperations
	 *  @param attributeSet - An attribute set
	 *  @return A set of objects including given attributes from the given attribute set (if available)
	 *  @throws RepositoryException
	 *  @throws WrongSourceException
	 */
	public ObjSet getObjectSet (SourceVersion srcVersion, String accNumber, QueryMatchOperations queryOp, AttributeSet attributeSet) throws RepositoryException, WrongSourceException;


	/**
	 * Returns the object set for the given source version and an accession number list.
	 * All available attribute values are also loaded into the returned object set.
	 * 
	 * Note:
	 * Every implementing sub-class must take care about the specific accession number schema of a data source!
	 * Hence the real query generation takes place within the implementing class.
	 * 
	 *  @param srcVersion - A data source version
	 *  @param accNumberList - A list of accession number as search parameter. The syntax and schema has be known in order to compose and execute a valid query.
	 *  @return A set of objects including all available attributes fulfilling above parameter conditions
	 *    
	 *  @throws RepositoryException
	 *  @throws WrongSourceException
	 */
	public ObjSet getObjectSet (SourceVersion srcVersion, List<String> accNumberList ) throws RepositoryException, WrongSourceException;


	/**
	 * Returns the object set for the given source version and an accession number list.
	 * Given attribute values are also loaded into the returned object set.
	 * 
	 * Note:
	 * Every implementing sub-class must take care about the specific accession number schema of a data source!
	 * Hence the real query generation takes place within the implementing class.
	 * 
	 *  @param srcVersion - A data source version
	 *  @param accNumberList - A list of accession number as search parameter. The syntax and schema has be known in order to compose and execute a valid query.
	 *  @param attributeSet - An attribute set
	 *  @return A set of objects including given attributes from the given attribute set (if available)
	 *    
	 *  @throws RepositoryException
	 *  @throws WrongSourceException
	 */
	public ObjSet getObjectSet (SourceVersion srcVersion, List<String> accNumberList, AttributeSet attributeSet ) throws RepositoryException, WrongSourceException;


	/**
	 * Returns a object set for the given object set query.
	 * Each object contains available attribute values
	 * 
	 * Note:
	 * Every implementing sub-class must take care about the specific query syntax and semantic of a data source!
	 * Hence the real query generation takes place within the implementing class.
	 * 
	 *  @param srcVersion - A data source version
	 *  @param queryStmt - A query statement defined by the user
	 *  @return A set of objects including all available attributes matching to the query statement
	 *    
	 *  @throws RepositoryException
	 *  @throws WrongSourceException
	 */
	public ObjSet getObjectSet (SourceVersion srcVersion, String queryStmt) throws RepositoryException, WrongSourceException;


	/**
	 * Returns a object set for the given object set query.
	 * Only given attribute values are loaded into the returned object set.
	 * 
	 * Note:
	 * Every implementing sub-class must take care about the specific query syntax and semantic of a data source!
	 * Hence the real query generation takes place within the implementing class.
	 * 
	 * @param srcVersion - A data source version
	 * @param queryStmt – A query statement defined by the user
	 * @param attributeSet - An attribute set
	 *  @return A set of objects including given attributes from the given attribute set (if available)
	 *  @throws RepositoryException
	 *  @throws WrongSourceException
	 */
	public ObjSet getObjectSet (SourceVersion srcVersion, String queryStmt, AttributeSet attributeSet) throws RepositoryException, WrongSourceException;
	

	/**
	 * Returns the root objects for the given source version.
	 * Root objects are objects which have at least one association to a 
	 * different source and have no associations for the source defined
	 * by their source version.
	 * Hence root object are objects without predecessors. 
	 * 
	 * For example; EC2UNIPROT (Uniprot) and EC2GENE (NCBI) have a the same parent data source (EC) but the UNIPROT EC identifier as well as the GENE EC 
	 * identifier do have no UD, MGI ECs as predecessor.
	 * In this example the returned object set contains all root objects of UNIPROT and GENE:
	 * 
	 * Note:
	 * The real query generation takes place within the implementing sub-class.
	 * 
	 * @param srcVersion - A data source version
	 * @return A set of objects which are root object of a source
	 *  
	 * @throws RepositoryException
	 * @throws WrongSourceException
	 */
	public ObjSet getRootObjectSet(SourceVersion srcVersion) throws RepositoryException, WrongSourceException;


	/**
	 * Returns the root objects for the given source version and given attribute set.
	 * Hence root object are objects without predecessors.
	 * 
	 * @param srcVersion - A data source version
	 * @param attributeSet - An attribute set
	 * @return An object set which are root object of a data source given and provides attributes of the given attribute set
	 *  
	 * @throws RepositoryException
	 * @throws WrongSourceException
	 */
	public ObjSet getRootObjectSet(SourceVersion srcVersion, AttributeSet attributeSet) throws RepositoryException, WrongSourceException;


	/**
	 * Returns the leaf objects for the given source version;
	 * Leaf object are objects which have at least one association to a different parent
	 * source and have no association, based on their source version, to another child source.
	 * Hence leaf object are objects without successors.
	 * 
	 * @param srcVersion - A data source version
	 * @return A set of objects which are leaf object of a source
	 *
	 * @throws RepositoryException
	 * @throws WrongSourceException
	 * 
	 */
	public ObjSet getLeafObjectSet(SourceVersion srcVersion) throws RepositoryException, WrongSourceException;


	/**
	 * Returns the leaf objects for the given source version and given attribute set.
	 * Hence leaf object are objects without successors.
	 * 
	 * @param srcVersion - A data source version
	 * @param attributeSet - An attribute set
	 * @return An object set which are leaf object of a source
	 * @throws RepositoryException
	 * @throws WrongSourceException
	 * 
	 */
	public ObjSet getLeafObjectSet(SourceVersion srcVersion, AttributeSet attributeSet) throws RepositoryException, WrongSourceException;


	/**
	 * Returns the objects for the given source version and an keyword.
	 * The keyword can be either a part of an object accession number or a part of an object attribute value.
	 * All available attribute values are loaded into the returned object set.
	 * 
	 * Note:
	 * The real query generation takes place within the implementing sub-class.
	 * 
	 * @param srcVersion - A data source version
	 * @param keyword - A keyword as search parameter.
	 * @return A set of object that may contains the given keyword
	 *  
	 * @throws RepositoryException
	 * @throws WrongSourceException
	 * 
	 */
	public ObjSet getObjectSetWithKeyword(SourceVersion srcVersion, String keyword) throws RepositoryException, WrongSourceException;
	
}
