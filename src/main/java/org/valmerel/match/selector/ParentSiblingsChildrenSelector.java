/*
 * Combines the parents, siblings and children selectors into one selection. Each method takes the
 * set returned by the parents selector, then adds the sibling results and then the child results
 * into that set, and returns it.
 */
package org.valmerel.match.selector;

import org.valmerel.exceptions.GraphInitializationException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationship;
import org.valmerel.model.source.ObjRelationshipSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * Provides a combined parent-sibling-children selector, selecting as follows (respective to the given query node):
 * 	- direct parent nodes
 * 	- sibling nodes sharing a parent with the query node
 * 	- direct children of the query node
 */
public class ParentSiblingsChildrenSelector implements SourceVersionSelector {

	/**
	 * One instance of each simple selector is created in the constructor and reused on every call.
	 */
	private ParentsSelector parentsSelector;
	private SiblingsSelector siblingsSelector;
	private ChildrenSelector childrenSelector;

	public ParentSiblingsChildrenSelector() {
		this.parentsSelector = new ParentsSelector();
		this.siblingsSelector = new SiblingsSelector();
		this.childrenSelector = new ChildrenSelector();
	}
	
	public ObjSet getObjectSelection(SourceVersionStructure s, Obj o) throws WrongSourceException, GraphInitializationException {
		// The parents result is extended in place rather than copied. Whether an object reached
		// both as a sibling and as a child appears twice depends on how ObjSet.addObj treats
		// repeats.
		ObjSet objs = this.parentsSelector.getObjectSelection(s,o);

		for (Obj sibling : this.siblingsSelector.getObjectSelection(s,o)) objs.addObj(sibling);
		for (Obj child   : this.childrenSelector.getObjectSelection(s,o)) objs.addObj(child);
		
		return objs;
	}

	public ObjRelationshipSet getRelationshipSelection(SourceVersionStructure s, Obj o) throws WrongSourceException, GraphInitializationException {
		// The relationship selection follows the same order: in relationships first, then each
		// parent's out relationships, then the node's own out relationships.
		ObjRelationshipSet objRels = this.parentsSelector.getRelationshipSelection(s,o);

		for (ObjRelationship siblingRel : this.siblingsSelector.getRelationshipSelection(s,o).getCollection()) objRels.addObjectRelationship(siblingRel);
		for (ObjRelationship childRel : this.childrenSelector.getRelationshipSelection(s,o).getCollection()) objRels.addObjectRelationship(childRel);
		
		return objRels;
	}

}
