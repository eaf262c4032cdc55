package org.valmerel.manager.analysis;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.TreeMap;

import org.valmerel.api.APIFactory;
import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.stability.CorrespondenceStability;
import org.valmerel.model.stability.StabilityAnalysis;
import org.valmerel.operator.SetOperators;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Mapping correspondence evolution manager portion for local service. corrs1 is the earlier and
 * corrs2 the later correspondence set; correspondences are the same when their domain and range
 * object IDs are. The fractions agree with the stored mapping evolution statistics (added of the
 * later set, deleted of the earlier one, 0 for an empty set). The mapping version overloads load
 * the correspondences of both versions.
 */
public class MappingCorrespondenceEvolutionManagerModuleImpl implements MappingCorrespondenceEvolutionManager {

	private static final long serialVersionUID = 8092714370462189915L;

	/** The correspondences of corrs2 that corrs1 lacks. */
	public ObjCorrespondenceSet addedCorrespondences(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException {
		// The argument order matters: the later set comes first. Swapping the arguments would
		// return the deleted correspondences instead.
		return SetOperators.diff(corrs2, corrs1);
	}

	/** The correspondences of v2 that v1 lacks. */
	public ObjCorrespondenceSet addedCorrespondences(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException {
		return addedCorrespondences(load(v1), load(v2));
	}

	/** The correspondences of corrs1 that corrs2 lacks. */
	public ObjCorrespondenceSet deletedCorrespondences(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException {
		// The earlier set comes first, so the result holds the correspondences that disappear by
		// corrs2.
		return SetOperators.diff(corrs1, corrs2);
	}

	/** The correspondences of v1 that v2 lacks. */
	public ObjCorrespondenceSet deletedCorrespondences(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException {
		return deletedCorrespondences(load(v1), load(v2));
	}

	/** The correspondences of both sets, with the values of corrs2. */
	public ObjCorrespondenceSet sameCorrespondences(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException {
		// corrs2 is passed first because the result keeps the entries of the first argument.
		// Swapping the arguments would return the earlier confidence values.
		return SetOperators.intersect(corrs2, corrs1);
	}

	/** The correspondences of both versions, with the values of v2. */
	public ObjCorrespondenceSet sameCorrespondences(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException {
		return sameCorrespondences(load(v1), load(v2));
	}

	/** |corrs2| / |corrs1|. */
	public float getCorrespondenceGrowth(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException {
		// A set that grows from 4 to 6 correspondences gives 1.5. An empty corrs1 gives 0, not
		// infinity.
		return SourceEvolutionManagerModuleImpl.ratio(corrs2.size(), corrs1.size());
	}

	/** Number of correspondences of v2 divided by that of v1. */
	public float getCorrespondenceGrowth(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException {
		return getCorrespondenceGrowth(load(v1), load(v2));
	}

	/** |added| / |corrs2|. */
	public float getAddedCorrespondenceFraction(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException {
		// The denominator is the later set. For example, 2 added correspondences out of 8 in
		// corrs2 give 0.25.
		return SourceEvolutionManagerModuleImpl.ratio(addedCorrespondences(corrs1, corrs2).size(), corrs2.size());
	}

	/** Added correspondences divided by those of v2. */
	public float getAddedCorrespondenceFraction(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException {
		return getAddedCorrespondenceFraction(load(v1), load(v2));
	}

	/** |deleted| / |corrs1|. */
	public float getDeletedCorrespondenceFraction(ObjCorrespondenceSet corrs1, ObjCorrespondenceSet corrs2) throws ValmerelException, RemoteException {
		// The denominator is the earlier set. For example, 3 deleted correspondences out of 12 in
		// corrs1 give 0.25.
		return SourceEvolutionManagerModuleImpl.ratio(deletedCorrespondences(corrs1, corrs2).size(), corrs1.size());
	}

	/** Deleted correspondences divided by those of v1. */
	public float getDeletedCorrespondenceFraction(MappingVersion v1, MappingVersion v2) throws ValmerelException, RemoteException {
		return getDeletedCorrespondenceFraction(load(v1), load(v2));
	}

	/**
	 * Returns the confidence history of the correspondence of a stability analysis: for every
	 * version of the analysed mapping between the analysis' begin and end date, its creation date
	 * and the confidence of the correspondence (same accession numbers) in it, 0 if it lacks the
	 * correspondence, as the stability computation counts it. The map is ordered by date.
	 */
	public Map<SimplifiedGregorianCalendar, Float> getCorrespondenceEvolutionConfidence(CorrespondenceStability corrStab) throws ValmerelException, RemoteException {
		// The TreeMap keeps the history ordered by creation date. Two versions with the same
		// creation date share one entry, and the one visited last wins.
		Map<SimplifiedGregorianCalendar, Float> history = new TreeMap<SimplifiedGregorianCalendar, Float>();
		// Every analysis with this ID and every mapping with exactly that name feed the same map,
		// so overlapping date ranges overwrite entries rather than add to them.
		for (StabilityAnalysis sa : APIFactory.getInstance().getStabilityAPI().getStabilityAnalysisSetWithAnalysisID(corrStab.getAnalysisID()))
			for (Mapping m : APIFactory.getInstance().getMappingAPI().getMappingSet(sa.getMappingName(), QueryMatchOperations.EXACT_MATCH))
				for (MappingVersion v : APIFactory.getInstance().getMappingVersionAPI().getMappingVersionSet(m, sa.getVersionBegin(), sa.getVersionEnd())) {
					// Only the correspondences between the two accession numbers are loaded, not
					// the whole version.
					ObjCorrespondenceSet corrs = APIFactory.getInstance().getObjCorrespondenceAPI()
						.getObjectCorrespondenceSetSimple(v, corrStab.getDomainAccessionNumber(), corrStab.getRangeAccessionNumber());
					// If several correspondences match, the first one from the iterator supplies
					// the confidence.
					history.put(v.getCreationDate(), corrs.size() == 0 ? 0f : corrs.iterator().next().getConfidence());
				}
		return history;
	}

	/**
	 * Loads the correspondences of a mapping version.
	 */
	private static ObjCorrespondenceSet load(MappingVersion v) throws ValmerelException {
		// Delegating keeps this class and the object evolution manager loading versions the same
		// way.
		return MappingObjectEvolutionManagerModuleImpl.load(v);
	}
}
