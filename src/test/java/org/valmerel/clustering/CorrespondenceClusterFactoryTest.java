/*
 * Clusters five correspondences between one directed fixture structure and itself with the
 * SOURCE_GRAPH clusterer. The expected clusters show that correspondences join a group only when
 * their domain objects are neighbours and their range objects are neighbours too.
 */
package org.valmerel.clustering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.model.source.StructureFixture;
import org.valmerel.util.graph.GraphTypes;

class CorrespondenceClusterFactoryTest {

	@Test
	void splitsIntoGroupsLinkedOverBothStructures() throws Exception {
		// the same fixture on both sides: 2>1, 3>1, 4>2, 4>6, 5>3
		SourceVersionStructure s = StructureFixture.structure(GraphTypes.DIRECTED);
		ObjCorrespondenceSet set = new ObjCorrespondenceSet();
		// (1,1)-(2,2)-(4,4) form a chain; (3,6): 3 is next to 1 but 6 not next to 1; (5,5) alone
		for (int[] p : new int[][] {{1, 1}, {3, 6}, {2, 2}, {5, 5}, {4, 4}})
			set.addCorrespondence(new ObjCorrespondence.Builder(p[0], 7, p[1], 7).build());

		List<String> clusters = new ArrayList<String>();
		for (ObjCorrespondenceSet cluster : CorrespondenceClusterFactory
				.getCorrespondenceClusterer(CorrespondenceClusterTypes.SOURCE_GRAPH).cluster(s, s, set)) {
			StringBuilder buf = new StringBuilder();
			// Each cluster is written as space-separated domain-range pairs.
			for (ObjCorrespondence c : cluster)
				buf.append(c.getDomainObjID()).append('-').append(c.getRangeObjID()).append(' ');
			clusters.add(buf.toString().trim());
		}
		// The list is compared in order, so the order of clusters and of pairs within them is part
		// of what is checked.
		assertEquals(List.of("1-1 2-2 4-4", "3-6", "5-5"), clusters);
	}
}
