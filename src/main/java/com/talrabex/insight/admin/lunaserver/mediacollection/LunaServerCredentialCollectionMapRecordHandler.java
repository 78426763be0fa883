/*
 * Reads and writes rows of the CREDENTIALCOLLECTIONMAP table, each linking one credential ID to
 * one collection ID with resolution limits and an annotation flag. Inserts and deletes build SQL
 * text from a LunaServerCredentialCollectionMap's fields. Reads join the table with CREDENTIALS
 * for the credential name, and with MEDIACOLLECTIONS or SHAREDMEDIACOLLECTIONS for the collection
 * name, turning each row back into a map object tied to the administered LunaServer. Each method
 * opens its own DatabaseConnector, logs exceptions rather than rethrowing them, and closes the
 * connector in a finally block.
 */
package com.talrabex.insight.admin.lunaserver.mediacollection;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The object responsible for managing the Credential Collection Map table in the database for the Luna Server.
 */
public class LunaServerCredentialCollectionMapRecordHandler
	extends DatabaseRecordHandler
{
	/** Creates a new LunaServerCredentialCollectionMapRecordHandler. */
	public LunaServerCredentialCollectionMapRecordHandler(AdministeredServerConnector connector)
	{
		super(connector);

		COMPONENT_CODE = "LunaServerCredentialCollectionMapRecordHandler";
	}

	/** Doubles single quotes so the value can be used inside a SQL string literal. */
	private static String escapeSqlString(String value)
	{
		// Example: a collection ID O'Brien becomes O''Brien, so the quote stays inside the SQL
		// literal; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/** Commits a new credential collection map to the database. */
	public void doInsert(DatabaseRecord record)
	{
		debugOut("in doInsert()");

		DatabaseConnector conn = null;

		try
		{
			// The cast is inside the try, so a record of another type raises ClassCastException,
			// which the catch logs, and nothing is inserted.
			LunaServerCredentialCollectionMap map = (LunaServerCredentialCollectionMap)record;
			conn = getDatabaseConnector();

			StringBuffer fields = new StringBuffer();
			StringBuffer values = new StringBuffer();
			SqlQueryGenerator queryGeneratorUtil = getQueryGeneratorUtil();

			// construct the query fields and value combinations
			queryGeneratorUtil.appendFieldAndValue(fields, "CredentialId", 2, values, map.credentialId);
			// Field names and values are appended in pairs, so each column name lines up with its
			// value. mapId is not stored, because it is rebuilt from the credential and collection
			// IDs when rows are read.
			queryGeneratorUtil.appendFieldAndValue(fields, "CollectionId", 1, values, map.collectionId);
			queryGeneratorUtil.appendFieldAndValue(fields, "maxResolution", 2, values, map.maxResolution);
			queryGeneratorUtil.appendFieldAndValue(fields, "maxExportResolution", 2, values, map.maxExportResolution);
			queryGeneratorUtil.appendFieldAndValue(fields, "annotationEnabled", 2, values, map.annotationEnabled);

			// The two buffers are spliced in as the column list and the value list of a single
			// INSERT statement.
			conn.setQuery("INSERT INTO CREDENTIALCOLLECTIONMAP (" + fields + ") VALUES (" + values + ")");

			debugOut("insertCredentialCollectionMapQuery query: \n" + conn.getQuery(), 3);

			conn.runUpdateQuery();
			conn.close();

		} catch(Exception e) {
			// Failures are only logged at level 2; the caller receives no exception or status.
			debugOut("Exception in commitCredentialCollectionMapRecord(): " + e);
		} finally {
			// This runs on success and on failure alike, so the connector is released even when
			// the query throws.
			if(conn != null)
				conn.close();
		}
	}

	/** Removes the specified credential collection map from the database. */
	public void doDelete(DatabaseRecord record)
	{
		debugOut("in doDelete()");

		DatabaseConnector conn = null;
		// Unlike in doInsert, this cast is outside the try, so a wrong record type throws
		// ClassCastException to the caller instead of being logged.
		LunaServerCredentialCollectionMap map = (LunaServerCredentialCollectionMap)record;

		try
		{
			conn = getDatabaseConnector();

			// The row is matched by the credential ID and collection ID, the same two values that
			// form mapId. The integer ID is concatenated bare, while the string ID is escaped and
			// quoted.
			conn.setQuery("DELETE FROM CREDENTIALCOLLECTIONMAP WHERE CredentialID = " +
				map.credentialId + " AND CollectionID = '" + escapeSqlString(map.collectionId) + "'");

			debugOut("deleteCredentialCollectionMapQuery query: \n" + conn.getQuery(), 3);

			conn.runUpdateQuery();
			conn.close();

		} catch(Exception e) {
			debugOut("Exception in deleteCredentialCollectionMapRecord(): " + e);
		} finally {
			if(conn != null)
				conn.close();
		}
	}

	/** Get all LunaServerCredentialCollectionMap objects from the database as a list. */
	public Vector getRecords()
	{
		debugOut("in getRecords()");

		Vector vector = new Vector();
		DatabaseConnector conn = null;

		try
		{
			// Keyed by mapId, so a map returned by both the normal and the shared query appears
			// only once. The shared row, read second, replaces the normal one.
			Hashtable hash = new Hashtable();

			conn = getDatabaseConnector();
			SqlQueryGenerator queryGenerator = getQueryGenerator();

			// get the credential collection maps for NORMAL media collections
			queryGenerator.addTable("CREDENTIALCOLLECTIONMAP", null, "*");
			// Only the Name column is taken from CREDENTIALS, and it becomes the map's
			// credentialName.
			queryGenerator.addTable("CREDENTIALS", null, "Name");
			queryGenerator.addTable("MEDIACOLLECTIONS", null, "CollectionName");

			queryGenerator.addJoin("CREDENTIALS", "ID", "CREDENTIALCOLLECTIONMAP", "CREDENTIALID", 0);
			queryGenerator.addJoin("MEDIACOLLECTIONS", "ID", "CREDENTIALCOLLECTIONMAP", "COLLECTIONID", 0);

			queryGenerator.addOrderBy("CREDENTIALCOLLECTIONMAP", "CREDENTIALID");

			conn.setQuery(queryGenerator.getQuery());

			debugOut("Credential Collection Map query: \n" + conn.getQuery(), 3);

			conn.runQuery();

			if(conn.more())
			{
				while(conn.more())
				{
					// AnnotationEnabled counts as true only when the column equals 1; any other
					// value gives false. Example: a row with CredentialID 7 and CollectionID abc
					// yields mapId 7-abc.
					LunaServerCredentialCollectionMap map = new LunaServerCredentialCollectionMap(
					(LunaServer)serverConnector.getAdministeredServer(),
					conn.getIntegerFieldByName("CredentialID"), conn.getFieldByName("CollectionID"),
					conn.getIntegerFieldByName("maxResolution"), conn.getIntegerFieldByName("maxExportResolution"),
					conn.getFieldByName("Name"), conn.getFieldByName("CollectionName"),
					(conn.getIntegerFieldByName("AnnotationEnabled") == 1));

					hash.put(map.mapId, map);

					conn.next();
				}
			}

			conn.close();

			// get the credential collection maps for SHARED
			queryGenerator.clear();
			// After clear(), this second query repeats the first, except that
			// SHAREDMEDIACOLLECTIONS supplies CollectionName.
			queryGenerator.addTable("CREDENTIALCOLLECTIONMAP", null, "*");
			queryGenerator.addTable("CREDENTIALS", null, "Name");
			queryGenerator.addTable("SHAREDMEDIACOLLECTIONS", null, "CollectionName");

			queryGenerator.addJoin("CREDENTIALS", "ID", "CREDENTIALCOLLECTIONMAP", "CREDENTIALID", 0);
			queryGenerator.addJoin("SHAREDMEDIACOLLECTIONS", "ID", "CREDENTIALCOLLECTIONMAP", "COLLECTIONID", 0);

			queryGenerator.addOrderBy("CREDENTIALCOLLECTIONMAP", "CREDENTIALID");

			conn.setQuery(queryGenerator.getQuery());

			debugOut("Credential Collection Map query: \n" + conn.getQuery(), 3);

			conn.runQuery();

			if(conn.more())
			{
				while(conn.more())
				{
					LunaServerCredentialCollectionMap map = new LunaServerCredentialCollectionMap(
					(LunaServer)serverConnector.getAdministeredServer(),
					conn.getIntegerFieldByName("CredentialID"), conn.getFieldByName("CollectionID"),
					conn.getIntegerFieldByName("maxResolution"), conn.getIntegerFieldByName("maxExportResolution"),
					conn.getFieldByName("Name"), conn.getFieldByName("CollectionName"),
					(conn.getIntegerFieldByName("AnnotationEnabled") == 1));

					hash.put(map.mapId, map);

					conn.next();
				}
			}

			conn.close();

			// The vector is filled in Hashtable enumeration order, so the ORDER BY on CREDENTIALID
			// does not carry through to the result.
			Enumeration enumeration = hash.elements();

			while(enumeration.hasMoreElements())
				vector.addElement(enumeration.nextElement());

		} catch(Exception e) {
			debugOut("Exception in getCredentialCollectionMapRecords(): " + e);
		} finally {
			if(conn != null)
				conn.close();
		}

		// The vector is filled only after both queries finish, so an exception in either query
		// returns an empty vector.
		return vector;
	}

	/** Gets the credential collection map object from the database which is represented by the specified credential collection map. */
	public DatabaseRecord getRecord(DatabaseRecord record)
	{
		debugOut("in getRecord()");

		LunaServerCredentialCollectionMap map = null;
		// Only the credentialId and collectionId of the requested map are used; its other fields
		// are ignored.
		LunaServerCredentialCollectionMap requestedMap = (LunaServerCredentialCollectionMap)record;
		DatabaseConnector conn = null;

		try
		{
			conn = getDatabaseConnector();
			SqlQueryGenerator queryGenerator = getQueryGenerator();

			// get the credential collection maps for NORMAL media collections
			queryGenerator.addTable("CREDENTIALCOLLECTIONMAP", null, "*");
			queryGenerator.addTable("CREDENTIALS", null, "Name");
			queryGenerator.addTable("MEDIACOLLECTIONS", null, "CollectionName");

			queryGenerator.addJoin("CREDENTIALS", "ID", "CREDENTIALCOLLECTIONMAP", "CREDENTIALID", 0);
			queryGenerator.addJoin("MEDIACOLLECTIONS", "ID", "CREDENTIALCOLLECTIONMAP", "COLLECTIONID", 0);

			queryGenerator.appendToWhere("CREDENTIALCOLLECTIONMAP.CredentialID = " + requestedMap.credentialId);
			queryGenerator.appendToWhere("CREDENTIALCOLLECTIONMAP.CollectionID = '" + escapeSqlString(requestedMap.collectionId) + "'");

			conn.setQuery(queryGenerator.getQuery());

			debugOut("Credential Collection Map query: \n" + conn.getQuery(), 3);

			conn.runQuery();

			// if we didn't find the credential collection map as a NORMAL media collection check SHARED
			if(!conn.more())
			{
				queryGenerator.clear();
				queryGenerator.addTable("CREDENTIALCOLLECTIONMAP", null, "*");
				queryGenerator.addTable("CREDENTIALS", null, "Name");
				queryGenerator.addTable("SHAREDMEDIACOLLECTIONS", null, "CollectionName");

				queryGenerator.addJoin("CREDENTIALS", "ID", "CREDENTIALCOLLECTIONMAP", "CREDENTIALID", 0);
				queryGenerator.addJoin("SHAREDMEDIACOLLECTIONS", "ID", "CREDENTIALCOLLECTIONMAP", "COLLECTIONID", 0);

				queryGenerator.appendToWhere("CREDENTIALCOLLECTIONMAP.CredentialID = " + requestedMap.credentialId);
				queryGenerator.appendToWhere("CREDENTIALCOLLECTIONMAP.CollectionID = '" + escapeSqlString(requestedMap.collectionId) + "'");

				conn.setQuery(queryGenerator.getQuery());

				debugOut("Credential Collection Map query: \n" + conn.getQuery(), 3);

				conn.runQuery();
			}

			// At most one row is read, and a new map object is built rather than the requested one
			// being updated.
			if(conn.more())
			{
				map = new LunaServerCredentialCollectionMap(
					(LunaServer)serverConnector.getAdministeredServer(),
					conn.getIntegerFieldByName("CredentialID"), conn.getFieldByName("CollectionID"),
					conn.getIntegerFieldByName("MaxResolution"), conn.getIntegerFieldByName("MaxExportResolution"),
					conn.getFieldByName("Name"), conn.getFieldByName("CollectionName"),
					(conn.getIntegerFieldByName("AnnotationEnabled") == 1));

				conn.next();
			}

			conn.close();

		} catch(Exception e) {
			debugOut("Exception in getRecord(): " + e);
		} finally {
			if(conn != null)
				conn.close();
		}

		// The result is null when neither query matched or an exception occurred.
		return map;
	}

	/** Returns the query selecting the candidate IDs from CREDENTIALCOLLECTIONMAP. */
	public String getNextValidIDQuery()
	{
		// The ID column is aliased to AdministeredServerConnector.CANDIDATE_INDEX_NAME, so the
		// caller reads it under that fixed name.
		return "SELECT ID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
			" FROM " + "CREDENTIALCOLLECTIONMAP";
	}

	/** No update is necessary. */
	public void updateMaxIDValue(long maxValue)
	{
	}
}
