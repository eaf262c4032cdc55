/*
 * Names each selector kind that SourceVersionSelectorFactory turns into a new selector instance.
 */
package org.valmerel.match.selector;

public enum SourceVersionSelectorTypes {
	CHILDREN, PARENTS, SIBLINGS, PARENTS_CHILDREN, PARENTS_SIBLINGS, PARENTS_SIBLINGS_CHILDREN, CONNECTED_SUBGRAPH;
}
