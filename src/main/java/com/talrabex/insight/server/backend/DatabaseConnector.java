/*
 * Holds one connection and at most one open statement and result at a time. Every query or batch
 * first calls closeStatement, which also clears the cursor flag and the column maps, so values
 * from an earlier result cannot be read after a new query. open() opens the connection on the
 * first query, and the connection is kept across queries until close(). runQuery, runUpdateQuery
 * and runQuerySafe all go through execute and differ only in how a SQLException reaches the
 * caller.
 */
package com.talrabex.insight.server.backend;

import com.talrabex.insight.server.Debug;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A cursor over one JDBC statement. Callers do setQuery(sql); runQuery(); then, while more(),
 * read the current row with the get*Field* methods and call next(); and finally close().
 * runQuery positions on the first row. Column names are matched without regard to case, and a
 * getter throws for a column the result does not have.
 * close() may be called any number of times; the connector stays usable after it and opens a new
 * connection for the next query. Obtained from DatabaseConnectorGenerator.getConnector().
 */
public class DatabaseConnector
{
	protected String driverName;
	protected String url;
	protected String username;
	protected String password;
	/** When set, the configured connector cannot be used and every query fails with this message. */
	protected String unavailableMessage;

	protected String query = "";
	protected Connection connection = null;
	protected Statement statement = null;
	protected ResultSet resultSet = null;
	/**
	 * Mirrors whether resultSet is on a row; it is false after updates, failures and
	 * closeStatement, and callers loop on it.
	 */
	protected boolean more = false;

	/** Column label (lower case) to column index of the current result. */
	protected Map<String, Integer> columnIndexes = new HashMap<String, Integer>();
	/**
	 * Parallel arrays indexed by column position minus one, filled from the result's metadata;
	 * null when the last statement gave no result.
	 */
	protected String[] columnNames = null;
	protected String[] columnTypeNames = null;
	protected int[] columnSizes = null;

	DatabaseConnector(String driverName, String url, String username, String password, String unavailableMessage)
	{
		this.driverName = driverName;
		this.url = url;
		this.username = username;
		this.password = password;
		this.unavailableMessage = unavailableMessage;
	}

	public void setQuery(String query)
	{
		this.query = query;
	}

	public String getQuery()
	{
		return query;
	}

	/**
	 * Runs the query with the given values for its ? parameters and positions on the first row.
	 * A database error is logged through Debug and leaves more() false.
	 */
	public void runQuery(Object... parameters)
	{
		try
		{
			execute(parameters);
		}
		catch (SQLException e)
			{ Debug.debugOut("DatabaseConnector: query failed: " + e.getMessage() + "\n" + query, 1); }
	}

	/**
	 * Like runQuery, but a database error is thrown as JdbcConnectorError.
	 */
	public void runQuerySafe() throws JdbcConnectorError
	{
		try
		{
			// No parameters are bound on this path, so the query must have no ? placeholders.
			execute(null);
		}
		catch (SQLException e)
			{ throw new JdbcConnectorError("Query failed: " + e.getMessage() + "\n" + query, e); }
	}

	/**
	 * Runs an INSERT, UPDATE or DELETE with the given values for its ? parameters. A database
	 * error is logged through Debug.
	 */
	public void runUpdateQuery(Object... parameters)
	{
		// Takes the same path as runQuery; execute sees no result for an update, so more() stays
		// false afterwards.
		runQuery(parameters);
	}

	/**
	 * Runs the query with the given values for its ? parameters (none when null or empty) and
	 * positions on the first row of its result, if it gives one.
	 */
	void execute(Object[] parameters) throws SQLException
	{
		// Closing first releases the previous statement and empties columnIndexes; without this,
		// putIfAbsent below would keep the column indexes of an earlier result.
		closeStatement();
		if (connection == null)
			connection = open();

		boolean hasResult;
		// With no parameters a plain Statement is used; otherwise each value is bound by position,
		// and JDBC counts from 1, so parameters[0] fills the first ?.
		if (parameters == null || parameters.length == 0)
		{
			statement = connection.createStatement();
			hasResult = statement.execute(query);
		}
		else
		{
			PreparedStatement prepared = connection.prepareStatement(query);
			statement = prepared;
			for (int i = 0; i < parameters.length; i++)
				prepared.setObject(i + 1, parameters[i]);
			hasResult = prepared.execute();
		}

		// hasResult is false for an update count, which leaves resultSet null and more false as
		// closeStatement set them.
		if (hasResult)
		{
			resultSet = statement.getResultSet();
			ResultSetMetaData metaData = resultSet.getMetaData();
			int count = metaData.getColumnCount();
			columnNames = new String[count];
			columnTypeNames = new String[count];
			columnSizes = new int[count];
			for (int i = 0; i < count; i++)
			{
				columnNames[i] = metaData.getColumnLabel(i + 1);
				columnTypeNames[i] = metaData.getColumnTypeName(i + 1);
				columnSizes[i] = metaData.getColumnDisplaySize(i + 1);
				// Keys are lower-cased so lookups ignore case, and putIfAbsent keeps the first of
				// duplicate labels: for SELECT A.ID, B.ID both columns are labeled ID, and "id"
				// maps to column 1.
				columnIndexes.putIfAbsent(columnNames[i].toLowerCase(), i + 1);
			}
			// The cursor is moved onto the first row at once, so callers test more() before
			// reading and call next() only after reading.
			more = resultSet.next();
		}
	}

	/**
	 * Runs the given statements as one batch. With transaction true they are committed together,
	 * or not at all when one fails.
	 */
	public void executeBatch(List<String> statements, boolean transaction) throws SQLException
	{
		closeStatement();
		if (connection == null)
			connection = open();

		statement = connection.createStatement();
		for (String sql : statements)
			statement.addBatch(sql);

		// Auto-commit is switched off only for a transaction and is restored in finally, so the
		// shared connection goes back to auto-commit even when commit or rollback throws.
		if (transaction)
			connection.setAutoCommit(false);
		try
		{
			statement.executeBatch();
			if (transaction)
				connection.commit();
		}
		catch (SQLException e)
		{
			// Rollback undoes the statements run before the failing one; the exception is rethrown
			// in both modes.
			if (transaction)
				connection.rollback();
			throw e;
		}
		finally
		{
			if (transaction)
				connection.setAutoCommit(true);
		}
	}

	/**
	 * True while there is a current row.
	 */
	public boolean more()
	{
		return more;
	}

	/**
	 * Moves to the next row.
	 */
	public void next()
	{
		try
		{
			// After an update or a failed query resultSet is null, so next() only keeps more
			// false.
			more = (resultSet != null) && resultSet.next();
		}
		catch (SQLException e)
		{
			more = false;
			Debug.debugOut("DatabaseConnector: next() failed: " + e.getMessage(), 1);
		}
	}

	public String getFieldByName(String name) throws SQLException
	{
		return resultSet.getString(column(name));
	}

	public String getField(String name) throws SQLException
	{
		return getFieldByName(name);
	}

	public String getStringField(String name) throws SQLException
	{
		return getFieldByName(name);
	}

	public int getIntegerFieldByName(String name) throws SQLException
	{
		return resultSet.getInt(column(name));
	}

	public int getIntegerField(String name) throws SQLException
	{
		return getIntegerFieldByName(name);
	}

	/**
	 * The column's value, or defaultValue when it is NULL or not in the result.
	 */
	public int getIntegerField(String name, int defaultValue)
	{
		try
		{
			int value = resultSet.getInt(column(name));
			// getInt gives 0 for SQL NULL, so wasNull tells a stored 0 from NULL; a missing column
			// makes column() throw, which also gives defaultValue.
			return resultSet.wasNull() ? defaultValue : value;
		}
		catch (SQLException e)
			{ return defaultValue; }
	}

	public long getLongField(String name) throws SQLException
	{
		return resultSet.getLong(column(name));
	}

	/**
	 * Flag columns hold 1 or 0: true when the value is 1.
	 */
	public boolean getBooleanField(String name) throws SQLException
	{
		// Any value other than 1 is false, including 2 and NULL (read as 0).
		return resultSet.getInt(column(name)) == 1;
	}

	/**
	 * As getBooleanField(name), or defaultValue when the value is NULL or not in the result.
	 */
	public boolean getBooleanField(String name, boolean defaultValue)
	{
		try
		{
			int value = resultSet.getInt(column(name));
			return resultSet.wasNull() ? defaultValue : (value == 1);
		}
		catch (SQLException e)
			{ return defaultValue; }
	}

	/**
	 * The column labels of the last result, also when it has no rows; null when there is none.
	 */
	public String[] getFieldNames()
	{
		return columnNames;
	}

	public String[] getColumnTypeNames()
	{
		return columnTypeNames;
	}

	public int[] getColumnSizes()
	{
		return columnSizes;
	}

	/**
	 * Closes the statement and the connection. May be called again; the next query opens a new
	 * connection.
	 */
	public void close()
	{
		closeStatement();
		if (connection != null)
		{
			try
			{
				connection.close();
			}
			catch (SQLException e) { }
			// Set to null even when close fails, so the next execute opens a fresh connection.
			connection = null;
		}
	}

	protected void closeStatement()
	{
		if (statement != null)
		{
			try
			{
				statement.close();
			}
			catch (SQLException e) { }
		}
		// Cleared even when statement.close fails, so the getters then throw through column()
		// instead of reading a stale result.
		statement = null;
		resultSet = null;
		more = false;
		columnIndexes.clear();
		columnNames = null;
		columnTypeNames = null;
		columnSizes = null;
	}

	protected Connection open() throws SQLException
	{
		// Checked before any driver loading, so an unavailable connector fails every query with
		// its message and never uses the URL.
		if (unavailableMessage != null)
			throw new SQLException(unavailableMessage);

		if (driverName != null && driverName.length() > 0)
		{
			try
			{
				// Loads the named driver class so it can register with DriverManager; with an
				// empty name no class is loaded.
				Class.forName(driverName);
			}
			catch (ClassNotFoundException e)
				{ throw new SQLException("JDBC driver class not found: " + driverName, e); }
		}

		// Without a username the connect string alone carries the credentials.
		if (username == null || username.length() == 0)
			return DriverManager.getConnection(url);
		return DriverManager.getConnection(url, username, password);
	}

	/**
	 * The index of the named column in the current result; throws when there is no such column.
	 */
	protected int column(String name) throws SQLException
	{
		// A null resultSet (before any query, after an update or after close) is reported the same
		// way as an unknown column.
		Integer index = (resultSet == null) ? null : columnIndexes.get(name.toLowerCase());
		if (index == null)
			throw new SQLException("No column " + name + " in the result of: " + query);
		return index.intValue();
	}
}
