package org.valmerel.match.matcher.structure;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.graph.NodeStatistics;
import org.valmerel.util.graph.algorithm.ObjStatistician;

/**
 * Structure matcher on object statistics: the relatives of each object (parents, children,
 * siblings, further relatives) are counted per value of MatchProperties [statisticsAttribute]
 * (default "name") of the relative (ObjStatistician). For every value found on either side the
 * four counts are compared as sum of minima / sum of maxima (a value missing on one side counts
 * 0), and the per-value scores are aggregated; the support is the number of values.
 */
public class ObjStatisticsMatcher extends AbstractStructureMatcher {

	private ObjStatistician statistician1;
	private ObjStatistician statistician2;

	@Override
	protected void prepare(SourceVersionStructure s1, SourceVersionStructure s2) {
		this.statistician1 = new ObjStatistician(s1);
		this.statistician2 = new ObjStatistician(s2);
	}

	@Override
	protected MatchResult computeMatch(SourceVersionStructure s1, Obj domainObj, SourceVersionStructure s2, Obj rangeObj) throws ValmerelException {
		// The attribute is read for every pair, and both sides are grouped by the same attribute.
		String attName = super.props.getString(MatchProperties.STATISTICS_ATTRIBUTE,"name");
		Map<String,NodeStatistics> stats1 = this.statistician1.getObjStatistics(domainObj,attName);
		Map<String,NodeStatistics> stats2 = this.statistician2.getObjStatistics(rangeObj,attName);
		// Values come from both sides, so a value found on only one side still lowers the score.
		Set<String> values = new HashSet<String>(stats1.keySet());
		values.addAll(stats2.keySet());
		List<Float> confidenceList = new ArrayList<Float>();
		for (String value : values) {
			// A value missing on one side counts as four zeros, e.g. {2,1,0,0} against a missing
			// value gives min 0 and max 3.
			int[] v1 = stats1.containsKey(value) ? stats1.get(value).getValueVector() : new int[4];
			int[] v2 = stats2.containsKey(value) ? stats2.get(value).getValueVector() : new int[4];
			int min = 0, max = 0;
			// Only the first four counts are summed; a shorter vector throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < 4; i++) { min += Math.min(v1[i],v2[i]); max += Math.max(v1[i],v2[i]); }
			confidenceList.add(compareCounts(min,max));
		}
		// With no values on either side there is nothing to aggregate, so the pair scores 0 with
		// support 0.
		if (confidenceList.isEmpty()) return new MatchResult(0f,0,"N/A");
		return new MatchResult(super.aggFunc.aggregateFloatList(confidenceList),confidenceList.size(),"N/A");
	}
}
