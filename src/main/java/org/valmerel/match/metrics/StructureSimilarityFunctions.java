/*
 * Enumerates the structure-based similarity functions, each pairing an execution class type with a
 * readable label that also serves as its lookup key. Every constant reports the STRUCTURE matcher
 * type, and only the execution class type differs between constants. The three computeConfidence
 * overloads throw unconditionally, so asking these constants for a confidence value always fails.
 * resolveSimilarityFunction turns a label back into its constant.
 */
package org.valmerel.match.metrics;

import java.util.Map;
import java.util.NoSuchElementException;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.match.ExecutionClassTypes;
import org.valmerel.match.MatcherTypes;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

public enum StructureSimilarityFunctions implements SimilarityFunction, SimilarityFunctionConfiguration {

	/**
	 * Each constant overrides getLabel. resolveSimilarityFunction matches this exact text, so
	 * editing a label, including its spelling, changes which strings resolve to that constant.
	 */
	LABELLED_PARENTS(ExecutionClassTypes.STRUCTURE_LABEL) {
		public String getLabel() {return "parent structure matcher using node labels";}
	}, LABELLED_CHILDREN(ExecutionClassTypes.STRUCTURE_LABEL) {
		public String getLabel() {return "children structure matcher using node labels";}
	}, LABELLED_PARENT_CHILDREN(ExecutionClassTypes.STRUCTURE_LABEL) {
		public String getLabel() {return "parent-children structure matcher using node labels";}
	}, LABELLED_PARENT_SIBLINGS(ExecutionClassTypes.STRUCTURE_LABEL) {
		public String getLabel() {return "parent-sibling structure matcher using node labels";}
	}, LABELLED_FAMILY_GRAPH(ExecutionClassTypes.STRUCTURE_LABEL) {
		public String getLabel() {return "family graph structure matcher using node labels";}
	}, PURE_PARENT_CHILDREN_SIBLING_GRAPH(ExecutionClassTypes.STRUCTURE_PURE) {
		public String getLabel() {return "parent-children-sibling graph matcher using pure grap structure";}
	}, PURE_FAMILY_GRAPH(ExecutionClassTypes.STRUCTURE_PURE) {
		public String getLabel() {return "family graph structure matcher using pure graph structure";}
	}, NODE_STATISTICS(ExecutionClassTypes.STATISTICS_NODE) {
		public String getLabel() {return "node statistics matcher taking number of parents, siblings etc. into account";}
	}, OBJECT_STATISTICS(ExecutionClassTypes.STATISTICS_OBJECT) {
		public String getLabel() {return "object statistics matcher taking number of parents, siblings etc. separated by available values of a specifiec attribute into account";}
	}, SIMILARITY_FLOODING(ExecutionClassTypes.STRUCTURE_SIMILARITY_FLOODING) {
		public String getLabel() {return "Similarity Flooding";}
	}, PAGERANK(ExecutionClassTypes.STRUCTURE_PAGERANK) {
		public String getLabel() {return "PageRank";}
	};

	private final MatcherTypes matcherType = MatcherTypes.STRUCTURE;	
	private final ExecutionClassTypes executionClassType;	

	private StructureSimilarityFunctions(ExecutionClassTypes type) {
		this.executionClassType = type;
	}

	public MatcherTypes getMatcherType() {
		return this.matcherType;
	}
	public ExecutionClassTypes getExecutionClassType() {
		return this.executionClassType;
	}


	/**
	 * All three overloads throw OperatorException whatever their arguments are, including null, so
	 * none of them ever returns a value.
	 */
	public float computeConfidence(String s1, String s2) throws OperatorException {
		throw new OperatorException("The selected similarity function doesn't work with any kind of string matcher.");
	}
	public float computeConfidence(SimplifiedGregorianCalendar t1Start,
			SimplifiedGregorianCalendar t1End, SimplifiedGregorianCalendar t2Start,
			SimplifiedGregorianCalendar t2End) throws OperatorException {
		throw new OperatorException("The selected similarity function doesn't work with any kind of date matcher.");
	}
	public float computeConfidence(Map<String,Integer> m1, Map<String,Integer> m2) throws OperatorException {
		throw new OperatorException("The selected similarity function doesn't work with any kind of structure matcher.");
	}

	/**
	 * Scans values() in declaration order and returns the first constant whose label is exactly
	 * equal, case included. A null or unknown label matches no constant and ends in
	 * NoSuchElementException.
	 */
	public static StructureSimilarityFunctions resolveSimilarityFunction(String label) throws NoSuchElementException {
		for (StructureSimilarityFunctions f : StructureSimilarityFunctions.values()) {
			if (f.getLabel().equals(label)) return f;
		}
		throw new NoSuchElementException("Could not resolve the structure similarity function '" + label + "'.");
	}

}
