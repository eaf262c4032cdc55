/*
 * Runs a full exact association match over rows put into test_evol_versions and checks the one map
 * row written to test_basic_diff_map. The diff tools' handler must be connected before the rows
 * are inserted.
 */
package org.valmerel.diff.match;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.diff.utils.DataBaseHandler;
import org.valmerel.diff.utils.GOBasicMatchTest;

/**
 * The full exact match of associations fills test_basic_diff_map through the diff tools' handler.
 */
class AssAssMatcherTest extends RepositoryTestBase {

	@Test
	void fullExactMatchFillsMapTable() throws Exception {
		GOBasicMatchTest.connect();
		// m1 is an association in both old and new, m2 only old, m3 only new; the Concept m4 is
		// not an association.
		DataBaseHandler.getInstance().executeDml("insert into test_evol_versions (base_type,values_md5,version) values "
				+ "('Association','m1','old'), ('Association','m1','new'), ('Association','m2','old'), ('Association','m3','new'), "
				+ "('Concept','m4','old'), ('Concept','m4','new')");
		new AssAssMatcher(MatchGlobals.FULL_EXACT_MATCH, new Properties()).execute();
		// Only m1 is in both versions, so it alone is mapped onto itself.
		assertEquals(List.of("mapObjObj m1 m1"), rows("select map_type, from_md5, to_md5 from test_basic_diff_map"));
	}
}
