package org.valmerel.match;

/**
 * Names the concrete matcher class that runs a similarity function. MatcherFactory first picks the
 * family by MatcherTypes, then the class within the family by this constant.
 */
public enum ExecutionClassTypes {
    /**
     * Keep the order: ordinal() and values() follow it, so inserting a constant shifts every later
     * ordinal.
     */
    STRING_COMPLETE, STRING_MAP, PATH,
    DATE_SINGLE, DATE_INTERVAL,
    OPTIMIZED_SET_TRIGRAM, OPTIMIZED_SET_INDEX_TRIGRAM, OPTIMIZED_LIST_TRIGRAM,
    OPTIMIZED_LIST_INDEX_TRIGRAM, OPTIMIZED_EXACT, OPTIMIZED_THREADED_LIST_TRIGRAM,
    TFIDF,
    SPATIAL_LAT_LONG_COSINE, SPATIAL_LAT_LONG_EXACT,
    STRUCTURE_LABEL, STRUCTURE_PURE, STRUCTURE_PAGERANK, STRUCTURE_SIMILARITY_FLOODING,
    STATISTICS_NODE, STATISTICS_OBJECT
}
