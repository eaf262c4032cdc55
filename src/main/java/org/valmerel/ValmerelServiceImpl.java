/*
 * Exposes the Valmerel operations through ValmerelService by forwarding each call to one
 * ValmerelImpl created in the constructor. Arguments go on in the order received, and results come
 * back unchanged. Each method asks the wrapped instance for the manager that owns the operation,
 * such as the source, mapping, mapping operation, evolution, statistics, match, work or stability
 * manager, and calls the method of the same name on it. No method catches, wraps or translates
 * anything, so ValmerelException, RemoteException and any unchecked exception from a manager reach
 * the caller exactly as thrown. The wrapped instance is created uninitialized, and one of the
 * initialize methods prepares it.
 */
package org.valmerel;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.clustering.CorrespondenceClusterTypes;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.filter.FilterTypes;
import org.valmerel.io.FileTypes;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.metrics.SimilarityFunction;
import org.valmerel.model.IDObjectSet;
import org.valmerel.model.analysis.FrequencyStatisticsFloat;
import org.valmerel.model.analysis.FrequencyStatisticsInteger;
import org.valmerel.model.attribute.AttributeSet;
import org.valmerel.model.attribute.AttributeValueSet;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingSet;
import org.valmerel.model.mapping.MappingStatisticsSet;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.MappingVersionEvolution;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceSet;
import org.valmerel.model.source.SourceStatisticsSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionEvolution;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.model.source.SourceVersionStatisticsSet;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.model.stability.CorrespondenceStability;
import org.valmerel.model.stability.CorrespondenceStabilitySet;
import org.valmerel.model.stability.StabilityAnalysis;
import org.valmerel.model.stability.StabilityAnalysisSet;
import org.valmerel.model.work.MatchTask;
import org.valmerel.model.work.WorkPackage;
import org.valmerel.model.work.WorkPackageSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.graph.GraphTypes;
import org.valmerel.util.math.AggregationFunction;
import org.valmerel.util.math.CorrespondenceClusterFunction;

/**
 * This class implements a remotely accessible Valmerel service wrapper. 
 * Please refer to the javadocs of {@link org.valmerel.Valmerel} for a 
 * detailed description of the interface methods and their 
 * parameters.
 *
 */
public final class ValmerelServiceImpl implements ValmerelService {

	/**
	 * The serial version UID
	 */
	private static final long serialVersionUID = 5810335802593301875L;
	
	/**
	 * The underlying local Valmerel object to provide the service
	 */
	private Valmerel valmerelService = null;

	/**
	 * Creates the local ValmerelImpl right away but does not initialize it. Initialization is left to
	 * one of the initialize methods, which forward to this same instance.
	 */
	public ValmerelServiceImpl() throws ValmerelException, RemoteException {
		// The class extends no other class, so super() runs only Object's constructor. All real
		// setup is the assignment below. If ValmerelImpl's constructor throws, no service object
		// is produced at all.
		super();
		// One wrapped instance exists per service object, and every method below forwards to it.
		// All callers of one ValmerelServiceImpl therefore share the same underlying Valmerel.
		valmerelService = new ValmerelImpl();
	}
	
	/**
	 * Forwards to the wrapped instance's no-argument initialize. Unlike the overload below, it
	 * passes no configuration location, so any choice of settings is made inside ValmerelImpl.
	 */
	public void initialize() throws ValmerelException, RemoteException {
		valmerelService.initialize();
	}

	/**
	 * Adds nothing to the call, so the only difference from initialize() is whatever ValmerelImpl
	 * does in initializeStandalone.
	 */
	public void initializeStandalone() throws ValmerelException, RemoteException {
		valmerelService.initializeStandalone();
	}

	/**
	 * The configuration file location is handed on as given. There is no null, empty-string or
	 * existence check here, so those cases are decided by ValmerelImpl.
	 */
	public void initialize(String confFileNameLoc) 
		throws ValmerelException, RemoteException {
		valmerelService.initialize(confFileNameLoc);
	}

	/**
	 * Only forwards the shutdown. valmerelService stays assigned afterwards, so later calls still
	 * reach the same, now shut-down, instance.
	 */
	public void shutdown() throws ValmerelException, RemoteException {
		// No flag records that shutdown happened, so a second shutdown, or a call made before any
		// initialize, still goes straight to the wrapped instance.
		valmerelService.shutdown();
	}

	/**
	 * Every method fetches its manager from valmerelService at call time, and no manager reference is
	 * kept in this class. Whatever the getter returns on that call is the one used.
	 */
	public SourceSet getSourceSet() throws ValmerelException, RemoteException {
		// With no argument this uses the source manager's unfiltered lookup. The next two
		// overloads narrow first by object type and then by object type plus physical source.
		return valmerelService.getSourceManager().getSourceSet();
	}

	public SourceSet getSourceSet(String objType) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getSourceSet(objType);
	}

	public SourceSet getSourceSet(String objType, String physicalSource) 
	throws ValmerelException, RemoteException {
		// Both strings are passed positionally with objType first. Swapping them still compiles
		// because both are String, so callers must keep this order.
		return valmerelService.getSourceManager().getSourceSet(objType, physicalSource);
	}

	public boolean insertSource(
			String objType, 
			String physicalSource, 
			String sourceURL,
			boolean isOntology) 
	throws ValmerelException, RemoteException {
		// The two leading strings and sourceURL are all String and are forwarded by position. The
		// boolean result is whatever the source manager reports, returned unchanged.
		return valmerelService.getSourceManager().insertSource(objType, physicalSource, sourceURL, isOntology);
	}

	public boolean updateSource(Source s) throws ValmerelException, RemoteException {
		// The whole Source object is sent rather than an identifier. How it is matched to stored
		// data is decided by the source manager.
		return valmerelService.getSourceManager().updateSource(s);
	}

	public boolean deleteSource(Source s) throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().deleteSource(s);
	}

	/**
	 * Four further overloads below narrow the set: by Source, by Source and version string, by
	 * three identifying strings, or by Source and a date range.
	 */
	public SourceVersionSet getSourceVersionSet() throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getSourceVersionSet();
	}

	public SourceVersionSet getSourceVersionSet(Source s) throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getSourceVersionSet(s);
	}

	public SourceVersionSet getSourceVersionSet(Source s, String version) throws ValmerelException, RemoteException {
		// The version string is passed unchanged. The (Source, String) shape is distinct from the
		// three-string overload below, so Java picks one by argument count alone.
		return valmerelService.getSourceManager().getSourceVersionSet(s, version);
	}

	public SourceVersionSet getSourceVersionSet(String objType,
			String physicalSource, String version) 
			throws ValmerelException, RemoteException {
		// This overload identifies the source by type and physical-source strings instead of a
		// Source object. It is for callers that hold only names.
		return valmerelService.getSourceManager().getSourceVersionSet(objType, physicalSource, version);
	}

	public SourceVersionSet getSourceVersionSet(
			Source s, 
			SimplifiedGregorianCalendar minDate,
			SimplifiedGregorianCalendar maxDate) 
		throws ValmerelException, RemoteException {
		// minDate and maxDate are passed as given. Whether a bound is inclusive, or what a null
		// bound means, is left to the source manager.
		return valmerelService.getSourceManager().getSourceVersionSet(s, minDate, maxDate);
	}
	
	public boolean insertSourceVersion(
			String objType, 
			String physicalSource, 
			String version, 
			SimplifiedGregorianCalendar creationDate, 
			GraphTypes type)
		throws ValmerelException, RemoteException {
	
		// The GraphTypes value is the last argument and reaches the source manager in that
		// position. The three leading strings must keep their order because a swap is not caught
		// by the compiler.
		return valmerelService.getSourceManager().insertSourceVersion(
				objType, 
				physicalSource, 
				version, 
				creationDate, 
				type);
	}

	public boolean updateSourceVersion(SourceVersion v) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().updateSourceVersion(v);
	}

	public boolean deleteSourceVersion(SourceVersion sv) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().deleteSourceVersion(sv);
	}

	public SourceVersionStructure getSourceStructure(SourceVersion s) 
		throws ValmerelException, RemoteException {
		// Returns the structure of a whole source version. The two getSourceStructurePortion
		// overloads below restrict it to a given object set.
		return valmerelService.getSourceManager().getSourceStructure(s);
	}

	public SourceVersionStructure getSourceStructurePortion(
			SourceVersion s, 
			ObjSet objs) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getSourceStructurePortion(s, objs);
	}
	
	public SourceVersionStructure getSourceStructurePortion(
			SourceVersion s, 
			ObjSet objs,
			int nLevels, 
			boolean getSuccessors)
		throws ValmerelException, RemoteException {
		// nLevels and getSuccessors are forwarded unchanged. The two-argument overload above
		// passes neither, so any default depth or direction comes from the source manager.
		return valmerelService.getSourceManager().getSourceStructurePortion(s, objs, nLevels, getSuccessors);
	}

	
	public void importSource(String sourceDescriptionFile) 
		throws ValmerelException, RemoteException {
		// Takes the path to a description file. The overload below takes the same information as
		// key-value pairs.
		valmerelService.getSourceManager().importSource(sourceDescriptionFile);
	}

	public void importSource(HashMap<String, String> importDescriptionObj) 
		throws ValmerelException, RemoteException {
		// The parameter type is HashMap, not Map. A caller holding a TreeMap or another Map must
		// first copy it into a HashMap, because Java does not convert between map classes.
		valmerelService.getSourceManager().importSource(importDescriptionObj);
		
	}

	public void exportSource(
			String sourceFileName, 
			SourceVersionStructure svs,
			FileTypes type) 
	throws ValmerelException, RemoteException {
		// This overload writes an already loaded SourceVersionStructure, for example one trimmed
		// by getSourceStructurePortion. The overload below passes only the SourceVersion.
		valmerelService.getSourceManager().exportSource(sourceFileName, svs, type);
	}
	
	public void exportSource(
			String sourceFileName, 
			SourceVersion s,
			FileTypes type) 
	throws ValmerelException, RemoteException {
		// The file name comes first and the FileTypes value last in both exportSource overloads.
		// The middle argument's static type decides which overload runs.
		valmerelService.getSourceManager().exportSource(sourceFileName, s, type);
	}

	public AttributeSet getAttributeSet() throws ValmerelException, RemoteException {
		// Unlike the other source-manager calls here, this takes no argument and returns the
		// attribute set as the manager builds it.
		return valmerelService.getSourceManager().getAttributeSet();
	}
	
	public ObjSet getObjectSet(SourceVersion v) throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getObjectSet(v);
	}

	public ObjSet getObjectSet(
			SourceVersion v, 
			AttributeSet attSet)
		throws ValmerelException, RemoteException {
		// Several getObjectSet overloads share the shape (SourceVersion, X). A bare null for X is
		// ambiguous at compile time, so a caller must cast it to AttributeSet, String[],
		// IDObjectSet, List<String> or String to select one.
		return valmerelService.getSourceManager().getObjectSet(v, attSet);
	}

	public ObjSet getObjectSet(
			SourceVersion v, 
			String[] attributeNames)
		throws ValmerelException, RemoteException {
		// The names array is forwarded as the same reference. Its contents and any empty array are
		// interpreted by the source manager.
		return valmerelService.getSourceManager().getObjectSet(v, attributeNames);
	}

	public ObjSet getObjectSet(SourceVersion v, IDObjectSet set)
			throws ValmerelException, RemoteException {
		// Selects objects by an IDObjectSet. The next two overloads add an AttributeSet or a
		// String array of attribute names to the same selection.
		return valmerelService.getSourceManager().getObjectSet(v, set);
	}

	public ObjSet getObjectSet(
			SourceVersion v, 
			IDObjectSet set, 
			AttributeSet attSet)
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getObjectSet(v, set, attSet);
	}

	public ObjSet getObjectSet(
			SourceVersion v, 
			IDObjectSet set, 
			String[] attributeNames)
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getObjectSet(v, set, attributeNames);
	}

	public ObjSet getObjectSet(
			SourceVersion v, 
			String accNumber, 
			QueryMatchOperations op) 
		throws ValmerelException, RemoteException {
		// Three-argument calls resolve by the third argument's type. For example, getObjectSet(v,
		// "x", op) reaches this accession overload, while getObjectSet(v, "x", attSet) reaches the
		// query-condition overload further down.
		return valmerelService.getSourceManager().getObjectSet(v, accNumber, op);
	}

	public ObjSet getObjectSet(
			SourceVersion v, 
			String accNumber, 
			QueryMatchOperations op,
			AttributeSet attSet) 
		throws ValmerelException, RemoteException {
		// Same accession lookup as above with an AttributeSet added. The fourth argument's type
		// separates it from the String[] variant below.
		return valmerelService.getSourceManager().getObjectSet(v, accNumber, op, attSet);
	}

	public ObjSet getObjectSet(
			SourceVersion v, 
			String accNumber, 
			QueryMatchOperations op,
			String[] attributeNames) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getObjectSet(v, accNumber, op, attributeNames);
	}

	public ObjSet getObjectSet(
			SourceVersion v, 
			List<String> accNumbers)
		throws ValmerelException, RemoteException {
		// The list of accession numbers is passed by reference. Duplicate or empty entries are
		// handled, if at all, by the source manager.
		return valmerelService.getSourceManager().getObjectSet(v, accNumbers);
	}

	public ObjSet getObjectSet(
			SourceVersion v, 
			List<String> accNumbers,
			AttributeSet attSet)
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getObjectSet(v, accNumbers, attSet);
	}

	public ObjSet getObjectSet(
			SourceVersion v, 
			List<String> accNumbers,
			String[] attributeNames) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getObjectSet(v, accNumbers, attributeNames);
	}

	public ObjSet getObjectSet(
			SourceVersion v, 
			String queryCondition) 
		throws ValmerelException, RemoteException {
		// getObjectSet(v, "x") with exactly two arguments always lands here and treats the string
		// as a query condition. To look up an accession instead, the caller must add a
		// QueryMatchOperations argument.
		return valmerelService.getSourceManager().getObjectSet(v, queryCondition);
	}

	public ObjSet getObjectSet(
			SourceVersion v, 
			String queryCondition,
			AttributeSet attSet) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getObjectSet(v, queryCondition, attSet);
	}

	public ObjSet getObjectSet(
			SourceVersion v, 
			String queryCondition,
			String[] attributeNames) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getObjectSet(v, queryCondition, attributeNames);
	}

	public ObjSet getObjectSet(
			String objType, 
			String physicalSource, 
			String version, 
			String accNumber,
			QueryMatchOperations op) 
		throws ValmerelException, RemoteException {
		// This is the only getObjectSet overload that does not take a SourceVersion. It names the
		// version by object type, physical source and version string, followed by the accession
		// and operation.
		return valmerelService.getSourceManager().getObjectSet(
				objType, 
				physicalSource, 
				version, 
				accNumber, 
				op);
	}
	
	public ObjSet getRootObjectSet(SourceVersion s) 
		throws ValmerelException, RemoteException {
		// The root and leaf lookups each come in three forms: with no attribute selection, with an
		// AttributeSet, or with attribute names. All six go to the source manager.
		return valmerelService.getSourceManager().getRootObjectSet(s);
	}

	
	public ObjSet getRootObjectSet(SourceVersion s, AttributeSet attSet) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getRootObjectSet(s, attSet);
	}

	
	public ObjSet getRootObjectSet(SourceVersion s, String[] attributeNames) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getRootObjectSet(s, attributeNames);
	}

	
	public ObjSet getLeafObjectSet(SourceVersion s) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getLeafObjectSet(s);
	}

	public ObjSet getLeafObjectSet(SourceVersion s, AttributeSet attSet)
			throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getLeafObjectSet(s, attSet);
	}

	
	public ObjSet getLeafObjectSet(SourceVersion s, String[] attributeNames) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().getLeafObjectSet(s, attributeNames);
	}

	
	public ObjSet union(ObjSet o1, ObjSet o2)
		throws ValmerelException, RemoteException {
		// ObjSet operations go to the source manager. The ObjCorrespondenceSet overloads with the
		// same names further down go to the mapping operation manager, and the argument types
		// decide which manager runs.
		return valmerelService.getSourceManager().union(o1, o2);
	}

	public ObjSet intersect(ObjSet o1, ObjSet o2)
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceManager().intersect(o1, o2);
	}

	public ObjSet diff(ObjSet o1, ObjSet o2)
		throws ValmerelException, RemoteException {
		// o1 and o2 keep their order. The call is order-sensitive in name only as far as the
		// source manager defines diff, and this wrapper does not reorder them.
		return valmerelService.getSourceManager().diff(o1, o2);
	}
	
	public ObjSet majority(ObjSet[] o, int min)
		throws ValmerelException, RemoteException {
		// The array and min are forwarded unchanged. No check here compares min with the array
		// length or rejects a null array.
		return valmerelService.getSourceManager().majority(o, min);
	}
	
	public MappingSet getMappingSet() 
		throws ValmerelException, RemoteException {
		// Returns all mappings. The overloads below filter by name with a QueryMatchOperations
		// value, or by a domain and range Source.
		return valmerelService.getMappingManager().getMappingSet();
	}

	public MappingSet getMappingSet(
			String name, 
			QueryMatchOperations op)
	throws ValmerelException, RemoteException {
		return valmerelService.getMappingManager().getMappingSet(name, op);
	}

	public MappingSet getMappingSet(Source domainSource, Source rangeSource)
	throws ValmerelException, RemoteException {
		// domainSource comes first and rangeSource second. Swapping them compiles, so the order
		// must be kept.
		return valmerelService.getMappingManager().getMappingSet(domainSource, rangeSource);
	}

	
	public boolean insertMapping(
			String name, 
			Source domainSource,
			Source rangeSource, 
			boolean isInstanceMapping, 
			boolean isDerived,
			String mapClass, 
			String mapMethod, 
			String mapTool, 
			String mapType,
			AttributeValueSet set)
	throws ValmerelException, RemoteException {
		// The ten arguments go on by position. isInstanceMapping and isDerived are adjacent
		// booleans, and mapClass through mapType are four adjacent Strings, so a swap among them
		// compiles and reaches the mapping manager in the wrong slot.
		return valmerelService.getMappingManager().insertMapping(
				name, 
				domainSource, 
				rangeSource, 
				isInstanceMapping, 
				isDerived, 
				mapClass,
				mapMethod, 
				mapTool, 
				mapType, 
				set);
	}

	public boolean updateMapping(Mapping m) throws ValmerelException, RemoteException {
		// The Mapping object is passed whole, and the returned boolean is the mapping manager's
		// result, unchanged.
		return valmerelService.getMappingManager().updateMapping(m);
	}

	public boolean deleteMapping(Mapping m) throws ValmerelException, RemoteException {
		return valmerelService.getMappingManager().deleteMapping(m);
	}

	public MappingVersionSet getMappingVersionSet() throws ValmerelException, RemoteException {
		return valmerelService.getMappingManager().getMappingVersionSet();
	}

	public MappingVersionSet getMappingVersionSet(Mapping m) throws ValmerelException, RemoteException {
		// All versions of one mapping. The next two overloads narrow that by name match or by a
		// creation-date range.
		return valmerelService.getMappingManager().getMappingVersionSet(m);
	}

	public MappingVersionSet getMappingVersionSet(
	        Mapping m, 
	        String name, 
	        QueryMatchOperations op)
	throws ValmerelException, RemoteException {
		return valmerelService.getMappingManager().getMappingVersionSet(m, name, op);
	}

	public MappingVersionSet getMappingVersionSet(
	        Mapping m, 
	        SimplifiedGregorianCalendar minDate, 
	        SimplifiedGregorianCalendar maxDate) 
	throws ValmerelException, RemoteException {
		return valmerelService.getMappingManager().getMappingVersionSet(m, minDate, maxDate);
	}
		
	public boolean insertMappingVersion(
			Mapping m, 
			String name, 
			SimplifiedGregorianCalendar creationDate, 
			float lowestConfidence, 
			int lowestSupport,
			int nCorrs, 
			int nDomainObjs, 
			int nRangeObjs, 
			SourceVersionSet domainSourceVersionSet,
			SourceVersionSet rangeSourceVersionSet) 
		throws ValmerelException, RemoteException {
		// lowestSupport, nCorrs, nDomainObjs and nRangeObjs are four adjacent ints, and the two
		// SourceVersionSet arguments are also adjacent. Their order is not checked by the
		// compiler.
		return valmerelService.getMappingManager().insertMappingVersion(
				m, 
				name, 
				creationDate, 
				lowestConfidence, 
				lowestSupport,
				nCorrs, 
				nDomainObjs, 
				nRangeObjs, 
				domainSourceVersionSet, 
				rangeSourceVersionSet);
	}

	public boolean insertMappingVersion(
			Mapping m, 
			String name, 
			SimplifiedGregorianCalendar creationDate,
			float minConf, 
			int minSupport, 
			ObjCorrespondenceSet corrSet) 
		throws ValmerelException, RemoteException {
		// Unlike the ten-argument form, this supplies the correspondences themselves instead of
		// counts and source version sets. Nothing here derives those values, so any derivation
		// happens in the mapping manager.
		return valmerelService.getMappingManager().insertMappingVersion(
				m, 
				name, 
				creationDate, 
				minConf, 
				minSupport, 
				corrSet);
	}

	public boolean updateMappingVersion(MappingVersion v) throws ValmerelException, RemoteException {
		return valmerelService.getMappingManager().updateMappingVersion(v);
	}

	public boolean deleteMappingVersion(MappingVersion v) throws ValmerelException, RemoteException {
		return valmerelService.getMappingManager().deleteMappingVersion(v);
	}

	public void importMapping(String mappingFile)
		throws ValmerelException, RemoteException {
		// Only a file name is passed. The mapping to import into, if any, is determined by the
		// mapping manager from the file.
		valmerelService.getMappingManager().importMapping(mappingFile);
	}

	public void exportMappingVersion(
			String mappingFileName, 
			MappingVersion v,
			FileTypes type)
		throws ValmerelException, RemoteException {
		// Exports a version using correspondences chosen by the mapping manager. The overload
		// below lets the caller supply the ObjCorrespondenceSet explicitly.
		valmerelService.getMappingManager().exportMappingVersion(mappingFileName, v, type);
	}
	
	public void exportMappingVersion(
			String mappingFileName, 
			MappingVersion v,
			ObjCorrespondenceSet corrs,
			FileTypes type)
	throws ValmerelException, RemoteException {
		valmerelService.getMappingManager().exportMappingVersion(mappingFileName, v, corrs, type);
	}

	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v) 
		throws ValmerelException, RemoteException {
		// Two retrievals exist for the same version, this one and getObjectCorrespondenceSetSimple
		// below. They differ only in which mapping manager method runs.
		return valmerelService.getMappingManager().getObjectCorrespondenceSet(v);
	}

	public ObjCorrespondenceSet getObjectCorrespondenceSetSimple(MappingVersion v) 
		throws ValmerelException, RemoteException {
		return valmerelService.getMappingManager().getObjectCorrespondenceSetSimple(v);
	}
	
	public ObjCorrespondenceSet getObjectCorrespondenceSet(
			MappingVersion v, 
			int objId,
			boolean isDomain) 
		throws ValmerelException, RemoteException {
		// objId is an int identifier, not an accession string. isDomain is forwarded unchanged to
		// say which side the id belongs to.
		return valmerelService.getMappingManager().getObjectCorrespondenceSet(v, objId, isDomain);
	}
	
	public ObjCorrespondenceSet getObjectCorrespondenceSet(
            MappingVersion v, 
            float confThreshold) 
        throws RemoteException, ValmerelException {
		// The throws clause lists RemoteException before ValmerelException. Order there has no
		// effect in Java, and confThreshold is passed on unchanged.
		return valmerelService.getMappingManager().getObjectCorrespondenceSet(v, confThreshold);
	}

	public ObjCorrespondence getObjectCorrespondence(
			MappingVersion v,
			String dAcc, 
			String rAcc) 
		throws ValmerelException, RemoteException {
		// dAcc is the second argument and rAcc the third. Both are Strings, so reversing them
		// compiles and asks for a different pair.
		return valmerelService.getMappingManager().getObjectCorrespondence(v, dAcc, rAcc);
	}

	public boolean insertObjectCorrespondenceSet(
			MappingVersion v, 
			ObjCorrespondenceSet set) 
		throws ValmerelException, RemoteException {
		// The set is attached to the given version by the mapping manager. The boolean result is
		// returned unchanged.
		return valmerelService.getMappingManager().insertObjectCorrespondenceSet(v, set);
	}

	public MappingVersion union(
			String newMappingVersionName, 
			MappingVersion v1, 
			MappingVersion v2,
			ObjCorrespondenceSet resultObjCorrespondences)
		throws ValmerelException, RemoteException {
		// The version-level set operations take a new version name plus a resultObjCorrespondences
		// argument and return a MappingVersion. The ObjCorrespondenceSet overloads further down
		// return sets instead.
		return valmerelService.getMappingOperationManager().union(
				newMappingVersionName, 
				v1, 
				v2, 
				resultObjCorrespondences);
	}

	public MappingVersion intersect(
			String newMappingVersionName, 
			MappingVersion v1, 
			MappingVersion v2,
			ObjCorrespondenceSet resultObjCorrespondences)
		throws ValmerelException, RemoteException {
		return valmerelService.getMappingOperationManager().intersect(
				newMappingVersionName, 
				v1, 
				v2, 
				resultObjCorrespondences);	
		}

	public MappingVersion diff(
			String newMappingVersionName, 
			MappingVersion v1, 
			MappingVersion v2,
			ObjCorrespondenceSet resultObjCorrespondences)
		throws ValmerelException, RemoteException {
		return valmerelService.getMappingOperationManager().diff(
				newMappingVersionName, 
				v1, 
				v2, 
				resultObjCorrespondences);
	}

	public MappingVersion majority(
			String newMappingVersionName, 
			MappingVersionSet set, 
			int nMin,
			ObjCorrespondenceSet resultObjCorrespondences)
		throws ValmerelException, RemoteException {
		// Unlike the other three version-level operations, majority takes a MappingVersionSet and
		// an nMin count rather than two versions.
		return valmerelService.getMappingOperationManager().majority(
				newMappingVersionName, 
				set, 
				nMin, 
				resultObjCorrespondences);
	}
	
	public ObjCorrespondenceSet union(
			ObjCorrespondenceSet o1, 
			ObjCorrespondenceSet o2)
		throws ValmerelException, RemoteException {
		// The plain union passes no aggregation functions. The overloads below add support and
		// confidence AggregationFunction arguments.
		return valmerelService.getMappingOperationManager().union(o1, o2);
	}

	public ObjCorrespondenceSet union(
			ObjCorrespondenceSet o1, 
			ObjCorrespondenceSet o2,
			AggregationFunction supportAggFunc, 
			AggregationFunction confidenceAggFunc)
		throws ValmerelException, RemoteException {
		// supportAggFunc precedes confidenceAggFunc, and both have the same type, so swapping them
		// compiles. The order must match the mapping operation manager's parameters.
		return valmerelService.getMappingOperationManager().union(o1, o2, supportAggFunc, confidenceAggFunc);
	}

	
	public ObjCorrespondenceSet union(
			ObjCorrespondenceSet[] sets, 
			AggregationFunction supportAggFunc, 
			AggregationFunction confidenceAggFunc)
		throws ValmerelException, RemoteException {
		// The array overloads union any number of sets in one call. The strictMode variant below
		// adds a boolean and is otherwise identical.
		return valmerelService.getMappingOperationManager().union(sets, supportAggFunc, confidenceAggFunc);
	}
	
	public ObjCorrespondenceSet union(
			ObjCorrespondenceSet[] sets, 
			AggregationFunction supportAggFunc, 
			AggregationFunction confidenceAggFunc,
			boolean strictMode)
		throws ValmerelException, RemoteException {
		// strictMode is passed as the last argument. The three-argument form above does not pass
		// it.
		return valmerelService.getMappingOperationManager().union(sets, supportAggFunc, confidenceAggFunc, strictMode);
	}

	public ObjCorrespondenceSet intersect(
			ObjCorrespondenceSet o1, 
			ObjCorrespondenceSet o2)
		throws ValmerelException, RemoteException {
		return valmerelService.getMappingOperationManager().intersect(o1, o2);
	}

	public ObjCorrespondenceSet intersect(
			ObjCorrespondenceSet o1, 
			ObjCorrespondenceSet o2,
			AggregationFunction supportAggFunc, 
			AggregationFunction confidenceAggFunc)
		throws ValmerelException, RemoteException {
		// Same argument order as the four-argument union, with support before confidence.
		return valmerelService.getMappingOperationManager().intersect(o1, o2, supportAggFunc, confidenceAggFunc);
	}

	public ObjCorrespondenceSet diff(
			ObjCorrespondenceSet o1, 
			ObjCorrespondenceSet o2)
		throws ValmerelException, RemoteException {
		// o1 and o2 are forwarded in order. Unlike union and intersect, diff has no
		// aggregation-function overload.
		return valmerelService.getMappingOperationManager().diff(o1, o2);
	}
	
	public ObjCorrespondenceSet majority(ObjCorrespondenceSet[] o, int nMin) 
		throws ValmerelException, RemoteException {
		// The three majority overloads over correspondence sets add, in turn, the two aggregation
		// functions and then strictMode. nMin always follows the array.
		return valmerelService.getMappingOperationManager().majority(o, nMin);
	}

	public ObjCorrespondenceSet majority(
			ObjCorrespondenceSet[] o, 
			int nMin, 
			AggregationFunction supportAggFunc,
			AggregationFunction confidenceAggFunc) 
		throws ValmerelException, RemoteException {
		return valmerelService.getMappingOperationManager().majority(
				o, 
				nMin, 
				supportAggFunc, 
				confidenceAggFunc);
	}	

	public ObjCorrespondenceSet majority(
			ObjCorrespondenceSet[] sets, 
			int nMin, 
			AggregationFunction supportAggFunc,
			AggregationFunction confidenceAggFunc,
			boolean strictMode) 
	throws ValmerelException, RemoteException {
		return valmerelService.getMappingOperationManager().majority(sets, nMin, supportAggFunc, confidenceAggFunc, strictMode);
	}
	
	public ObjCorrespondenceSet compose(
			ObjCorrespondenceSet o1, 
			ObjCorrespondenceSet o2)
		throws ValmerelException, RemoteException {
		// The two sets are passed in order. Composition takes o1's output side to o2's input side
		// only as far as the mapping operation manager defines compose.
		return valmerelService.getMappingOperationManager().compose(o1, o2);
	}
	
    public ObjCorrespondenceSet hierarchicalCompose(
            ObjCorrespondenceSet domainMap, 
            ObjCorrespondenceSet rangeMap,
            SourceVersionStructure rangeMapDomain, 
            SourceVersionStructure rangeMapRange) 
        throws RemoteException, ValmerelException {
		// domainMap, rangeMap, rangeMapDomain and rangeMapRange keep their positions. The two
		// SourceVersionStructure arguments share a type, so a swap compiles.
		return valmerelService.getMappingOperationManager().hierarchicalCompose(
		        domainMap, 
		        rangeMap, 
		        rangeMapDomain, 
		        rangeMapRange);
	}

	public ObjCorrespondenceSet inverse(ObjCorrespondenceSet o) 
	throws ValmerelException, RemoteException {
		// Takes and returns a correspondence set. domain and range below reduce a set to an ObjSet
		// instead.
		return valmerelService.getMappingOperationManager().inverse(o);
	}

	public ObjSet domain(ObjCorrespondenceSet o)
	throws ValmerelException, RemoteException {
		return valmerelService.getMappingOperationManager().domain(o);
	}

	public ObjSet range(ObjCorrespondenceSet o)
	throws ValmerelException, RemoteException {
		return valmerelService.getMappingOperationManager().range(o);
	}

	public ObjCorrespondenceSet filterObjectCorrespondenceSet(
			ObjCorrespondenceSet set, 
			FilterTypes type,
			float threshold) 
		throws ValmerelException, RemoteException {
		// The filter overloads are resolved by static argument types. For example, (set, type,
		// 0.5f) selects this float threshold form, while (set, type, 3) selects the int n form
		// below, because an int literal matches int exactly.
		return valmerelService.getMappingOperationManager().filterObjectCorrespondenceSet(set, type, threshold);
	}

	public ObjCorrespondenceSet filterObjectCorrespondenceSet(
			ObjCorrespondenceSet set, 
			int minOccurrence, 
			float minConf)
		throws ValmerelException, RemoteException {
		// (set, int, float) is told apart from (set, FilterTypes, float) by the second argument's
		// type alone. minOccurrence and minConf are forwarded unchanged.
		return valmerelService.getMappingOperationManager().filterObjectCorrespondenceSet(set, minOccurrence, minConf);
	}

	public ObjCorrespondenceSet filterObjectCorrespondenceSet(
            MappingVersion v, 
            FilterTypes type,
            float threshold) 
        throws ValmerelException, RemoteException {
		// Same filters applied to a MappingVersion instead of a set in memory. Loading the
		// version's correspondences is up to the mapping operation manager.
		return valmerelService.getMappingOperationManager().filterObjectCorrespondenceSet(v, type, threshold);
	}

	public ObjCorrespondenceSet filterObjectCorrespondenceSet(
            MappingVersion v, 
            int minOccurrence, 
            float minConf)
        throws ValmerelException, RemoteException {
		return valmerelService.getMappingOperationManager().filterObjectCorrespondenceSet(v, minOccurrence, minConf);
	}

	public ObjCorrespondenceSet filterObjectCorrespondenceSet(
			ObjCorrespondenceSet set, 
			FilterTypes type, 
			float threshold,
			boolean isDomain)
		throws ValmerelException, RemoteException {
		// Adds an isDomain flag to the float-threshold filter. It is passed last, as in the int
		// variant below.
		return valmerelService.getMappingOperationManager().filterObjectCorrespondenceSet(set, type, threshold, isDomain);
	}
	
	public ObjCorrespondenceSet filterObjectCorrespondenceSet(
			ObjCorrespondenceSet set, 
			FilterTypes type, 
			int n)
		throws ValmerelException, RemoteException {
		// n is an int, so a call with an integral literal lands here rather than in the
		// float-threshold overload.
		return valmerelService.getMappingOperationManager().filterObjectCorrespondenceSet(set, type, n);
	}

	public ObjCorrespondenceSet filterObjectCorrespondenceSet(
			ObjCorrespondenceSet set, 
			FilterTypes type,
			int n, 
			boolean isDomain)
		throws ValmerelException, RemoteException {
		return valmerelService.getMappingOperationManager().filterObjectCorrespondenceSet(set, type, n, isDomain);
	}
	
	public List<ObjCorrespondenceSet> clusterObjectCorrespondenceSet(
			SourceVersionStructure domain, 
			SourceVersionStructure range,
			ObjCorrespondenceSet set) 
		throws ValmerelException, RemoteException {
		// Passes no cluster type or function. The overload below forwards explicit
		// CorrespondenceClusterTypes and CorrespondenceClusterFunction values.
		return valmerelService.getMappingOperationManager().clusterObjectCorrespondenceSet(domain, range, set);
	}

	public List<ObjCorrespondenceSet> clusterObjectCorrespondenceSet(
			SourceVersionStructure domain, 
			SourceVersionStructure range,
			ObjCorrespondenceSet set, 
			CorrespondenceClusterTypes type, 
			CorrespondenceClusterFunction func) 
		throws ValmerelException, RemoteException {
		// domain precedes range, and both are SourceVersionStructure, so reversing them compiles.
		// Each returned list element is an ObjCorrespondenceSet produced by the manager.
		return valmerelService.getMappingOperationManager().clusterObjectCorrespondenceSet(
				domain, 
				range, 
				set, 
				type, 
				func);
	}

	public ObjSet addedObjects(ObjSet objs1, ObjSet objs2) 
		throws ValmerelException, RemoteException {
		// The ObjSet comparisons go to the source evolution manager with objs1 first and objs2
		// second. Reversing them produces a different comparison as far as that manager's methods
		// are ordered.
		return valmerelService.getSourceEvolutionManager().addedObjects(objs1, objs2);
	}

	public ObjSet deletedObjects(ObjSet objs1, ObjSet objs2) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceEvolutionManager().deletedObjects(objs1, objs2);
	}

	public ObjSet sameObjects(ObjSet objs1, ObjSet objs2) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceEvolutionManager().sameObjects(objs1, objs2);
	}
	
	public ObjSet toObsoleteObjects(ObjSet objs1, ObjSet objs2) 
		throws ValmerelException, RemoteException {
		// The SourceVersion overload of toObsoleteObjects near the end uses the same manager. The
		// static argument type decides which one runs.
		return valmerelService.getSourceEvolutionManager().toObsoleteObjects(objs1, objs2);
	}

	public ObjSet fusedObjects(ObjSet objs1, ObjSet objs2) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceEvolutionManager().fusedObjects(objs1, objs2);
	}
	
	public float getObjectGrowth(ObjSet objs1, ObjSet objs2) 
		throws ValmerelException, RemoteException {
		// The result is a primitive float, so it can never be null. It is returned as the source
		// evolution manager computes it.
		return valmerelService.getSourceEvolutionManager().getObjectGrowth(objs1, objs2);
	}

	public float getAddedObjectFraction(ObjSet objs1, ObjSet objs2) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceEvolutionManager().getAddedObjectFraction(objs1, objs2);
	}

	public float getDeletedObjectFraction(ObjSet objs1, ObjSet objs2) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceEvolutionManager().getDeletedObjectFraction(objs1, objs2);
	}

	public float getAddDeleteRatio(ObjSet objs1, ObjSet objs2) 
		throws ValmerelException, RemoteException {
		// The ratio is computed entirely by the source evolution manager. A zero denominator is
		// not guarded here, and the float is returned as received.
		return valmerelService.getSourceEvolutionManager().getAddDeleteRatio(objs1, objs2);
	}
	
	public float getCoverage(ObjSet objs)
		throws ValmerelException, RemoteException {
		// The only source evolution call here that takes a single ObjSet.
		return valmerelService.getSourceEvolutionManager().getCoverage(objs);
	}

	public Map<Integer, Integer> getAllEvolutionStats(
			String pdsName,
			String objectType,
			int action,
			Calendar start, 
			Calendar end) 
		throws ValmerelException, RemoteException {
		// This form takes java.util.Calendar bounds, whereas other date-range methods here take
		// SimplifiedGregorianCalendar. The start and end values are forwarded unchanged.
		return valmerelService.getEvolutionStatisticsManager().getAllEvolutionStats(
				pdsName,
				objectType,
				action,
				start,
				end);
	}
	
	public Map<Integer, Integer> getAllEvolutionStats(
			SourceVersionSet set,
			int action) 
		throws ValmerelException, RemoteException {
		// Takes a SourceVersionSet instead of name, type and date bounds. action is a raw int
		// passed through without range checks.
		return valmerelService.getEvolutionStatisticsManager().getAllEvolutionStats(set, action);
	}
	
	public float getAverageEvolutionStats(
			String pdsName,
			String objectType,
			int action,
			int period,
			Calendar start, 
			Calendar end) 
		throws ValmerelException, RemoteException {
		// period sits between action and the Calendar bounds. action and period are adjacent ints,
		// so a swap compiles.
		return valmerelService.getEvolutionStatisticsManager().getAverageEvolutionStats(pdsName, objectType, action, period, start, end);
	}

	public Map<Integer, Integer> getLDSVersionStats(
			String pdsName,
			String objectType,
			int statType) 
		throws ValmerelException, RemoteException {
		// statType is an int forwarded unchanged, and its meaning is defined by the evolution
		// statistics manager.
		return valmerelService.getEvolutionStatisticsManager().getLDSVersionStats(pdsName, objectType, statType);		
	}

	public void storeEvolutionStats(
			String pdsName,
			String objectType) 
		throws ValmerelException, RemoteException {
		// Returns nothing, so failures reach the caller only as exceptions from the manager.
		valmerelService.getEvolutionStatisticsManager().storeEvolutionStats(pdsName, objectType);
	}

	public void storeLDSVersionStats(
			String pdsName,
			String objectType) 
		throws ValmerelException, RemoteException {
		valmerelService.getEvolutionStatisticsManager().storeLDSVersionStats(pdsName, objectType);	
	}
	
	public Map<String, List<String>> getObsoleteMapping(List<String> accessions) 
		throws ValmerelException, RemoteException {
		// The accession list goes on by reference, and the returned map is the manager's object,
		// with no copy made here.
		return valmerelService.getEvolutionStatisticsManager().getObsoleteMapping(accessions);
	}

	public boolean storeSourceVersionEvolution() 
	    throws ValmerelException, RemoteException {
	    // Takes no arguments. What is stored is chosen by the evolution statistics manager, and
	    // its boolean result is returned unchanged.
	    return valmerelService.getEvolutionStatisticsManager().storeSourceVersionEvolution();
	}
	
	public boolean storeMappingVersionEvolution()
	    throws ValmerelException, RemoteException {
	    return valmerelService.getEvolutionStatisticsManager().storeMappingVersionEvolution();
	}

	public List<SourceVersionEvolution> getSourceVersionEvolutionList(Source s) 
		throws ValmerelException, RemoteException {
		// One Source per call. The mapping counterpart getMappingVersionEvolutionList appears near
		// the end.
		return valmerelService.getEvolutionStatisticsManager().getSourceVersionEvolutionList(s);
	}
	
	public boolean storeSourceStatistics() 
		throws ValmerelException, RemoteException {
		// The statistics-manager store methods take no arguments and return the manager's boolean.
		// Each get method reads what that manager holds.
		return valmerelService.getStatisticsManager().storeSourceStatistics();
	}

	public SourceStatisticsSet getSourceStatisticsSet() 
		throws ValmerelException, RemoteException {
		return valmerelService.getStatisticsManager().getSourceStatisticsSet();
	}

	public boolean storeSourceVersionStatistics() 
	throws ValmerelException, RemoteException {
		return valmerelService.getStatisticsManager().storeSourceVersionStatistics();
	}

	public SourceVersionStatisticsSet getSourceVersionStatisticsSet() 
		throws ValmerelException, RemoteException {
		return valmerelService.getStatisticsManager().getSourceVersionStatisticsSet();
	}

	public SourceVersionStatisticsSet getSourceVersionStatisticsSet(Source s) 
		throws ValmerelException, RemoteException {
		// Three getSourceVersionStatisticsSet overloads exist: none, a Source here, and a
		// SourceVersionSet near the end. The argument's static type selects one.
		return valmerelService.getStatisticsManager().getSourceVersionStatisticsSet(s);
	}
	
	public boolean storeMappingStatistics() 
		throws ValmerelException, RemoteException {
		return valmerelService.getStatisticsManager().storeMappingStatistics();
	}
	
	public MappingStatisticsSet getMappingStatisticsSet() 
		throws ValmerelException, RemoteException {
		return valmerelService.getStatisticsManager().getMappingStatisticsSet();
	}

	public List<FrequencyStatisticsFloat> getConfidenceFrequencies(MappingVersion v) 
		throws ValmerelException, RemoteException {
		// Returns the manager's list directly. The three frequency calls below follow the same
		// pattern for support, domain objects and range objects.
		return valmerelService.getStatisticsManager().getConfidenceFrequencies(v);
	}

	public List<FrequencyStatisticsInteger> getSupportFrequencies(MappingVersion v) 
		throws ValmerelException, RemoteException {
		return valmerelService.getStatisticsManager().getSupportFrequencies(v);
	}

	public List<FrequencyStatisticsInteger> getDomainObjectFrequencies(MappingVersion v) 
		throws ValmerelException, RemoteException {
		return valmerelService.getStatisticsManager().getDomainObjectFrequencies(v);
	}

	public List<FrequencyStatisticsInteger> getRangeObjectFrequencies(MappingVersion v) 
		throws ValmerelException, RemoteException {
		return valmerelService.getStatisticsManager().getRangeObjectFrequencies(v);
	}

	public ObjCorrespondenceSet addedCorrespondences(
			ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2)
	throws ValmerelException, RemoteException {
		// The correspondence evolution calls come in pairs: one takes two ObjCorrespondenceSets,
		// the other two MappingVersions. Both go to the mapping correspondence evolution manager
		// with the first argument first.
		return valmerelService.getMappingCorrespondenceEvolutionManager().addedCorrespondences(corrs1, corrs2);
	}

	public ObjCorrespondenceSet addedCorrespondences(MappingVersion v1, MappingVersion v2)
	throws ValmerelException, RemoteException {
		return valmerelService.getMappingCorrespondenceEvolutionManager().addedCorrespondences(v1, v2);
	}

	public ObjCorrespondenceSet deletedCorrespondences(
			ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2)
	throws ValmerelException, RemoteException {
		return valmerelService.getMappingCorrespondenceEvolutionManager().deletedCorrespondences(corrs1, corrs2);
	}

	public ObjCorrespondenceSet deletedCorrespondences(MappingVersion v1, MappingVersion v2)
	throws ValmerelException, RemoteException {
		return valmerelService.getMappingCorrespondenceEvolutionManager().deletedCorrespondences(v1, v2);
	}

	public float getAddedCorrespondenceFraction(
			ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2)
			throws ValmerelException, RemoteException {
		// Returns a float fraction computed by the manager. No guard against empty input sets is
		// applied here.
		return valmerelService.getMappingCorrespondenceEvolutionManager().getAddedCorrespondenceFraction(
				corrs1, 
				corrs2);
	}

	public float getAddedCorrespondenceFraction(
			MappingVersion v1,
			MappingVersion v2)
			throws ValmerelException, RemoteException {
		return valmerelService.getMappingCorrespondenceEvolutionManager().getAddedCorrespondenceFraction(v1, v2);
	}

	public float getCorrespondenceGrowth(
			ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2) 
			throws ValmerelException, RemoteException {
		// Set-based growth. The MappingVersion overload below reaches the same manager with
		// versions instead of sets.
		return valmerelService.getMappingCorrespondenceEvolutionManager().getCorrespondenceGrowth(corrs1, corrs2);
	}

	public float getCorrespondenceGrowth(
			MappingVersion v1,
			MappingVersion v2) 
			throws ValmerelException, RemoteException {
		return valmerelService.getMappingCorrespondenceEvolutionManager().getCorrespondenceGrowth(v1, v2);
	}

	public float getDeletedCorrespondenceFraction(
			ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2) 
			throws ValmerelException, RemoteException {
		return valmerelService.getMappingCorrespondenceEvolutionManager().getDeletedCorrespondenceFraction(
				corrs1, 
				corrs2);
	}

	public float getDeletedCorrespondenceFraction(
			MappingVersion v1,
			MappingVersion v2) 
			throws ValmerelException, RemoteException {
		return valmerelService.getMappingCorrespondenceEvolutionManager().getDeletedCorrespondenceFraction(v1, v2);
	}

	public ObjCorrespondenceSet sameCorrespondences(
			ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2) 
			throws ValmerelException, RemoteException {
		// corrs1 and corrs2 are forwarded in order.
		return valmerelService.getMappingCorrespondenceEvolutionManager().sameCorrespondences(corrs1, corrs2);
	}

	public ObjCorrespondenceSet sameCorrespondences(MappingVersion v1, MappingVersion v2) 
				throws ValmerelException, RemoteException {
		return valmerelService.getMappingCorrespondenceEvolutionManager().sameCorrespondences(v1, v2);
	}
	
	public ObjSet addedObjects(
			ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2,
			boolean domain) 
			throws ValmerelException, RemoteException {
		// With a trailing boolean, addedObjects goes to the mapping object evolution manager. The
		// ObjSet and SourceVersion overloads without it go to the source evolution manager
		// instead.
		return valmerelService.getMappingObjectEvolutionManager().addedObjects(corrs1, corrs2, domain);

	}

	public ObjSet addedObjects(
			MappingVersion v1,
			MappingVersion v2,
			boolean domain) 
			throws ValmerelException, RemoteException {
		// The domain flag is passed last, unchanged. Calling addedObjects(v1, v2) without it does
		// not compile for MappingVersion arguments, because no two-argument overload takes
		// MappingVersion.
		return valmerelService.getMappingObjectEvolutionManager().addedObjects(v1, v2, domain);
	}

	public ObjSet deletedObjects(
			ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2,
			boolean domain) 
			throws ValmerelException, RemoteException {
		return valmerelService.getMappingObjectEvolutionManager().deletedObjects(corrs1, corrs2, domain);
	}

	public ObjSet deletedObjects(
			MappingVersion v1,
			MappingVersion v2,
			boolean domain) 
			throws ValmerelException, RemoteException {
		return valmerelService.getMappingObjectEvolutionManager().deletedObjects(v1, v2, domain);
	}

	public ObjSet sameObjects(
			ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2,
			boolean domain) 
			throws ValmerelException, RemoteException {
		// sameObjects has both set-based and version-based mapping forms. The two-ObjSet form
		// above goes to a different manager.
		return valmerelService.getMappingObjectEvolutionManager().sameObjects(corrs1, corrs2, domain);
	}

	public ObjSet sameObjects(
			MappingVersion v1,
			MappingVersion v2,
			boolean domain) 
			throws ValmerelException, RemoteException {
		return valmerelService.getMappingObjectEvolutionManager().sameObjects(v1, v2, domain);
	}
	
	public float getObjectGrowth(
			ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2, 
			boolean domain)
	throws ValmerelException, RemoteException {
		// Same shape as the source-level getObjectGrowth, but the extra boolean routes it to the
		// mapping object evolution manager.
		return valmerelService.getMappingObjectEvolutionManager().getObjectGrowth(corrs1, corrs2, domain);
	}

	public float getObjectGrowth(
			MappingVersion v1,
			MappingVersion v2, 
			boolean domain) 
			throws ValmerelException, RemoteException {
		return valmerelService.getMappingObjectEvolutionManager().getObjectGrowth(v1, v2, domain);
	}

	public float getAddedObjectFraction(
			ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2, 
			boolean domain)
	throws ValmerelException, RemoteException {
		return valmerelService.getMappingObjectEvolutionManager().getAddedObjectFraction(corrs1, corrs2, domain);
	}

	public float getAddedObjectFraction(
			MappingVersion v1,
			MappingVersion v2, 
			boolean domain) 
			throws ValmerelException, RemoteException {
		return valmerelService.getMappingObjectEvolutionManager().getAddedObjectFraction(v1, v2, domain);
	}

	public float getDeletedObjectFraction(
			ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2, 
			boolean domain)
	throws ValmerelException, RemoteException {
		// The float is returned as the manager computes it, and nothing here guards division by
		// zero.
		return valmerelService.getMappingObjectEvolutionManager().getDeletedObjectFraction(corrs1, corrs2, domain);
	}

	public float getDeletedObjectFraction(
			MappingVersion v1,
			MappingVersion v2, 
			boolean domain) 
			throws ValmerelException, RemoteException {
		return valmerelService.getMappingObjectEvolutionManager().getDeletedObjectFraction(v1, v2, domain);
	}
	
	public float getAddDeleteRatio(
			ObjCorrespondenceSet corrs1,
			ObjCorrespondenceSet corrs2, 
			boolean domain)
	throws ValmerelException, RemoteException {
		return valmerelService.getMappingObjectEvolutionManager().getAddDeleteRatio(corrs1, corrs2, domain);
	}

	public float getAddDeleteRatio(
			MappingVersion v1,
			MappingVersion v2, 
			boolean domain) 
			throws ValmerelException, RemoteException {
		// Last of the mapping object evolution calls. All of them pass the domain flag in the
		// final position.
		return valmerelService.getMappingObjectEvolutionManager().getAddDeleteRatio(v1, v2, domain);
	}
	
	public ObjCorrespondenceSet match(
			SourceVersionStructure s1, 
			SourceVersionStructure s2,
			SimilarityFunction simFunc,
			AggregationFunction aggFunc,
			float simThreshold,
			MatchProperties props) 
		throws ValmerelException, RemoteException {
		// The four local match overloads go to the match manager. The string-based overload below
		// goes to the distributed match manager instead.
		return valmerelService.getMatchManager().match(s1, s2, simFunc, aggFunc, simThreshold, props);
	}

	public ObjCorrespondenceSet match(
			SourceVersionStructure s1, 
			SourceVersionStructure s2,
			SimilarityFunction simFunc,
			AggregationFunction aggFunc,
			float simThreshold,
			MatchProperties props,
			ObjCorrespondenceSet initialMap) 
		throws ValmerelException, RemoteException {
		// initialMap is the only addition over the overload above and is passed last, unchanged.
		return valmerelService.getMatchManager().match(s1, s2, simFunc, aggFunc, simThreshold, props, initialMap);
	}

	public ObjCorrespondenceSet match(
			ObjSet domain, 
			ObjSet range,
			SimilarityFunction simFunc, 
			AggregationFunction aggFunc,
			float simThreshold, 
			MatchProperties props) 
		throws ValmerelException, RemoteException {
		// Takes ObjSet domain and range instead of SourceVersionStructure. The static types of the
		// first two arguments decide which match overload runs.
		return valmerelService.getMatchManager().match(domain, range, simFunc, aggFunc, simThreshold, props);
	}

	public ObjCorrespondenceSet match(
			ObjSet domain, 
			ObjSet range,
			SimilarityFunction simFunc, 
			AggregationFunction aggFunc,
			float simThreshold, 
			MatchProperties props,
			ObjCorrespondenceSet initialMap)
			throws ValmerelException, RemoteException {
		// Both ObjSet forms pass simThreshold as a float, so an int literal widens to float at the
		// call site.
		return valmerelService.getMatchManager().match(domain, range, simFunc, aggFunc, simThreshold, props, initialMap);
	}

	
	/**
	 * Matches two object sets based on specified information. The information is specified
	 * as simple strings instead of prepared objects.
	 */
	public ObjCorrespondenceSet match(
			String domainObjectType, 
			String domainName, 
			String rangeObjectType,
			String rangeName, 
			String domainVersionNumber, 
			String rangeVersionNumber,
			String domainConstraint, 
			String rangeConstraint, 
			SimilarityFunction simFunction,
			AggregationFunction aggFunction, 
			float simThreshold, 
			MatchProperties props)
		throws ValmerelException, RemoteException {
		
		// Routed to the distributed match manager, unlike the other match overloads. The eight
		// leading parameters are all String, so their order must be kept, because a swap is not
		// caught by the compiler.
		return valmerelService.getDistributedMatchManager().match(
				domainObjectType, 
				domainName, 
				rangeObjectType, 
				rangeName,
				domainVersionNumber,
				rangeVersionNumber,
				domainConstraint, 
				rangeConstraint, 
				simFunction, 
				aggFunction, 
				simThreshold, 
				props);
	}

	public WorkPackageSet getWorkPackageSet()
		throws ValmerelException, RemoteException {
		// The no-argument form returns all work packages. The overload below selects by name.
		return valmerelService.getWorkManager().getWorkPackageSet();
	}

	public WorkPackageSet getWorkPackageSet(String name) 
		throws ValmerelException, RemoteException {
		return valmerelService.getWorkManager().getWorkPackageSet(name);
	}

	public boolean insertWorkPackage(String name, String description)
		throws ValmerelException, RemoteException {
		// name precedes description, and both are String, so a swap compiles.
		return valmerelService.getWorkManager().insertWorkPackage(name, description);
	}

	public boolean updateWorkPackage(WorkPackage pack) 
		throws ValmerelException, RemoteException {
		return valmerelService.getWorkManager().updateWorkPackage(pack);
	}

	public boolean deleteWorkPackage(WorkPackage pack) 
		throws ValmerelException, RemoteException {
		return valmerelService.getWorkManager().deleteWorkPackage(pack);
	}

	public boolean insertMatchTask(
			String name, 
			WorkPackage pack, 
			SourceVersion domainSV,
			SourceVersion rangeSV, 
			ObjSet domainObjs, 
			ObjSet rangeObjs, 
			String taskConf)
		throws ValmerelException, RemoteException {
		// domainSV and rangeSV are adjacent, as are domainObjs and rangeObjs. taskConf is the last
		// argument and is forwarded as a String.
		return valmerelService.getWorkManager().insertMatchTask(
				name, 
				pack, 
				domainSV, 
				rangeSV, 
				domainObjs, 
				rangeObjs, 
				taskConf);
	}

	public MatchTask getNextMatchTask(
			WorkPackage pack, 
			String uri) 
		throws ValmerelException, RemoteException, NoSuchElementException {
		// NoSuchElementException is unchecked. Its listing in the throws clause documents it
		// without requiring callers to catch it, and it passes through this wrapper uncaught.
		return valmerelService.getWorkManager().getNextMatchTask(pack, uri);
	}

	public boolean updateMatchTaskStatus(MatchTask task) 
		throws ValmerelException, RemoteException {
		// The MatchTask object carries the status. The wrapper forwards it whole and returns the
		// work manager's boolean.
		return valmerelService.getWorkManager().updateMatchTaskStatus(task);
	}

	public boolean deleteMatchTask(MatchTask task)
		throws ValmerelException, RemoteException {
		return valmerelService.getWorkManager().deleteMatchTask(task);
	}

	public boolean insertMatchTaskResult(MatchTask task, ObjCorrespondenceSet result)
		throws ValmerelException, RemoteException {
		// The result set is attached to the task by the work manager. Nothing is validated here.
		return valmerelService.getWorkManager().insertMatchTaskResult(task, result);
	}

	public boolean deleteCorrespondenceStabs(String analysisName)
		throws ValmerelException, RemoteException {
		// Takes only an analysis name. The boolean result comes from the stability manager.
		return valmerelService.getStabilityManager().deleteCorrespondenceStabs(analysisName);
	}

	public List<String> getAnalysisName(String mapName)
		throws ValmerelException, RemoteException {
		return valmerelService.getStabilityManager().getAnalysisName(mapName); 
		}

	public CorrespondenceStabilitySet getCorrespondenceStabs(
			String mapName,
			SimplifiedGregorianCalendar versionBegin,
			SimplifiedGregorianCalendar versionEnd,
			int kMapVersions)
		throws ValmerelException, RemoteException {
		// kMapVersions is the last argument here, while hasStabilityAnalysis below takes it
		// second. Each wrapper keeps its own manager's order.
		return valmerelService.getStabilityManager().getCorrespondenceStabs(mapName,
				versionBegin, versionEnd, kMapVersions);
	}
	
	public CorrespondenceStabilitySet getCorrespondenceStabs(
			String analysisName)
	throws ValmerelException, RemoteException {
		// Retrieves a stored analysis by name rather than recomputing it from a mapping name and
		// date range.
		return valmerelService.getStabilityManager().getCorrespondenceStabs(analysisName);
	}
	
	public StabilityAnalysisSet getStabilityAnalysisStatistics() 
		throws ValmerelException, RemoteException {
		return valmerelService.getStabilityManager().getStabilityAnalysisStatistics();
	}

	public boolean hasStabilityAnalysis(String analysisName) 
		throws ValmerelException, RemoteException {
		return valmerelService.getStabilityManager().hasStabilityAnalysis(analysisName);
	}

	public boolean hasStabilityAnalysis(
			String mapName,
			int kMapVersions,
			SimplifiedGregorianCalendar versionBegin,
			SimplifiedGregorianCalendar versionEnd)
		throws ValmerelException, RemoteException {
		// mapName, kMapVersions and the two dates keep this order. versionBegin and versionEnd
		// share a type, so a swap compiles.
		return valmerelService.getStabilityManager().hasStabilityAnalysis(
				mapName,
				kMapVersions,
				versionBegin, 
				versionEnd);
	}
	
	public boolean setCorrespondenceStabs(
			MappingVersionSet set,
			String mapName,
			SimplifiedGregorianCalendar versionBegin,
			SimplifiedGregorianCalendar versionEnd,
			int kMapVersions,
			String analysisName)
		throws ValmerelException, RemoteException {
		// Six arguments go through by position. mapName and analysisName are both Strings, so they
		// must not be swapped.
		return valmerelService.getStabilityManager().setCorrespondenceStabs(
				set,
				mapName,
				versionBegin,
				versionEnd,
				kMapVersions,
				analysisName);
	}

	public boolean updateStabilityAnalysis(StabilityAnalysis sa) 
	throws ValmerelException, RemoteException {
		// The StabilityAnalysis object is forwarded whole.
		return valmerelService.getStabilityManager().updateStabilityAnalysis(sa);
	}
	
	public Map<SimplifiedGregorianCalendar, Float> getCorrespondenceEvolutionConfidence(
			CorrespondenceStability corrStab)
	throws ValmerelException, RemoteException {
		// This takes a CorrespondenceStability yet is routed to the mapping correspondence
		// evolution manager, not the stability manager.
		return valmerelService.getMappingCorrespondenceEvolutionManager()
			.getCorrespondenceEvolutionConfidence(corrStab);
	}

	public ObjSet searchObject(SourceVersion sv, String keyword)
		  throws ValmerelException, RemoteException {
        // keyword is forwarded unchanged, and empty or null keywords are handled by the source
        // manager.
        return valmerelService.getSourceManager().searchObject(sv, keyword);
	}
	
	public SourceVersionSet getSearchSourceVersionSet(SourceVersionSet svSet, String keyword)
		throws ValmerelException, RemoteException {
	    // The SourceVersionSet and keyword go to the source manager.
	    return valmerelService.getSourceManager().getSearchSourceVersionSet(svSet, keyword);
	}

    public Map<Map<Integer, Integer>, Float> getAllEvolutionStatsWithAvgData(SourceVersionSet set, int action, int period)
            throws ValmerelException, RemoteException {
        // The returned map uses Map objects as keys, so a lookup needs a key map with equal
        // entries. A key map changed after insertion can no longer be found.
        return valmerelService.getEvolutionStatisticsManager().getAllEvolutionStatsWithAvgData(set, action, period);
    }
	
	public  SourceVersionStatisticsSet getSourceVersionStatisticsSet(
			SourceVersionSet set) 
		throws ValmerelException, RemoteException {
		// The SourceVersionSet overload of getSourceVersionStatisticsSet, selected by static
		// argument type.
		return valmerelService.getStatisticsManager().getSourceVersionStatisticsSet(set);
	}

    public ObjSet addedObjects(SourceVersion v1, SourceVersion v2)
            throws ValmerelException, RemoteException {
        // These SourceVersion pairs go to the source evolution manager, the same manager as the
        // ObjSet forms, with v1 first and v2 second.
        return valmerelService.getSourceEvolutionManager().addedObjects(v1, v2);
    }

    public ObjSet deletedObjects(SourceVersion v1, SourceVersion v2)
            throws ValmerelException, RemoteException {
        return valmerelService.getSourceEvolutionManager().deletedObjects(v1, v2);
    }

    public ObjSet fusedObjects(SourceVersion v1, SourceVersion v2)
            throws ValmerelException, RemoteException {
        return valmerelService.getSourceEvolutionManager().fusedObjects(v1, v2);
    }

    public ObjSet toObsoleteObjects(SourceVersion v1, SourceVersion v2)
            throws ValmerelException, RemoteException {
        // Matching the ObjSet overload above, but comparing two source versions directly.
        return valmerelService.getSourceEvolutionManager().toObsoleteObjects(v1, v2);
    }

	public List<MappingVersionEvolution> getMappingVersionEvolutionList(Mapping m) 
			throws ValmerelException, RemoteException {
		// Mapping counterpart of getSourceVersionEvolutionList, on the evolution statistics
		// manager.
		return valmerelService.getEvolutionStatisticsManager().getMappingVersionEvolutionList(m);
	}
	
	public List<MappingVersionEvolution> getMappingVersionEvolutionListWithAvgData(Mapping m, int period) 
			throws ValmerelException, RemoteException {
		// period is an int forwarded unchanged. The overload below applies the same averaging to a
		// MappingVersionSet instead of a whole Mapping.
		return valmerelService.getEvolutionStatisticsManager().getMappingVersionEvolutionListWithAvgData(m, period);
	}

	public List<MappingVersionEvolution> getPartOfMappingVersionEvolutionListWithAvgData(MappingVersionSet mvSet, int period) 
			throws ValmerelException, RemoteException {
		// Takes a MappingVersionSet, which selects only part of a mapping's versions, and hands it
		// to the evolution statistics manager with period.
		return valmerelService.getEvolutionStatisticsManager().getPartOfMappingVersionEvolutionListWithAvgData(mvSet, period);
	}
}
