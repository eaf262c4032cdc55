/*
 * Declares remote operations that compare two correspondence states, given either as two
 * ObjCorrespondenceSets or as two MappingVersions. Three operations return the added, deleted or
 * unchanged correspondences as an ObjCorrespondenceSet. Three return a float for growth or for the
 * added or deleted share. One maps SimplifiedGregorianCalendar dates to a float confidence for a
 * single CorrespondenceStability.
 */
package org.valmerel.manager.analysis;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.stability.CorrespondenceStability;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Remote interface for comparing two correspondence states. Each measure comes as a pair of
 * overloads, one over correspondence sets and one over mapping versions. When a signature changes,
 * keep both overloads and their ValmerelService counterparts in step.
 */
public interface MappingCorrespondenceEvolutionManager extends Serializable, Remote {

	/** absolute correspondence evolution */
	public ObjCorrespondenceSet addedCorrespondences(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException;
	public ObjCorrespondenceSet addedCorrespondences(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException;
	
	/**
	 * Like addedCorrespondences, it takes the first state and then the second, and implementations
	 * keep that order.
	 */
	public ObjCorrespondenceSet deletedCorrespondences(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException;
	public ObjCorrespondenceSet deletedCorrespondences(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException;
	
	public ObjCorrespondenceSet sameCorrespondences(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException;
	public ObjCorrespondenceSet sameCorrespondences(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException;
	
	/** relative mapping evolution */
	public float getCorrespondenceGrowth(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException;
	/**
	 * The relative measures return only a float, not the correspondences behind the number.
	 */
	public float getCorrespondenceGrowth(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException;

	public float getAddedCorrespondenceFraction(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException;
	public float getAddedCorrespondenceFraction(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException;
	
	/**
	 * This and getAddedCorrespondenceFraction take the same arguments and both return float, so
	 * calling the wrong one still compiles; only the name tells them apart.
	 */
	public float getDeletedCorrespondenceFraction(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException;
	public float getDeletedCorrespondenceFraction(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException;
	
	/** confidence change */
	public Map<SimplifiedGregorianCalendar, Float> getCorrespondenceEvolutionConfidence(CorrespondenceStability corrStab) throws ValmerelException, RemoteException;
	
}
