/*
 * Stores three versions of the source Process@GO through the tmp tables and checks the result in
 * two ways. It reads the raw rows of the version, attribute-value and structure tables, and it
 * reads back through the source, version, object and structure APIs. importVersions runs once for
 * the class and sets the shared fields go, v1 and v2. The test that inserts and deletes a UniProt
 * source ends with only GO and its three versions left, as the other tests expect.
 */
package org.valmerel.api.source;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.valmerel.api.APIFactory;
import org.valmerel.api.RepositoryTestBase;
import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.IDObject;
import org.valmerel.model.IDObjectSet;
import org.valmerel.model.attribute.AttributeSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.graph.GraphTypes;

/**
 * Sources, source versions, objects and structures stored through the tmp tables and read back
 * through the APIs of {@link APIFactory}. Process@GO has three versions: v1 (A, B, C; B and C
 * children of A), v2 (C deleted, B renamed, D added as child of B) and v3 (C back).
 */
class SourceRepositoryAPITest extends RepositoryTestBase {

	private static Source go;
	/**
	 * Only v1 and v2 are queried later; v3 is imported for its effect on the stored rows.
	 */
	private static SourceVersion v1, v2;

	@BeforeAll
	static void importVersions() throws Exception {
		int id = APIFactory.getInstance().getSourceAPI().insertSource("Process", "GO", "http://go.example", true);
		go = APIFactory.getInstance().getSourceAPI().getSourceSet("Process", "GO").getSource(id);
		v1 = importVersion(go, "v1", date(2008, 1, 15), "A=alpha B=beta C=gamma", "B>A C>A");
		v2 = importVersion(go, "v2", date(2008, 12, 15), "A=alpha B=beta2 D=delta", "B>A D>B");
		importVersion(go, "v3", date(2009, 6, 1), "A=alpha B=beta2 C=gamma D=delta", "B>A C>A D>B");
	}

	@Test
	void importClosesAndOpensRows() throws Exception {
		// Open rows end on 2099-12-31. C is closed the day before v2's date (2008-12-14) and
		// reopened from v3's date 2009-06-01. B keeps one open row because only its value changed.
		assertEquals(List.of("A 2008-01-15 2099-12-31", "B 2008-01-15 2099-12-31", "C 2008-01-15 2008-12-14", "C 2009-06-01 2099-12-31",
				"D 2008-12-15 2099-12-31"), rows("select accession, date_from, date_to from valmerel_obj_versions order by 1, 2"));
		// an object that comes back keeps its id
		assertEquals(List.of("1"), rows("select count(distinct obj_id) from valmerel_obj_versions where accession='C'"));
		// The subquery takes distinct obj_id and accession because C has two version rows, which
		// would otherwise double its attribute values. The renamed B shows as beta closed on
		// 2008-12-14 and beta2 open from 2008-12-15.
		assertEquals(List.of("A alpha 2008-01-15 2099-12-31", "B beta 2008-01-15 2008-12-14", "B beta2 2008-12-15 2099-12-31",
				"C gamma 2008-01-15 2008-12-14", "C gamma 2009-06-01 2099-12-31", "D delta 2008-12-15 2099-12-31"),
				rows("select o.accession, v.att_value_s, v.date_from, v.date_to from valmerel_obj_att_values v, "
						+ "(select distinct obj_id, accession from valmerel_obj_versions) o where o.obj_id=v.obj_id_fk order by 1, 3"));
		// distinct removes the duplicates that C's two version rows add to the join; ordering is
		// by child accession, then date_from.
		assertEquals(List.of("B is_a A 2008-01-15 2099-12-31", "C is_a A 2008-01-15 2008-12-14", "C is_a A 2009-06-01 2099-12-31",
				"D is_a B 2008-12-15 2099-12-31"),
				rows("select distinct c.accession, r.name, p.accession, s.date_from, s.date_to from valmerel_lds_structure s, "
						+ "valmerel_obj_versions c, valmerel_obj_versions p, valmerel_rela_types r where c.obj_id=s.c_obj_id_fk "
						+ "and p.obj_id=s.p_obj_id_fk and r.rela_type_id=s.rela_type_id_fk order by 1, 4"));
	}

	@Test
	void storesAndReadsSourcesAndVersions() throws Exception {
		SourceAPI sa = APIFactory.getInstance().getSourceAPI();
		SourceVersionAPI sva = APIFactory.getInstance().getSourceVersionAPI();
		assertEquals("http://go.example", sa.getSourceSet("Process").getSource(go.getID()).getSourceURL());
		// v2 starts on 2008-12-15, one day after the window ends, so only v1 falls inside.
		assertEquals(Set.of("v1"), versions(sva.getSourceVersionSet(go, date(2008, 1, 1), date(2008, 12, 14))));
		assertEquals(GraphTypes.TREE, sva.getSourceVersionSet(go, "v2").getSourceVersion(v2.getID()).getStructuralType());
		// v1 also matches go and 2008 but not V2, so the result shows that every word must match,
		// case ignored.
		assertEquals(Set.of("v2"), versions(sva.getSearchSourceVersionSet(sva.getSourceVersionSet(), "go V2 2008")));

		// No UniProt source exists beforehand; the version is read back to reach the source this
		// call created for it.
		int versionID = sva.insertSourceVersion("Protein", "UniProt", "N/A", date(2010, 1, 1), GraphTypes.DIRECTED);
		SourceVersion v = sva.getSourceVersionSet().getSourceVersion(versionID);
		Source uniprot = v.getSource();
		// updateSourceVersion returns the version id; the version is renamed 2010 and its date
		// moved to 2010-02-01, which the one-day window of the next line finds.
		assertEquals(versionID, sva.updateSourceVersion(new SourceVersion.Builder(uniprot, versionID).version("2010").creationDate(date(2010, 2, 1)).build()));
		assertEquals(Set.of("2010"), versions(sva.getSourceVersionSet(uniprot, date(2010, 2, 1), date(2010, 2, 1))));
		// Deleting the version returns the id of its source, which stays in place to be updated
		// and deleted next.
		assertEquals(uniprot.getID(), sva.deleteSourceVersion(v));
		assertEquals(uniprot.getID(), sa.updateSource(new Source.Builder(uniprot.getID()).objectType("Protein").physicalSourceName("SwissProt").build()));
		assertEquals(1, sa.getSourceSet("Protein", "SwissProt").size());
		assertEquals(uniprot.getID(), sa.deleteSource(uniprot));
		// After the deletes only GO and its three versions remain, so the other tests find the
		// state left by importVersions.
		assertEquals(Set.of(go.getID()), sa.getSourceSet().getIDSet());
		assertEquals(Set.of("v1", "v2", "v3"), versions(sva.getSourceVersionSet()));
	}

	@Test
	void readsObjectsWithAttributeValuesInEveryQueryForm() throws Exception {
		ObjectAPI oa = APIFactory.getInstance().getObjectAPI();
		// connection_id() is the server's id for the connection that ran the query.
		String connection = rows("select connection_id()").get(0);
		AttributeSet names = APIFactory.getInstance().getAttributeAPI().getAttributeSet();
		// An unknown column in the condition makes the query fail with RepositoryException.
		assertThrows(RepositoryException.class, () -> oa.getObjectSet(v1, "no_such_column=1"));
		// both calls gave their connection back, so the pool hands out the same one again
		assertEquals(connection, rows("select connection_id()").get(0));
		assertEquals("A=alpha B=beta C=gamma", objects(oa.getObjectSet(v1)));
		assertEquals("A=alpha B=beta2 D=delta", objects(oa.getObjectSet(v2, names)));
		IDObjectSet ids = new IDObjectSet();
		ids.addElement(new IDObject(oa.getObjectSet(v2, "D", QueryMatchOperations.EXACT_MATCH).getObj("D").getID()));
		assertEquals("D=delta", objects(oa.getObjectSet(v2, ids)));
		assertEquals("D=delta", objects(oa.getObjectSet(v2, ids, names)));
		assertEquals("B=beta2", objects(oa.getObjectSet(v2, "B", QueryMatchOperations.STARTS_WITH, names)));
		// C is not part of v2, so asking for it yields nothing for it.
		assertEquals("A=alpha D=delta", objects(oa.getObjectSet(v2, List.of("A", "C", "D"))));
		assertEquals("A=alpha D=delta", objects(oa.getObjectSet(v2, List.of("A", "D"), names)));
		assertEquals("", objects(oa.getObjectSet(v2, List.of())));
		assertEquals("", objects(oa.getObjectSet(v2, new IDObjectSet())));
		// An empty attribute set still returns the objects but with no values, shown as "A=".
		assertEquals("A= B= D=", objects(oa.getObjectSet(v2, new AttributeSet())));
		// The keyword ELT matches inside delta regardless of case.
		assertEquals("D=delta", objects(oa.getObjectSetWithKeyword(v2, "ELT")));
		// The condition is SQL on the accession column.
		assertEquals("A=alpha B=beta2", objects(oa.getObjectSet(v2, "accession<'C'")));
		assertEquals("A=alpha B=beta2", objects(oa.getObjectSet(v2, "accession<'C'", names)));
		assertEquals("A=alpha", objects(oa.getRootObjectSet(v2)));
		assertEquals("A=alpha", objects(oa.getRootObjectSet(v2, names)));
		// In v1 B and C have no children; in v2 B has D as a child, so only D is a leaf.
		assertEquals("B=beta C=gamma", objects(oa.getLeafObjectSet(v1)));
		assertEquals("D=delta", objects(oa.getLeafObjectSet(v2, names)));
	}

	@Test
	void loadsStructures() throws Exception {
		SourceVersionStructureAPI sa = APIFactory.getInstance().getSourceVersionStructureAPI();
		ObjectAPI oa = APIFactory.getInstance().getObjectAPI();
		assertEquals("B>A C>A", relationships(sa.getSourceStructure(v1)));
		assertEquals("B>A D>B", relationships(sa.getSourceStructure(v2)));
		// One level down from A reaches B but not D, which lies two levels down.
		SourceVersionStructure down = sa.getSourceStructure(v2, oa.getObjectSet(v2, "A", QueryMatchOperations.EXACT_MATCH), 1, true);
		assertEquals("A=alpha B=beta2", objects(down.getAllObjects()));
		assertEquals("B>A", relationships(down));
		// One level up from D reaches its parent B.
		assertEquals("B=beta2 D=delta", objects(sa.getSourceStructure(v2, oa.getObjectSet(v2, "D", QueryMatchOperations.EXACT_MATCH), 1, false).getAllObjects()));
		// D's parent is B, not A, so a structure over A and D alone has no edge.
		assertEquals("", relationships(sa.getSourceStructure(v2, oa.getObjectSet(v2, List.of("A", "D")))));
	}

	/**
	 * Collects version names into a set, so the assertions do not depend on iteration order.
	 */
	private static Set<String> versions(Iterable<SourceVersion> set) {
		Set<String> names = new HashSet<String>();
		set.forEach(v -> names.add(v.getVersion()));
		return names;
	}

	/** Returns the relationships as child&gt;parent, sorted. */
	private static String relationships(SourceVersionStructure s) {
		return s.getAllRelationships().getCollection().stream()
				.map(r -> s.getObject(r.getFromID()).getAccessionNumber() + ">" + s.getObject(r.getToID()).getAccessionNumber())
				.sorted().collect(Collectors.joining(" "));
	}
}
