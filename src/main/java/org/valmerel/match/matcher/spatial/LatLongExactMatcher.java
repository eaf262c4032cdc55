package org.valmerel.match.matcher.spatial;

import java.util.ArrayList;
import java.util.List;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.matcher.AbstractMatcher;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * Spatial matcher on equal positions. Each object's positions are read from the latitude and
 * longitude attributes (MatchProperties [latitudeAttribute], default "latitude", and
 * [longitudeAttribute], default "longitude", in degrees; the i-th latitude paired with the i-th
 * longitude). Two positions score 1 if both coordinates are equal, else 0; the scores of all
 * position pairs of two objects are aggregated.
 */
public class LatLongExactMatcher extends AbstractMatcher {

	@Override
	protected ObjCorrespondenceSet createMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.createMapping(s1.getAllObjects(),s2.getAllObjects());
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.createMappingUsingInitialMapping(s1.getAllObjects(),s2.getAllObjects());
	}

	@Override
	protected ObjCorrespondenceSet createMapping(ObjSet domain, ObjSet range) throws OperatorException {
		return this.match(domain,range,false);
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(ObjSet domain, ObjSet range) throws OperatorException {
		return this.match(domain,range,true);
	}

	/**
	 * Scores every domain/range pair, or with useInitialMap only the pairs of the initial mapping.
	 */
	private ObjCorrespondenceSet match(ObjSet domain, ObjSet range, boolean useInitialMap) throws OperatorException {
		try {
			ObjCorrespondenceSet result = new ObjCorrespondenceSet();
			for (Obj domainObj : domain) {
				List<double[]> domainPositions = this.getPositions(domainObj,true);
				for (Obj rangeObj : range) {
					if (useInitialMap && !super.initialMap.containsCorrespondence(domainObj.getID(),rangeObj.getID())) continue;
					result = super.addCorrespondence(domainObj,rangeObj,this.computeMatch(domainPositions,this.getPositions(rangeObj,false)),result,true);
				}
			}
			return result;
		}
		catch (WrongSourceException e) {
			throw new OperatorException(e.getMessage());
		}
	}

	/**
	 * Gets the positions {latitude, longitude} of the object; values without a partner are left out.
	 */
	private List<double[]> getPositions(Obj o, boolean isDomain) throws OperatorException {
		List<String> lats = super.getAttributeValues(o,isDomain,super.props.getString(MatchProperties.LATITUDE_ATTRIBUTE,"latitude"));
		List<String> longs = super.getAttributeValues(o,isDomain,super.props.getString(MatchProperties.LONGITUDE_ATTRIBUTE,"longitude"));
		List<double[]> positions = new ArrayList<double[]>();
		try {
			for (int i = 0; i < Math.min(lats.size(),longs.size()); i++)
				positions.add(new double[] {Double.parseDouble(lats.get(i).trim()),Double.parseDouble(longs.get(i).trim())});
		}
		catch (NumberFormatException e) {
			throw new OperatorException("Could not read the position of object '" + o.getAccessionNumber() + "': " + e.getMessage());
		}
		return positions;
	}

	/**
	 * Compares every domain position with every range position; the support is the number of
	 * comparisons, 0 (no correspondence) if one side has no position.
	 */
	private MatchResult computeMatch(List<double[]> domainPositions, List<double[]> rangePositions) {
		List<Float> confidenceList = new ArrayList<Float>();
		for (double[] d : domainPositions)
			for (double[] r : rangePositions)
				confidenceList.add(this.computeSimilarity(d[0],d[1],r[0],r[1]));
		if (confidenceList.isEmpty()) return new MatchResult(0f,0,"N/A");
		return new MatchResult(super.aggFunc.aggregateFloatList(confidenceList),confidenceList.size(),"N/A");
	}

	/**
	 * Compares two positions given in degrees.
	 * @return 1 if latitude and longitude are equal, else 0
	 */
	protected float computeSimilarity(double lat1, double long1, double lat2, double long2) {
		return (lat1 == lat2 && long1 == long2) ? 1f : 0f;
	}
}
