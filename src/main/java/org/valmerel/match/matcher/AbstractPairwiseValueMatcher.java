package org.valmerel.match.matcher;

import java.util.ArrayList;
import java.util.List;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * Base of the matchers that read a list of values per object and compare every domain value with
 * every range value: the confidences of all value pairs of two objects are aggregated, the support
 * is the number of comparisons.
 *
 * @param <T> the type of one value read from an object
 */
public abstract class AbstractPairwiseValueMatcher<T> extends AbstractMatcher {

	@Override
	protected ObjCorrespondenceSet createMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.createMapping(s1.getAllObjects(),s2.getAllObjects());
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.createMappingUsingInitialMapping(s1.getAllObjects(),s2.getAllObjects());
	}

	@Override
	protected ObjCorrespondenceSet createMapping(ObjSet domain, ObjSet range) throws OperatorException {
		return this.match(domain,range,false);
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(ObjSet domain, ObjSet range) throws OperatorException {
		return this.match(domain,range,true);
	}

	/**
	 * Scores every domain/range pair, or with useInitialMap only the pairs of the initial mapping.
	 */
	private ObjCorrespondenceSet match(ObjSet domain, ObjSet range, boolean useInitialMap) throws OperatorException {
		try {
			ObjCorrespondenceSet result = new ObjCorrespondenceSet();
			for (Obj domainObj : domain) {
				// Domain values are read once per domain object, but range values are read again
				// for every domain object, giving |domain|×|range| reads of range values.
				List<T> domainValues = this.getComparedValues(domainObj,true);
				for (Obj rangeObj : range) {
					// With an initial mapping every pair is still visited, and only the pairs
					// outside the mapping are skipped.
					if (useInitialMap && !super.initialMap.containsCorrespondence(domainObj.getID(),rangeObj.getID())) continue;
					// Duplicate checking is on, so if a pair is scored twice the higher confidence
					// stays.
					result = super.addCorrespondence(domainObj,rangeObj,this.computeMatch(domainValues,this.getComparedValues(rangeObj,false)),result,true);
				}
			}
			return result;
		}
		catch (WrongSourceException e) {
			// Callers only ever see OperatorException, which carries the message over.
			throw new OperatorException(e.getMessage());
		}
	}

	/**
	 * Compares every domain value with every range value; the support is the number of
	 * comparisons, 0 (no correspondence) if one side has no value.
	 */
	private MatchResult computeMatch(List<T> domainValues, List<T> rangeValues) throws OperatorException {
		List<Float> confidenceList = new ArrayList<Float>();
		// Two domain values and three range values give six confidences and a support of 6.
		for (T d : domainValues)
			for (T r : rangeValues)
				confidenceList.add(this.computeConfidence(d,r));
		// Support 0 makes addCorrespondence drop the pair, so an object with no value never
		// matches.
		if (confidenceList.isEmpty()) return new MatchResult(0f,0,"N/A");
		// aggFunc decides how the confidences become one. "N/A" is the type name stored with the
		// correspondence.
		return new MatchResult(super.aggFunc.aggregateFloatList(confidenceList),confidenceList.size(),"N/A");
	}

	/**
	 * Gets the values of the object that are compared.
	 * @param o the object
	 * @param isDomain true for a domain object
	 * @return the values
	 * @throws OperatorException if a value cannot be read
	 */
	protected abstract List<T> getComparedValues(Obj o, boolean isDomain) throws OperatorException;

	/**
	 * Compares a domain value with a range value.
	 * @param domainValue the value of the domain object
	 * @param rangeValue the value of the range object
	 * @return the confidence
	 * @throws OperatorException if the values cannot be compared
	 */
	protected abstract float computeConfidence(T domainValue, T rangeValue) throws OperatorException;
}
