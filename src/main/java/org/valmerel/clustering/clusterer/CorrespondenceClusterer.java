package org.valmerel.clustering.clusterer;

import java.util.List;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.math.CorrespondenceClusterFunction;

/**
 * Splits a correspondence set into clusters of linked correspondences, using the structures of
 * the domain and the range source versions.
 */
public interface CorrespondenceClusterer {

	/**
	 * Clusters the correspondences with the clusterer's default link function.
	 * @param domain the structure of the domain source version
	 * @param range the structure of the range source version
	 * @param set the correspondences
	 * @return the clusters; every correspondence is in exactly one of them
	 * @throws OperatorException if the clustering fails
	 */
	public List<ObjCorrespondenceSet> cluster(SourceVersionStructure domain, SourceVersionStructure range,
			ObjCorrespondenceSet set) throws OperatorException;

	/**
	 * Clusters the correspondences; two correspondences are in one cluster if func links them,
	 * directly or over other correspondences.
	 * @param domain the structure of the domain source version
	 * @param range the structure of the range source version
	 * @param set the correspondences
	 * @param func the function deciding whether two correspondences are linked
	 * @return the clusters; every correspondence is in exactly one of them
	 * @throws OperatorException if the clustering fails
	 */
	public List<ObjCorrespondenceSet> cluster(SourceVersionStructure domain, SourceVersionStructure range,
			ObjCorrespondenceSet set, CorrespondenceClusterFunction func) throws OperatorException;
}
