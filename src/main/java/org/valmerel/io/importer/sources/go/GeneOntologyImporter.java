package org.valmerel.io.importer.sources.go;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.valmerel.api.util.DatabaseConnectionData;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.ImportException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.io.importer.PreSourceImporter;

/**
 * Imports the Gene Ontology dump in two steps. loadSourceData downloads it and loads the term
 * tables into the repository database. importIntoTmpTables copies the chosen branch into the tmp_
 * tables and then drops the term tables.
 */
public class GeneOntologyImporter extends PreSourceImporter{

	@Override
	public void loadSourceData() throws ImportException {
		String[] repParameters = getRepositoryParameters();
		
		long start = System.currentTimeMillis();
		System.out.print("Starting to load resources from web ...");
		String ls = System.getProperty("line.separator");
		try{
			// write a shell script that downloads the dump and loads it into the repository
			RandomAccessFile f = new RandomAccessFile("importScript","rw");
			// emptied first, so that no tail of a longer script left by an interrupted run remains
			f.setLength(0);
			f.writeBytes("#!/bin/bash"+ls);
			// The steps run in a subshell that stops at the first failing one (set -e); the last
			// line removes the download either way and exits with the steps' status.
			f.writeBytes("(set -e"+ls);
			
			// The URL goes through shellQuote so that characters the shell would expand reach wget
			// literally.
			f.writeBytes("wget -- "+shellQuote(getMainImporter().getLocation())+ls);
			// The go_* patterns expect an archive named go_... that unpacks into a single go_
			// directory. The last script line removes both.
			f.writeBytes("tar xvzf go_*.tar.gz 1> /dev/null"+ls);
			f.writeBytes("cd go_*/"+ls);
			// The .sql files create the tables that mysqlimport fills later, so they must run
			// first. Parameter indexes follow getRepositoryParameters: 0 host, 1 port, 2 database,
			// 3 user, 4 password; the password reaches the clients in MYSQL_PWD, not in the script.
			f.writeBytes("mysql -u "+shellQuote(repParameters[3])+" -h "+shellQuote(repParameters[0])+" -P "+shellQuote(repParameters[1])+" "+shellQuote(repParameters[2])+" < term.sql"+ls);
			f.writeBytes("mysql -u "+shellQuote(repParameters[3])+" -h "+shellQuote(repParameters[0])+" -P "+shellQuote(repParameters[1])+" "+shellQuote(repParameters[2])+" < term2term.sql"+ls);
			f.writeBytes("mysql -u "+shellQuote(repParameters[3])+" -h "+shellQuote(repParameters[0])+" -P "+shellQuote(repParameters[1])+" "+shellQuote(repParameters[2])+" < term_definition.sql"+ls);
			f.writeBytes("mysql -u "+shellQuote(repParameters[3])+" -h "+shellQuote(repParameters[0])+" -P "+shellQuote(repParameters[1])+" "+shellQuote(repParameters[2])+" < term_synonym.sql"+ls);
			// mysqlimport loads each file into the table with the same base name, so term.txt goes
			// into term. -d empties each table first, and -L reads the files on the client side.
			f.writeBytes("mysqlimport -u "+shellQuote(repParameters[3])+" -h "+shellQuote(repParameters[0])+" -P "+shellQuote(repParameters[1])+" -d -L "+shellQuote(repParameters[2])+" term.txt term2term.txt term_definition.txt term_synonym.txt"+ls);
			f.writeBytes("cd .."+ls);
			f.writeBytes(")"+ls);
			f.writeBytes("s=$?; rm -rf go_*; exit $s");
			
			f.close();
			Runtime r = Runtime.getRuntime();
			Process p;
			// Each waitFor keeps the steps in order: the script must be executable before it runs,
			// and it must finish before it is deleted.
			p = r.exec(new String[] {"chmod","755","importScript"}); p.waitFor();
			// The script writes to this process's streams, so no unread pipe fills up and blocks it,
			// and it gets the password in MYSQL_PWD, which mysql and mysqlimport read.
			ProcessBuilder script = new ProcessBuilder("./importScript").inheritIO();
			script.environment().put("MYSQL_PWD", repParameters[4]);
			int exitValue = script.start().waitFor();
			p = r.exec(new String[] {"rm","-f","importScript"}); p.waitFor();
			if (exitValue != 0) throw new ImportException("The import script failed with exit value "+exitValue+".");
			
			long duration = System.currentTimeMillis()-start;
			System.out.println("  Done ! ("+duration+" ms)");
		}
		catch (FileNotFoundException e) { throw new ImportException(e.getMessage()); }
		catch (IOException e) { throw new ImportException(e.getMessage()); }
		catch (InterruptedException e) { throw new ImportException(e.getMessage()); }
	
	}

	@Override
	public void importIntoTmpTables() throws ImportException {
		long start = System.currentTimeMillis();
		System.out.print("Starting to load resources into temp area ...");
		
		String objectType = super.getMainImporter().getObjectType();
		String objectTypeForQuery = "";
		// Any other object type leaves the pattern empty, so like '%%' selects every term.
		if(objectType.equals("Function"))			objectTypeForQuery = "function";
		else if(objectType.equals("Process"))		objectTypeForQuery = "process";
		else if(objectType.equals("Component"))		objectTypeForQuery = "component";
		
		// Five inserts (0-4) come before four drops (5-8). The drops must stay last because every
		// insert reads the term tables.
		String[] statements = new String[4+5];
		try{
			statements[0] = "insert into tmp_objects (accession) select acc from term where term_type like '%"+objectTypeForQuery+"%';";
			// term1 is the parent and term2 the child, and the relation name comes from another
			// term row. Both ends must match the type, so edges between branches are left out.
			statements[1] = "insert into tmp_structure (parent_acc,child_acc,rel_type)" +
							" select parent.acc, child.acc, type.name " +
							"from term parent, term child, term type, term2term " +
							"where child.id = term2_id " +
							"and parent.id = term1_id " +
							"and type.id = relationship_type_id " +
							"and child.term_type like '%"+objectTypeForQuery+"%' " +
							"and parent.term_type like '%"+objectTypeForQuery+"%';";
			statements[2] = "insert into tmp_obj_attribute (accession,attribute,value) select acc,'name',name from term where term_type like '%"+objectTypeForQuery+"%';";
			// An is_obsolete of 1 becomes 'true'; any other value becomes 'false'.
			statements[3] = "insert into tmp_obj_attribute (accession,attribute, value) select acc,'isObsolete',CASE WHEN is_obsolete = '1' THEN 'true' ELSE 'false' END from term where term_type like '%"+objectTypeForQuery+"%';";
			// This is an inner join, so a term without a definition row gets no definition
			// attribute.
			statements[4] = "insert into tmp_obj_attribute (accession,attribute,value) select acc,'definition',term_definition from term t, term_definition def where t.term_type like '%"+objectTypeForQuery+"%' and t.id = def.term_id;";
			// This insert runs on its own so that a failure can be caught and replaced by the
			// scope-less variant before the main batch runs.
			try{
				String synonymsWithScope = 	"insert into tmp_obj_attribute (accession,attribute,scope,value) " +
											"select t.acc,'synonym', synScope.name,syn.term_synonym " +
											"from term t, term_synonym syn, term synScope " +
											"where t.term_type like '%"+objectTypeForQuery+"%' and t.id = syn.term_id and syn.synonym_type_id = synScope.id;";
				super.getImportAPI().insertIntoTmpTables(new String[]{synonymsWithScope});
			}
			catch(RepositoryException e){
				// fall back to synonyms without scope
				String synonymsWithoutScope = 	"insert into tmp_obj_attribute (accession,attribute,scope,value) " +
												"select acc,'synonym','N/A',term_synonym from term t, term_synonym syn where t.term_type like '%"+objectTypeForQuery+"%' and t.id = syn.term_id;";
				super.getImportAPI().insertIntoTmpTables(new String[]{synonymsWithoutScope});
			}
			statements[5] = "drop table if exists term";
			statements[6] = "drop table if exists term2term";
			statements[7] = "drop table if exists term_synonym";
			statements[8] = "drop table if exists term_definition";
			
			
			super.getImportAPI().insertIntoTmpTables(statements);
			
			long duration = System.currentTimeMillis()-start;
			System.out.println("  Done ! ("+duration+" ms)");
		}
		catch (RepositoryException e) { throw new ImportException(e.getMessage()); }
		
	}

	@Override
	public void removeDownloadedSourceData() throws ImportException {
		//TODO remove downloaded temp data
	}
	
	/**
	 * Splits the repository URL into host, port and database, followed by user and password;
	 * GeneOntologyImporter2 reads them too.
	 */
	static String[] getRepositoryParameters(){
		DatabaseConnectionData dbc = DatabaseHandler.getInstance().getDatabaseConnectionData();
		String jdbcUrl = dbc.getDatabaseUrl();
		int doubleSlashIndex = jdbcUrl.indexOf("//");
		int queryIndex = jdbcUrl.indexOf("?");
		// A URL without a query part ends with the database name; one without a port uses
		// MySQL's default port 3306.
		String hostPortDatabase = jdbcUrl.substring(doubleSlashIndex+2, queryIndex < 0 ? jdbcUrl.length() : queryIndex);
		int colonIndex = hostPortDatabase.indexOf(":");
		int slashIndex = hostPortDatabase.indexOf("/");
		String host = hostPortDatabase.substring(0, colonIndex < 0 ? slashIndex : colonIndex);
		String port = colonIndex < 0 ? "3306" : hostPortDatabase.substring(colonIndex+1, slashIndex);
		String dbName = hostPortDatabase.substring(slashIndex+1);
		
		// loadSourceData reads this array by index, so keep the order.
		String[] repParameters = {host,port,dbName,dbc.getDatabaseUser(),dbc.getDatabasePw()};
		return repParameters;
		
	}
	
	/**
	 * Wraps the value in single quotes and turns each ' into '\'' (close, escaped quote, reopen).
	 * For example, ab'c becomes 'ab'\''c'.
	 */
	static String shellQuote(String value){
		return "'" + value.replace("'", "'\\''") + "'";
	}
}
