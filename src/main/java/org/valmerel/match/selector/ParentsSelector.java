/*
 * Selects a node's direct parents. These are the structure's successor objects of the query node,
 * together with the node's in relationships.
 */
package org.valmerel.match.selector;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationshipSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * Provides a simple parent selector, selecting only directly connected parent nodes.
 */
public class ParentsSelector implements SourceVersionSelector {

	public ParentsSelector() {
	}

	/**
	 * Delegates directly to the structure. A WrongSourceException from it propagates unchanged.
	 */
	public ObjSet getObjectSelection(SourceVersionStructure s, Obj o) throws WrongSourceException {
		return s.getSuccessorObjects(o);
	}

	public ObjRelationshipSet getRelationshipSelection(SourceVersionStructure s, Obj o) throws WrongSourceException {
		return s.getInRelationships(o);
	}

}
