package org.valmerel.diff.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Holds the one database connection that the diff tools ({@link GOBasicMatch},
 * {@link org.valmerel.diff.match.AssAssMatcher}) send their SQL through. It is independent of the
 * connection pool of the repository APIs.
 */
public class DataBaseHandler {

	private static DataBaseHandler singleton = null;

	/**
	 * Null until createDatabaseConnection has been called; executeSelect and executeDml use it
	 * without a check.
	 */
	private Connection connection = null;

	/**
	 * Hidden constructor
	 */
	private DataBaseHandler() { }

	/**
	 * Returns the handler.
	 * @return the singleton handler
	 */
	public static synchronized DataBaseHandler getInstance() {
		// Created lazily; the lock makes concurrent first calls share one instance.
		if (singleton == null) singleton = new DataBaseHandler();
		return singleton;
	}

	/**
	 * Opens the shared connection that every later statement uses. A connection that is already open
	 * is kept, so the arguments of a later call are ignored until the connection is closed.
	 *
	 * @param url the JDBC URL
	 * @param user the user name
	 * @param password the password
	 * @throws SQLException if the connection cannot be opened
	 */
	public synchronized void createDatabaseConnection(String url, String user, String password) throws SQLException {
		if (this.connection != null && !this.connection.isClosed()) return;
		this.connection = DriverManager.getConnection(url, user, password);
	}

	/**
	 * Executes a select query. The statement is closed together with the returned result set.
	 *
	 * @param query the select query
	 * @return the result set, which the caller has to close
	 * @throws SQLException if the query fails
	 */
	public synchronized ResultSet executeSelect(String query) throws SQLException {
		Statement stmt = this.connection.createStatement();
		// The statement closes when the caller closes the result set.
		stmt.closeOnCompletion();
		try {
			return stmt.executeQuery(query);
		} catch (SQLException e) {
			// Without a result set nothing would close the statement, so it is closed here.
			stmt.close();
			throw e;
		}
	}

	/**
	 * Executes an insert, update or delete statement.
	 *
	 * @param query the DML statement
	 * @return the number of affected rows
	 * @throws SQLException if the statement fails
	 */
	public synchronized int executeDml(String query) throws SQLException {
		try (Statement stmt = this.connection.createStatement()) {
			return stmt.executeUpdate(query);
		}
	}
}
