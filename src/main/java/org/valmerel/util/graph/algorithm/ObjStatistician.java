package org.valmerel.util.graph.algorithm;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.attribute.Attribute;
import org.valmerel.model.attribute.AttributeSet;
import org.valmerel.model.attribute.AttributeValueVersion;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.graph.NodeStatistics;

/**
 * Computes the same neighbourhood counts as NodeStatistician over the object structure, but splits
 * them by the value of one attribute of each neighbour.
 * The structure's relationships point from child to parent, so an object's successors are its
 * parents.
 */
public class ObjStatistician {

    /**
     * The source version structure used by this statistician
     */
    private SourceVersionStructure structure;

    public ObjStatistician(SourceVersionStructure structure) {
        this.structure = structure;
    }

    /**
     * Returns the structural statistics of the object, grouped by the values
     * of the given attribute of the related objects.
     *
     * @param o
     * @param attName
     * @return
     * @throws WrongSourceException
     */
    @SuppressWarnings("unchecked")
    public Map<String,NodeStatistics> getObjStatistics(Obj o, String attName)
            throws WrongSourceException {
        // Keys are attribute values of the neighbouring objects, not of o. Each key's
        // NodeStatistics counts the parents, children, siblings and relations carrying that value.
        Map<String,NodeStatistics> stats = new Object2ObjectOpenHashMap<String,NodeStatistics>();

        // Init a set of siblings
        Set<Obj> siblingSet           = new HashSet<Obj>();
        // Init a set of parent siblings
        Set<Obj> parentSiblingSet   = new HashSet<Obj>();
        // Init a set of parent sibling children
        Set<Obj> parentSiblingChildSet = new HashSet<Obj>();
        // Init a set of parents
        Set<Obj> parentSet = new HashSet<Obj>();
        // Init a set of child
        Set<Obj> childSet = new HashSet<Obj>();

        // Get all children of the object o
        for (Obj childObj:structure.getPredecessorObjects(o)) {
            childSet.add(childObj);
        }

        // Get all parent objects of the object o
        for (Obj parentObj:structure.getSuccessorObjects(o)) {
            parentSet.add(parentObj);
            // Get all siblings of object o
            for (Obj siblingObj:structure.getPredecessorObjects(parentObj)) {
                siblingSet.add(siblingObj);
            }
            // Get all parent siblings of object o
            for (Obj grandParentObj:structure.getSuccessorObjects(parentObj)) {
                for (Obj parentSiblingObj:structure.getPredecessorObjects(grandParentObj)) {
                    parentSiblingSet.add(parentSiblingObj);
                }
            }
            // Filter parent sibling set: a parent reached again through a shared grandparent is
            // no parent sibling, nor is o, reached when a parent is also a grandparent
            if (parentSiblingSet.size()>0) { parentSiblingSet.removeAll(parentSet); parentSiblingSet.remove(o); }
        }
        // Filter sibling set
        if (siblingSet.size()>0) { siblingSet.remove(o); }

        // Add parent sibling children to set
        for (Obj parentSiblingObj:parentSiblingSet) {
            for (Obj parentSiblingChildObj:structure.getPredecessorObjects(parentSiblingObj)) {
                parentSiblingChildSet.add(parentSiblingChildObj);
            }
        }

        // Relations are added in two passes into the same counter, first parent siblings and then
        // their children. For example, 2 parent siblings with value "A" and 3 of their children
        // with "A" give numberOfRelations 5 under "A".
        stats = this.transform(o,stats,Metrics.PARENTS,getAttributeBasedStatistics(parentSet,attName));
        stats = this.transform(o,stats,Metrics.CHILDREN,getAttributeBasedStatistics(childSet,attName));
        stats = this.transform(o,stats,Metrics.RELATIONS,getAttributeBasedStatistics(parentSiblingSet,attName));
        stats = this.transform(o,stats,Metrics.RELATIONS,getAttributeBasedStatistics(parentSiblingChildSet,attName));
        stats = this.transform(o,stats,Metrics.SIBLINGS,getAttributeBasedStatistics(siblingSet,attName));

        return stats;
    }

    private Map<String,Integer> getAttributeBasedStatistics(Set<Obj> set, String attName) {
        Map<String,Integer> stat = new Object2IntOpenHashMap<String>();

        for (Obj o:set) {
            String attValue = "";
            // Values are read from the latest source version of each object only.
            SourceVersion v = o.getSourceVersionSet().getLatestSourceVersion();
            AttributeSet attSet = o.getAttributeValues(v.getID()).getAttributeSet();
            for (Attribute att:attSet.getAttributeSet(attName)) {
                for (AttributeValueVersion avv:o.getAttributeValues(v.getID(), att)) {
                    // Several values, and values of several attributes matching attName, are
                    // concatenated with no separator. For example, "x" and "y" give the key "xy".
                    attValue = attValue+avv.toString();
                }
            }
            // Objects with no value are grouped under "N/A" rather than under an empty key.
            if (attValue.length()==0) attValue = "N/A";
            if (stat.containsKey(attValue)) {
                stat.put(attValue, stat.get(attValue)+1);
            } else {
                stat.put(attValue, 1);
            }
        }

        return stat;
    }

    private Map<String,NodeStatistics> transform(Obj o, Map<String,NodeStatistics> statMap, Metrics metric, Map<String,Integer> numMap) {
        for (String key:numMap.keySet()) {
            NodeStatistics stat;

            // Keys not seen before get a new NodeStatistics for o. Existing keys are updated, so
            // the counts for one key accumulate across calls.
            if (statMap.containsKey(key)) {
                stat = statMap.get(key);
            } else {
                stat = new NodeStatistics(o);
            }

            switch(metric) {
                case PARENTS:
                    stat.setNumberOfParents(stat.getNumberOfParents()+numMap.get(key));
                    break;
                case CHILDREN:
                    stat.setNumberOfChilds(stat.getNumberOfChilds()+numMap.get(key));
                    break;
                case SIBLINGS:
                    stat.setNumberOfSiblings(stat.getNumberOfSiblings()+numMap.get(key));
                    break;
                case RELATIONS:
                    stat.setNumberOfRelations(stat.getNumberOfRelations()+numMap.get(key));
                    break;
            }

            // statMap is modified in place, and returning it only serves the caller's
            // reassignment.
            statMap.put(key, stat);
        }
        return statMap;
    }

    private enum Metrics {
        PARENTS,
        CHILDREN,
        SIBLINGS,
        RELATIONS
    }
}
