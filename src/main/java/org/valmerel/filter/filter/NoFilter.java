package org.valmerel.filter.filter;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.mapping.ObjCorrespondenceSet;

/**
 * Sample filter that does not include any filtering
 * but returns the unprocessed correspondence set.
 *
 */
public class NoFilter implements Filter {


	/**
	 * Returns the same instance, so changes by later steps affect the caller's set.
	 */
	@Override
	public ObjCorrespondenceSet filter(ObjCorrespondenceSet corrs) throws WrongSourceException
	{
		// simple pass-thru
		return corrs;
	}


}
