/*
 * Tests the match manager on two imported source versions that hold the same three accessions.
 * Matching uses exact string similarity, MAXIMUM aggregation and a 0.5 threshold. Each match is
 * run twice, once on the object sets and once on the source structures, and both forms must give
 * the same pairs. The second test passes an initial mapping, and only pairs from that mapping
 * whose names also match may remain.
 */
package org.valmerel.manager.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.valmerel.manager.ManagerFixture.pairs;
import static org.valmerel.match.metrics.StringSimilarityFunctions.EXACT;
import static org.valmerel.util.math.AggregationFunction.MAXIMUM;

import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.api.APIFactory;
import org.valmerel.io.importer.ImportFixture;
import org.valmerel.match.MatchProperties;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * The match manager matches two stored versions of equally named terms, Process@GO and
 * Process@GO2 (GO:1, GO:2, GO:3 each), by exact names.
 */
class MatchManagerModuleImplTest extends RepositoryTestBase {

	/**
	 * One manager instance is shared by both tests.
	 */
	static final MatchManagerModuleImpl match = new MatchManagerModuleImpl();

	static ObjSet go, go2;

	static SourceVersionStructure goStructure, go2Structure;

	@BeforeAll
	static void setUp() throws Exception {
		// Both sources get the same accessions, so an exact match pairs each term with its
		// namesake.
		ImportFixture.importSource("Process", "GO", "GO:1,GO:2,GO:3");
		ImportFixture.importSource("Process", "GO2", "GO:1,GO:2,GO:3");
		// The loaded object sets and structures are kept in static fields and read by both tests.
		SourceVersion v = ImportFixture.version("Process", "GO"), v2 = ImportFixture.version("Process", "GO2");
		go = APIFactory.getInstance().getObjectAPI().getObjectSet(v);
		go2 = APIFactory.getInstance().getObjectAPI().getObjectSet(v2);
		goStructure = APIFactory.getInstance().getSourceVersionStructureAPI().getSourceStructure(v);
		go2Structure = APIFactory.getInstance().getSourceVersionStructureAPI().getSourceStructure(v2);
	}

	@Test
	void matchesObjectSetsAndStructures() throws Exception {
		Set<String> same = Set.of("GO:1>GO:1", "GO:2>GO:2", "GO:3>GO:3");
		// The object-set form and the structure form must both return the identity pairs.
		assertEquals(same, pairs(match.match(go, go2, EXACT, MAXIMUM, 0.5f, new MatchProperties())));
		assertEquals(same, pairs(match.match(goStructure, go2Structure, EXACT, MAXIMUM, 0.5f, new MatchProperties())));
	}

	@Test
	void matchesOnlyPairsOfTheInitialMapping() throws Exception {
		ObjCorrespondenceSet initial = new ObjCorrespondenceSet();
		// The initial mapping holds GO:1>GO:1 and GO:2>GO:3; each side takes its object id and the
		// LDS id of its own object set.
		for (String[] p : new String[][] {{"GO:1", "GO:1"}, {"GO:2", "GO:3"}})
			initial.addCorrespondence(new ObjCorrespondence.Builder(go.getObj(p[0]).getID(), go.getLDSID(), go2.getObj(p[1]).getID(), go2.getLDSID()).build());
		// GO:2 and GO:3 are named differently, so only GO:1 stays
		assertEquals(Set.of("GO:1>GO:1"), pairs(match.match(go, go2, EXACT, MAXIMUM, 0.5f, new MatchProperties(), initial)));
		// The structure form keeps the same restriction to the initial mapping.
		assertEquals(Set.of("GO:1>GO:1"), pairs(match.match(goStructure, go2Structure, EXACT, MAXIMUM, 0.5f, new MatchProperties(), initial)));
	}
}
