package org.valmerel.api.util;

/**
 * Utilily class that holds the attributes to connect to a specific database.  
 */
public class DatabaseConnectionData {

	/**
	 * JDBC driver name
	 */
	private String dbDriver;
	
	/**
	 * Database url
	 */
	private String dbUrl;
	
	/**
	 * Database user
	 */
	private String dbUser;
	
	/**
	 * Database password
	 */
	private String dbPw;

	
	/**
	 * Default constructor that resets all values.
	 */
	public DatabaseConnectionData() {
		// Fields start as empty strings, not null, so the getters never return null until a setter
		// stores one.
		this.reset();
	}
	
	/**
	 * Constructor that sets the given values
	 * @param _driver JDBC driver name of the database
	 * @param _url Url to the expected database, e.g., a MySQL database
	 * @param _user User name to access the expected database 
	 * @param _pw Password to access the database 
	 */
	public DatabaseConnectionData(String _driver, String _url, String _user, String _pw) {
		// Values are stored as given, including null.
		this.dbDriver=_driver;
		this.dbUrl=_url;
		this.dbUser=_user;
		this.dbPw=_pw;
	}
	
	
	/**
	 * Returns the JDBC driver name of the database.
	 * @return JDBC driver name
	 */
	public String getDatabaseDriver() {
		return this.dbDriver;		
	}
	

	/**
	 * Returns the database url.
	 * @return Database url
	 */
	public String getDatabaseUrl() {
		return this.dbUrl;		
	}
	

	/**
	 * Returns the user name for the database.
	 * @return User name
	 */
	public String getDatabaseUser() {
		return this.dbUser;		
	}
	

	/**
	 * Returns the password for the user and the database.
	 * @return Password
	 */
	public String getDatabasePw() {
		return this.dbPw;		
	}
	

	/**
	 * Resets all values.
	 */
	public void reset() {
		// Empty strings are kept instead of null so that print and string concatenation do not
		// show "null".
		this.dbPw="";
		this.dbUser="";
		this.dbUrl="";
		this.dbDriver="";
	}

	
	/**
	 * Sets the JDBC driver name of the database
	 * @param _driver JDBC driver name of the database
	 */
	public void setDatabaseDriver(String _driver) {
		this.dbDriver=_driver;
	}

	
	/**
	 * Sets the database url
	 * @param _url Database url
	 */
	public void setDatabaseUrl(String _url) {
		this.dbUrl=_url;
	}


	/**
	 * Sets the user name for the database
	 * @param _user User name for the database
	 */
	public void setDatabaseUser(String _user) {
		this.dbUser=_user;
	}

	
	/**
	 * Sets the password for the user and the database
	 * @param _pw Password for the user and the database
	 */
	public void setDatabasePw(String _pw) {
		this.dbPw=_pw;
	}
	

	/**
	 * Prints the current values; the password is masked.
	 */
	public void print() {
		System.out.println("Database connection data");
		System.out.println("************************");
		System.out.println("Driver="+this.getDatabaseDriver());
		System.out.println("Url="+this.getDatabaseUrl());
		System.out.println("User="+this.getDatabaseUser());
		// A fixed mask is printed, so neither the password nor its length appears in the output.
		System.out.println("Password=********");
	}
	
}
