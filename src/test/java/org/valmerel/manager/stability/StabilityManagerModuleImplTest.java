/*
 * Tests one stability analysis over three versions of a mapping, and two edge cases. createData
 * stores the versions out of date order in a shared set. The main test computes and stores an
 * analysis, reads its values, lists it, looks it up by mapping and window, and deletes it. The
 * expected stability values are traced from the confidence series in the class comment.
 */
package org.valmerel.manager.stability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.valmerel.api.MappingTestData;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.api.cache.CacheManager;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.stability.CorrespondenceStability;
import org.valmerel.model.stability.CorrespondenceStabilitySet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * A correspondence stability analysis over three versions of a mapping from term@GO to gene@X
 * ({@link MappingTestData}): GO:1-G1 has the confidences 0.5, 0.7, 0.6; GO:2-G2 has 1.0, is
 * missing in the second version and has 0.9 in the third.
 */
class StabilityManagerModuleImplTest extends RepositoryTestBase {

	private static final StabilityManagerModuleImpl sm = new StabilityManagerModuleImpl();
	/**
	 * The time window passed to every analysis call.
	 */
	private static final SimplifiedGregorianCalendar BEGIN = new SimplifiedGregorianCalendar(2008, 0, 1), END = new SimplifiedGregorianCalendar(2009, 0, 1);
	private static final MappingVersionSet versions = new MappingVersionSet();

	@BeforeAll
	static void createData() throws Exception {
		CacheManager.getInstance().clearCaches();
		MappingTestData.create();
		// s3 is added first although it is the latest version; the last confidence then shows
		// which version counts as last.
		versions.addMappingVersion(MappingTestData.mappingVersion("stab", "s3", new SimplifiedGregorianCalendar(2008, 3, 1), new float[] {1, 4, 0.6f, 1}, new float[] {2, 5, 0.9f, 1}));
		versions.addMappingVersion(MappingTestData.mappingVersion("stab", "s1", new SimplifiedGregorianCalendar(2008, 1, 1), new float[] {1, 4, 0.5f, 1}, new float[] {2, 5, 1f, 1}));
		versions.addMappingVersion(MappingTestData.mappingVersion("stab", "s2", new SimplifiedGregorianCalendar(2008, 2, 1), new float[] {1, 4, 0.7f, 1}));
	}

	@Test
	void stabilityAnalysisIsComputedStoredListedAndDeleted() throws Exception {
		// The analysis is stored under the name "an" and reports true on success.
		assertTrue(sm.setCorrespondenceStabs(versions, "stab", BEGIN, END, 3, "an"));
		CorrespondenceStabilitySet stabs = sm.getCorrespondenceStabs("an");
		assertEquals(2, stabs.size());
		CorrespondenceStability c = stabs.getCorrespondenceStab("GO:1", "G1");
		// 0.6 is s3's confidence, so the last version is chosen by date, not by the order in which
		// versions were added.
		assertEquals(0.6f, c.getLastConfidence(), 1e-6);
		// Worked: the changes from 0.5 to 0.7 to 0.6 are 0.2 and 0.1, their mean is 0.15, and 1 -
		// 0.15 = 0.85.
		assertEquals(0.85f, c.getStabAvgValue(), 1e-6);
		// 0.9 equals 1 minus the latest change of 0.1.
		assertEquals(0.9f, c.getStabWMValue(), 1e-6);
		// the missing confidence counts 0
		CorrespondenceStability missing = stabs.getCorrespondenceStab("GO:2", "G2");
		// Worked: the series 1.0, 0 and 0.9 has changes 1.0 and 0.9, their mean is 0.95, and 1 -
		// 0.95 = 0.05.
		assertEquals(0.05f, missing.getStabAvgValue(), 1e-6);
		// 0.1 equals 1 minus the latest change of 0.9.
		assertEquals(0.1f, missing.getStabWMValue(), 1e-6);

		assertEquals(List.of("an"), sm.getAnalysisName("stab"));
		assertTrue(sm.hasStabilityAnalysis("an"));
		// The same analysis is found by mapping name, the same parameter 3 and the same window.
		assertTrue(sm.hasStabilityAnalysis("stab", 3, BEGIN, END));
		assertEquals(2, sm.getCorrespondenceStabs("stab", BEGIN, END, 3).size());
		// After the delete, neither lookup finds the analysis.
		assertTrue(sm.deleteCorrespondenceStabs("an"));
		assertFalse(sm.hasStabilityAnalysis("an"));
		assertEquals(0, sm.getCorrespondenceStabs("an").size());
	}

	@Test
	void noAnalysisWithoutCorrespondencesInTheLastVersion() throws Exception {
		// A version created without any correspondence arrays.
		MappingVersion empty = MappingTestData.mappingVersion("stab", "s4", new SimplifiedGregorianCalendar(2008, 4, 1));
		MappingVersionSet set = new MappingVersionSet();
		set.addMappingVersion(empty);
		// With no correspondences in the last version, the call returns false and stores nothing
		// under "none".
		assertFalse(sm.setCorrespondenceStabs(set, "stab", BEGIN, END, 1, "none"));
		assertFalse(sm.hasStabilityAnalysis("none"));
	}

	@Test
	void analysisOverAMultipleOfTheBatchSizeSucceeds() throws Exception {
		// 40 GO objects T0..T39 and 25 X objects P0..P24 give 1000 correspondences, stored in batches of 1000
		StringBuilder objects = new StringBuilder("insert into valmerel_obj_versions values ");
		// Object rows are inserted directly with SQL: ids from 100 for the GO source and, in the
		// next loop, from 200 for X; only the very first row has no leading comma.
		for (int i = 0; i < 40; i++) objects.append(i == 0 ? "" : ", ").append("(").append(100 + i).append(",").append(MappingTestData.go.getID()).append(",'T").append(i).append("','2000-01-01','2099-12-31')");
		for (int i = 0; i < 25; i++) objects.append(", (").append(200 + i).append(",").append(MappingTestData.x.getID()).append(",'P").append(i).append("','2000-01-01','2099-12-31')");
		DatabaseHandler.getInstance().executeDml(new String[] {objects.toString()});
		float[][] corrs = new float[1000][];
		// i / 25 and i % 25 enumerate each T-P pair once; for example, i = 26 gives domain 101 and
		// range 201.
		for (int i = 0; i < corrs.length; i++) corrs[i] = new float[] {100 + i / 25, 200 + i % 25, 1, 1};
		MappingVersionSet set = new MappingVersionSet();
		set.addMappingVersion(MappingTestData.mappingVersion("batch", "b1", new SimplifiedGregorianCalendar(2008, 5, 1), corrs));
		assertTrue(sm.setCorrespondenceStabs(set, "batch", BEGIN, END, 1, "thousand"));
		// All 1000 stabilities are read back.
		assertEquals(1000, sm.getCorrespondenceStabs("thousand").size());
	}
}
