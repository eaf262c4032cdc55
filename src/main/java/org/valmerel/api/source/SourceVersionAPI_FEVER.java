package org.valmerel.api.source;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.graph.GraphTypes;

/**
 * The <code>SourceVersionAPI_FEVER</code> implements the methods of the source version API using the
 * FEVER database as data model. FEVER knows no versions: every dataset is its own single version with
 * the id of the dataset (as {@link ObjectAPI_FEVER} uses the version id as dataset id), version name
 * "N/A", the date 2000-01-01 and a flat (edgeless) structure.
 * The methods that are related to write access raise a <code>RepositoryException</code>, because the
 * FEVER database is only used in a read-only mode.
 *
 * @see org.valmerel.api.source.SourceVersionAPI_RDBMS
 */
public final class SourceVersionAPI_FEVER extends SourceVersionAPI_RDBMS {

	/** Not available, because FEVER is read-only. */
	@Override
	public int insertSourceVersion(Source s, String versionName, SimplifiedGregorianCalendar date, GraphTypes type) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	/** Not available, because FEVER is read-only. */
	@Override
	public int insertSourceVersion(String objectType, String physicalSource, String sourceURL, SimplifiedGregorianCalendar date, GraphTypes type) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	/** Not available, because FEVER is read-only. */
	@Override
	public int updateSourceVersion(SourceVersion sv) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	/** Not available, because FEVER is read-only. */
	@Override
	public int deleteSourceVersion(SourceVersion sv) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	/**
	 * Delivers the columns of the RDBMS statement from the table <code>dataset</code>, so that the
	 * inherited conditions on lds_id, version and lds_date apply unchanged.
	 */
	@Override
	protected String getLoadSourceVersionStatement() {
		// The outer select is needed because the aliases cannot be used in a where clause of the
		// same query level. lds_version_id=lds_id holds for every row and only supplies the where
		// clause that the inherited "and ..." conditions are appended to. With the fixed date, a
		// date range query returns either the dataset of the id or nothing: a range that does not
		// include the fixed date returns nothing.
		return "select * from (select id as lds_version_id, 'N/A' as version, date('2000-01-01') as lds_date, "
				+ GraphTypes.EDGELESS.getID() + " as graph_type_id, id as lds_id, 'N/A' as obj_type, name as pds_name, "
				+ "'N/A' as url, 0 as is_ontology from dataset) v where lds_version_id=lds_id ";
	}
}
