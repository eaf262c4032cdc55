package org.valmerel.manager.analysis;

import java.rmi.RemoteException;

import org.valmerel.api.APIFactory;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.operator.SetOperators;

/**
 * Mapping object evolution manager portion for local service. It compares the domain objects
 * (isSourceside true) or the range objects (false) of two correspondence sets, corrs1 the earlier
 * and corrs2 the later one, with the measures of {@link SourceEvolutionManagerModuleImpl}. The
 * objects are built from the correspondences (ID and accession number only); the mapping version
 * overloads load the correspondences of both versions.
 */
public class MappingObjectEvolutionManagerModuleImpl implements MappingObjectEvolutionManager {

	private static final long serialVersionUID = -5104288233094776154L;

	/** Computes the measures on the object sets */
	private final SourceEvolutionManagerModuleImpl evolution = new SourceEvolutionManagerModuleImpl();

	/** The side objects of corrs2 that corrs1 lacks. */
	public ObjSet addedObjects(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException {
		// Both sets are reduced to the chosen side before comparing. A correspondence that
		// disappears while its side object stays in another correspondence therefore adds or
		// deletes nothing here.
		return this.evolution.addedObjects(objects(corrs1, isSourceside), objects(corrs2, isSourceside));
	}

	/** The side objects of v2 that v1 lacks. */
	public ObjSet addedObjects(MappingVersion v1, MappingVersion v2, boolean isSourceside) throws ValmerelException, RemoteException {
		return addedObjects(load(v1), load(v2), isSourceside);
	}

	/** The side objects of corrs1 that corrs2 lacks. */
	public ObjSet deletedObjects(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException {
		return this.evolution.deletedObjects(objects(corrs1, isSourceside), objects(corrs2, isSourceside));
	}

	/** The side objects of v1 that v2 lacks. */
	public ObjSet deletedObjects(MappingVersion v1, MappingVersion v2, boolean isSourceside) throws ValmerelException, RemoteException {
		return deletedObjects(load(v1), load(v2), isSourceside);
	}

	/** The side objects of both sets. */
	public ObjSet sameObjects(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException {
		return this.evolution.sameObjects(objects(corrs1, isSourceside), objects(corrs2, isSourceside));
	}

	/** The side objects of both versions. */
	public ObjSet sameObjects(MappingVersion v1, MappingVersion v2, boolean isSourceside) throws ValmerelException, RemoteException {
		return sameObjects(load(v1), load(v2), isSourceside);
	}

	/** Number of side objects of corrs2 divided by that of corrs1. */
	public float getObjectGrowth(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException {
		// For example, 10 domain objects in corrs1 and 12 in corrs2 give 1.2. The result is 0 when
		// corrs1 has no side objects.
		return this.evolution.getObjectGrowth(objects(corrs1, isSourceside), objects(corrs2, isSourceside));
	}

	/** Number of side objects of v2 divided by that of v1. */
	public float getObjectGrowth(MappingVersion v1, MappingVersion v2, boolean isSourceside) throws ValmerelException, RemoteException {
		return getObjectGrowth(load(v1), load(v2), isSourceside);
	}

	/** Added side objects divided by the side objects of corrs2. */
	public float getAddedObjectFraction(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException {
		// The denominator counts the distinct side objects of corrs2, not its correspondences.
		return this.evolution.getAddedObjectFraction(objects(corrs1, isSourceside), objects(corrs2, isSourceside));
	}

	/** Added side objects divided by the side objects of v2. */
	public float getAddedObjectFraction(MappingVersion v1, MappingVersion v2, boolean isSourceside) throws ValmerelException, RemoteException {
		return getAddedObjectFraction(load(v1), load(v2), isSourceside);
	}

	/** Deleted side objects divided by the side objects of corrs1. */
	public float getDeletedObjectFraction(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException {
		// The denominator counts the distinct side objects of corrs1, not its correspondences.
		return this.evolution.getDeletedObjectFraction(objects(corrs1, isSourceside), objects(corrs2, isSourceside));
	}

	/** Deleted side objects divided by the side objects of v1. */
	public float getDeletedObjectFraction(MappingVersion v1, MappingVersion v2, boolean isSourceside) throws ValmerelException, RemoteException {
		return getDeletedObjectFraction(load(v1), load(v2), isSourceside);
	}

	/** Added side objects divided by deleted side objects (0 if none is deleted). */
	public float getAddDeleteRatio(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2, boolean isSourceside) throws ValmerelException, RemoteException {
		// With 3 added and 2 deleted side objects the ratio is 1.5. It is also 0 when nothing is
		// added, so 0 alone does not tell the two cases apart.
		return this.evolution.getAddDeleteRatio(objects(corrs1, isSourceside), objects(corrs2, isSourceside));
	}

	/** Added side objects divided by deleted side objects of the versions (0 if none is deleted). */
	public float getAddDeleteRatio(MappingVersion v1, MappingVersion v2, boolean isSourceside) throws ValmerelException, RemoteException {
		return getAddDeleteRatio(load(v1), load(v2), isSourceside);
	}

	/**
	 * Returns the domain or range objects of the correspondences.
	 */
	private static ObjSet objects(ObjCorrespondenceSet corrs, boolean isSourceside) throws ValmerelException {
		// true selects the domain side and false the range side.
		return isSourceside ? SetOperators.domain(corrs) : SetOperators.range(corrs);
	}

	/**
	 * Loads the correspondences of a mapping version (IDs, accession numbers and values).
	 */
	static ObjCorrespondenceSet load(MappingVersion v) throws ValmerelException {
		// This is package-private so the correspondence evolution manager can share it. It loads
		// the simple correspondence form.
		return APIFactory.getInstance().getObjCorrespondenceAPI().getObjectCorrespondenceSetSimple(v);
	}
}
