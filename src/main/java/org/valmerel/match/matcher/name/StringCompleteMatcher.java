package org.valmerel.match.matcher.name;

import java.util.List;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.match.matcher.AbstractPairwiseValueMatcher;
import org.valmerel.model.source.Obj;

/**
 * Matcher that compares the attribute values of a domain and a range object as whole strings
 * (simFunc.computeConfidence(String,String)) and aggregates the confidences of all value pairs.
 */
public class StringCompleteMatcher extends AbstractPairwiseValueMatcher<String> {

	/**
	 * Gets the values of the object's match attributes.
	 */
	@Override
	protected List<String> getComparedValues(Obj o, boolean isDomain) {
		// Values are compared as they stand; no trimming or case folding happens here.
		return super.getAttributeValues(o, isDomain);
	}

	/**
	 * Compares two values by simFunc.computeConfidence(String,String).
	 */
	@Override
	protected float computeConfidence(String domainValue, String rangeValue) throws OperatorException {
		// Called once for each domain value and range value pair.
		return super.simFunc.computeConfidence(domainValue, rangeValue);
	}
}
