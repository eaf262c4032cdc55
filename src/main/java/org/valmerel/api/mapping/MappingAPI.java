/*
 * Declares the operations to read, create, change and delete mappings and the attribute values
 * attached to a mapping. Reads return a MappingSet, either all mappings, those between a domain
 * and a range Source, or those whose name matches under a QueryMatchOperations rule; writes return
 * an int.
 */
package org.valmerel.api.mapping;

import java.rmi.RemoteException;

import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.attribute.AttributeValueSet;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingSet;
import org.valmerel.model.source.Source;

public interface MappingAPI {

	public MappingSet getMappingSet() throws RepositoryException;	
	public MappingSet getMappingSet(Source domain, Source range) throws RepositoryException;
	/**
	 * This is the only lookup here that declares the broader ValmerelException and RemoteException
	 * instead of RepositoryException.
	 */
	public MappingSet getMappingSet(String name, QueryMatchOperations op) throws ValmerelException, RemoteException;	
	/**
	 * The mapping is described by separate strings and flags rather than by a Mapping object.
	 */
	public int insertMapping(String name, Source domain, Source range, boolean isInstanceMapping, boolean isDerived, String mapClass, String mapMethod, String mapTool, String mapType) throws RepositoryException;	
	public int insertMappingAttributeValues(Mapping mapping, AttributeValueSet set) throws RepositoryException;	
	public int updateMapping(Mapping mapping) throws RepositoryException;	
	public int deleteMapping(Mapping mapping) throws RepositoryException;	
	public int deleteMappingAttributeValues(Mapping mapping) throws RepositoryException;

}
