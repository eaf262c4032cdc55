/*
 * Runs the local service through its whole life cycle: managers fail before initialization, the
 * repository is reinstalled from valmerel-conf.ini, one source and an empty version are inserted,
 * every manager is called once on that data, and after shutdown the managers fail again.
 */
package org.valmerel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.metrics.StringSimilarityFunctions;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.graph.GraphTypes;
import org.valmerel.util.math.AggregationFunction;

/**
 * The local service: initialize from valmerel-conf.ini, install the repository, use every
 * manager, deinstall and shut down.
 */
class ValmerelImplTest {

	@Test
	void localServiceRunsThroughEveryManager() throws Exception {
		ValmerelImpl valmerel = new ValmerelImpl();
		// Before initialize the managers are not available and throw a ValmerelException.
		assertThrows(ValmerelException.class, valmerel::getSourceManager);
		assertThrows(ValmerelException.class, valmerel::getMatchManager);

		// a configuration file on neither the file system nor the class path
		assertTrue(assertThrows(ValmerelException.class, () -> valmerel.initialize("no-such-conf.ini")).getMessage().contains("no-such-conf.ini"));
		valmerel.initialize("valmerel-conf.ini");
		// Deinstalling first lets installRepository start from an empty repository, whatever an
		// earlier run left behind.
		valmerel.deinstallRepository();
		valmerel.installRepository();
		assertTrue(valmerel.getSourceManager().insertSource("Process", "GO", "N/A", true));
		// Months are zero-based, so this version is dated 2010-01-01.
		assertTrue(valmerel.getSourceManager().insertSourceVersion("Process", "GO", "v1",
				new SimplifiedGregorianCalendar(2010, 0, 1), GraphTypes.TREE));
		SourceVersion v = valmerel.getSourceManager().getSourceVersionSet("Process", "GO", "v1").getLatestSourceVersion();
		ObjSet objs = valmerel.getSourceManager().getObjectSet(v);
		// The new version has no objects, so matching its object set against itself gives no
		// correspondences.
		ObjCorrespondenceSet none = valmerel.getMatchManager().match(objs, objs, StringSimilarityFunctions.TRIGRAM_DICE,
				AggregationFunction.AVERAGE, 0.5f, new MatchProperties());
		assertEquals(0, none.size());
		assertEquals(0, valmerel.getMappingManager().getMappingSet().size());
		assertEquals(0, valmerel.getMappingOperationManager().inverse(none).size());
		assertTrue(valmerel.getWorkManager().insertWorkPackage("p", "N/A"));
		// Comparing a version with itself yields no added objects.
		assertEquals(0, valmerel.getSourceEvolutionManager().addedObjects(v, v).size());
		assertEquals(0, valmerel.getMappingObjectEvolutionManager().addedObjects(none, none, true).size());
		assertEquals(0, valmerel.getMappingCorrespondenceEvolutionManager().addedCorrespondences(none, none).size());
		assertTrue(valmerel.getEvolutionStatisticsManager().getLDSVersionStats("GO", "Process", 1).isEmpty());
		assertTrue(valmerel.getStatisticsManager().storeSourceVersionStatistics());
		assertEquals(0, valmerel.getStabilityManager().getStabilityAnalysisStatistics().size());
		assertEquals(0, valmerel.getDistributedMatchManager().match("Process", "GO", "Process", "GO", "v1", "v1", null, null,
				StringSimilarityFunctions.TRIGRAM_DICE, AggregationFunction.AVERAGE, 0.5f, new MatchProperties()).size());

		// The repository is removed again before shutdown, so the test leaves no data behind.
		valmerel.deinstallRepository();
		valmerel.shutdown();
		// After shutdown the managers throw again, as before initialize.
		assertThrows(ValmerelException.class, valmerel::getWorkManager);
	}
}
