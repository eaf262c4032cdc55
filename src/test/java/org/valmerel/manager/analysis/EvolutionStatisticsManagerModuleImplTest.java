/*
 * Builds the MappingTestData repository once, plus three versions of mapping evs, and then drives
 * EvolutionStatisticsManagerModuleImpl. One test stores and reads per-version and evolution
 * statistics of term@GO. The other stores mapping version evolutions and reads them plain and as
 * moving averages. Every read follows the store call that writes its data into the repository.
 */
package org.valmerel.manager.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.valmerel.api.MappingTestData.go;
import static org.valmerel.api.MappingTestData.set;
import static org.valmerel.api.MappingTestData.v1;
import static org.valmerel.api.MappingTestData.v2;
import static org.valmerel.api.analysis.EvolutionStatisticsAPI_RDBMS.ADDED;
import static org.valmerel.api.analysis.EvolutionStatisticsAPI_RDBMS.ATTRIBUTE_VALUES;
import static org.valmerel.api.analysis.EvolutionStatisticsAPI_RDBMS.DELETED;
import static org.valmerel.api.analysis.EvolutionStatisticsAPI_RDBMS.FUSED;
import static org.valmerel.api.analysis.EvolutionStatisticsAPI_RDBMS.OBJECTS;
import static org.valmerel.api.analysis.EvolutionStatisticsAPI_RDBMS.RELATIONSHIPS;
import static org.valmerel.api.analysis.EvolutionStatisticsAPI_RDBMS.TO_OBSOLETE;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.valmerel.api.MappingTestData;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.api.cache.CacheManager;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.MappingVersionEvolution;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Evolution statistics of the source term@GO of {@link MappingTestData} (GO:2 replaced by GO:3
 * from v1 to v2, GO:1 becoming obsolete), and of a mapping with the versions f1 (GO:1-G1,
 * GO:2-G2), f2 (GO:1-G1, GO:1-G2) and f3 (all four pairs).
 */
class EvolutionStatisticsManagerModuleImplTest extends RepositoryTestBase {

	/**
	 * One module instance serves both tests.
	 */
	private static final EvolutionStatisticsManagerModuleImpl esm = new EvolutionStatisticsManagerModuleImpl();
	/**
	 * A range wide enough to enclose every version of the test data.
	 */
	private static final SimplifiedGregorianCalendar FROM = new SimplifiedGregorianCalendar(2000, 0, 1), UNTIL = new SimplifiedGregorianCalendar(2099, 0, 1);
	/**
	 * Kept for their mapping and IDs, which the evolution lists are checked against.
	 */
	private static MappingVersion f2, f3;

	@BeforeAll
	static void createData() throws Exception {
		// Cleared so that data cached by earlier test classes on the same repository is not
		// served.
		CacheManager.getInstance().clearCaches();
		MappingTestData.create();
		// Each array is one correspondence: domain object ID, range object ID, confidence,
		// support. Here 1 and 2 are GO:1 and GO:2, and 4 and 5 are G1 and G2.
		MappingTestData.mappingVersion("evs", "f1", new SimplifiedGregorianCalendar(2008, 1, 1), new float[] {1, 4, 1, 1}, new float[] {2, 5, 1, 1});
		f2 = MappingTestData.mappingVersion("evs", "f2", new SimplifiedGregorianCalendar(2008, 2, 1), new float[] {1, 4, 1, 1}, new float[] {1, 5, 1, 1});
		f3 = MappingTestData.mappingVersion("evs", "f3", new SimplifiedGregorianCalendar(2008, 3, 1), new float[] {1, 4, 1, 1}, new float[] {1, 5, 1, 1},
			new float[] {2, 4, 1, 1}, new float[] {2, 5, 1, 1});
	}

	@Test
	void sourceStatisticsAreStoredAndReadByNameAndType() throws Exception {
		// The third argument selects v2, the latest term@GO version: GO:1 and GO:3, one
		// relationship and one attribute value.
		esm.storeLDSVersionStats("GO", "term");
		assertEquals(Map.of(OBJECTS, 2, RELATIONSHIPS, 1, ATTRIBUTE_VALUES, 1), esm.getLDSVersionStats("GO", "term", 2));
		esm.storeEvolutionStats("GO", "term");
		// From v1 to v2, GO:3 is added, GO:2 deleted, nothing fused and GO:1 made obsolete.
		Map<Integer, Integer> objects = Map.of(ADDED, 1, DELETED, 1, FUSED, 0, TO_OBSOLETE, 1);
		// Selected by source name, type and date range, the single pair gives the same counts as
		// the explicit version set.
		assertEquals(objects, esm.getAllEvolutionStats("GO", "term", OBJECTS, FROM, UNTIL));
		assertEquals(objects, esm.getAllEvolutionStats(set(v1, v2), OBJECTS));
		// With only one version pair, the average of TO_OBSOLETE is its single count 1.
		assertEquals(1f, esm.getAverageEvolutionStats("GO", "term", OBJECTS, TO_OBSOLETE, FROM, UNTIL));
		// Maps the counts of the pair to the average of the ADDED count.
		assertEquals(Map.of(objects, 1f), esm.getAllEvolutionStatsWithAvgData(set(v1, v2), OBJECTS, ADDED));
		assertTrue(esm.storeSourceVersionEvolution());
		assertEquals(1, esm.getSourceVersionEvolutionList(go).get(0).getNumberOfDeletedObjects());
		// The deleted GO:2 is mapped by evs through f1, so that mapping is named for it.
		assertEquals(Map.of("GO:2", List.of("evs")), esm.getObsoleteMapping(List.of("GO:2")));
		// Name and type swapped find no source and fail with RepositoryException.
		assertThrows(RepositoryException.class, () -> esm.storeEvolutionStats("term", "GO"));
	}

	@Test
	void mappingEvolutionListsWithMovingAverages() throws Exception {
		assertTrue(esm.storeMappingVersionEvolution());
		List<MappingVersionEvolution> list = esm.getMappingVersionEvolutionList(f2.getMapping());
		// f1->f2 deletes GO:2-G2 (1 of 2), f2->f3 deletes nothing
		assertEquals(List.of(0.5f, 0f), List.of(list.get(0).getDeletedCorrFraction(), list.get(1).getDeletedCorrFraction()));
		// A window of 2 averages the second entry with the first: (0.5 + 0) / 2 = 0.25.
		List<MappingVersionEvolution> avg = esm.getMappingVersionEvolutionListWithAvgData(f2.getMapping(), 2);
		assertEquals(0.25f, avg.get(1).getDeletedCorrFraction());
		// counts are rounded: (1 + 0) / 2 deleted correspondences
		assertEquals(1, avg.get(1).getNumberOfDeletedCorrs());
		// The averaged entry keeps its own target version f3.
		assertEquals(f3.getID(), avg.get(1).getToMappingVersion().getID());
		MappingVersionSet part = new MappingVersionSet();
		part.addMappingVersion(f2);
		part.addMappingVersion(f3);
		// Only f2 and f3 are given, so there is a single pair f2 to f3, which deletes nothing.
		List<MappingVersionEvolution> partList = esm.getPartOfMappingVersionEvolutionListWithAvgData(part, 2);
		assertEquals(1, partList.size());
		assertEquals(0f, partList.get(0).getDeletedCorrFraction());
	}
}
