package org.valmerel.match.matcher.spatial;

import java.util.ArrayList;
import java.util.List;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.matcher.AbstractPairwiseValueMatcher;
import org.valmerel.model.source.Obj;

/**
 * Spatial matcher on equal positions. Each object's positions are read from the latitude and
 * longitude attributes (MatchProperties [latitudeAttribute], default "latitude", and
 * [longitudeAttribute], default "longitude", in degrees; the i-th latitude paired with the i-th
 * longitude). Two positions score 1 if both coordinates are equal, else 0; the scores of all
 * position pairs of two objects are aggregated.
 */
public class LatLongExactMatcher extends AbstractPairwiseValueMatcher<double[]> {

	/**
	 * Gets the positions {latitude, longitude} of the object; values without a partner are left out.
	 */
	@Override
	protected List<double[]> getComparedValues(Obj o, boolean isDomain) throws OperatorException {
		// The attribute names are read from the match properties on every call; the defaults apply
		// only while a property is unset.
		List<String> lats = super.getAttributeValues(o,isDomain,super.props.getString(MatchProperties.LATITUDE_ATTRIBUTE,"latitude"));
		List<String> longs = super.getAttributeValues(o,isDomain,super.props.getString(MatchProperties.LONGITUDE_ATTRIBUTE,"longitude"));
		List<double[]> positions = new ArrayList<double[]>();
		try {
			// Latitudes and longitudes are paired by position, and extras are dropped; e.g. 2
			// latitudes and 1 longitude give 1 position.
			for (int i = 0; i < Math.min(lats.size(),longs.size()); i++)
				positions.add(new double[] {Double.parseDouble(lats.get(i).trim()),Double.parseDouble(longs.get(i).trim())});
		}
		catch (NumberFormatException e) {
			// A single unreadable coordinate fails the whole match; the message names the object's
			// accession.
			throw new OperatorException("Could not read the position of object '" + o.getAccessionNumber() + "': " + e.getMessage());
		}
		return positions;
	}

	/**
	 * Compares two positions {latitude, longitude} in degrees.
	 * @return 1 if latitude and longitude are equal, else 0
	 */
	@Override
	protected float computeConfidence(double[] d, double[] r) {
		// Exact double equality: 52.5 and 52.50001 score 0, while "52.5" and "52.50" parse to the
		// same double and score 1.
		return (d[0] == r[0] && d[1] == r[1]) ? 1f : 0f;
	}
}
