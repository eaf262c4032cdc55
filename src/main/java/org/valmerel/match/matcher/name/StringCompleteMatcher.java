package org.valmerel.match.matcher.name;

import java.util.ArrayList;
import java.util.List;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.match.matcher.AbstractMatcher;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * Matcher that compares the attribute values of a domain and a range object as whole strings
 * (simFunc.computeConfidence(String,String)) and aggregates the confidences of all value pairs.
 */
public class StringCompleteMatcher extends AbstractMatcher {

	@Override
	protected ObjCorrespondenceSet createMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.createMapping(s1.getAllObjects(), s2.getAllObjects());
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.createMappingUsingInitialMapping(s1.getAllObjects(), s2.getAllObjects());
	}

	@Override
	protected ObjCorrespondenceSet createMapping(ObjSet domain, ObjSet range) throws OperatorException {
		try {
			ObjCorrespondenceSet result = new ObjCorrespondenceSet();
			for (Obj domainObj : domain) {
				List<String> domainValues = super.getAttributeValues(domainObj, true);
				for (Obj rangeObj : range)
					result = super.addCorrespondence(domainObj, rangeObj,
							computeMatch(domainValues, super.getAttributeValues(rangeObj, false)), result, true);
			}
			return result;
		} catch (WrongSourceException e) {
			throw new OperatorException(e.getMessage());
		}
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(ObjSet domain, ObjSet range) throws OperatorException {
		try {
			ObjCorrespondenceSet result = new ObjCorrespondenceSet();
			// Initial correspondences whose objects are not in these sets are skipped.
			for (ObjCorrespondence initCorr : super.initialMap.getCollection()) {
				if (domain.contains(initCorr.getDomainObjID()) && range.contains(initCorr.getRangeObjID())) {
					Obj domainObj = domain.getObj(initCorr.getDomainObjID());
					Obj rangeObj = range.getObj(initCorr.getRangeObjID());
					result = super.addCorrespondence(domainObj, rangeObj, computeMatch(
							super.getAttributeValues(domainObj, true), super.getAttributeValues(rangeObj, false)), result, true);
				}
			}
			return result;
		} catch (WrongSourceException e) {
			throw new OperatorException(e.getMessage());
		}
	}

	/**
	 * Compares every domain string with every range string; the support is the number of pairs.
	 */
	private MatchResult computeMatch(List<String> domainValues, List<String> rangeValues) throws OperatorException {
		List<Float> confidenceList = new ArrayList<Float>();
		for (String d : domainValues)
			for (String r : rangeValues)
				confidenceList.add(super.simFunc.computeConfidence(d, r));
		return new MatchResult(super.aggFunc.aggregateFloatList(confidenceList), confidenceList.size(), "N/A");
	}
}
