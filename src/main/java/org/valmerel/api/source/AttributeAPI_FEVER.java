package org.valmerel.api.source;

import org.valmerel.model.DataTypes;

/**
 * <b>AttributeAPI_FEVER</b> impelements the logic for accessing the attribute dimension of a logical data source 
 * which is located in the fever system.
 * The Fever system is based on a logical, relational database model with a four-schema representation.
 * 
 */

public class AttributeAPI_FEVER extends AttributeAPI_RDBMS {
	
	/**
	 * Fever has no scope column, so the literal 'N/A' fills the scope position and every attribute
	 * is typed STRING. Column order must match what extractAttributeSet reads.
	 */
	protected String getLoadAttributeStatement() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("select att_name_id,name, 'N/A',");
		sBuilder.append(DataTypes.STRING.getID());
		sBuilder.append(" from attribute_name ");
		return sBuilder.toString();	
	}

}
