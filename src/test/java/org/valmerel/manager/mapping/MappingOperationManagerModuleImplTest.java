/*
 * Tests the mapping operation manager on shared static data that createData builds once: two
 * stored versions of one mapping, read back from the repository, and their correspondence sets c1
 * and c2. The first test runs the version-level union, intersect, diff and majority, which fill a
 * caller-supplied result set and return an unstored derived version. The other tests run the
 * set-level forms with aggregation functions, composition and inversion, hierarchical composition
 * over a fixture structure, filtering and clustering. The expected results are traced from the
 * pairs listed in the class comment.
 */
package org.valmerel.manager.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.valmerel.manager.ManagerFixture.accessions;
import static org.valmerel.manager.ManagerFixture.pairs;
import static org.valmerel.model.source.StructureFixture.obj;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.valmerel.api.APIFactory;
import org.valmerel.api.MappingTestData;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.api.cache.CacheManager;
import org.valmerel.clustering.CorrespondenceClusterTypes;
import org.valmerel.filter.FilterTypes;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.model.source.StructureFixture;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.graph.GraphTypes;
import org.valmerel.util.math.AggregationFunction;

/**
 * Mapping operations on two stored versions of a mapping from term@GO v1 to gene@X w1
 * ({@link MappingTestData}): m1 holds GO:1-G1 (0.8, support 1) and GO:2-G2 (0.6, 2), m2 holds
 * GO:1-G1 (0.4, 3) and GO:1-G2 (1.0, 1).
 */
class MappingOperationManagerModuleImplTest extends RepositoryTestBase {

	/**
	 * One manager instance is shared by all tests in the class.
	 */
	private static final MappingOperationManagerModuleImpl mom = new MappingOperationManagerModuleImpl();
	/**
	 * Set in createData and then replaced by the instances read back from the repository.
	 */
	private static MappingVersion m1, m2;
	private static ObjCorrespondenceSet c1, c2;

	@BeforeAll
	static void createData() throws Exception {
		// Caches are cleared first, so the reads in createData go to the data created here.
		CacheManager.getInstance().clearCaches();
		MappingTestData.create();
		// Each float array is {domain object id, range object id, confidence, support}; read
		// against the class comment, 1 and 2 are GO:1 and GO:2, and 4 and 5 are G1 and G2.
		m1 = MappingTestData.mappingVersion("ops", "m1", new SimplifiedGregorianCalendar(2008, 1, 1), new float[] {1, 4, 0.8f, 1}, new float[] {2, 5, 0.6f, 2});
		m2 = MappingTestData.mappingVersion("ops", "m2", new SimplifiedGregorianCalendar(2008, 2, 1), new float[] {1, 4, 0.4f, 3}, new float[] {1, 5, 1.0f, 1});
		// read back with their source versions
		MappingVersionSet stored = APIFactory.getInstance().getMappingVersionAPI().getMappingVersionSet(m1.getMapping());
		// The reread versions are the ones used, because the union test checks that the derived
		// version's domain and range source version sets contain v1 and w1.
		m1 = stored.getMappingVersion(m1.getID());
		m2 = stored.getMappingVersion(m2.getID());
		c1 = APIFactory.getInstance().getObjCorrespondenceAPI().getObjectCorrespondenceSet(m1);
		c2 = APIFactory.getInstance().getObjCorrespondenceAPI().getObjectCorrespondenceSet(m2);
	}

	@Test
	void mappingVersionOperationsBuildUnstoredVersions() throws Exception {
		// The version-level operations write the resulting correspondences into this set; the
		// returned MappingVersion only describes them.
		ObjCorrespondenceSet result = new ObjCorrespondenceSet();
		MappingVersion u = mom.union("u", m1, m2, result);
		// GO:1>G1 occurs in both versions but is counted once, so the union has three pairs.
		assertEquals(Set.of("GO:1>G1", "GO:2>G2", "GO:1>G2"), pairs(result));
		assertEquals(MappingVersion.DEFAULT_MAPPING_VERSION_ID, u.getID());
		assertEquals("u", u.getName());
		assertEquals(Mapping.ARTIFICIAL_MAPPING_ID, u.getMapping().getID());
		assertEquals(Mapping.MAP_TOOL_VALMEREL, u.getMapping().getMappingToolName());
		assertTrue(u.getMapping().isDerived());
		// Worked: 3 pairs; domain objects GO:1 and GO:2 give 2; range objects G1 and G2 give 2;
		// the lowest support is 1, from m1's GO:1-G1 and m2's GO:1-G2.
		assertEquals(List.of(3, 2, 2, 1), List.of(u.getNumberOfCorrespondences(), u.getNumberOfDomainObjects(), u.getNumberOfRangeObjects(), u.getLowestSupportValue()));
		// The minimum is GO:2-G2's 0.6, so the union's GO:1>G1 does not keep m2's lower 0.4.
		assertEquals(0.6f, u.getLowestConfidenceValue());
		assertTrue(u.getDomainSourceVersionSet().contains(MappingTestData.v1) && u.getRangeSourceVersionSet().contains(MappingTestData.w1));

		result = new ObjCorrespondenceSet();
		// Only GO:1>G1 is in both versions.
		mom.intersect("i", m1, m2, result);
		assertEquals(Set.of("GO:1>G1"), pairs(result));
		result = new ObjCorrespondenceSet();
		// Pairs of m1 that are not in m2, which leaves GO:2>G2.
		mom.diff("d", m1, m2, result);
		assertEquals(Set.of("GO:2>G2"), pairs(result));
		MappingVersionSet both = new MappingVersionSet();
		both.addMappingVersion(m2);
		both.addMappingVersion(m1);
		result = new ObjCorrespondenceSet();
		// With two versions and a threshold of 2, a pair must occur in both, which again leaves
		// only GO:1>G1.
		assertEquals(1, mom.majority("maj", both, 2, result).getNumberOfCorrespondences());
		assertEquals(Set.of("GO:1>G1"), pairs(result));
		// nothing is stored
		assertEquals(2, APIFactory.getInstance().getMappingVersionAPI().getMappingVersionSet(m1.getMapping()).size());
		assertEquals(1, APIFactory.getInstance().getMappingAPI().getMappingSet().size());
	}

	@Test
	void correspondenceSetOperations() throws Exception {
		// strict majority: m2 lacks GO:2-G2 and counts 0
		assertEquals(0.3f, mom.majority(new ObjCorrespondenceSet[] {c1, c2}, 1, AggregationFunction.AVERAGE, AggregationFunction.AVERAGE, true).getCorrespondence(2, 5).getConfidence(), 1e-6);
		// SUM adds GO:1-G1's supports 1 (c1) and 3 (c2), which gives 4.
		assertEquals(4, mom.union(c1, c2, AggregationFunction.SUM, AggregationFunction.MAXIMUM).getCorrespondence(1, 4).getSupport());
		// GO:1 and GO:2 both map to G2, so composing the union with its inverse links each GO term
		// to both.
		assertEquals(Set.of("GO:1>GO:1", "GO:1>GO:2", "GO:2>GO:1", "GO:2>GO:2"), pairs(mom.compose(mom.union(c1, c2), mom.inverse(mom.union(c1, c2)))));
		assertEquals(Set.of("GO:1", "GO:2"), accessions(mom.domain(mom.union(c1, c2))));
		// The intersection holds only GO:1>G1, so its range is G1.
		assertEquals(Set.of("G1"), accessions(mom.range(mom.intersect(c1, c2))));
	}

	@Test
	void hierarchicalComposeLiftsUnmappedObjectsToMappedAncestors() throws Exception {
		// B: 2>1, 3>1, 4>2, 4>6, 5>3 (child>parent); C holds 200 and 201 only
		SourceVersionStructure b = StructureFixture.structure(GraphTypes.DIRECTED);
		SourceVersionStructure c = new SourceVersionStructure(StructureFixture.version(GraphTypes.DIRECTED));
		c.addObject(obj(200, c.getSourceVersion()));
		c.addObject(obj(201, c.getSourceVersion()));
		// A-side objects 100, 101 and 102 map to B objects 4, 5 and 2.
		ObjCorrespondenceSet ab = corrs(corr(100, 4, 1f), corr(101, 5, 1f), corr(102, 2, 0.5f));
		// B objects 1, 2 and 6 map to 200, 201 and 202.
		ObjCorrespondenceSet bc = corrs(corr(1, 200, 0.8f), corr(2, 201, 0.5f), corr(6, 202, 1f));
		ObjCorrespondenceSet ac = mom.hierarchicalCompose(ab, bc, b, c);
		// 4 lifts to its parents 2 and 6 (202 is not in C), 5 over 3 to 1, 2 is mapped itself
		assertEquals(Set.of("100-201", "101-200", "102-201"), ids(ac));
		// 0.25 equals the product of ab's 0.5 and bc's 0.5 on the path 102-2-201.
		assertEquals(0.25f, ac.getCorrespondence(102, 201).getConfidence(), 1e-6);
		// The plain composition finds only 102-201, because B objects 4 and 5 have no
		// correspondence in bc themselves.
		assertEquals(Set.of("102-201"), ids(mom.compose(ab, bc)));
	}

	@Test
	void filterFormsAndClustering() throws Exception {
		// The union u holds GO:1>G1, GO:2>G2 (0.6) and GO:1>G2 (1.0).
		ObjCorrespondenceSet u = mom.union(c1, c2);
		// Without a side flag, the only pair kept is GO:1>G2, which is best both for its domain
		// object and for its range object.
		assertEquals(Set.of("GO:1>G2"), pairs(mom.filterObjectCorrespondenceSet(u, FilterTypes.BEST_N, 1)));
		// With true, the best pair of each domain object is kept: G2 for GO:1 (1.0) and G2 for
		// GO:2 (0.6).
		assertEquals(Set.of("GO:1>G2", "GO:2>G2"), pairs(mom.filterObjectCorrespondenceSet(u, FilterTypes.BEST_N, 1, true)));
		// With false, the best pair of each range object is kept: GO:1>G1 for G1, and GO:1>G2 (1.0
		// over 0.6) for G2.
		assertEquals(Set.of("GO:1>G1", "GO:1>G2"), pairs(mom.filterObjectCorrespondenceSet(u, FilterTypes.BEST_N, 1, false)));
		// GO:2>G2 at 0.6 falls below 0.7; keeping GO:1>G1 shows that its union confidence is at
		// least 0.7.
		assertEquals(Set.of("GO:1>G1", "GO:1>G2"), pairs(mom.filterObjectCorrespondenceSet(u, FilterTypes.THRESHOLD, 0.7f)));
		// Per domain object, only pairs within 0.1 of that object's best survive; GO:1>G1 is
		// dropped against GO:1>G2's 1.0.
		assertEquals(Set.of("GO:1>G2", "GO:2>G2"), pairs(mom.filterObjectCorrespondenceSet(u, FilterTypes.MAX_DELTA, 0.1f, true)));
		assertEquals(Set.of("GO:2>G2"), pairs(mom.filterObjectCorrespondenceSet(u, 2, 0.5f)));
		// The MappingVersion form reads m2's pairs; GO:1>G1 at 0.4 is below 0.5.
		assertEquals(Set.of("GO:1>G2"), pairs(mom.filterObjectCorrespondenceSet(m2, FilterTypes.THRESHOLD, 0.5f)));
		assertEquals(Set.of("GO:1>G1"), pairs(mom.filterObjectCorrespondenceSet(m2, 2, 0.3f)));

		// GO:2 is a child of GO:1 in v1; gene@X has no relationships
		SourceVersionStructure go = APIFactory.getInstance().getSourceVersionStructureAPI().getSourceStructure(MappingTestData.v1);
		SourceVersionStructure x = APIFactory.getInstance().getSourceVersionStructureAPI().getSourceStructure(MappingTestData.w1);
		assertEquals(Set.of(Set.of("GO:1>G1"), Set.of("GO:1>G2", "GO:2>G2")),
			mom.clusterObjectCorrespondenceSet(go, x, u).stream().map(s -> pairs(s)).collect(Collectors.toSet()));
		// The predicate accepts every argument combination, so all three correspondences fall into
		// one cluster.
		assertEquals(1, mom.clusterObjectCorrespondenceSet(go, x, u, CorrespondenceClusterTypes.SOURCE_GRAPH, (d, r, a, z) -> true).size());
	}

	/**
	 * Every fixture correspondence uses 7 as both LDS arguments and a support of 1, so they differ
	 * only in ids and confidence.
	 */
	private static ObjCorrespondence corr(int d, int r, float conf) {
		return new ObjCorrespondence.Builder(d, 7, r, 7).confidence(conf).support(1).build();
	}

	private static ObjCorrespondenceSet corrs(ObjCorrespondence... cs) throws Exception {
		ObjCorrespondenceSet set = new ObjCorrespondenceSet();
		for (ObjCorrespondence c : cs)
			set.addCorrespondence(c);
		return set;
	}

	/**
	 * Keys such as "100-201" come from the raw object ids, since these fixture objects are
	 * compared by id here.
	 */
	private static Set<String> ids(ObjCorrespondenceSet set) {
		return set.getCollection().stream().map(c -> c.getDomainObjID() + "-" + c.getRangeObjID()).collect(Collectors.toSet());
	}
}
