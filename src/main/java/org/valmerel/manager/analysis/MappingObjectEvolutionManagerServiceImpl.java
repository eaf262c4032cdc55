/*
 * Serves MappingObjectEvolutionManager by delegating each call to the shared ValmerelService
 * inherited from AbstractManagerService. Every call passes the two states and the isSourceside
 * flag straight through. The ObjSet or float result comes back untouched, so side selection and
 * all object counting happen in the service. No fields beyond the inherited service are used, so
 * an instance needs no setup beyond construction.
 */
package org.valmerel.manager.analysis;

import java.rmi.RemoteException;

import org.valmerel.ValmerelService;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.manager.AbstractManagerService;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;

/**
 * Holds no state of its own besides what AbstractManagerService provides. Each method forwards all
 * three arguments unchanged to the matching ValmerelService overload and returns its result or
 * exception as is.
 */
public final class MappingObjectEvolutionManagerServiceImpl extends AbstractManagerService implements MappingObjectEvolutionManager{

	/** default id for serialization */
	private static final long serialVersionUID = -1308354552649835167L;

	/**
	 * Every method relies on the inherited valmerelService field. This constructor only passes the
	 * service to the superclass.
	 */
	public MappingObjectEvolutionManagerServiceImpl(ValmerelService valmerelService){
		super(valmerelService);
	}
	
	@Override
	public ObjSet addedObjects(ObjCorrespondenceSet corrs1,	
			ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException {	
		// Overload choice is made at compile time from the declared types: the
		// ObjCorrespondenceSet parameters here bind to the service's set-based addedObjects.
		return this.valmerelService.addedObjects(corrs1, corrs2, isSourceside);
	}

	@Override
	public ObjSet addedObjects(MappingVersion v1, MappingVersion v2, boolean isSourceside) throws	ValmerelException, RemoteException {
		// The MappingVersion parameters bind this call to the version-based service overload
		// instead.
		return this.valmerelService.addedObjects(v1, v2, isSourceside);
	}

	@Override
	public ObjSet deletedObjects(ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException {
		// isSourceside stays the third argument in every call; the service receives it with no
		// default or inversion applied here.
		return this.valmerelService.deletedObjects(corrs1, corrs2, isSourceside);
	}

	@Override
	public ObjSet deletedObjects(MappingVersion v1, MappingVersion v2, boolean isSourceside)
			throws ValmerelException, RemoteException {
		return this.valmerelService.deletedObjects(v1, v2, isSourceside);
	}

	@Override
	public ObjSet sameObjects(ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException {
		return this.valmerelService.sameObjects(corrs1, corrs2, isSourceside);
	}

	@Override
	public ObjSet sameObjects(MappingVersion v1, MappingVersion v2, boolean isSourceside)
			throws ValmerelException, RemoteException {
		return this.valmerelService.sameObjects(v1, v2, isSourceside);
	}

	@Override
	public float getObjectGrowth(ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2, boolean isSourceside)
			throws ValmerelException, RemoteException {
		// Growth and the fractions come back as the float the service returns; nothing here rounds
		// or adjusts it.
		return this.valmerelService.getObjectGrowth(corrs1, corrs2, isSourceside);
	}

	@Override
	public float getObjectGrowth(MappingVersion v1, MappingVersion v2, boolean isSourceside)
			throws ValmerelException, RemoteException {
		return this.valmerelService.getObjectGrowth(v1, v2, isSourceside);
	}

	@Override
	public float getAddedObjectFraction(ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2, boolean isSourceside)
			throws ValmerelException, RemoteException {
		return this.valmerelService.getAddedObjectFraction(corrs1, corrs2, isSourceside);
	}

	@Override
	public float getAddedObjectFraction(MappingVersion v1, MappingVersion v2, boolean isSourceside)
			throws ValmerelException, RemoteException {
		return this.valmerelService.getAddedObjectFraction(v1, v2, isSourceside);
	}

	@Override
	public float getDeletedObjectFraction(ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException {
		return this.valmerelService.getDeletedObjectFraction(corrs1, corrs2, isSourceside);
	}

	@Override
	public float getDeletedObjectFraction(MappingVersion v1, MappingVersion v2, boolean isSourceside)
			throws ValmerelException, RemoteException {
		return this.valmerelService.getDeletedObjectFraction(v1, v2, isSourceside);
	}

	@Override
	public float getAddDeleteRatio(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2, boolean isSourceside)
			throws ValmerelException, RemoteException {
		// The ratio is returned as the service computes it, for whichever side isSourceside
		// selected.
		return this.valmerelService.getAddDeleteRatio(corrs1, corrs2, isSourceside);
	}

	@Override
	public float getAddDeleteRatio(MappingVersion v1, MappingVersion v2, boolean isSourceside)
			throws ValmerelException, RemoteException {
		return this.valmerelService.getAddDeleteRatio(v1, v2, isSourceside);
	}

}
