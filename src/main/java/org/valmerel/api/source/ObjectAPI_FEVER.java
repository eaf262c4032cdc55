/*
 * Serves the object dimension of a source stored in the Fever schema by reusing the inherited
 * RDBMS loaders and supplying Fever-specific SQL. Each lookup builds a condition fragment that
 * starts with " and ", passes it to the inherited loadObjectSet, then hands the resulting objects
 * to loadObjectAttributeSet, optionally limited to a given attribute set. The protected statement
 * builders override the RDBMS templates: objects come from a join of the object and attribute
 * tables, and attribute values are returned as strings with the fixed validity dates of the two
 * static calendars. Accession numbers are always matched against obj_attributeidvalue.
 */
package org.valmerel.api.source;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.DataTypes;
import org.valmerel.model.IDObjectSet;
import org.valmerel.model.attribute.AttributeSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * <b>ObjectAPI_FEVER</b> impelements the logic for accessing the object dimension of a logical data source 
 * which is located in the Fever system.
 * The Fever system is based on a logical, relational database model with a four-schema representation.
 *  
 */

public final class ObjectAPI_FEVER extends ObjectAPI_RDBMS {
	
	// default start and end dates of a mapping
	private final static SimplifiedGregorianCalendar START_DATE = new SimplifiedGregorianCalendar(2000,00,01);
	/**
	 * Both calendars are formatted as yyyy-MM-dd and written into the SQL as constant date
	 * columns, so every object row and every attribute row gets the same validity range.
	 */
	private final static SimplifiedGregorianCalendar END_DATE = new SimplifiedGregorianCalendar(2099,11,31);

	
	/**
	 * @see org.valmerel.api.source.ObjectAPI#getObjectSet(SourceVersion, IDObjectSet)
	 */
	public ObjSet getObjectSet(SourceVersion srcVersion, IDObjectSet objSet) throws RepositoryException, WrongSourceException {
		// An empty ID set returns at once, so no query is run and no empty "in ()" list reaches
		// the SQL.
		if (objSet.size()==0) return new ObjSet();
		// get object set without attribute value set!
		String queryCond = new StringBuilder(" and obj_id in (").append( objSet.getSeparatedIDString(",")).append(")").toString(); 		
		// The condition narrows the object query to the given IDs; attribute values are loaded in
		// a second step.
		ObjSet attObjSet = super.loadObjectSet(srcVersion, queryCond);
		return super.loadObjectAttributeSet(srcVersion, attObjSet);
	}


	/**
	 * @see org.valmerel.api.source.ObjectAPI#getObjectSet(SourceVersion, IDObjectSet, AttributeSet)
	 */
	public ObjSet getObjectSet(SourceVersion srcVersion, IDObjectSet objSet, AttributeSet attributeSet) throws RepositoryException, WrongSourceException {
		// An empty ID set returns at once for the same reason as in the overload without an
		// attribute set.
		if (objSet.size()==0) return new ObjSet();
		// get object set without attribute value set!
		String queryCond = new StringBuilder(" and obj_id in (").append( objSet.getSeparatedIDString(",")).append(")").toString(); 		
		ObjSet attObjSet = super.loadObjectSet(srcVersion, queryCond);
		// Only attributes of the given set are loaded onto the objects found.
		return super.loadObjectAttributeSet(srcVersion, attObjSet, attributeSet);
	}

			
	/**
	 * @see org.valmerel.api.source.ObjectAPI#getObjectSet(SourceVersion, String, QueryMatchOperations)
	 */
	public ObjSet getObjectSet(SourceVersion srcVersion, String accNumber, QueryMatchOperations queryOp) throws RepositoryException, WrongSourceException {
		
		// The inherited helper turns the accession number and match operation into a condition on
		// obj_attributeidvalue.
		ObjSet objSet = this.loadObjectSet(srcVersion, super.rewriteAccessionPatternQuery(" and obj_attributeidvalue ",accNumber,queryOp));
		return super.loadObjectAttributeSet(srcVersion, objSet);
	}
	
	
	/**
	 * @see org.valmerel.api.source.ObjectAPI#getObjectSet(SourceVersion, String, QueryMatchOperations, AttributeSet)
	 */
	public ObjSet getObjectSet(SourceVersion srcVersion, String accNumber, QueryMatchOperations queryOp, AttributeSet attributeSet) throws RepositoryException, WrongSourceException {
		
		ObjSet objSet = this.loadObjectSet(srcVersion, super.rewriteAccessionPatternQuery(" and obj_attributeidvalue ", accNumber,queryOp));
		return super.loadObjectAttributeSet(srcVersion, objSet, attributeSet);
	}
	
	
	/**
	 * @see org.valmerel.api.source.ObjectAPI#getObjectSet(SourceVersion, List<String>)
	 */
	public ObjSet getObjectSet(SourceVersion srcVersion, List<String> accNumberList) throws RepositoryException, WrongSourceException {

		// The list becomes an "in" condition; objects are loaded first, then all their attribute
		// values.
		return super.loadObjectAttributeSet(srcVersion, super.loadObjectSet(srcVersion, this.rewriteAccessionListQuery(accNumberList)));
	}
	
	
	/**
	 * @see org.valmerel.api.source.ObjectAPI#getObjectSet(SourceVersion, List<String>, AttributeSet)
	 */
	public ObjSet getObjectSet(SourceVersion srcVersion, List<String> accNumberList, AttributeSet attributeSet) throws RepositoryException, WrongSourceException {
		
		return super.loadObjectAttributeSet(srcVersion, super.loadObjectSet(srcVersion, this.rewriteAccessionListQuery(accNumberList)), attributeSet);
	}
	
	
	/**
	 * @see org.valmerel.api.source.ObjectAPI#getObjectSet(SourceVersion, String)
	 */
	public ObjSet getObjectSet(SourceVersion srcVersion, String queryStmt) throws RepositoryException, WrongSourceException {
		
		// A null or empty statement falls back to the overload without a condition, which loads
		// the whole source version.
		if ((queryStmt!=null)&&(queryStmt.length()!=0))
			return super.loadObjectAttributeSet(srcVersion, super.loadObjectSet(srcVersion, new StringBuilder(" and ").append(queryStmt).toString()));
		else
			return this.getObjectSet(srcVersion);
	}

	
	/**
	 * @see org.valmerel.api.source.ObjectAPI#getObjectSet(SourceVersion, String, AttributeSet)
	 */
	public ObjSet getObjectSet(SourceVersion srcVersion, String queryStmt, AttributeSet attributeSet) throws RepositoryException, WrongSourceException {

		// A null or empty statement falls back to the overload that takes only the attribute set.
		if ((queryStmt!=null)&&(queryStmt.length()!=0))
			return super.loadObjectAttributeSet(srcVersion, super.loadObjectSet(srcVersion, new StringBuilder(" and ").append(queryStmt).toString()), attributeSet);
		else
			return this.getObjectSet(srcVersion, attributeSet);
	}
	

	/**
	 * @see org.valmerel.api.source.ObjectAPI#getRootObjectSet(SourceVersion)
	 */
	public ObjSet getRootObjectSet(SourceVersion srcVersion) throws RepositoryException, WrongSourceException {
		throw new RepositoryException("No implementation available");
	}


	/**
	 * @see org.valmerel.api.source.ObjectAPI#getRootObjectSet(SourceVersion, AttributeSet)
	 */
	public ObjSet getRootObjectSet(SourceVersion srcVersion, AttributeSet attributeSet) throws RepositoryException, WrongSourceException {
		throw new RepositoryException("No implementation available");
	}


	/**
	 * @see org.valmerel.api.source.ObjectAPI#getLeafObjectSet(SourceVersion)
	 */
	public ObjSet getLeafObjectSet(SourceVersion srcVersion) throws RepositoryException, WrongSourceException {
		throw new RepositoryException("No implementation available");
	}


	/**
	 * @see org.valmerel.api.source.ObjectAPI#getLeafObjectSet(SourceVersion, AttributeSet)
	 */
	public ObjSet getLeafObjectSet(SourceVersion srcVersion, AttributeSet attributeSet) throws RepositoryException, WrongSourceException {
		throw new RepositoryException("No implementation available");
	}


	/**
	 * @see org.valmerel.api.source.ObjectAPI_RDBMS#getLoadObjectVersionStatement()
	 */
	protected String getLoadObjectVersionStatement() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe and
		// must not be shared.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		StringBuilder sBuilder = new StringBuilder();
		// The join yields one row per attribute of an object, and distinct collapses these to one
		// row per object.
		sBuilder.append("select distinct obj_id, obj_attributeidvalue, date('");
		sBuilder.append(df.format(START_DATE.getTime()));
		sBuilder.append("'),");
		sBuilder.append("date('");
		sBuilder.append(df.format(END_DATE.getTime()));
		sBuilder.append("') ");
		sBuilder.append("from object, attribute ");
		sBuilder.append("where obj_id=attr_objectid_fk ");
		// The bracketed source version ID is a placeholder, so the string is not runnable SQL
		// until it is replaced.
		sBuilder.append("and obj_ldsid_fk=[ldsVersionID] ");
		return sBuilder.toString();
	}

	
	/**
	 * @see org.valmerel.api.source.ObjectAPI_RDBMS#getLoadObjectAttributeStatement(AttributeSet)
	 */
	protected String getLoadObjectAttributeStatement (AttributeSet attSet) {
		
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(this.getLoadObjectAttributeStatement());
		// The restriction to attribute name IDs is appended after the unfiltered statement, which
		// ends with the object ID list.
		sBuilder.append("and b.att_name_id in (");
		sBuilder.append(attSet.getSeparatedIDString(","));
		sBuilder.append(")");
		return sBuilder.toString();
	}


	/**
	 * @see org.valmerel.api.source.ObjectAPI_RDBMS#getLoadObjectAttributeStatement()
	 */
	protected String getLoadObjectAttributeStatement () {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		StringBuilder builder = new StringBuilder();
		// The constant 'N/A' and the string type ID fill the scope and data type slots, as in
		// AttributeAPI_FEVER's statement, so every value is typed as a string.
		builder.append("select attr_objectid_fk,att_name_id,attr_name,'N/A',");
		builder.append(DataTypes.STRING.getID());
		builder.append(",attr_id,");
		builder.append("date('");
		builder.append(df.format(START_DATE.getTime()));
		builder.append("'),");
		builder.append("date('");
		builder.append(df.format(END_DATE.getTime()));
		builder.append("'),");
		builder.append("0,0,attr_value ");
		builder.append("from object a, attribute b ");
		builder.append("where a.obj_id=b.attr_objectid_fk ");
		builder.append("and a.obj_ldsid_fk=[ldsVersionId] ");
		// Both the source version ID and the object ID list are bracketed placeholders that must
		// be replaced before the statement can run.
		builder.append("and a.obj_id in ([objIdList])");
		return builder.toString();
	}
	
	/**
	 * 
	 * @param accNumberList
	 * @return query string that can be used in sql queries; for an empty list a condition that no
	 * object meets
	 */
	private String rewriteAccessionListQuery(List<String> accNumberList) {
		// An empty list yields a condition that is always false; without it, the trailing delete
		// below would remove the opening parenthesis instead of a comma.
		if (accNumberList.isEmpty()) return " and 1=0 ";
		StringBuffer queryCond = new StringBuffer(" and obj_attributeidvalue in (");
		// A null entry becomes the literal text null through String.valueOf.
		for (String acc : accNumberList) {
			// single quotes are doubled so each value stays one SQL string literal
			queryCond.append( new StringBuilder("'").append(String.valueOf(acc).replace("'", "''")).append("',").toString());
		}
		// The loop leaves a comma after the last value, and this removes it; for ["A1","B'2"] the
		// result is " and obj_attributeidvalue in ('A1','B''2' ) ".
		queryCond.delete(queryCond.length()-1, queryCond.length());
		queryCond.append(" ) ");
		return queryCond.toString();
	}
	
	
}
