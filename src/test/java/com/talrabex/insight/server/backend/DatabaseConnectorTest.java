/*
 * Runs the backend database classes against a live database server on localhost. Before all tests,
 * a scratch database is created if missing, and two scratch tables are dropped, created and
 * filled. After all tests, the tables are dropped again. Each test takes a fresh DatabaseConnector
 * from one shared JDBC generator, sets a query before running it, and reads rows through more,
 * next and the field getters. Tests delete any rows they add, so the four seeded items stay as
 * they are for the others.
 */
package com.talrabex.insight.server.backend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrabex.insight.admin.SwingTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The backend classes against the MariaDB on 127.0.0.1:3306, on scratch tables of their own.
 */
public class DatabaseConnectorTest
{
	static final String ITEMS = "BACKENDTEST_ITEMS";
	static final String KINDS = "BACKENDTEST_KINDS";
	/**
	 * The database name carries the same suffix SwingTestSupport provides.
	 */
	static final String DATABASE = "insight_cs" + SwingTestSupport.DB_SUFFIX;

	static DatabaseConnectorGenerator generator;

	/**
	 * The generator is built from properties in memory, so a test can ask for another connector
	 * type, as the RDO test does.
	 */
	static DatabaseConnectorGenerator generator(String connectorType)
	{
		Properties props = new Properties();
		props.setProperty("DatabaseConnector", connectorType);
		props.setProperty("JDBCDriverName", "org.mariadb.jdbc.Driver");
		props.setProperty("JDBCUrlPrefix", "jdbc:mariadb://");
		props.setProperty("DefaultUsername", "root");
		props.setProperty("DefaultPassword", "");
		return DatabaseConnectorGenerator.getCustomGenerator(props);
	}

	/**
	 * Runs a statement whose result is not read.
	 */
	static void update(DatabaseConnector dbc, String sql)
	{
		dbc.setQuery(sql);
		dbc.runUpdateQuery();
	}

	@BeforeAll
	static void createTables()
	{
		generator = generator("JDBC");
		// The connection names no database, since the scratch database may not exist yet.
		DatabaseConnector server = generator.getConnector("localhost:3306/");
		update(server, "CREATE DATABASE IF NOT EXISTS " + DATABASE);
		server.close();

		DatabaseConnector dbc = generator.getConnector("localhost:3306/" + DATABASE);
		// Dropping first lets each run start from the same four items and two kinds, even if an
		// earlier run left tables behind.
		update(dbc, "DROP TABLE IF EXISTS " + ITEMS + ", " + KINDS);
		update(dbc, "CREATE TABLE " + KINDS + " (KindID INT PRIMARY KEY, KindName VARCHAR(40))");
		update(dbc, "CREATE TABLE " + ITEMS + " (ItemID INT PRIMARY KEY, Name VARCHAR(80), KindID INT)");
		update(dbc, "INSERT INTO " + KINDS + " VALUES (1, 'fruit'), (2, 'tool')");
		update(dbc, "INSERT INTO " + ITEMS + " VALUES (1, 'pear', 1), (2, 'hammer', 2), (3, 'apple', 1), (4, 'fig', 1)");
		dbc.close();
	}

	@AfterAll
	static void dropTables()
	{
		DatabaseConnector dbc = generator.getConnector("localhost:3306/" + DATABASE);
		update(dbc, "DROP TABLE IF EXISTS " + ITEMS + ", " + KINDS);
		dbc.close();
	}

	@Test
	void generatedSelectWithJoinWhereAndOrderReturnsTheRows() throws Exception
	{
		// Only the query text built from these calls is used, through getQuery.
		SqlQueryGenerator gen = new SqlQueryGenerator(0, null, null);
		gen.addTable(ITEMS, null, new String[] {"ItemID", "Name"});
		gen.addJoin(ITEMS, KINDS, "KindID", 0);
		// prepStringForQuery turns the value into the text the WHERE clause compares against.
		gen.appendToWhere(KINDS + ".KindName = " + gen.prepStringForQuery("fruit"));
		gen.addOrderBy(ITEMS, "Name");

		DatabaseConnector dbc = generator.getConnector("localhost:3306/" + DATABASE);
		dbc.setQuery(gen.getQuery());
		dbc.runQuery();
		List<String> names = new ArrayList<String>();
		List<Integer> ids = new ArrayList<Integer>();
		while (dbc.more())
		{
			// The names are given in other cases than the columns (NAME, itemid), so lookup by
			// name must ignore case.
			names.add(dbc.getFieldByName("NAME"));
			ids.add(dbc.getIntegerFieldByName("itemid"));
			dbc.next();
		}
		dbc.close();

		// The join and the kind filter leave the three fruit ordered by name. Their ids 3, 4 and 1
		// show both fields come from the same rows.
		assertEquals(List.of("apple", "fig", "pear"), names);
		assertEquals(List.of(3, 4, 1), ids);
	}

	@Test
	void quoteInValueSurvivesInsertAndReadBack() throws Exception
	{
		String name = "O'Brien's 'best' pear";
		SqlQueryGenerator util = new SqlQueryGenerator(0, null, null);
		StringBuffer columns = new StringBuffer();
		StringBuffer values = new StringBuffer();
		util.appendFieldAndValue(columns, "ItemID", 2, values, 10);
		util.appendFieldAndValue(columns, "Name", 1, values, name);
		// KindID is given an empty string here and must read back as the default -1 below.
		util.appendFieldAndValue(columns, "KindID", 2, values, "");

		DatabaseConnector dbc = generator.getConnector("localhost:3306/" + DATABASE);
		update(dbc, "INSERT INTO " + ITEMS + " (" + columns + ") VALUES (" + values + ")");
		// The same quoting is used to find the row, so the quoted name must match the stored one
		// exactly.
		dbc.setQuery("SELECT * FROM " + ITEMS + " WHERE Name = " + util.prepStringForQuery(name));
		dbc.runQuery();
		assertTrue(dbc.more());
		assertEquals(name, dbc.getFieldByName("Name"));
		assertEquals(-1, dbc.getIntegerField("KindID", -1));
		update(dbc, "DELETE FROM " + ITEMS + " WHERE ItemID = 10");
		dbc.close();
	}

	@Test
	void parameterValuesAreWrittenAndMatchedAsGiven() throws Exception
	{
		// The quote, backslash and question mark go in as a bound value, so none may act as SQL
		// syntax or as an extra placeholder.
		String name = "O'Brien's \\ pear?";
		DatabaseConnector dbc = generator.getConnector("localhost:3306/" + DATABASE);
		dbc.setQuery("INSERT INTO " + ITEMS + " (ItemID, Name, KindID) VALUES (?, ?, ?)");
		// Passing null for KindID must read back as the default -1.
		dbc.runUpdateQuery(11, name, null);
		dbc.setQuery("SELECT * FROM " + ITEMS + " WHERE Name = ?");
		dbc.runQuery(name);
		assertTrue(dbc.more());
		assertEquals(11, dbc.getIntegerField("ItemID"));
		assertEquals(-1, dbc.getIntegerField("KindID", -1));
		update(dbc, "DELETE FROM " + ITEMS + " WHERE ItemID = 11");
		dbc.close();
	}

	@Test
	void unknownColumnThrows()
	{
		DatabaseConnector dbc = generator.getConnector("localhost:3306/" + DATABASE);
		dbc.setQuery("SELECT * FROM " + ITEMS);
		dbc.runQuery();
		assertTrue(dbc.more());
		// Both getters must throw on an unknown column name rather than return an empty or default
		// value.
		assertThrows(Exception.class, () -> dbc.getFieldByName("LevelName1"));
		assertThrows(Exception.class, () -> dbc.getIntegerFieldByName("LevelName1"));
		dbc.close();
	}

	@Test
	void closeTwiceThenReuse() throws Exception
	{
		DatabaseConnector dbc = generator.getConnector("localhost:3306/" + DATABASE);
		dbc.setQuery("SELECT Name FROM " + ITEMS + " WHERE ItemID = 2");
		dbc.runQuery();
		dbc.close();
		// A second close must not fail, and the connector must still run a new query afterwards.
		dbc.close();

		dbc.setQuery("SELECT Name FROM " + ITEMS + " WHERE ItemID = 1");
		dbc.runQuery();
		assertTrue(dbc.more());
		assertEquals("pear", dbc.getFieldByName("Name"));
		dbc.close();
	}

	@Test
	void badSqlIsThrownByRunQuerySafeAndLoggedByRunQuery()
	{
		DatabaseConnector dbc = generator.getConnector("localhost:3306/" + DATABASE);
		dbc.setQuery("SELECT NoSuchColumn FROM " + ITEMS);
		// The same bad statement is thrown as a JdbcConnectorError by runQuerySafe. runQuery does
		// not throw and leaves no row to read.
		assertThrows(JdbcConnectorError.class, dbc::runQuerySafe);
		dbc.runQuery();
		assertFalse(dbc.more());
		dbc.close();
	}

	@Test
	void windowsOnlyConnectorFailsWithClearMessage()
	{
		// The properties are the same except that the connector type is RDO.
		DatabaseConnector dbc = generator("RDO").getConnector("localhost:3306/" + DATABASE);
		dbc.setQuery("SELECT * FROM " + ITEMS);
		JdbcConnectorError error = assertThrows(JdbcConnectorError.class, dbc::runQuerySafe);
		// The message must name the setting to change.
		assertTrue(error.getMessage().contains("Set DatabaseConnector to JDBC"));
		dbc.close();
	}

	@Test
	void batchControllerRunsAllQueuedStatements() throws Exception
	{
		SqlBatchController batch = new SqlBatchController(generator.getConnector("localhost:3306/" + DATABASE), 2);
		// Five statements are posted to a controller built with 2.
		for (int id = 20; id < 25; id++)
			batch.postSqlCommand("INSERT INTO " + ITEMS + " VALUES (" + id + ", 'batch', 2)");
		// executeRemainingCommands must send whatever is still queued when the loop ends, which
		// the count of 5 checks.
		batch.executeRemainingCommands();

		DatabaseConnector dbc = generator.getConnector("localhost:3306/" + DATABASE);
		dbc.setQuery(SqlQueryGenerator.getCountQuery("SELECT ItemID FROM " + ITEMS + " WHERE Name = 'batch'", "ValueCount", false, false));
		dbc.runQuery();
		// The count is read straight after runQuery, without calling more first.
		assertEquals(5, dbc.getIntegerField("ValueCount"));
		update(dbc, "DELETE FROM " + ITEMS + " WHERE Name = 'batch'");
		dbc.close();
	}
}
