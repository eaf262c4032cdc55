/*
 * Checks the structure matchers from MatcherFactory on two trees of the same shape, one per
 * source, for every StructureSimilarityFunctions constant. The constructor builds the object sets
 * and their directed structures anew for each test instance. match runs a function on the two
 * structures at threshold 0.01. The tests check that the matching node scores above a wrong one,
 * that similarity flooding returns only the pairs of its initial mapping, and that plain object
 * sets are rejected.
 */
package org.valmerel.match.matcher.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.valmerel.match.MatchTestData.confidences;
import static org.valmerel.match.MatchTestData.corrs;
import static org.valmerel.match.MatchTestData.obj;
import static org.valmerel.match.MatchTestData.set;
import static org.valmerel.match.metrics.StructureSimilarityFunctions.*;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.valmerel.exceptions.OperatorException;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.MatcherFactory;
import org.valmerel.match.metrics.StructureSimilarityFunctions;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationship;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.graph.GraphTypes;
import org.valmerel.util.math.AggregationFunction;

/**
 * Structure matching through MatcherFactory with every StructureSimilarityFunctions constant.
 */
class StructureMatcherTest {

	// organ with the children heart and liver, heart with the child valve, on both sides
	private final ObjSet domain, range;
	private final SourceVersionStructure s1, s2;

	/**
	 * Child-parent pairs put heart and liver below organ and valve below heart. The range repeats
	 * this shape with every ID raised by 10.
	 */
	StructureMatcherTest() throws Exception {
		domain = set(obj(1, 1, "organ"), obj(2, 1, "heart"), obj(3, 1, "liver"), obj(4, 1, "valve"));
		range = set(obj(11, 2, "organ"), obj(12, 2, "heart"), obj(13, 2, "liver"), obj(14, 2, "valve"));
		s1 = structure(domain, 2, 1, 3, 1, 4, 2);
		s2 = structure(range, 12, 11, 13, 11, 14, 12);
	}

	/**
	 * Builds a directed structure (its connected sub-graphs hold an object and its descendants);
	 * the objects get the version, since the object statistics read the values valid in it.
	 */
	private static SourceVersionStructure structure(ObjSet objs, int... childParentIDs) throws Exception {
		SourceVersionStructure s = new SourceVersionStructure(new SourceVersion.Builder(new Source.Builder(objs.getLDSID()).build(),
				objs.getLDSID()).graphType(GraphTypes.DIRECTED).build());
		for (Obj o : objs) {
			s.addObject(o);
			o.addSourceVersion(s.getSourceVersion());
		}
		for (int i = 0; i < childParentIDs.length; i += 2) s.addObjectRelationship(new ObjRelationship(childParentIDs[i], childParentIDs[i + 1]));
		return s;
	}

	private Map<String,Float> match(StructureSimilarityFunctions f) throws Exception {
		// Threshold 0.01 keeps all but the smallest scores, so low confidences such as 0.07 still
		// come back.
		return confidences(MatcherFactory.getMatcher(f).match(s1, s2, f, AggregationFunction.AVERAGE, 0.01f, new MatchProperties()));
	}

	@Test
	void everyFunctionScoresTheMatchingNeighbourhoodHigher() throws Exception {
		// heart (2) against heart (12) and liver (13), which has no child; the parents alone only
		// tell valve (4) below heart from liver (13) below organ. 0 stands for no correspondence.
		Map<StructureSimilarityFunctions,float[]> expected = Map.ofEntries(
				Map.entry(LABELLED_PARENTS, new float[] {1f, 0f}), Map.entry(LABELLED_CHILDREN, new float[] {1f, 0f}),
				Map.entry(LABELLED_PARENT_CHILDREN, new float[] {1f, 0.667f}), Map.entry(LABELLED_PARENT_SIBLINGS, new float[] {1f, 0.5f}),
				Map.entry(LABELLED_FAMILY_GRAPH, new float[] {1f, 0.4f}), Map.entry(PURE_PARENT_CHILDREN_SIBLING_GRAPH, new float[] {1f, 0.857f}),
				Map.entry(PURE_FAMILY_GRAPH, new float[] {1f, 0.667f}), Map.entry(NODE_STATISTICS, new float[] {1f, 0.75f}),
				Map.entry(OBJECT_STATISTICS, new float[] {1f, 0.25f}), Map.entry(SIMILARITY_FLOODING, new float[] {1f, 0.07f}),
				Map.entry(PAGERANK, new float[] {1f, 0.752f}));
		// Every constant needs an entry in expected. Otherwise expected.get returns null and
		// indexing it throws a NullPointerException.
		for (StructureSimilarityFunctions f : StructureSimilarityFunctions.values()) {
			// For LABELLED_PARENTS, d is 4, so the checked pairs are 4-14 and 4-13. For the other
			// functions, d is 2, giving 2-12 and 2-13.
			String d = f == LABELLED_PARENTS ? "4" : "2";
			Map<String,Float> c = match(f);
			// A pair absent from the result counts as 0, which matches the 0 entries of expected.
			assertEquals(expected.get(f)[0], c.getOrDefault(d + "-1" + d, 0f), f + " " + c);
			assertEquals(expected.get(f)[1], c.getOrDefault(d + "-13", 0f), f + " " + c);
		}
	}

	@Test
	void similarityFloodingStartsFromAndKeepsToTheInitialMapping() throws Exception {
		Map<String,Float> c = confidences(MatcherFactory.getMatcher(SIMILARITY_FLOODING).match(s1, s2, SIMILARITY_FLOODING,
				AggregationFunction.AVERAGE, 0.01f, new MatchProperties(), corrs(domain, range, 2, 12, 2, 13, 3, 13)));
		// The result holds exactly the three initial pairs and no pair outside them.
		assertEquals(Set.of("2-12", "2-13", "3-13"), c.keySet());
		// Heart against heart must end higher than heart against liver.
		assertTrue(c.get("2-12") > c.get("2-13"), c.toString());
	}

	@Test
	void objectSetsWithoutStructureAreRejected() throws Exception {
		// Each constant must throw OperatorException when given plain object sets instead of
		// structures.
		for (StructureSimilarityFunctions f : StructureSimilarityFunctions.values())
			assertThrows(OperatorException.class, () -> MatcherFactory.getMatcher(f).match(domain, range, f,
					AggregationFunction.AVERAGE, 0.5f, new MatchProperties()));
	}
}
