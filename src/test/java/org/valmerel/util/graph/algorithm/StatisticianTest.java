package org.valmerel.util.graph.algorithm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationship;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.model.source.StructureFixture;
import org.valmerel.util.graph.GraphTypes;
import org.valmerel.util.graph.NodeStatistics;

/**
 * Object 2 of the fixture has one parent, one child, one sibling (3) and one co-parent (6), so
 * the counts hold whichever way the statisticians read the edges.
 */
class StatisticianTest {

	@Test
	void countParentsChildrenAndSiblings() throws Exception {
		SourceVersionStructure s = StructureFixture.structure(GraphTypes.DIRECTED);
		Obj o = s.getObject(2);

		NodeStatistics node = new NodeStatistician<Obj, ObjRelationship>(s.getGraph()).getNodeStatistics(o);
		// parents, children, siblings, relations
		assertArrayEquals(new int[] {1, 1, 1, 0}, node.getValueVector());

		// neighbours without a value of the attribute are counted under "N/A"
		NodeStatistics obj = new ObjStatistician(s).getObjStatistics(o, "name").get("N/A");
		assertArrayEquals(new int[] {1, 1, 1, 0}, obj.getValueVector());
	}
}
