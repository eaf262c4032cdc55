/*
 * Maps a CorrespondenceClusterTypes value to a new CorrespondenceClusterer. SOURCE_GRAPH yields a
 * fresh SourceGraphClusterer on every call, and the private constructor leaves the static method
 * as the only entry point.
 */
package org.valmerel.clustering;

import org.valmerel.clustering.clusterer.CorrespondenceClusterer;
import org.valmerel.clustering.clusterer.SourceGraphClusterer;
import org.valmerel.exceptions.OperatorException;

/**
 * The factory creates and returns a certain CorrespondenceClusterer depending on the given CorrespondenceClusterTypes type.
 * 
 */
public class CorrespondenceClusterFactory {

    private CorrespondenceClusterFactory() { }
    
    public static CorrespondenceClusterer getCorrespondenceClusterer(CorrespondenceClusterTypes type) throws OperatorException {
        switch (type) { 
        case SOURCE_GRAPH :
            return getSourceGraphClusterer();
        // Any type without its own case ends here as an OperatorException; a null type instead
        // fails at the switch with a NullPointerException.
        default:
            throw new OperatorException("Could not resolve the cluster type.");
        }
    }

    private static SourceGraphClusterer getSourceGraphClusterer() {
        return new SourceGraphClusterer();
    }
}
