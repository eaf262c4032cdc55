/*
 * Exposes the source manager operations (sources, source versions, import and export, attributes,
 * object sets, version structures, object set algebra and keyword search) as a thin layer over a
 * ValmerelService. Each call goes to the valmerelService field, which is not declared in this
 * class and reaches it through AbstractManagerService and the super call in the constructor. The
 * object is usable as soon as it is built and holds no state of its own besides that reference, so
 * any rule about argument values is the delegate's to enforce.
 */
package org.valmerel.manager.source;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

import org.valmerel.ValmerelService;
import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.io.FileTypes;
import org.valmerel.manager.AbstractManagerService;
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
 * Remote service implementation of the source manager.
 */
public final class SourceManagerServiceImpl
	extends AbstractManagerService 
	implements SourceManager {
	
	private static final long serialVersionUID = 4317149206168915431L;

	
	/**
	 * Every method of this class forwards its arguments unchanged to the given service and returns
	 * that service's result as is. Nothing here checks for null or empty arguments, caches or
	 * catches, so ValmerelException and RemoteException from the delegate reach the caller directly.
	 */
	public SourceManagerServiceImpl(ValmerelService valmerelService) {
		// Hands the service to AbstractManagerService, which is where the valmerelService field
		// used by every method below comes from.
		super(valmerelService);
	}


	/**
	 * The three getSourceSet overloads take no filter, an objType, or an objType with a
	 * physicalSource; the same two strings also name a source in insertSource and in the
	 * string-based version and object lookups.
	 */
	public SourceSet getSourceSet() throws ValmerelException, RemoteException {
		return valmerelService.getSourceSet();
	}

	public SourceSet getSourceSet(String objType) throws ValmerelException, RemoteException {
		return valmerelService.getSourceSet(objType);
	}

	public SourceSet getSourceSet(String objType, String physicalSource) throws ValmerelException, RemoteException {
		return valmerelService.getSourceSet(objType, physicalSource);
	}

	/**
	 * The boolean is the delegate's own answer and is not turned into an exception here;
	 * isOntology goes along with the three strings unchanged.
	 */
	public boolean insertSource(String objType, String physicalSource, String sourceURL, boolean isOntology) throws ValmerelException, RemoteException {
		return valmerelService.insertSource(objType, physicalSource, sourceURL, isOntology);
	}

	/**
	 * updateSource and deleteSource take a whole Source object, unlike insertSource, which is
	 * given separate strings.
	 */
	public boolean updateSource(Source s) throws ValmerelException, RemoteException {
		return valmerelService.updateSource(s);
	}

	public boolean deleteSource(Source s) throws ValmerelException, RemoteException {
		return valmerelService.deleteSource(s);
	}

	
	/**
	 * The getSourceVersionSet overloads choose versions with no filter, by Source, by Source plus
	 * a version string, by objType, physicalSource and version, or by Source with a minDate and
	 * maxDate pair passed as given.
	 */
	public SourceVersionSet getSourceVersionSet() throws ValmerelException, RemoteException {
		return valmerelService.getSourceVersionSet();
	}
	
	public SourceVersionSet getSourceVersionSet(Source s) throws ValmerelException, RemoteException {
		return valmerelService.getSourceVersionSet(s);
	}

	public SourceVersionSet getSourceVersionSet(Source s, String version) throws ValmerelException, RemoteException {
		return valmerelService.getSourceVersionSet(s, version);
	}

	public SourceVersionSet getSourceVersionSet(String objType, String physicalSource, String version) throws ValmerelException, RemoteException {
		return valmerelService.getSourceVersionSet(objType, physicalSource, version);
	}

	public SourceVersionSet getSourceVersionSet(Source s, SimplifiedGregorianCalendar minDate, SimplifiedGregorianCalendar maxDate) throws ValmerelException, RemoteException {
		return valmerelService.getSourceVersionSet(s, minDate, maxDate);
	}

	/**
	 * The creationDate and GraphTypes value are forwarded with the identifying strings; nothing
	 * here derives or defaults them.
	 */
	public boolean insertSourceVersion(String objType, String physicalSource, String version, SimplifiedGregorianCalendar creationDate, GraphTypes type) throws ValmerelException, RemoteException {
		return valmerelService.insertSourceVersion(objType, physicalSource, version, creationDate, type);
	}

	public boolean updateSourceVersion(SourceVersion v) throws ValmerelException, RemoteException {
		return valmerelService.updateSourceVersion(v);
	}
	
	public boolean deleteSourceVersion(SourceVersion sv) throws ValmerelException, RemoteException {
		return valmerelService.deleteSourceVersion(sv);
	}
	
	
	/**
	 * Import is given either a description file name or a map of string keys to string values and
	 * returns nothing, so a failure shows only as an exception from the delegate.
	 */
	public void importSource(String sourceDescriptionFile) throws ValmerelException, RemoteException {
		valmerelService.importSource(sourceDescriptionFile);
	}

	public void importSource(HashMap<String, String> importDescriptionObj) throws ValmerelException, RemoteException {
		valmerelService.importSource(importDescriptionObj);
	}

	/**
	 * Export is given either a whole SourceVersion or a SourceVersionStructure, such as one
	 * returned by getSourceStructure or getSourceStructurePortion, together with sourceFileName
	 * and a FileTypes value.
	 */
	public void exportSource(String sourceFileName, SourceVersion s, FileTypes type) throws ValmerelException, RemoteException {
		valmerelService.exportSource(sourceFileName, s, type);
	}

	public void exportSource(String sourceFileName, SourceVersionStructure svs, FileTypes type) throws ValmerelException, RemoteException {
		valmerelService.exportSource(sourceFileName, svs, type);
	}
	

	/**
	 * The AttributeSet returned here has the type that the attSet parameters of the object set
	 * methods below accept.
	 */
	public AttributeSet getAttributeSet() throws ValmerelException, RemoteException {
		return valmerelService.getAttributeSet();
	}
	
	
	/**
	 * The getObjectSet overloads combine one way of choosing objects in a SourceVersion (no
	 * selector, an IDObjectSet, one accNumber with a QueryMatchOperations, a list of accNumbers,
	 * or a queryCondition string) with an optional projection given as an AttributeSet or as
	 * attribute names.
	 */
	public ObjSet getObjectSet(SourceVersion v) throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(v);
	}

	public ObjSet getObjectSet(SourceVersion v, AttributeSet attSet) throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(v, attSet);
	}

	public ObjSet getObjectSet(SourceVersion v, String[] attributeNames) throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(v, attributeNames);
	}

	public ObjSet getObjectSet(SourceVersion v, IDObjectSet set) throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(v, set);
	}

	public ObjSet getObjectSet(SourceVersion v, IDObjectSet set, AttributeSet attSet) throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(v, set, attSet);
	}

	public ObjSet getObjectSet(SourceVersion v, IDObjectSet set, String[] attributeNames) throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(v, set, attributeNames);
	}
	
	public ObjSet getObjectSet(SourceVersion v, String accNumber, QueryMatchOperations op) throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(v, accNumber, op);
	}
	
	public ObjSet getObjectSet(SourceVersion v, String accNumber, QueryMatchOperations op, AttributeSet attSet) throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(v, accNumber, op, attSet);
	}

	public ObjSet getObjectSet(SourceVersion v, String accNumber, QueryMatchOperations op, String[] attributeNames) throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(v, accNumber, op, attributeNames);
	}

	/**
	 * Unlike the other object lookups, this one names the version by objType, physicalSource and
	 * version strings rather than by a SourceVersion, and it takes no projection.
	 */
	public ObjSet getObjectSet(String objType, String physicalSource, String version, String accNumber, QueryMatchOperations op) throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(objType, physicalSource, version, accNumber, op);
	}
	
	public ObjSet getObjectSet(SourceVersion v, List<String> accNumbers) throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(v, accNumbers);
	}
	
	public ObjSet getObjectSet(SourceVersion v, List<String> accNumbers, AttributeSet attSet) 	throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(v, accNumbers, attSet);
	}

	public ObjSet getObjectSet(SourceVersion v, List<String> accNumbers, String[] attributeNames) 	throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(v, accNumbers, attributeNames);
	}
	
	/**
	 * The queryCondition text is handed over as is and is not parsed in this class.
	 */
	public ObjSet getObjectSet(SourceVersion v, String queryCondition) throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(v, queryCondition);
	}
	
	public ObjSet getObjectSet(SourceVersion v, String queryCondition, AttributeSet attSet) 	throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(v, queryCondition, attSet);
	}

	public ObjSet getObjectSet(SourceVersion v, String queryCondition, String[] attributeNames) 	throws ValmerelException, RemoteException {
		return valmerelService.getObjectSet(v, queryCondition, attributeNames);
	}

	/**
	 * Root and leaf lookups follow the same pattern: the version alone, or the version with an
	 * AttributeSet or with attribute names.
	 */
	public ObjSet getRootObjectSet(SourceVersion s) throws ValmerelException, RemoteException {
		return valmerelService.getRootObjectSet(s);
	}

	public ObjSet getRootObjectSet(SourceVersion s, AttributeSet attSet) throws ValmerelException, RemoteException {
		return valmerelService.getRootObjectSet(s, attSet);
	}

	public ObjSet getRootObjectSet(SourceVersion s, String[] attributeNames) throws ValmerelException, RemoteException {
		return valmerelService.getRootObjectSet(s, attributeNames);
	}

	public ObjSet getLeafObjectSet(SourceVersion s) throws ValmerelException, RemoteException {
		return valmerelService.getLeafObjectSet(s);
	}

	public ObjSet getLeafObjectSet(SourceVersion s, AttributeSet attSet) throws ValmerelException, RemoteException {
		return valmerelService.getLeafObjectSet(s, attSet);	
	}

	public ObjSet getLeafObjectSet(SourceVersion s, String[] attributeNames) throws ValmerelException, RemoteException {
		return valmerelService.getLeafObjectSet(s, attributeNames);
	}

	public SourceVersionStructure getSourceStructure(SourceVersion v) throws ValmerelException, RemoteException {
		return valmerelService.getSourceStructure(v);
	}

	/**
	 * The two-argument form leaves depth and direction to the delegate; the four-argument form
	 * passes nLevels and getSuccessors through unchanged.
	 */
	public SourceVersionStructure getSourceStructurePortion(SourceVersion v, ObjSet objs) throws ValmerelException, RemoteException {
		return valmerelService.getSourceStructurePortion(v, objs);
	}

	public SourceVersionStructure getSourceStructurePortion(SourceVersion v, ObjSet objs, int nLevels, boolean getSuccessors) throws ValmerelException, RemoteException {
		return valmerelService.getSourceStructurePortion(v, objs, nLevels, getSuccessors);
	}
	
	
	/**
	 * union, intersect and diff pass o1 and o2 in the order received, so swapping them at a call
	 * site changes what the delegate is given.
	 */
	public ObjSet union(ObjSet o1, ObjSet o2) throws ValmerelException, RemoteException {
		return valmerelService.union(o1, o2); 
	}
	
	public ObjSet intersect(ObjSet o1, ObjSet o2) throws ValmerelException, RemoteException {
		return valmerelService.intersect(o1, o2); 
	}

	/**
	 * The whole array and min are forwarded as given.
	 */
	public ObjSet majority(ObjSet[] o, int min) throws ValmerelException, RemoteException {
		return valmerelService.majority(o, min);
	}
	
	public ObjSet diff(ObjSet o1, ObjSet o2) throws ValmerelException, RemoteException {
		return valmerelService.diff(o1, o2); 
	}

	
	/**
	 * searchObject takes one SourceVersion and returns an ObjSet, while getSearchSourceVersionSet
	 * takes a set of versions and returns a SourceVersionSet; both use the same keyword string.
	 */
	public ObjSet searchObject(SourceVersion sv, String keyword) throws ValmerelException, RemoteException {
		return valmerelService.searchObject(sv, keyword);
	}

	public SourceVersionSet getSearchSourceVersionSet(SourceVersionSet svSet, String keyword) throws ValmerelException, RemoteException {
		return valmerelService.getSearchSourceVersionSet(svSet, keyword);
	}


}
