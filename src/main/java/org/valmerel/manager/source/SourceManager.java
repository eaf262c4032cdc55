package org.valmerel.manager.source;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.io.FileTypes;
import org.valmerel.model.IDObjectSet;
import org.valmerel.model.attribute.AttributeSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.graph.GraphTypes;

/**
 * Interface for the source manager: sources, source versions, their objects and structures,
 * import and export of source versions, and set operations on object sets. Every method throws
 * ValmerelException when the repository access fails and RemoteException when a remote call fails.
 */
public interface SourceManager
	extends
		Serializable, Remote {

	/**
	 * Returns all sources.
	 * @return the set of all sources
	 */
	public SourceSet getSourceSet() throws ValmerelException, RemoteException;

	/**
	 * Returns the sources of the given object type.
	 * @param objType object type
	 * @return the matching sources
	 */
	public SourceSet getSourceSet(String objType) throws ValmerelException, RemoteException;

	/**
	 * Returns the sources of the given object type and physical source.
	 * @param objType object type
	 * @param physicalSource name of the physical source
	 * @return the matching sources
	 */
	public SourceSet getSourceSet(String objType, String physicalSource) throws ValmerelException, RemoteException;

	/**
	 * Inserts a new source.
	 * @param objType object type
	 * @param physicalSource name of the physical source
	 * @param sourceURL URL the source is taken from
	 * @param isOntology true if the source is an ontology
	 * @return true if the source was inserted
	 */
	public boolean insertSource(String objType, String physicalSource, String sourceURL, boolean isOntology) throws ValmerelException, RemoteException;

	/**
	 * Updates the given source.
	 * @param s the source
	 * @return true if the source was updated
	 */
	public boolean updateSource(Source s) throws ValmerelException, RemoteException;

	/**
	 * Deletes the given source.
	 * @param s the source
	 * @return true if the source was deleted
	 */
	public boolean deleteSource(Source s) throws ValmerelException, RemoteException;

	/**
	 * Returns all source versions.
	 * @return the set of all source versions
	 */
	public SourceVersionSet getSourceVersionSet() throws ValmerelException, RemoteException;

	/**
	 * Returns the versions of the given source.
	 * @param s the source
	 * @return its versions
	 */
	public SourceVersionSet getSourceVersionSet(Source s) throws ValmerelException, RemoteException;

	/**
	 * Returns the versions of the given source with the given version name.
	 * @param s the source
	 * @param version version name
	 * @return the matching versions
	 */
	public SourceVersionSet getSourceVersionSet(Source s, String version) throws ValmerelException, RemoteException;

	/**
	 * Returns the versions with the given version name of the sources of the given object type
	 * and physical source.
	 * @param objType object type
	 * @param physicalSource name of the physical source
	 * @param version version name
	 * @return the matching versions
	 */
	public SourceVersionSet getSourceVersionSet(String objType, String physicalSource, String version) throws ValmerelException, RemoteException;

	/**
	 * Returns the versions of the given source created between the two dates.
	 * @param s the source
	 * @param minDate earliest creation date
	 * @param maxDate latest creation date
	 * @return the matching versions
	 */
	public SourceVersionSet getSourceVersionSet(Source s, SimplifiedGregorianCalendar minDate, SimplifiedGregorianCalendar maxDate) throws ValmerelException, RemoteException;

	/**
	 * Inserts a new version of the source of the given object type and physical source.
	 * @param objType object type
	 * @param physicalSource name of the physical source
	 * @param version version name
	 * @param creationDate creation date of the version
	 * @param type graph type of the version's structure
	 * @return true if the version was inserted
	 */
	public boolean insertSourceVersion(String objType, String physicalSource, String version, SimplifiedGregorianCalendar creationDate, GraphTypes type) throws ValmerelException, RemoteException;

	/**
	 * Updates the given source version.
	 * @param v the source version
	 * @return true if the version was updated
	 */
	public boolean updateSourceVersion(SourceVersion v) throws ValmerelException, RemoteException;

	/**
	 * Deletes the given source version.
	 * @param sv the source version
	 * @return true if the version was deleted
	 */
	public boolean deleteSourceVersion(SourceVersion sv) throws ValmerelException, RemoteException;

	/**
	 * Returns the whole structure of the given source version.
	 * @param v the source version
	 * @return its structure
	 */
	public SourceVersionStructure getSourceStructure(SourceVersion v) throws ValmerelException, RemoteException;

	/**
	 * Returns the portion of the structure of the given source version below the given objects.
	 * @param v the source version
	 * @param objs the root objects of the portion
	 * @return the structure portion
	 */
	public SourceVersionStructure getSourceStructurePortion(SourceVersion v, ObjSet objs) throws ValmerelException, RemoteException;

	/**
	 * Returns the portion of the structure of the given source version reached from the given
	 * objects within nLevels levels.
	 * @param v the source version
	 * @param objs the start objects of the portion
	 * @param nLevels number of levels
	 * @param getSuccessors direction of the walk (passed on as rootToLeaf)
	 * @return the structure portion
	 */
	public SourceVersionStructure getSourceStructurePortion(SourceVersion v, ObjSet objs, int nLevels, boolean getSuccessors) throws ValmerelException, RemoteException;

	/**
	 * Imports a source version described by the given import description file.
	 * @param sourceDescriptionFile path of the import description file
	 */
	public void importSource(String sourceDescriptionFile) throws ValmerelException, RemoteException;

	/**
	 * Imports a source version described by the given key/value pairs.
	 * @param importDescriptionObj the import description
	 */
	public void importSource(HashMap<String, String> importDescriptionObj) throws ValmerelException, RemoteException;

	/**
	 * Exports the given source version to a file.
	 * @param sourceFileName target file
	 * @param s the source version
	 * @param type file type
	 */
	public void exportSource(String sourceFileName, SourceVersion s, FileTypes type) throws ValmerelException, RemoteException;

	/**
	 * Exports the given source version structure to a file.
	 * @param sourceFileName target file
	 * @param svs the structure
	 * @param type file type
	 */
	public void exportSource(String sourceFileName, SourceVersionStructure svs, FileTypes type) throws ValmerelException, RemoteException;

	/**
	 * Returns all attributes.
	 * @return the set of all attributes
	 */
	public AttributeSet getAttributeSet() throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version with all their attributes.
	 * @param v the source version
	 * @return its objects
	 */
	public ObjSet getObjectSet(SourceVersion v) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version with the given attributes.
	 * @param v the source version
	 * @param attSet attributes to load
	 * @return its objects
	 */
	public ObjSet getObjectSet(SourceVersion v, AttributeSet attSet) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version with the attributes of the given names.
	 * @param v the source version
	 * @param attributeNames names of the attributes to load
	 * @return its objects
	 */
	public ObjSet getObjectSet(SourceVersion v, String[] attributeNames) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version with the given IDs.
	 * @param v the source version
	 * @param set object IDs
	 * @return the objects
	 */
	public ObjSet getObjectSet(SourceVersion v, IDObjectSet set) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version with the given IDs and attributes.
	 * @param v the source version
	 * @param set object IDs
	 * @param attSet attributes to load
	 * @return the objects
	 */
	public ObjSet getObjectSet(SourceVersion v, IDObjectSet set, AttributeSet attSet) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version with the given IDs and named attributes.
	 * @param v the source version
	 * @param set object IDs
	 * @param attributeNames names of the attributes to load
	 * @return the objects
	 */
	public ObjSet getObjectSet(SourceVersion v, IDObjectSet set, String[] attributeNames) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version whose accession number matches.
	 * @param v the source version
	 * @param accNumber accession number
	 * @param op how the accession number is compared
	 * @return the objects
	 */
	public ObjSet getObjectSet(SourceVersion v, String accNumber, QueryMatchOperations op) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version whose accession number matches, with the
	 * given attributes.
	 * @param v the source version
	 * @param accNumber accession number
	 * @param op how the accession number is compared
	 * @param attSet attributes to load
	 * @return the objects
	 */
	public ObjSet getObjectSet(SourceVersion v, String accNumber, QueryMatchOperations op, AttributeSet attSet) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version whose accession number matches, with the
	 * named attributes.
	 * @param v the source version
	 * @param accNumber accession number
	 * @param op how the accession number is compared
	 * @param attributeNames names of the attributes to load
	 * @return the objects
	 */
	public ObjSet getObjectSet(SourceVersion v, String accNumber, QueryMatchOperations op, String[] attributeNames) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects whose accession number matches, of the version named by object type,
	 * physical source and version name.
	 * @param objType object type
	 * @param physicalSource name of the physical source
	 * @param version version name
	 * @param accNumber accession number
	 * @param op how the accession number is compared
	 * @return the objects
	 */
	public ObjSet getObjectSet(String objType, String physicalSource, String version, String accNumber, QueryMatchOperations op) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version with the given accession numbers.
	 * @param v the source version
	 * @param accNumbers accession numbers
	 * @return the objects
	 */
	public ObjSet getObjectSet(SourceVersion v, List<String> accNumbers) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version with the given accession numbers and
	 * attributes.
	 * @param v the source version
	 * @param accNumbers accession numbers
	 * @param attSet attributes to load
	 * @return the objects
	 */
	public ObjSet getObjectSet(SourceVersion v, List<String> accNumbers, AttributeSet attSet) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version with the given accession numbers and named
	 * attributes.
	 * @param v the source version
	 * @param accNumbers accession numbers
	 * @param attributeNames names of the attributes to load
	 * @return the objects
	 */
	public ObjSet getObjectSet(SourceVersion v, List<String> accNumbers, String[] attributeNames) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version that fulfil the query condition.
	 * @param v the source version
	 * @param queryCondition query condition
	 * @return the objects
	 */
	public ObjSet getObjectSet(SourceVersion v, String queryCondition) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version that fulfil the query condition, with the
	 * given attributes.
	 * @param v the source version
	 * @param queryCondition query condition
	 * @param attSet attributes to load
	 * @return the objects
	 */
	public ObjSet getObjectSet(SourceVersion v, String queryCondition, AttributeSet attSet) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version that fulfil the query condition, with the
	 * named attributes.
	 * @param v the source version
	 * @param queryCondition query condition
	 * @param attributeNames names of the attributes to load
	 * @return the objects
	 */
	public ObjSet getObjectSet(SourceVersion v, String queryCondition, String[] attributeNames) throws ValmerelException, RemoteException;

	/**
	 * Returns the root objects of the given source version.
	 * @param s the source version
	 * @return the root objects
	 */
	public ObjSet getRootObjectSet(SourceVersion s) throws ValmerelException, RemoteException;

	/**
	 * Returns the root objects of the given source version with the given attributes.
	 * @param s the source version
	 * @param attSet attributes to load
	 * @return the root objects
	 */
	public ObjSet getRootObjectSet(SourceVersion s, AttributeSet attSet) throws ValmerelException, RemoteException;

	/**
	 * Returns the root objects of the given source version with the named attributes.
	 * @param s the source version
	 * @param attributeNames names of the attributes to load
	 * @return the root objects
	 */
	public ObjSet getRootObjectSet(SourceVersion s, String[] attributeNames) throws ValmerelException, RemoteException;

	/**
	 * Returns the leaf objects of the given source version.
	 * @param s the source version
	 * @return the leaf objects
	 */
	public ObjSet getLeafObjectSet(SourceVersion s) throws ValmerelException, RemoteException;

	/**
	 * Returns the leaf objects of the given source version with the given attributes.
	 * @param s the source version
	 * @param attSet attributes to load
	 * @return the leaf objects
	 */
	public ObjSet getLeafObjectSet(SourceVersion s, AttributeSet attSet) throws ValmerelException, RemoteException;

	/**
	 * Returns the leaf objects of the given source version with the named attributes.
	 * @param s the source version
	 * @param attributeNames names of the attributes to load
	 * @return the leaf objects
	 */
	public ObjSet getLeafObjectSet(SourceVersion s, String[] attributeNames) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects contained in o1 or o2.
	 * @param o1 first object set
	 * @param o2 second object set
	 * @return the union
	 */
	public ObjSet union(ObjSet o1, ObjSet o2) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects contained in o1 and o2.
	 * @param o1 first object set
	 * @param o2 second object set
	 * @return the intersection
	 */
	public ObjSet intersect(ObjSet o1, ObjSet o2) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of o1 that are not contained in o2.
	 * @param o1 first object set
	 * @param o2 second object set
	 * @return the difference
	 */
	public ObjSet diff(ObjSet o1, ObjSet o2) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects contained in at least min of the given sets.
	 * @param o object sets
	 * @param min minimal number of sets holding an object
	 * @return the majority set
	 */
	public ObjSet majority(ObjSet[] o, int min) throws ValmerelException, RemoteException;

	/**
	 * Returns the objects of the given source version found by the keyword.
	 * @param sv the source version
	 * @param keyword search keyword
	 * @return the objects found
	 */
	public ObjSet searchObject(SourceVersion sv, String keyword) throws ValmerelException, RemoteException;

	/**
	 * Returns the versions of the given set that hold objects found by the keyword.
	 * @param svSet source versions to search
	 * @param keyword search keyword
	 * @return the versions found
	 */
	public SourceVersionSet getSearchSourceVersionSet(SourceVersionSet svSet, String keyword) throws ValmerelException, RemoteException;
}
