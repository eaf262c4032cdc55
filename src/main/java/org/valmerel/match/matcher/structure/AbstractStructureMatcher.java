package org.valmerel.match.matcher.structure;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.matcher.AbstractMatcher;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.match.selector.SourceVersionSelector;
import org.valmerel.match.selector.SourceVersionSelectorFactory;
import org.valmerel.match.selector.SourceVersionSelectorTypes;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationship;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.graph.DirectedGraph;
import org.valmerel.util.graph.GraphFactory;

/**
 * Base of the structure matchers. They score an object pair by the objects' places in their source
 * version structures, so the object-set overloads, which have no structure, throw
 * OperatorException. The similarity function (a StructureSimilarityFunctions constant) only picks
 * the variant; its computeConfidence is never called.
 */
public abstract class AbstractStructureMatcher extends AbstractMatcher {

	/**
	 * Always throws: a structure matcher needs the source version structures.
	 */
	@Override
	protected ObjCorrespondenceSet createMapping(ObjSet domain, ObjSet range) throws OperatorException {
		throw new OperatorException("A structure matcher needs the source version structures, not only object sets.");
	}

	/**
	 * Always throws: a structure matcher needs the source version structures.
	 */
	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(ObjSet domain, ObjSet range) throws OperatorException {
		// Delegates so that this overload fails with the same message.
		return this.createMapping(domain,range);
	}

	@Override
	protected ObjCorrespondenceSet createMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.match(s1,s2,false);
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.match(s1,s2,true);
	}

	/**
	 * Prepares the structures once, then scores every pair of their objects, or with useInitialMap
	 * only the pairs of the initial mapping.
	 */
	private ObjCorrespondenceSet match(SourceVersionStructure s1, SourceVersionStructure s2, boolean useInitialMap) throws OperatorException {
		try {
			// Runs before any pair is scored, so subclasses can build per-structure data once per
			// match.
			this.prepare(s1,s2);
			ObjCorrespondenceSet result = new ObjCorrespondenceSet();
			ObjSet range = s2.getAllObjects();
			for (Obj domainObj : s1.getAllObjects()) {
				for (Obj rangeObj : range) {
					// With an initial mapping the full cross product is still walked and unlisted
					// pairs are skipped, so the cost is still |domain| x |range| lookups.
					if (useInitialMap && !super.initialMap.containsCorrespondence(domainObj.getID(),rangeObj.getID())) continue;
					result = super.addCorrespondence(domainObj,rangeObj,this.computeMatch(s1,domainObj,s2,rangeObj),result,true);
				}
			}
			return result;
		}
		catch (OperatorException e) {
			throw e;
		}
		catch (ValmerelException e) {
			throw new OperatorException(e.getMessage());
		}
	}

	/**
	 * Hook run once per match before the pairs are scored; does nothing here.
	 * @param s1 the domain structure
	 * @param s2 the range structure
	 * @throws ValmerelException if the structures cannot be processed
	 */
	protected void prepare(SourceVersionStructure s1, SourceVersionStructure s2) throws ValmerelException {
	}

	/**
	 * Scores one object pair.
	 * @param s1 the domain structure
	 * @param domainObj the domain object
	 * @param s2 the range structure
	 * @param rangeObj the range object
	 * @return the result; support 0 adds no correspondence
	 * @throws ValmerelException if the structures cannot be processed
	 */
	protected abstract MatchResult computeMatch(SourceVersionStructure s1, Obj domainObj, SourceVersionStructure s2, Obj rangeObj) throws ValmerelException;

	/**
	 * Gets the selector of the neighbourhood: MatchProperties [selectorType] if set, else the
	 * given default.
	 * @param def the selector type of the variant
	 * @return the selector
	 */
	protected SourceVersionSelector getSelector(SourceVersionSelectorTypes def) {
		// The property must exactly match the name of a SourceVersionSelectorTypes constant. An
		// unknown name makes valueOf throw the unchecked IllegalArgumentException.
		return SourceVersionSelectorFactory.getSourceVersionSelector(
				SourceVersionSelectorTypes.valueOf(super.props.getString(MatchProperties.SELECTOR_TYPE,def.name())));
	}

	/**
	 * Builds the directed graph of the given objects of a structure and the relationships between
	 * them (child to parent).
	 * @param s the structure
	 * @param objs the objects of s to take
	 * @return the graph
	 * @throws ValmerelException if a relationship cannot be read or added
	 */
	protected static DirectedGraph<Obj,ObjRelationship> getGraph(SourceVersionStructure s, ObjSet objs) throws ValmerelException {
		DirectedGraph<Obj,ObjRelationship> g = GraphFactory.getDirectedGraph();
		// All nodes are added first, so both endpoints of every relationship can be checked before
		// its edge is added.
		for (Obj o : objs) g.addNode(o);
		for (Obj o : objs)
			for (ObjRelationship rel : s.getOutRelationships(o).getCollection())
				if (g.containsNode(rel.getFromID()) && g.containsNode(rel.getToID())) g.addEdge(rel);
		return g;
	}

	/**
	 * Compares two counts as min/max, e.g. 2 and 4 give 0.5; two zeros give 1.
	 */
	protected static float compareCounts(int a, int b) {
		// Gives a value in [0,1] for non-negative counts. Checking the maximum first avoids 0/0.
		return Math.max(a,b) == 0 ? 1f : (float)Math.min(a,b)/Math.max(a,b);
	}
}
