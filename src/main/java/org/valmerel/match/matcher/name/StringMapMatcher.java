/*
 * Scores pairs of objects by how similar their attribute strings are. The SourceVersionStructure
 * entry points pass on every object of each version to the ObjSet variants. Those variants
 * decompose each object's attribute values into count maps with createStringPortion, using the
 * similarity function held by the superclass. They then score each pair with computeMatch and add
 * it to the result through addCorrespondence. The plain variant scores every domain-range pair,
 * while the initial-mapping variant scores only pairs that appear in the initial map. A
 * WrongSourceException from attribute lookup is rethrown as an OperatorException carrying the same
 * message.
 */
package org.valmerel.match.matcher.name;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.match.matcher.AbstractMatcher;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.match.metrics.StringSimilarityFunctions;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.string.StringDecomposer;

public class StringMapMatcher extends AbstractMatcher {

	@Override
	protected ObjCorrespondenceSet createMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.createMapping(s1.getAllObjects(),s2.getAllObjects());
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping (SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.createMappingUsingInitialMapping(s1.getAllObjects(),s2.getAllObjects());
	}
	
	@Override
	protected ObjCorrespondenceSet createMapping(ObjSet domain, ObjSet range) throws OperatorException {

		try {

			List<Map<String,Integer>> domainAttrValues;
			List<Map<String,Integer>> rangeAttrValues;

			ObjCorrespondenceSet result = new ObjCorrespondenceSet();
			// This makes domain size times range size comparisons, and range strings are rebuilt
			// inside the inner loop, so each range object is decomposed once per domain object.
			for(Obj domainObj : domain) {

				// create domain strings
				domainAttrValues = this.createStringPortion(super.getAttributeValues(domainObj,true));

				// loop over the range
				for(Obj rangeObj : range) {

					// create range strings
					rangeAttrValues = this.createStringPortion(super.getAttributeValues(rangeObj,false));

					// compare the values
					result = super.addCorrespondence(domainObj,rangeObj,computeMatch(domainAttrValues,rangeAttrValues),result,true);
				}
			}
			return result;
		}
		catch(WrongSourceException e) {
			throw new OperatorException(e.getMessage());
		}
	}
	
	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(ObjSet domain, ObjSet range) throws OperatorException {

		try {

			List<Map<String,Integer>> domainAttrValues;
			List<Map<String,Integer>> rangeAttrValues;

			ObjCorrespondenceSet result = new ObjCorrespondenceSet();			
			// Picks the cheaper walk: with 10 domain and 20 range objects, an initial map of fewer
			// than 200 correspondences is walked directly, otherwise the 200 pairs are scanned and
			// filtered by containsCorrespondence.
			if(super.initialMap.size() < domain.size()*range.size()) {

				// option I - there are less init map corr than domain*range combinations
				for(ObjCorrespondence initCorr : super.initialMap.getCollection()) {
					// Skips correspondences whose objects lie outside the given sets, so the
					// initial map may cover more objects than this domain and range.
					if(domain.contains(initCorr.getDomainObjID()) && range.contains(initCorr.getRangeObjID())) {

						Obj domainObj = domain.getObj(initCorr.getDomainObjID());
						Obj rangeObj = range.getObj(initCorr.getRangeObjID());

						// create domain strings
						domainAttrValues = this.createStringPortion(super.getAttributeValues(domainObj,true));

						// create range strings
						rangeAttrValues = this.createStringPortion(super.getAttributeValues(rangeObj,false));

						// compare the values
						result = super.addCorrespondence(domainObj,rangeObj,this.computeMatch(domainAttrValues,rangeAttrValues),result,true);
					}
				}
				return result;
			}
			else {
				// option II - go through domain*range combinations
				for(Obj domainObj : domain) {

					// create domain strings
					domainAttrValues = this.createStringPortion(super.getAttributeValues(domainObj,true));

					// loop over the range
					for(Obj rangeObj : range) {

						// double-check if there is an init correspondence
						if(!super.initialMap.containsCorrespondence(domainObj.getID(),rangeObj.getID())) continue;

						// create range strings
						rangeAttrValues = this.createStringPortion(super.getAttributeValues(rangeObj,false));

						// compare the values
						result = super.addCorrespondence(domainObj,rangeObj,this.computeMatch(domainAttrValues,rangeAttrValues),result,true);
					}
				}
			}
			return result;
		}
		catch(WrongSourceException e) {
			throw new OperatorException(e.getMessage());
		}
	}

	private List<Map<String,Integer>> createStringPortion(List<String> list) throws OperatorException {

		// the result list
		List<Map<String,Integer>> resultList = new ArrayList<Map<String,Integer>>();
		for(String s : list) {
			// The cast requires simFunc to be a StringSimilarityFunctions value, and it runs only
			// when the list is non-empty.
			switch((StringSimilarityFunctions)super.simFunc) {
			case BIGRAM_DICE:
				// The n-gram cases add one map per attribute string, so computeMatch compares
				// every domain string with every range string.
				resultList.add(StringDecomposer.decomposeOverlappingLength(s,2));
				break;
			case TRIGRAM_DICE:
				resultList.add(StringDecomposer.decomposeOverlappingLength(s,3));
				break;
			case TRIGRAM_DICE_FILLING:
				resultList.add(StringDecomposer.fillAndDecomposeOverlappingLength(s,3));
				break;
			case FULLWORD_DICE:
				// we use a hash as accumulator of the string occurences
				Map<String,Integer> wordMap;
				// FULLWORD_DICE folds all values into a single map that counts whole strings: the
				// values "a", "b", "a" end as one map {a=2, b=1}. Clearing the list and re-adding
				// the map keeps it at one element.
				if(resultList.isEmpty()) wordMap = new HashMap<String,Integer>();
				else wordMap = resultList.get(0);
				Integer cnt;
				if((cnt=wordMap.get(s))!=null) wordMap.put(s,++cnt);
				else wordMap.put(s,1);
				resultList.clear();
				resultList.add(wordMap);
				break;
			default:
				// This is reached only for a non-empty list; an empty list returns an empty result
				// without checking the function.
				throw new OperatorException("Could not resolve the string decomposer function.");
			}
		}
		return resultList;
	}

	private MatchResult computeMatch(List<Map<String,Integer>> domainAttrValueList, List<Map<String,Integer>> rangeAttrValueList) throws OperatorException{
		List<Float> confidenceList = new ArrayList<Float>();

		// Every domain map is paired with every range map: 2 domain and 3 range maps give 6
		// confidences, and the count of 6 is passed to MatchResult along with the aggregate. An
		// empty list on either side gives a count of zero.
		for (Map<String,Integer> domainMap:domainAttrValueList) 
			for (Map<String,Integer> rangeMap:rangeAttrValueList)
				confidenceList.add(super.simFunc.computeConfidence(domainMap, rangeMap));

		return new MatchResult(super.aggFunc.aggregateFloatList(confidenceList),confidenceList.size(),"N/A");

	}

}
