package org.valmerel.manager.distributedmatching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.valmerel.manager.ManagerFixture.pairs;
import static org.valmerel.match.metrics.StringSimilarityFunctions.EXACT;
import static org.valmerel.util.math.AggregationFunction.MAXIMUM;

import java.util.NoSuchElementException;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.io.importer.ImportFixture;
import org.valmerel.match.MatchProperties;

/**
 * The distributed match manager resolves Process@GO and Protein@GO2 (GO:1, GO:2, GO:3 each) by
 * names and versions, narrows them by constraints and matches them by exact names.
 */
class DistributedMatchManagerModuleImplTest extends RepositoryTestBase {

	/**
	 * One manager instance serves every test; both sources are imported once for the class in
	 * setUp.
	 */
	static final DistributedMatchManagerModuleImpl dm = new DistributedMatchManagerModuleImpl();

	@BeforeAll
	static void setUp() throws Exception {
		// Both sources hold the same accessions, so exact matching pairs each term with its
		// namesake.
		ImportFixture.importSource("Process", "GO", "GO:1,GO:2,GO:3");
		ImportFixture.importSource("Protein", "GO2", "GO:1,GO:2,GO:3");
	}

	@Test
	void matchesVersionsNamedByStrings() throws Exception {
		// A null domain constraint and an empty range constraint both leave all three terms in
		// play.
		assertEquals(Set.of("GO:1>GO:1", "GO:2>GO:2", "GO:3>GO:3"),
				pairs(dm.match("Process", "GO", "Protein", "GO2", "v1", "v1", null, "", EXACT, MAXIMUM, 0.5f, new MatchProperties())));
		// The domain constraint keeps GO:1 and GO:2 and the range constraint keeps accessions
		// ending in 2, so only GO:2 is left on both sides.
		assertEquals(Set.of("GO:2>GO:2"), pairs(dm.match("Process", "GO", "Protein", "GO2", "v1", "v1",
				"accession in ('GO:1','GO:2')", "accession like '%2'", EXACT, MAXIMUM, 0.5f, new MatchProperties())));
		// the object type belongs to the name of a source
		assertThrows(NoSuchElementException.class, () -> dm.match("Process", "GO", "Process", "GO2", "v1", "v1", null, null, EXACT, MAXIMUM, 0.5f, new MatchProperties()));
	}
}
