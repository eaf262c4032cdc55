package org.valmerel.clustering.clusterer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.math.CorrespondenceClusterFunction;

/**
 * Clusters correspondences over the graphs of the domain and the range source versions. Only
 * correspondences whose domain objects are the same or directly connected (parent or child) in
 * the domain structure are candidates for a link; the link function decides among them. The
 * default link function links two correspondences if their domain objects are the same or
 * directly connected in the domain structure <b>and</b> their range objects are the same or
 * directly connected in the range structure. The clusters are the connected groups of linked
 * correspondences, found with a union-find.
 */
public class SourceGraphClusterer implements CorrespondenceClusterer {

	/**
	 * The default link rule: same or adjacent domain objects and same or adjacent range objects.
	 */
	private static final CorrespondenceClusterFunction ADJACENT_OBJECTS = (domain, range, c1, c2) ->
		isNear(domain, c1.getDomainObjID(), c2.getDomainObjID()) && isNear(range, c1.getRangeObjID(), c2.getRangeObjID());

	/**
	 * Clusters the correspondences with the default link rule (adjacent domain and range objects).
	 */
	@Override
	public List<ObjCorrespondenceSet> cluster(SourceVersionStructure domain, SourceVersionStructure range,
			ObjCorrespondenceSet set) throws OperatorException {
		return this.cluster(domain, range, set, ADJACENT_OBJECTS);
	}

	/**
	 * Clusters the correspondences with the given link function; the clusters come in the order
	 * of their first correspondence in the set.
	 */
	@Override
	public List<ObjCorrespondenceSet> cluster(SourceVersionStructure domain, SourceVersionStructure range,
			ObjCorrespondenceSet set, CorrespondenceClusterFunction func) throws OperatorException {
		try {
			// Each correspondence gets an index; parent holds the union-find forest over these
			// indices, every index starting as its own root.
			List<ObjCorrespondence> corrs = new ArrayList<ObjCorrespondence>(set.getCollection());
			Map<ObjCorrespondence,Integer> position = new HashMap<ObjCorrespondence,Integer>();
			int[] parent = new int[corrs.size()];
			for (int i = 0; i < parent.length; i++) {
				parent[i] = i;
				position.put(corrs.get(i), i);
			}

			for (int i = 0; i < parent.length; i++) {
				ObjCorrespondence c = corrs.get(i);
				// Candidates are the correspondences on the same domain object or on a parent or
				// child of it.
				for (int objID : getNeighbourhood(domain, c.getDomainObjID())) {
					for (ObjCorrespondence other : set.filterByDomainObj(objID)) {
						// Roots are looked up anew for each candidate because unions inside this
						// loop change them.
						int rootI = find(parent, i);
						int rootJ = find(parent, position.get(other));
						// Pairs already in one cluster, including c with itself, are never passed
						// to func.
						if (rootI != rootJ && func.isLinked(domain, range, c, other))
							parent[rootI] = rootJ;
					}
				}
			}

			// Keyed by root in first-seen order, so clusters follow their first correspondence; an
			// empty set gives an empty list.
			Map<Integer,ObjCorrespondenceSet> clusters = new LinkedHashMap<Integer,ObjCorrespondenceSet>();
			for (int i = 0; i < parent.length; i++) {
				ObjCorrespondenceSet cluster = clusters.get(find(parent, i));
				if (cluster == null) {
					cluster = new ObjCorrespondenceSet(set.getDomainLDSID(), set.getRangeLDSID());
					clusters.put(find(parent, i), cluster);
				}
				cluster.addCorrespondence(corrs.get(i));
			}
			return new ArrayList<ObjCorrespondenceSet>(clusters.values());
		} catch (WrongSourceException e) {
			// Only the message is carried over into the OperatorException.
			throw new OperatorException(e.getMessage());
		}
	}

	/**
	 * Returns the object ID together with the IDs of its parents and children in the structure.
	 */
	private static Set<Integer> getNeighbourhood(SourceVersionStructure s, int objID) throws WrongSourceException {
		Set<Integer> ids = new LinkedHashSet<Integer>();
		ids.add(objID);
		// An object missing from the structure has no neighbours but itself.
		if (s.containsObject(objID)) {
			Obj o = s.getObject(objID);
			ids.addAll(s.getSuccessorObjects(o).getIDSet());
			ids.addAll(s.getPredecessorObjects(o).getIDSet());
		}
		return ids;
	}

	/**
	 * Returns true if the two objects are the same or joined by a relationship in either direction.
	 */
	private static boolean isNear(SourceVersionStructure s, int id1, int id2) {
		if (id1 == id2)
			return true;
		if (!s.containsObject(id1) || !s.containsObject(id2))
			return false;
		Obj o1 = s.getObject(id1);
		Obj o2 = s.getObject(id2);
		// Edges are directed, so the connection is checked both ways.
		return s.getGraph().isDirectlyConnected(o1, o2) || s.getGraph().isDirectlyConnected(o2, o1);
	}

	/**
	 * Finds the root of the union-find tree of element i.
	 */
	private static int find(int[] parent, int i) {
		// No path compression; trees keep the shape the unions gave them.
		while (parent[i] != i)
			i = parent[i];
		return i;
	}
}
