package org.valmerel.match.matcher.structure;

import java.util.ArrayList;
import java.util.List;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationship;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.graph.algorithm.NodeStatistician;

/**
 * Structure matcher on node statistics: for each object the numbers of parents, children,
 * siblings and further relatives within its structure graph are counted (NodeStatistician), each
 * count of the domain object is compared with that of the range object as min/max (1 if both are
 * 0), and the four values are aggregated, e.g. AVERAGE of 2 vs 2 parents, 1 vs 2 children and no
 * siblings or relatives gives (1+0.5+1+1)/4 = 0.875.
 */
public class NodeStatisticsMatcher extends AbstractStructureMatcher {

	private NodeStatistician<Obj,ObjRelationship> statistician1;
	private NodeStatistician<Obj,ObjRelationship> statistician2;

	@Override
	protected void prepare(SourceVersionStructure s1, SourceVersionStructure s2) throws ValmerelException {
		// Both statisticians are built once per run over the full structure graphs, so
		// computeMatch only looks up the counts of each pair.
		this.statistician1 = new NodeStatistician<Obj,ObjRelationship>(getGraph(s1,s1.getAllObjects()));
		this.statistician2 = new NodeStatistician<Obj,ObjRelationship>(getGraph(s2,s2.getAllObjects()));
	}

	@Override
	protected MatchResult computeMatch(SourceVersionStructure s1, Obj domainObj, SourceVersionStructure s2, Obj rangeObj) {
		int[] v1 = this.statistician1.getNodeStatistics(domainObj).getValueVector();
		int[] v2 = this.statistician2.getNodeStatistics(rangeObj).getValueVector();
		List<Float> confidenceList = new ArrayList<Float>();
		// Counts are paired by position, so index i must hold the same kind of count in both
		// vectors; a v2 shorter than v1 throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < v1.length; i++) confidenceList.add(compareCounts(v1[i],v2[i]));
		// The support is the number of compared counts, not a number of relatives.
		return new MatchResult(super.aggFunc.aggregateFloatList(confidenceList),confidenceList.size(),"N/A");
	}
}
