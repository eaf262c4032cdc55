/*
 * Declares a single predicate that decides whether two object correspondences between a source and
 * a target version structure are linked.
 */
package org.valmerel.util.math;

import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.source.SourceVersionStructure;

public interface CorrespondenceClusterFunction {

	public boolean isLinked(
		SourceVersionStructure sourceDS,
		SourceVersionStructure targetDS,
		ObjCorrespondence	   corres1,
		ObjCorrespondence	   corres2);
	
}
