/*
 * Reads, inserts and deletes IP range rows in the IPRANGES table for a Luna server, turning each
 * row into a LunaServerIPRanges record and back. Every method opens its own database connector,
 * sets one SQL statement, runs it and closes the connector in a finally block, so no connection is
 * shared between calls. Failures are caught and written to the debug log rather than thrown, which
 * leaves callers with an empty list, a null record or a skipped change. Inserting a default range
 * first calls isDefaultSet, so this class adds a row with SetAsDefault = 1 only when no other row
 * already has it.
 */
package com.talrabex.insight.admin.lunaserver.ipranges;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LunaServerIPRangesRecordHandler
	extends DatabaseRecordHandler
{
	public LunaServerIPRangesRecordHandler(AdministeredServerConnector serverConnector)
	{
		super(serverConnector);

		COMPONENT_CODE = "LunaServerIpRangeRecordHandler";
	}

	public void doInsert(DatabaseRecord dbr)
	{
		debugOut("in doInsert()");

		DatabaseConnector connector = null;
		try
		{
			LunaServerIPRanges lsIpRange = (LunaServerIPRanges)dbr;

            //only one default IP Range may be active at a time, so skip the insert if another one is already set
            boolean valid = true;
            // For a non-default range the check is skipped and valid stays true, so the insert
            // goes ahead.
            if(lsIpRange.setAsDefault)
            {
                // If another row is already the default, valid becomes false and the method
                // returns without inserting or reporting anything; for example, with row 3 marked
                // default, inserting row 5 as default is skipped, while inserting row 5 as
                // non-default goes through.
                valid = !isDefaultSet(lsIpRange.id); //found a default IP Range already set.. you can only have 1
            }


            if(valid)
            {
                connector = getDatabaseConnector();

				StringBuffer fieldList = new StringBuffer();
				StringBuffer valueList = new StringBuffer();
				SqlQueryGenerator queryGenerator = getQueryGeneratorUtil();

				// The numeric argument follows the field kind, 2 for the int and boolean fields
				// and 1 for the string fields, and fieldList and valueList grow in step so each
				// column lines up with its value.
				queryGenerator.appendFieldAndValue(fieldList, "ID",                   2, valueList, lsIpRange.id);
				queryGenerator.appendFieldAndValue(fieldList, "CredentialsID",        2, valueList, lsIpRange.credentialId);
				queryGenerator.appendFieldAndValue(fieldList, "Location",             1, valueList, lsIpRange.location);
				queryGenerator.appendFieldAndValue(fieldList, "Description",          1, valueList, lsIpRange.description);
				queryGenerator.appendFieldAndValue(fieldList, "StartIp",              1, valueList, lsIpRange.startIp);
				queryGenerator.appendFieldAndValue(fieldList, "EndIp",                1, valueList, lsIpRange.endIp);
				queryGenerator.appendFieldAndValue(fieldList, "SetAsDefault",         2, valueList, lsIpRange.setAsDefault);
				queryGenerator.appendFieldAndValue(fieldList, "MinimalClientSide",    2, valueList, lsIpRange.minimalClientSide);

				connector.setQuery("INSERT INTO IPRANGES (" + fieldList + ") VALUES (" + valueList + ")");
				debugOut("insertIpRangeQuery query: \n" + connector.getQuery(), 3);
				connector.runUpdateQuery();
				connector.close();
			}
        }
		catch (Exception e)
		{
			// Any failure, including a failed cast when dbr is not a LunaServerIPRanges, ends up
			// here and is only logged.
			debugOut("Exception in commitIpRangeRecord(): " + e);
		}
		finally
		{
			if (connector != null)
			{
				connector.close();

			}
		}
	}

	public void updateMaxIDValue(long value)
	{
	}

	public void doDelete(DatabaseRecord dbr)
	{
		debugOut("in doDelete()");

		DatabaseConnector connector = null;
		try
		{
			connector = getDatabaseConnector();

			// The row is chosen solely by dbr.getIndex(), so any record whose index matches an ID
			// in IPRANGES deletes that row.
			connector.setQuery("DELETE FROM IPRANGES" + " WHERE ID = " + dbr.getIndex());

			debugOut("deleteIpRangeQuery query: \n" + connector.getQuery(), 3);

			connector.runUpdateQuery();
			connector.close();
        }
		catch (Exception e)
		{
			debugOut("Exception in deleteIpRangeRecord(): " + e);
		}
		finally
		{
			if (connector != null)
			{
				connector.close();
			}
		}
	}

	public Vector getRecords()
	{
		debugOut("in getRecords()");

		Vector lsIpRangeList = new Vector();

		DatabaseConnector connector = null;
		try
		{
			// we're using a Hashtable to make sure we don't get dups
			Hashtable idHash = new Hashtable();

			connector = getDatabaseConnector();
			SqlQueryGenerator queryGenerator = getQueryGenerator();

			queryGenerator.addTable("IPRANGES",  null, "*");
			queryGenerator.addOrderBy("IPRANGES", "ID");

			connector.setQuery(queryGenerator.getQuery());
			debugOut("Luna IP Ranges query: \n" + connector.getQuery(), 3);

			connector.runQuery();

			// The if only guards the loop; rows are read while more() stays true, and next()
			// advances to the following row.
			if ( connector.more())
			{
				while(connector.more())
				{
					LunaServerIPRanges ipRange = new LunaServerIPRanges(
						(LunaServer)serverConnector.getAdministeredServer(),
						connector.getIntegerFieldByName("ID"),
						connector.getIntegerFieldByName("credentialsId"),
						connector.getFieldByName("Location"),
						connector.getFieldByName("Description"),
						connector.getFieldByName("StartIp"),
						connector.getFieldByName("EndIp"),
						(connector.getIntegerFieldByName("SetAsDefault") == 1),
						(connector.getIntegerFieldByName("MinimalClientSide") == 1));

					// Keying by ID means a later row with the same ID replaces the earlier one, so
					// each ID appears once in the result.
					idHash.put(new Integer(ipRange.id), ipRange);
					connector.next();
				}
			}
			connector.close();

			// now dump what we got into the vector
			Enumeration e = idHash.elements();
			// The Vector takes the Hashtable's enumeration order, so the ORDER BY ID in the query
			// does not decide the order of the returned list.
			while(e.hasMoreElements())
				lsIpRangeList.addElement(e.nextElement());
		}
		catch (Exception e)
		{
			debugOut("Exception in getIpRangeRecords(): " + e);
		}
		finally
		{
			if (connector != null)
			{
				connector.close();
			}
		}

		// An empty Vector comes back when the table has no rows or the query fails.
		return lsIpRangeList;
	}

	public DatabaseRecord getRecord(DatabaseRecord dbr)
	{
		debugOut("in getRecord(DatabaseRecord)");

		LunaServerIPRanges ipRange = null;
		int index = dbr.getIndex();
		DatabaseConnector connector = null;
		try
		{
			connector = getDatabaseConnector();
			SqlQueryGenerator queryGenerator = getQueryGenerator();

			queryGenerator.addTable("IPRANGES",  null, "*");
			queryGenerator.appendToWhere("ID = " + index);

			connector.setQuery(queryGenerator.getQuery());
			debugOut("Luna IP Range query: \n" + connector.getQuery(), 3);

			connector.runQuery();

			// Only the first matching row is used; ipRange stays null if no row has this ID or an
			// exception occurs, and that null is returned.
			if ( connector.more())
			{
				ipRange = new LunaServerIPRanges(
					(LunaServer)serverConnector.getAdministeredServer(),
					connector.getIntegerFieldByName("ID"),
					connector.getIntegerFieldByName("credentialsId"),
					connector.getFieldByName("Location"),
					connector.getFieldByName("Description"),
					connector.getFieldByName("StartIp"),
					connector.getFieldByName("EndIp"),
					(connector.getIntegerFieldByName("SetAsDefault") == 1),
					(connector.getIntegerFieldByName("MinimalClientSide") == 1));

				connector.next();
			}
			connector.close();
		}
		catch (Exception e)
		{
			debugOut("Exception in getRecord(): " + e);
		}
		finally
		{
			if (connector != null)
			{
				connector.close();
			}
		}

		return ipRange;
	}

	public String getNextValidIDQuery()
	{
		// Lists every existing ID in ascending order under the column name
		// AdministeredServerConnector.CANDIDATE_INDEX_NAME.
		return
			"SELECT ID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
			" FROM " + "IPRANGES" +
			" ORDER BY ID";
	}

	/**
	 * Counts default rows other than the given ID, so a record that is itself already the default
	 * does not block its own insert; true means some other row has SetAsDefault = 1.
	 */
	private boolean isDefaultSet(int id)
	{
		debugOut("in isDefaultSet()");

		int count = 0;
		DatabaseConnector connector = null;
		try
		{
			connector = getDatabaseConnector();

			String query =
                "SELECT COUNT(*) AS CNT" +
                " FROM IPRANGES" +
                " WHERE IPRANGES.ID <> " +
				id + " AND " +
				"IPRANGES" +".SetAsDefault = 1";

			connector.setQuery(query);
			debugOut("Check UseAsDefault query: \n" + query, 3);
			connector.runQuery();

			if (connector.more())
			{
				count = connector.getIntegerField("CNT");
				if (count > 0)
				{
					// Returning here still runs the finally block, which closes the connector.
					return true;
				}
			}

			connector.close();
        }
		catch (Exception e)
		{
			// On a query failure the method falls through to false, so doInsert proceeds as if no
			// default were set.
			debugOut("Exception in isDefaultSet(): " + e);
		}
		finally
		{
			if (connector != null)
			{
				connector.close();
			}
		}

		return false;
	}
}
