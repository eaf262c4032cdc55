package org.valmerel.model.source;

import org.valmerel.util.graph.EdgeImpl;

/**
 * A relationship between two objects of a source version, an {@link org.valmerel.util.graph.Edge}
 * of the {@link SourceVersionStructure}. It points from the child to the parent, as the
 * repository stores it (<code>c_obj_id_fk</code> &rarr; <code>p_obj_id_fk</code>): the from ID is
 * the child object and the to ID the parent object. The relationship type is the name of the
 * relationship type (for example "is_a").
 */
public final class ObjRelationship extends EdgeImpl {

	private static final long serialVersionUID = -3360574810251826953L;

	/**
	 * Constructor for a relationship without a type (the type is the empty string).
	 * @param childObjID the ID of the child object (source of the edge)
	 * @param parentObjID the ID of the parent object (target of the edge)
	 */
	public ObjRelationship(int childObjID, int parentObjID) {
		// The argument order sets the direction. The child is the from end, which the structure
		// reads as an out relationship with the parent as successor.
		super(childObjID, parentObjID);
	}

	/**
	 * Constructor
	 * @param childObjID the ID of the child object (source of the edge)
	 * @param parentObjID the ID of the parent object (target of the edge)
	 * @param relType the name of the relationship type
	 */
	public ObjRelationship(int childObjID, int parentObjID, String relType) {
		super(childObjID, parentObjID);
		// The type is set after the super call because Java requires that call to come first.
		super.setRelationshipType(relType);
	}
}
