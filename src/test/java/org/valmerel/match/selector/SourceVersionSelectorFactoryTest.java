/*
 * Checks each selector of SourceVersionSelectorFactory on object 2 of the directed fixture
 * structure. It compares the IDs of the selected objects and, for two selectors, the selected
 * relationships. Object 2 has parent 1, sibling 3 and child 4, as the expected sets show.
 */
package org.valmerel.match.selector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.valmerel.model.source.StructureFixture.edges;
import static org.valmerel.model.source.StructureFixture.ids;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.model.source.StructureFixture;
import org.valmerel.util.graph.GraphTypes;

class SourceVersionSelectorFactoryTest {

	@Test
	void everySelectorReturnsItsNeighbourhood() throws Exception {
		SourceVersionStructure s = StructureFixture.structure(GraphTypes.DIRECTED);
		Obj o = s.getObject(2);
		// SIBLINGS includes object 2 itself. CONNECTED_SUBGRAPH holds 2 and its descendant 4 but
		// not its parent.
		Map<SourceVersionSelectorTypes, Set<Integer>> expected = Map.of(
			SourceVersionSelectorTypes.CHILDREN, Set.of(4),
			SourceVersionSelectorTypes.PARENTS, Set.of(1),
			SourceVersionSelectorTypes.SIBLINGS, Set.of(2, 3),
			SourceVersionSelectorTypes.PARENTS_CHILDREN, Set.of(1, 4),
			SourceVersionSelectorTypes.PARENTS_SIBLINGS, Set.of(1, 2, 3),
			SourceVersionSelectorTypes.PARENTS_SIBLINGS_CHILDREN, Set.of(1, 2, 3, 4),
			SourceVersionSelectorTypes.CONNECTED_SUBGRAPH, Set.of(2, 4));
		// Every enum value needs an entry in expected; a missing one gives null and the assertion
		// fails.
		for (SourceVersionSelectorTypes type : SourceVersionSelectorTypes.values()) {
			assertEquals(expected.get(type), ids(SourceVersionSelectorFactory.getSourceVersionSelector(type).getObjectSelection(s, o)), type.name());
		}
		// The parents-children relationship selection holds both edges touching object 2. The
		// connected subgraph holds only the edge from child 4.
		assertEquals(Set.of("2>1", "4>2"), edges(SourceVersionSelectorFactory.getParentsChildrenSelector().getRelationshipSelection(s, o)));
		assertEquals(Set.of("4>2"), edges(SourceVersionSelectorFactory.getConnectedSubGraphSelector().getRelationshipSelection(s, o)));
		// the composite selectors added to the sets they got, the structure is unchanged
		assertEquals(Set.of(1), ids(s.getSuccessorObjects(o)));
	}
}
