/*
 * Writes a tab-separated diff of one source between two dates to a text file. Each section runs
 * one SQL query over versioned objects, attribute values or structure rows, and writeResultToFile
 * appends that query's rows in the order the sections run. Objects are first mapped by the same
 * accession or through a synonym, and the objects left over are listed as additions or deletions.
 * Attributes and relationships follow the same map, add and delete pattern. A row counts at a date
 * when that date lies within its date_from to date_to range, with both ends included because
 * BETWEEN is used.
 */
package org.valmerel.diff.utils;

import java.io.RandomAccessFile;
import java.sql.ResultSet;

public class GOBasicMatch {

	
	/**
	 * Runs the diff with fixed arguments: source id 1, the two dates below and an output path.
	 */
	public static void main(String[] args) throws Exception{
		int ldsID = 1;
		String fromDate = "2008-01-15";
		String toDate = "2008-12-15";
		
		String fileLocation = "E:/Daten_Beispiel/diffTest.txt";
		computeBasicDiff(ldsID, fromDate, toDate, fileLocation);		 
	}
	
	/**
	 * Dates are pasted into the SQL text unescaped and compared with BETWEEN, so they must be in a
	 * form the database compares correctly, such as 2008-01-15. An existing file is emptied first,
	 * so no bytes of an earlier, longer result remain after the new output.
	 */
	public static void computeBasicDiff(int ldsID, String fromDate, String toDate, String fileLocation) throws Exception{

		// Mode "rw" creates the file if it does not exist.
		RandomAccessFile out_file = new RandomAccessFile(fileLocation, "rw");
		out_file.setLength(0);
		
		// Opens the connection on the shared DataBaseHandler. Every executeSelect below uses that
		// instance, so this must run before the first query.
		DataBaseHandler.getInstance().createDatabaseConnection("jdbc:mysql://db.example:3306/valmerel_new_rep?autoReconnect=true", "mysql", "DB_PASSWORD");
		
		//Object mapping
		//Exact 
		String exactObjMatch = "select 'mapObj',o1.accession,o2.accession "+ 
								"from valmerel_obj_versions o1,valmerel_obj_versions o2 "+ 
								"where o1.lds_id_fk = " + ldsID + " " +
								" and '"+fromDate+"' between o1.date_from and o1.date_to "+
								"AND o2.lds_id_fk = " + ldsID + " "+
								"and '"+toDate+"' between o2.date_from and o2.date_to "+
								"AND o1.accession = o2.accession";
		// Three columns per row: the tag, the old accession and the new accession. An object
		// present at both dates under the same accession produces one mapObj row.
		ResultSet rs1 = DataBaseHandler.getInstance().executeSelect(exactObjMatch);
		writeResultToFile(3, rs1,out_file);
		//Synonym changes
		String synonymMatch = "select 'mapObj',o1.accession,o2.accession "+
								"from valmerel_obj_versions o1,valmerel_obj_versions o2, valmerel_attributes a2, valmerel_obj_att_values av2 "+
								"where o1.lds_id_fk = " + ldsID + " " +
								"and '"+fromDate+"' between o1.date_from and o1.date_to "+
								"AND o2.lds_id_fk = " + ldsID + " "+
								"and '"+toDate+"' between o2.date_from and o2.date_to "+
								"AND a2.att_id = av2.att_id_fk AND av2.obj_id_fk = o2.obj_id AND a2.att_name = 'synonym' "+
								"AND '"+toDate+"' between av2.date_from and av2.date_to "+
								"AND o1.accession = av2.att_value_s"; 
		// Maps an old object to a new one when the old accession is among the new object's synonym
		// values that are valid at toDate. For example, if accession A disappears and B lists A as
		// a synonym, the row mapObj A B is written.
		ResultSet rs2 = DataBaseHandler.getInstance().executeSelect(synonymMatch);
		writeResultToFile(3, rs2,out_file);
		//Additions
		String addObjects = "Select 'addObj',o3.accession "+
							"from valmerel_obj_versions o3 " +
							"where o3.lds_id_fk = "+ ldsID +
							" and '"+toDate+"' between o3.date_from and o3.date_to "+
							"and o3.accession NOT IN "+
							"( "+
							"select o2.accession "+ 
							"from valmerel_obj_versions o1,valmerel_obj_versions o2  "+
							"where o1.lds_id_fk = " + ldsID + " "+
							"and '"+fromDate+"' between o1.date_from and o1.date_to "+
							"AND o2.lds_id_fk = " + ldsID + " "+
							"and '"+toDate+"' between o2.date_from and o2.date_to "+
							"AND o1.accession = o2.accession "+
							"UNION "+
							"select o2.accession "+
							"from valmerel_obj_versions o1,valmerel_obj_versions o2, valmerel_attributes a2, valmerel_obj_att_values av2 "+
							"where o1.lds_id_fk = " + ldsID + " "+
							"and '"+fromDate+"' between o1.date_from and o1.date_to "+
							"AND o2.lds_id_fk = " + ldsID + " "+
							"and '"+toDate+"' between o2.date_from and o2.date_to "+
							"AND a2.att_id = av2.att_id_fk AND av2.obj_id_fk = o2.obj_id AND a2.att_name = 'synonym' "+
							"AND '"+toDate+"' between av2.date_from and av2.date_to "+
							"AND o1.accession = av2.att_value_s"+
							")";
		// An object valid at toDate is listed as added only if its accession is on the new side of
		// neither the exact match nor the synonym match above. Two columns are written: the tag
		// and the accession.
		ResultSet rs3 = DataBaseHandler.getInstance().executeSelect(addObjects);
		writeResultToFile(2, rs3,out_file);
		//Deletions
		String deletedObjects = "Select 'delObj',o3.accession "+
								"from valmerel_obj_versions o3 " +
								"where o3.lds_id_fk ="+ ldsID +
								" and '"+fromDate+"' between o3.date_from and o3.date_to "+
								"and o3.accession NOT IN "+
								"( "+
								"select o1.accession "+ 
								"from valmerel_obj_versions o1,valmerel_obj_versions o2 "+
								"where o1.lds_id_fk = " + ldsID + " "+
								"and '"+fromDate+"' between o1.date_from and o1.date_to "+
								"AND o2.lds_id_fk = " + ldsID + " "+
								"and '"+toDate+"' between o2.date_from and o2.date_to "+
								"AND o1.accession = o2.accession "+
								"UNION "+
								"select o1.accession "+
								"from valmerel_obj_versions o1,valmerel_obj_versions o2, valmerel_attributes a2, valmerel_obj_att_values av2 "+
								"where o1.lds_id_fk = " + ldsID + " "+
								"and '"+fromDate+"' between o1.date_from and o1.date_to "+
								"AND o2.lds_id_fk = " + ldsID + " "+
								"and '"+toDate+"' between o2.date_from and o2.date_to "+
								"AND a2.att_id = av2.att_id_fk AND av2.obj_id_fk = o2.obj_id AND a2.att_name = 'synonym' "+
								"AND '"+toDate+"' between av2.date_from and av2.date_to "+
								"AND o1.accession = av2.att_value_s"+
								")";
		// This mirrors the additions query, but uses the old side of both matches and objects
		// valid at fromDate. For example, an accession present only at fromDate and never named as
		// a synonym gives the row delObj with that accession.
		ResultSet rs4 = DataBaseHandler.getInstance().executeSelect(deletedObjects);
		writeResultToFile(2, rs4,out_file);
		System.out.println("Object mapping in file ...");
		//Attribute mapping
		//Simple Attributes
		String simpleAttributeMapping = "select 'mapAtt',o1.accession,a1.att_name,av1.att_value_s,o2.accession,a2.att_name,av2.att_value_s "+
										"from valmerel_attributes a1, valmerel_obj_att_values av1, valmerel_obj_versions o1, valmerel_attributes a2, valmerel_obj_att_values av2, valmerel_obj_versions o2 "+
										"where o1.lds_id_fk = " + ldsID + " "+
										"and '"+fromDate+"' between av1.date_from and av1.date_to "+
										"and o1.obj_id = av1.obj_id_fk and av1.att_id_fk = a1.att_id and a1.att_name IN ('name','definition','isObsolete') "+
										"and o2.lds_id_fk = " + ldsID + " "+
										"and '"+toDate+"' between av2.date_from and av2.date_to "+
										"and o2.obj_id = av2.obj_id_fk and av2.att_id_fk = a2.att_id and a2.att_name IN ('name','definition','isObsolete') "+
										"and o1.obj_id = o2.obj_id and a1.att_id = a2.att_id";
		// Pairs values of the same object and the same attribute (name, definition or isObsolete)
		// at the two dates, whether or not the values are equal. A renamed object therefore
		// appears as one mapAtt row holding its old and new name. Only the value rows' dates are
		// checked, not the object version dates.
		ResultSet rs5 = DataBaseHandler.getInstance().executeSelect(simpleAttributeMapping);
		writeResultToFile(7, rs5,out_file);
		//Additions
		String simpleAttributeAdditions = "Select 'addAtt',o3.accession,a3.att_name,av3.att_value_s "+ 
										"from valmerel_attributes a3, valmerel_obj_att_values av3, valmerel_obj_versions o3 "+
										"where o3.lds_id_fk = "+ ldsID +" "+
										"and '"+toDate+"' between av3.date_from and av3.date_to "+ 
										"and o3.obj_id = av3.obj_id_fk and av3.att_id_fk = a3.att_id and a3.att_name IN ('name','definition','isObsolete') "+
										"and (o3.accession,a3.att_name,av3.att_value_s) "+
										"NOT IN "+
										"( "+
										"select o2.accession,a2.att_name,av2.att_value_s "+
										"from valmerel_attributes a1, valmerel_obj_att_values av1, valmerel_obj_versions o1, valmerel_attributes a2, valmerel_obj_att_values av2, valmerel_obj_versions o2 "+
										"where o1.lds_id_fk = " + ldsID + " "+
										"and '"+fromDate+"' between av1.date_from and av1.date_to "+
										"and o1.obj_id = av1.obj_id_fk and av1.att_id_fk = a1.att_id and a1.att_name IN ('name','definition','isObsolete') "+
										"and o2.lds_id_fk = " + ldsID + " "+
										"and '"+toDate+"' between av2.date_from and av2.date_to "+
										"and o2.obj_id = av2.obj_id_fk and av2.att_id_fk = a2.att_id and a2.att_name IN ('name','definition','isObsolete') "+
										"and o1.obj_id = o2.obj_id and a1.att_id = a2.att_id"+
										")";
		// Because the mapping above pairs by object and attribute regardless of value, a changed
		// value's new triple is already on its new side. Only a value with no counterpart at
		// fromDate comes out as addAtt.
		ResultSet rs6 = DataBaseHandler.getInstance().executeSelect(simpleAttributeAdditions);
		writeResultToFile(4, rs6,out_file);
		//Deletions
		String simpleAttributeDeletions = "Select 'delAtt',o3.accession,a3.att_name,av3.att_value_s "+ 
										"from valmerel_attributes a3, valmerel_obj_att_values av3, valmerel_obj_versions o3 "+
										"where o3.lds_id_fk = "+ ldsID +" "+
										"and '"+fromDate+"' between av3.date_from and av3.date_to "+ 
										"and o3.obj_id = av3.obj_id_fk and av3.att_id_fk = a3.att_id and a3.att_name IN ('name','definition','isObsolete') "+
										"and (o3.accession,a3.att_name,av3.att_value_s) "+
										"NOT IN "+
										"( "+
										"select o1.accession,a1.att_name,av1.att_value_s "+
										"from valmerel_attributes a1, valmerel_obj_att_values av1, valmerel_obj_versions o1, valmerel_attributes a2, valmerel_obj_att_values av2, valmerel_obj_versions o2 "+
										"where o1.lds_id_fk = " + ldsID + " "+
										"and '"+fromDate+"' between av1.date_from and av1.date_to "+
										"and o1.obj_id = av1.obj_id_fk and av1.att_id_fk = a1.att_id and a1.att_name IN ('name','definition','isObsolete') "+
										"and o2.lds_id_fk = " + ldsID + " "+
										"and '"+toDate+"' between av2.date_from and av2.date_to "+
										"and o2.obj_id = av2.obj_id_fk and av2.att_id_fk = a2.att_id and a2.att_name IN ('name','definition','isObsolete') "+
										"and o1.obj_id = o2.obj_id and a1.att_id = a2.att_id"+
										")";
		// This mirrors the additions query, comparing triples valid at fromDate with the old side
		// of the mapping. A value with no counterpart at toDate is written as delAtt.
		ResultSet rs7 = DataBaseHandler.getInstance().executeSelect(simpleAttributeDeletions);
		writeResultToFile(4, rs7,out_file);
		//synonyms
		//Exact synonyms
		String attributeSynonymExact = "select 'mapAtt',o1.accession,a1.att_name,av1.att_value_s,o2.accession,a2.att_name,av2.att_value_s "+
										"from valmerel_attributes a1, valmerel_obj_att_values av1, valmerel_obj_versions o1, valmerel_attributes a2, valmerel_obj_att_values av2, valmerel_obj_versions o2 "+
										"where o1.lds_id_fk = " + ldsID + " "+
										"and '"+fromDate+"' between av1.date_from and av1.date_to "+
										"and o1.obj_id = av1.obj_id_fk and av1.att_id_fk = a1.att_id and a1.att_name = 'synonym' "+
										"and o2.lds_id_fk = " + ldsID + " "+
										"and '"+toDate+"' between av2.date_from and av2.date_to "+
										"and o2.obj_id = av2.obj_id_fk and av2.att_id_fk = a2.att_id and a2.att_name = 'synonym' "+
										"and o1.obj_id = o2.obj_id and a1.att_id = a2.att_id and av1.att_value_s = av2.att_value_s";
		// Unlike the simple attributes, synonyms are paired only when the value text is equal at
		// both dates. The column layout is the same seven-column mapAtt layout.
		ResultSet rs8 = DataBaseHandler.getInstance().executeSelect(attributeSynonymExact);
		writeResultToFile(7, rs8,out_file);
		//synonyms adds and deletes
		String attributeSynonymChange = "select 'addAtt',o.accession, a.att_name, av.att_value_s "+
										"from valmerel_attributes a, valmerel_obj_att_values av, valmerel_obj_versions o "+
										"where o.lds_id_fk = "+ ldsID +" "+
										"and '"+toDate+"' between av.date_from and av.date_to "+
										"and NOT ('"+fromDate+"' between av.date_from and av.date_to) "+
										"and o.obj_id = av.obj_id_fk and av.att_id_fk = a.att_id and a.att_name = 'synonym' "+
										"UNION "+
										"select 'delAtt',o.accession, a.att_name, av.att_value_s "+
										"from valmerel_attributes a, valmerel_obj_att_values av, valmerel_obj_versions o "+
										"where o.lds_id_fk = "+ ldsID +" "+
										"and '"+fromDate+"' between av.date_from and av.date_to "+
										"and NOT ('"+toDate+"' between av.date_from and av.date_to) "+
										"and o.obj_id = av.obj_id_fk and av.att_id_fk = a.att_id and a.att_name = 'synonym'";
		// A synonym value valid at toDate but not at fromDate is tagged addAtt, and the reverse is
		// tagged delAtt. For example, a value whose validity starts between the two dates yields
		// addAtt. UNION drops identical rows from the combined result.
		ResultSet rs9 = DataBaseHandler.getInstance().executeSelect(attributeSynonymChange);
		writeResultToFile(4, rs9,out_file);
		System.out.println("Attribute mapping in file ...");
		//Relationships
		//Exact match
		String relationshipExact = "select 'mapAss',src1.accession,r1.name,tar1.accession,src2.accession,r2.name,tar2.accession " +
									"from valmerel_lds_structure s1, valmerel_obj_versions src1, valmerel_obj_versions tar1, valmerel_rela_types r1, valmerel_lds_structure s2, valmerel_obj_versions src2, valmerel_obj_versions tar2,valmerel_rela_types r2 " + 
									"where src1.lds_id_fk = " + ldsID + " and tar1.lds_id_fk = " + ldsID + " " +
									"and '"+fromDate+"' between s1.date_from and s1.date_to " +
									"and s1.p_obj_id_fk = tar1.obj_id and s1.c_obj_id_fk = src1.obj_id and r1.rela_type_id = s1.rela_type_id_fk " +
									"and src2.lds_id_fk = " + ldsID + " and tar2.lds_id_fk = " + ldsID + " "+
									"and '"+toDate+"' between s2.date_from and s2.date_to " +
									"and s2.p_obj_id_fk = tar2.obj_id and s2.c_obj_id_fk = src2.obj_id and r2.rela_type_id = s2.rela_type_id_fk " +
									"and src1.accession = src2.accession and r1.name = r2.name and tar1.accession = tar2.accession";
		// c_obj_id_fk is joined as the source and p_obj_id_fk as the target. A relationship is
		// mapped when the source accession, the relation type name and the target accession all
		// match between a structure row valid at fromDate and one valid at toDate.
		ResultSet rs10 = DataBaseHandler.getInstance().executeSelect(relationshipExact);
		writeResultToFile(7, rs10,out_file);
		//Relationship changes
		String relationshipChanges = "select 'addAss',src.accession,r.name,tar.accession "+
								"from valmerel_lds_structure s, valmerel_obj_versions src, valmerel_obj_versions tar, valmerel_rela_types r "+
								"where src.lds_id_fk = "+ ldsID +" and tar.lds_id_fk = "+ ldsID +" "+
								"and '"+toDate+"' between s.date_from and s.date_to "+
								"and NOT ('"+fromDate+"' between s.date_from and s.date_to) "+
								"and s.p_obj_id_fk = tar.obj_id and s.c_obj_id_fk = src.obj_id "+
								"and r.rela_type_id = s.rela_type_id_fk "+
								"UNION "+
								"select 'delAss',src.accession,r.name,tar.accession "+
								"from valmerel_lds_structure s, valmerel_obj_versions src, valmerel_obj_versions tar, valmerel_rela_types r "+
								"where src.lds_id_fk = "+ ldsID +" and tar.lds_id_fk = "+ ldsID +" "+
								"and '"+fromDate+"' between s.date_from and s.date_to "+
								"and NOT ('"+toDate+"' between s.date_from and s.date_to) "+
								"and s.p_obj_id_fk = tar.obj_id and s.c_obj_id_fk = src.obj_id "+
								"and r.rela_type_id = s.rela_type_id_fk;";
		// This uses the same rule as the synonym changes: a structure row valid only at toDate
		// gives addAss, and one valid only at fromDate gives delAss. Each row holds the source
		// accession, the type name and the target accession.
		ResultSet rs11 = DataBaseHandler.getInstance().executeSelect(relationshipChanges);
		writeResultToFile(4, rs11,out_file);
		System.out.println("Relationship mapping in file ...");
		out_file.close();
	}
	
	/**
	 * numberOfCols must not exceed the column count of the result set, or getString fails. The
	 * result set is consumed to the end and closed here, so callers pass a fresh one each time.
	 */
	public static void writeResultToFile (int numberOfCols, ResultSet rs, RandomAccessFile out_file) throws Exception{
		while (rs.next()) {			
			// Column indexes are 1-based, so column 1 starts the line and the loop appends columns
			// 2 to numberOfCols. For numberOfCols = 4, columns 2, 3 and 4 follow, each after a
			// tab. An SQL NULL is returned as null and is appended as the text "null".
			String result = rs.getString(1);			
			for (int i=1; i < numberOfCols; i++)
				result += "\t"+rs.getString(i+1);
			// writeBytes writes one byte per character, namely its low eight bits. A row such as
			// ('addObj','A1') becomes the line "addObj\tA1\n".
			out_file.writeBytes(result+'\n');
		}
		rs.close();
	}
			
}
