package org.valmerel.match.matcher.structure;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.match.metrics.StructureSimilarityFunctions;
import org.valmerel.match.selector.SourceVersionSelector;
import org.valmerel.match.selector.SourceVersionSelectorTypes;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * Structure matcher on the labels of the neighbours: the neighbourhood of each object (parents,
 * children, parents and children, parents and siblings, or the family of parents, siblings and
 * children, by the LABELLED_* variant) is selected, the values of the neighbours' match
 * attributes are collected as label sets, and two objects score the Dice coefficient of their
 * label sets, e.g. {a,b} and {b,c} give 2*1/4 = 0.5. The support is the number of shared labels.
 */
public class StructureLabelMatcher extends AbstractStructureMatcher {

	private SourceVersionSelector selector;
	private Map<Integer,Set<String>> domainLabels;
	private Map<Integer,Set<String>> rangeLabels;

	@Override
	protected void prepare(SourceVersionStructure s1, SourceVersionStructure s2) {
		SourceVersionSelectorTypes type;
		// The cast throws ClassCastException if simFunc is not a StructureSimilarityFunctions. Any
		// constant that is not one of the four below, including non-LABELLED ones, selects the
		// whole family.
		switch ((StructureSimilarityFunctions)super.simFunc) {
			case LABELLED_PARENTS: type = SourceVersionSelectorTypes.PARENTS; break;
			case LABELLED_CHILDREN: type = SourceVersionSelectorTypes.CHILDREN; break;
			case LABELLED_PARENT_CHILDREN: type = SourceVersionSelectorTypes.PARENTS_CHILDREN; break;
			case LABELLED_PARENT_SIBLINGS: type = SourceVersionSelectorTypes.PARENTS_SIBLINGS; break;
			default: type = SourceVersionSelectorTypes.PARENTS_SIBLINGS_CHILDREN;
		}
		this.selector = super.getSelector(type);
		// The caches are new in every prepare, so labels from an earlier run are never reused.
		// There is one cache per side, keeping domain and range IDs apart.
		this.domainLabels = new HashMap<Integer,Set<String>>();
		this.rangeLabels = new HashMap<Integer,Set<String>>();
	}

	@Override
	protected MatchResult computeMatch(SourceVersionStructure s1, Obj domainObj, SourceVersionStructure s2, Obj rangeObj) throws ValmerelException {
		Set<String> l1 = this.getLabels(s1,domainObj,true,this.domainLabels);
		Set<String> l2 = this.getLabels(s2,rangeObj,false,this.rangeLabels);
		int shared = 0;
		// Labels are sets, so each shared label counts once.
		for (String label : l1) if (l2.contains(label)) shared++;
		// Checking shared == 0 also covers two empty label sets, whose sum of sizes would be 0.
		return new MatchResult(shared == 0 ? 0f : 2f*shared/(l1.size()+l2.size()),shared,"N/A");
	}

	/**
	 * Gets (once per object) the labels of the object's neighbours; the object itself, which the
	 * sibling selection holds, is left out.
	 */
	private Set<String> getLabels(SourceVersionStructure s, Obj o, boolean isDomain, Map<Integer,Set<String>> cache) throws ValmerelException {
		Set<String> labels = cache.get(o.getID());
		if (labels != null) return labels;
		labels = new HashSet<String>();
		for (Obj n : this.selector.getObjectSelection(s,o))
			if (n.getID() != o.getID()) labels.addAll(super.getAttributeValues(n,isDomain));
		cache.put(o.getID(),labels);
		return labels;
	}
}
