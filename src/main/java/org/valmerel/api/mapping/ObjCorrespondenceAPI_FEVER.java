/*
 * Fulfils the object correspondence interface for a backend with nothing to read or store: each of
 * its eight methods, whatever its arguments, throws a RepositoryException with one fixed message
 * and returns nothing.
 */
package org.valmerel.api.mapping;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.ObjCorrespondenceSet;

/**
 * FEVER implementation of the ObjCorrespondenceAPI interface. FEVER holds no mappings, so every
 * method throws RepositoryException, reads included.
 */
public final class ObjCorrespondenceAPI_FEVER implements ObjCorrespondenceAPI {

	@Override
	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion version) throws RepositoryException {
		// No empty set is returned, so a caller can tell this backend apart only by catching the
		// exception.
		throw new RepositoryException("No implementation available");
	}

	@Override
	public ObjCorrespondenceSet getObjectCorrespondenceSetSimple(MappingVersion version) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	@Override
	public ObjCorrespondenceSet getObjectCorrespondenceSetSimple(MappingVersion version, String domainAcc, String rangeAcc) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	@Override
	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v, int objID, boolean isDomain) throws RepositoryException {
		// Filter arguments are never examined, so zero, negative or null values fail the same way
		// as valid ones.
		throw new RepositoryException("No implementation available");
	}

	@Override
	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v, int minOccurrence, float minConfidence) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	@Override
	public int insertObjectCorrespondenceSet(MappingVersion v, ObjCorrespondenceSet corrs) throws RepositoryException {
		// Nothing is written, and even an empty or null correspondence set ends in the exception
		// rather than a count of 0.
		throw new RepositoryException("No implementation available");
	}

	@Override
	public int deleteObjectCorrespondenceSet(MappingVersion v) throws RepositoryException {
		// A delete followed by an insert therefore fails at the delete.
		throw new RepositoryException("No implementation available");
	}

	@Override
	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion mapVersion, float confidence) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}
}
