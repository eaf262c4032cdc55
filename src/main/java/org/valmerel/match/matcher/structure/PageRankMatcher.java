package org.valmerel.match.matcher.structure;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationship;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.graph.algorithm.PageRank;

/**
 * Structure matcher on the PageRank of the objects: the rank of every object within its structure
 * is computed (rank flows along the relationships from children to parents, normalized so the
 * highest rank is 1), and two objects score 1 - |rank1 - rank2|. MatchProperties [delta] (default
 * 0.001) and [iterations] (default 100) end the iteration.
 */
public class PageRankMatcher extends AbstractStructureMatcher {

	private PageRank<Obj,ObjRelationship> rank1;
	private PageRank<Obj,ObjRelationship> rank2;

	@Override
	protected void prepare(SourceVersionStructure s1, SourceVersionStructure s2) throws ValmerelException {
		// Ranks are computed once per structure, before any pair is scored.
		this.rank1 = this.computeRank(s1);
		this.rank2 = this.computeRank(s2);
	}

	private PageRank<Obj,ObjRelationship> computeRank(SourceVersionStructure s) throws ValmerelException {
		PageRank<Obj,ObjRelationship> rank = new PageRank<Obj,ObjRelationship>(getGraph(s,s.getAllObjects()),
				super.props.getFloat(MatchProperties.DELTA,0.001f),super.props.getInt(MatchProperties.ITERATIONS,100));
		rank.compute(true);
		return rank;
	}

	@Override
	protected MatchResult computeMatch(SourceVersionStructure s1, Obj domainObj, SourceVersionStructure s2, Obj rangeObj) {
		// Each rank is read at the last iteration its own run reached, and the two runs may stop
		// after different numbers of iterations. The support is always 1.
		return new MatchResult(1f - Math.abs(this.rank1.getNodeSimilarity(this.rank1.getLastIterationNumber(),domainObj)
				- this.rank2.getNodeSimilarity(this.rank2.getLastIterationNumber(),rangeObj)),1,"N/A");
	}
}
