/*
 * Maps a SourceVersionSelectorTypes value to a newly built selector. It also offers one static
 * getter per concrete selector class.
 */
package org.valmerel.match.selector;

import java.util.NoSuchElementException;

/**
 * Provides factory methods to generate sub-graphs from a given source structure.
 */
public class SourceVersionSelectorFactory {

	/**
	 * Private so the class is only used through its static methods.
	 */
	private SourceVersionSelectorFactory() {}

	/**
	 * A null type fails at the switch with a NullPointerException. The default branch is reached
	 * only by a constant that has no case here.
	 */
	public static SourceVersionSelector getSourceVersionSelector(SourceVersionSelectorTypes type) {
		switch(type) {
			
			case CHILDREN: return getChildrenSelector();
			case PARENTS: return getParentsSelector();
			case SIBLINGS: return getSiblingsSelector();
			case PARENTS_CHILDREN: return getParentsChildrenSelector();
			case PARENTS_SIBLINGS: return getParentsSiblingsSelector();
			case PARENTS_SIBLINGS_CHILDREN: return getParentsSiblingsChildrenSelector();
			
			case CONNECTED_SUBGRAPH: return getConnectedSubGraphSelector();
			
			default : throw new NoSuchElementException("Could not find any implementation for element selection.");
		}
	}

	/**
	 * Each getter builds a new instance on every call, and the selectors shown keep no state
	 * between calls.
	 */
	public static ChildrenSelector getChildrenSelector() {return new ChildrenSelector();}
	public static ParentsSelector getParentsSelector() {return new ParentsSelector();}
	public static SiblingsSelector getSiblingsSelector() {return new SiblingsSelector();}
	public static ParentsChildrenSelector getParentsChildrenSelector() {return new ParentsChildrenSelector();}
	public static ParentsSiblingsSelector getParentsSiblingsSelector() {return new ParentsSiblingsSelector();}
	public static ParentSiblingsChildrenSelector getParentsSiblingsChildrenSelector() {return new ParentSiblingsChildrenSelector();}
	
	public static ConnectedSubGraphSelector getConnectedSubGraphSelector() {return new ConnectedSubGraphSelector();}
}
