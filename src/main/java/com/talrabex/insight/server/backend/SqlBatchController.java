/*
 * Collects statements in commands and passes them to the connector's executeBatch, without a
 * transaction, each time the queue reaches batchSize. executeRemainingCommands must be called
 * last, since it runs the rest and closes the connector.
 */
package com.talrabex.insight.server.backend;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Queues SQL statements and runs them as batches of batchSize on one connector.
 */
public class SqlBatchController
{
	protected DatabaseConnector connector;
	protected int batchSize;
	protected List<String> commands = new ArrayList<String>();

	public SqlBatchController(DatabaseConnector connector, int batchSize)
	{
		this.connector = connector;
		this.batchSize = batchSize;
	}

	/**
	 * Queues the statement; a full queue is run at once.
	 */
	public void postSqlCommand(String sql) throws SQLException
	{
		commands.add(sql);
		// With batchSize 1 or less every statement runs as it is posted; with 100, the hundredth
		// post runs all hundred.
		if (commands.size() >= batchSize)
			runCommands();
	}

	/**
	 * Runs the statements still queued and closes the connector.
	 */
	public void executeRemainingCommands() throws SQLException
	{
		try
		{
			runCommands();
		}
		finally
		{
			connector.close();
		}
	}

	protected void runCommands() throws SQLException
	{
		connector.executeBatch(commands, false);
		// Cleared only after the batch succeeds, so after a failure the statements stay queued and
		// the next run sends them again.
		commands.clear();
	}
}
