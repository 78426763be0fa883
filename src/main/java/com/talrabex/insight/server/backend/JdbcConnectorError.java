/*
 * A checked exception, so callers must catch or declare it; its message holds the failed query
 * text and its cause is the SQLException.
 */
package com.talrabex.insight.server.backend;

/**
 * Thrown by DatabaseConnector.runQuerySafe() when the database rejects the query, so a caller can
 * try another form of it.
 */
public class JdbcConnectorError extends Exception
{
	public JdbcConnectorError(String message, Throwable cause)
	{
		super(message, cause);
	}
}
