package org.valmerel.api.mapping;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.ObjCorrespondenceSet;

/**
 * Interface to retrieve information about any type of object correspondences for any type of mapping.
 *  
 */
public interface ObjCorrespondenceAPI {

	/**
	 * Method to retrieve all object correspondences of a defined mapping version. For each object correspondence, the complete information is 
	 * obtained, i.e. all fields are set.
	 * 
	 * @param version mapping version
	 * @return object correspondence set
	 * @throws RepositoryException 
	 * @throws WrongSourceException 
	 */
	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion version) throws RepositoryException, WrongSourceException;
	
	/**
	 * Similar to the method <tt>getObjectCorrespondenceSet</tt>, but returns only simple correspondence information. In detail, only
	 * the object IDs with their related accession number, and supports and confidence are returned.
	 * 
	 * @param version mapping version
	 * @return object correspondence set
	 * @throws RepositoryException 
	 * @throws WrongSourceException 
	 */
	public ObjCorrespondenceSet getObjectCorrespondenceSetSimple(MappingVersion version) throws RepositoryException, WrongSourceException;	
	
	/**
	 * Returns the simple correspondence set between two objects of the mapping version, i.e. given their accession numbers, resp.
	 *   
	 * @param version mapping version
	 * @param domainAcc domain object accession number
	 * @param rangeAcc range object accession
	 * @return object correspondence set
	 * @throws RepositoryException 
	 * @throws WrongSourceException 
	 */
	public ObjCorrespondenceSet getObjectCorrespondenceSetSimple(MappingVersion version, String domainAcc, String rangeAcc) throws RepositoryException, WrongSourceException;
	
	/**
	 * Method to retrieve a set of correspondences with a given object id either as domain or as range object of the correspondences.
	 * 
	 * @param v mapping version
	 * @param objID object id
	 * @param isDomain whether the object is the domain object
	 * @return object correspondence set
	 * @throws RepositoryException 
	 * @throws WrongSourceException 
	 */
	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v, int objID, boolean isDomain) throws RepositoryException, WrongSourceException;
	
	/**
	 * Retrieves the correspondences with at least the given support and confidence.
	 * 
	 * @param v mapping version
	 * @param minOccurrence minimal support
	 * @param minConfidence minimal confidence
	 * @return object correspondence set
	 * @throws RepositoryException
	 * @throws WrongSourceException 
	 */
	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v, int minOccurrence, float minConfidence) throws RepositoryException, WrongSourceException;
	
	/**
	 * 
	 * @param v mapping version
	 * @param corrs correspondences to insert
	 * @return number of affected rows
	 * @throws RepositoryException
	 */
	public int insertObjectCorrespondenceSet(MappingVersion v, ObjCorrespondenceSet corrs) throws RepositoryException;

	/**
	 * 
	 * @param v mapping version
	 * @return number of affected rows
	 * @throws RepositoryException 
	 */
	public int deleteObjectCorrespondenceSet(MappingVersion v) throws RepositoryException;
	
	/**
	 * Retrieves only those correspondences from the given mapping which have a confidence above or equal to the given threshold.
	 * 
	 * @param mapVersion mapping version
	 * @param confidence confidence threshold
	 * 
	 * @return object correspondence set
	 * @throws ValmerelException
	 */
	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion mapVersion, float confidence) throws ValmerelException;
	
}
