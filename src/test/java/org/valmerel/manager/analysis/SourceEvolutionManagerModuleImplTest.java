/*
 * Checks SourceEvolutionManagerModuleImpl on the two term@GO versions of MappingTestData. It
 * covers added, deleted, obsolete and common objects, and ratios computed on hand-built object
 * sets. It also checks that fusion needs a fusion module and that coverage counts mapped objects.
 * The data is created once for all tests, after the caches are cleared.
 */
package org.valmerel.manager.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.valmerel.api.MappingTestData.v1;
import static org.valmerel.api.MappingTestData.v2;
import static org.valmerel.manager.ManagerFixture.accessions;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.valmerel.api.APIFactory;
import org.valmerel.api.MappingTestData;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.api.cache.CacheManager;
import org.valmerel.exceptions.OperatorException;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.graph.GraphTypes;

/**
 * Source evolution of term@GO ({@link MappingTestData}): v1 holds GO:1 and GO:2, v2 GO:1 and GO:3,
 * and GO:1 becomes obsolete in v2.
 */
class SourceEvolutionManagerModuleImplTest extends RepositoryTestBase {

	private static final SourceEvolutionManagerModuleImpl sem = new SourceEvolutionManagerModuleImpl();

	@BeforeAll
	static void createData() throws Exception {
		CacheManager.getInstance().clearCaches();
		MappingTestData.create();
	}

	@Test
	void changesBetweenTwoVersions() throws Exception {
		assertEquals(Set.of("GO:3"), accessions(sem.addedObjects(v1, v2)));
		assertEquals(Set.of("GO:2"), accessions(sem.deletedObjects(v1, v2)));
		assertEquals(Set.of("GO:1"), accessions(sem.toObsoleteObjects(v1, v2)));
		// The same version against itself makes nothing obsolete.
		assertEquals(Set.of(), accessions(sem.toObsoleteObjects(v2, v2)));
		// o2 holds only GO:3 of v2.
		ObjSet o1 = load(v1), o2 = new ObjSet();
		o2.addObj(load(v2).getObj("GO:3"));
		assertEquals(Set.of("GO:1"), accessions(sem.sameObjects(o1, load(v2))));
		// {GO:1, GO:2} -> {GO:3}: one added, two deleted
		assertEquals(List.of(0.5f, 1f, 1f, 0.5f), List.of(sem.getObjectGrowth(o1, o2), sem.getAddedObjectFraction(o1, o2),
			sem.getDeletedObjectFraction(o1, o2), sem.getAddDeleteRatio(o1, o2)));
		// Without deletions the ratio is 0.
		assertEquals(0f, sem.getAddDeleteRatio(o1, o1));
	}

	@Test
	void fusedObjectsNeedAFusionModuleOfTheSource() throws Exception {
		// term@GO has no fusion module, so the call throws OperatorException.
		assertThrows(OperatorException.class, () -> sem.fusedObjects(v1, v2));
		APIFactory api = APIFactory.getInstance();
		// A new Protein source with one version and no objects.
		api.getSourceAPI().insertSource("Protein", "Ensembl", "N/A", false);
		Source ensembl = api.getSourceAPI().getSourceSet("Protein", "Ensembl").iterator().next();
		api.getSourceVersionAPI().insertSourceVersion(ensembl, "e1", new SimplifiedGregorianCalendar(2008, 0, 1), GraphTypes.TREE);
		SourceVersion e1 = api.getSourceVersionAPI().getSourceVersionSet(ensembl).getLatestSourceVersion();
		// For that source the call returns an empty result instead of throwing.
		assertEquals(0, sem.fusedObjects(e1, e1).size());
	}

	@Test
	void coverageCountsObjectsWithCorrespondences() throws Exception {
		// c1 maps only GO:1 (ID 1) to G1 (ID 4).
		MappingTestData.mappingVersion("cov", "c1", new SimplifiedGregorianCalendar(2008, 1, 1), new float[] {1, 4, 1f, 1});
		// GO:1 of v2 is mapped, GO:3 is not
		assertEquals(0.5f, sem.getCoverage(load(v2)));
	}

	/**
	 * Fresh object set of a version from the object API.
	 */
	private static ObjSet load(SourceVersion v) throws Exception {
		return APIFactory.getInstance().getObjectAPI().getObjectSet(v);
	}
}
