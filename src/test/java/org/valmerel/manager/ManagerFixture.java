package org.valmerel.manager;

import java.util.Set;
import java.util.stream.Collectors;

import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;

/**
 * Readable forms of object and correspondence sets for the manager tests; the repository data
 * come from {@link org.valmerel.io.importer.ImportFixture}.
 */
public final class ManagerFixture {

	/**
	 * Static helpers only.
	 */
	private ManagerFixture() {
	}

	/** Returns the accession numbers of the objects. */
	public static Set<String> accessions(ObjSet objs) {
		// A set drops order and duplicates, so tests compare only which accessions occur.
		return objs.getCollection().stream().map(o -> o.getAccessionNumber()).collect(Collectors.toSet());
	}

	/** Returns the correspondences as domainAccession&gt;rangeAccession. */
	public static Set<String> pairs(ObjCorrespondenceSet corrs) {
		// Confidence and support are left out, so two correspondences with the same pair collapse
		// into one entry.
		return corrs.getCollection().stream().map(c -> c.getDomainAccessionNumber() + ">" + c.getRangeAccessionNumber()).collect(Collectors.toSet());
	}
}
