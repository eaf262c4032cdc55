package org.valmerel.match.selector;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationship;
import org.valmerel.model.source.ObjRelationshipSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * Provides a combined parent-sibling selector, selecting as follows (respective to the given query node):
 * 	- direct parent nodes
 * 	- sibling nodes connected to the query node through a parent node
 */
public class ParentsSiblingsSelector implements SourceVersionSelector {

	public ParentsSiblingsSelector() {}

	/**
	 * Each parent is added before its children, which form the siblings. A node without parents
	 * yields an empty set.
	 */
	public ObjSet getObjectSelection(SourceVersionStructure s, Obj o) throws WrongSourceException {
		ObjSet objs = new ObjSet();

		for (Obj parent : s.getSuccessorObjects(o)) {
			objs.addObj(parent);
			for (Obj sibling : s.getPredecessorObjects(parent)) {
				objs.addObj(sibling);
			}				
		}

		return objs;
	}

	/**
	 * Starts from o's in relationships and adds each parent's out relationships. With no parents
	 * only the in relationships remain.
	 */
	public ObjRelationshipSet getRelationshipSelection(SourceVersionStructure s, Obj o) throws WrongSourceException {
		ObjRelationshipSet objRels = s.getInRelationships(o);

		for (Obj parent : s.getSuccessorObjects(o)) {
			for (ObjRelationship siblingRel : s.getOutRelationships(parent).getCollection()) {
				objRels.addObjectRelationship(siblingRel);
			}				
		}
		
		return objRels;
	}

}
