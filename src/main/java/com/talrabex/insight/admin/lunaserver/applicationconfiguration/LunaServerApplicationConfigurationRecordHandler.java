/*
 * Reads and writes application configuration rows in the APPLICATIONCONFIGURATION table,
 * converting between rows and LunaServerApplicationConfiguration records. Each method gets a
 * connector from getDatabaseConnector, builds SQL either by concatenation or through a
 * SqlQueryGenerator, runs it, and closes the connector in finally. Exceptions inside the try
 * blocks are logged through debugOut and not rethrown. When the database call fails, callers
 * therefore see an empty list, a null record or simply no change. Rows are identified by
 * attribute: delete and single fetch both match on ATTRIBUTE.
 */
package com.talrabex.insight.admin.lunaserver.applicationconfiguration;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LunaServerApplicationConfigurationRecordHandler extends DatabaseRecordHandler
{
    public LunaServerApplicationConfigurationRecordHandler(AdministeredServerConnector serverConnector)
    {
		super(serverConnector);
		COMPONENT_CODE = "LunaServerApplicationConfigurationRecordHandler";
    }

	public void doInsert(DatabaseRecord record)
    {
		//-----------------------------------------------------------------------------------------
		// Performs a INSERT of the Luna Application Configuration values into the database, using
		// the selected database connection, from the LunaServerApplicationConfiguration parameter.
		//-----------------------------------------------------------------------------------------
		debugOut("in doInsert()");

		DatabaseConnector dbconn = null;

		try
		{
			LunaServerApplicationConfiguration appConfig = (LunaServerApplicationConfiguration) record;

			dbconn = getDatabaseConnector();

			StringBuffer colNameSB = new StringBuffer();
			StringBuffer colValueSB = new StringBuffer();
			SqlQueryGenerator qryBuilder = getQueryGeneratorUtil();

			// Each call appends one column name to colNameSB and its value to colValueSB, keeping
			// the two lists in the same order for the INSERT.
			qryBuilder.appendFieldAndValue(colNameSB, "Attribute", 1,
										   colValueSB, appConfig.attribute);
			qryBuilder.appendFieldAndValue(colNameSB, "AttributeValue", 1,
										   colValueSB, appConfig.attributeValue);

			// Only attribute and value are written; no ID column is supplied.
			dbconn.setQuery("INSERT INTO APPLICATIONCONFIGURATION (" + colNameSB + ") VALUES (" + colValueSB + ")");
			debugOut("insertApplicationConfigurationQuery query: \n" + dbconn.getQuery(), 3);

			dbconn.runUpdateQuery();

			dbconn.close();

		}
		catch(Exception e)
		{
			// Any exception is only logged, including a ClassCastException from a
			// non-configuration record, so a failed insert leaves the caller unaware.
			debugOut("Exception in commitApplicationConfigurationRecord(): " + e);
		}
		finally
		{
			if(dbconn != null)
			{
				dbconn.close();
			}
		}

    } // end doInsert()

	public void doDelete(DatabaseRecord record)
    {
		//-----------------------------------------------------------------------------------------
		// Performs a DELETE on the database Application Configuration for the Attribute specified from the
		// parameter LunaServerApplicationConfiguration object, using the selected database connection.
		//-----------------------------------------------------------------------------------------
		debugOut("in doDelete()");

		DatabaseConnector dbconn = null;
		// The cast sits outside the try, so a wrong record type throws ClassCastException to the
		// caller instead of being logged.
		LunaServerApplicationConfiguration appConfig = (LunaServerApplicationConfiguration) record;

		try
		{
			dbconn = getDatabaseConnector();

			// single quotes are doubled so the attribute stays inside the SQL literal
			dbconn.setQuery("DELETE FROM APPLICATIONCONFIGURATION WHERE ATTRIBUTE = '"
							+ appConfig.getName().replace("'", "''") + "'");
			debugOut("deleteApplicationConfigurationQuery query: \n" + dbconn.getQuery(), 3);

			// Removes every row whose ATTRIBUTE matches, so all rows sharing that attribute go at
			// once.
			dbconn.runUpdateQuery();

			dbconn.close();

		}
		catch(Exception e)
		{
			debugOut("Exception in deleteApplicationConfigurationRecord(): " + e);
		}
		finally
		{
			if(dbconn != null)
			{
				dbconn.close();
			}
		}

    } // end doDelete()

	public Vector getRecords()
	{
		debugOut("in getRecords()");

		Vector appConfigs = new Vector();
		DatabaseConnector dbconn = null;

		try
		{
			// Keyed by attribute: if two rows share an attribute, the later row replaces the
			// earlier one, so at most one record per attribute is returned.
			Hashtable lookup = new Hashtable();

			dbconn = getDatabaseConnector();

			SqlQueryGenerator qryBuilder = getQueryGenerator();

			qryBuilder.addTable("APPLICATIONCONFIGURATION", null, "*");
			// The ORDER BY fixes the order rows are read, which decides which duplicate survives
			// in lookup. The Hashtable's enumeration does not keep that order, and the tree node
			// re-sorts for display.
			qryBuilder.addOrderBy("APPLICATIONCONFIGURATION", "ATTRIBUTE");

			dbconn.setQuery(qryBuilder.getQuery());
			debugOut("Luna Application Configurations query: \n" + dbconn.getQuery(), 3);

			dbconn.runQuery();

			LunaServerApplicationConfiguration appConfig = null;

			if (dbconn.more())
			{
				while (dbconn.more())
				{
					// Null column values become "" in the constructor.
					appConfig = new LunaServerApplicationConfiguration(
									(LunaServer)serverConnector.getAdministeredServer(),
									dbconn.getFieldByName("Attribute"),
									dbconn.getFieldByName("AttributeValue")
					                );

					lookup.put(appConfig.attribute, appConfig);

					dbconn.next();
				}
			}

			dbconn.close();

			// appConfigs is filled only after every row has been read, so an exception during the
			// query or read loop returns an empty Vector.
			Enumeration keys = lookup.elements();

			while(keys.hasMoreElements())
			{
				appConfigs.addElement(keys.nextElement());
			}

		}
		catch(Exception e)
		{
			debugOut("Exception in getApplicationConfigurationRecords(): " + e);
		}
		finally
		{
			if(dbconn != null)
			{
				dbconn.close();
			}
		}

		return appConfigs;

	}

	public DatabaseRecord getRecord(DatabaseRecord inRecord)
	{
		debugOut("in getRecord(DatabaseRecord)");

		LunaServerApplicationConfiguration appConfig = null;

		// The cast and getName run before the try, so a non-configuration inRecord throws to the
		// caller rather than returning null.
		String attr = ((LunaServerApplicationConfiguration)inRecord).getName();

		DatabaseConnector dbconn = null;

		try
		{
			dbconn = getDatabaseConnector();

			SqlQueryGenerator qryBuilder = getQueryGenerator();

			qryBuilder.addTable("APPLICATIONCONFIGURATION", null, "*");
			// single quotes are doubled so the attribute stays inside the SQL literal
			qryBuilder.appendToWhere("ATTRIBUTE = '" + attr.replace("'", "''") + "'");

			dbconn.setQuery(qryBuilder.getQuery());
			debugOut("Luna Application Configuration query: \n" + dbconn.getQuery(), 3);

			dbconn.runQuery();

			// Only the first matching row is used. The method returns null when no row matches or
			// when an exception is caught.
			if (dbconn.more())
			{
				appConfig = new LunaServerApplicationConfiguration(
								(LunaServer)serverConnector.getAdministeredServer(),
								dbconn.getFieldByName("Attribute"),
								dbconn.getFieldByName("AttributeValue")
				                );

				dbconn.next();
			}

			dbconn.close();

		}
		catch(Exception e)
		{
			debugOut("Exception in getRecord(): " + e);
		}
		finally
		{
			if(dbconn != null)
			{
				dbconn.close();
			}
		}

		return appConfig;

	}

	public String getNextValidIDQuery()
    {
		// Selects the existing IDs under the alias CANDIDATE_INDEX_NAME, ordered by attribute
		// rather than by ID.
		return "SELECT ID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
			   " FROM " + "APPLICATIONCONFIGURATION" + " ORDER BY ATTRIBUTE";

    }

	public void updateMaxIDValue(long nextValidIndex) { }

}  // end class LunaServerApplicationConfigurationRecordHandler
