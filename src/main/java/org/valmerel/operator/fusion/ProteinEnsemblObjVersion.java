package org.valmerel.operator.fusion;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.Source;

/**
 * An {@link ObjFusion} module for data sources whose name starts with
 * <tt>Protein@Ensembl</tt>.
 */
public class ProteinEnsemblObjVersion implements ObjFusion {
	/**
	 * Indicates, that this module can be used for the Protein Ensembl data
	 * source.
	 */
	private static final String LDS_NAME = "Protein@Ensembl";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isUsable(Source source) {
		// Case-insensitive prefix match: any name beginning with "protein@ensembl" in any case is
		// accepted. A name shorter than the prefix returns false instead of throwing.
		if (source.getName().regionMatches(true, 0, LDS_NAME, 0,
				LDS_NAME.length()))
			return true;
		return false;
	}

	/**
	 * Returns an empty {@link ObjSet} for the data source of
	 * <code>oldObjs</code>.
	 */
	@Override
	public ObjSet fuseObjectSets(ObjSet oldObjs, ObjSet newObjs)
			throws OperatorException, WrongSourceException {
		// The contents of both inputs are discarded. Only the LDS ID of oldObjs is carried into
		// the result.
		return new ObjSet(oldObjs.getLDSID());
	}
}
