package org.valmerel.match.matcher.structure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.match.metrics.StructureSimilarityFunctions;
import org.valmerel.match.selector.SourceVersionSelector;
import org.valmerel.match.selector.SourceVersionSelectorTypes;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationship;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.graph.DirectedGraph;
import org.valmerel.util.graph.Graph;
import org.valmerel.util.graph.algorithm.MaximalCommonSubGraph;

/**
 * Structure matcher on the pure graph around two objects, labels ignored: the neighbourhood graph
 * of each object (the object with its parents, siblings and children for
 * PURE_PARENT_CHILDREN_SIBLING_GRAPH, its connected sub-graph for PURE_FAMILY_GRAPH) is built, and
 * two objects score 2*|MCS|/(|g1|+|g2|) with |MCS| the node count of a maximal common sub-graph.
 * The clique search grows fast with the graph sizes, so it suits small neighbourhoods, best the
 * pairs of an initial mapping.
 */
public class StructurePureMatcher extends AbstractStructureMatcher {

	private SourceVersionSelector selector;
	private Map<Integer,DirectedGraph<Obj,ObjRelationship>> domainGraphs;
	private Map<Integer,DirectedGraph<Obj,ObjRelationship>> rangeGraphs;

	@Override
	protected void prepare(SourceVersionStructure s1, SourceVersionStructure s2) {
		// Only PURE_FAMILY_GRAPH selects the connected sub-graph; every other function selects
		// parents, siblings and children.
		this.selector = super.getSelector(super.simFunc == StructureSimilarityFunctions.PURE_FAMILY_GRAPH
				? SourceVersionSelectorTypes.CONNECTED_SUBGRAPH : SourceVersionSelectorTypes.PARENTS_SIBLINGS_CHILDREN);
		// The caches are new in every prepare and are keyed by object ID, one per side.
		this.domainGraphs = new HashMap<Integer,DirectedGraph<Obj,ObjRelationship>>();
		this.rangeGraphs = new HashMap<Integer,DirectedGraph<Obj,ObjRelationship>>();
	}

	/**
	 * Two single nodes share one node, so two objects without neighbours score 1.
	 */
	@Override
	protected MatchResult computeMatch(SourceVersionStructure s1, Obj domainObj, SourceVersionStructure s2, Obj rangeObj) throws ValmerelException {
		DirectedGraph<Obj,ObjRelationship> g1 = this.getNeighbourhood(s1,domainObj,this.domainGraphs);
		DirectedGraph<Obj,ObjRelationship> g2 = this.getNeighbourhood(s2,rangeObj,this.rangeGraphs);
		MaximalCommonSubGraph<Obj,ObjRelationship> mcs = new MaximalCommonSubGraph<Obj,ObjRelationship>(g1,g2);
		mcs.computeMaximalCommonSubgraph(false);
		List<Graph<Obj,ObjRelationship>> subGraphs = mcs.getG1SubGraphList();
		// Only the first sub-graph in the list counts. The floor of 1 treats the two objects as
		// shared even when the search finds nothing, e.g. graphs of 3 and 5 nodes give 2*1/8 =
		// 0.25.
		int common = Math.max(1,subGraphs.isEmpty() ? 0 : subGraphs.get(0).getNodeSetSize());
		// Each graph holds at least its own object, so the denominator is at least 2.
		return new MatchResult(2f*common/(g1.getNodeSetSize()+g2.getNodeSetSize()),common,"N/A");
	}

	/**
	 * Gets (once per object) the graph of the object and its selected neighbours.
	 */
	private DirectedGraph<Obj,ObjRelationship> getNeighbourhood(SourceVersionStructure s, Obj o, Map<Integer,DirectedGraph<Obj,ObjRelationship>> cache) throws ValmerelException {
		DirectedGraph<Obj,ObjRelationship> g = cache.get(o.getID());
		if (g != null) return g;
		ObjSet objs = this.selector.getObjectSelection(s,o);
		// The selection may lack the object itself, and adding it keeps the graph non-empty.
		if (!objs.contains(o.getID())) objs.addObj(o);
		g = getGraph(s,objs);
		cache.put(o.getID(),g);
		return g;
	}
}
