package org.valmerel.model.source;

import java.util.Set;
import java.util.TreeSet;

import org.valmerel.util.graph.GraphTypes;

/**
 * Test structure of source 7 (version 70), relationships child &rarr; parent:
 * 2&rarr;1, 3&rarr;1, 4&rarr;2, 4&rarr;6, 5&rarr;3. So 1 and 6 are roots, 4 and 5 leaves, 2 has
 * the parent 1, the child 4, the sibling 3 and the co-parent 6.
 */
public final class StructureFixture {

	/** The ID of the logical source of the test objects. */
	public static final int LDS = 7;

	private StructureFixture() { }

	/**
	 * @param type the graph type of the version
	 * @return the test source version "Term@Test"
	 */
	public static SourceVersion version(GraphTypes type) {
		Source s = new Source.Builder(LDS).objectType("Term").physicalSourceName("Test").build();
		return new SourceVersion.Builder(s, 70).graphType(type).build();
	}

	/**
	 * @param id the object ID
	 * @param v the version the object belongs to
	 * @return an object of the test source
	 */
	public static Obj obj(int id, SourceVersion v) {
		// Every object names LDS as its source, the same source that version() builds; objects of
		// another source are refused.
		return new Obj.Builder(id, LDS, "T:" + id).sourceVersion(v).build();
	}

	/**
	 * @param type the graph type of the version
	 * @return the test structure
	 * @throws Exception never for the fixed data
	 */
	public static SourceVersionStructure structure(GraphTypes type) throws Exception {
		SourceVersion v = version(type);
		SourceVersionStructure s = new SourceVersionStructure(v);
		// Objects go in before relationships, because a relationship whose end object is missing
		// is refused.
		for (int id = 1; id <= 6; id++)
			s.addObject(obj(id, v));
		for (int[] e : new int[][] {{2, 1}, {3, 1}, {4, 2}, {4, 6}, {5, 3}})
			s.addObjectRelationship(new ObjRelationship(e[0], e[1], "is_a"));
		return s;
	}

	/**
	 * @param set an object set
	 * @return the sorted object IDs
	 */
	public static Set<Integer> ids(ObjSet set) {
		// The TreeSet compares equal to Set.of(...) whatever set type the ObjSet uses, and it
		// prints sorted on failure.
		return new TreeSet<Integer>(set.getIDSet());
	}

	/**
	 * @param set a relationship set
	 * @return the relationships as "child>parent" strings
	 */
	public static Set<String> edges(ObjRelationshipSet set) {
		// Sorted strings let tests compare relationships with Set.of, whatever the order of
		// iteration.
		Set<String> result = new TreeSet<String>();
		for (ObjRelationship r : set)
			result.add(r.getFromID() + ">" + r.getToID());
		return result;
	}
}
