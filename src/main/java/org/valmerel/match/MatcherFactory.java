/*
 * Builds a new matcher for a similarity function configuration through two levels of dispatch.
 * getMatcher reads the configuration's matcher family and passes its execution class type to one
 * family-specific selector. That selector picks a concrete matcher and calls a one-line helper
 * that constructs it. No state is kept, so every call returns a new, unshared instance. An
 * execution type that does not belong to the chosen family, or a family with no case, ends in an
 * OperatorException rather than a null.
 */
package org.valmerel.match;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.match.matcher.Matcher;
import org.valmerel.match.matcher.date.DateIntervalMatcher;
import org.valmerel.match.matcher.date.SingleDateMatcher;
import org.valmerel.match.matcher.name.PathMatcher;
import org.valmerel.match.matcher.name.StringCompleteMatcher;
import org.valmerel.match.matcher.name.StringMapMatcher;
import org.valmerel.match.matcher.optimized.FastExactMatcher;
import org.valmerel.match.matcher.optimized.FastListTrigramIndexMatcher;
import org.valmerel.match.matcher.optimized.FastListTrigramMatcher;
import org.valmerel.match.matcher.optimized.FastSetTrigramIndexMatcher;
import org.valmerel.match.matcher.optimized.FastSetTrigramMatcher;
import org.valmerel.match.matcher.optimized.ThreadedListTrigramMatcher;
import org.valmerel.match.matcher.spatial.LatLongCosineMatcher;
import org.valmerel.match.matcher.spatial.LatLongExactMatcher;
import org.valmerel.match.matcher.structure.NodeStatisticsMatcher;
import org.valmerel.match.matcher.structure.ObjStatisticsMatcher;
import org.valmerel.match.matcher.structure.PageRankMatcher;
import org.valmerel.match.matcher.structure.SimilarityFloodingMatcher;
import org.valmerel.match.matcher.structure.StructureLabelMatcher;
import org.valmerel.match.matcher.structure.StructurePureMatcher;
import org.valmerel.match.matcher.token.TF_IDF_Matcher;
import org.valmerel.match.metrics.SimilarityFunctionConfiguration;

/**
 * Holds only static members, and nothing is cached between calls.
 */
public class MatcherFactory {

    /**
     * Both values come from the same configuration, and the execution type is read only within the
     * family chosen here. For example, family DATE with type DATE_INTERVAL yields a
     * DateIntervalMatcher, while DATE with STRING_MAP falls to the default in getDateMatcher and
     * throws.
     */
    public static Matcher getMatcher(SimilarityFunctionConfiguration conf) throws OperatorException {
        switch (conf.getMatcherType()) {
            case NAME : return getStringMatcher(conf.getExecutionClassType());
            case DATE : return getDateMatcher(conf.getExecutionClassType());
            case STRUCTURE : return getStructureMatcher(conf.getExecutionClassType());
            case OPTIMIZED : return getOptimizedMatcher(conf.getExecutionClassType());
            case SPATIAL : return getSpatialMatcher(conf.getExecutionClassType());
            case TOKEN : return getTokenMatcher(conf.getExecutionClassType());

            // Reached for a family constant that has no case above, so a new constant in the
            // family enum needs a case here or it fails at this point.
            default : throw new OperatorException("Could not resolve a valid matcher.");
        }
    }

    /**
     * The name family accepts complete-string, string-map and path types, and any other execution
     * type throws.
     */
    private static Matcher getStringMatcher(ExecutionClassTypes type) throws OperatorException {
        switch (type) {
            case STRING_COMPLETE : return getStringCompleteMatcher();
            case STRING_MAP : return getStringMapMatcher();
            case PATH : return getPathMatcher();

            default : throw new OperatorException("Could not resolve a valid name or path matcher.");
        }
    }

    /**
     * DATE covers both single dates and intervals, so DATE_INTERVAL is valid here even though the
     * family's label mentions only single dates.
     */
    private static Matcher getDateMatcher(ExecutionClassTypes type) throws OperatorException {
        switch (type) {
            case DATE_SINGLE : return getSingleDateMatcher();
            case DATE_INTERVAL : return getDateIntervalMatcher();

            default : throw new OperatorException("Could not resolve a valid date matcher.");
        }
    }

    /**
     * The optimized family holds set and list trigram matchers, each with and without an index,
     * plus an exact matcher and a threaded list trigram matcher.
     */
    private static Matcher getOptimizedMatcher(ExecutionClassTypes type) throws OperatorException {
        switch (type) {
            case OPTIMIZED_SET_TRIGRAM : return getOptimizedSetTrigramMatcher();
            case OPTIMIZED_SET_INDEX_TRIGRAM : return getOptimizedSetIndexTrigramMatcher();

            case OPTIMIZED_LIST_TRIGRAM : return getOptimizedListTrigramMatcher();
            case OPTIMIZED_LIST_INDEX_TRIGRAM : return getOptimizedListIndexTrigramMatcher();

            case OPTIMIZED_EXACT : return getOptimizedExactMatcher();

            case OPTIMIZED_THREADED_LIST_TRIGRAM : return getThreadedListTrigramMatcher();

            default : throw new OperatorException("Could not resolve a valid optimized matcher.");
        }
    }

    /**
     * The token family has one member, so only TFIDF passes and every other type throws.
     */
    private static Matcher getTokenMatcher(ExecutionClassTypes type) throws OperatorException {
        switch (type) {
            case TFIDF : return getTFIDFMatcher();

            default : throw new OperatorException("Could not resolve a valid token matcher.");
        }
    }

    /**
     * Only the two latitude/longitude types are accepted under the spatial family.
     */
    private static Matcher getSpatialMatcher(ExecutionClassTypes type) throws OperatorException {
        switch (type) {
            case SPATIAL_LAT_LONG_COSINE : return getSpatialLatLongCosineMatcher();
            case SPATIAL_LAT_LONG_EXACT : return getSpatialLatLongExactMatcher();

            default : throw new OperatorException("Could not resolve a valid spatial matcher.");
        }
    }

    /**
     * The structure family also owns the two statistics matchers, so STATISTICS_NODE and
     * STATISTICS_OBJECT must be sent with the STRUCTURE family and not on their own.
     */
    private static Matcher getStructureMatcher(ExecutionClassTypes type) throws OperatorException {
        switch (type) {
            case STRUCTURE_LABEL : return getStructureLabelMatcher();
            case STRUCTURE_PURE: return getStructurePureGraphMatcher();
            case STRUCTURE_PAGERANK: return getPageRankMatcher();
            case STRUCTURE_SIMILARITY_FLOODING: return getSimilarityFloodingMatcher();
            case STATISTICS_NODE: return getNodeStatisticsMatcher();
            case STATISTICS_OBJECT: return getObjectStatisticsMatcher();

            default : throw new OperatorException("Could not resolve a valid structure matcher.");
        }
    }

    /**
     * Each helper from here on builds a new instance with its no-argument constructor. Helpers
     * that declare a concrete return type still reach callers of getMatcher only as Matcher.
     */
    private static StringCompleteMatcher getStringCompleteMatcher() {
        return new StringCompleteMatcher();
    }

    private static StringMapMatcher getStringMapMatcher() {
        return new StringMapMatcher();
    }

    private static PathMatcher getPathMatcher() {
        return new PathMatcher();
    }

    private static SingleDateMatcher getSingleDateMatcher() {
        return new SingleDateMatcher();
    }

    private static DateIntervalMatcher getDateIntervalMatcher() {
        return new DateIntervalMatcher();
    }

    /**
     * Unlike the other helpers, this one is public, so a NodeStatisticsMatcher can be had directly
     * without a configuration. It still returns a new instance on each call.
     */
    public static NodeStatisticsMatcher getNodeStatisticsMatcher() {
        return new NodeStatisticsMatcher();
    }

    private static ObjStatisticsMatcher getObjectStatisticsMatcher() {
        return new ObjStatisticsMatcher();
    }

    private static PageRankMatcher getPageRankMatcher() {
        return new PageRankMatcher();
    }

    private static SimilarityFloodingMatcher getSimilarityFloodingMatcher() {
        return new SimilarityFloodingMatcher();
    }

    private static StructureLabelMatcher getStructureLabelMatcher() {
        return new StructureLabelMatcher();
    }

    private static StructurePureMatcher getStructurePureGraphMatcher() {
        return new StructurePureMatcher();
    }

    /**
     * From here on, the helpers declare Matcher as their return type instead of their concrete
     * class.
     */
    private static Matcher getOptimizedSetTrigramMatcher() {
        return new FastSetTrigramMatcher();
    }

    private static Matcher getOptimizedSetIndexTrigramMatcher() {
        return new FastSetTrigramIndexMatcher();
    }

    private static Matcher getOptimizedListIndexTrigramMatcher() {
        return new FastListTrigramIndexMatcher();
    }

    private static Matcher getOptimizedListTrigramMatcher() {
        return new FastListTrigramMatcher();
    }

    private static Matcher getThreadedListTrigramMatcher() {
        return new ThreadedListTrigramMatcher();
    }

    private static Matcher getOptimizedExactMatcher() {
        return new FastExactMatcher();
    }

    private static Matcher getTFIDFMatcher() {
        return new TF_IDF_Matcher();
    }

    private static Matcher getSpatialLatLongCosineMatcher() {
        return new LatLongCosineMatcher();
    }

    private static Matcher getSpatialLatLongExactMatcher() {
        return new LatLongExactMatcher();
    }
}
