/*
 * Declares remote operations that compare two states of a source, given as ObjSets or
 * SourceVersions. They return the added, deleted, unchanged, to-obsolete or fused objects as an
 * ObjSet, plus float measures of growth, added and deleted shares, add/delete ratio and coverage.
 */
package org.valmerel.manager.analysis;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;

/**
 * Like the other analysis managers, it extends Serializable and Remote, so its arguments and
 * results travel over RMI.
 */
public interface SourceEvolutionManager extends Serializable, Remote {

	/** methods for computing the absolute evolution measures */
	public ObjSet addedObjects(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException;
	public ObjSet addedObjects(SourceVersion v1, SourceVersion v2) throws ValmerelException, RemoteException;
	public ObjSet deletedObjects(SourceVersion v1, SourceVersion v2) throws ValmerelException, RemoteException;
	public ObjSet deletedObjects(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException;
	/**
	 * sameObjects has only the ObjSet form, while added, deleted, to-obsolete and fused objects
	 * also accept SourceVersions.
	 */
	public ObjSet sameObjects(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException;	
	public ObjSet toObsoleteObjects(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException;
	public ObjSet toObsoleteObjects(SourceVersion v1, SourceVersion v2) throws ValmerelException, RemoteException;	
	public ObjSet fusedObjects(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException;
	public ObjSet fusedObjects(SourceVersion v1, SourceVersion v2) throws ValmerelException, RemoteException;
	
	/** methods for computing relative quality measures */
	public float getObjectGrowth(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException;
	/**
	 * Each float measure here takes ObjSets only; none has a SourceVersion overload.
	 */
	public float getAddedObjectFraction(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException;
	public float getDeletedObjectFraction(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException;
	public float getAddDeleteRatio(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException;
	/**
	 * getCoverage takes a single ObjSet instead of a pair.
	 */
	public float getCoverage(ObjSet objs) throws ValmerelException, RemoteException;

}
