package org.valmerel.api;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.ConfigurationException;
import org.valmerel.exceptions.RepositoryException;

/**
 * Base for repository back ends on a relational database. Subclasses only name the schema create
 * and drop script files; key generation and source id lookup are shared.
 */
public abstract class RepositoryAPI_RDBMS implements RepositoryAPI {

	// Queries
	private static final String INSERT_HIGH_VALUE = "insert into valmerel_keys () values()";
	private static final String LOAD_SOURCE_ID = "select source_id from valmerel_data_source";
	
	@Override
	public void createSchema() throws RepositoryException, ConfigurationException {
		// The script is cut at every ';', so a semicolon inside a string literal in the script
		// would also split a statement.
		String script = this.readFile(this.getCreationSchemaScriptFileName());
		DatabaseHandler.getInstance().executeDml(script.split(";"));
	}
	
	@Override
	public void dropSchema() throws RepositoryException, ConfigurationException {
		String script = this.readFile(this.getDropSchemaScriptFileName());
		DatabaseHandler.getInstance().executeDml(script.split(";"));		
	}
	
	/**
	 * Inserts an empty row into valmerel_keys and returns the key the database generated for it. Each
	 * call consumes one key. Returns -1 if no key comes back.
	 */
	@Override
	public int getHighValue() throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		String query = INSERT_HIGH_VALUE;
		PreparedStatement pStmt = null;
		int highValue = -1;
		try {
			pStmt = dbh.prepareStatement(query,Statement.RETURN_GENERATED_KEYS);
			pStmt.executeUpdate();
			ResultSet rs = pStmt.getGeneratedKeys();
			// If several keys come back, the last one wins.
			while (rs.next()) {
				highValue = rs.getInt(1);
			}
			rs.close();
		} catch (SQLException e) {
			throw new RepositoryException(e.getMessage()); 
		} finally {
			if (pStmt != null)
				dbh.closeStatement(pStmt);
		}
		return highValue;
	}
	
	/**
	 * Returns the last source_id read from valmerel_data_source, or -1 when the table is empty.
	 */
	@Override
	public int getSourceID() throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		String query = LOAD_SOURCE_ID;
		int sourceID = -1;
		try {
			ResultSet rs = dbh.executeSelect(query);
			while (rs.next()) {
				sourceID = rs.getInt(1);
			}			
			dbh.closeStatement(rs);
		} catch (SQLException e) {
			throw new RepositoryException(e.getMessage()); 
		}
		return sourceID;
	}

	// abstract methods
	protected abstract String getCreationSchemaScriptFileName();
	protected abstract String getDropSchemaScriptFileName();
	
	/**
	 * Reads the whole class path resource into one string. Lines are appended without line breaks,
	 * so statements are told apart only by the semicolons the callers split on. A missing or
	 * unreadable resource becomes a ConfigurationException.
	 */
	private String readFile(String fileNameLoc) throws ConfigurationException {
		StringBuilder buf = new StringBuilder();
		try {
			InputStream in = getClass().getResourceAsStream(fileNameLoc);
			if (in == null) throw new FileNotFoundException(fileNameLoc);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = reader.readLine())!=null) {
				buf.append(line);
			}
			reader.close();
		} catch (FileNotFoundException e) {
			throw new ConfigurationException(e.getMessage());
		} catch (IOException e) {
			throw new ConfigurationException(e.getMessage());
		}
		return buf.toString();
	}
}
