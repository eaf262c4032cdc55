package org.valmerel.match.matcher.spatial;

import org.valmerel.match.MatchProperties;

/**
 * Spatial matcher on the distance of two positions on the earth, by the spherical law of cosines:
 * d = R * acos(sin(lat1) sin(lat2) + cos(lat1) cos(lat2) cos(long2-long1)) with R = 6371 km. The
 * confidence falls linearly from 1 at distance 0 to 0 at MatchProperties [maxDistance] (km,
 * default 100). Positions are read as in LatLongExactMatcher.
 */
public class LatLongCosineMatcher extends LatLongExactMatcher {

	/**
	 * Mean earth radius; distances and maxDistance are both in km.
	 */
	private static final double EARTH_RADIUS_KM = 6371.0;

	/**
	 * Compares two positions {latitude, longitude} in degrees, e.g. 1 - 50/100 = 0.5 for points
	 * 50 km apart.
	 * @return 1 - distance/maxDistance, at least 0
	 */
	@Override
	protected float computeConfidence(double[] d, double[] r) {
		double phi1 = Math.toRadians(d[0]), phi2 = Math.toRadians(r[0]);
		double cos = Math.sin(phi1)*Math.sin(phi2) + Math.cos(phi1)*Math.cos(phi2)*Math.cos(Math.toRadians(r[1]-d[1]));
		// rounding can push the cosine of equal points slightly above 1
		double distance = EARTH_RADIUS_KM * Math.acos(Math.min(1.0,Math.max(-1.0,cos)));
		// Every distance at or beyond maxDistance gives 0, e.g. 150 km with the default 100 km.
		return (float)Math.max(0.0,1.0 - distance/super.props.getFloat(MatchProperties.MAX_DISTANCE,100f));
	}
}
