package org.valmerel.api.source;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.DataTypes;
import org.valmerel.model.attribute.Attribute;
import org.valmerel.model.attribute.AttributeSet;

/**
 * <b>AttributeAPI_RDBMS</b> impelements the logic for accessing the attribute dimension of a logical data source 
 * which is located in the Valmerel RDBMS.
 * The Valmerel RDBMS is based on a logical, relational database model with a three-schema representation.<br>
 * 
 * <pre>
 * External 		 Conceptual			 Internal
 * -------------|--------------------|-----------------
 * API_RDBMS => GSM(memory)  => API_RDBMS 
 * 
 * Flow:
 * API_RDBMS calls memory-model 
 * memory-model is instantiated 
 * </pre>
 * The information about external and internal models can be found inside the memory-model implementation.
 * 
 */

public class AttributeAPI_RDBMS implements AttributeAPI {
	
	/**
	 * @see org.valmerel.api.source.AttributeAPI#getAttributeSet()
	 */
	public AttributeSet getAttributeSet() throws RepositoryException {
		
		// An empty condition appends nothing, so this loads every attribute row the statement
		// selects.
		return getAttributeSet("");
		
	}

	
	/**
	 * This method generates the attribute load statement for the Valmerel RDBMS schema.
	 * If the mapping is differently in a secondary of further RDBMS schema then this method can be re-implemented for 
	 * the according schema implementing sub-class.
	 * 
	 * @return The attribute SQL statement
	 */
	protected String getLoadAttributeStatement () {
		// Columns are read by position in extractAttributeSet (1 id, 2 name, 3 scope, 4 data type
		// id), so overriding statements must keep this order. The trailing space lets a condition
		// be appended directly.
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("select att_id, att_name, att_scope, data_type_id_fk ");
		sBuilder.append("from valmerel_attributes ");
		return sBuilder.toString();

	}
	
	
	/**
	 * This method implements the real functionality for loading all available attributes for a logical data source.
	 * The method generates the relevant SQL statements for the mapping in the Valmerel RDBMS and loads the entire set of available attributes.
	 * 
	 * @param queryCond – if not used leave this parameter empty (“”)
	 * 
	 * @return The requested attributes as instances of a memory-model
	 * 
	 * @throws RepositoryException
	 */
	private AttributeSet getAttributeSet(String queryCond) throws RepositoryException{
		
		// database handler
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		
		// query to load all data source attributes 
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(getLoadAttributeStatement());
		// The condition is appended verbatim after the statement, so it must bring its own leading
		// whitespace and keyword. It must not be null, because length() is called on it.
		sBuilder.append( (queryCond.length()!=0) ? queryCond : "");
		String query  = sBuilder.toString(); 
		
		// get result set for attribute 
		ResultSet rs = dbh.executeSelect(query);
		
		// get the attribute set with these results, then give back statement and connection
		AttributeSet set;
		// The finally block closes the statement even when extraction throws, so the ResultSet
		// must not be used after this block.
		try {
			set = this.extractAttributeSet(rs);
		} finally {
			dbh.closeStatement(rs);
		}
		
		// return attribute set
		return set;
		
	}
	
	/**
	 * 
	 * @param rs
	 * @return AttributeSet
	 * @throws RepositoryException
	 */
	private AttributeSet extractAttributeSet(ResultSet rs) throws RepositoryException {
		
		// A query with no rows yields an empty set, not null.
		AttributeSet set = new AttributeSet();
		try {
			while(rs.next()) {
				// Columns are read by position, not name, so they depend on the order in
				// getLoadAttributeStatement.
				Attribute att = new Attribute.Builder(rs.getInt(1))
					.name(rs.getString(2))
					.scope(rs.getString(3))
					.dataType(DataTypes.resolveDataType(rs.getInt(4)))
					.build();
				set.addAttribute(att);
			}	
			
		} catch (SQLException e) {
			// Only the message is passed on; the SQLException itself is not attached.
			throw new RepositoryException(e.getMessage());
		}
		return set;
	}
}
