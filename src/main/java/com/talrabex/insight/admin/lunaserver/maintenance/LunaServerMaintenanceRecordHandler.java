/*
 * Looks up single configuration values by attribute name in the APPLICATIONCONFIGURATION table.
 * getAttributeValue opens a connector, selects the rows whose ATTRIBUTE equals the name, returns
 * an AttributeValue and closes the connector in a finally block. The other record handler methods
 * do nothing or return null, so this handler keeps no records of its own.
 */
package com.talrabex.insight.admin.lunaserver.maintenance;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

public class LunaServerMaintenanceRecordHandler
	extends DatabaseRecordHandler
{
	public LunaServerMaintenanceRecordHandler(AdministeredServerConnector serverConnector)
	{
		super(serverConnector);

		COMPONENT_CODE = "LunaServerMaintenanceRecordHandler";
	}

	public void doInsert(DatabaseRecord dbr)
	{

	}

	public void updateMaxIDValue(long value)
	{
	}

	public void doDelete(DatabaseRecord dbr)
	{

	}

	public Vector getRecords()
	{
		return null;
	}

    /**
     * Returns null when no row matches or the query fails; with several matching rows only the
     * first one read is used.
     */
    public String getAttributeValue(String attrName)
	{
		debugOut("in getAttributeValue(DatabaseRecord)");

		String attrValue = null;

		DatabaseConnector connector = null;
		try
		{
			connector = getDatabaseConnector();
			SqlQueryGenerator queryGenerator = getQueryGenerator();

			// double single quotes so the name cannot end the SQL string literal
			String safeName = attrName == null ? null : attrName.replace("'", "''");

			queryGenerator.addTable("APPLICATIONCONFIGURATION",  null, "*");
			// For example, the name it's is sent as it''s inside the quotes, so the whole name
			// stays one literal.
			queryGenerator.appendToWhere("ATTRIBUTE = '" + safeName + "'");

			connector.setQuery(queryGenerator.getQuery());
			debugOut("Luna Maintenance query: \n" + connector.getQuery(), 3);

			connector.runQuery();

			if ( connector.more())
			{
                attrValue = connector.getFieldByName("AttributeValue");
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

		return attrValue;
	}

	public DatabaseRecord getRecord(DatabaseRecord dbr)
	{
		debugOut("in getRecord(DatabaseRecord)");
		return null;
	}

	public String getNextValidIDQuery()
	{
		// IDs come back ordered by ATTRIBUTE rather than by ID, under the column name
		// CANDIDATE_INDEX_NAME.
		return
			"SELECT ID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
			" FROM " + "APPLICATIONCONFIGURATION" +
			" ORDER BY ATTRIBUTE";
	}
}
