package org.valmerel.manager.analysis;

import java.rmi.RemoteException;

import org.valmerel.api.APIFactory;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.model.attribute.AttributeValueVersion;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.operator.SetOperators;
import org.valmerel.operator.fusion.ObjFusionFactory;

/**
 * Source evolution manager portion for local service. objs1 is the earlier and objs2 the later
 * state; objects are the same when their IDs are. The fractions agree with the stored evolution
 * statistics: the added fraction is taken of the later state, the deleted fraction of the earlier
 * one, and every ratio is 0 when its denominator is.
 */
public class SourceEvolutionManagerModuleImpl implements SourceEvolutionManager {

	private static final long serialVersionUID = 2417830522719305196L;

	/** Name of the attribute that marks an object as obsolete with the value "true" */
	private static final String OBSOLETE_ATTRIBUTE = "isObsolete";

	/** The objects of objs2 that objs1 lacks. */
	public ObjSet addedObjects(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException {
		// The later state comes first. Swapping the arguments gives the deleted objects.
		return SetOperators.diff(objs2, objs1);
	}

	/** The objects of v2 that v1 lacks. */
	public ObjSet addedObjects(SourceVersion v1, SourceVersion v2) throws ValmerelException, RemoteException {
		return addedObjects(load(v1), load(v2));
	}

	/** The objects of v1 that v2 lacks. */
	public ObjSet deletedObjects(SourceVersion v1, SourceVersion v2) throws ValmerelException, RemoteException {
		return deletedObjects(load(v1), load(v2));
	}

	/** The objects of objs1 that objs2 lacks. */
	public ObjSet deletedObjects(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException {
		return SetOperators.diff(objs1, objs2);
	}

	/** The objects of both states, as objs1 holds them. */
	public ObjSet sameObjects(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException {
		// objs1 is passed first, so the result carries the earlier entries of the objects.
		return SetOperators.intersect(objs1, objs2);
	}

	/**
	 * The objects of both states whose isObsolete attribute is "true" in objs2 but not in objs1,
	 * as objs2 holds them.
	 */
	public ObjSet toObsoleteObjects(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException {
		// The result belongs to the source of objs2, because its objects are taken from objs2.
		ObjSet result = new ObjSet(objs2.getLDSID());
		// Only objects present in both states count. An object that is new in objs2 and already
		// obsolete is skipped, and so is one that is obsolete in both states.
		for (Obj o : objs2)
			if (objs1.contains(o.getID()) && isObsolete(o) && !isObsolete(objs1.getObj(o.getID())))
				result.addObj(o);
		return result;
	}

	/** The objects that become obsolete from v1 to v2. */
	public ObjSet toObsoleteObjects(SourceVersion v1, SourceVersion v2) throws ValmerelException, RemoteException {
		return toObsoleteObjects(load(v1), load(v2));
	}

	/**
	 * The objects that the fusion module of the source of objs1 fuses.
	 * @throws ValmerelException (an OperatorException) if the source has no fusion module
	 */
	public ObjSet fusedObjects(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException {
		// The fusion module is chosen by the source of objs1 only; the source of objs2 plays no
		// part in the choice.
		return ObjFusionFactory.getObjFusioner(APIFactory.getInstance().getSourceAPI().getSourceSet().getSource(objs1.getLDSID()))
			.fuseObjectSets(objs1, objs2);
	}

	/** The objects that the fusion module of the source of v1 fuses from the objects of v1 and v2. */
	public ObjSet fusedObjects(SourceVersion v1, SourceVersion v2) throws ValmerelException, RemoteException {
		// Here the fusion module comes from v1's source.
		return ObjFusionFactory.getObjFusioner(v1.getSource()).fuseObjectSets(load(v1), load(v2));
	}

	/** |objs2| / |objs1|; for example 1.5 when 4 objects become 6. */
	public float getObjectGrowth(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException {
		return ratio(objs2.size(), objs1.size());
	}

	/** |added| / |objs2|. */
	public float getAddedObjectFraction(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException {
		return ratio(addedObjects(objs1, objs2).size(), objs2.size());
	}

	/** |deleted| / |objs1|. */
	public float getDeletedObjectFraction(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException {
		return ratio(deletedObjects(objs1, objs2).size(), objs1.size());
	}

	/** |added| / |deleted|. */
	public float getAddDeleteRatio(ObjSet objs1, ObjSet objs2) throws ValmerelException, RemoteException {
		// This is 0 whenever nothing is deleted, even if objects were added.
		return ratio(addedObjects(objs1, objs2).size(), deletedObjects(objs1, objs2).size());
	}

	/**
	 * The fraction of the objects that take part in a stored correspondence of any mapping.
	 */
	public float getCoverage(ObjSet objs) throws ValmerelException, RemoteException {
		// For example, 30 covered objects out of 120 give 0.25. An empty set gives 0.
		return ratio(APIFactory.getInstance().getEvolutionStatisticsAPI().getNumberOfObjects(objs), objs.size());
	}

	/**
	 * Returns a / b, or 0 if b is 0.
	 */
	static float ratio(int a, int b) {
		// The cast comes before the division. Without it, 3 / 4 would be integer division and give
		// 0 instead of 0.75.
		return b == 0 ? 0f : (float)a / b;
	}

	/**
	 * Loads the objects of a source version.
	 */
	private static ObjSet load(SourceVersion v) throws ValmerelException {
		return APIFactory.getInstance().getObjectAPI().getObjectSet(v);
	}

	/**
	 * Tells whether the object holds the isObsolete value "true".
	 */
	private static boolean isObsolete(Obj o) {
		// The match on "true" is case-sensitive, so "TRUE" does not mark an object obsolete. The
		// first matching value ends the search.
		for (AttributeValueVersion avv : o.getAttributeValues())
			if (OBSOLETE_ATTRIBUTE.equals(avv.getAttribute().getName()) && "true".equals(avv.toString()))
				return true;
		return false;
	}
}
