/*
 * An abstract base type in the match package with no members.
 */
package org.valmerel.diff.match;

public abstract class AbstractMatcher {
	
}
