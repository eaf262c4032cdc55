/*
 * Checks SourceVersionStructure's neighbour and relationship queries and its connected sub-graph
 * on the six-object fixture, first as a directed graph and then as an undirected one. It also
 * checks that changing a set returned by an accessor leaves the structure unchanged. Objects of
 * another logical source and relationships to an absent object are refused with exceptions.
 */
package org.valmerel.model.source;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.valmerel.model.source.StructureFixture.edges;
import static org.valmerel.model.source.StructureFixture.ids;
import static org.valmerel.model.source.StructureFixture.structure;

import java.util.Set;

import org.junit.jupiter.api.Test;
import org.valmerel.exceptions.GraphInitializationException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.util.graph.GraphTypes;

class SourceVersionStructureTest {

	@Test
	void answersParentsChildrenRelationshipsAndSubGraph() throws Exception {
		SourceVersionStructure s = structure(GraphTypes.DIRECTED);
		Obj o4 = s.getObject(4);
		Obj o1 = s.getObject(1);

		// Edges point from child to parent, so the successors of 4 are 2 and 6, the targets of 4>2
		// and 4>6.
		assertEquals(Set.of(2, 6), ids(s.getSuccessorObjects(o4)));
		assertEquals(Set.of(2, 3), ids(s.getPredecessorObjects(o1)));
		assertEquals(Set.of("4>2", "4>6"), edges(s.getOutRelationships(o4)));
		assertEquals(Set.of("2>1", "3>1"), edges(s.getInRelationships(o1)));
		// directed: the object and everything below it
		SourceVersionStructure sub = s.getGreatestConnectedSubGraph(o1);
		// Walking back from 1 reaches 2 and 3 through their edges to 1, then 4 through 4>2 and 5
		// through 5>3. Object 6 is reached only along an edge leaving 4, so it is absent, and of
		// the five edges only 4>6 is dropped.
		assertEquals(Set.of(1, 2, 3, 4, 5), ids(sub.getAllObjects()));
		assertEquals(4, sub.getAllRelationships().size());
		// Object 5 has no incoming edges, so its sub-graph holds only itself.
		assertEquals(Set.of(5), ids(s.getGreatestConnectedSubGraph(s.getObject(5)).getAllObjects()));

		// accessors hand out new sets
		s.getSuccessorObjects(o4).addObj(o1);
		s.getInRelationships(o1).addObjectRelationship(new ObjRelationship(6, 1));
		// Still only 2 and 6, and still two in-relationships, after both returned sets were
		// changed.
		assertEquals(Set.of(2, 6), ids(s.getSuccessorObjects(o4)));
		assertEquals(2, s.getInRelationships(o1).size());
	}

	@Test
	void undirectedKeepsStoredDirectionAndWholeComponent() throws Exception {
		SourceVersionStructure s = structure(GraphTypes.UNDIRECTED);
		// Even in the undirected version, successors and predecessors follow the direction the
		// edges were stored with.
		assertEquals(Set.of(2, 6), ids(s.getSuccessorObjects(s.getObject(4))));
		assertEquals(Set.of(4), ids(s.getPredecessorObjects(s.getObject(6))));
		// With edges counted both ways, starting at the leaf 5 reaches all six objects.
		assertEquals(Set.of(1, 2, 3, 4, 5, 6), ids(s.getGreatestConnectedSubGraph(s.getObject(5)).getAllObjects()));
	}

	@Test
	void rejectsForeignObjectsAndDanglingRelationships() throws Exception {
		SourceVersionStructure s = structure(GraphTypes.DIRECTED);
		// LDS + 1 gives this object a logical source that differs from the structure's.
		Obj foreign = new Obj.Builder(99, StructureFixture.LDS + 1, "X:99").build();
		assertThrows(WrongSourceException.class, () -> s.addObject(foreign));
		assertThrows(WrongSourceException.class, () -> s.getSuccessorObjects(foreign));
		// Object 98 was never added, so this relationship has a dangling end.
		assertThrows(GraphInitializationException.class, () -> s.addObjectRelationship(new ObjRelationship(1, 98)));
	}
}
