package org.valmerel.manager.mapping;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.rmi.RemoteException;

import org.valmerel.api.APIFactory;
import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.ExportException;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.io.FileTypes;
import org.valmerel.io.exporter.MappingExportFactory;
import org.valmerel.io.importer.ExternalSourceImporter;
import org.valmerel.model.IDObject;
import org.valmerel.model.IDObjectSet;
import org.valmerel.model.attribute.AttributeValueSet;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingSet;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Mapping manager portion for local service. It delegates to the mapping, mapping version,
 * correspondence and mapping import APIs; inserts and deletes chain the API calls so that a
 * mapping's attribute values, a version's source versions and correspondences go with them.
 */
public final class MappingManagerModuleImpl
	implements MappingManager {

	/**
	 * Serialized instances written under another value of this field can no longer be read.
	 */
	private static final long serialVersionUID = 6468244339290817394L;

	public MappingSet getMappingSet() throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getMappingAPI().getMappingSet();
	}

	public MappingSet getMappingSet(String name, QueryMatchOperations op) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getMappingAPI().getMappingSet(name, op);
	}

	public MappingSet getMappingSet(Source domainSource, Source rangeSource) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getMappingAPI().getMappingSet(domainSource, rangeSource);
	}

	/**
	 * The mapping API answers the new mapping's id (0 if nothing was stored); the attribute values
	 * are stored for that mapping afterwards.
	 */
	public boolean insertMapping(String name, Source domainSource, Source rangeSource, boolean isInstanceMapping, boolean isDerived, String mapClass, String mapMethod, String mapTool, String mapType, AttributeValueSet set) throws ValmerelException, RemoteException {
		// The mapping API answers 0 when nothing was stored, and then the attribute values are not
		// touched.
		int id = APIFactory.getInstance().getMappingAPI().insertMapping(name, domainSource, rangeSource, isInstanceMapping, isDerived, mapClass, mapMethod, mapTool, mapType);
		if (id == 0)
			return false;
		// A null or empty set stores only the mapping.
		if (set != null && set.size() != 0)
			APIFactory.getInstance().getMappingAPI().insertMappingAttributeValues(getMappingSet(name, QueryMatchOperations.EXACT_MATCH).getMapping(id), set);
		return true;
	}

	/**
	 * Stores the mapping's fields and replaces its stored attribute values by the ones it holds.
	 */
	public boolean updateMapping(Mapping m) throws ValmerelException, RemoteException {
		// The result reflects only the mapping row; the attribute values are replaced even when
		// this update stored nothing.
		boolean updated = APIFactory.getInstance().getMappingAPI().updateMapping(m) != 0;
		// Deleting first means values dropped from m do not remain stored, and an empty set leaves
		// none.
		APIFactory.getInstance().getMappingAPI().deleteMappingAttributeValues(m);
		if (m.getAttributeValues().size() != 0)
			APIFactory.getInstance().getMappingAPI().insertMappingAttributeValues(m, m.getAttributeValues());
		return updated;
	}

	/**
	 * Deletes every version of the mapping (with its correspondences), its attribute values and
	 * then the mapping.
	 */
	public boolean deleteMapping(Mapping m) throws ValmerelException, RemoteException {
		// Versions go first, each with its correspondences and source versions, so nothing still
		// refers to the mapping when it is deleted; their results are ignored.
		for (MappingVersion v : getMappingVersionSet(m))
			deleteMappingVersion(v);
		APIFactory.getInstance().getMappingAPI().deleteMappingAttributeValues(m);
		return APIFactory.getInstance().getMappingAPI().deleteMapping(m) != 0;
	}

	/**
	 * Merges the versions of every mapping.
	 */
	public MappingVersionSet getMappingVersionSet() throws ValmerelException, RemoteException {
		// Costs one version query per mapping.
		MappingVersionSet set = new MappingVersionSet();
		for (Mapping m : getMappingSet())
			for (MappingVersion v : getMappingVersionSet(m))
				set.addMappingVersion(v);
		return set;
	}

	public MappingVersionSet getMappingVersionSet(Mapping m) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getMappingVersionAPI().getMappingVersionSet(m);
	}

	public MappingVersionSet getMappingVersionSet(Mapping m, String name, QueryMatchOperations op) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getMappingVersionAPI().getMappingVersionSet(m, name, op);
	}

	public MappingVersionSet getMappingVersionSet(Mapping m, SimplifiedGregorianCalendar minDate, SimplifiedGregorianCalendar maxDate) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getMappingVersionAPI().getMappingVersionSet(m, minDate, maxDate);
	}

	public boolean insertMappingVersion(Mapping m, String name, SimplifiedGregorianCalendar creationDate, float lowestConfidence, int lowestSupport, int nCorrs, int nDomainObjs, int nRangeObjs, SourceVersionSet domainSourceVersionSet, SourceVersionSet rangeSourceVersionSet) throws ValmerelException, RemoteException {
		return insertVersion(m, name, creationDate, lowestConfidence, lowestSupport, nCorrs, nDomainObjs, nRangeObjs, domainSourceVersionSet, rangeSourceVersionSet) != null;
	}

	/**
	 * The counts come from corrSet and the source versions from the source version IDs its
	 * correspondences carry; where a correspondence carries none (as a matcher's do), from the
	 * versions of the mapping's source that hold its object. The correspondences are stored with
	 * the new version.
	 */
	public boolean insertMappingVersion(Mapping m, String name, SimplifiedGregorianCalendar creationDate, float minConf, int minSupport, ObjCorrespondenceSet corrSet) throws ValmerelException, RemoteException {
		// All source versions are read once so that each ID is looked up locally instead of per
		// correspondence.
		SourceVersionSet all = APIFactory.getInstance().getSourceVersionAPI().getSourceVersionSet();
		SourceVersionSet domainSVS = new SourceVersionSet(), rangeSVS = new SourceVersionSet();
		IDObjectSet domainObjs = new IDObjectSet(), rangeObjs = new IDObjectSet();
		for (ObjCorrespondence c : corrSet) {
			// Domain and range are handled independently, so a correspondence may carry IDs on one
			// side and fall back to object lookup on the other.
			for (int id : c.getDomainSourceVersionIDs())
				domainSVS.addSourceVersion(all.getSourceVersion(id));
			for (int id : c.getRangeSourceVersionIDs())
				rangeSVS.addSourceVersion(all.getSourceVersion(id));
			// Only objects without IDs are collected, so the source version lookup below runs just
			// for them.
			if (c.getDomainSourceVersionIDs().isEmpty())
				domainObjs.addElement(new IDObject(c.getDomainObjID()));
			if (c.getRangeSourceVersionIDs().isEmpty())
				rangeObjs.addElement(new IDObject(c.getRangeObjID()));
		}
		// Returns at once when every correspondence carried IDs on this side.
		addVersionsHolding(domainSVS, m.getDomainSource(), domainObjs);
		addVersionsHolding(rangeSVS, m.getRangeSource(), rangeObjs);
		// The counts are taken from corrSet, not from the stored rows.
		MappingVersion v = insertVersion(m, name, creationDate, minConf, minSupport, corrSet.size(), corrSet.getDomainObjIds().size(), corrSet.getRangeObjIds().size(), domainSVS, rangeSVS);
		// An empty corrSet stores the version alone and counts as success; if storing the
		// correspondences fails, false is returned but the version stays stored.
		return v != null && (corrSet.size() == 0 || insertObjectCorrespondenceSet(v, corrSet));
	}

	public boolean updateMappingVersion(MappingVersion v) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getMappingVersionAPI().updateMappingVersion(v) != 0;
	}

	/**
	 * Deletes the version's correspondences and source versions and then the version.
	 */
	public boolean deleteMappingVersion(MappingVersion v) throws ValmerelException, RemoteException {
		// Correspondences and source versions are removed before the version they belong to; only
		// the last delete decides the result.
		APIFactory.getInstance().getObjCorrespondenceAPI().deleteObjectCorrespondenceSet(v);
		APIFactory.getInstance().getMappingVersionAPI().deleteMappingVersionSourceSet(v);
		return APIFactory.getInstance().getMappingVersionAPI().deleteMappingVersion(v) != 0;
	}

	/**
	 * Reads the mapping import description (see ExternalSourceImporter.readImportMapping), lets
	 * its wrapper collect the correspondences and stores the mapping version.
	 */
	public void importMapping(String mappingFile) throws ValmerelException, RemoteException {
		APIFactory.getInstance().getMappingVersionImportAPI().importMapping(ExternalSourceImporter.readImportMapping(mappingFile));
	}

	public void exportMappingVersion(String mappingFileName, MappingVersion v, FileTypes type) throws ValmerelException, RemoteException {
		// The writer creates or truncates the file and is closed even when the exporter throws.
		try (PrintWriter pw = new PrintWriter(mappingFileName)) {
			MappingExportFactory.getExporter(type).exportMappingVersion(pw, v);
		} catch (FileNotFoundException e) {
			// Only a file that cannot be opened becomes an ExportException, keeping the cause.
			throw new ExportException(e.getMessage(), e);
		}
	}

	public void exportMappingVersion(String mappingFileName, MappingVersion v, ObjCorrespondenceSet corrs, FileTypes type) throws ValmerelException, RemoteException {
		try (PrintWriter pw = new PrintWriter(mappingFileName)) {
			MappingExportFactory.getExporter(type).exportMappingVersion(pw, v, corrs);
		} catch (FileNotFoundException e) {
			throw new ExportException(e.getMessage(), e);
		}
	}

	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjCorrespondenceAPI().getObjectCorrespondenceSet(v);
	}

	public ObjCorrespondenceSet getObjectCorrespondenceSetSimple(MappingVersion v) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjCorrespondenceAPI().getObjectCorrespondenceSetSimple(v);
	}

	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v, int objId, boolean isDomain) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjCorrespondenceAPI().getObjectCorrespondenceSet(v, objId, isDomain);
	}

	public ObjCorrespondenceSet getObjectCorrespondenceSet(MappingVersion v, float confThreshold) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjCorrespondenceAPI().getObjectCorrespondenceSet(v, confThreshold);
	}

	public ObjCorrespondence getObjectCorrespondence(MappingVersion v, String dAcc, String rAcc) throws ValmerelException, RemoteException {
		ObjCorrespondenceSet set = APIFactory.getInstance().getObjCorrespondenceAPI().getObjectCorrespondenceSetSimple(v, dAcc, rAcc);
		// When several correspondences match, whichever the set yields first is returned; none
		// gives null.
		return set.size() == 0 ? null : set.iterator().next();
	}

	public boolean insertObjectCorrespondenceSet(MappingVersion v, ObjCorrespondenceSet set) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getObjCorrespondenceAPI().insertObjectCorrespondenceSet(v, set) != 0;
	}

	/**
	 * Adds to svs the versions of s that hold at least one of the objects.
	 */
	private static void addVersionsHolding(SourceVersionSet svs, Source s, IDObjectSet objs) throws ValmerelException {
		// Skips the source version query when there is nothing to look for.
		if (objs.size() == 0)
			return;
		// One object query per version of s.
		for (SourceVersion v : APIFactory.getInstance().getSourceVersionAPI().getSourceVersionSet(s))
			if (APIFactory.getInstance().getObjectAPI().getObjectSet(v, objs).size() != 0)
				svs.addSourceVersion(v);
	}

	/**
	 * Stores a version and its source versions and returns it as read back, or null if nothing was
	 * stored; the mapping version API answers the new version's id (0 if nothing was stored).
	 */
	private MappingVersion insertVersion(Mapping m, String name, SimplifiedGregorianCalendar creationDate, float lowestConfidence, int lowestSupport, int nCorrs, int nDomainObjs, int nRangeObjs, SourceVersionSet domainSVS, SourceVersionSet rangeSVS) throws ValmerelException, RemoteException {
		int id = APIFactory.getInstance().getMappingVersionAPI().insertMappingVersion(m, name, creationDate, lowestConfidence, lowestSupport, nCorrs, nDomainObjs, nRangeObjs);
		if (id == 0)
			return null;
		// Read back by exact name and the new id, so the source versions are linked to the stored
		// version.
		MappingVersion v = getMappingVersionSet(m, name, QueryMatchOperations.EXACT_MATCH).getMappingVersion(id);
		// The flag marks the domain side as true and the range side as false.
		APIFactory.getInstance().getMappingVersionAPI().insertMappingVersionSourceSet(v, domainSVS, true);
		APIFactory.getInstance().getMappingVersionAPI().insertMappingVersionSourceSet(v, rangeSVS, false);
		return v;
	}
}
