package org.valmerel.util.graph.algorithm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationship;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.model.source.StructureFixture;
import org.valmerel.util.graph.GraphTypes;

/**
 * Object 3 of the fixture has the parent 1, the child 5 and the sibling 2; object 5 has the parent
 * 3, whose sibling 2 has the child 4. Read with the edges the wrong way round, 3 would have no
 * sibling and 5 no parent.
 */
class StatisticianTest {

	@Test
	void countParentsChildrenSiblingsAndRelations() throws Exception {
		// DIRECTED keeps the edge direction, which is what gives 3 a sibling and 5 a parent.
		SourceVersionStructure s = StructureFixture.structure(GraphTypes.DIRECTED);
		// NodeStatistician sees only the graph and ObjStatistician the whole structure, yet both
		// must give the same four counts.
		NodeStatistician<Obj, ObjRelationship> nodes = new NodeStatistician<Obj, ObjRelationship>(s.getGraph());
		ObjStatistician objs = new ObjStatistician(s);
		// parents, children, siblings, relations; neighbours without a value of the attribute are
		// counted under "N/A"
		for (int[] expected : new int[][] {{3, 1, 1, 1, 0}, {5, 1, 0, 0, 2}}) {
			Obj o = s.getObject(expected[0]);
			// Drops the object id at index 0 and keeps the four counts, in the order parents,
			// children, siblings, relations.
			int[] counts = Arrays.copyOfRange(expected, 1, 5);
			assertArrayEquals(counts, nodes.getNodeStatistics(o).getValueVector());
			// The fixture objects have no "name", so every neighbour falls under "N/A" and that
			// group equals the node totals.
			assertArrayEquals(counts, objs.getObjStatistics(o, "name").get("N/A").getValueVector());
		}
	}

	@Test
	void parentsAndTheObjectItselfAreNoParentSiblings() throws Exception {
		// 4 has the parents 2 and 3 under 1; 5, also under 1, is its parent sibling with the child 6.
		// 7 has the parents 8 and 9, and 9 is also the parent of 8.
		SourceVersion v = StructureFixture.version(GraphTypes.DIRECTED_ACYCLIC);
		SourceVersionStructure s = new SourceVersionStructure(v);
		for (int id = 1; id <= 9; id++)
			s.addObject(StructureFixture.obj(id, v));
		for (int[] e : new int[][] {{2, 1}, {3, 1}, {4, 2}, {4, 3}, {5, 1}, {6, 5}, {7, 8}, {7, 9}, {8, 9}})
			s.addObjectRelationship(new ObjRelationship(e[0], e[1], "is_a"));
		// For 4, relations 2 are the parent sibling 5 and its child 6. For 7, 8 is a parent and
		// also a sibling as a child of 9. The only other child of 9 is 7 itself, so relations stay
		// 0.
		for (int[] expected : new int[][] {{4, 2, 0, 0, 2}, {7, 2, 0, 1, 0}}) {
			int[] counts = Arrays.copyOfRange(expected, 1, 5);
			assertArrayEquals(counts, new NodeStatistician<Obj, ObjRelationship>(s.getGraph()).getNodeStatistics(s.getObject(expected[0])).getValueVector());
			assertArrayEquals(counts, new ObjStatistician(s).getObjStatistics(s.getObject(expected[0]), "name").get("N/A").getValueVector());
		}
	}
}
