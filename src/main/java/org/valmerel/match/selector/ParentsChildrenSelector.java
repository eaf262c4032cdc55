/*
 * Selects a node's direct parents and children. It starts from the parents selector's result and
 * appends the children selector's result into that same set, for objects and relationships alike.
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
 * Provides a combined parent-children selector, selecting parents and direct children of the query node.
 */
public class ParentsChildrenSelector implements SourceVersionSelector {

	private ParentsSelector parentsSelector;
	private ChildrenSelector childrenSelector;

	public ParentsChildrenSelector() {
		this.parentsSelector = new ParentsSelector();
		this.childrenSelector = new ChildrenSelector();
	}
	
	public ObjSet getObjectSelection(SourceVersionStructure s, Obj o) throws WrongSourceException, GraphInitializationException {
		// The returned set is the one produced by the parents selector, grown by addObj. Objects
		// that are both a parent and a child are handled by ObjSet's own rules for repeated adds.
		ObjSet objs = this.parentsSelector.getObjectSelection(s,o);

		for (Obj child : this.childrenSelector.getObjectSelection(s,o)) objs.addObj(child);
		
		return objs;
	}

	public ObjRelationshipSet getRelationshipSelection(SourceVersionStructure s, Obj o) throws WrongSourceException, GraphInitializationException {
		// Parent in relationships come first, and then the node's out relationships are added one
		// by one from getCollection.
		ObjRelationshipSet objRels = this.parentsSelector.getRelationshipSelection(s,o);

		for (ObjRelationship childRel : this.childrenSelector.getRelationshipSelection(s,o).getCollection()) objRels.addObjectRelationship(childRel);
		
		return objRels;
	}

}
