/*
 * Declares remote operations that derive object sets and object-level measures from two mapping
 * states. Each state pair is given either as two ObjCorrespondenceSets or as two MappingVersions.
 * The set-valued operations return the added, deleted or unchanged objects as an ObjSet. The float
 * operations give growth, added and deleted fractions and an add-to-delete ratio, and every
 * operation also takes the isSourceside flag.
 */
package org.valmerel.manager.analysis;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;

/**
 * Remote interface for object-level changes between two mapping states. Every method carries
 * isSourceside. Implementations forward the flag unchanged, so its meaning is fixed by
 * ValmerelService.
 */
public interface MappingObjectEvolutionManager extends Serializable, Remote{

	/** absolute mapping objects */
	public ObjSet addedObjects(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException;
	/**
	 * Both overloads end with the boolean, so each call fixes the side as its last argument.
	 */
	public ObjSet addedObjects(MappingVersion v1, MappingVersion v2, boolean isSourceside) throws ValmerelException, RemoteException;
	
	public ObjSet deletedObjects(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException;
	public ObjSet deletedObjects(MappingVersion v1, MappingVersion v2, boolean isSourceside) throws ValmerelException, RemoteException;
	
	/**
	 * Together with addedObjects and deletedObjects, this gives the three ObjSet results for one
	 * side.
	 */
	public ObjSet sameObjects(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException;
	public ObjSet sameObjects(MappingVersion v1, MappingVersion v2, boolean isSourceside) throws ValmerelException, RemoteException;
	
	/** relative mapping growth */
	public float getObjectGrowth(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException;
	public float getObjectGrowth(MappingVersion v1, MappingVersion v2, boolean isSourceside) throws ValmerelException, RemoteException;
	
	/**
	 * This, getDeletedObjectFraction and getObjectGrowth share one signature shape and all return
	 * float, so mixing them up still compiles.
	 */
	public float getAddedObjectFraction(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException;
	public float getAddedObjectFraction(MappingVersion v1, MappingVersion v2, boolean isSourceside) throws ValmerelException, RemoteException;
	
	public float getDeletedObjectFraction(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException;
	public float getDeletedObjectFraction(MappingVersion v1, MappingVersion v2, boolean isSourceside) throws ValmerelException, RemoteException;
	
	/** structure modification */
	public float getAddDeleteRatio(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException;
	public float getAddDeleteRatio(MappingVersion v1, MappingVersion v2, boolean isSourceside) throws ValmerelException, RemoteException;
	
}
