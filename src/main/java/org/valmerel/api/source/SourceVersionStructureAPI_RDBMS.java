package org.valmerel.api.source;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.valmerel.api.APIFactory;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.GraphInitializationException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.IDObject;
import org.valmerel.model.IDObjectSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationship;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * <b>SourceVersionStructureAPI_RDBMS</b> loads the structure of a source version from the Valmerel RDBMS:
 * the objects through the {@link ObjectAPI} and the relationships valid at the date of the version from
 * <code>valmerel_lds_structure</code>. A relationship points from the child to the parent object.
 *
 * @see org.valmerel.api.source.SourceVersionStructureAPI_FEVER
 */
public class SourceVersionStructureAPI_RDBMS implements SourceVersionStructureAPI {

	/**
	 * Rows are child, parent and type name, valid at the date of the version. The relationship is
	 * built with the child as from id and the parent as to id.
	 */
	private static final String LOAD_RELATIONSHIPS = "select s.c_obj_id_fk, s.p_obj_id_fk, r.name "
			+ "from valmerel_lds_structure s, valmerel_rela_types r, valmerel_lds_versions v "
			+ "where r.rela_type_id=s.rela_type_id_fk and v.lds_id_fk=s.lds_id_fk and v.lds_version_id=? "
			+ "and v.lds_date between s.date_from and s.date_to";

	/**
	 * Returns the whole structure: all objects of the version and all their relationships.
	 *
	 * @see org.valmerel.api.source.SourceVersionStructureAPI#getSourceStructure(SourceVersion)
	 */
	public SourceVersionStructure getSourceStructure(SourceVersion v) throws RepositoryException, WrongSourceException, GraphInitializationException {
		return this.buildStructure(v, APIFactory.getInstance().getObjectAPI().getObjectSet(v), this.loadRelationships(v));
	}

	/**
	 * Returns the portion of the structure made of the given objects and the relationships between them.
	 *
	 * @see org.valmerel.api.source.SourceVersionStructureAPI#getSourceStructure(SourceVersion, ObjSet)
	 */
	public SourceVersionStructure getSourceStructure(SourceVersion v, ObjSet rootElements) throws RepositoryException, GraphInitializationException, WrongSourceException {
		// The objects are taken as given; relationships to objects outside them are dropped by
		// buildStructure.
		return this.buildStructure(v, rootElements, this.loadRelationships(v));
	}

	/**
	 * Returns the given objects and the objects reached from them in at most <code>maxDepth</code> steps,
	 * with the relationships between them. With <code>rootToLeaf</code> each step goes from an object to
	 * its children, otherwise to its parents.
	 *
	 * @see org.valmerel.api.source.SourceVersionStructureAPI#getSourceStructure(SourceVersion, ObjSet, int, boolean)
	 */
	public SourceVersionStructure getSourceStructure(SourceVersion v, ObjSet rootElements, int maxDepth, boolean rootToLeaf) throws RepositoryException, WrongSourceException, GraphInitializationException {
		List<ObjRelationship> rels = this.loadRelationships(v);
		IDObjectSet reached = new IDObjectSet();
		Set<Integer> level = new HashSet<Integer>();
		for (Obj o : rootElements) {
			reached.addElement(new IDObject(o.getID()));
			level.add(o.getID());
		}
		// A breadth-first walk by levels. With rootToLeaf, maxDepth 0 keeps only the roots and 2
		// adds children and grandchildren. The walk stops early when a level reaches nothing new.
		for (int depth = 0; depth < maxDepth && !level.isEmpty(); depth++) {
			Set<Integer> next = new HashSet<Integer>();
			for (ObjRelationship r : rels) {
				// child -> parent: going to the leaves means from the parent (to id) to the child (from id)
				int from = rootToLeaf ? r.getToID() : r.getFromID();
				int to = rootToLeaf ? r.getFromID() : r.getToID();
				// The reached check visits every object at most once, so cycles in the structure
				// end the walk.
				if (level.contains(from) && !reached.contains(to)) {
					reached.addElement(new IDObject(to));
					next.add(to);
				}
			}
			level = next;
		}
		// Only empty roots get here; the object query is skipped.
		if (reached.size() == 0) return new SourceVersionStructure(v);
		return this.buildStructure(v, APIFactory.getInstance().getObjectAPI().getObjectSet(v, reached), rels);
	}

	/**
	 * Builds a structure of the given objects and of those relationships whose both objects are in it.
	 */
	private SourceVersionStructure buildStructure(SourceVersion v, ObjSet objs, List<ObjRelationship> rels) throws WrongSourceException, GraphInitializationException {
		SourceVersionStructure result = new SourceVersionStructure(v);
		for (Obj o : objs)
			result.addObject(o);
		for (ObjRelationship r : rels)
			if (result.containsObject(r.getFromID()) && result.containsObject(r.getToID()))
				result.addObjectRelationship(r);
		return result;
	}

	/**
	 * Loads the relationships (child &rarr; parent) valid at the date of the given version.
	 */
	private List<ObjRelationship> loadRelationships(SourceVersion v) throws RepositoryException {
		return DatabaseHandler.executeQuery(LOAD_RELATIONSHIPS, rs -> {
			List<ObjRelationship> rels = new ArrayList<ObjRelationship>();
			while (rs.next())
				rels.add(new ObjRelationship(rs.getInt(1), rs.getInt(2), rs.getString(3)));
			return rels;
		}, v.getID());
	}
}
