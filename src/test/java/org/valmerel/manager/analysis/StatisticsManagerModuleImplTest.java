/*
 * Stores and reads source, version and mapping statistics on the MappingTestData repository.
 * Source statistics depend on stored version statistics, and mapping statistics depend on a
 * mapping existing, so the order of calls in the test matters. It also reads confidence, support
 * and per-object frequencies of one mapping version.
 */
package org.valmerel.manager.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.valmerel.api.MappingTestData.go;
import static org.valmerel.api.MappingTestData.set;
import static org.valmerel.api.MappingTestData.v1;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.valmerel.api.MappingTestData;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.api.cache.CacheManager;
import org.valmerel.model.analysis.FrequencyStatisticsFloat;
import org.valmerel.model.analysis.FrequencyStatisticsInteger;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Source, version and mapping statistics and the correspondence frequencies of the test data of
 * {@link MappingTestData} (term@GO with v1 and v2, gene@X with w1).
 */
class StatisticsManagerModuleImplTest extends RepositoryTestBase {

	private static final StatisticsManagerModuleImpl sm = new StatisticsManagerModuleImpl();

	@BeforeAll
	static void createData() throws Exception {
		CacheManager.getInstance().clearCaches();
		MappingTestData.create();
	}

	@Test
	void statisticsAreStoredAndRead() throws Exception {
		// the source statistics are computed from the stored version statistics
		assertFalse(sm.storeSourceStatistics());
		assertTrue(sm.storeSourceVersionStatistics());
		// Three versions in all: v1 and v2 of GO, and w1 of X.
		assertEquals(3, sm.getSourceVersionStatisticsSet().size());
		assertEquals(2, sm.getSourceVersionStatisticsSet(go).size());
		assertEquals(1, sm.getSourceVersionStatisticsSet(set(v1)).size());
		// Succeeds now that version statistics exist.
		assertTrue(sm.storeSourceStatistics());
		assertEquals(2, sm.getSourceStatisticsSet().getSourceStatistics(go).getNumberOfVersions());

		// no mapping yet
		assertFalse(sm.storeMappingStatistics());
		// Three correspondences: GO:1-G1 and GO:1-G2 with support 1, and GO:2-G1 with support 2.
		MappingVersion mv = MappingTestData.mappingVersion("stats", "s1", new SimplifiedGregorianCalendar(2008, 1, 1),
			new float[] {1, 4, 0.87f, 1}, new float[] {1, 5, 0.94f, 1}, new float[] {2, 4, 0.5f, 2});
		assertTrue(sm.storeMappingStatistics());
		// s1 is the only version and holds 3 correspondences.
		assertEquals(3f, sm.getMappingStatisticsSet().getMappingStatistics(mv.getMapping()).getAverageNumberOfCorrespondences());

		Map<Float, Integer> confidences = new TreeMap<Float, Integer>();
		for (FrequencyStatisticsFloat f : sm.getConfidenceFrequencies(mv))
			confidences.put(f.getValue(), f.getFrequency());
		// 0.87 and 0.94 are both counted at 0.9, so confidences are grouped to one decimal.
		assertEquals(Map.of(0.5f, 1, 0.9f, 2), confidences);
		// Support 1 occurs twice and support 2 once.
		assertEquals(Map.of(1, 2, 2, 1), map(sm.getSupportFrequencies(mv)));
		// GO:1 has two correspondences, GO:2 one; G1 two, G2 one
		assertEquals(Map.of(2, 1, 1, 1), map(sm.getDomainObjectFrequencies(mv)));
		assertEquals(Map.of(2, 1, 1, 1), map(sm.getRangeObjectFrequencies(mv)));
	}

	/**
	 * Map equality ignores the TreeMap ordering, so the result compares with Map.of.
	 */
	private static Map<Integer, Integer> map(Iterable<FrequencyStatisticsInteger> list) {
		Map<Integer, Integer> map = new TreeMap<Integer, Integer>();
		for (FrequencyStatisticsInteger f : list)
			map.put(f.getValue(), f.getFrequency());
		return map;
	}
}
