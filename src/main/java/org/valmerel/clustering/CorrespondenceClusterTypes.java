package org.valmerel.clustering;

/**
 * This enumeration class contains all different types of CorrespondenceClusterer.
 * 
 */
public enum CorrespondenceClusterTypes {
    /**
     * Each constant needs a matching case in CorrespondenceClusterFactory, otherwise it is
     * rejected there.
     */
    SOURCE_GRAPH
}
