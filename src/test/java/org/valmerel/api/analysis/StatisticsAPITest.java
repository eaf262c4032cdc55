/*
 * Tests statistics on the MappingTestData repository. The first test inserts, reads and deletes
 * per-version and per-source figures. The second computes statistics and frequency tables for one
 * mapping version holding three correspondences. Every insert and delete call is checked against
 * the number of rows it should touch, and the figures read back follow from the test data.
 */
package org.valmerel.api.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.valmerel.api.MappingTestData.go;
import static org.valmerel.api.MappingTestData.v1;
import static org.valmerel.api.MappingTestData.v2;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.valmerel.api.APIFactory;
import org.valmerel.api.MappingTestData;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.model.analysis.FrequencyStatisticsFloat;
import org.valmerel.model.analysis.FrequencyStatisticsInteger;
import org.valmerel.model.mapping.MappingStatistics;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.source.SourceStatistics;
import org.valmerel.model.source.SourceVersionStatisticsSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Source, source version and mapping statistics and the correspondence frequency analyses
 * through APIFactory on the test database.
 */
class StatisticsAPITest extends RepositoryTestBase {

	@BeforeAll
	static void createData() throws Exception {
		MappingTestData.create();
	}

	@Test
	void sourceAndVersionStatisticsAreComputedAndRead() throws Exception {
		SourceStatisticsAPI ssa = APIFactory.getInstance().getSourceStatisticsAPI();
		// v1, v2 and w1
		assertEquals(3, ssa.insertSourceVersionStatistics());
		// Two of the three versions, v1 and v2, belong to term@GO.
		SourceVersionStatisticsSet versions = ssa.getSourceVersionStatisticsSet(go);
		assertEquals(2, versions.size());
		// v2 holds the single relationship 1-3.
		assertEquals(1, versions.getSourceVersionStatistics(v2).getNumberOfRelations());
		// standard grouping, as MySQL checks it by default; MariaDB checks the columns of derived
		// tables only where it doesn't merge them. The pool hands this connection to the next call.
		DatabaseHandler.getInstance().executeDml("set session sql_mode=concat(@@sql_mode, ',ONLY_FULL_GROUP_BY'), optimizer_switch='derived_merge=off'");
		// One row for each source: term@GO and gene@X.
		assertEquals(2, ssa.insertSourceStatistics());
		SourceStatistics stats = ssa.getSourceStatisticsSet().getSourceStatistics(go);
		assertEquals(2, stats.getNumberOfVersions());
		assertEquals("v1", stats.getVersionOfFirstVersion());
		// Both v1 and v2 hold two objects, so the average is (2 + 2) / 2 = 2.
		assertEquals(2f, stats.getAverageNumberOfConcepts());
		// Deleting removes the same 2 source rows and 3 version rows that were inserted, so
		// nothing is left for v1.
		assertEquals(2, ssa.deleteSourceStatistics());
		assertEquals(3, ssa.deleteSourceVersionStatistics());
		assertEquals(0, ssa.getSourceVersionStatisticsSet(MappingTestData.set(v1)).size());
	}

	@Test
	void mappingStatisticsAndFrequenciesAreComputed() throws Exception {
		// The correspondences are (GO:1, G1) with confidence 0.87 and support 1, (GO:1, G2) with
		// 0.94 and 1, and (GO:2, G1) with 0.5 and 2.
		MappingVersion mv = MappingTestData.mappingVersion("stats", "s1", new SimplifiedGregorianCalendar(2008, 1, 1),
			new float[] {1, 4, 0.87f, 1}, new float[] {1, 5, 0.94f, 1}, new float[] {2, 4, 0.5f, 2});
		MappingStatisticsAPI msa = APIFactory.getInstance().getMappingStatisticsAPI();
		// "stats" is the only mapping in this class's repository, so one row is written.
		assertEquals(1, msa.insertMappingStatistics());
		MappingStatistics stats = msa.getMappingStatistics().getMappingStatistics(mv.getMapping());
		// The mapping's single version holds 3 correspondences, so the average is 3.
		assertEquals(3f, stats.getAverageNumberOfCorrespondences());
		assertEquals(1, msa.deleteMappingStatistics());

		CorrespondenceAnalysisAPI caa = APIFactory.getInstance().getCorrespondenceAnalysisAPI();
		Map<Float, Integer> confidences = new TreeMap<Float, Integer>();
		for (FrequencyStatisticsFloat f : caa.getConfidenceFrequencies(mv)) {
			confidences.put(f.getValue(), f.getFrequency());
		}
		// Confidences are grouped rounded to one decimal: 0.87 and 0.94 both count as 0.9 and give
		// frequency 2, while 0.5 stays on its own.
		assertEquals(Map.of(0.5f, 1, 0.9f, 2), confidences);
		// Support 1 occurs twice and support 2 once.
		assertEquals(Map.of(1, 2, 2, 1), integerMap(caa.getSupportFrequencies(mv)));
		// GO:1 has two correspondences, GO:2 one; G1 two, G2 one
		assertEquals(Map.of(2, 1, 1, 1), integerMap(caa.getDomainObjectFrequencies(mv)));
		// The key is a number of correspondences per object, and the value is how many objects
		// have that number.
		assertEquals(Map.of(2, 1, 1, 1), integerMap(caa.getRangeObjectFrequencies(mv)));
	}

	/**
	 * Collects value to frequency pairs in a sorted map. A repeated value would overwrite the
	 * earlier frequency.
	 */
	private static Map<Integer, Integer> integerMap(Iterable<FrequencyStatisticsInteger> list) {
		Map<Integer, Integer> map = new TreeMap<Integer, Integer>();
		for (FrequencyStatisticsInteger f : list) {
			map.put(f.getValue(), f.getFrequency());
		}
		return map;
	}
}
