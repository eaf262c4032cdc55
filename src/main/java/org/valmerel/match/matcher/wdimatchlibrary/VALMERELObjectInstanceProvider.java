/*
 * Declares an empty public class with no members of its own.
 */
package org.valmerel.match.matcher.wdimatchlibrary;

public class VALMERELObjectInstanceProvider {

}
