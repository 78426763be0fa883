/*
 * Reads five settings once into fields and then makes connectors from them; each getConnector call
 * returns an independent DatabaseConnector with its own connection. The connector type is checked
 * here, but the failure waits: an unusable type still yields a connector, whose open() throws the
 * message when its first query runs.
 */
package com.talrabex.insight.server.backend;

import java.util.Properties;

/**
 * Makes DatabaseConnectors for one database configuration. Only the JDBC connector exists here;
 * RDO and ADO are Windows (COM) connectors, and connectors made for them fail every query with a
 * message saying so.
 */
public class DatabaseConnectorGenerator
{
	protected String connectorType = "";
	protected String driverName = "";
	protected String urlPrefix = "";
	protected String username = "";
	protected String password = "";

	/**
	 * A generator for the configuration keys DatabaseConnector, JDBCDriverName, JDBCUrlPrefix,
	 * DefaultUsername and DefaultPassword of the given properties.
	 */
	public static DatabaseConnectorGenerator getCustomGenerator(Properties props)
	{
		DatabaseConnectorGenerator generator = new DatabaseConnectorGenerator();
		generator.connectorType = props.getProperty("DatabaseConnector", "");
		generator.driverName = props.getProperty("JDBCDriverName", "");
		generator.urlPrefix = props.getProperty("JDBCUrlPrefix", "");
		generator.username = props.getProperty("DefaultUsername", "");
		generator.password = props.getProperty("DefaultPassword", "");
		return generator;
	}

	protected DatabaseConnectorGenerator()
	{
	}

	/**
	 * A new connector for the database at JDBCUrlPrefix + connectString. It connects when its first
	 * query runs.
	 */
	public DatabaseConnector getConnector(String connectString)
	{
		String unavailableMessage = null;
		// The type is trimmed and compared without regard to case, so " jdbc " passes; an empty or
		// missing DatabaseConnector setting counts as unavailable.
		if (!"JDBC".equalsIgnoreCase(connectorType.trim()))
			unavailableMessage = "DatabaseConnector \"" + connectorType + "\" is not available: RDO and ADO are "
				+ "Windows-only connectors. Set DatabaseConnector to JDBC.";
		// The URL is a plain concatenation: prefix "jdbc:sub:" and connect string "db1" give
		// "jdbc:sub:db1". The configured default username and password go to every connector.
		return new DatabaseConnector(driverName, urlPrefix + connectString, username, password, unavailableMessage);
	}
}
