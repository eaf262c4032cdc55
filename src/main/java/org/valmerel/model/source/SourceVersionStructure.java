package org.valmerel.model.source;

import java.io.Serializable;
import java.util.NoSuchElementException;

import org.valmerel.exceptions.GraphInitializationException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.util.graph.DirectedGraph;
import org.valmerel.util.graph.Graph;
import org.valmerel.util.graph.algorithm.GreatestConnectedSuperGraph;

/**
 * The structure of a source version: its objects and the relationships between them, held in a
 * graph of the version's structural type ({@link SourceVersion#getStructuralType()}).
 * <p>
 * A relationship points from the child to the parent, as the repository stores it. So the
 * successors of an object are its parents and its predecessors are its children; its out
 * relationships go to its parents and its in relationships come from its children. These
 * directions are read from the stored edges, so they hold for undirected graphs too.
 * <p>
 * Every accessor returns a new set, which callers may change without touching the structure.
 */
public class SourceVersionStructure implements Serializable {

	private static final long serialVersionUID = -1838516425633484906L;

	private final SourceVersion sourceVersion;

	private final Graph<Obj,ObjRelationship> graph;

	/**
	 * Constructor - creates an empty structure whose graph has the structural type of the version
	 * @param v the source version
	 */
	public SourceVersionStructure(SourceVersion v) {
		// The structural type decides the graph class, and with it which relationships addEdge
		// rejects, such as cycles or a second parent.
		this(v, v.getStructuralType().<Obj,ObjRelationship>generateGraph());
	}

	/**
	 * Constructor - wraps an existing graph of objects of the version
	 */
	private SourceVersionStructure(SourceVersion v, Graph<Obj,ObjRelationship> g) {
		this.sourceVersion = v;
		// The graph is held, not copied. The sub-graph path relies on this to wrap a freshly built
		// graph.
		this.graph = g;
	}

	/**
	 * Gets the source version of the structure
	 * @return the source version
	 */
	public SourceVersion getSourceVersion() {
		return this.sourceVersion;
	}

	/**
	 * Gets the underlying graph (the live graph, not a copy)
	 * @return the graph of objects and relationships
	 */
	public Graph<Obj,ObjRelationship> getGraph() {
		// Changes made through the returned graph skip the source check in addObject.
		return this.graph;
	}

	/**
	 * Adds an object to the structure; an object whose ID is already held is ignored.
	 * @param o the object that should be added
	 * @throws WrongSourceException if the object does not belong to the source of the version
	 */
	public void addObject(Obj o) throws WrongSourceException {
		// The source is checked before the graph is touched, so every object added here belongs to
		// the version's source. The ObjSets built from the graph's nodes rely on that.
		this.checkSource(o);
		this.graph.addNode(o);
	}

	/**
	 * Adds a relationship (child &rarr; parent) between two objects of the structure
	 * @param r the relationship that should be added
	 * @throws GraphInitializationException if the child or the parent is not in the structure, or if
	 * the relationship would close a cycle in a directed acyclic graph or tree, or give a child of a
	 * tree a second parent
	 */
	public void addObjectRelationship(ObjRelationship r) throws GraphInitializationException {
		// There is no source check here: the relationship carries only IDs, and the graph rejects
		// ends it does not hold.
		this.graph.addEdge(r);
	}

	/**
	 * Returns <code>true</code> if the structure holds an object with the given ID
	 * @param objID the object ID
	 * @return true, if the object is in the structure
	 */
	public boolean containsObject(int objID) {
		return this.graph.containsNode(objID);
	}

	/**
	 * Gets the object with the given ID
	 * @param objID the object ID
	 * @return the object
	 * @throws NoSuchElementException if the object is not in the structure
	 */
	public Obj getObject(int objID) throws NoSuchElementException {
		return this.graph.getNode(objID);
	}

	/**
	 * Gets all objects of the structure
	 * @return a new set of all objects
	 */
	public ObjSet getAllObjects() {
		ObjSet set = new ObjSet(this.sourceVersion.getSource().getID());
		for (Obj o : this.graph.getNodeCollection()) {
			set.addElement(o);
		}
		return set;
	}

	/**
	 * Gets all relationships of the structure
	 * @return a new set of all relationships
	 */
	public ObjRelationshipSet getAllRelationships() {
		ObjRelationshipSet set = new ObjRelationshipSet();
		for (ObjRelationship r : this.graph.getEdgeCollection()) {
			set.addObjectRelationship(r);
		}
		return set;
	}

	/**
	 * Gets the successor objects of o, that is its parents
	 * @param o the object
	 * @return a new set of the parents of o
	 * @throws WrongSourceException if o does not belong to the source of the version
	 */
	public ObjSet getSuccessorObjects(Obj o) throws WrongSourceException {
		this.checkSource(o);
		// The source check comes first, so an object of another source gets a WrongSourceException
		// rather than a lookup by its ID.
		return this.getNeighbours(o, true);
	}

	/**
	 * Gets the predecessor objects of o, that is its children
	 * @param o the object
	 * @return a new set of the children of o
	 * @throws WrongSourceException if o does not belong to the source of the version
	 */
	public ObjSet getPredecessorObjects(Obj o) throws WrongSourceException {
		this.checkSource(o);
		return this.getNeighbours(o, false);
	}

	/**
	 * Gets the out relationships of o, which go to its parents
	 * @param o the object
	 * @return a new set of the relationships from o to its parents
	 * @throws WrongSourceException if o does not belong to the source of the version
	 */
	public ObjRelationshipSet getOutRelationships(Obj o) throws WrongSourceException {
		this.checkSource(o);
		return this.getRelationships(o, true);
	}

	/**
	 * Gets the in relationships of o, which come from its children
	 * @param o the object
	 * @return a new set of the relationships from the children of o to o
	 * @throws WrongSourceException if o does not belong to the source of the version
	 */
	public ObjRelationshipSet getInRelationships(Obj o) throws WrongSourceException {
		this.checkSource(o);
		return this.getRelationships(o, false);
	}

	/**
	 * Gets the greatest connected sub-graph of o as a new structure of the same version, computed
	 * by {@link GreatestConnectedSuperGraph}. For a directed graph that algorithm follows only in
	 * relationships, so the result holds o and everything below it (children, their children and
	 * so on); for an undirected graph it is the whole connected component of o. The result always
	 * holds o, even when o has no relationships.
	 * @param o the object
	 * @return the sub-structure
	 * @throws WrongSourceException if o does not belong to the source of the version
	 * @throws GraphInitializationException if the sub-graph could not be built
	 */
	@SuppressWarnings("unchecked")
	public SourceVersionStructure getGreatestConnectedSubGraph(Obj o)
			throws WrongSourceException, GraphInitializationException {
		this.checkSource(o);
		// The cast selects the directed overload. Overloads are chosen at compile time, so without
		// the cast the undirected algorithm would also run on directed graphs.
		Graph<Obj,ObjRelationship> sub = (this.graph instanceof DirectedGraph)
			? GreatestConnectedSuperGraph.getGreatestConnectedSuperGraph((DirectedGraph<Obj,ObjRelationship>)this.graph, o)
			: GreatestConnectedSuperGraph.getGreatestConnectedSuperGraph(this.graph, o);
		// o is added because the algorithm's result may lack it when o has no relationships.
		// Adding an object that is already held is ignored.
		sub.addNode(o);
		return new SourceVersionStructure(this.sourceVersion, sub);
	}

	/**
	 * Collects the relationships of o in the stored direction: out = o is the child (from),
	 * in = o is the parent (to). A missing object ends in NoSuchElementException from the graph.
	 */
	private ObjRelationshipSet getRelationships(Obj o, boolean out) {
		ObjRelationshipSet set = new ObjRelationshipSet();
		for (ObjRelationship r : this.graph.getEdgeCollection(o)) {
			// getEdgeCollection(o) holds relationships in both directions, so the stored end
			// decides which ones match. A relationship from o to o counts as both an out and an in
			// relationship.
			if ((out ? r.getFromID() : r.getToID()) == o.getID()) {
				set.addObjectRelationship(r);
			}
		}
		return set;
	}

	/**
	 * Collects the objects at the other end of the relationships of o: parents for out, children
	 * for in.
	 */
	private ObjSet getNeighbours(Obj o, boolean out) {
		ObjSet set = new ObjSet(this.sourceVersion.getSource().getID());
		for (ObjRelationship r : this.getRelationships(o, out)) {
			// Both ends are in the graph, because addEdge rejects a relationship whose child or
			// parent is missing.
			set.addElement(this.graph.getNode(out ? r.getToID() : r.getFromID()));
		}
		return set;
	}

	/**
	 * Rejects objects of another logical source than that of the version.
	 */
	private void checkSource(Obj o) throws WrongSourceException {
		// The object's logical source is compared with the version's source. A null object throws
		// NullPointerException.
		if (o.getLDSID() != this.sourceVersion.getSource().getID()) {
			throw new WrongSourceException("The object '" + o.getAccessionNumber() + "' (" + o.getID() +
					") does not belong to the source of " + this.sourceVersion + ".");
		}
	}
}
