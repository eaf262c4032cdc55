package org.valmerel.match;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.valmerel.model.DataTypes;
import org.valmerel.model.DefaultVersionEndDate;
import org.valmerel.model.DefaultVersionStartDate;
import org.valmerel.model.attribute.Attribute;
import org.valmerel.model.attribute.AttributeValueFactory;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjRelationship;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * Small fixtures for matcher tests: objects with attribute values, object sets, structures and
 * correspondence sets.
 */
public final class MatchTestData {

	/**
	 * Attributes are shared by name across all fixtures. Their IDs run 1, 2, ... in order of first
	 * use.
	 */
	private static final Map<String,Attribute> ATTRIBUTES = new HashMap<String,Attribute>();
	/**
	 * Gives every attribute value a distinct ID across all objects.
	 */
	private static int valueID = 0;

	private MatchTestData() {
	}

	/**
	 * Builds an object with values of the attribute "name".
	 * @param id the object ID
	 * @param ldsID the source ID
	 * @param names the names
	 * @return the object
	 */
	public static Obj obj(int id, int ldsID, String... names) {
		// Names go to "name", the attribute the matchers compare by default.
		return with(new Obj.Builder(id, ldsID, "acc" + id).build(), "name", names);
	}

	/**
	 * Adds string values of an attribute to an object.
	 * @param o the object
	 * @param attName the attribute name
	 * @param values the values
	 * @return o
	 */
	public static synchronized Obj with(Obj o, String attName, String... values) {
		// Synchronized because the map and the counter are static and HashMap is not thread-safe.
		// The size is read before the insert, so the first attribute gets ID 1.
		Attribute att = ATTRIBUTES.computeIfAbsent(attName,
				n -> new Attribute.Builder(ATTRIBUTES.size() + 1).name(n).dataType(DataTypes.STRING).build());
		// Values are valid from the default start date to the default end date, so they hold in
		// any version.
		for (String v : values)
			o.addAttributeValue(AttributeValueFactory.getValue(++valueID, att,
					DefaultVersionStartDate.getInstance().getDate(), DefaultVersionEndDate.getInstance().getDate(), v));
		return o;
	}

	/**
	 * Builds an object set.
	 * @param objs the objects, all of one source
	 * @return the set
	 * @throws Exception if the sources differ
	 */
	public static ObjSet set(Obj... objs) throws Exception {
		ObjSet set = new ObjSet();
		for (Obj o : objs) set.addObj(o);
		return set;
	}

	/**
	 * Builds a structure of the objects' source.
	 * @param objs the objects
	 * @param childParentIDs pairs of child and parent object IDs
	 * @return the structure
	 * @throws Exception if it cannot be built
	 */
	public static SourceVersionStructure structure(ObjSet objs, int... childParentIDs) throws Exception {
		SourceVersionStructure s = new SourceVersionStructure(
				new SourceVersion.Builder(new Source.Builder(objs.getLDSID()).build(), objs.getLDSID()).build());
		for (Obj o : objs) s.addObject(o);
		// IDs come in child, parent pairs. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < childParentIDs.length; i += 2)
			s.addObjectRelationship(new ObjRelationship(childParentIDs[i], childParentIDs[i + 1]));
		return s;
	}

	/**
	 * Builds a correspondence set of confidence 1 between objects of the two sets.
	 * @param domain the domain objects
	 * @param range the range objects
	 * @param domainRangeIDs pairs of domain and range object IDs
	 * @return the set
	 * @throws Exception if the sources differ
	 */
	public static ObjCorrespondenceSet corrs(ObjSet domain, ObjSet range, int... domainRangeIDs) throws Exception {
		ObjCorrespondenceSet set = new ObjCorrespondenceSet();
		// The same pairing rule applies, domain ID then range ID. Every correspondence gets
		// confidence and support 1.
		for (int i = 0; i < domainRangeIDs.length; i += 2)
			set.addCorrespondence(new ObjCorrespondence.Builder(domainRangeIDs[i], domain.getLDSID(),
					domainRangeIDs[i + 1], range.getLDSID()).confidence(1).support(1).build());
		return set;
	}

	/**
	 * Lists the correspondences as "domainID-rangeID" mapped to their confidence, rounded to three
	 * places.
	 * @param set the correspondences
	 * @return the sorted map
	 */
	public static Map<String,Float> confidences(ObjCorrespondenceSet set) {
		// Keys sort as strings, so "10-1" comes before "2-1". A repeated pair keeps the last
		// confidence.
		Map<String,Float> map = new TreeMap<String,Float>();
		for (ObjCorrespondence c : set.getCollection())
			map.put(c.getDomainObjID() + "-" + c.getRangeObjID(), Math.round(c.getConfidence() * 1000) / 1000f);
		return map;
	}
}
