package org.valmerel.match.matcher.structure;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationship;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.graph.Edge;
import org.valmerel.util.graph.Graph;
import org.valmerel.util.graph.Node;
import org.valmerel.util.graph.algorithm.SimilarityFlooding;
import org.valmerel.util.graph.algorithm.SimilarityFlooding.FixPointFormulaVariants;
import org.valmerel.util.graph.algorithm.TensorGraphProduct;

/**
 * Structure matcher by Similarity Flooding: the tensor product of both structure graphs pairs
 * relationships of equal type, and the similarity of the object pairs is propagated along it
 * until it converges. With an initial mapping the pairs start at their initial confidence (all
 * others at 0) and only these pairs are returned; without one every pair starts at 1.
 * MatchProperties [delta] (default 0.001), [iterations] (default 100) and [fixpointFormula] (a
 * FixPointFormulaVariants name, default BASIC) steer the computation. Pairs outside the product
 * (an object without relationships of a shared type) get no correspondence.
 */
public class SimilarityFloodingMatcher extends AbstractStructureMatcher {

	/** MatchProperties key of the fix point formula (a FixPointFormulaVariants name). */
	public static final String FIXPOINT_FORMULA = "[fixpointFormula]";

	private TensorGraphProduct<Obj,ObjRelationship> product;
	private Graph<Node,Edge> productGraph;
	private SimilarityFlooding<Node,Edge> flooding;

	@Override
	protected void prepare(SourceVersionStructure s1, SourceVersionStructure s2) throws ValmerelException {
		// The product and the flooding are computed once per run in prepare, so computeMatch only
		// reads results.
		this.product = new TensorGraphProduct<Obj,ObjRelationship>(getGraph(s1,s1.getAllObjects()),getGraph(s2,s2.getAllObjects()));
		this.productGraph = this.product.getGraphProduct(true);
		this.flooding = new SimilarityFlooding<Node,Edge>(this.productGraph,
				super.props.getFloat(MatchProperties.DELTA,0.001f),super.props.getInt(MatchProperties.ITERATIONS,100));
		// Initial similarities take effect only because they are set before compute runs below.
		if (super.initialMap != null) {
			for (ObjCorrespondence c : super.initialMap.getCollection()) {
				// getNodeID may register an unknown pair under a new ID, so initial pairs outside
				// the product fail containsNode and are skipped.
				int id = this.product.getNodeID(c.getDomainObjID(),c.getRangeObjID());
				if (this.productGraph.containsNode(id)) this.flooding.setInitialNodeSimilarity(this.productGraph.getNode(id),c.getConfidence());
			}
		}
		// valueOf is case-sensitive and throws IllegalArgumentException for a name that is no
		// FixPointFormulaVariants constant, so a bad property fails in prepare.
		this.flooding.compute(FixPointFormulaVariants.valueOf(super.props.getString(FIXPOINT_FORMULA,"BASIC")));
	}

	@Override
	protected MatchResult computeMatch(SourceVersionStructure s1, Obj domainObj, SourceVersionStructure s2, Obj rangeObj) {
		// getNodeID registers an unknown pair under a new ID that no product node has
		int id = this.product.getNodeID(domainObj.getID(),rangeObj.getID());
		// Pairs outside the product score 0 with support 0; every product pair gets support 1.
		if (!this.productGraph.containsNode(id)) return new MatchResult(0f,0,"N/A");
		return new MatchResult(this.flooding.getNodeSimilarity(this.flooding.getLastIterationNumber(),this.productGraph.getNode(id)),1,"N/A");
	}
}
