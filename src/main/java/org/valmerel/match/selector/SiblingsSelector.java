/*
 * Selects the siblings of a node by walking up to each parent and back down. The result is built
 * in a new set on every call.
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
 * Provides a simple sibling selector, selecting only the nodes sharing the same parent.
 *
 */
public class SiblingsSelector implements SourceVersionSelector {

	public SiblingsSelector() {
	}

	public ObjSet getObjectSelection(SourceVersionStructure s, Obj o) throws WrongSourceException, GraphInitializationException {
		ObjSet objs = new ObjSet();

		// For each parent, which here means each successor of o, every predecessor of that parent
		// is added. With no parents, the result is an empty set.
		for (Obj parent : s.getSuccessorObjects(o)) {
			for (Obj sibling : s.getPredecessorObjects(parent)) {
				objs.addObj(sibling);
			}				
		}				

		return objs;
	}

	public ObjRelationshipSet getRelationshipSelection(SourceVersionStructure s, Obj o) throws WrongSourceException, GraphInitializationException {
		ObjRelationshipSet objRels = new ObjRelationshipSet();

		// Sibling relationships are the out relationships of each parent, collected into a fresh
		// ObjRelationshipSet.
		for (Obj parent : s.getSuccessorObjects(o)) {
			for (ObjRelationship siblingRel : s.getOutRelationships(parent).getCollection()) {
				objRels.addObjectRelationship(siblingRel);
			}				
		}

		return objRels;
	}

}
