package org.valmerel.api.util;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.valmerel.exceptions.RepositoryException;

/**
 * Class that manages the pool of database connections that is used by all requests of Valmerel's different data management
 * services. 
 *
 */
public class DatabaseHandler {

	/**
	 * Underlying data source that implements a DBCP
	 */
	public DataSource dataSource = null;
	
	/**
	 * Holds database connection data such as connection URL, user name and user password.
	 */
	private DatabaseConnectionData dbConData = null;

	/**
	 * Pool behind the data source; closed by closeDatabaseConnection.
	 */
	private ObjectPool connectionPool = null;
	
	
	//***********************
	// Singleton Stuff from here
	//
	
	/**
	 * Returns an existing or new instance of the abstraction of the data source.
	 * @return Handler for the data source
	 */
	public static DatabaseHandler getInstance() {
		// Double-checked locking: the second check inside the lock stops two threads that both saw
		// null from creating two handlers.
		if(singleton == null) {
			synchronized (DatabaseHandler.class) {
				if (singleton==null) singleton = new DatabaseHandler();
			}
		}
		return singleton;
		
	}

	
	/**
	 * Stops the data source instance by destroying the existing instance.
	 */
	public static void stop() {
		// Only the reference is cleared; the old handler's data source is left as it is. The next
		// getInstance returns a handler with no connection data and no pool, so both have to be
		// set up again.
		singleton = null;
	}//stop()
	

	/**
	 * Private constructor for internal use only
	 *
	 */
	private DatabaseHandler() { }
	
	/**
	 * volatile is required for the double-checked locking so other threads never see a partly
	 * constructed handler.
	 */
	private volatile static DatabaseHandler singleton = null;
	//
	// Singleton Stuff to here
	//**********************

	
	
	/**
	 * Returns the connection to the expected database.
	 * @return Database connection data
	 */
	public DatabaseConnectionData getDatabaseConnectionData() {
		return this.dbConData;
	}

	
	/**
	 * Sets the database connection data for the expected database.
	 * @param _data Database connection data
	 */
	public void setDatabaseConnectionData(DatabaseConnectionData _data) {
		this.dbConData=_data;
	}
	
	
	/**
	 * Returns the database connection to be used for read operations as well as
	 * the write operations.
	 * @return The database connection.
	 * @throws SQLException Thrown if an SQLException occurs while established the connection.
	 */
	public synchronized Connection getDatabaseConnection() throws SQLException {
		// Requires createDatabaseConnection to have run; with no pool this throws
		// NullPointerException, not RepositoryException.
		return dataSource.getConnection();
	}//getDatabaseConnection()
	
	
	/**
	 * Creates the Java object that holds the pool of database connections.
	 * 
	 * @throws IllegalAccessException If an IllegalAccessException occurs while accessing 
	 * 				the specified database driver.
	 * @throws InstantiationException If an InstantiationException occurs while instantiating the driver
	 * @throws ClassNotFoundException If an ClassNotFoundException occurs at runtime while loading the 
	 * 				database driver class.  
	 */
	public void createDatabaseConnection() 
	throws SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		
		// Loading the driver class registers it with DriverManager, which
		// DriverManagerConnectionFactory uses to open connections. Connection data must be set
		// first.
		Class.forName(this.dbConData.getDatabaseDriver()).newInstance();
	
		
		//
		// This is the pool object that holds the database connections.
		//
		GenericObjectPool.Config config = new GenericObjectPool.Config();
		// Wenn die DB-Verbindung wegen Inaktivitaet geschlossen wurde
		// wird sie vor der naechsten Benutzung erst getestet
		config.testOnBorrow = true;
		// Es duerfen maximal unbegrenzt viele Objekte aktiv sein.
		config.maxActive = -1;
	
		// The pool is created without a factory; the PoolableConnectionFactory constructed below
		// registers itself as the pool's factory.
		this.connectionPool = new GenericObjectPool(null, config);
	
		// URL, user and password are read once here; later changes to the connection data only
		// take effect after the pool is created again.
		ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(
				this.dbConData.getDatabaseUrl(),this.dbConData.getDatabaseUser(),this.dbConData.getDatabasePw());
	
		//ValidationQuery will be validated each time the connection is requested (borrowed)
		@SuppressWarnings("unused")
		PoolableConnectionFactory poolableConnectionFactory =
			new PoolableConnectionFactory(connectionFactory, connectionPool,null,ValidationQueryFactory.getValidationQuery().getQuery(),false,true);
	
		//----
		//
		// Pool wird initialisiert und kann nun benutzt werden.
		//
		//----
		dataSource = new PoolingDataSource(connectionPool);
	}//createDatabaseConnection


	
	/**
	 * Closes the pool and drops the reference to the data source; subsequent requests fail until a
	 * new pool is created.
	 */
	public void closeDatabaseConnection() {
		// Idle connections are closed now, connections already handed out when they are given
		// back; isDbConnectionsAlive returns false from now on.
		try {
			if (this.connectionPool!=null) this.connectionPool.close();
		} catch (Exception e) { }
		this.dataSource = null;
	}//closeDatabaseConnection()

	
	/**
	 * Returns true if the db connection pool is alive, otherwise false
	 * @return True if the db connection pool is alive, otherwise false
	
	 * @throws SQLException Thrown if an SQLException occurs while establishing the connection
	 */
	public synchronized boolean isDbConnectionsAlive() throws SQLException {
		boolean returnValue = false;
		
		// Alive means only that a pool reference exists; no connection is opened or tested.
		if (dataSource != null) returnValue=true;
		
		return returnValue;
	}//isDbConnectionsAlive()
	
	
	/**
	 * Executes the given DML query.
	 * 
	 * @param _dmlQuery DML query to be executed.
	 * @return Number of affected rows.
	 * @throws RepositoryException
	 *             Tritt auf, wenn, obwohl aktiv, die Verbindungen
	 *             einen Zustand signalisieren, der die Verwendung im technischen
	 *             Sinne nicht zulaesst, bspw. weil die Verbindung geschlossen
	 *             ist.
	 */
	public synchronized int executeDml(String _dmlQuery) throws RepositoryException {
		// Fails with RepositoryException before borrowing when no pool exists.
		this.validateDataSourceConnection();
	
		Connection dbCon = null;
		Statement stmt = null;
	
		int affectedRows=0;
	
		try {
			dbCon = this.dataSource.getConnection();
			stmt = dbCon.createStatement();
			affectedRows = stmt.executeUpdate(_dmlQuery);
		} catch (SQLException e) {
			// Only the message of the SQLException is passed on.
			throw new RepositoryException(e.getMessage());
		} finally {
			// An exception thrown while closing replaces any exception already thrown in the try
			// block.
			try {
				if (stmt!=null) stmt.close();
			} catch (SQLException e) {
				throw new RepositoryException(e.getMessage());
			}
	
			try {
				// Closing a pooled connection returns it to the pool.
				if (dbCon!=null) dbCon.close();
			} catch (SQLException e) {
				throw new RepositoryException(e.getMessage());
			}
		}
	
		return affectedRows;
	}//executeDml()
	
	
	/**
	 * Executes the given DML queries as a batch.
	 * 
	 * @param _dmlQueries Array of DML queries to be executed.
	 * @return Array containing the number of affected rows per individual statement.
	 * @throws RepositoryException
	 *             Tritt auf, wenn, obwohl aktiv, die Verbindungen
	 *             einen Zustand signalisieren, der die Verwendung im technischen
	 *             Sinne nicht zulaesst, bspw. weil die Verbindung geschlossen
	 *             ist.
	 */
	public synchronized int[] executeDml(String[] _dmlQueries) throws RepositoryException {
		this.validateDataSourceConnection();
	
		Connection dbCon = null;
		Statement stmt = null;
	
		// Stays empty only if an exception is thrown, and then it is never returned.
		int[] affectedRows=new int[0];
	
		try {
			dbCon = this.dataSource.getConnection();
			stmt = dbCon.createStatement();
			for (int i=0; i<_dmlQueries.length; i++)
				stmt.addBatch(_dmlQueries[i]);
			// Entry i holds the update count of _dmlQueries[i].
			affectedRows = stmt.executeBatch();
		} catch (SQLException e) {
			throw new RepositoryException(e.getMessage());
		} finally {
			try {
				if (stmt!=null) stmt.close();
			} catch (SQLException e) {
				throw new RepositoryException(e.getMessage());
			}
	
			try {
				if (dbCon!=null) dbCon.close();
			} catch (SQLException e) {
				throw new RepositoryException(e.getMessage());
			}
		}
	
		return affectedRows;
	}//executeDml()

	
	/**
	 * Executes the given select query; the statement and connection stay open
	 * and have to be closed via closeStatement(ResultSet).
	 * 
	 * @param _selectQuery SQL-Select-Statement.
	 * @return Stream mit den Ergebniszeilen der Ausfuehrung
	 * @throws RepositoryException
	 *             Tritt auf, wenn, obwohl aktiv, die Verbindungen
	 *             einen Zustand signalisieren, der die Verwendung im technischen
	 *             Sinne nicht zulaesst, bspw. weil die Verbindung geschlossen
	 *             ist.
	 */
	public synchronized ResultSet executeSelect(String _selectQuery) throws RepositoryException {	
		this.validateDataSourceConnection();
		
		Connection dbCon = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		try {
			// The connection stays borrowed until the caller passes the result set to
			// closeStatement(ResultSet). Since the pool has no limit on active connections,
			// unclosed results make the pool grow instead of blocking.
			dbCon = this.dataSource.getConnection();
			stmt = dbCon.createStatement();
			rs = stmt.executeQuery(_selectQuery);
		} catch (SQLException e) {
			// a query that fails gives its statement and connection back to the pool
			try {
				if (stmt!=null) stmt.close();
				if (dbCon!=null) dbCon.close();
			} catch (SQLException e2) { }
			throw new RepositoryException(e.getMessage());
		}
		// Statement stmt soll nicht geschlossen werden,
		// da sonst auch der ResultSet implizit geschlossen
		// wird und dieser ansonsten nicht durchlaufen werden
		// kann.
	
		return rs;
	}//executeSelect()

	
	/**
	 * Closes the given statement object and the associated database connection.
	 * @param _stmt Database statement whose database connection has to be closed
	 * @throws RepositoryException Thrown if a repository related error occurs
	 */
	public synchronized void closeStatement(Statement _stmt) throws RepositoryException {
		// Meant for statements from prepareStatement; it also closes their connection, which
		// returns it to the pool. It does not check the pool, so it still works after
		// closeDatabaseConnection.
		Connection dbCon = null;
	
		try {
			dbCon = _stmt.getConnection();
		} catch (SQLException e) {
			throw new RepositoryException(e.getMessage());
		} finally {
			try {
				_stmt.close();
			} catch (SQLException e) {
				throw new RepositoryException(e.getMessage());
			}
	
			try {
				if (dbCon!=null) dbCon.close();
			} catch (SQLException e) {
				throw new RepositoryException(e.getMessage());
			}
		}
	}//closeStatement()
	
	
	/**
	 * Closes the statement and connection of the given resultset.
	 * @param _rs Resultset whose connection has to be closed.
	 * @throws RepositoryException Thrown if an SqlException occurs.
	 */
	public synchronized void closeStatement(ResultSet _rs) throws RepositoryException {
		// After closeDatabaseConnection this throws before anything is closed.
		this.validateDataSourceConnection();
		
		Connection dbCon = null;
		Statement stmt = null;
	
		try {
			stmt = _rs.getStatement();
			dbCon = stmt.getConnection();
		} catch (SQLException e) {
			throw new RepositoryException(e.getMessage());
		} finally {
			try {
				// Closing runs in reverse order of creation: result set, statement, connection.
				_rs.close();
			} catch (SQLException e) {
				throw new RepositoryException(e.getMessage());
			}
	
			try {
				if (stmt!=null) stmt.close();
			} catch (SQLException e) {
				throw new RepositoryException(e.getMessage());
			}
	
			try {
				// the connection may already have been closed
				if (dbCon!=null && !dbCon.isClosed()) dbCon.close();
			} catch (SQLException e) {
				throw new RepositoryException(e.getMessage());
			}
		}
	}//closeStatement()
	
	
	/**
	 * Returns a prepared statement such that a single statement with different sets of parameters can be executed
	 *
	 * @param _sqlQuery SQL query to be compiled
	 * @return PreparedStatement ready to be executed using different sets of parameters
	 * @throws RepositoryException thrown in the case of a repository exception when compiling the query
	 */
	public synchronized PreparedStatement prepareStatement(String _sqlQuery) throws RepositoryException {
		this.validateDataSourceConnection();
	
		Connection dbCon = null;
		PreparedStatement pStmt = null;
	
		try {
			// The connection stays borrowed until the returned statement is passed to
			// closeStatement(Statement).
			dbCon = this.dataSource.getConnection();
			pStmt = dbCon.prepareStatement(_sqlQuery);
		} catch (SQLException e) {
			try {
				if (dbCon!=null) dbCon.close();
			} catch (SQLException e2) { }
			throw new RepositoryException(e.getMessage());
		}
		
		return pStmt;
	}//prepareStatement()

	
	/**
	 * Returns a prepared statement that can return the keys the database generates, e.g. for
	 * inserts that have to return the new id.
	 *
	 * @param _sqlQuery SQL query to be compiled
	 * @param _autoGeneratedKeys {@link Statement#RETURN_GENERATED_KEYS} or {@link Statement#NO_GENERATED_KEYS}
	 * @return PreparedStatement; its connection stays borrowed until closeStatement(Statement)
	 * @throws RepositoryException thrown in the case of a repository exception when compiling the query
	 */
	public synchronized PreparedStatement prepareStatement(String _sqlQuery, int _autoGeneratedKeys) throws RepositoryException {
		this.validateDataSourceConnection();
		Connection dbCon = null;
		try {
			dbCon = this.dataSource.getConnection();
			return dbCon.prepareStatement(_sqlQuery, _autoGeneratedKeys);
		} catch (SQLException e) {
			// a statement that cannot be prepared gives its connection back to the pool
			try {
				if (dbCon!=null) dbCon.close();
			} catch (SQLException e2) { }
			throw new RepositoryException(e.getMessage());
		}
	}//prepareStatement()

	
	/**
	 * Reads the rows of a result set into one result.
	 */
	public interface RowReader<T> {
		/**
		 * Reads all rows of the result set.
		 */
		T read(ResultSet rs) throws SQLException, RepositoryException;
	}

	/**
	 * Runs a select with the given parameters in their order and returns what the reader makes of
	 * its rows. The RDBMS API classes share it for SQL that takes parameters.
	 */
	public static <T> T executeQuery(String query, RowReader<T> reader, Object... params) throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		PreparedStatement pStmt = null;
		try {
			pStmt = dbh.prepareStatement(query);
			bind(pStmt, params);
			return reader.read(pStmt.executeQuery());
		} catch (SQLException e) {
			throw new RepositoryException(e.getMessage());
		} finally {
			if (pStmt!=null)
				dbh.closeStatement(pStmt);
		}
	}

	/**
	 * Runs an insert, update or delete with the given parameters in their order and returns the
	 * number of affected rows.
	 */
	public static int executeUpdate(String query, Object... params) throws RepositoryException {
		return execute(query, false, params);
	}

	/**
	 * Runs an insert with the given parameters in their order and returns the generated key of
	 * the new row, or 0 if no row was inserted.
	 */
	public static int executeInsert(String query, Object... params) throws RepositoryException {
		return execute(query, true, params);
	}

	/**
	 * Runs the statement once per row of parameters as one batch and returns the sum of the
	 * affected rows.
	 */
	public static int executeBatch(String query, List<Object[]> rows) throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		PreparedStatement pStmt = null;
		int affectedRows = 0;
		try {
			pStmt = dbh.prepareStatement(query);
			for (Object[] row : rows) {
				bind(pStmt, row);
				pStmt.addBatch();
			}
			for (int count : pStmt.executeBatch()) {
				affectedRows += count;
			}
			return affectedRows;
		} catch (SQLException e) {
			throw new RepositoryException(e.getMessage());
		} finally {
			if (pStmt!=null)
				dbh.closeStatement(pStmt);
		}
	}

	private static int execute(String query, boolean returnKey, Object[] params) throws RepositoryException {
		DatabaseHandler dbh = DatabaseHandler.getInstance();
		PreparedStatement pStmt = null;
		try {
			pStmt = returnKey ? dbh.prepareStatement(query, Statement.RETURN_GENERATED_KEYS) : dbh.prepareStatement(query);
			bind(pStmt, params);
			int affectedRows = pStmt.executeUpdate();
			if (!returnKey)
				return affectedRows;
			ResultSet keys = pStmt.getGeneratedKeys();
			int id = keys.next() ? keys.getInt(1) : 0;
			keys.close();
			return id;
		} catch (SQLException e) {
			throw new RepositoryException(e.getMessage());
		} finally {
			if (pStmt!=null)
				dbh.closeStatement(pStmt);
		}
	}

	/**
	 * Binds the parameters in their order; a Calendar is bound as an SQL date, a Boolean as 1 or 0.
	 */
	private static void bind(PreparedStatement pStmt, Object[] params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			Object p = params[i];
			if (p instanceof Calendar)
				p = new Date(((Calendar)p).getTimeInMillis());
			else if (p instanceof Boolean)
				p = ((Boolean)p) ? 1 : 0;
			pStmt.setObject(i+1, p);
		}
	}

	/**
	 * Validates if the data source connection pool can be used and utilized for subsequent requests.  
	 * @throws RepositoryException Thrown if the pool is currently not active and not initialized.
	 */
	protected synchronized void validateDataSourceConnection() throws RepositoryException {
		// Only checks for a pool reference; connection health is checked on borrow by the
		// validation query.
		if (this.dataSource==null) throw new RepositoryException("The data source connection pool is currently not initialized.");		
	}//validateDataSourceConnection()
	
}
