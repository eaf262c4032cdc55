/*
 * Selects the whole greatest connected sub-graph around the query node. Both methods ask the
 * structure for that sub-graph for o. One keeps its objects and the other keeps its relationships.
 */
package org.valmerel.match.selector;

import org.valmerel.exceptions.GraphInitializationException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationshipSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * Implements a connected sub-graph selector, selecting all connected nodes in the source graph completly.
 *
 */
public class ConnectedSubGraphSelector implements SourceVersionSelector {

	public ConnectedSubGraphSelector() {
	}

	/**
	 * Sub-graph construction errors surface here as GraphInitializationException, and the same
	 * holds for the relationship selection.
	 */
	public ObjSet getObjectSelection(SourceVersionStructure s, Obj o) throws WrongSourceException, GraphInitializationException {
		return s.getGreatestConnectedSubGraph(o).getAllObjects();
	}

	public ObjRelationshipSet getRelationshipSelection(SourceVersionStructure s, Obj o) throws WrongSourceException, GraphInitializationException {
		return s.getGreatestConnectedSubGraph(o).getAllRelationships();
	}
}
