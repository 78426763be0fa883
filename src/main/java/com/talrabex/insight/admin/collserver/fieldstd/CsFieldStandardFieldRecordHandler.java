package com.talrabex.insight.admin.collserver.fieldstd;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

/**
 * The CsFieldStandardFieldRecordHandler manipulates the database for the field protocols and thier associated fields.
 *
 * This means creating new fields, deleting existing fields, and retrieving all fields or a specific field.
 *
 */
public class CsFieldStandardFieldRecordHandler extends DatabaseRecordHandler
{

// members
	protected CsFieldStandard fieldStandard;	
	
//------------------------------------------------------------------------------
/**
 * Constructor.
 *
 * Creates a CsFieldStandardFieldRecordHandler with the given serverConnector.
 *
 * @param  serverConnector the connector for the administered server
 */
	public CsFieldStandardFieldRecordHandler(AdministeredServerConnector serverConnector)
	{
		// No standard is supplied here, so callers should use the getRecords and
		// getNextValidIDQuery overloads that take one.
		this(serverConnector, null);
	}//end CsFieldStandardFieldRecordHandler()
	
//------------------------------------------------------------------------------
/**
 * Constructor.
 *
 * Creates a CsFieldStandardFieldRecordHandler with the given serverConnector and the given fieldStandard parameter
 *
 * @param  serverConnector the connector for the administered server
 * @param fieldStandard the fieldStandard associated with this CsFieldStandardFieldRecordHandler instance
 */
	public CsFieldStandardFieldRecordHandler(AdministeredServerConnector serverConnector, CsFieldStandard fieldStandard)
	{
		super(serverConnector);
		COMPONENT_CODE = "CsFieldStandardFieldRecordHandler";
		this.fieldStandard = fieldStandard;
	}//end constructor

//------------------------------------------------------------------------------
/**
 * Performs the actual database insert into the SLSTANDARDFIELDS table
 *
 * @param currentRecord the record to insert
 */
	@Override
	public void doInsert(DatabaseRecord currentRecord)
	{
		debugOut("in doInsert()");
		try
		{
		// get the record
			CsFieldStandardField field = (CsFieldStandardField)currentRecord;
		// get the key value pairs
			StringBuffer keys = new StringBuffer();
			// keys and values grow in step, one column name and one value per call, so the column
			// list and the VALUES list stay aligned.
			StringBuffer values = new StringBuffer();
			// get the query generator
			SqlQueryGenerator queryGen = getQueryGeneratorUtil();
		// create the insert query (2 = integer column, 1 = string column)
			queryGen.appendFieldAndValue(keys, "StandardID", 2, values,
				field.getStandardID() + "");
			queryGen.appendFieldAndValue(keys, "StandardName", 1, values,
				field.getStandardName());
			queryGen.appendFieldAndValue(keys, "StandardFieldID", 2, values,
				field.getFieldID() + "");
			queryGen.appendFieldAndValue(keys, "StandardFieldDisplayOrder", 2, values,
				field.getDisplayOrder() + "");
			queryGen.appendFieldAndValue(keys, "StandardFieldName", 1, values,
				field.getFieldName());
			queryGen.appendFieldAndValue(keys, "StandardFieldDisplayName", 1, values,
				field.getFieldDisplayName());
			queryGen.appendFieldAndValue(keys, "StandardFieldType", 2, values,
				field.getFieldType() + "");
			// Booleans are written as "1" and "0", matching the == 1 test used when they are read
			// back.
			queryGen.appendFieldAndValue(keys, "StandardPickedField", 2, values,
				((field.isPicked() == true) ? "1" : "0"));
			queryGen.appendFieldAndValue(keys, "IsDate", 2, values,
				((field.isDate() == true) ? "1" : "0"));
			queryGen.appendFieldAndValue(keys, "LongString", 2, values,
				field.getStringType() + "");
			queryGen.appendFieldAndValue(keys, "FieldDescriptionURL", 1, values,
				field.getDescriptionUrl());
			queryGen.appendFieldAndValue(keys, "DataFieldSearchable", 2, values,
				((field.isDataFieldSearchable() == true) ? "1" : "0"));
			queryGen.appendFieldAndValue(keys, "DisplayedInThumbnail", 2, values,
				((field.isDisplayedInThumbnail() == true) ? "1" : "0"));
			queryGen.appendFieldAndValue(keys, "Sortable", 2, values,
				((field.isSortable() == true) ? "1" : "0"));
			queryGen.appendFieldAndValue(keys, "SelectListBehavior", 2, values,
				field.selectListSetting);
		// create the insert query
			DatabaseConnector sqlDB = getDatabaseConnector();
			sqlDB.setQuery("INSERT INTO SLSTANDARDFIELDS (" + keys.toString() + ")" + " VALUES (" +
				values.toString() + ")");
			debugOut("Insert standard field query:\n" + sqlDB.getQuery(), 3);
			// run the query
			sqlDB.runUpdateQuery();
			// close the connection
			sqlDB.close();
		}
		catch (Exception e)
		{
			// Failures are only logged; the caller is not told that the insert did not happen.
			debugOut("Exception in doInsert(): " + InsightUtilities.getStackTrace(e));
		}
	}// end doInsert()

//------------------------------------------------------------------------------
/**
 * Performs the actual database delete from the SLSTANDARDFIELDS table
 *
 * @param currentRecord the record to delete
 */
	@Override
	public void doDelete(DatabaseRecord currentRecord)
	{
		debugOut("in doDelete()");
		try
		{
		// get the record
			CsFieldStandardField field = (CsFieldStandardField)currentRecord;
		// create the delete query
			DatabaseConnector sqlDB = getDatabaseConnector();
			// Deletes by originalFieldID, not the current fieldID, so a record whose ID was edited
			// still removes the row stored under its old ID.
			sqlDB.setQuery("DELETE FROM SLSTANDARDFIELDS WHERE StandardID = " + field.getStandardID() +
				" AND StandardFieldID = " +  field.originalFieldID);
			debugOut( "Delete standard field query: \n" + sqlDB.getQuery(), 3);
			// run the query
			sqlDB.runUpdateQuery();
			// close the connection
			sqlDB.close();
		}
		catch (Exception e)
		{
			debugOut("Exception in doDelete(): " + InsightUtilities.getStackTrace(e));
		}
	}// end doDelete()

//------------------------------------------------------------------------------
/**
 * Gets all fields in the SLSTANDARDFIELDS table
 *
 * @return a Vector of DatabaseRecords representing all records repersenting fields of type CsFieldStandardField
 */
	@Override
	public Vector getRecords()
	{
		// Uses the standard given at construction. With none, the lookup fails inside the try and
		// an empty Vector comes back.
		return getRecords(fieldStandard);
	}// end getRecords()

//------------------------------------------------------------------------------
/**
 * Gets all fields in the SLSTANDARDFIELDS table
 *
 * @param standard the CsFieldStandard who's associated CsFieldStandardFields should be returned
 *
 * @return a Vector of DatabaseRecords representing all records repersenting fields of type CsFieldStandardField
 */
	public Vector getRecords(CsFieldStandard standard)
	{
		debugOut("in getRecords()");
	// init a place to put the records
		Vector records = new Vector();
		try
		{
		// get the query to display standard fields
			SqlQueryGenerator queryGen = getQueryGenerator();
			queryGen.addTable("SLSTANDARDFIELDS", null, "*");
			// For a standard of type 4, rows are looked up under its parentStandardID; every other
			// type uses its own getIndex(). Exactly one StandardID condition is added either way.
			if (standard.getType() == 4)
			{
				queryGen.appendToWhere("SLSTANDARDFIELDS.StandardID = " + standard.parentStandardID);
			}// end if the current standard is a choice type then the fields for the parent are what we want
			else
			{
				queryGen.appendToWhere("SLSTANDARDFIELDS.StandardID = " + standard.getIndex());
			}// end if the current standard is not a choice type, the fields for this standard are what we want
			// Rows come back in StandardFieldDisplayOrder, and the Vector keeps that order.
			queryGen.addOrderBy("SLSTANDARDFIELDS","StandardFieldDisplayOrder");
			DatabaseConnector sqlDB = getDatabaseConnector();
			sqlDB.setQuery(queryGen.getQuery());
			debugOut( "Standard fields query: \n" + sqlDB.getQuery(), 3);
		// run the query
			sqlDB.runQuery();
			int count = 0, start = 0, end = 0;
			while (sqlDB.more())
			{
			// prefetch the null fields
				boolean isDate;
				// Each optional column is read in its own try, so a null or absent value yields a
				// default instead of losing the row. The defaults are IsDate false, LongString 0,
				// FieldDescriptionURL empty, and searchable, thumbnail and sortable all true.
				try
				{
					// A stored flag counts as set only when it is exactly 1; 0 or any other value
					// reads as false.
					isDate = (sqlDB.getIntegerFieldByName("IsDate") == 1);
				}
				catch (Exception e)
				{
					isDate = false;
				}
				int stringType;
				try
				{
					stringType = sqlDB.getIntegerFieldByName("LongString");
				}
				catch (Exception e)
				{
					stringType = 0;
				}
				String descriptionUrl;
				try
				{
					descriptionUrl = sqlDB.getFieldByName("FieldDescriptionURL");
				}
				catch (Exception e)
				{
					descriptionUrl = "";
				}
				boolean isDataFieldSearchable;
				try
				{
					isDataFieldSearchable = (sqlDB.getIntegerFieldByName("DataFieldSearchable") == 1);
				}
				catch (Exception e)
				{
					isDataFieldSearchable = true;
				}
				boolean isDisplayedInThumbnail;
				try
				{
					isDisplayedInThumbnail = (sqlDB.getIntegerFieldByName("DisplayedInThumbnail") == 1);
				}
				catch (Exception e)
				{
					isDisplayedInThumbnail = true;
				}
				boolean isSortable;
				try
				{
					isSortable = (sqlDB.getIntegerFieldByName("Sortable") == 1);
				}
				catch (Exception e)
				{
					isSortable = true;
				}
				// SelectListBehavior has no fallback, unlike the columns read above it. If it
				// cannot be read, the exception goes to the outer catch, and the caller gets only
				// the rows built before this one.
				int selectListBehavior = sqlDB.getIntegerFieldByName("SelectListBehavior");
			// add field standard to records
				CsFieldStandardField fieldStandardField = new CsFieldStandardField(
					((CollectionServer)serverConnector.getAdministeredServer()), standard,
					sqlDB.getIntegerField("StandardFieldID"), sqlDB.getIntegerField("StandardFieldDisplayOrder"),
					sqlDB.getFieldByName("StandardFieldName"), sqlDB.getFieldByName("StandardFieldDisplayName"),
					sqlDB.getIntegerField("StandardFieldType"), (sqlDB.getIntegerField("StandardPickedField") == 1),
					isDate, stringType, descriptionUrl, isDataFieldSearchable, isDisplayedInThumbnail, isSortable);
				fieldStandardField.setSelectListSettings(selectListBehavior);
				records.addElement(fieldStandardField);
			// get the next standard field in the query
				sqlDB.next();
			}// end while the database query has more
			sqlDB.close();
		}// end try to get the standard fields
		catch (Exception e)
		{
			// Any failure is only logged; the method still returns the Vector, empty or partly
			// filled, never null.
			debugOut("Exception in getRecords(): " + InsightUtilities.getStackTrace(e));
		}// end catch
		return records;
	}// end getRecords()

//------------------------------------------------------------------------------
/**
 * Gets a specific record in the SLSTANDARDFIELDS table, looked up by the record's original field ID
 *
 * @param currentRecord the record that we want
 *
 * @return a CsFieldStandardField
 */
	@Override
	public DatabaseRecord getRecord(DatabaseRecord currentRecord)
	{
		// Looks up by originalFieldID, the ID the row is stored under before any edit;
		// getUpdatedRecord uses the current fieldID instead.
		debugOut("in getRecord()");
	// get the record
		CsFieldStandardField field = (CsFieldStandardField)currentRecord;
	// get the index record to return
		return getTheRecord(field.originalFieldID, currentRecord);
	}// end getRecord()

//------------------------------------------------------------------------------
/**
 * Gets a specific record in the SLSTANDARDFIELDS table, looked up by the record's current field ID
 *
 * @param currentRecord the record that we want
 *
 * @return a CsFieldStandardField
 */
	@Override
	public DatabaseRecord getUpdatedRecord(DatabaseRecord currentRecord)
	{
		// Uses the current fieldID, so after an update that changed the ID this finds the row
		// under its new ID.
		debugOut("in getUpdatedRecord()");
	// get the record
		CsFieldStandardField field = (CsFieldStandardField)currentRecord;
	// get the index record to return
		return getTheRecord(field.fieldID, currentRecord);
	}// end getUpdatedRecord()

//------------------------------------------------------------------------------
/**
 * Gets a specific record in the SLSTANDARDFIELDS table
 *
 * @param fieldID the StandardFieldID to search for
 *
 * @param currentRecord the CsFieldStandardField whose standard is searched
 *
 * @return a CsFieldStandardField
 */
	public DatabaseRecord getTheRecord(int fieldID, DatabaseRecord currentRecord)
	{
		debugOut("in getRecord()");
	// placefolder for the record being searched for
		CsFieldStandardField foundField = null;
		try
		{
			// get the field standard fields
			CsFieldStandardField standardField = (CsFieldStandardField)currentRecord;
		// escape quotes in the standard name for the SQL string literal
			String standardName = standardField.getStandardName();
			if (standardName != null)
			{
				// Doubles single quotes so the name fits inside the quoted SQL literal below, e.g.
				// Art's becomes Art''s. A null name is left as is and ends up as the text null in
				// the query.
				standardName = standardName.replace("'", "''");
			}
		// get the query to display standard fields
			SqlQueryGenerator queryGen = getQueryGenerator();
			queryGen.addTable("SLSTANDARDFIELDS", null, "*");
			// A row must match standard ID, standard name and field ID; only the first matching
			// row is used.
			queryGen.appendToWhere(
				"StandardID = " + standardField.getStandardID()  +
				" AND StandardName = '" + standardName + "'" +
				" AND StandardFieldID = " + fieldID);
			DatabaseConnector sqlDB = getDatabaseConnector();
			sqlDB.setQuery(queryGen.getQuery());
			debugOut( "Find standard field query: \n" + sqlDB.getQuery(), 3);
			// run the query
			sqlDB.runQuery();
			int count = 0, start = 0, end = 0;
		// find the record matching the given id
			if (sqlDB.more())
			{
	// prefetch the null fields
				boolean isDate;
				try
				{
					isDate = (sqlDB.getIntegerFieldByName("IsDate") == 1);
				}
				catch (Exception e)
				{
					isDate = false;
				}
				int stringType;
				try
				{
					stringType = sqlDB.getIntegerFieldByName("LongString");
				}
				catch (Exception e)
				{
					stringType = 0;
				}
				String descriptionUrl;
				try
				{
					descriptionUrl = sqlDB.getFieldByName("FieldDescriptionURL");
				}
				catch (Exception e)
				{
					descriptionUrl = "";
				}
				boolean isDataFieldSearchable;
				try
				{
					isDataFieldSearchable = (sqlDB.getIntegerFieldByName("DataFieldSearchable") == 1);
				}
				catch (Exception e)
				{
					isDataFieldSearchable = true;
				}
				boolean isDisplayedInThumbnail;
				try
				{
					isDisplayedInThumbnail = (sqlDB.getIntegerFieldByName("DisplayedInThumbnail") == 1);
				}
				catch (Exception e)
				{
					isDisplayedInThumbnail = true;
				}
				boolean isSortable;
				try
				{
					isSortable = (sqlDB.getIntegerFieldByName("Sortable") == 1);
				}
				catch (Exception e)
				{
					isSortable = true;
				}
				int selectListBehavior = sqlDB.getIntegerFieldByName("SelectListBehavior");
			// add field standard to records
				foundField = new CsFieldStandardField(
					((CollectionServer)serverConnector.getAdministeredServer()), standardField.getFieldStandard(),
					sqlDB.getIntegerField("StandardFieldID"), sqlDB.getIntegerField("StandardFieldDisplayOrder"),
					sqlDB.getFieldByName("StandardFieldName"), sqlDB.getFieldByName("StandardFieldDisplayName"),
					sqlDB.getIntegerField("StandardFieldType"), (sqlDB.getIntegerField("StandardPickedField") == 1),
					isDate, stringType, descriptionUrl, isDataFieldSearchable, isDisplayedInThumbnail,
                    isSortable);
				foundField.setSelectListSettings(selectListBehavior);
			}// end if a matching field was found
			sqlDB.close();
		}// end try
		catch (Exception e)
		{
			// On any failure, as when no row matches, the method returns null.
			debugOut("Exception in getRecord(): " + InsightUtilities.getStackTrace(e));
		}// end catch
	// return the record found, if none were found this will be null
		return foundField;
	}// end getRecord()

//------------------------------------------------------------------------------
/**
 * Creates and returns a query that lists the field IDs used by the current field standard,
 * so the AdministeredServerConnector can find the next valid ID
 * @return a String representing the desired query
 */
	@Override
	public String getNextValidIDQuery(){return getNextValidIDQuery(fieldStandard);}// end getNextValidIDQuery()

//------------------------------------------------------------------------------
/**
 * Creates and returns a query that lists the field IDs used by the given field standard,
 * so the AdministeredServerConnector can find the next valid ID
 *
 * @param standard the CsFieldStandard who's fields we are searching for a unique ID for.
 *
 * @return a String representing the desired query
 */
	public String getNextValidIDQuery(CsFieldStandard standard)
	{
		// Lists the IDs this standard already uses, in ascending order, so the connector can
		// choose an unused one. This filters on getStandardID(), while getRecords filters on
		// getIndex() or parentStandardID.
		return "SELECT StandardFieldID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME + " FROM " +
			"SLSTANDARDFIELDS WHERE StandardID = " + standard.getStandardID() +
			" ORDER BY StandardFieldID";
	}// end getNextValidIDQuery()

//------------------------------------------------------------------------------
/**
 * This is not needed for this recordhandler,
 * @param nextValidId the next value to use as a unique Id value
 */
	@Override
	public void updateMaxIDValue(long nextValidId){}

}// end CsFieldStandardFieldRecordHandler()
