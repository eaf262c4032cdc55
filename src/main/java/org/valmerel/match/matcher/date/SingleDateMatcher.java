package org.valmerel.match.matcher.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.match.matcher.AbstractMatcher;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Matcher on one date per value: the values of the domain (range) match attributes are read as
 * dates (yyyy-MM-dd), every domain date is compared with every range date by the date similarity
 * function and the confidences are aggregated.
 */
public class SingleDateMatcher extends AbstractMatcher {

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
				List<SimplifiedGregorianCalendar[]> domainIntervals = this.getIntervals(domainObj,true);
				for (Obj rangeObj : range) {
					if (useInitialMap && !super.initialMap.containsCorrespondence(domainObj.getID(),rangeObj.getID())) continue;
					result = super.addCorrespondence(domainObj,rangeObj,this.computeMatch(domainIntervals,this.getIntervals(rangeObj,false)),result,true);
				}
			}
			return result;
		}
		catch (WrongSourceException e) {
			throw new OperatorException(e.getMessage());
		}
	}

	/**
	 * Gets the dates of the object as intervals [start,end]; here each date d of the match
	 * attributes gives [d,d].
	 * @param o the object
	 * @param isDomain true for a domain object
	 * @return the intervals
	 * @throws OperatorException if a value is no date
	 */
	protected List<SimplifiedGregorianCalendar[]> getIntervals(Obj o, boolean isDomain) throws OperatorException {
		List<SimplifiedGregorianCalendar[]> intervals = new ArrayList<SimplifiedGregorianCalendar[]>();
		for (String value : super.getAttributeValues(o,isDomain)) {
			SimplifiedGregorianCalendar d = parseDate(value);
			intervals.add(new SimplifiedGregorianCalendar[] {d,d});
		}
		return intervals;
	}

	/**
	 * Reads a date of the form yyyy-MM-dd, e.g. "2001-03-31".
	 * @param value the date text
	 * @return the date at midnight
	 * @throws OperatorException if the value is no such date
	 */
	protected static SimplifiedGregorianCalendar parseDate(String value) throws OperatorException {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			format.setLenient(false);
			return new SimplifiedGregorianCalendar(format.parse(value.trim()).getTime());
		}
		catch (ParseException e) {
			throw new OperatorException("Could not read the date '" + value + "' (expected yyyy-MM-dd).");
		}
	}

	/**
	 * Compares every domain interval with every range interval; the support is the number of
	 * comparisons, 0 (no correspondence) if one side has no date.
	 */
	private MatchResult computeMatch(List<SimplifiedGregorianCalendar[]> domainIntervals, List<SimplifiedGregorianCalendar[]> rangeIntervals) throws OperatorException {
		List<Float> confidenceList = new ArrayList<Float>();
		for (SimplifiedGregorianCalendar[] d : domainIntervals)
			for (SimplifiedGregorianCalendar[] r : rangeIntervals)
				confidenceList.add(super.simFunc.computeConfidence(d[0],d[1],r[0],r[1]));
		if (confidenceList.isEmpty()) return new MatchResult(0f,0,"N/A");
		return new MatchResult(super.aggFunc.aggregateFloatList(confidenceList),confidenceList.size(),"N/A");
	}
}
