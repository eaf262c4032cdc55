/*
 * Tests EvolutionStatisticsAPI on the MappingTestData repository: per-version counts, counts of
 * changes between consecutive versions of term@GO, a comparison of two versions of a mapping, and
 * tracing of objects to the mappings that hold them. The source data and two versions of mapping
 * "evol" are stored once in @BeforeAll and shared by all tests. Version e1 maps GO:1 to G1 and
 * GO:2 to G2. Version e2 maps GO:1 to both G1 and G2.
 */
package org.valmerel.api.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import org.valmerel.api.APIFactory;
import org.valmerel.api.MappingTestData;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.MappingVersionEvolution;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.source.SourceVersionEvolution;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Evolution statistics of the test source term@GO (one object, relationship and attribute value
 * replaced from v1 to v2, GO:1 becoming obsolete) and of a mapping with two versions.
 */
class EvolutionStatisticsAPITest extends RepositoryTestBase {

	/**
	 * Months are zero-based, so this range runs from 2000-01-01 to 2099-12-31, the full validity
	 * span used in the test data.
	 */
	private static final SimplifiedGregorianCalendar FROM = new SimplifiedGregorianCalendar(2000, 0, 1), TO = new SimplifiedGregorianCalendar(2099, 11, 31);
	private static EvolutionStatisticsAPI ESA;
	private static MappingVersion mv1, mv2;

	@BeforeAll
	static void createData() throws Exception {
		MappingTestData.create();
		ESA = APIFactory.getInstance().getEvolutionStatisticsAPI();
		// Each array is domain object ID, range object ID, confidence and support. Month 1 is
		// February, so e1 is dated 2008-02-01 and e2 is dated 2008-03-01.
		mv1 = MappingTestData.mappingVersion("evol", "e1", new SimplifiedGregorianCalendar(2008, 1, 1), new float[] {1, 4, 1, 1}, new float[] {2, 5, 1, 1});
		mv2 = MappingTestData.mappingVersion("evol", "e2", new SimplifiedGregorianCalendar(2008, 2, 1), new float[] {1, 4, 1, 1}, new float[] {1, 5, 1, 1});
	}

	@Test
	void versionStatisticsCountObjectsRelationshipsAndValues() throws Exception {
		// Stores the figures of every version of the source, found by source ID.
		ESA.storeLDSVersionStats(go.getID());
		// storing again replaces the figures of v2
		ESA.storeLDSVersionStats(set(v2));
		// Both versions hold two objects, one is_a relationship and one isObsolete value. v1 holds
		// GO:1, GO:2, the relationship 1-2 and 'false'. v2 holds GO:1, GO:3, the relationship 1-3
		// and 'true'.
		assertEquals(Map.of(OBJECTS, 2, RELATIONSHIPS, 1, ATTRIBUTE_VALUES, 1), ESA.getLDSVersionStats(go.getID(), 1));
		assertEquals(Map.of(OBJECTS, 2, RELATIONSHIPS, 1, ATTRIBUTE_VALUES, 1), ESA.getLDSVersionStats(set(v1, v2), 2));
	}

	@Test
	void sourceEvolutionCountsChangesBetweenConsecutiveVersions() throws Exception {
		// The versions are passed newest first, yet the stored evolution still starts at v1, as
		// checked below.
		SourceVersionSet versions = set(v2, v1);
		ESA.storeEvolutionStats(versions);
		// Storing a second time must not double the counts: each count below is still 1.
		ESA.storeEvolutionStats(versions);
		// From v1 to v2, GO:3 is added, GO:2 is deleted and GO:1 turns obsolete because its
		// isObsolete value changes from 'false' to 'true'. No objects are fused.
		assertEquals(Map.of(ADDED, 1, DELETED, 1, FUSED, 0, TO_OBSOLETE, 1), ESA.getAllEvolutionStats(versions, OBJECTS, FROM, TO));
		// The relationship 1-2 ends and the relationship 1-3 begins.
		assertEquals(Map.of(ADDED, 1, DELETED, 1), ESA.getAllEvolutionStats(versions, RELATIONSHIPS, FROM, TO));
		// v2 is dated 2009-01-01, which is after this end date, so no evolution falls in range and
		// the map is empty.
		assertEquals(Map.of(), ESA.getAllEvolutionStats(versions, OBJECTS, FROM, new SimplifiedGregorianCalendar(2008, 11, 31)));
		// The attribute change counts as one deleted value ('false') and one added value ('true').
		// With a single evolution, the average is 1.
		assertEquals(1f, ESA.getAverageEvolutionStats(versions, ATTRIBUTE_VALUES, DELETED, FROM, TO));
		// The key is the count map of the one evolution, and the value is its average of added
		// values, which is 1.
		assertEquals(Map.of(Map.of(ADDED, 1, DELETED, 1), 1f), ESA.getAllEvolutionStatsWithAvgData(versions, ATTRIBUTE_VALUES, ADDED, FROM, TO));

		SourceVersionEvolution e = ESA.getSourceVersionEvolutionList(go).get(0);
		assertEquals(v1, e.getFromSourceVersion());
		assertEquals(1, e.getNumberOfAddedObjects());
		assertEquals(1, e.getNumberOfToObsoleteObjects());
	}

	@Test
	void mappingEvolutionComparesConsecutiveVersions() throws Exception {
		MappingVersionSet versions = new MappingVersionSet();
		versions.addMappingVersion(mv2);
		versions.addMappingVersion(mv1);
		ESA.storeMapVersionEvolutionStats(versions);
		// Two versions give one consecutive pair, e1 to e2.
		List<MappingVersionEvolution> list = ESA.getMappingVersionEvolutionList(mv1.getMapping());
		assertEquals(1, list.size());
		MappingVersionEvolution e = list.get(0);
		assertEquals(mv1.getID(), e.getFromMappingVersion().getID());
		// e1 holds (1,4) and (2,5), and e2 holds (1,4) and (1,5). (1,5) is the one added
		// correspondence. (2,5) is deleted, which is 1 of e1's 2 correspondences, giving 0.5.
		// Domain object 2 is no longer mapped. Range objects 4 and 5 appear in both versions,
		// which makes 2.
		assertEquals(1, e.getNumberOfAddedCorrs());
		assertEquals(0.5f, e.getDeletedCorrFraction());
		assertEquals(1, e.getNumberOfDeletedDomainObjs());
		assertEquals(2, e.getNumberOfSameRangeObjs());
	}

	@Test
	void obsoleteObjectsAreTracedToTheirMappings() throws Exception {
		// GO:2 reaches mapping "evol" through e1's correspondence (2,5). GO:3 is in no
		// correspondence, so its list is empty.
		assertEquals(Map.of("GO:2", List.of("evol"), "GO:3", List.of()), ESA.getObsoleteMappings(List.of("GO:2", "GO:3")));
		// GO:1 of v2 is mapped, GO:3 is not
		assertEquals(1, ESA.getNumberOfObjects(APIFactory.getInstance().getObjectAPI().getObjectSet(v2)));
	}
}
