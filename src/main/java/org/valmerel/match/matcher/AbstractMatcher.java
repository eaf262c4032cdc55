package org.valmerel.match.matcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.metrics.SimilarityFunction;
import org.valmerel.model.attribute.AttributeValueVersion;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.math.AggregationFunction;

/**
 * Base of all matchers: match stores the settings and runs createMapping, or
 * createMappingUsingInitialMapping when an initial mapping is given. Subclasses read the values
 * to compare with getAttributeValues and collect results with addCorrespondence.
 */
public abstract class AbstractMatcher implements Matcher {

	/**
	 * These fields are overwritten by every match call, so an instance serves only one run at a
	 * time.
	 */
	protected SimilarityFunction simFunc;
	protected AggregationFunction aggFunc;
	protected float simThreshold;
	protected ObjCorrespondenceSet initialMap;
	protected MatchProperties props;

	/**
	 * {@inheritDoc}
	 */
	public ObjCorrespondenceSet match(SourceVersionStructure s1, SourceVersionStructure s2, SimilarityFunction simFunc,
			AggregationFunction aggFunc, float simThreshold, MatchProperties props) throws OperatorException {
		return match(s1, s2, simFunc, aggFunc, simThreshold, props, null);
	}

	/**
	 * {@inheritDoc} A null initial mapping matches all pairs.
	 */
	public ObjCorrespondenceSet match(SourceVersionStructure s1, SourceVersionStructure s2, SimilarityFunction simFunc,
			AggregationFunction aggFunc, float simThreshold, MatchProperties props, ObjCorrespondenceSet initialMap)
			throws OperatorException {
		// The settings must be in place before createMapping runs, because subclasses read them
		// through the fields.
		setUp(simFunc, aggFunc, simThreshold, props, initialMap);
		// Only null selects createMapping. An empty initial mapping takes the other branch and
		// restricts the run to no pairs.
		return initialMap == null ? createMapping(s1, s2) : createMappingUsingInitialMapping(s1, s2);
	}

	/**
	 * {@inheritDoc}
	 */
	public ObjCorrespondenceSet match(ObjSet domain, ObjSet range, SimilarityFunction simFunc,
			AggregationFunction aggFunc, float simThreshold, MatchProperties props) throws OperatorException {
		return match(domain, range, simFunc, aggFunc, simThreshold, props, null);
	}

	/**
	 * {@inheritDoc} A null initial mapping matches all pairs.
	 */
	public ObjCorrespondenceSet match(ObjSet domain, ObjSet range, SimilarityFunction simFunc,
			AggregationFunction aggFunc, float simThreshold, MatchProperties props, ObjCorrespondenceSet initialMap)
			throws OperatorException {
		setUp(simFunc, aggFunc, simThreshold, props, initialMap);
		return initialMap == null ? createMapping(domain, range) : createMappingUsingInitialMapping(domain, range);
	}

	private void setUp(SimilarityFunction simFunc, AggregationFunction aggFunc, float simThreshold,
			MatchProperties props, ObjCorrespondenceSet initialMap) {
		this.simFunc = simFunc;
		this.aggFunc = aggFunc;
		this.simThreshold = simThreshold;
		// Replacing null with empty properties lets the getters below return their defaults
		// instead of failing.
		this.props = props == null ? new MatchProperties() : props;
		this.initialMap = initialMap;
	}

	/**
	 * Matches all objects of both structures.
	 */
	protected abstract ObjCorrespondenceSet createMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException;

	/**
	 * Matches the pairs of initialMap whose objects are in both structures.
	 */
	protected abstract ObjCorrespondenceSet createMappingUsingInitialMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException;

	/**
	 * Matches all pairs of domain and range objects.
	 */
	protected abstract ObjCorrespondenceSet createMapping(ObjSet domain, ObjSet range) throws OperatorException;

	/**
	 * Matches the pairs of initialMap whose objects are in domain and range.
	 */
	protected abstract ObjCorrespondenceSet createMappingUsingInitialMapping(ObjSet domain, ObjSet range) throws OperatorException;

	/**
	 * Gets the values of the object's match attributes (MatchProperties domain or range attribute
	 * names).
	 * @param o the object
	 * @param isDomain true for a domain object, false for a range object
	 * @return the values as strings
	 */
	protected List<String> getAttributeValues(Obj o, boolean isDomain) {
		return getAttributeValues(o, isDomain, isDomain ? props.getDomainAttributeNames() : props.getRangeAttributeNames());
	}

	/**
	 * Gets the values of the named attributes of the object. If MatchProperties name a domain
	 * (range) source version, only the values valid in it count.
	 * @param o the object
	 * @param isDomain true for a domain object, false for a range object
	 * @param attNames the attribute names
	 * @return the values as strings
	 */
	protected List<String> getAttributeValues(Obj o, boolean isDomain, String... attNames) {
		// -1 reads the values of all versions; any other ID keeps only the values valid in that
		// version.
		int svID = isDomain ? props.getDomainSourceVersionID() : props.getRangeSourceVersionID();
		List<String> names = Arrays.asList(attNames);
		List<String> values = new ArrayList<String>();
		// Values keep the object's own order, not the order of attNames, and repeating a name in
		// attNames does not repeat its values.
		for (AttributeValueVersion avv : svID == -1 ? o.getAttributeValues() : o.getAttributeValues(svID)) {
			if (names.contains(avv.getAttribute().getName())) values.add(avv.toString());
		}
		return values;
	}

	/**
	 * Adds the correspondence of two objects to the result if its confidence is positive and
	 * reaches the threshold and it rests on at least one comparison (a NaN confidence is dropped).
	 * Only reads the matcher, so the matcher's threads may call it at once on their own results.
	 * @param domainObj the domain object
	 * @param rangeObj the range object
	 * @param r the match result of the pair
	 * @param result the set to add to
	 * @param checkDuplicates if true, a pair already in result keeps the higher confidence;
	 * otherwise the new correspondence replaces it
	 * @return result
	 * @throws WrongSourceException if the objects' sources differ from those of result
	 */
	public ObjCorrespondenceSet addCorrespondence(Obj domainObj, Obj rangeObj, MatchResult r,
			ObjCorrespondenceSet result, boolean checkDuplicates) throws WrongSourceException {
		float conf = r.getConfidence();
		// The negated test also drops NaN, which fails every comparison. With a threshold of 0.8,
		// 0.75 is dropped. With a threshold of 0, a confidence of 0 is still dropped, and support
		// 0 is dropped even at confidence 1.
		if (r.getSupport() == 0 || !(conf >= simThreshold && conf > 0)) return result;
		// On equal confidence the existing correspondence stays: an existing 0.9 beats a new 0.7
		// or 0.9.
		if (checkDuplicates && result.containsCorrespondence(domainObj.getID(), rangeObj.getID())
				&& result.getCorrespondence(domainObj.getID(), rangeObj.getID()).getConfidence() >= conf) return result;
		// Both objects' LDS IDs and accession numbers go into the correspondence, and the type
		// name comes from the match result.
		result.addCorrespondence(new ObjCorrespondence.Builder(domainObj.getID(), domainObj.getLDSID(), rangeObj.getID(), rangeObj.getLDSID())
				.domainAccessionNumber(domainObj.getAccessionNumber()).rangeAccessionNumber(rangeObj.getAccessionNumber())
				.confidence(conf).support(r.getSupport()).typeName(r.getType()).build());
		return result;
	}

	/**
	 * @return the aggregation function of the current run
	 */
	public AggregationFunction getAggregationFunction() {
		return aggFunc;
	}

	/**
	 * @return the similarity function of the current run
	 */
	public SimilarityFunction getSimilarityFunction() {
		return simFunc;
	}

	/**
	 * @return the similarity threshold of the current run
	 */
	public float getSimilarityThreshold() {
		return simThreshold;
	}
}
