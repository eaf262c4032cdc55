/*
 * Creates the MappingTestData repository and two versions of mapping evo, then checks object and
 * correspondence evolution between them. Each figure follows from the pairs in the class comment.
 * A stability analysis is stored so that the confidence history of one correspondence can be read
 * across the versions.
 */
package org.valmerel.manager.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.valmerel.manager.ManagerFixture.accessions;
import static org.valmerel.manager.ManagerFixture.pairs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.valmerel.api.APIFactory;
import org.valmerel.api.MappingTestData;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.api.analysis.StabilityAPI;
import org.valmerel.api.cache.CacheManager;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.stability.CorrespondenceStability;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Object and correspondence evolution between two versions of a mapping from term@GO to gene@X
 * ({@link MappingTestData}): e1 holds GO:1-G1 (0.8) and GO:1-G2 (0.6), e2 GO:1-G1 (0.4), GO:2-G1
 * and GO:3-G2.
 */
class MappingEvolutionManagerModuleImplTest extends RepositoryTestBase {

	/**
	 * Object evolution of either side of a mapping.
	 */
	private static final MappingObjectEvolutionManagerModuleImpl moe = new MappingObjectEvolutionManagerModuleImpl();
	/**
	 * Correspondence evolution between mapping versions.
	 */
	private static final MappingCorrespondenceEvolutionManagerModuleImpl mce = new MappingCorrespondenceEvolutionManagerModuleImpl();
	private static MappingVersion e1, e2;

	@BeforeAll
	static void createData() throws Exception {
		CacheManager.getInstance().clearCaches();
		MappingTestData.create();
		// Arrays are domain ID, range ID, confidence, support; 1 to 3 are GO:1 to GO:3, and 4 and
		// 5 are G1 and G2.
		e1 = MappingTestData.mappingVersion("evo", "e1", new SimplifiedGregorianCalendar(2008, 1, 1), new float[] {1, 4, 0.8f, 1}, new float[] {1, 5, 0.6f, 1});
		e2 = MappingTestData.mappingVersion("evo", "e2", new SimplifiedGregorianCalendar(2008, 2, 1), new float[] {1, 4, 0.4f, 1}, new float[] {2, 4, 0.5f, 1}, new float[] {3, 5, 1f, 1});
	}

	@Test
	void objectEvolutionOfTheDomainOrRangeSide() throws Exception {
		// true selects the domain side; e2 adds GO:2 and GO:3 to e1's GO:1.
		assertEquals(Set.of("GO:2", "GO:3"), accessions(moe.addedObjects(e1, e2, true)));
		// With the versions reversed, the objects added before count as deleted.
		assertEquals(Set.of("GO:2", "GO:3"), accessions(moe.deletedObjects(e2, e1, true)));
		assertEquals(Set.of("GO:1"), accessions(moe.sameObjects(e1, e2, true)));
		// false selects the range side, where G1 and G2 occur in both versions.
		assertEquals(Set.of("G1", "G2"), accessions(moe.sameObjects(e1, e2, false)));
		// Domain side: 3 objects against 1 is growth 3, and 2 of e2's 3 are added. None are
		// deleted, which gives a deleted fraction and an add/delete ratio of 0.
		assertEquals(List.of(3f, 2f / 3, 0f, 0f), List.of(moe.getObjectGrowth(e1, e2, true), moe.getAddedObjectFraction(e1, e2, true),
			moe.getDeletedObjectFraction(e1, e2, true), moe.getAddDeleteRatio(e1, e2, true)));
	}

	@Test
	void correspondenceEvolution() throws Exception {
		assertEquals(Set.of("GO:2>G1", "GO:3>G2"), pairs(mce.addedCorrespondences(e1, e2)));
		assertEquals(Set.of("GO:1>G2"), pairs(mce.deletedCorrespondences(e1, e2)));
		// GO:1-G1 (objects 1 and 4) is common to both versions, and it carries e2's confidence
		// 0.4.
		assertEquals(0.4f, mce.sameCorrespondences(e1, e2).getCorrespondence(1, 4).getConfidence());
		// 3 correspondences against 2 is growth 1.5, 2 of e2's 3 are added, and 1 of e1's 2 is
		// deleted.
		assertEquals(List.of(1.5f, 2f / 3, 0.5f), List.of(mce.getCorrespondenceGrowth(e1, e2), mce.getAddedCorrespondenceFraction(e1, e2),
			mce.getDeletedCorrespondenceFraction(e1, e2)));
	}

	@Test
	void confidenceHistoryOfOneCorrespondence() throws Exception {
		StabilityAPI sa = APIFactory.getInstance().getStabilityAPI();
		// Stability analysis h over mapping evo, with a date range that covers both versions.
		sa.insertStabilityAnalysis("evo", new SimplifiedGregorianCalendar(2008, 0, 1), new SimplifiedGregorianCalendar(2009, 0, 1), 2, "h");
		int id = sa.getStabilityAnalysisSetWithAnalysisName("h").iterator().next().getID();
		// Object IDs 1 and 5 are GO:1 and G2, tied to the analysis just stored.
		Map<SimplifiedGregorianCalendar, Float> history = mce.getCorrespondenceEvolutionConfidence(
			new CorrespondenceStability.Builder(1, 5, id).domainAccession("GO:1").rangeAccession("G2").build());
		// e2 lacks GO:1-G2
		assertEquals(List.of(0.6f, 0f), new ArrayList<Float>(history.values()));
		// The first key is e1's creation date, so the history runs in version order.
		assertEquals(e1.getCreationDate().getTimeInMillis(), history.keySet().iterator().next().getTimeInMillis());
	}
}
