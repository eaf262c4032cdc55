/*
 * Implements the mapping manager by handing every call to one ValmerelService and adding no logic,
 * checks or state of its own. The service given to the constructor goes to AbstractManagerService,
 * and each method reads it through the inherited valmerelService field, which this class never
 * declares or changes. The mapping, version, correspondence, import and export calls all follow
 * that single path. Construction is the only step a caller must take before calling any method.
 */
package org.valmerel.manager.mapping;

import java.rmi.RemoteException;

import org.valmerel.ValmerelService;
import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.io.FileTypes;
import org.valmerel.manager.AbstractManagerService;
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
 * Remote service implementation of the mapping manager.
 */
public final class MappingManagerServiceImpl
	extends AbstractManagerService 
	implements MappingManager {

	/**
	 * Fixes the serialization version, so a stream written by this class stays readable only while
	 * this value is left unchanged.
	 */
	private static final long serialVersionUID = 2203960488531647219L;

	/**
	 * Every method forwards its arguments unchanged to the given service and returns that
	 * service's result; exceptions from the delegate reach the caller as thrown.
	 */
	public MappingManagerServiceImpl(ValmerelService valmerelService) {
		// Setting the delegate through the superclass is what makes valmerelService usable in
		// every method below; nothing else in this class ever assigns it.
		super(valmerelService);
	}

	public MappingSet getMappingSet() throws ValmerelException, RemoteException {
		return valmerelService.getMappingSet();
	}

	public MappingSet getMappingSet(String name, QueryMatchOperations op) throws ValmerelException, RemoteException {
		return valmerelService.getMappingSet(name, op);
	}

	public MappingSet getMappingSet(Source domainSource, Source rangeSource) throws ValmerelException, RemoteException {
		return valmerelService.getMappingSet(domainSource, rangeSource);
	}

	/**
	 * Name, sources, flags, descriptive strings and attribute set all go in one delegated call, so
	 * the caller never has to store the attribute values in a second call.
	 */
	public boolean insertMapping(String name, Source domainSource, Source rangeSource, boolean isInstanceMapping, boolean isDerived, String mapClass, String mapMethod, String mapTool, String mapType, AttributeValueSet set) throws ValmerelException, RemoteException {
		return valmerelService.insertMapping(name, domainSource, rangeSource, isInstanceMapping, isDerived, mapClass, mapMethod, mapTool, mapType, set);
	}

	public boolean updateMapping(Mapping m) throws ValmerelException, RemoteException {
		return valmerelService.updateMapping(m);
	}

	/**
	 * Nothing is removed here; any removal of the mapping's versions, correspondences or attribute
	 * values is left to the delegate.
	 */
	public boolean deleteMapping(Mapping m) throws ValmerelException, RemoteException {
		return valmerelService.deleteMapping(m);
	}

	public MappingVersionSet getMappingVersionSet() throws ValmerelException, RemoteException {
		return valmerelService.getMappingVersionSet();
	}

	public MappingVersionSet getMappingVersionSet(Mapping m) throws ValmerelException, RemoteException {
		return valmerelService.getMappingVersionSet(m);
	}

	public MappingVersionSet getMappingVersionSet(Mapping m, String name, QueryMatchOperations op) throws ValmerelException, RemoteException {
		return valmerelService.getMappingVersionSet(m, name, op);
	}

	public MappingVersionSet getMappingVersionSet(Mapping m, SimplifiedGregorianCalendar minDate, SimplifiedGregorianCalendar maxDate) throws ValmerelException, RemoteException {
		return valmerelService.getMappingVersionSet(m, minDate, maxDate);
	}

	/**
	 * In this overload the caller supplies the counts and both source version sets, and they are
	 * forwarded exactly as given.
	 */
	public boolean insertMappingVersion(Mapping m, String name, SimplifiedGregorianCalendar creationDate, float lowestConfidence, int lowestSupport, int nCorrs, int nDomainObjs, int nRangeObjs, SourceVersionSet domainSourceVersionSet, SourceVersionSet rangeSourceVersionSet) throws ValmerelException, RemoteException {
		return valmerelService.insertMappingVersion(m, name, creationDate, lowestConfidence, lowestSupport, nCorrs, nDomainObjs, nRangeObjs, domainSourceVersionSet, rangeSourceVersionSet);
	}

	/**
	 * In this overload the caller supplies only the correspondences, so any counts and source
	 * versions come from the delegate, not from this class.
	 */
	public boolean insertMappingVersion(Mapping m, String name, SimplifiedGregorianCalendar creationDate, float minConf, int minSupport, ObjCorrespondenceSet corrSet) throws ValmerelException, RemoteException {
		return valmerelService.insertMappingVersion(m, name, creationDate, minConf, minSupport, corrSet);
	}

	public boolean updateMappingVersion(MappingVersion v) throws ValmerelException, RemoteException {
		return valmerelService.updateMappingVersion(v);
	}

	public boolean deleteMappingVersion(MappingVersion v) throws ValmerelException, RemoteException {
		return valmerelService.deleteMappingVersion(v);
	}

	/**
	 * Only the file name crosses this call, never the file's content, so the name must resolve
	 * wherever the delegate reads it.
	 */
	public void importMapping(String mappingFile) throws ValmerelException, RemoteException {
		valmerelService.importMapping(mappingFile);
	}

	/**
	 * The export likewise passes only the target file name, and the delegate does all the writing
	 * to that file.
	 */
	public void exportMappingVersion(String mappingFileName, MappingVersion v, FileTypes type) throws ValmerelException, RemoteException {
		valmerelService.exportMappingVersion(mappingFileName, v, type);
	}

	/**
	 * Unlike the overload above, this one also forwards a chosen correspondence set for the
	 * exporter to write with the version.
	 */
	public void exportMappingVersion(String mappingFileName, MappingVersion v, ObjCorrespondenceSet corrs, FileTypes type) throws ValmerelException, RemoteException {
		valmerelService.exportMappingVersion(mappingFileName, v, corrs, type);
	}

	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v) throws ValmerelException, RemoteException {
		return valmerelService.getObjectCorrespondenceSet(v);
	}

	public ObjCorrespondenceSet getObjectCorrespondenceSetSimple(MappingVersion v) throws ValmerelException, RemoteException {
		return valmerelService.getObjectCorrespondenceSetSimple(v);
	}

	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v, int objId, boolean isDomain) throws ValmerelException, RemoteException {
		return valmerelService.getObjectCorrespondenceSet(v, objId, isDomain);
	}

	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v, float confThreshold) throws ValmerelException, RemoteException {
		return valmerelService.getObjectCorrespondenceSet(v, confThreshold);
	}

	/**
	 * The result goes back exactly as the delegate returns it, null included, so callers must
	 * still handle the case where no correspondence matches both accessions.
	 */
	public ObjCorrespondence getObjectCorrespondence(MappingVersion v, String dAcc, String rAcc) throws ValmerelException, RemoteException {
		return valmerelService.getObjectCorrespondence(v, dAcc, rAcc);
	}

	/**
	 * The boolean is the delegate's own answer and is returned as is, with no check or conversion
	 * on the way.
	 */
	public boolean insertObjectCorrespondenceSet(MappingVersion v, ObjCorrespondenceSet set) throws ValmerelException, RemoteException {
		return valmerelService.insertObjectCorrespondenceSet(v, set);
	}
}
