/*
 * Implements MappingVersionAPI with every method throwing a RepositoryException with the same
 * message. No method inspects its arguments or keeps any state, so each lookup, insert, update and
 * delete fails as soon as it is called. A caller using this class must be ready to handle a
 * RepositoryException from every call.
 */
package org.valmerel.api.mapping;

import java.rmi.RemoteException;

import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

public class MappingVersionAPI_FEVER implements MappingVersionAPI {

	/**
	 * The class holds no fields, so construction does nothing.
	 */
	public MappingVersionAPI_FEVER() {
	}

	public MappingVersionSet getMappingVersionSet(Mapping mapping)	throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	/**
	 * Throws RepositoryException although the signature declares ValmerelException and
	 * RemoteException.
	 */
	public MappingVersionSet getMappingVersionSet(Mapping mapping, String name, QueryMatchOperations matchOps)	throws ValmerelException, RemoteException {
		throw new RepositoryException("No implementation available");
	}

	public MappingVersionSet getMappingVersionSet(Mapping mapping, SimplifiedGregorianCalendar from, SimplifiedGregorianCalendar to)	throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	/**
	 * The creation date, thresholds and counts are never read, because the exception comes first.
	 */
	public int insertMappingVersion(Mapping mapping, String name, SimplifiedGregorianCalendar creationDate, 
				float lowestConfidence, int lowestSupport, int nCorrs, int nDomainObjs, int nRangeObjs) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	/**
	 * Fails the same way whether isDomain is true or false.
	 */
	public int insertMappingVersionSourceSet(MappingVersion v, SourceVersionSet set, boolean isDomain)	throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	public int updateMappingVersion(MappingVersion mapVersion) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	public int deleteMappingVersion(MappingVersion mappingVersion) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	public int deleteMappingVersionSourceSet(MappingVersion version) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}
	
}
