/*
 * Records exact matches between old and new rows whose base_type is 'Association' by inserting
 * pairs into the map table. The constructor stores a match method code, and execute picks the
 * matching routine from it. Only MatchGlobals.FULL_EXACT_MATCH leads to any work, and that routine
 * runs a single INSERT ... SELECT on the shared DataBaseHandler instance.
 */
package org.valmerel.diff.match;

import java.sql.SQLException;
import java.util.Properties;

import org.valmerel.diff.utils.DataBaseHandler;

public class AssAssMatcher {

	public int matchMethod;
	public Properties props;

	public AssAssMatcher (int matchMethod, Properties props) {
		
		this.matchMethod = matchMethod;
		this.props = props;
		
	}
	
	public void execute () {
		
		// The switch only handles FULL_EXACT_MATCH. Any other code, including TYPE_EXACT_MATCH and
		// VALUE_EXACT_MATCH, falls to default and nothing is written.
		switch (matchMethod) {

		case MatchGlobals.FULL_EXACT_MATCH:
			doFullExactMatch ();
			break;
		default:
			break;
		}
		
	}
	
	private void doFullExactMatch () {
		
		// Each result row pairs an old and a new version that have the same values_md5, so
		// duplicates multiply. For example, two old rows and three new rows sharing one hash
		// insert 2 × 3 = 6 rows, and all of them get the map_type 'mapObjObj'.
		String query = "INSERT into test_basic_diff_map (map_type,from_md5,to_md5) " +
		 			   "SELECT 'mapObjObj',a.values_md5,b.values_md5 ";
		query += 	   "FROM test_evol_versions a, test_evol_versions b "+
		 			   "WHERE a.base_type='Association' AND b.base_type='Association' AND a.values_md5 = b.values_md5 "+
		 			   "AND a.version='old' AND b.version='new'";

		// The SQLException is printed and not rethrown, so execute returns normally even when the
		// insert failed.
		try {
			DataBaseHandler.getInstance().executeDml(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

}
