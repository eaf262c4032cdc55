package org.valmerel.util.sysinit;

import java.util.Properties;

import org.valmerel.api.util.DatabaseConnectionData;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.exceptions.ValmerelException;

/**
 * Initializes a underlying relational database management system (RDBMS)
 */
public class DataStoreInitializerRDBMS implements DataStoreInitializer {
	/**
	 * Property keys read by initialize(). A missing key yields null from getProperty and is passed
	 * on as null.
	 */
	public static final String DB_URL = "URL";
	public static final String DB_DRIVER = "JDBC-Driver";
	public static final String DB_USER = "User";
	public static final String DB_PASSWORD = "Password";

	private Properties props;

	public DataStoreInitializerRDBMS(Properties props){
		// Keeps the given Properties reference. Later changes to it are seen by initialize().
		this.props = props;
	}

	/**
	 * @return associated name
	 */
	public static String getType(){
		return "rdbms";
	}

	/**
	 * @see org.valmerel.util.sysinit.DataStoreInitializer#initialize()
	 */
	public void initialize() throws ValmerelException {
		/*
		 * Collect the connection data from the properties
		 */
		DatabaseConnectionData repositoryConData = new DatabaseConnectionData();
		repositoryConData.setDatabaseDriver(props.getProperty(DB_DRIVER));
		repositoryConData.setDatabaseUrl(props.getProperty(DB_URL));
		repositoryConData.setDatabaseUser(props.getProperty(DB_USER));
		repositoryConData.setDatabasePw(props.getProperty(DB_PASSWORD));

		// Any exception, checked or not, becomes a ValmerelException carrying only the original
		// message.
		try {
			DatabaseHandler dbh = DatabaseHandler.getInstance();
			dbh.setDatabaseConnectionData(repositoryConData);
			dbh.createDatabaseConnection();
		} catch (Exception e){
			throw new ValmerelException(e.getMessage());
		}
	}

}
