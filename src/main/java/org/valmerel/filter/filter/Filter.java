/*
 * Declares the one operation every correspondence filter provides: take a correspondence set,
 * return a filtered one.
 */
package org.valmerel.filter.filter;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.mapping.ObjCorrespondenceSet;

public interface Filter
{

	 /**
	  * Implementations may return the given set itself, or change the confidences of its
	  * correspondences.
	  */
	 public ObjCorrespondenceSet filter(ObjCorrespondenceSet corrs) throws WrongSourceException;

}
