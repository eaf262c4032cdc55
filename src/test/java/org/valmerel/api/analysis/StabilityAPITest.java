/*
 * Tests stability analyses and their correspondence stabilities. An analysis is stored with a
 * mapping name, a version range, a number of mapping versions and a name, and is read back by
 * name, ID, mapping name or the full setting. Correspondence stabilities are attached to an
 * analysis ID, read by analysis name or setting, and deleted before their analysis. The two tests
 * use different mapping names and analysis names, so their counts do not overlap in the shared
 * database.
 */
package org.valmerel.api.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.valmerel.api.APIFactory;
import org.valmerel.api.MappingTestData;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.model.stability.CorrespondenceStability;
import org.valmerel.model.stability.CorrespondenceStabilitySet;
import org.valmerel.model.stability.StabilityAnalysis;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Stability analyses and correspondence stabilities through APIFactory on the test database.
 */
class StabilityAPITest extends RepositoryTestBase {

	/**
	 * Months are zero-based, so BEGIN is 2008-01-01 and END is 2009-01-01.
	 */
	private static final SimplifiedGregorianCalendar BEGIN = new SimplifiedGregorianCalendar(2008, 0, 1), END = new SimplifiedGregorianCalendar(2009, 0, 1);
	private static StabilityAPI SA;

	@BeforeAll
	static void createData() throws Exception {
		MappingTestData.create();
		SA = APIFactory.getInstance().getStabilityAPI();
	}

	@Test
	void analysesAreFoundByNameMappingIdAndSetting() throws Exception {
		// the manager passes the analysis name as the last parameter and reads the analysis back by it
		assertEquals(1, SA.insertStabilityAnalysis("m", BEGIN, END, 3, "a1"));
		SA.insertStabilityAnalysis("m", BEGIN, END, 2, "a2");
		SA.insertStabilityAnalysis("other", BEGIN, END, 3, "a3");
		// The IDs are looked up by analysis name instead of being taken from the insert calls.
		int a1 = analysisID("a1"), a2 = analysisID("a2");
		// a1 and a2 belong to "m". a3 belongs to "other" and is left out.
		assertEquals(2, SA.getStabilityAnalysisSetWithMapName("m").size());
		StabilityAnalysis sa = SA.getStabilityAnalysisSetWithAnalysisID(a1).iterator().next();
		assertEquals("a1", sa.getName());
		// Comparing milliseconds checks the stored end date itself, not whether the calendar
		// objects are equal.
		assertEquals(END.getTimeInMillis(), sa.getVersionEnd().getTimeInMillis());
		// Among the analyses of "m" in this range, only a2 was stored with the value 2.
		assertEquals(a2, SA.getStabilityAnalysisSet("m", 2, BEGIN, END).iterator().next().getID());
		// A begin of 2009-01-01 does not match the stored begin of 2008-01-01, so nothing is
		// found.
		assertEquals(0, SA.getStabilityAnalysisSet("m", 2, END, END).size());
		assertTrue(SA.getStabilityAnalysisStatistics().contains(analysisID("a3")));

		// The builder sets every field of a2 again, with a new name and the value changed from 2
		// to 4. The update reports one changed row.
		StabilityAnalysis changed = new StabilityAnalysis.Builder(a2).name("a2b").mappingName("m").kMapVersions(4).versionBegin(BEGIN).versionEnd(END).build();
		assertEquals(1, SA.updateStabilityAnalysis(changed));
		// The renamed analysis is now found under the new value 4.
		assertEquals("a2b", SA.getStabilityAnalysisSet("m", 4, BEGIN, END).iterator().next().getName());
	}

	@Test
	void correspondenceStabilitiesBelongToTheirAnalysis() throws Exception {
		SA.insertStabilityAnalysis("n", BEGIN, END, 1, "s1");
		SA.insertStabilityAnalysis("n", BEGIN, END, 2, "s2");
		int a1 = analysisID("s1"), a2 = analysisID("s2");
		CorrespondenceStabilitySet set = new CorrespondenceStabilitySet();
		// The first two builder arguments are the test objects 1 (GO:1) and 4 (G1), and 2 (GO:2)
		// and 5 (G2), matching the accessions given. Both stabilities belong to analysis s1.
		set.addCorrespondenceStab(new CorrespondenceStability.Builder(1, 4, a1).domainAccession("GO:1").rangeAccession("G1").stabAvgValue(0.75f).build());
		set.addCorrespondenceStab(new CorrespondenceStability.Builder(2, 5, a1).domainAccession("GO:2").rangeAccession("G2").build());
		assertEquals(2, SA.insertCorrespondenceStabs(set));
		// This third stability belongs to s2 and must survive when s1 is deleted.
		assertEquals(1, SA.insertCorrespondenceStab(new CorrespondenceStability.Builder(1, 5, a2).lastConfidence(0.5f).build()));

		CorrespondenceStabilitySet a1Stabs = SA.getCorrespondenceStabs("s1");
		assertEquals(2, a1Stabs.size());
		// Within the set, a stability can be looked up by its domain and range accessions.
		assertEquals(0.75f, a1Stabs.getCorrespondenceStab("GO:1", "G1").getStabAvgValue());
		assertEquals("s1", a1Stabs.getCollection().get(0).getAnalysisName());
		// Mapping "n" with the same range and the value 2 selects s2.
		CorrespondenceStabilitySet a2Stabs = SA.getCorrespondenceStabs("n", BEGIN, END, 2);
		assertEquals(1, a2Stabs.size());
		assertEquals(0.5f, a2Stabs.getCollection().get(0).getLastConfidence());

		// Stabilities are deleted before their analysis. Each call returns the number of rows it
		// removed.
		assertEquals(2, SA.deleteCorrespondenceStabs("s1"));
		assertEquals(1, SA.deleteStabilityAnalysis("s1"));
		assertEquals(0, SA.getCorrespondenceStabs("s1").size());
		// Deleting s1 leaves the stabilities of s2 untouched.
		assertEquals(1, SA.getCorrespondenceStabs("s2").size());
	}

	/**
	 * Returns the ID of the first analysis with this name. Names are unique within these tests.
	 */
	private static int analysisID(String name) throws Exception {
		return SA.getStabilityAnalysisSetWithAnalysisName(name).iterator().next().getID();
	}
}
