package com.talrabex.insight.admin.lunaserver.extendedcollectionproperties;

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
 * The <code>LunaServerExtendedCollectionPropertiesRecordHandler</code> deals with the interaction between
 * LunaServerExtendedCollectionProperties objects and the database.
 * It provides the bridging between the Luna administration host
 * and the collection media Luna Servers and collections.
 *
**/
public class LunaServerExtendedCollectionPropertiesRecordHandler extends DatabaseRecordHandler
{

	/**
	 * Calls superconstructor.
	**/
	public LunaServerExtendedCollectionPropertiesRecordHandler(AdministeredServerConnector serverConnector)
	{
		super(serverConnector);

		COMPONENT_CODE = "LunaServerExtendedCollectionPropertiesRecordHandler";
	}

	/**
	* Inserts a new ExtendedCollectionProperties record in the Database.
	* Overrides DatabaseRecordHandler method.
	* @param record DatabaseRecord in the form of LunaServerExtendedCollectionProperties object.
	**/
	public void doInsert(DatabaseRecord record)
	{
		debugOut("in doInsert()");
		DatabaseConnector theDB = null;

		try
		{
			// Cast record to a LunaServerExtendedCollectionProperties object
			LunaServerExtendedCollectionProperties recordProperties =
				(LunaServerExtendedCollectionProperties)record;

			// If we're checking for possible UseAsDefault propblem...
			if (recordProperties.useAsDefault && isDefaultSet(recordProperties.collectionId))
			{
				// Another collection already has UseAsDefault set, so nothing is written and no
				// error is raised. theDB stays null, so the finally block has nothing to close.
				debugOut("At least 1 collection has been set as default");
				theDB = null;
			}
			else // No use-as-default problem
			{
				theDB = getDatabaseConnector(); // Get connection

				StringBuffer fieldNames  = new StringBuffer();
				StringBuffer fieldValues = new StringBuffer();

				SqlQueryGenerator utilDB = getQueryGeneratorUtil();

				// Each call appends a column name and its value at the same position in the two
				// buffers. Adding, removing or reordering a call must keep the names and values
				// aligned.
				utilDB.appendFieldAndValue(fieldNames, "CollectionID", 1, fieldValues,
															recordProperties.collectionId);
				utilDB.appendFieldAndValue(fieldNames, "DefaultGroupID", 2,
														fieldValues, recordProperties.defaultGroupId);

				utilDB.appendFieldAndValue(fieldNames, "HeaderGraphicUrl", 1,
																								fieldValues, recordProperties.headerGraphicUrl);
				utilDB.appendFieldAndValue(fieldNames, "HomeGraphicUrl", 1,
																								fieldValues, recordProperties.homeGraphicUrl);
				utilDB.appendFieldAndValue(fieldNames, "Theme", 1,
																								fieldValues, recordProperties.theme);
				utilDB.appendFieldAndValue(fieldNames, "IntroductionText", 1, fieldValues,
															recordProperties.introductionText);
				utilDB.appendFieldAndValue(fieldNames, "UseAsDefault", 2,
															fieldValues, recordProperties.useAsDefault);
				// Issue an insert record
				theDB.setQuery("INSERT INTO EXTENDEDCOLLECTIONPROPERTIES (" + fieldNames +
															") VALUES (" + fieldValues + ")");

				debugOut("insertExtendedCollectionPropertiesQuery query: \n" + theDB.getQuery(), 3);
				theDB.runUpdateQuery(); // Run the query

				// The finally block closes the connector as well, which covers any exception
				// thrown before this line.
				theDB.close(); // Close connection
			}
		}
		catch (Exception exc)
		{
			// Failures are only logged. The caller gets no sign that the row was not inserted.
			debugOut("Exception in commitExtendedCollectionPropertiesRecord(): " + exc);
		}
		finally
		{
			if (theDB != null) // Protect against DB connection leaks
				theDB.close();
		}
	}

	/**
	* Deletes a LunaServerExtendedCollectionProperties record from the Database.
	* Overrides DatabaseRecordHandler method.
	* @param record DatabaseRecord in the form of LunaServerExtendedCollectionProperties object.
	**/
	public void doDelete(DatabaseRecord record)
	{
		debugOut("in doDelete()");
		DatabaseConnector theDB = null;
		// The cast is outside the try, so a record of the wrong type throws ClassCastException to
		// the caller, while database errors are only logged.
		LunaServerExtendedCollectionProperties properties = (LunaServerExtendedCollectionProperties)record;

		try
		{
			// Every row with a matching CollectionID is deleted. The ID column plays no part.
			theDB = getDatabaseConnector(); // Get connection

			// Query to delete ExtendedCollectionProperties record for the given CollectionId
			theDB.setQuery("DELETE FROM EXTENDEDCOLLECTIONPROPERTIES WHERE COLLECTIONID" +
										" = '" + escapeQuotes(properties.collectionId) + "'" );
			debugOut("deleteExtendedCollectionPropertiesQuery query: \n" + theDB.getQuery(), 3);
			theDB.runUpdateQuery(); // Run the query

			theDB.close(); // Close the connection
		}
		catch (Exception exc)
		{
			debugOut("Exception in deleteExtendedCollectionPropertiesRecord(): " + exc);
		}
		finally
		{
			if (theDB != null) // Protect against DB connection leaks
				theDB.close();
		}
	}

	/**
	* Returns a Vector of ExtendedCollectionProperties Records from the Database.
	* Overrides DatabaseRecordHandler method.
	* @return a Vector of ExtendedCollectionProperties Records.
	**/
	public Vector getRecords()
	{
		debugOut("in getRecords()");
		Vector records = new Vector(); // Vector to be returned
		DatabaseConnector theDB = null;

		try
		{
			// Rows are keyed by collection id. If an id comes back from both queries, the second
			// query's row replaces the first.
			Hashtable ecPropertiesHashtable = new Hashtable();

			theDB = getDatabaseConnector(); // Get connection
			SqlQueryGenerator queryGenerator = getQueryGenerator();

			// Select all records from EXTENDEDCOLLECTIONPROPERTIES and get the CollectionName from MEDIACOLLECTIONS
			queryGenerator.addTable("EXTENDEDCOLLECTIONPROPERTIES", null, "*");
			// CollectionName comes only from the joined MEDIACOLLECTIONS row. The second query
			// below has no join, so those rows get an empty name.
			queryGenerator.addTable("MEDIACOLLECTIONS", null, "CollectionName");
			queryGenerator.addJoin("EXTENDEDCOLLECTIONPROPERTIES", "CollectionID", "MEDIACOLLECTIONS",
														"ID", 0);
			queryGenerator.addOrderBy("EXTENDEDCOLLECTIONPROPERTIES", "CollectionID");

			theDB.setQuery(queryGenerator.getQuery());
			debugOut("Luna Extended Collection Properties query: \n" + theDB.getQuery(), 3);
			theDB.runQuery(); // Run the query

			if (theDB.more()) // We have results...
			{
				while (theDB.more()) // For each row...
				{
					LunaServerExtendedCollectionProperties newProperties =
									new LunaServerExtendedCollectionProperties(
											(LunaServer)serverConnector.getAdministeredServer(),
											theDB.getFieldByName("CollectionID"),
											theDB.getFieldByName("CollectionName"),
											theDB.getIntegerFieldByName("DefaultGroupId"),
											theDB.getFieldByName("IntroductionText"),
											theDB.getFieldByName("HomeGraphicUrl"),
											theDB.getFieldByName("HeaderGraphicUrl"),
											theDB.getFieldByName("Theme"),
											theDB.getIntegerFieldByName("UseAsDefault") == 1);

					ecPropertiesHashtable.put(newProperties.collectionId, newProperties); // Add it

					theDB.next();
				}
			}
			theDB.close();
			// Now get the "All Collections" entries, have to do it separately because the All Collections
			// entry is not connected to the MEDIACOLLECTIONS

			// Select all records from EXTENDEDCOLLECTIONPROPERTIES
			SqlQueryGenerator queryGen = getQueryGenerator();
			queryGen.addTable("EXTENDEDCOLLECTIONPROPERTIES", null, "*");
			// The '-1' and 'All Collections' ids are fetched here because the joined query above
			// is not relied on to return them.
			queryGen.appendToWhere("CollectionID in ('-1','All Collections')");

			theDB.setQuery(queryGen.getQuery());
			debugOut("Luna Extended Collection Properties query: \n" + theDB.getQuery(), 3);
			theDB.runQuery(); // Run the query

			if (theDB.more()) // We have results...
			{
				while (theDB.more())
				{
					LunaServerExtendedCollectionProperties newProperties =
									new LunaServerExtendedCollectionProperties(
											(LunaServer)serverConnector.getAdministeredServer(),
											theDB.getFieldByName("CollectionID"),
											"", //collectionName
											theDB.getIntegerFieldByName("DefaultGroupId"),
											theDB.getFieldByName("IntroductionText"),
											theDB.getFieldByName("HomeGraphicUrl"),
											theDB.getFieldByName("HeaderGraphicUrl"),
											theDB.getFieldByName("Theme"),
											theDB.getIntegerFieldByName("UseAsDefault") == 1);

					ecPropertiesHashtable.put(newProperties.collectionId, newProperties); // Add it to the Hashtable

					theDB.next();
				}
			}
			theDB.close(); // Close the connection

			// Hashtable enumeration order is unspecified, so the returned Vector does not keep the
			// CollectionID ordering of the first query.
			Enumeration ecPropertiesEnumerator = ecPropertiesHashtable.elements();
			while (ecPropertiesEnumerator.hasMoreElements())
			{
				records.addElement(ecPropertiesEnumerator.nextElement());
			}
		}
		catch (Exception exc)
		{
			// Rows are copied into records only after both queries succeed, so any failure returns
			// an empty Vector.
			debugOut("Exception in getExtendedCollectionPropertiesRecords(): " + exc);
		}
		finally
		{
			if (theDB != null) // Protect against DB connection leaks
				theDB.close();
		}

		return records; // Return the Vector
	}

	/**
	* Retrieves a single ExtendedCollectionProperties record from the database based on the CollectionId field in the record.
	* Overrides DatabaseRecordHandler method.
	* @return the ExtendedCollectionProperties record found, or null if none was found.
	**/
	public DatabaseRecord getRecord(DatabaseRecord record)
	{
		debugOut("in getRecord(DatabaseRecord)");
		LunaServerExtendedCollectionProperties props = null;
		LunaServerExtendedCollectionProperties ecProperties = (LunaServerExtendedCollectionProperties)record;
		DatabaseConnector theDB = null;

		try
		{
			theDB = getDatabaseConnector(); // Get connection
			SqlQueryGenerator queryGen = getQueryGenerator();

			queryGen.addTable("EXTENDEDCOLLECTIONPROPERTIES", null, "*");
			// The lookup uses only the record's collectionId. Other fields in the passed record
			// are ignored.
			queryGen.appendToWhere("COLLECTIONID = '" + escapeQuotes(ecProperties.collectionId) + "'");

			theDB.setQuery(queryGen.getQuery());
			debugOut("Luna Extended Collection Properties query: \n" + theDB.getQuery(), 3);
			theDB.runQuery(); // Run the query

			// Only the first matching row is used. props stays null when nothing matches or the
			// query fails.
			if (theDB.more()) // We have results...
			{
				// No join is made here, so collectionName is always empty in the returned record.
				props = new LunaServerExtendedCollectionProperties(
												(LunaServer)serverConnector.getAdministeredServer(),
												theDB.getFieldByName("CollectionID"),
												"", //collectionName
												theDB.getIntegerFieldByName("DefaultGroupId"),
												theDB.getFieldByName("IntroductionText"),
												theDB.getFieldByName("HomeGraphicUrl"),
												theDB.getFieldByName("HeaderGraphicUrl"),
												theDB.getFieldByName("Theme"),
												theDB.getIntegerFieldByName("UseAsDefault") == 1);

				theDB.next();
			}
			theDB.close();
		}
		catch (Exception exc)
		{
			debugOut("Exception in getRecord(): " + exc);
		}
		finally
		{
			if (theDB != null) // Protect against DB connection leaks
				theDB.close();
		}
		return props;
	}

	public String getNextValidIDQuery()
	{
		// IDs are returned in ascending order under the CANDIDATE_INDEX_NAME alias, so they can be
		// read by that column name.
		return "SELECT ID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
						" FROM EXTENDEDCOLLECTIONPROPERTIES ORDER BY ID";
	}

	public void updateMaxIDValue(long maxID)
	{
	}

	/**
	* This method checks the number of ExtendedCollectionProperties records with a USEASDEFAULT
	* column value of 1, that are NOT used for the current collection.  If at least one such row
	* is found, then return true.  Otherwise - return false.
	*
	* @param collectionId, the collection ID associated with the view being edited -- need to
	*				exclude the view when making this check
	* @return true=at least one other row with the useAsDefault value set to 1, false=no such row
	**/
	private boolean isDefaultSet(String collectionId)
	{
		debugOut("in isDefaultSet()");
		DatabaseConnector theDB = null;

		try
		{
			theDB = getDatabaseConnector();

			// Create a query to check if any existing collections are set as the default
			String defaultQuery = "SELECT COUNT(*) AS CNT FROM EXTENDEDCOLLECTIONPROPERTIES" +
								" WHERE EXTENDEDCOLLECTIONPROPERTIES." +
									"CollectionID <> '" + escapeQuotes(collectionId) + "' AND " +
									"EXTENDEDCOLLECTIONPROPERTIES.UseAsDefault = 1";

			theDB.setQuery(defaultQuery);
			debugOut("Check UseAsDefault query: \n" + defaultQuery, 3);
			theDB.runQuery(); // Run the query

			// We should have a result...
			if (theDB.more())
			{
				// Any positive count means another collection is already the default.
				if (theDB.getIntegerField("CNT") > 0)
				{
					return true;
				}
			}
			theDB.close(); // Close the connection
			return false;
		}
		catch (Exception exc)
		{
			debugOut("Exception in isDefaultSet(): " + exc);
			// An error reports false, which lets doInsert go ahead with the insert.
			return false;
		}
		finally
		{
			if (theDB != null) // Protect against DB connection leaks
				theDB.close();
		}
	}

	/**
	* Doubles single quotes so the value can be placed inside a quoted SQL literal.
	**/
	private static String escapeQuotes(String value)
	{
		// A null value stays null. For example, it's becomes it''s.
		return (value == null) ? null : value.replace("'", "''");
	}

}
