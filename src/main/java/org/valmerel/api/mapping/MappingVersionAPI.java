/*
 * Declares the operations on the versions of a Mapping. Versions are read all at once, by name
 * under a QueryMatchOperations rule, or within a date range. Versions are inserted with their
 * statistics, updated and deleted, and each version can have a SourceVersionSet stored and removed
 * with it.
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

public interface MappingVersionAPI {

	public MappingVersionSet getMappingVersionSet(Mapping mapping) throws RepositoryException;
	/**
	 * This is the only overload here that also declares ValmerelException and RemoteException.
	 */
	public MappingVersionSet getMappingVersionSet(Mapping mapping, String name, QueryMatchOperations matchOps) throws ValmerelException, RemoteException;
	/**
	 * Selects versions by a pair of SimplifiedGregorianCalendar bounds.
	 */
	public MappingVersionSet getMappingVersionSet(Mapping mapping, SimplifiedGregorianCalendar from, SimplifiedGregorianCalendar to) throws RepositoryException;
	/**
	 * The version statistics come as plain values: the lowest confidence and lowest support,
	 * followed by the counts of correspondences, domain objects and range objects.
	 */
	public int insertMappingVersion(Mapping mapping, String name,	SimplifiedGregorianCalendar creationDate, float lowestConfidence,	int lowestSupport, int nCorrs, int nDomainObjs, int nRangeObjs) throws RepositoryException;
	public int insertMappingVersionSourceSet(MappingVersion mappingVersion, SourceVersionSet set, boolean isDomain) throws RepositoryException;
	public int updateMappingVersion(MappingVersion mappingVersion) throws RepositoryException;
	public int deleteMappingVersion(MappingVersion mappingVersion) throws RepositoryException;
	public int deleteMappingVersionSourceSet(MappingVersion mappingVersion) throws RepositoryException;
	
}
