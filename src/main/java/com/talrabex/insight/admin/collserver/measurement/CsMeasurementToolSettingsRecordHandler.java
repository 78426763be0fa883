package com.talrabex.insight.admin.collserver.measurement;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

/**
 * <p> Connects <code>CsMeasurementToolSettings</code> to the IROBJECTDIMENSION
 * table of the database.
 */

public class CsMeasurementToolSettingsRecordHandler extends DatabaseRecordHandler
{
	//
	// Constructor(s)
	//

	/**
	 * Constructs a <code>CsMeasurementToolSettingsRecordHandler</code> based on
	 * the passed <code>AdministeredServerConnector</code>.
	 * @param serverConnector <code>AdministeredServerConnector</code>
	 */

	public CsMeasurementToolSettingsRecordHandler(AdministeredServerConnector serverConnector)
	{
		super(serverConnector);
		COMPONENT_CODE = "CsMeasurementToolSettingsRecordHandler";
	}

	//
	// Methods
	//

	/**
	 * Inserts the <code>CsMeasurementToolSettings</code> sent in as the argument
	 * into the database
	 * @param newRecord a <code>CsMeasurementToolSettings</code> to insert into
	 * the database
	 */

	public void doInsert(DatabaseRecord newRecord)
	{
		debugOut("in doInsert()");

		try
		{
			CsMeasurementToolSettings newSettings = (CsMeasurementToolSettings)newRecord;

			DatabaseConnector dbConnector = getDatabaseConnector();

			// Text columns pass through prepForInsertQuery, with a null value first replaced by an
			// empty string. Numeric fields are concatenated as their plain values.
			String insertSettingsQuery = "INSERT INTO IROBJECTDIMENSION (UniqueCollectionID, WidthFieldID, WidthQualifierFieldID, " +
																	   "WidthQualifierValue, WidthMetricFieldID, HeightFieldID, " +
																	   "HeightQualifierFieldID, HeightQualifierValue, HeightMetricFieldID, " +
																	   "Metric, MetricNameMap) VALUES (" +
																	   newSettings.getUniqueCollectionID() + ", " +
																	   newSettings.widthFieldID + ", " +
																	   newSettings.widthQualifierFieldID + ", " +
																	   prepForInsertQuery((newSettings.widthQualifierValue != null) ? newSettings.widthQualifierValue : "") + ", " +
																	   newSettings.widthMetricFieldID + ", " +
																	   newSettings.heightFieldID + ", " +
																	   newSettings.heightQualifierFieldID + ", " +
																	   prepForInsertQuery((newSettings.heightQualifierValue != null) ? newSettings.heightQualifierValue : "") + ", " +
																	   newSettings.heightMetricFieldID + ", " +
																	   newSettings.metric + ", " +
																	   prepForInsertQuery((newSettings.metricNameMap != null) ? newSettings.metricNameMap : "") + ")";

			dbConnector.setQuery(insertSettingsQuery);
			debugOut("insertSettingsQuery query: \n" + dbConnector.getQuery(), 3);
			dbConnector.runUpdateQuery();
			// The connector is closed only after a successful update.
			dbConnector.close();

		}
		catch(Exception e)
		{
			// Failures are only logged, so callers get no sign that the row was not inserted.
			debugOut("Exception in doInsert(): " + e);
		}
	}

	/**
	 * Deletes the <code>CsMeasurementToolSettings</code> sent in as the argument
	 * from the database
	 * @param record a <code>CsMeasurementToolSettings</code> to delete from
	 * the database
	 */

	public void doDelete(DatabaseRecord record)
	{
		debugOut("in doDelete()");

		try
		{
			CsMeasurementToolSettings oldSettings = (CsMeasurementToolSettings)record;
			Integer uniqueCollectionID = oldSettings.getUniqueCollectionID();

			DatabaseConnector dbConnector = getDatabaseConnector();

			// Rows are matched on UniqueCollectionID alone, so every settings row of the
			// collection is removed, whatever its field IDs or metric.
			String deleteSettingsQuery = "DELETE FROM IROBJECTDIMENSION WHERE UniqueCollectionID = " + uniqueCollectionID;

			dbConnector.setQuery(deleteSettingsQuery);
			debugOut("deleteSettingsQuery query: \n" + dbConnector.getQuery(), 3);
			dbConnector.runUpdateQuery();
			dbConnector.close();
		}
		catch(Exception e)
		{
			// Failures are only logged, so callers cannot tell whether anything was deleted.
			debugOut("Exception in doDelete(): " + e);
		}
	}

	/**
	 * This method is not implemented.
	 */

	public Vector getRecords() { return null; }

	/**
	 * Queries the database for the <code>CsMeasurementToolSettings</code> of the
	 * given collection, adds them to a vector and returns the vector.
	 * @param uniqueCollectionID The UniqueCollectionID field from the database of the
	 * collection that the settings are defined for
	 * @return a Vector holding the settings of the first matching row, if any
	 */

	public Vector getRecords(Integer uniqueCollectionID)
	{
		debugOut("in getRecords()");

		// The vector is created before the query, so an empty vector, never null, comes back when
		// no row matches or the query fails.
		Vector records = new Vector();

		try
		{
			DatabaseConnector dbConnector = getDatabaseConnector();
			SqlQueryGenerator queryGenerator = getQueryGenerator();

			//construct and run the settings query
			queryGenerator.addTable("IROBJECTDIMENSION", null, "*");
			queryGenerator.appendToWhere("UniqueCollectionID = " + uniqueCollectionID);

			dbConnector.setQuery(queryGenerator.getQuery());
			debugOut("Settings query: \n" + dbConnector.getQuery(), 3);

			dbConnector.runQuery();

			//create a CsMeasurementToolSettings object from the first row of the result set
			if(dbConnector.more())
			{
				// The Collection is looked up through the server's node tree, so a collection node
				// for this ID must exist there. Any further rows for the same collection are not
				// read.
				records.addElement(new CsMeasurementToolSettings(uniqueCollectionID,
																 ((CollectionServer)serverConnector.getAdministeredServer()).getServerNode().getCollectionNode(uniqueCollectionID).getCollection(),
																 dbConnector.getIntegerFieldByName("WidthFieldID"),
																 dbConnector.getIntegerFieldByName("WidthQualifierFieldID"),
																 dbConnector.getFieldByName("WidthQualifierValue"),
																 dbConnector.getIntegerFieldByName("WidthMetricFieldID"),
																 dbConnector.getIntegerFieldByName("HeightFieldID"),
																 dbConnector.getIntegerFieldByName("HeightQualifierFieldID"),
																 dbConnector.getFieldByName("HeightQualifierValue"),
																 dbConnector.getIntegerFieldByName("HeightMetricFieldID"),
																 dbConnector.getIntegerFieldByName("Metric"),
																 dbConnector.getFieldByName("MetricNameMap")
															));
			}

			dbConnector.close();
		}
		catch(Exception e)
		{
			// An exception from the query or the lookup above leaves the vector empty.
			debugOut("Exception in getRecords(): " + e);
		}

		return records;
	}

	/**
	 * Queries the database for the <code>CsMeasurementToolSettings</code> sent
	 * in as the argument.
	 * @param record The CsMeasurementToolSettings to query the database for
	 * @return returns the equivalent <code>CsMeasurementToolSettings</code>,
	 * or if it was not found, null
	 */

	public DatabaseRecord getRecord(DatabaseRecord record)
	{
		debugOut("in getRecord()");

		int widthFieldID = ((CsMeasurementToolSettings)record).widthFieldID;
		int heightFieldID = ((CsMeasurementToolSettings)record).heightFieldID;
		int metric = ((CsMeasurementToolSettings)record).metric;

		// Only the collection ID, width field, height field and metric are used to find the stored
		// match.
		return getTheRecord(((CsMeasurementToolSettings)record).getUniqueCollectionID(), widthFieldID, heightFieldID, metric);
	}

	/**
	 * Queries the database for the <code>CsMeasurementToolSettings</code> for
	 * the given ID, width field ID, height field ID and metric.
	 * @param uniqueCollectionID The unique database ID of the collection to query
	 * the database for
	 * @param widthFieldID The width field ID of the measurement defaults for the
	 * given collection
	 * @param heightFieldID The height field ID of the measurement defaults for the
	 * given collection
	 * @param metric The metric of the measurement defaults for the given collection
	 * @return returns the equivalent <code>CsMeasurementToolSettings</code>,
	 * or if it was not found, null
	 */

	protected DatabaseRecord getTheRecord(Integer uniqueCollectionID, int widthFieldID, int heightFieldID, int metric)
	{
		debugOut("in getTheRecord()");

		try
		{
			// This always goes through getRecords, so only the first stored row of the collection
			// can ever match.
			Vector allExistingRecords = getRecords(uniqueCollectionID);
			CsMeasurementToolSettings theRecord = null;

			//only the first existing record is compared
			if((allExistingRecords != null) && (allExistingRecords.size() > 0))
			{
				theRecord = (CsMeasurementToolSettings)allExistingRecords.get(0);
			}

			// Null means either no stored settings or settings whose width field, height field or
			// metric differ. The qualifier fields, the metric field IDs and the name map are not
			// compared.
			if((theRecord == null) || (theRecord.widthFieldID != widthFieldID) || (theRecord.heightFieldID != heightFieldID) || (theRecord.metric != metric)) { return null; }

			return theRecord;
		}
		catch(Exception e)
		{
			debugOut("Exception in getTheRecord(): " + e);
			// An exception is reported the same way as no match: null.
			return null;
		}
    }

	/**
	 * Queries the database for the next available measurement tool settings.  This
	 * method is not implemented.
	 */

	public String getNextValidIDQuery() { return ""; }

	/**
	 * Updates the next available measurement tool settings ID based on the argument.  This
	 * method is not implemented.
	 */

	public void updateMaxIDValue(long newMax) {}

}
