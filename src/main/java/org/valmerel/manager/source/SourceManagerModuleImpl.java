/*
 * Serves every SourceManager call in-process, asking APIFactory.getInstance() afresh on each call
 * for the source, version, structure, object or attribute API. The class holds no instance state,
 * so calls need no order. Versions named by object type, physical source and version name are
 * resolved by chaining getSourceSet and getSourceVersionSet. Attribute-name overloads turn names
 * into an AttributeSet through toAttributeSet and then reuse the AttributeSet overloads. Export
 * opens the target file here and lets an exporter chosen by file type write to it.
 */
package org.valmerel.manager.source;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

import org.valmerel.api.APIFactory;
import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.ExportException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.io.FileTypes;
import org.valmerel.io.exporter.SourceVersionExportFactory;
import org.valmerel.io.importer.ExternalSourceImporter;
import org.valmerel.model.IDObjectSet;
import org.valmerel.model.attribute.Attribute;
import org.valmerel.model.attribute.AttributeSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.operator.SetOperators;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.graph.GraphTypes;

/**
 * Source manager portion for local service. Most methods delegate to the source, source version,
 * structure, object and attribute APIs; versions named by strings, attribute names, import,
 * export and the set operations are resolved here.
 */
public final class SourceManagerModuleImpl
	implements SourceManager {

	/**
	 * Fixed so serialized instances stay readable; a stream written with another value fails to
	 * deserialize.
	 */
	private static final long serialVersionUID = -3304915573921775610L;

	/**
	 * No API reference is cached; each call goes through the factory's current instance.
	 */
	public SourceSet getSourceSet() throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getSourceAPI().getSourceSet();
	}

	public SourceSet getSourceSet(String objType) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getSourceAPI().getSourceSet(objType);
	}

	public SourceSet getSourceSet(String objType, String physicalSource) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getSourceAPI().getSourceSet(objType, physicalSource);
	}

	/**
	 * The source API answers the new source's id, or -1 if nothing was stored; the same holds for
	 * update and delete.
	 */
	public boolean insertSource(String objType, String physicalSource, String sourceURL, boolean isOntology) throws ValmerelException, RemoteException {
		// Only -1 counts as failure: an id of 0 or 17 gives true, -1 gives false.
		return APIFactory.getInstance().getSourceAPI().insertSource(objType, physicalSource, sourceURL, isOntology) != -1;
	}

	public boolean updateSource(Source s) throws ValmerelException, RemoteException {
		// Same -1 rule as insertSource; any other answer, including 0, is reported as success.
		return APIFactory.getInstance().getSourceAPI().updateSource(s) != -1;
	}

	public boolean deleteSource(Source s) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getSourceAPI().deleteSource(s) != -1;
	}

	public SourceVersionSet getSourceVersionSet() throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getSourceVersionAPI().getSourceVersionSet();
	}

	public SourceVersionSet getSourceVersionSet(Source s) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getSourceVersionAPI().getSourceVersionSet(s);
	}

	public SourceVersionSet getSourceVersionSet(Source s, String version) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getSourceVersionAPI().getSourceVersionSet(s, version);
	}

	/**
	 * Merges the versions of that name of every source with the given object type and physical
	 * source; the set is empty if there is no such source.
	 */
	public SourceVersionSet getSourceVersionSet(String objType, String physicalSource, String version) throws ValmerelException, RemoteException {
		// A fresh set is built on each call, so two sources that both hold a version named "1.0"
		// give a set with both versions.
		SourceVersionSet set = new SourceVersionSet();
		// Both lookups are this class's own overloads, so each source costs one more round to the
		// version API.
		for (Source s : getSourceSet(objType, physicalSource))
			for (SourceVersion v : getSourceVersionSet(s, version))
				set.addSourceVersion(v);
		return set;
	}

	public SourceVersionSet getSourceVersionSet(Source s, SimplifiedGregorianCalendar minDate, SimplifiedGregorianCalendar maxDate) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getSourceVersionAPI().getSourceVersionSet(s, minDate, maxDate);
	}

	/**
	 * The version is added to the source with the given object type and physical source; without
	 * such a source nothing is inserted and the answer is false.
	 */
	public boolean insertSourceVersion(String objType, String physicalSource, String version, SimplifiedGregorianCalendar creationDate, GraphTypes type) throws ValmerelException, RemoteException {
		// Looked up before inserting so the version can be attached to a Source object rather than
		// to names.
		SourceSet sources = getSourceSet(objType, physicalSource);
		// Guards the next() below, which would throw NoSuchElementException on an empty set.
		if (sources.size() == 0)
			return false;
		// With several matching sources, only the first in the set's iteration order receives the
		// new version.
		return APIFactory.getInstance().getSourceVersionAPI().insertSourceVersion(sources.iterator().next(), version, creationDate, type) != -1;
	}

	public boolean updateSourceVersion(SourceVersion v) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getSourceVersionAPI().updateSourceVersion(v) != -1;
	}

	public boolean deleteSourceVersion(SourceVersion sv) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getSourceVersionAPI().deleteSourceVersion(sv) != -1;
	}

	public SourceVersionStructure getSourceStructure(SourceVersion v) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getSourceVersionStructureAPI().getSourceStructure(v);
	}

	public SourceVersionStructure getSourceStructurePortion(SourceVersion v, ObjSet objs) throws ValmerelException, RemoteException {
		// The portion overload maps onto the structure API's two-argument getSourceStructure with
		// the given objects.
		return APIFactory.getInstance().getSourceVersionStructureAPI().getSourceStructure(v, objs);
	}

	public SourceVersionStructure getSourceStructurePortion(SourceVersion v, ObjSet objs, int nLevels, boolean getSuccessors) throws ValmerelException, RemoteException {
		// getSuccessors is passed on as-is as the fourth argument, and nLevels is not checked
		// here.
		return APIFactory.getInstance().getSourceVersionStructureAPI().getSourceStructure(v, objs, nLevels, getSuccessors);
	}

	/**
	 * Imports every source version described in the file (records of key&lt;TAB&gt;value lines,
	 * each closed by a line '#').
	 */
	public void importSource(String sourceDescriptionFile) throws ValmerelException, RemoteException {
		ExternalSourceImporter.importSource(sourceDescriptionFile);
	}

	public void importSource(HashMap<String, String> importDescriptionObj) throws ValmerelException, RemoteException {
		// Any exception from the importer reaches the caller unchanged.
		ExternalSourceImporter.importSource(importDescriptionObj);
	}

	public void exportSource(String sourceFileName, SourceVersion s, FileTypes type) throws ValmerelException, RemoteException {
		// PrintWriter(String) creates the file or truncates an existing one, and
		// try-with-resources closes it even when the exporter throws.
		try (PrintWriter pw = new PrintWriter(sourceFileName)) {
			// Once the file is open, PrintWriter does not throw on write errors; it only records
			// them in its error flag.
			SourceVersionExportFactory.getExporter(type).exportSource(pw, s);
		} catch (FileNotFoundException e) {
			// Raised when the file cannot be created or opened, for example in a missing
			// directory; the original exception is kept as cause.
			throw new ExportException(e.getMessage(), e);
		}
	}

	public void exportSource(String sourceFileName, SourceVersionStructure svs, FileTypes type) throws ValmerelException, RemoteException {
		try (PrintWriter pw = new PrintWriter(sourceFileName)) {
			// Same flow as the version overload, but the exporter receives the structure.
			SourceVersionExportFactory.getExporter(type).exportSource(pw, svs);
		} catch (FileNotFoundException e) {
			throw new ExportException(e.getMessage(), e);
		}
	}

	public AttributeSet getAttributeSet() throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getAttributeAPI().getAttributeSet();
	}

	public ObjSet getObjectSet(SourceVersion v) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjectAPI().getObjectSet(v);
	}

	public ObjSet getObjectSet(SourceVersion v, AttributeSet attSet) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjectAPI().getObjectSet(v, attSet);
	}

	/**
	 * Like every overload with attribute names, this loads the attributes of those names.
	 */
	public ObjSet getObjectSet(SourceVersion v, String[] attributeNames) throws ValmerelException, RemoteException {
		// Each attribute-name overload first loads the full attribute set through toAttributeSet,
		// then delegates to its AttributeSet sibling.
		return getObjectSet(v, toAttributeSet(attributeNames));
	}

	public ObjSet getObjectSet(SourceVersion v, IDObjectSet set) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjectAPI().getObjectSet(v, set);
	}

	public ObjSet getObjectSet(SourceVersion v, IDObjectSet set, AttributeSet attSet) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjectAPI().getObjectSet(v, set, attSet);
	}

	public ObjSet getObjectSet(SourceVersion v, IDObjectSet set, String[] attributeNames) throws ValmerelException, RemoteException {
		// Names are resolved before the ID lookup, so an empty name array loads the objects with
		// an empty attribute set.
		return getObjectSet(v, set, toAttributeSet(attributeNames));
	}

	public ObjSet getObjectSet(SourceVersion v, String accNumber, QueryMatchOperations op) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjectAPI().getObjectSet(v, accNumber, op);
	}

	public ObjSet getObjectSet(SourceVersion v, String accNumber, QueryMatchOperations op, AttributeSet attSet) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjectAPI().getObjectSet(v, accNumber, op, attSet);
	}

	public ObjSet getObjectSet(SourceVersion v, String accNumber, QueryMatchOperations op, String[] attributeNames) throws ValmerelException, RemoteException {
		// The accession-number match operation reaches the API unchanged; only the names are
		// turned into attributes.
		return getObjectSet(v, accNumber, op, toAttributeSet(attributeNames));
	}

	public ObjSet getObjectSet(String objType, String physicalSource, String version, String accNumber, QueryMatchOperations op) throws ValmerelException, RemoteException {
		// getSourceVersion throws NoSuchElementException when no version has that name, so this
		// overload can fail unchecked as well.
		return getObjectSet(getSourceVersion(objType, physicalSource, version), accNumber, op);
	}

	public ObjSet getObjectSet(SourceVersion v, List<String> accNumbers) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjectAPI().getObjectSet(v, accNumbers);
	}

	public ObjSet getObjectSet(SourceVersion v, List<String> accNumbers, AttributeSet attSet) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjectAPI().getObjectSet(v, accNumbers, attSet);
	}

	public ObjSet getObjectSet(SourceVersion v, List<String> accNumbers, String[] attributeNames) throws ValmerelException, RemoteException {
		// Same name conversion as the other overloads, with the accession-number list passed
		// through unchanged.
		return getObjectSet(v, accNumbers, toAttributeSet(attributeNames));
	}

	public ObjSet getObjectSet(SourceVersion v, String queryCondition) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjectAPI().getObjectSet(v, queryCondition);
	}

	public ObjSet getObjectSet(SourceVersion v, String queryCondition, AttributeSet attSet) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjectAPI().getObjectSet(v, queryCondition, attSet);
	}

	public ObjSet getObjectSet(SourceVersion v, String queryCondition, String[] attributeNames) throws ValmerelException, RemoteException {
		// The query condition is passed as a string to the object API; it is not parsed or checked
		// here.
		return getObjectSet(v, queryCondition, toAttributeSet(attributeNames));
	}

	public ObjSet getRootObjectSet(SourceVersion s) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjectAPI().getRootObjectSet(s);
	}

	public ObjSet getRootObjectSet(SourceVersion s, AttributeSet attSet) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjectAPI().getRootObjectSet(s, attSet);
	}

	public ObjSet getRootObjectSet(SourceVersion s, String[] attributeNames) throws ValmerelException, RemoteException {
		// Root objects are fetched by the object API; only the names are resolved here.
		return getRootObjectSet(s, toAttributeSet(attributeNames));
	}

	public ObjSet getLeafObjectSet(SourceVersion s) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjectAPI().getLeafObjectSet(s);
	}

	public ObjSet getLeafObjectSet(SourceVersion s, AttributeSet attSet) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjectAPI().getLeafObjectSet(s, attSet);
	}

	public ObjSet getLeafObjectSet(SourceVersion s, String[] attributeNames) throws ValmerelException, RemoteException {
		// Leaf-object variant of the same name conversion.
		return getLeafObjectSet(s, toAttributeSet(attributeNames));
	}

	public ObjSet union(ObjSet o1, ObjSet o2) throws ValmerelException, RemoteException {
		// The set operations call SetOperators directly and touch no API.
		return SetOperators.union(o1, o2);
	}

	public ObjSet intersect(ObjSet o1, ObjSet o2) throws ValmerelException, RemoteException {
		return SetOperators.intersect(o1, o2);
	}

	public ObjSet diff(ObjSet o1, ObjSet o2) throws ValmerelException, RemoteException {
		return SetOperators.diff(o1, o2);
	}

	public ObjSet majority(ObjSet[] o, int min) throws ValmerelException, RemoteException {
		// Under the interface contract, sets {a,b}, {b,c} and {b} with min 2 give {b}, since only
		// b lies in at least two sets.
		return SetOperators.majority(o, min);
	}

	public ObjSet searchObject(SourceVersion sv, String keyword) throws ValmerelException, RemoteException {
		// The keyword search is answered by the object API's getObjectSetWithKeyword.
		return APIFactory.getInstance().getObjectAPI().getObjectSetWithKeyword(sv, keyword);
	}

	public SourceVersionSet getSearchSourceVersionSet(SourceVersionSet svSet, String keyword) throws ValmerelException, RemoteException {
		// Only versions from the given set are searched, by the version API.
		return APIFactory.getInstance().getSourceVersionAPI().getSearchSourceVersionSet(svSet, keyword);
	}

	/**
	 * Returns the version named by object type, physical source and version name; the first one
	 * if several sources hold a version of that name.
	 * @param objType object type
	 * @param physicalSource name of the physical source
	 * @param version version name
	 * @return the source version
	 * @throws ValmerelException if the repository access fails
	 * @throws RemoteException not thrown locally
	 * @throws NoSuchElementException if there is no such version
	 */
	public SourceVersion getSourceVersion(String objType, String physicalSource, String version) throws ValmerelException, RemoteException {
		// Uses the merged lookup, so versions of every source with that object type and physical
		// source compete.
		SourceVersionSet set = getSourceVersionSet(objType, physicalSource, version);
		// Guards next() below; the message names the lookup, e.g. object type "Protein", source
		// "Src", version "1.0" gives "Could not find the source version 'Protein@Src' '1.0'."
		if (set.size() == 0)
			throw new NoSuchElementException("Could not find the source version '"+objType+"@"+physicalSource+"' '"+version+"'.");
		// Which version counts as first follows the set's iteration order.
		return set.iterator().next();
	}

	/**
	 * Collects the attributes of the given names; a name without attribute adds nothing.
	 */
	private static AttributeSet toAttributeSet(String[] attributeNames) throws RepositoryException {
		// The whole attribute set is fetched on every call and then filtered by name below.
		AttributeSet all = APIFactory.getInstance().getAttributeAPI().getAttributeSet();
		AttributeSet set = new AttributeSet();
		// A null array throws NullPointerException in this loop; an empty array yields an empty
		// set.
		for (String name : attributeNames)
			for (Attribute att : all.getAttributeSet(name))
				set.addAttribute(att);
		return set;
	}
}
