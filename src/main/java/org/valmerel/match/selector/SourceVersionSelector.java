package org.valmerel.match.selector;

import org.valmerel.exceptions.GraphInitializationException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationshipSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * Defines methods to retrieve sub-graphs from a given source. A source selector always relates to one specific source
 * and returns sub-graphs containing objects and relationships.
 */
public interface SourceVersionSelector {

	/**
	 * Selects the objects around the query node o within s. Relationships come from a separate
	 * call, and the implementations here compute the two independently.
	 */
	public ObjSet getObjectSelection(SourceVersionStructure s, Obj o) throws WrongSourceException, GraphInitializationException;

	public ObjRelationshipSet getRelationshipSelection(SourceVersionStructure s, Obj o) throws WrongSourceException, GraphInitializationException;
	
}
