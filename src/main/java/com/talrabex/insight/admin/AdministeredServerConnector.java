/*
 * Base class for the connection to an administered server's database. It opens connections from
 * dbConnectorGenerator and connectString, and takes SQL generators from the owning server, falling
 * back to a default generator when none is set. Admin-account reads, commits and deletes are
 * delegated to an AdminAccountRecordHandler built around this connector. login first checks the
 * collection-server version when the connector is a CollectionServerConnector, then matches the
 * account row. Nothing in this class assigns dbConnectorGenerator or server, so a subclass must
 * set dbConnectorGenerator before any connection is requested.
 */
package com.talrabex.insight.admin;

import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerConnector;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.DatabaseConnectorGenerator;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public abstract class AdministeredServerConnector {

	public static final String JDBC_CONNECTOR = "JDBC";
	public static final String RDO_CONNECTOR = "RDO";
	public static final String ADO_CONNECTOR = "ADO";

	public static final int DEBUG_LEVEL = 3;
	public static final String DEBUG_FILENAME  = "Insight-Backend.txt";

	public String VERSION_ID = "2.02 (09July2001)";
	public String COMPONENT_CODE = "AdministeredServerConnector";

	/**
	 * Mode used for the fallback SqlQueryGenerator when no server is attached.
	 */
	public static final int DEFAULT_QUERY_MODE = 0;	//the default type of generated SQL
	public static final boolean DEFAULT_USE_DISTINCT_KEYWORD = true;

	/**
	 * Account table queried by login.
	 */
	public static String TABLE_ADMIN_ACCOUNTS = "IAADMINISTRATIONACCOUNTS";
	public static String CANDIDATE_INDEX_NAME 		= "CandidateIndex";

	protected String connectString = "";
	protected boolean msAccessMode = false;
	protected boolean useDistinctKeyword = DEFAULT_USE_DISTINCT_KEYWORD;
	protected String distinctKeyword = "DISTINCT";

	protected DatabaseConnectorGenerator dbConnectorGenerator = null;
	protected AdministeredServer server = null;
	protected AdminAccountRecordHandler adminAccountHandler = null;

	// static methods

	/**
	 * Calls debugFile with a debug level of DEBUG_LEVEL.
	 */
	public static void debugFile(String str) {
		debugFile(str, DEBUG_LEVEL);
	} // debugFile()

	/**
	 * Appends the given string, timestamped, to DEBUG_FILENAME if the debug level is 2 or lower.
	 */
	public static void debugFile(String str, int debugLevel) {
		// Only levels of 2 or lower are written. The file is opened in append mode on every call
		// and gets one timestamped CRLF-terminated line, and any IOException is dropped.
		if (debugLevel <= 2 && DEBUG_FILENAME != null) {
			try {
				FileWriter fos = new FileWriter(DEBUG_FILENAME, true);
				fos.write(new Date()+": "+str+"\r\n");
				fos.flush();
				fos.close();
			}catch (IOException ioe) { }
		}
	} // debugFile()



	// constructor methods

	/**
	 * Creates a new instance of the handler.
	 */
	public AdministeredServerConnector(){
		// The handler receives this connector and exists from construction on, so the account
		// methods never see a null handler.
		adminAccountHandler = new AdminAccountRecordHandler(this);
	} // constructor



	// instance methods

	/**
	 * The ODBC or JDBC connect string to use for connecting to the database.
	 */
	public void setConnectString(String s) {
		// A null argument leaves the previous string, initially "", in place.
		if (s != null)
			connectString = s;
		else
			debugFile("setConnectString received null.");
	} // setConnectString()

	/**
	 * Accessor for the administeredServer managed by this connector.
	 */
	public AdministeredServer getAdministeredServer() {
		return server;
	} // getAdministeredServer()

	/**
	 * Checks the username and password provided against the database, and returns an appropriate AdminAccount object upon success, and null otherwise.
	 * @throws LoginFailedException This exception is thrown if the login fails, allowing a program to determine the error message to display to the user (or otherwise handle it).
	 */
	public AdminAccount login(String username, String password) throws LoginFailedException {
		// Stays null when a non-login exception is caught below, so callers get null instead of an
		// exception in that case.
		AdminAccount acct = null;
		DatabaseConnector dbc = null;
		try {
			dbc = getDatabaseConnector();
			SqlQueryGenerator gen = getQueryGenerator();

			// Inscribe checks
			if (this instanceof CollectionServerConnector) {
				// Get version info
				gen.addTable("IRVERSION", null, "*");

				dbc.setQuery(gen.getQuery());
				debugOut("Database version query: "+dbc.getQuery());

				dbc.runQuery();

				float dbVersion = 0f;
				boolean isInscribeCompliant = false;

				// A missing version row is reported as a connection failure rather than a version
				// failure.
				if (!dbc.more())
					throw new LoginFailedException("Unable to connect to database, verify the database connection properties.");

				String versionStr = dbc.getFieldByName("Version");

				// An unparsable version leaves dbVersion at 0, which then fails the 5.0 check:
				// "4.9" and "abc" are both rejected, while "5.1" passes.
				try {
					dbVersion = Float.parseFloat(versionStr);
				}catch (Exception e) { debugOut("Exception parsing DB version: not a float: "+e); }

				try {
					// Only the integer 1 counts as compliant, and a read failure leaves the flag
					// false.
					isInscribeCompliant = dbc.getIntegerFieldByName("IsInscribeCompliant") == 1;
				}catch (Exception e) { debugOut("Exception parsing DB IsInscribeCompliant: "+e); }

				if (dbVersion < 5.0)
					throw new LoginFailedException("Can only administer collection managers of version 5.0 and higher.  Version is "+dbVersion);

				// The version results are stored only when the attached server is a
				// CollectionServer; other server types skip all three blocks.
				if (server instanceof CollectionServer) {
					((CollectionServer)server).setCollectionServerVersion(dbVersion);
					((CollectionServer)server).setCollectionServerInscribeCompliant(isInscribeCompliant);
				}

				if (server instanceof CollectionServer) {
					((CollectionServer)server).setMedeEnabled(true);
					debugOut("Collection Server Inscribe-enabled: "+((CollectionServer)server).isMedeEnabled());
				}

				if (server instanceof CollectionServer) {
					((CollectionServer)server).setMeasurementToolSettingEnabled(true);
					((CollectionServer)server).setMaxIDsEnabled(true);
				}
			}


			// A fresh generator is taken so that the IRVERSION table added above does not carry
			// into the account query.
			gen = getQueryGenerator();
			gen.addTable(TABLE_ADMIN_ACCOUNTS, null, "*");
			// Both values go through prepStringForQuery, and a row must match username and
			// password together.
			gen.appendToWhere("Username = "+gen.prepStringForQuery(username)+" AND Password = "+gen.prepStringForQuery(password));

			dbc.setQuery(gen.getQuery());

			debugOut("Login query for user: "+username);

			dbc.runQuery();

			// Only the first matching row becomes the returned AdminAccount.
			if (dbc.more()) {
				acct = new AdminAccount(server, dbc.getIntegerFieldByName("AdminID"), dbc.getFieldByName("Username"), dbc.getFieldByName("Password"), dbc.getIntegerFieldByName("ServerAdminPermissions"), dbc.getIntegerFieldByName("AccountAdminPermissions"), dbc.getFieldByName("CreatedTimestamp"));
			}
			else
				throw new LoginFailedException("That is not a valid username and password combination.");
		}catch (Exception e) {
			// LoginFailedException reaches the caller; any other exception is logged and the
			// method returns null.
			if (e instanceof LoginFailedException)
				throw (LoginFailedException)e;
			else
				debugOut("Exception in login(): "+InsightUtilities.getStackTrace(e));
		}finally {
			// The connection is closed on every path, including when a LoginFailedException
			// propagates.
			if (dbc != null)
				dbc.close();
		}
		return acct;
	} // login()

	/**
	 * Returns a Vector of the administeredServer's administration accounts.
	 */
	public Vector getAdminAccountRecords() {
		return adminAccountHandler.getRecords();
	} // getAdminAccountRecords()

	/**
	 * Commits the given DatabaseRecord to the database (if it is an AdminAccount object).
	 */
	public void commitRecord(DatabaseRecord obj) throws RecordCommitFailedException {
		if (obj != null) {
			// Null records and records that are not AdminAccount instances are ignored without
			// error.
			if (obj instanceof AdminAccount)
				adminAccountHandler.commitRecord(obj);
		}
	} // commitRecord()

	/**
	 * Deletes the given DatabaseRecord from the database (if it is an AdminAccount object).
	 */
	public void deleteRecord(DatabaseRecord obj) throws RecordDeleteFailedException {
		if (obj != null) {
			if (obj instanceof AdminAccount) {
				adminAccountHandler.deleteRecord(obj);
			}
		}
	} // deleteRecord()

	/**
	 * Returns the AdminAccount with the given adminID.  Returns null if there is no account with that adminID.
	 */
	public AdminAccount getAdminAccount(int adminID) {
		return (AdminAccount)(adminAccountHandler.getAdminAccount(adminID));
	} // getAdminAccount()

	/**
	 * Gets the next valid (unused) adminID, for use as a primary key attribute for new AdminAccount objects.
	 */
	public int getNextValidAdminAccountID() {
		return adminAccountHandler.getNextValidID();
	} // getNextValidAdminAccountID()

	/**
	 * Given a Vector of Integers, returns the first unused (not contained in the given Vector) positive Integer.
	 * If the given Vector is null, returns -1.
	 */
	public int findFirstAvailableIndex(Vector v){
		// Counts upward from 1 and returns the first value not in v. For [1, 2, 4] it tries 1 and
		// 2, finds 3 absent, and returns 3; an empty Vector gives 1. contains uses Integer
		// equality, so entries of other types never match.
		try {
			if (v == null)
				return -1;

			int val = 0;
			Integer num = null;
			do {
				val++;
				num = new Integer(val);

			}while (v.contains(num));
			return val;
		}catch (Exception e) { debugOut("Exception in findFirstAvailableIndex(): "+e); }
		return -1;
	} // findFirstAvailableIndex()

	/**
	 * Returns the server's database connection.
	 */
	public DatabaseConnector getDatabaseConnector() {
		// Callers in this class close the returned connector once they finish with it.
		return dbConnectorGenerator.getConnector(connectString);
	} // getDatabaseConnector()

	/**
	 * Returns the server's DatabaseConnectorGenerator.
	 */
	public DatabaseConnectorGenerator getDatabaseConnectorGenerator() {
		return dbConnectorGenerator;
	} // getDatabaseConnectorGenerator()

	/**
	 * Returns the server's query generator.
	 */
	public SqlQueryGenerator getQueryGenerator() {
		// The fallback generator is built with null for both extra arguments.
		if (server != null)
			return server.getQueryGenerator();
		else
			return new SqlQueryGenerator(DEFAULT_QUERY_MODE, null, null);
	} // getQueryGenerator()

	/**
	 * Returns the server's UTIL query generator.
	 */
	public SqlQueryGenerator getQueryGeneratorUtil() {
		if (server != null)
			return server.getQueryGeneratorUtil();
		else
			return new SqlQueryGenerator(DEFAULT_QUERY_MODE, null, null);
	} // getQueryGeneratorUtil()

	/**
	 * Runs a query for a server, then closes the connection.
	 */
	public void quickQuery(String query){
		debugOut("Quick-query: "+query);
		DatabaseConnector dbConn = getDatabaseConnector();
		try {
			dbConn.setQuery(query);
			dbConn.runQuery();
		}catch (Exception e) { debugOut("Exception in quickQuery: "+e); }
		// Placed after the catch so the connection is closed even when setQuery or runQuery
		// throws.
		dbConn.close();
	} // quickQuery()

	// protected methods

	/**
	 * Outputs the given string through Debug at the given debug level.
	 * The debug string will be prepended with this class's COMPONENT_CODE followed by a colon.
	 */
	protected void debugOut(String str, int debugLevel){
		// COMPONENT_CODE is a non-final instance field, so the prefix reflects whatever value a
		// subclass assigns, for example "AdministeredServerConnector: msg" by default.
		Debug.debugOut(COMPONENT_CODE+": "+str, debugLevel);
	} // debugOut()

	/**
	 * Outputs the given string through Debug at a debug level of DEBUG_LEVEL.
	 * The debug string will be prepended with this class's COMPONENT_CODE followed by a colon.
	 */
	protected void debugOut(String str) {
		Debug.debugOut(COMPONENT_CODE+": "+str, DEBUG_LEVEL);
	} // debugOut()


} // AdministeredServerConnector
