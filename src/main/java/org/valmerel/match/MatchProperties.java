package org.valmerel.match;

import java.util.Properties;

/**
 * Settings of a match run, as {@code [key]=value} properties (the key style of the normalizer
 * configuration). In a match task's configuration they appear as {@code [key]=value} pairs too.
 * Unset keys fall back to the defaults named at each getter.
 */
public class MatchProperties extends Properties {

    private static final long serialVersionUID = 4170954321185527361L;

    /** Comma-separated attribute names whose values the domain objects are matched on. */
    public static final String DOMAIN_ATTRIBUTE = "[domainAttribute]";
    /** Comma-separated attribute names whose values the range objects are matched on. */
    public static final String RANGE_ATTRIBUTE = "[rangeAttribute]";
    /** Restricts the domain values to those valid in this source version. */
    public static final String DOMAIN_SOURCE_VERSION_ID = "[domainSourceVersionID]";
    /** Restricts the range values to those valid in this source version. */
    public static final String RANGE_SOURCE_VERSION_ID = "[rangeSourceVersionID]";
    /** Attribute holding the start date of an interval. */
    public static final String START_DATE_ATTRIBUTE = "[startDateAttribute]";
    /** Attribute holding the end date of an interval. */
    public static final String END_DATE_ATTRIBUTE = "[endDateAttribute]";
    /** Attribute holding the latitude in degrees. */
    public static final String LATITUDE_ATTRIBUTE = "[latitudeAttribute]";
    /** Attribute holding the longitude in degrees. */
    public static final String LONGITUDE_ATTRIBUTE = "[longitudeAttribute]";
    /** Distance at which the spatial similarity reaches 0. */
    public static final String MAX_DISTANCE = "[maxDistance]";
    /** Attribute the object statistics are grouped by. */
    public static final String STATISTICS_ATTRIBUTE = "[statisticsAttribute]";
    /** Maximal number of iterations of an iterative structure matcher. */
    public static final String ITERATIONS = "[iterations]";
    /** Convergence delta of an iterative structure matcher. */
    public static final String DELTA = "[delta]";
    /** Name of the SourceVersionSelectorTypes constant selecting the neighbourhood. */
    public static final String SELECTOR_TYPE = "[selectorType]";

    /**
     * Gets the names of the attributes the domain objects are matched on.
     * @return the names, {"name"} if unset
     */
    public String[] getDomainAttributeNames() {
        // The value is trimmed and split on commas with any surrounding whitespace, so " a , b "
        // gives {"a","b"}. A key that is set but empty gives {""}, not the default.
        return getString(DOMAIN_ATTRIBUTE, "name").split("\\s*,\\s*");
    }

    /**
     * Gets the names of the attributes the range objects are matched on.
     * @return the names, {"name"} if unset
     */
    public String[] getRangeAttributeNames() {
        return getString(RANGE_ATTRIBUTE, "name").split("\\s*,\\s*");
    }

    /**
     * @return the domain source version ID, -1 if unset (values of all versions count)
     */
    public int getDomainSourceVersionID() {
        // -1 is the value AbstractMatcher tests for "no restriction", so an explicitly stored -1
        // also means all versions.
        return getInt(DOMAIN_SOURCE_VERSION_ID, -1);
    }

    /**
     * @return the range source version ID, -1 if unset (values of all versions count)
     */
    public int getRangeSourceVersionID() {
        return getInt(RANGE_SOURCE_VERSION_ID, -1);
    }

    /**
     * Gets a trimmed value.
     * @param key the key
     * @param def the default
     * @return the value, or def if unset
     */
    public String getString(String key, String def) {
        String v = getProperty(key);
        // A value of only whitespace gives "", not def.
        return v == null ? def : v.trim();
    }

    /**
     * Gets an integer value.
     * @param key the key
     * @param def the default
     * @return the value, or def if unset
     * @throws NumberFormatException if the value is no integer
     */
    public int getInt(String key, int def) {
        String v = getProperty(key);
        // An empty or whitespace-only value throws NumberFormatException instead of returning def.
        return v == null ? def : Integer.parseInt(v.trim());
    }

    /**
     * Gets a float value.
     * @param key the key
     * @param def the default
     * @return the value, or def if unset
     * @throws NumberFormatException if the value is no number
     */
    public float getFloat(String key, float def) {
        String v = getProperty(key);
        // Float.parseFloat also accepts "NaN", exponents and a trailing f, so "NaN" passes through
        // unchecked.
        return v == null ? def : Float.parseFloat(v.trim());
    }
}
