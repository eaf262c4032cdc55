/*
 * Selects a node's direct children. The objects come from the structure's predecessor objects of
 * the query node, and the relationships come from its out relationships.
 */
package org.valmerel.match.selector;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationshipSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * Provides a simple children selector, selecting only directly connected children.
 */
public class ChildrenSelector implements SourceVersionSelector {

	public ChildrenSelector() {
	}

	/**
	 * Returns the structure's result as is, with no filtering or copying here.
	 */
	public ObjSet getObjectSelection(SourceVersionStructure s, Obj o) throws WrongSourceException {
		return s.getPredecessorObjects(o);
	}

	public ObjRelationshipSet getRelationshipSelection(SourceVersionStructure s,
			Obj o) throws WrongSourceException {
		return s.getOutRelationships(o);
	}
}
