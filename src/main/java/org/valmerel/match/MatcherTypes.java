/*
 * Names the six matcher families that MatcherFactory switches on to choose a selector, each with a
 * readable label from toString.
 */
package org.valmerel.match;

/**
 * The labels change only the display; name and valueOf still use constant names such as NAME.
 */
public enum MatcherTypes {
    NAME {
        @Override
        public String toString() {
            return "name matcher (metadata)";
        }
    },
    DATE {
        @Override
        public String toString() {
            return "single date matcher (metadata)";
        }
    },
    STRUCTURE {
        @Override
        public String toString() {
            return "labelled node and pure structure matcher (metadata)";
        }
    },
    OPTIMIZED {
        @Override
        public String toString() {
            return "optimized matcher (metadata)";
        }
    },
    SPATIAL {
        @Override
        public String toString() {
            return "spatial matcher (metadata)";
        }
    },
    TOKEN {
        @Override
        public String toString() {
            return "token matcher (metadata)";
        }
    }
}
