/*
 * Scores object pairs from two sources by comparing their attribute values, but only for pairs
 * listed in the inherited initial mapping. For each such pair, the attribute value strings become
 * substring-count maps chosen by the inherited similarity function. Every domain map is scored
 * against every range map, and the scores are aggregated into a MatchResult that addCorrespondence
 * records. The structure-level overrides pass all objects to the set-level ones. The private
 * helpers compute Dice-style overlap on gram maps or integer gram-id arrays, some with a
 * threshold-based early exit.
 */
package org.valmerel.match.matcher.wdimatchlibrary;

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

public class WDIMatchLibraryMatcher extends AbstractMatcher {

    @Override
    protected ObjCorrespondenceSet createMapping(SourceVersionStructure svs1,
                                                 SourceVersionStructure svs2)
            throws OperatorException {
        return createMapping(svs1.getAllObjects(),svs2.getAllObjects());
    }

    @Override
    protected ObjCorrespondenceSet createMappingUsingInitialMapping(SourceVersionStructure svs1,
                                                                    SourceVersionStructure svs2)
            throws OperatorException {
        return createMappingUsingInitialMapping(svs1.getAllObjects(),svs2.getAllObjects());
    }

    /**
     * Without an initial mapping no pair is scored, and a fresh empty set is returned whatever the
     * inputs.
     */
    @Override
    protected ObjCorrespondenceSet createMapping(ObjSet domain, ObjSet range) throws OperatorException {
        return new ObjCorrespondenceSet();
    }

    @Override
    protected ObjCorrespondenceSet createMappingUsingInitialMapping(ObjSet domain, ObjSet range) throws OperatorException {
        try {
            ObjCorrespondenceSet result = new ObjCorrespondenceSet();

            // Picks the cheaper loop. If the initial mapping has fewer entries than the cross
            // product, it walks those entries; otherwise it walks all pairs and filters them. With
            // 100 domain and 50 range objects (5000 pairs) and 300 initial entries, at most 300
            // pairs are visited.
            if (initialMap.size() < domain.size() * range.size()) {
                for (ObjCorrespondence initCorr : initialMap.getCollection()) {
                    // Initial entries may name objects outside these two sets; they are skipped,
                    // so getObj is only called for contained IDs.
                    if (domain.contains(initCorr.getDomainObjID()) && range.contains(initCorr.getRangeObjID())) {
                        Obj domainObj = domain.getObj(initCorr.getDomainObjID());
                        Obj rangeObj = range.getObj(initCorr.getRangeObjID());

                        // Each attribute value string becomes one gram-count map, or all values
                        // fold into a single word-count map for FULLWORD_DICE.
                        List<Map<String, Integer>> domainAttrValueList =
                                createStringPortion(super.getAttributeValues(domainObj, true));
                        List<Map<String, Integer>> rangeAttrValueList =
                                createStringPortion(super.getAttributeValues(rangeObj, false));

                        // The set returned by addCorrespondence becomes the running result, so
                        // later pairs are added to it.
                        result = addCorrespondence(domainObj, rangeObj,
                                computeMatch(domainAttrValueList, rangeAttrValueList),
                                result, true);
                    }
                }
            } else {
                for (Obj domainObj : domain) {
                    // Domain grams are built once per domain object, outside the range loop, and
                    // reused for every range object.
                    List<Map<String, Integer>> domainAttrValueList =
                            createStringPortion(super.getAttributeValues(domainObj, true));

                    for (Obj rangeObj : range) {
                        // Pairs absent from the initial mapping are skipped before their range
                        // grams are built.
                        if (!initialMap.containsCorrespondence(domainObj.getID(), rangeObj.getID())) {
                            continue;
                        }

                        List<Map<String, Integer>> rangeAttrValueList =
                                createStringPortion(super.getAttributeValues(rangeObj, false));

                        result = addCorrespondence(domainObj, rangeObj,
                                computeMatch(domainAttrValueList, rangeAttrValueList),
                                result, true);
                    }
                }
            }

            return result;
        } catch (WrongSourceException e) {
            throw new OperatorException(e.getMessage());
        }
    }

    /**
     * An empty input list returns an empty result without touching simFunc.
     */
    private List<Map<String,Integer>> createStringPortion(List<String> list) throws OperatorException{

        List<Map<String,Integer>> resultList = new ArrayList<>();

        for (String s:list){
            // simFunc is cast to the StringSimilarityFunctions enum, so a similarity function of
            // another type throws ClassCastException here.
            switch(((StringSimilarityFunctions)simFunc)){
                case BIGRAM_DICE:{
                    // One map per value, so computeMatch compares individual values pairwise.
                    resultList.add(StringDecomposer.decomposeOverlappingLength(s, 2));
                    break;
                }
                case TRIGRAM_DICE:{
                    resultList.add(StringDecomposer.decomposeOverlappingLength(s, 3));
                    break;
                }
                case TRIGRAM_DICE_FILLING:{
                    resultList.add(StringDecomposer.fillAndDecomposeOverlappingLength(s, 3));
                    break;
                }
                case FULLWORD_DICE:{

                    // Unlike the n-gram cases, all values share one map: the first value creates
                    // it and later ones reuse it. For ["a","b","a"] the result is a single map
                    // {a=2, b=1}.
                    Map<String, Integer> wordMap;
                    if (resultList.isEmpty())
                        wordMap = new HashMap<>();
                    else
                        wordMap = resultList.get(0);

                    Integer cnt = wordMap.get(s);
                    if (cnt != null)
                        wordMap.put(s, cnt + 1);
                    else
                        wordMap.put(s,1);

                    // Clearing and re-adding keeps the list at exactly one element, the shared
                    // word map.
                    resultList.clear();
                    resultList.add(wordMap);
                    break;
                }
                default:{
                    // Any other enum constant aborts with an exception instead of producing no
                    // maps.
                    throw new OperatorException("Could not resolve the string decomposer function.");
                }
            }
        }

        return resultList;
    }

    /**
     * Compares every domain map with every range map. Two domain maps and three range maps give 6
     * confidences, which aggFunc reduces; the count of 6 is stored with the result.
     */
    private MatchResult computeMatch(List<Map<String,Integer>> domainAttrValueList,
                                              List<Map<String,Integer>> rangeAttrValueList)throws OperatorException{
        List<Float> confidenceList = new ArrayList<>();
        for(Map<String,Integer> domainMap : domainAttrValueList){
            for (Map<String,Integer> rangeMap : rangeAttrValueList){
                    confidenceList.add(simFunc.computeConfidence(domainMap, rangeMap));
            }
        }

        return new MatchResult(aggFunc.aggregateFloatList(confidenceList), confidenceList.size(),"N/A");
    }



    /**
     * Dice coefficient over distinct grams, 2 * shared / (size1 + size2), with an early exit.
     * Occurrence counts and the two strings are ignored.
     */
    private void computeNGramSimilarity(String domainObjString, Map<String,Integer> domainObjGrams,
                                          String rangeObjString, Map<String,Integer> rangeObjGrams,
                                          List<Float> confidenceList)
                                            throws OperatorException {
        float count = 0;

        //1) compute testThreshold based on sim threshold
        float testThreshold = 0.5f * simThreshold;

        //2) check which object has less n-grams, such we start with iterating on smaller map
        Map<String,Integer> shortGrams,longGrams;
        if (domainObjGrams.size()>rangeObjGrams.size()){
            shortGrams=rangeObjGrams;
            longGrams=domainObjGrams;
        } else {
            shortGrams=domainObjGrams;
            longGrams=rangeObjGrams;
        }

        // Sizes are floored at 1 so the bound stays positive for empty maps. D1 starts one above
        // the largest possible shared count and drops per unshared gram, so it stays an upper
        // bound; halving simThreshold lets it be compared with a raw count.
        float numberOfGramsShort=Math.max(1,shortGrams.size()); //number of n-grams in the short object
        float numberOfGramsLong=Math.max(1,longGrams.size()); //number of n-grams in the long object

        //3) compute the D1 value
        float D1=Math.min(numberOfGramsShort, numberOfGramsLong) + 1.0f;

        //4) check if confidence can reach threshold at all
        if(D1<testThreshold*(numberOfGramsShort + numberOfGramsLong)){
            // Example: simThreshold 0.8 with maps of 4 and 6 grams gives a bound of 0.4 * 10 = 4.
            // D1 starts at 5, so this check passes.
            confidenceList.add(Float.valueOf(0.0f));
            return;
        }

        //5) compute the confidence
        for(String gram : shortGrams.keySet()){

            //6) if we have a common n-gram, increase count
            if (longGrams.containsKey(gram)){
                count = count + 1.0f;
            } else {
                //7) we do not have a common n-gram, so just decrease D1
                D1=D1-1.0f; //no intersection for this gram, therefore we only decrease D1
                // Continuing the example, the first miss leaves D1 at 4, which passes. The second
                // drops it to 3, below 4, and the partial Dice value is recorded.
                if(D1<testThreshold*(numberOfGramsShort + numberOfGramsLong)){ //8) check if confidence can reach the threshold
                    confidenceList.add(2.0f * count / (float) (domainObjGrams.size() + rangeObjGrams.size())); //if not, stop matching and return match result
                    return;
                }
            }
        }

        //9) compute the final confidence value
        confidenceList.add(2.0f * count / (float) (domainObjGrams.size() + rangeObjGrams.size()));

    }

    /**
     * Counts repeated grams: a shared gram adds the smaller of its two occurrence counts. Gram
     * totals come from string length, and an early exit records 0 rather than a partial score.
     */
    private void computeNGramSimilarity2(String domainObjString, Map<String,Integer> domainObjGrams,
                                        String rangeObjString, Map<String,Integer> rangeObjGrams,
                                        List<Float> confidenceList)
            throws OperatorException {
        float count = 0;

        //1) compute testThreshold based on sim threshold
        float testThreshold = 0.5f * simThreshold;

        //2) check which object has less n-grams, such we start with iterating on smaller map
        String shortString,longString;
        Map<String,Integer> shortGrams,longGrams;
        if (domainObjGrams.size()>rangeObjGrams.size()){
            shortString=rangeObjString;
            shortGrams=rangeObjGrams;
            longString=domainObjString;
            longGrams=domainObjGrams;
        } else {
            shortString=domainObjString;
            shortGrams=domainObjGrams;
            longString=rangeObjString;
            longGrams=rangeObjGrams;
        }

        // length - 2 is the number of overlapping trigrams, so "abcde" gives 3; strings shorter
        // than 3 floor at 1.
        float numberOfGramsShort=Math.max(1,shortString.length()-2); //number of n-grams of short object
        float numberOfGramsLong=Math.max(1,longString.length()-2); //number of n-grams of long object

        //3) compute the D1 value
        float D1=Math.min(numberOfGramsShort, numberOfGramsLong);

        //4) check if confidence can reach threshold at all
        if(D1<testThreshold*(numberOfGramsShort + numberOfGramsLong)){
            confidenceList.add(Float.valueOf(0.0f));
            return;
        }

        //5) compute the confidence
        for(String gram : shortGrams.keySet()){

            //6) if we have a common n-gram, compute the intersection of its occurrences
            if (longGrams.containsKey(gram)){
                // Example with simThreshold 0.5: "abcd" and "abce" each give 2 trigrams, so the
                // bound is 0.25 * 4 = 1 and D1 starts at 2. The missing "bcd" lowers D1 to 1,
                // which is not below 1, and the shared "abc" yields 2 * 1 / 4 = 0.5.
                int numberOfGramInShortObj=shortGrams.get(gram).intValue();
                int numberOfGramInLongObj=longGrams.get(gram).intValue();
                int intersection=Math.min(numberOfGramInShortObj,numberOfGramInLongObj);
                count = count + intersection;
            } else {
                //7) we do not have a common n-gram, so just decrease D1
                D1=D1-shortGrams.get(gram).intValue(); //no intersection for this gram, therefore we only decrease D1
                if(D1<testThreshold*(numberOfGramsShort + numberOfGramsLong)){ //8) check if confidence can reach the threshold
                    confidenceList.add(Float.valueOf(0.0f)); //if not, stop matching and return match result
                    return;
                }
            }
        }

        //9) compute the final confidence value
        confidenceList.add(2.0f * count / (numberOfGramsShort + numberOfGramsLong));

    }

    /**
     * Expects both arrays sorted ascending and merges them in one pass. On a match only the first
     * index advances, so repeated ids in the first array can each match the same id in the second.
     */
    private float computeSortedNGramSimilarity(int[] gramsId1, int[] gramsId2) {
        int count = 0;
        int iOne = 0, iTwo = 0;
        while (iOne < gramsId1.length && iTwo < gramsId2.length) {
            if (gramsId1[iOne] == gramsId2[iTwo]) {
                count++;
                iOne++;
            } else if (gramsId1[iOne] < gramsId2[iTwo]) {
                iOne++;
            } else {
                iTwo++;
            }
        }

        if (iTwo == gramsId2.length) {
            iOne++;
            for (; iOne < gramsId1.length - 1; iOne++) {
                if (gramsId1[iOne] == gramsId2[gramsId2.length - 1]) {
                    count++;
                }
            }
        }
        if (iOne == gramsId1.length) {
            iTwo++;
            for (; iTwo < gramsId2.length; iTwo++) {
                if (gramsId2[iTwo] == gramsId1[gramsId1.length - 1]) {
                    count++;
                }
            }
        }
        // Array lengths serve as gram totals; dividing by a float keeps the result from being
        // truncated.
        return 2 * count / (float)(gramsId1.length + gramsId2.length);
    }

    /**
     * Each id in the first array counts once if a linear scan finds it anywhere in the second. For
     * [1,2,2] and [2,3], both 2s match, giving 2 * 2 / 5 = 0.8.
     */
    private float computeNGramSimilarity(int[] gramsId1, int[] gramsId2) {
        int count = 0;
        for (int i = 0; i < gramsId1.length; i++) {
            for (int j = 0; j < gramsId2.length; j++) {
                if (gramsId1[i] == gramsId2[j]) {
                    count++;
                    break;
                }
            }
        }
        return 2 * count / (float)(gramsId1.length + gramsId2.length);
    }

    /**
     * Returns each distinct gram once without its count, in the key-set order of the map that
     * StringDecomposer returns.
     */
    private String[] generateNGrams(String text, int gramlength) {
        Map<String, Integer> grams = StringDecomposer.decomposeOverlappingLength(text, gramlength);
        return grams.keySet().toArray(new String[0]);
    }

}
