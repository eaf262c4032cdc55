/*
 * Serves MappingCorrespondenceEvolutionManager by handing each comparison to the shared
 * ValmerelService from AbstractManagerService. The caller's two states go to the service. The
 * resulting correspondence set, float or date-to-confidence map comes back untouched. Since the
 * service is the only shared state, every call on one instance reaches the same service.
 */
package org.valmerel.manager.analysis;

import java.rmi.RemoteException;
import java.util.Map;

import org.valmerel.ValmerelService;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.manager.AbstractManagerService;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.stability.CorrespondenceStability;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Holds no state of its own besides what AbstractManagerService provides. Each method forwards to
 * the ValmerelService method of the same name and overload, keeping the argument order. No null or
 * empty-set checks happen here.
 */
public final class MappingCorrespondenceEvolutionManagerServiceImpl extends AbstractManagerService implements MappingCorrespondenceEvolutionManager {

	/** default id for serialization */
	private static final long serialVersionUID = 7537431795854380270L;

	/**
	 * Every method uses the inherited valmerelService field. This constructor only passes the service
	 * to the superclass.
	 */
	public MappingCorrespondenceEvolutionManagerServiceImpl(ValmerelService valmerelService) {
		super(valmerelService);
	}

	@Override
	public ObjCorrespondenceSet addedCorrespondences(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException {
		// Java binds this call at compile time to the ObjCorrespondenceSet overload of the service
		// because corrs1 and corrs2 are declared with that type; retyping a parameter here would
		// silently switch to another service overload.
		return this.valmerelService.addedCorrespondences(corrs1, corrs2);
	}

	@Override
	public ObjCorrespondenceSet addedCorrespondences(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException {
		// Same name, but the MappingVersion parameters bind the call to the service's
		// version-based overload.
		return this.valmerelService.addedCorrespondences(v1, v2);
	}

	@Override
	public ObjCorrespondenceSet deletedCorrespondences(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException {
		return this.valmerelService.deletedCorrespondences(corrs1, corrs2);
	}

	@Override
	public ObjCorrespondenceSet deletedCorrespondences(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException {
		return this.valmerelService.deletedCorrespondences(v1, v2);
	}

	@Override
	public ObjCorrespondenceSet sameCorrespondences(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException {
		return this.valmerelService.sameCorrespondences(corrs1, corrs2);
	}

	@Override
	public ObjCorrespondenceSet sameCorrespondences(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException {
		return this.valmerelService.sameCorrespondences(v1, v2);
	}

	@Override
	public float getCorrespondenceGrowth(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException {
		// The float is returned unchanged; any rounding or special value comes from the service,
		// since no arithmetic happens here.
		return this.valmerelService.getCorrespondenceGrowth(corrs1, corrs2);
	}

	@Override
	public float getCorrespondenceGrowth(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException {
		return this.valmerelService.getCorrespondenceGrowth(v1, v2);
	}

	@Override
	public float getAddedCorrespondenceFraction(ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException {
		return this.valmerelService.getAddedCorrespondenceFraction(corrs1, corrs2);
	}

	@Override
	public float getAddedCorrespondenceFraction(MappingVersion v1,
			MappingVersion v2) throws ValmerelException, RemoteException {
		return this.valmerelService.getAddedCorrespondenceFraction(v1, v2);
	}

	@Override
	public float getDeletedCorrespondenceFraction(ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException {
		return this.valmerelService.getDeletedCorrespondenceFraction(corrs1, corrs2);
	}

	@Override
	public float getDeletedCorrespondenceFraction(MappingVersion v1,
			MappingVersion v2) throws ValmerelException, RemoteException {
		return this.valmerelService.getDeletedCorrespondenceFraction(v1, v2);
	}

	@Override
	public Map<SimplifiedGregorianCalendar, Float> getCorrespondenceEvolutionConfidence(CorrespondenceStability corrStab) 
		throws ValmerelException, RemoteException {		
		// The map comes back as the service built it, with no filtering or sorting here.
		return this.valmerelService.getCorrespondenceEvolutionConfidence(corrStab);
	}
}
