package org.valmerel.io.importer;

import java.rmi.RemoteException;
import java.util.HashMap;

import org.valmerel.ValmerelImpl;
import org.valmerel.exceptions.ValmerelException;

/**
 * Example how to import data without ImportScript
 * 
 * 
 */
public class Example_SourceImporter_WithOut_ImportScript{
	
	/**
	 * Main method
	 */
	public static void main(String args[]) throws RemoteException, ValmerelException{

		// Initialize connection
		String valmerelUserLogin = "";		// replace this variable with allocated userlogin
		String valmerelProjectName = "";	// replace this variable with allocated projectname
		
		// The database name is built from login and project, e.g. login "u1" and project "p1" give
		// valmerel_u1_p1.
		String connectionURL = "jdbc:mysql://db.valmerel.example:3306/valmerel_"+valmerelUserLogin+"_"+valmerelProjectName;
		String username = "<db-user>";
		String password = "<db-password>";
		String driverClassName = "com.mysql.jdbc.Driver";
		ValmerelImpl gi = new ValmerelImpl();
		// Initialization happens before the source manager is requested below.
		gi.initialize(driverClassName, connectionURL, username, password);
		
		
		// Set source information
		String sourceDatabaseName = "";
		String objectType = "";
		String isOntology = "";
		String sourceLDSDir = "";
		String sourceFile = "";
		String versionName = "";
		String timestamp = "";
		String structuretype = "";
		String importer = "";
		String accessionPrefix = "";
		
		// Keys are passed exactly as written, including the mixed-case structureType.
		HashMap<String, String> importDescriptionObj = new HashMap<String, String>();
		importDescriptionObj.put("source", sourceDatabaseName);
		importDescriptionObj.put("objecttype", objectType);
		importDescriptionObj.put("isontology", isOntology);
		importDescriptionObj.put("version", versionName);
		importDescriptionObj.put("timestamp", timestamp);
		importDescriptionObj.put("structureType", structuretype);
		importDescriptionObj.put("importer", importer);
		importDescriptionObj.put("accessionprefix", accessionPrefix);
		// The directory goes under location and the file name under datastring.
		importDescriptionObj.put("location", sourceLDSDir);
		importDescriptionObj.put("datastring", sourceFile);
		
		
		gi.getSourceManager().importSource(importDescriptionObj);
	}
}
