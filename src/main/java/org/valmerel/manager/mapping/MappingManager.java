package org.valmerel.manager.mapping;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.io.FileTypes;
import org.valmerel.model.attribute.AttributeValueSet;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingSet;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Interface for the mapping manager: mappings, mapping versions and their correspondences,
 * import and export of mappings. Every method throws ValmerelException when the repository
 * access fails and RemoteException when a remote call fails.
 */
public interface MappingManager
	extends
		Serializable, Remote {

	/**
	 * Returns all mappings.
	 * @return the set of all mappings
	 */
	public MappingSet getMappingSet() throws ValmerelException, RemoteException;

	/**
	 * Returns the mappings whose name matches.
	 * @param name mapping name
	 * @param op how the name is compared
	 * @return the matching mappings
	 */
	public MappingSet getMappingSet(String name, QueryMatchOperations op) throws ValmerelException, RemoteException;

	/**
	 * Returns the mappings between the two sources.
	 * @param domainSource domain source
	 * @param rangeSource range source
	 * @return the matching mappings
	 */
	public MappingSet getMappingSet(Source domainSource, Source rangeSource) throws ValmerelException, RemoteException;

	/**
	 * Inserts a new mapping together with its attribute values.
	 * @param name mapping name
	 * @param domainSource domain source
	 * @param rangeSource range source
	 * @param isInstanceMapping true for an instance mapping
	 * @param isDerived true for a derived mapping
	 * @param mapClass mapping class name
	 * @param mapMethod mapping method name
	 * @param mapTool mapping tool name
	 * @param mapType mapping type name
	 * @param set attribute values of the mapping
	 * @return true if the mapping was inserted
	 */
	public boolean insertMapping(String name, Source domainSource, Source rangeSource, boolean isInstanceMapping, boolean isDerived, String mapClass, String mapMethod, String mapTool, String mapType, AttributeValueSet set) throws ValmerelException, RemoteException;

	/**
	 * Updates the given mapping.
	 * @param m the mapping
	 * @return true if the mapping was updated
	 */
	public boolean updateMapping(Mapping m) throws ValmerelException, RemoteException;

	/**
	 * Deletes the given mapping with its versions and their correspondences.
	 * @param m the mapping
	 * @return true if the mapping was deleted
	 */
	public boolean deleteMapping(Mapping m) throws ValmerelException, RemoteException;

	/**
	 * Returns the versions of all mappings.
	 * @return all mapping versions
	 */
	public MappingVersionSet getMappingVersionSet() throws ValmerelException, RemoteException;

	/**
	 * Returns the versions of the given mapping.
	 * @param m the mapping
	 * @return its versions
	 */
	public MappingVersionSet getMappingVersionSet(Mapping m) throws ValmerelException, RemoteException;

	/**
	 * Returns the versions of the given mapping whose name matches.
	 * @param m the mapping
	 * @param name version name
	 * @param op how the name is compared
	 * @return the matching versions
	 */
	public MappingVersionSet getMappingVersionSet(Mapping m, String name, QueryMatchOperations op) throws ValmerelException, RemoteException;

	/**
	 * Returns the versions of the given mapping created between the two dates.
	 * @param m the mapping
	 * @param minDate earliest creation date
	 * @param maxDate latest creation date
	 * @return the matching versions
	 */
	public MappingVersionSet getMappingVersionSet(Mapping m, SimplifiedGregorianCalendar minDate, SimplifiedGregorianCalendar maxDate) throws ValmerelException, RemoteException;

	/**
	 * Inserts a new mapping version with the given figures and source versions.
	 * @param m the mapping
	 * @param name version name
	 * @param creationDate creation date
	 * @param lowestConfidence lowest confidence of the correspondences
	 * @param lowestSupport lowest support of the correspondences
	 * @param nCorrs number of correspondences
	 * @param nDomainObjs number of domain objects
	 * @param nRangeObjs number of range objects
	 * @param domainSourceVersionSet domain source versions
	 * @param rangeSourceVersionSet range source versions
	 * @return true if the version was inserted
	 */
	public boolean insertMappingVersion(Mapping m, String name, SimplifiedGregorianCalendar creationDate, float lowestConfidence, int lowestSupport, int nCorrs, int nDomainObjs, int nRangeObjs, SourceVersionSet domainSourceVersionSet, SourceVersionSet rangeSourceVersionSet) throws ValmerelException, RemoteException;

	/**
	 * Inserts a new mapping version holding the given correspondences; the figures and source
	 * versions are taken from them.
	 * @param m the mapping
	 * @param name version name
	 * @param creationDate creation date
	 * @param minConf lowest confidence
	 * @param minSupport lowest support
	 * @param corrSet the correspondences
	 * @return true if the version was inserted
	 */
	public boolean insertMappingVersion(Mapping m, String name, SimplifiedGregorianCalendar creationDate, float minConf, int minSupport, ObjCorrespondenceSet corrSet) throws ValmerelException, RemoteException;

	/**
	 * Updates the given mapping version.
	 * @param v the mapping version
	 * @return true if the version was updated
	 */
	public boolean updateMappingVersion(MappingVersion v) throws ValmerelException, RemoteException;

	/**
	 * Deletes the given mapping version with its correspondences.
	 * @param v the mapping version
	 * @return true if the version was deleted
	 */
	public boolean deleteMappingVersion(MappingVersion v) throws ValmerelException, RemoteException;

	/**
	 * Imports the mapping version described by the given mapping description file.
	 * @param mappingFile path of the mapping description file
	 */
	public void importMapping(String mappingFile) throws ValmerelException, RemoteException;

	/**
	 * Exports the given mapping version with its stored correspondences to a file.
	 * @param mappingFileName target file
	 * @param v the mapping version
	 * @param type file type
	 */
	public void exportMappingVersion(String mappingFileName, MappingVersion v, FileTypes type) throws ValmerelException, RemoteException;

	/**
	 * Exports the given mapping version with the given correspondences to a file.
	 * @param mappingFileName target file
	 * @param v the mapping version
	 * @param corrs the correspondences to write
	 * @param type file type
	 */
	public void exportMappingVersion(String mappingFileName, MappingVersion v, ObjCorrespondenceSet corrs, FileTypes type) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondences of the given mapping version.
	 * @param v the mapping version
	 * @return its correspondences
	 */
	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondences of the given mapping version with IDs and accessions only.
	 * @param v the mapping version
	 * @return its correspondences
	 */
	public ObjCorrespondenceSet getObjectCorrespondenceSetSimple(MappingVersion v) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondences of the given mapping version that hold the given object.
	 * @param v the mapping version
	 * @param objId object ID
	 * @param isDomain true if the object is on the domain side
	 * @return the correspondences
	 */
	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v, int objId, boolean isDomain) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondences of the given mapping version whose confidence reaches the
	 * threshold.
	 * @param v the mapping version
	 * @param confThreshold confidence threshold
	 * @return the correspondences
	 */
	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v, float confThreshold) throws ValmerelException, RemoteException;

	/**
	 * Returns the correspondence between the two accessions in the given mapping version.
	 * @param v the mapping version
	 * @param dAcc domain accession number
	 * @param rAcc range accession number
	 * @return the correspondence, or null if there is none
	 */
	public ObjCorrespondence getObjectCorrespondence(MappingVersion v, String dAcc, String rAcc) throws ValmerelException, RemoteException;

	/**
	 * Stores the given correspondences in the given mapping version.
	 * @param v the mapping version
	 * @param set the correspondences
	 * @return true if correspondences were stored
	 */
	public boolean insertObjectCorrespondenceSet(MappingVersion v, ObjCorrespondenceSet set) throws ValmerelException, RemoteException;
}
