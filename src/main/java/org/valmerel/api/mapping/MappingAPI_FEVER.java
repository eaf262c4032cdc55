/*
 * Implements MappingAPI with every method throwing a RepositoryException that carries the same
 * message. No method reads its arguments or touches any state, so a caller wired to this class
 * gets an error from each call instead of data.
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

public class MappingAPI_FEVER implements MappingAPI {

	/**
	 * The class has no fields, so any instance behaves the same as any other.
	 */
	public MappingAPI_FEVER() { }

	public MappingSet getMappingSet() throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}
	
	public MappingSet getMappingSet(Source domain, Source range) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	public MappingSet getMappingSet(String name, QueryMatchOperations op) throws ValmerelException, RemoteException {
		// Throws RepositoryException, like the other methods, even though this signature declares
		// ValmerelException and RemoteException.
		throw new RepositoryException("No implementation available");
	}

	/**
	 * None of the nine arguments is checked, because the call fails before any of them is used.
	 */
	public int insertMapping(String name, Source domain, Source range,
			boolean isInstanceMapping, boolean isDerived, String mapClass, String mapMethod,	String mapTool, String mapType) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	public int insertMappingAttributeValues(Mapping mapping, AttributeValueSet set) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	public int updateMapping(Mapping mapping) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	public int deleteMapping(Mapping mapping) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	public int deleteMappingAttributeValues(Mapping mapping) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}
}
