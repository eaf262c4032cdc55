/*
 * Exposes source-evolution queries to remote callers by forwarding each call, unchanged, to the
 * ValmerelService kept in the valmerelService field inherited from AbstractManagerService. The
 * queries come in two overload families: one compares two ObjSet values and the other two
 * SourceVersion values, and the compiler picks the family from the static argument types. The
 * pair-based methods return either an ObjSet or a float metric, while getCoverage takes a single
 * set. Nothing is computed, cached or checked here, so results, nulls and exceptions are exactly
 * those of the service.
 */
package org.valmerel.manager.analysis;

import java.rmi.RemoteException;

import org.valmerel.ValmerelService;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.manager.AbstractManagerService;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;

/**
 * Implementation of the {@link SourceEvolutionManager} interface for remote access via RMI.
 * The implementation provides service methods that delegate to the {@link ValmerelService}.
 */
public final class SourceEvolutionManagerServiceImpl 
	extends AbstractManagerService 
	implements SourceEvolutionManager {

	/**
	 * Fixed so the serialized form of this class keeps the same version identity across rebuilds;
	 * changing it makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 7840730504353979521L;

	/**
	 * All calls are forwarded to the given service through the valmerelService field set by the
	 * superclass; this class holds no other state.
	 */
	public SourceEvolutionManagerServiceImpl(ValmerelService valmerelService) {
		super(valmerelService);
	}
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.SourceEvolutionManager#addedObjects(org.valmerel.model.source.ObjSet, org.valmerel.model.source.ObjSet)
	 */
	public ObjSet addedObjects(ObjSet sourceObjSet1, ObjSet sourceObjSet2) 
		throws ValmerelException, RemoteException {
		// Arguments reach the service in the order the caller used, so which set counts as first
		// and which as second is decided by the caller alone; no reordering or null check happens
		// here.
		return valmerelService.addedObjects(sourceObjSet1, sourceObjSet2);
	}

	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.SourceEvolutionManager#deletedObjects(org.valmerel.model.source.ObjSet, org.valmerel.model.source.ObjSet)
	 */
	public ObjSet deletedObjects(ObjSet sourceObjSet1, ObjSet sourceObjSet2) 
		throws ValmerelException, RemoteException {
		return valmerelService.deletedObjects(sourceObjSet1, sourceObjSet2);
	}

	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.SourceEvolutionManager#sameObjects(org.valmerel.model.source.ObjSet, org.valmerel.model.source.ObjSet)
	 */
	public ObjSet sameObjects(ObjSet sourceObjSet1, ObjSet sourceObjSet2) 
		throws ValmerelException, RemoteException {
		// Only the ObjSet form of sameObjects exists in this class; there is no SourceVersion
		// overload for it.
		return valmerelService.sameObjects(sourceObjSet1, sourceObjSet2);
	}

	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.SourceEvolutionManager#toObsoleteObjects(org.valmerel.model.source.ObjSet, org.valmerel.model.source.ObjSet)
	 */
	public ObjSet toObsoleteObjects(ObjSet sourceObjSet1, ObjSet sourceObjSet2) 
		throws ValmerelException, RemoteException {
		return valmerelService.toObsoleteObjects(sourceObjSet1, sourceObjSet2);
	}

	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.SourceEvolutionManager#fusedObjects(org.valmerel.model.source.ObjSet, org.valmerel.model.source.ObjSet)
	 */
	public ObjSet fusedObjects(ObjSet sourceObjSet1, ObjSet sourceObjSet2) 
		throws ValmerelException, RemoteException {
		return valmerelService.fusedObjects(sourceObjSet1, sourceObjSet2);
	}
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.SourceEvolutionManager#getObjectGrowth(org.valmerel.model.source.ObjSet, org.valmerel.model.source.ObjSet)
	 */
	public float getObjectGrowth(ObjSet sourceObjSet1, ObjSet sourceObjSet2) 
		throws ValmerelException, RemoteException {
		// The float comes straight from the service; no rounding, clamping or zero handling is
		// added here, so whatever the service returns for empty sets reaches the caller as is.
		return valmerelService.getObjectGrowth(sourceObjSet1, sourceObjSet2);
	}

	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.SourceEvolutionManager#getAddedObjectFraction(org.valmerel.model.source.ObjSet, org.valmerel.model.source.ObjSet)
	 */
	public float getAddedObjectFraction(ObjSet sourceObjSet1, ObjSet sourceObjSet2) 
		throws ValmerelException, RemoteException {
		return valmerelService.getAddedObjectFraction(sourceObjSet1, sourceObjSet2);
	}

	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.SourceEvolutionManager#getDeletedObjectFraction(org.valmerel.model.source.ObjSet, org.valmerel.model.source.ObjSet)
	 */
	public float getDeletedObjectFraction(ObjSet sourceObjSet1, ObjSet sourceObjSet2) 
		throws ValmerelException, RemoteException {
		return valmerelService.getDeletedObjectFraction(sourceObjSet1, sourceObjSet2);
	}

	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.SourceEvolutionManager#getAddDeleteRatio(org.valmerel.model.source.ObjSet, org.valmerel.model.source.ObjSet)
	 */
	public float getAddDeleteRatio(ObjSet sourceObjSet1, ObjSet sourceObjSet2) 
		throws ValmerelException, RemoteException {
		return valmerelService.getAddDeleteRatio(sourceObjSet1, sourceObjSet2);
	}
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.SourceEvolutionManager#getCoverage(org.valmerel.model.source.ObjSet)
	 */
	public float getCoverage(ObjSet obsoleteObjects) 
		throws ValmerelException, RemoteException {
		// Unlike the other queries, this one takes a single set instead of a pair and forwards
		// only that set.
		return valmerelService.getCoverage(obsoleteObjects);
	}

	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.SourceEvolutionManager#addedObjects(org.valmerel.model.source.SourceVersion, org.valmerel.model.source.SourceVersion)
	 */
	public ObjSet addedObjects(SourceVersion sourceVersion1, SourceVersion sourceVersion2) 
		throws ValmerelException, RemoteException{
		// First of the SourceVersion overloads; these four (added, deleted, fused, to-obsolete)
		// mirror the ObjSet methods of the same names but hand the service two versions instead of
		// two object sets.
		return valmerelService.addedObjects(sourceVersion1,sourceVersion2);
	}

	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.SourceEvolutionManager#deletedObjects(org.valmerel.model.source.SourceVersion, org.valmerel.model.source.SourceVersion)
	 */
	public ObjSet deletedObjects(SourceVersion sourceVersion1, SourceVersion sourceVersion2) 
		throws ValmerelException, RemoteException{
		return valmerelService.deletedObjects(sourceVersion1,sourceVersion2);
	}

	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.SourceEvolutionManager#fusedObjects(org.valmerel.model.source.SourceVersion, org.valmerel.model.source.SourceVersion)
	 */
	public ObjSet fusedObjects(SourceVersion sourceVersion1, SourceVersion sourceVersion2) 
		throws ValmerelException, RemoteException{
		return valmerelService.fusedObjects(sourceVersion1,sourceVersion2);
	}

	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.SourceEvolutionManager#toObsoleteObjects(org.valmerel.model.source.SourceVersion, org.valmerel.model.source.SourceVersion)
	 */
	public ObjSet toObsoleteObjects(SourceVersion sourceVersion1, SourceVersion sourceVersion2) 
		throws ValmerelException, RemoteException{
		// A ValmerelException or RemoteException thrown by the service propagates to the caller
		// without being wrapped or caught.
		return valmerelService.toObsoleteObjects(sourceVersion1,sourceVersion2);
	}
}
