package org.valmerel.api.source;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.attribute.AttributeSet;

/**
 * <b>AttributeAPI</b> defines the interface signatures for accessing an attribute dimension of a logical data source from the Valmerel repository.
 * Implementing classes must consider that a data source can be located on different types of storage systems (RDBMS, MEDRAW, etc.). 
 * All implementing data source classes are based on the same system internal representation which is called Valmerel Source Model (GSM).
 * 
 * Each of the API interface methods is assigned to a specific GSM entity, i.e. is able to retrieve the data chunk of this GSM entity.
 * All methods decribed in this API interface return an entity from the Valmerel source model (GSM).
 * 
 */

public interface AttributeAPI {

	/**
	 * Returns the available attribute dimension for a global entity set.
	 * Hence it is independent of a data source this API interface does neither contain the term 'source'.
	 * 
	 * @return A set of available attributes
	 * @throws RepositoryException
	 */
	public AttributeSet getAttributeSet () throws RepositoryException;
}
