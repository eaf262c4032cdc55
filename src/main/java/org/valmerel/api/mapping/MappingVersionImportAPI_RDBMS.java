package org.valmerel.api.mapping;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.valmerel.api.APIFactory;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.io.importer.models.ImportCorrespondence;
import org.valmerel.io.importer.models.ImportMapping;
import org.valmerel.io.importer.models.ImportSource;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingSet;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceSet;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * RDBMS implementation of the MappingVersionImportAPI interface. An import resolves the domain
 * and range source versions, finds the mapping by its base name or inserts it, inserts the new
 * mapping version with its source versions and stores the correspondences, whose accession numbers
 * are resolved to the objects valid in those source versions.
 */
public class MappingVersionImportAPI_RDBMS implements MappingVersionImportAPI {

	/**
	 * Parameters: mapping version id (three times), confidence, support, domain and range
	 * accession, type name. Correspondences whose accession or type name is unknown insert no row.
	 */
	private static final String INSERT_CORRESPONDENCE = "insert into valmerel_obj_corrs " +
		"(map_version_id_fk, d_obj_id_fk, r_obj_id_fk, corr_type_id_fk, confidence, support, user_checked) " +
		"select distinct ?, d.obj_id, r.obj_id, t.corr_type_id, ?, ?, 0 " +
		"from valmerel_obj_versions d, valmerel_obj_versions r, valmerel_lds_versions dv, valmerel_lds_versions rv, " +
		"valmerel_map_src_versions ds, valmerel_map_src_versions rs, valmerel_corr_types t " +
		"where ds.map_version_id_fk=? and ds.is_domain=1 and dv.lds_version_id=ds.lds_version_id_fk " +
		"and rs.map_version_id_fk=? and rs.is_domain=0 and rv.lds_version_id=rs.lds_version_id_fk " +
		"and d.lds_id_fk=dv.lds_id_fk and dv.lds_date between d.date_from and d.date_to " +
		"and r.lds_id_fk=rv.lds_id_fk and rv.lds_date between r.date_from and r.date_to " +
		"and d.accession=? and r.accession=? and t.name=?";

	/**
	 * Sets the figures of a mapping version (bound four times) from its stored correspondences.
	 */
	private static final String UPDATE_VERSION_COUNTS = "update valmerel_map_versions set " +
		"num_corrs=(select count(*) from valmerel_obj_corrs where map_version_id_fk=?), " +
		"num_d_objs=(select count(distinct d_obj_id_fk) from valmerel_obj_corrs where map_version_id_fk=?), " +
		"num_r_objs=(select count(distinct r_obj_id_fk) from valmerel_obj_corrs where map_version_id_fk=?) " +
		"where map_version_id=?";

	/**
	 * Imports the mapping version described by the import mapping. The mapping is looked up by
	 * its base name and inserted with the first domain and range source if it does not exist.
	 * 
	 * @return the id of the new mapping version
	 * @throws RepositoryException if a source version cannot be resolved or a statement fails
	 */
	@Override
	public int importMapping(ImportMapping im) throws RepositoryException {
		APIFactory factory = APIFactory.getInstance();
		SourceVersionSet domainVersions = resolveSourceVersions(im.domainSources);
		SourceVersionSet rangeVersions = resolveSourceVersions(im.rangeSources);
		// Either side empty fails before any row is written; an unresolved source has already
		// thrown in resolveSourceVersions.
		if (domainVersions.size()==0 || rangeVersions.size()==0)
			throw new RepositoryException("The mapping '" + im.baseName + "' needs a domain and a range source.");

		MappingSet mappings;
		try {
			// EXACT_MATCH compares the name with "=". Only the message of a wrapped
			// ValmerelException or RemoteException is kept.
			mappings = factory.getMappingAPI().getMappingSet(im.baseName, QueryMatchOperations.EXACT_MATCH);
		} catch (ValmerelException | RemoteException e) {
			throw new RepositoryException(e.getMessage());
		}
		Mapping mapping;
		if (mappings.size()>0) {
			// With several mappings of that name the first from the set is used; its domain and
			// range are not checked against the import sources.
			mapping = mappings.iterator().next();
		} else {
			// The first source version of each side gives the mapping's domain and range source.
			Source domain = domainVersions.iterator().next().getSource();
			Source range = rangeVersions.iterator().next().getSource();
			// isDerived is false. The arguments follow insertMapping's own order: class, method,
			// tool, type.
			int mapID = factory.getMappingAPI().insertMapping(im.baseName, domain, range, im.isInstanceMap, false,
				im.mappingClass, im.mappingMethod, im.mappingTool, im.mappingType);
			mapping = new Mapping.Builder(mapID, domain, range).name(im.baseName).build();
		}

		SimplifiedGregorianCalendar date = im.mappingTimestamp==null ? SimplifiedGregorianCalendar.getInstance() : new SimplifiedGregorianCalendar(im.mappingTimestamp);
		// The counts start at 0 and are set by UPDATE_VERSION_COUNTS after the correspondences are
		// stored.
		int versionID = factory.getMappingVersionAPI().insertMappingVersion(mapping, im.versionName, date, im.minConfidence, im.minSupport, 0, 0, 0);
		MappingVersion version = new MappingVersion.Builder(versionID, mapping).name(im.versionName).creationDate(date).build();
		// The source versions must be stored before the correspondences, since
		// INSERT_CORRESPONDENCE reaches the objects through valmerel_map_src_versions; without
		// them it resolves no object and inserts nothing.
		factory.getMappingVersionAPI().insertMappingVersionSourceSet(version, domainVersions, true);
		factory.getMappingVersionAPI().insertMappingVersionSourceSet(version, rangeVersions, false);

		insertCorrespondences(versionID, im.correspondences);
		// The figures count the correspondences that were resolved and stored.
		DatabaseHandler.executeUpdate(UPDATE_VERSION_COUNTS, versionID, versionID, versionID, versionID);
		return versionID;
	}

	/**
	 * Resolves each import source by object type, source name and version name.
	 */
	private SourceVersionSet resolveSourceVersions(List<ImportSource> sources) throws RepositoryException {
		SourceVersionSet set = new SourceVersionSet();
		for (ImportSource is : sources) {
			SourceSet sourceSet = APIFactory.getInstance().getSourceAPI().getSourceSet(is.objectType, is.sourceName);
			// A source is the first match of object type and name, and its version the first match
			// of the version name.
			SourceVersionSet versions = sourceSet.size()==0 ? new SourceVersionSet()
				: APIFactory.getInstance().getSourceVersionAPI().getSourceVersionSet(sourceSet.iterator().next(), is.version);
			if (versions.size()==0)
				throw new RepositoryException("Could not resolve the source version '" + is.version + "' of '" + is.getLDSIdentifier() + "'.");
			set.addSourceVersion(versions.iterator().next());
		}
		return set;
	}

	private void insertCorrespondences(int versionID, List<ImportCorrespondence> corrs) throws RepositoryException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (ImportCorrespondence c : corrs) {
			// Order follows the placeholders: version id, confidence, support, version id for the
			// domain and for the range side, domain accession, range accession, type name.
			rows.add(new Object[] {versionID, c.confidence, c.support, versionID, versionID, c.domainAccessionNumber, c.rangeAccessionNumber, c.typeName});
		}
		// distinct keeps a single row when several source version pairs resolve to the same two
		// objects. Correspondences that resolve nothing are dropped without error.
		DatabaseHandler.executeBatch(INSERT_CORRESPONDENCE, rows);
	}
}
