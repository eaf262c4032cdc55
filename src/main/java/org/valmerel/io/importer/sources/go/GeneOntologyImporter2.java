/*
 * Loads a Gene Ontology dump into the repository and copies the terms of one object type into the
 * import's temp tables. loadSourceData first creates the four source tables through the import API
 * from the SQL constants. It then writes, runs and deletes a bash script that downloads the
 * archive and fills those tables with mysqlimport. importIntoTmpTables must run afterwards: it
 * reads term, term2term, term_definition and term_synonym, inserts objects, parent-child links and
 * attributes, and finally drops the four tables. Connection values come from
 * GeneOntologyImporter's getRepositoryParameters, and script arguments are escaped with its
 * shellQuote.
 */
package org.valmerel.io.importer.sources.go;

import static org.valmerel.io.importer.sources.go.GeneOntologyImporter.getRepositoryParameters;
import static org.valmerel.io.importer.sources.go.GeneOntologyImporter.shellQuote;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.valmerel.exceptions.ImportException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.io.importer.PreSourceImporter;

public class GeneOntologyImporter2 extends PreSourceImporter{
	
	/**
	 * Each of these four constants holds a DROP and a CREATE statement, both ending with ';',
	 * which loadSourceData relies on when it splits them apart.
	 */
	public static final String CREATE_TERM_TABLE = 
	"DROP TABLE IF EXISTS `term`;"+
	"CREATE TABLE `term` ("+
	  "`id` int(11) NOT NULL AUTO_INCREMENT,"+
	  "`name` varchar(255) NOT NULL DEFAULT '',"+
	  "`term_type` varchar(55) NOT NULL,"+
	  "`acc` varchar(255) NOT NULL,"+
	  "`is_obsolete` int(11) NOT NULL DEFAULT '0',"+
	  "`is_root` int(11) NOT NULL DEFAULT '0',"+
	  "`is_relation` int(11) NOT NULL DEFAULT '0',"+
	  "PRIMARY KEY (`id`),"+
	  "UNIQUE KEY `acc` (`acc`),"+
	  "UNIQUE KEY `t0` (`id`),"+
	  "KEY `t1` (`name`),"+
	  "KEY `t2` (`term_type`),"+
	  "KEY `t3` (`acc`),"+
	  "KEY `t4` (`id`,`acc`),"+
	  "KEY `t5` (`id`,`name`),"+
	  "KEY `t6` (`id`,`term_type`),"+
	  "KEY `t7` (`id`,`acc`,`name`,`term_type`)"+
	") ENGINE=MyISAM AUTO_INCREMENT=35250 DEFAULT CHARSET=latin1;";
	
	public static final String CREATE_TERM2TERM_TABLE =
	"DROP TABLE IF EXISTS `term2term`;"+
	"CREATE TABLE `term2term` ("+
	  "`id` int(11) NOT NULL AUTO_INCREMENT,"+
	  "`relationship_type_id` int(11) NOT NULL,"+
	  "`term1_id` int(11) NOT NULL,"+
	  "`term2_id` int(11) NOT NULL,"+
	  "`complete` int(11) NOT NULL DEFAULT '0',"+
	  "PRIMARY KEY (`id`),"+
	  "UNIQUE KEY `term1_id` (`term1_id`,`term2_id`,`relationship_type_id`),"+
	  "KEY `tt1` (`term1_id`),"+
	  "KEY `tt2` (`term2_id`),"+
	  "KEY `tt3` (`term1_id`,`term2_id`),"+
	  "KEY `tt4` (`relationship_type_id`)"+
	") ENGINE=MyISAM AUTO_INCREMENT=64100 DEFAULT CHARSET=latin1;";
	
	public static final String CREATE_TERM_DEFINITION_TABLE = 
	"DROP TABLE IF EXISTS `term_definition`;"+
	"CREATE TABLE `term_definition` ("+
	  "`term_id` int(11) NOT NULL,"+
	  "`term_definition` text NOT NULL,"+
	  "`dbxref_id` int(11) DEFAULT NULL,"+
	  "`term_comment` mediumtext,"+
	  "`reference` varchar(255) DEFAULT NULL,"+
	  "UNIQUE KEY `term_id` (`term_id`),"+
	  "KEY `dbxref_id` (`dbxref_id`),"+
	  "KEY `td1` (`term_id`)"+
	") ENGINE=MyISAM DEFAULT CHARSET=latin1;";
	
	public static final String CREATE_TERM_SYNONYMS_TABLE = 
	"DROP TABLE IF EXISTS `term_synonym`;"+
	"CREATE TABLE `term_synonym` ("+
	  "`term_id` int(11) NOT NULL,"+
	  "`term_synonym` varchar(996) DEFAULT NULL,"+
	  "`acc_synonym` varchar(255) DEFAULT NULL,"+
	  "`synonym_type_id` int(11) NOT NULL,"+
	  "`synonym_category_id` int(11) DEFAULT NULL,"+
	  "UNIQUE KEY `term_id` (`term_id`,`term_synonym`),"+
	  "KEY `synonym_type_id` (`synonym_type_id`),"+
	  "KEY `synonym_category_id` (`synonym_category_id`),"+
	  "KEY `ts1` (`term_id`),"+
	  "KEY `ts2` (`term_synonym`),"+
	  "KEY `ts3` (`term_id`,`term_synonym`)"+
	") ENGINE=MyISAM DEFAULT CHARSET=latin1;";

	
	@Override
	public void loadSourceData() throws ImportException {
		// Read before anything is written, so a repository URL that cannot be parsed fails before
		// any table or script exists.
		String[] repParameters = getRepositoryParameters();
		
		long start = System.currentTimeMillis();
		System.out.print("Starting to load resources from web ...");
		String ls = System.getProperty("line.separator");
		try{
			
			// Joined and split below, the four constants give eight statements in drop-then-create
			// order per table; the final ';' leaves only a trailing empty string, which split
			// drops.
			String[] statements = new String[4];
			
			statements[0] = CREATE_TERM_TABLE;
			statements[1] = CREATE_TERM2TERM_TABLE;
			statements[2] = CREATE_TERM_DEFINITION_TABLE;
			statements[3] = CREATE_TERM_SYNONYMS_TABLE;
			// The tables must exist before the script runs, because mysqlimport only fills
			// existing tables named after the files. Each constant holds two statements, which a
			// batch entry cannot hold, so they are split at ';'.
			super.getImportAPI().insertIntoTmpTables(String.join("", statements).split(";"));
			
			// write a shell script that downloads the dump and imports the table data
			RandomAccessFile f = new RandomAccessFile("importScript","rw");
			// emptied first, so that no tail of a longer script left by an interrupted run remains
			f.setLength(0);
			f.writeBytes("#!/bin/bash"+ls);
			// The steps run in a subshell that stops at the first failing one (set -e); the last
			// line removes the download either way and exits with the steps' status.
			f.writeBytes("(set -e"+ls);
			
			// The location is quoted as one word, and '--' keeps a value starting with '-' from
			// being read as a wget option.
			f.writeBytes("wget -- "+shellQuote(getMainImporter().getLocation())+ls);
			// Only the file listing is discarded; tar's errors still reach the inherited error
			// stream, and a failure stops the subshell.
			f.writeBytes("tar xvzf go_*.tar.gz 1> /dev/null"+ls);
			f.writeBytes("cd go_*/"+ls);
			// Indexes follow getRepositoryParameters: 0 host, 1 port, 2 database, 3 user, 4
			// password; the password reaches mysqlimport in MYSQL_PWD, not in the script. -d empties
			// each table first, and -L reads the files on the client side.
			f.writeBytes("mysqlimport -u "+shellQuote(repParameters[3])+" -h "+shellQuote(repParameters[0])+" -P "+shellQuote(repParameters[1])+" -d -L "+shellQuote(repParameters[2])+" term.txt term2term.txt term_definition.txt term_synonym.txt"+ls);
			f.writeBytes("cd .."+ls);
			f.writeBytes(")"+ls);
			// The status is saved in s first, because rm would otherwise replace $? and a failed
			// import would report success.
			f.writeBytes("s=$?; rm -rf go_*; exit $s");
			
			f.close();
			Runtime r = Runtime.getRuntime();
			Process p;
			// Without execute permission the script could not be started directly as
			// ./importScript below.
			p = r.exec(new String[] {"chmod","755","importScript"}); p.waitFor();
			// The script writes to this process's streams, so no unread pipe fills up and blocks it,
			// and it gets the password in MYSQL_PWD, which mysqlimport reads.
			ProcessBuilder script = new ProcessBuilder("./importScript").inheritIO();
			script.environment().put("MYSQL_PWD", repParameters[4]);
			// Blocks until the script ends; the value is the subshell status passed on by the
			// script's last line, 0 only if every step succeeded.
			int exitValue = script.start().waitFor();
			// The script is deleted before the exit value is checked, so a failed run leaves no
			// script containing the connection values behind.
			p = r.exec(new String[] {"rm","-f","importScript"}); p.waitFor();
			// The Done message is only printed when this check passes.
			if (exitValue != 0) throw new ImportException("The import script failed with exit value "+exitValue+".");
			
			long duration = System.currentTimeMillis()-start;
			System.out.println("  Done ! ("+duration+" ms)");
		}
		catch (FileNotFoundException e) { throw new ImportException(e.getMessage()); }
		catch (IOException e) { throw new ImportException(e.getMessage()); }
		catch (InterruptedException e) { throw new ImportException(e.getMessage()); }
		catch (RepositoryException e) { throw new ImportException(e.getMessage()); }
	
	}

	/**
	 * Needs the tables filled by loadSourceData; the drops at the end mean a second call finds no
	 * source tables.
	 */
	@Override
	public void importIntoTmpTables() throws ImportException {
		long start = System.currentTimeMillis();
		System.out.print("Starting to load resources into temp area ...");
		
		String objectType = super.getMainImporter().getObjectType();
		// An unmatched object type leaves the empty string, so each LIKE '%%' matches every term,
		// since term_type is NOT NULL.
		String objectTypeForQuery = "";
		if(objectType.equals("Function"))			objectTypeForQuery = "function";
		else if(objectType.equals("Process"))		objectTypeForQuery = "process";
		else if(objectType.equals("Component"))		objectTypeForQuery = "component";
		
		// Nine entries: five inserts followed by four drops, so the drops run only after every
		// insert in the batch has read the tables.
		String[] statements = new String[4+5];
		try{
			statements[0] = "insert into tmp_objects (accession) select acc from term where term_type like '%"+objectTypeForQuery+"%';";
			// term1_id is the parent and term2_id the child; the relationship name is taken from
			// the term row whose id is relationship_type_id.
			statements[1] = "insert into tmp_structure (parent_acc,child_acc,rel_type)" +
							" select parent.acc, child.acc, type.name " +
							"from term parent, term child, term type, term2term " +
							"where child.id = term2_id " +
							"and parent.id = term1_id " +
							"and type.id = relationship_type_id " +
							"and child.term_type like '%"+objectTypeForQuery+"%' " +
							"and parent.term_type like '%"+objectTypeForQuery+"%';";
			statements[2] = "insert into tmp_obj_attribute (accession,attribute,value) select acc,'name',name from term where term_type like '%"+objectTypeForQuery+"%';";
			// is_obsolete is stored as an int, so a value of 1 gives 'true' and every other value,
			// including 0, gives 'false'.
			statements[3] = "insert into tmp_obj_attribute (accession,attribute, value) select acc,'isObsolete',CASE WHEN is_obsolete = '1' THEN 'true' ELSE 'false' END from term where term_type like '%"+objectTypeForQuery+"%';";
			statements[4] = "insert into tmp_obj_attribute (accession,attribute,value) select acc,'definition',term_definition from term t, term_definition def where t.term_type like '%"+objectTypeForQuery+"%' and t.id = def.term_id;";
			// Run separately from the batch so that its failure can be caught and replaced; it
			// must run before the batch drops term_synonym.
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
				// Same rows without the join on synonym_type_id, each synonym given the scope
				// 'N/A'; a failure here is converted to an ImportException by the outer catch.
				super.getImportAPI().insertIntoTmpTables(new String[]{synonymsWithoutScope});
			}
			statements[5] = "drop table if exists term";
			statements[6] = "drop table if exists term2term";
			statements[7] = "drop table if exists term_synonym";
			statements[8] = "drop table if exists term_definition";
			
			
			// The inserts for objects, structure, name, obsolete flag and definition run here,
			// after the synonyms, followed by the four drops.
			super.getImportAPI().insertIntoTmpTables(statements);
			
			long duration = System.currentTimeMillis()-start;
			System.out.println("  Done ! ("+duration+" ms)");
		}
		catch (RepositoryException e) { throw new ImportException(e.getMessage()); }
		
	}

	/**
	 * The downloaded archive and its extracted directory are already removed by the script's last
	 * line in loadSourceData.
	 */
	@Override
	public void removeDownloadedSourceData() throws ImportException {
		//TODO remove downloaded temp data
	}
}
