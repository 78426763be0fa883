/*
 * Reads and writes field standards for a collection server: each standard is one SLSTANDARDSLOOKUP
 * row joined by StandardID to one SLSTANDARDSSTARTUP row, with its fields in SLSTANDARDFIELDS and
 * cross-standard field mappings in SLFIELDSTANDARDRELATION. Insert, delete and the readers build
 * SQL as text and run it through a DatabaseConnector from the base class, closing it after each
 * statement before setting the next query on the same connector. getFieldStandardsManager builds a
 * CsFieldStandardsManager from the fields first and the mappings second, and
 * saveStandardFieldMappings writes that manager's pending changes back through a batch controller.
 * Failures are logged with debugOut and not thrown, so callers get an empty, null, zero or false
 * result.
 */
package com.talrabex.insight.admin.collserver.fieldstd;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerTableNames;
import com.talrabex.insight.admin.manytomanymap.MapRecord;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlBatchController;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.List;
import java.util.Vector;

/**
 * Record handler for CsFieldStandard objects; the standard-level methods here always touch the
 * lookup and startup tables together, so both rows for a StandardID must be kept in step.
 */
public class CsFieldStandardRecordHandler extends DatabaseRecordHandler implements CollectionServerTableNames
{
	public CsFieldStandardRecordHandler(AdministeredServerConnector newServerConnector)
	{
		super(newServerConnector);
		// Identifies this handler as a component, set after the super call so it is in place
		// before any other method runs.
		COMPONENT_CODE = "CollectionServerFieldStandardRecordHandler";
	}

	@Override
	public void doInsert(DatabaseRecord r)
	{
		debugOut("in doInsert()");

		try
		{
			// The cast fails for any other record type; the catch below then logs it and no row is
			// written.
			CsFieldStandard newStandard = (CsFieldStandard)r;

			// Check for previously existing standard by name
			DatabaseConnector dbConnector = getDatabaseConnector();
			// Selecting only StandardName is enough, because the check needs to know only whether
			// some row exists.
			SqlQueryGenerator qGen = getQueryGenerator();
			qGen.addTable("SLSTANDARDSLOOKUP", null, "StandardName");
			qGen.appendToWhere("StandardName = " + prepForInsertQuery(newStandard.standardName));
			dbConnector.setQuery(qGen.getQuery());

			dbConnector.runQuery();

			// A standard whose name is already stored is skipped without any error or return
			// value, so a second insert of the same name leaves the first row as it was and writes
			// no startup row.
			if(dbConnector.more())
			{
				dbConnector.close();
				return;
			}
			else
			{
				dbConnector.close();
			}

			StringBuffer insertQueryFields = new StringBuffer();
			StringBuffer insertQueryValues = new StringBuffer();

			SqlQueryGenerator qeUtil = getQueryGeneratorUtil();


			// The same StringBuffers collect column names and matching values in the same order,
			// so the column list and VALUES list stay aligned however many calls are made.
			qeUtil.appendFieldAndValue(insertQueryFields, "StandardID", 2, insertQueryValues, newStandard.standardID);

			qeUtil.appendFieldAndValue(insertQueryFields, "StandardName", 1, insertQueryValues, newStandard.standardName);
			qeUtil.appendFieldAndValue(insertQueryFields, "Standard_Type", 2, insertQueryValues, newStandard.type);
			qeUtil.appendFieldAndValue(insertQueryFields, "Version", 1, insertQueryValues, newStandard.version);
			qeUtil.appendFieldAndValue(insertQueryFields, "Version_Info", 1, insertQueryValues, newStandard.versionInfo);
			qeUtil.appendFieldAndValue(insertQueryFields, "Standards_Order", 2, insertQueryValues, newStandard.orderPosition);
			qeUtil.appendFieldAndValue(insertQueryFields, "StandardDescriptionURL", 1, insertQueryValues, newStandard.descriptionUrl);

			// ParentStandardID and StandardCreatorID are left out of the statement when null, so
			// the table's own default applies; the readers map a -1 fallback back to null, giving
			// a round trip for "no parent" and "no creator".
			if(newStandard.parentStandardID != null)
			{
				qeUtil.appendFieldAndValue(insertQueryFields, "ParentStandardID", 2, insertQueryValues, newStandard.parentStandardID.intValue());
			}

			if(newStandard.standardCreatorID != null)
			{
				qeUtil.appendFieldAndValue(insertQueryFields, "StandardCreatorID", 2, insertQueryValues, newStandard.standardCreatorID.intValue());
			}

			qeUtil.appendFieldAndValue(insertQueryFields, "IsTemplate", 2, insertQueryValues, newStandard.isTemplate);
			qeUtil.appendFieldAndValue(insertQueryFields, "IsPCTemplate", 2, insertQueryValues, newStandard.isPCTemplate);
			qeUtil.appendFieldAndValue(insertQueryFields, "IsPublishedTemplate", 2, insertQueryValues, newStandard.isPublished);

			qeUtil.appendFieldAndValue(insertQueryFields, "CreatedTimestamp", 1, insertQueryValues, newStandard.createdTimestamp);

			// Columns and values are wrapped as INSERT INTO SLSTANDARDSLOOKUP (cols) VALUES
			// (vals), one statement per standard.
			StringBuffer insertQuery = new StringBuffer();
			insertQuery.append("INSERT INTO ");
			insertQuery.append("SLSTANDARDSLOOKUP");
			insertQuery.append(" (");
			insertQuery.append(insertQueryFields);
			insertQuery.append(") VALUES (");
			insertQuery.append(insertQueryValues);
			insertQuery.append(")");

			dbConnector.setQuery(insertQuery.toString());

			debugOut("insertStandardsLookupQuery query: \n" + dbConnector.getQuery(), 3);

			dbConnector.runUpdateQuery();
			dbConnector.close();

			// Now write StandardStartup table info
			StringBuffer insertStartupQuery = new StringBuffer();
			insertStartupQuery.append("INSERT INTO ");
			insertStartupQuery.append("SLSTANDARDSSTARTUP");
			insertStartupQuery.append(" (StandardID, CreateThumbCache, Thumbnail1FieldID, Thumbnail2FieldID, Thumbnail3FieldID, Thumbnail4FieldID, ");
			insertStartupQuery.append("Sort1FieldID, Sort2FieldID, Sort3FieldID, Sort4FieldID) VALUES (");
			insertStartupQuery.append(newStandard.standardID);
			insertStartupQuery.append(", ");
			// Stored as 1 or 0 because the readers rebuild the flag with CreateThumbCache == 1;
			// any other stored number reads back as false.
			insertStartupQuery.append(newStandard.createThumbCache ? 1 : 0);
			insertStartupQuery.append(", ");
			// The eight thumbnail and sort field IDs are appended as raw numbers in the order
			// named in the column list above; reordering either side shifts values into the wrong
			// columns.
			insertStartupQuery.append(newStandard.thumbnail1FieldID);
			insertStartupQuery.append(", ");
			insertStartupQuery.append(newStandard.thumbnail2FieldID);
			insertStartupQuery.append(", ");
			insertStartupQuery.append(newStandard.thumbnail3FieldID);
			insertStartupQuery.append(", ");
			insertStartupQuery.append(newStandard.thumbnail4FieldID);
			insertStartupQuery.append(", ");
			insertStartupQuery.append(newStandard.sort1FieldID);
			insertStartupQuery.append(", ");
			insertStartupQuery.append(newStandard.sort2FieldID);
			insertStartupQuery.append(", ");
			insertStartupQuery.append(newStandard.sort3FieldID);
			insertStartupQuery.append(", ");
			insertStartupQuery.append(newStandard.sort4FieldID);
			insertStartupQuery.append(")");

			dbConnector.setQuery(insertStartupQuery.toString());

			debugOut("insertStandardsStartupQuery query: \n" + dbConnector.getQuery(), 3);

			dbConnector.runUpdateQuery();
			dbConnector.close();
		}
		catch(Exception ex)
		{
			debugOut("Exception in doInsert(): " + ex);
		}
	}

	@Override
	public void doDelete(DatabaseRecord r)
	{
		debugOut("in doDelete()");

		try
		{
			// getIndex supplies the StandardID for every statement below.
			CsFieldStandard fs = (CsFieldStandard)r;
			DatabaseConnector dbConnector = getDatabaseConnector();

			// Lookup and startup rows are removed unconditionally, for save-only and full deletes
			// alike.
			dbConnector.setQuery("DELETE FROM SLSTANDARDSLOOKUP WHERE StandardID = " + fs.getIndex());
			debugOut("Delete from SLSTANDARDSLOOKUP command:\n" + dbConnector.getQuery(), 3);
			dbConnector.runUpdateQuery();
			dbConnector.close();

			dbConnector.setQuery("DELETE FROM SLSTANDARDSSTARTUP WHERE StandardID = " + fs.getIndex());
			debugOut("Delete from SLSTANDARDSSTARTUP command:\n" + dbConnector.getQuery(), 3);
			dbConnector.runUpdateQuery();
			dbConnector.close();

			// Field definitions and mappings go only when the record is not save-only, so a
			// save-only delete keeps them under the same StandardID for a following insert.
			if(!fs.isSaveOnly())
			{
				dbConnector.setQuery("DELETE FROM SLSTANDARDFIELDS WHERE StandardID = " + fs.getIndex());
				debugOut("Delete from SLSTANDARDFIELDS command:\n" + dbConnector.getQuery(), 3);
				dbConnector.runUpdateQuery();
				dbConnector.close();

				// Mappings are matched two ways: rows owned by this StandardID, and rows in other
				// standards whose MappingStandardName equals this standard's name, so nothing is
				// left pointing at the removed standard.
				dbConnector.setQuery("DELETE FROM SLFIELDSTANDARDRELATION WHERE StandardID = " + fs.getIndex() + " OR " + "MappingStandardName = " + prepForInsertQuery(fs.getName()));
				debugOut("Delete from SLFIELDSTANDARDRELATION command:\n" + dbConnector.getQuery(), 3);
				dbConnector.runUpdateQuery();
				dbConnector.close();
			}
		}
		catch(Exception ex)
		{
			debugOut("Exception in doDelete():\n" + InsightUtilities.getStackTrace(ex));
		}
	}

	@Override
	public Vector getRecords()
	{
		debugOut("in getRecords()");

		Vector standardsVctr = new Vector();
		try
		{
			DatabaseConnector dbConnector = getDatabaseConnector();
			SqlQueryGenerator qGen = getQueryGenerator();
			// Every lookup column is selected, then only the startup columns this handler reads,
			// joined on StandardID.
			qGen.addTable("SLSTANDARDSLOOKUP", null, "*");
			qGen.addTable("SLSTANDARDSSTARTUP", null, new String[] {"CreateThumbCache", "Thumbnail1FieldID", "Thumbnail2FieldID", "Thumbnail3FieldID", "Thumbnail4FieldID", "Sort1FieldID", "Sort2FieldID", "Sort3FieldID", "Sort4FieldID"});
			qGen.addJoin("SLSTANDARDSLOOKUP", "SLSTANDARDSSTARTUP", "StandardID", 0);
			// Ordering by Standards_Order means the returned Vector is already in display order;
			// callers need not sort it.
			qGen.addOrderBy("SLSTANDARDSLOOKUP", "Standards_Order");
			dbConnector.setQuery(qGen.getQuery());

			debugOut("Standards query: \n" + dbConnector.getQuery(), 3);

			dbConnector.runQuery();

			if(dbConnector.more())
			{
				int standardIndex = 0;

				while(dbConnector.more())
                {
				    // Reset on each row so a missing IsMappingStandard column, caught below,
				    // yields false for every row, not the previous row's value.
				    boolean isMappingStandard = false;
                    try
                    {
                        isMappingStandard = dbConnector.getBooleanField("IsMappingStandard");
                    }
                    catch(Exception ex)
                    {
                        // the IsMappingStandard column may not be present
                    }

					// The -1 fallback marks "no value" and is turned into a null Integer in the
					// constructor call; for example a stored ParentStandardID of 12 becomes
					// Integer 12, while -1 becomes null.
					int parentStandardID = dbConnector.getIntegerField("ParentStandardID", -1);
					int standardCreatorID = dbConnector.getIntegerField("StandardCreatorID", -1);

					standardsVctr.addElement(new CsFieldStandard(
						(CollectionServer)serverConnector.getAdministeredServer(),
						dbConnector.getIntegerFieldByName("StandardID"),
						dbConnector.getFieldByName("StandardName"),
						dbConnector.getIntegerFieldByName("Standard_Type"),
						isMappingStandard,
                        dbConnector.getFieldByName("Version"),
						dbConnector.getFieldByName("Version_Info"),
						dbConnector.getIntegerField("Standards_Order", -1),                         //Integer
						dbConnector.getFieldByName("StandardDescriptionURL"),
						(dbConnector.getIntegerFieldByName("CreateThumbCache") == 1),
						dbConnector.getIntegerFieldByName("Thumbnail1FieldID"),                     //int
						dbConnector.getIntegerFieldByName("Thumbnail2FieldID"),                     //int
						dbConnector.getIntegerFieldByName("Thumbnail3FieldID"),                     //int
						dbConnector.getIntegerFieldByName("Thumbnail4FieldID"),                     //int
						dbConnector.getIntegerFieldByName("Sort1FieldID"),                          //int
						dbConnector.getIntegerFieldByName("Sort2FieldID"),                          //int
						dbConnector.getIntegerFieldByName("Sort3FieldID"),                          //int
						dbConnector.getIntegerFieldByName("Sort4FieldID"),                          //int
                        (parentStandardID == -1 ? null : new Integer(parentStandardID)),
					    (standardCreatorID == -1 ? null : new Integer(standardCreatorID)),
					    dbConnector.getBooleanField("IsTemplate", false),
					    dbConnector.getBooleanField("IsPCTemplate", false),
					    dbConnector.getBooleanField("IsPublishedTemplate", false),
						dbConnector.getFieldByName("CreatedTimestamp")
					));

					// Advancing the cursor is what ends the loop; without it more() would stay
					// true on the same row.
					dbConnector.next();
				}
			}

			dbConnector.close();
		}
		catch(Exception ex)
		{
			debugOut("Exception in getRecords(): " + ex);
		}

		// On an exception the Vector holds every standard read before the failure, or none.
		return standardsVctr;
	}

	@Override
	public DatabaseRecord getRecord(DatabaseRecord r)
	{
		debugOut("in getRecord()");

		CsFieldStandard standard = null;
		// Only the index of the argument is used; its other fields are ignored and a new object is
		// built from the database.
		int standardID = r.getIndex();
		try
		{
			DatabaseConnector dbConnector = getDatabaseConnector();
			SqlQueryGenerator qGen = getQueryGenerator();
			qGen.addTable("SLSTANDARDSLOOKUP", null, "*");
			qGen.addTable("SLSTANDARDSSTARTUP", null, new String[] {"CreateThumbCache", "Thumbnail1FieldID", "Thumbnail2FieldID", "Thumbnail3FieldID", "Thumbnail4FieldID", "Sort1FieldID", "Sort2FieldID", "Sort3FieldID", "Sort4FieldID"});
			qGen.addJoin("SLSTANDARDSLOOKUP", "SLSTANDARDSSTARTUP", "StandardID", 0);
			// The WHERE clause is qualified with the table name because StandardID appears in both
			// joined tables.
			qGen.appendToWhere("SLSTANDARDSLOOKUP.StandardID = " + standardID);
			dbConnector.setQuery(qGen.getQuery());

			debugOut("Standard query: \n" + dbConnector.getQuery(), 3);

			dbConnector.runQuery();

			// Only the first row is read; a StandardID with no matching row, or no startup row to
			// join, leaves the result null.
			if(dbConnector.more())
			{
				int standardIndex = 0;

                boolean isMappingStandard = false;
                try
                {
                    isMappingStandard = dbConnector.getBooleanField("IsMappingStandard");
                }
                catch(Exception ex)
                {
                    // the IsMappingStandard column may not be present
                }

                int parentStandardID = dbConnector.getIntegerField("ParentStandardID", -1);
				int standardCreatorID = dbConnector.getIntegerField("StandardCreatorID", -1);

				standard = new CsFieldStandard(
					(CollectionServer)serverConnector.getAdministeredServer(),
					dbConnector.getIntegerFieldByName("StandardID"),
					dbConnector.getFieldByName("StandardName"),
					dbConnector.getIntegerFieldByName("Standard_Type"),
                    isMappingStandard,
                    dbConnector.getFieldByName("Version"),
				    dbConnector.getFieldByName("Version_Info"),
                    dbConnector.getIntegerField("Standards_Order", -1),
                    dbConnector.getFieldByName("StandardDescriptionURL"),
				    (dbConnector.getIntegerFieldByName("CreateThumbCache") == 1),
				    dbConnector.getIntegerFieldByName("Thumbnail1FieldID"),
					dbConnector.getIntegerFieldByName("Thumbnail2FieldID"),
				    dbConnector.getIntegerFieldByName("Thumbnail3FieldID"),
				    dbConnector.getIntegerFieldByName("Thumbnail4FieldID"),
					dbConnector.getIntegerFieldByName("Sort1FieldID"),
				    dbConnector.getIntegerFieldByName("Sort2FieldID"),
				    dbConnector.getIntegerFieldByName("Sort3FieldID"),
					dbConnector.getIntegerFieldByName("Sort4FieldID"),
				    (parentStandardID == -1 ? null : new Integer(parentStandardID)),
					(standardCreatorID == -1 ? null : new Integer(standardCreatorID)),
				    dbConnector.getBooleanField("IsTemplate", false),
					dbConnector.getBooleanField("IsPCTemplate", false),
					dbConnector.getBooleanField("IsPublishedTemplate", false),
					dbConnector.getFieldByName("CreatedTimestamp")
				);

				dbConnector.next();
			}

			dbConnector.close();
		}
		catch(Exception ex)
		{
			debugOut("Exception in getRecords(): " + ex);
		}

		return standard;
	}

	@Override
	public String getNextValidIDQuery()
	{
		StringBuilder nextValidIDQuery = new StringBuilder();
		// Produces SELECT StandardID AS <CANDIDATE_INDEX_NAME> FROM SLSTANDARDSLOOKUP ORDER BY
		// StandardID, giving every used ID in ascending order under the alias the connector
		// defines.
		nextValidIDQuery.append("SELECT ").append("StandardID").append(" AS ").append(AdministeredServerConnector.CANDIDATE_INDEX_NAME);
		nextValidIDQuery.append(" FROM ").append("SLSTANDARDSLOOKUP").append(" ORDER BY ").append("StandardID");

		return nextValidIDQuery.toString();
	}

	public CsFieldStandardsManager getFieldStandardsManager()
	{
		debugOut("In getFieldStandardsManager().");

		// The manager is created before any query so the method returns it, possibly empty, even
		// when the queries fail.
		CsFieldStandardsManager fieldStandardsMgr = new CsFieldStandardsManager((CollectionServer)serverConnector.getAdministeredServer());

		DatabaseConnector dbConnector = getDatabaseConnector();

		try
		{
			SqlQueryGenerator qe = getQueryGenerator();
			// Aliases give the name and ID unambiguous column names, since both tables carry a
			// StandardID column and the join would otherwise leave them ambiguous.
			qe.addTable("SLSTANDARDSLOOKUP", null, new String[] {"*", "StandardName AS FieldStandardName"});
			qe.addTable("SLSTANDARDFIELDS", null, new String[] {"*", "StandardID AS FieldStandardID"});
			qe.addJoin("SLSTANDARDFIELDS", "SLSTANDARDSLOOKUP", "StandardID", 0);
			// Ordering by standard and then field ID hands each standard's fields to the manager
			// together and in ascending field order.
			qe.addOrderBy("SLSTANDARDSLOOKUP", "StandardID");
			qe.addOrderBy("SLSTANDARDFIELDS", "StandardFieldID");

			dbConnector.setQuery(qe.getQuery());
			debugOut("Standard fields query: \n" + dbConnector.getQuery());
			dbConnector.runQuery();

			if(dbConnector.more())
			{
				int standardIndex = 0;

				while(dbConnector.more())
                {
                    boolean isMappingStandard = false;
                    try
                    {
                        isMappingStandard = dbConnector.getBooleanField("IsMappingStandard");
                    }
                    catch(Exception ex)
                    {
                        // the IsMappingStandard column may not be present
                    }

					// Called once per joined row, so a standard's name, type and mapping flag
					// repeat for each of its fields.
					fieldStandardsMgr.addFieldStandard(
						dbConnector.getFieldByName("FieldStandardName"),
						dbConnector.getIntegerFieldByName("FieldStandardID"),
						dbConnector.getIntegerFieldByName("Standard_Type"),
						isMappingStandard,
						dbConnector.getFieldByName("StandardFieldName"),
						dbConnector.getFieldByName("StandardFieldDisplayName"),
						dbConnector.getIntegerFieldByName("StandardFieldID")
					);

					dbConnector.next();
				}

				// The connector is closed before being reused for the relations query.
				dbConnector.close();

				// clear() drops the tables, joins and ordering from the fields query so the
				// relations query starts empty.
				qe.clear();
				qe.addTable("SLFIELDSTANDARDRELATION", null, "*");
				qe.addOrderBy("SLFIELDSTANDARDRELATION", "StandardID");
				qe.addOrderBy("SLFIELDSTANDARDRELATION", "StandardFieldID");
				qe.addOrderBy("SLFIELDSTANDARDRELATION", "MappingStandardFieldID");

				dbConnector.setQuery(qe.getQuery());
				debugOut("Field relations query: \n" + dbConnector.getQuery());

				dbConnector.runQuery();

				while(dbConnector.more())
                {
					// Mappings are matched to loaded fields by standard name plus field ID, not by
					// StandardID, which is why doDelete removes relations by name as well.
					fieldStandardsMgr.setFieldMapping(
						dbConnector.getFieldByName("StandardName"),
						dbConnector.getIntegerFieldByName("StandardFieldID"),
						dbConnector.getFieldByName("MappingStandardName"),
						dbConnector.getIntegerFieldByName("MappingStandardFieldID")
					);

					dbConnector.next();
				}

				dbConnector.close();
				// Runs only after both fields and mappings are loaded; if no field rows exist this
				// step and the relations query are both skipped.
				fieldStandardsMgr.setCollectionStandard();
			}
			else
			{
				debugOut("Field standards not defined.");
			}
		}
		catch(Exception ex)
		{
			debugOut("Exception in getFieldStandardsManager():\n" + InsightUtilities.getStackTrace(ex));
		}

        // This close also runs after a caught exception, so a connector left open mid-query is
        // closed before returning.
        dbConnector.close();
		return fieldStandardsMgr;
	}

	public boolean saveStandardFieldMappings(CsFieldStandardsManager fieldStandardsManager)
	{
		debugOut("in saveStandardFieldMappings()");

		try
		{
			SqlBatchController batchPoster = new SqlBatchController(getDatabaseConnector(), 100);
			// Only the changes the manager recorded are written, not its full set of mappings.
			List<MapRecord> fieldMappingChanges = fieldStandardsManager.getChanges();
			SqlQueryGenerator qGen = getQueryGeneratorUtil();

			for(MapRecord mr : fieldMappingChanges)
			{
				// Object A is the field whose standard owns the mapping row, object B the field it
				// maps to, matching the StandardID/StandardName and MappingStandard columns.
				CsFieldStandardField primaryMappingField = (CsFieldStandardField)mr.getObjectA();
				CsFieldStandardField mappingTargetField = (CsFieldStandardField)mr.getObjectB();

				// mapping type 0: added, 1: deleted
				if(mr.getMappingType() == 0)
				{
					StringBuffer qFields = new StringBuffer();
					StringBuffer qValues = new StringBuffer();

					// IDs are turned into strings with + "" before being passed, unlike the ints
					// passed in doInsert.
					qGen.appendFieldAndValue(qFields, "StandardID", 2, qValues, primaryMappingField.getStandardID() + "");
					qGen.appendFieldAndValue(qFields, "StandardName", 1, qValues, primaryMappingField.getStandardName());
					qGen.appendFieldAndValue(qFields, "StandardFieldID", 2, qValues, primaryMappingField.getFieldID() + "");
					qGen.appendFieldAndValue(qFields, "MappingStandardName", 1, qValues, mappingTargetField.getStandardName());
					qGen.appendFieldAndValue(qFields, "MappingStandardFieldID", 2, qValues, mappingTargetField.getFieldID() + "");

					StringBuilder sqlCmd = new StringBuilder(100);
					sqlCmd.append("INSERT INTO ").append("SLFIELDSTANDARDRELATION").append(" (").append(qFields.toString()).append(")");
					sqlCmd.append(" VALUES (").append(qValues.toString()).append(")");

					batchPoster.postSqlCommand(sqlCmd.toString());
				}
				else if(mr.getMappingType() == 1)
				{
					// Deletion matches all four name and field-ID columns, so only that one
					// pairing is removed and other mappings of the same field remain.
					batchPoster.postSqlCommand("DELETE FROM SLFIELDSTANDARDRELATION WHERE StandardName = " + prepForInsertQuery(primaryMappingField.getStandardName()) + " AND StandardFieldID = " + primaryMappingField.getFieldID() + " AND MappingStandardName = " + prepForInsertQuery(mappingTargetField.getStandardName()) + " AND MappingStandardFieldID = " + mappingTargetField.getFieldID());
				}
			}

			// Called after the loop so commands posted but not yet run are executed before true is
			// returned.
			batchPoster.executeRemainingCommands();
			return true;
		}
		catch(Exception ex)
		{
			debugOut("Exception in saveStandardFieldMappings(): " + InsightUtilities.getStackTrace(ex));
			// false tells the caller the save did not finish; no exception reaches it.
			return false;
		}
	}

	/**
	 * Get the first free display order position.
	 * @return int
	 */
	public final int getNextValidDisplayOrder()
	{
		debugOut("in getNextValidDisplayOrder()");

		int nextValidDisplayOrder = 0;
		try
		{
			DatabaseConnector dbConnector = getDatabaseConnector();
			// Display orders are read in ascending order so the Vector passed on below is sorted.
			dbConnector.setQuery("SELECT Standards_Order FROM SLSTANDARDSLOOKUP ORDER BY Standards_Order");

			dbConnector.runQuery();

			Vector fullVctr = new Vector();
			// With no rows the Vector stays empty and is still passed to findFirstAvailableIndex.
			if(dbConnector.more())
			{
				while(dbConnector.more())
				{
					// Get display order from ResultSet and add to the vector.
					fullVctr.addElement(new Integer(dbConnector.getIntegerFieldByName("Standards_Order")));
					dbConnector.next();
				}
			}

			dbConnector.close();
			// The free position is computed by the server connector from the collected orders;
			// this method adds no rule of its own.
			nextValidDisplayOrder = serverConnector.findFirstAvailableIndex(fullVctr);

		}
		catch(Exception ex)
		{
			debugOut("Exception in getNextValidDisplayOrder(): " + ex);
		}
		// An exception leaves the result at 0.
		return nextValidDisplayOrder;
	}

	@Override
	public void updateMaxIDValue(long newIDMaxValue)
	{
		// Declared outside the try so the finally block can close whichever connector is current.
		DatabaseConnector dbConnector = null;
		try
		{
			dbConnector = getDatabaseConnector();

			SqlQueryGenerator qGen = getQueryGenerator();
			StringBuilder qCmd = new StringBuilder();

			qGen.addTable("IRMAXIDS", null, new String[] {"MaxStandardID"});

			dbConnector.setQuery(qGen.getQuery());
			dbConnector.runQuery();

			int tableIDMaxValue = 0;
			final String KEY = "MaxStandardID";
			if(dbConnector.more())
			{
				// A missing row or a missing value leaves tableIDMaxValue at 0.
				tableIDMaxValue = dbConnector.getIntegerField(KEY, 0);
			}

			dbConnector.close();

            // If the new ID value is bigger than the one stored in the table,
            // update the table to hold the new value.
			if(newIDMaxValue > tableIDMaxValue && tableIDMaxValue != 0)
			{
				dbConnector = getDatabaseConnector();
				qCmd.setLength(0);

				// The UPDATE has no WHERE clause, so it sets MaxStandardID on every row of
				// IRMAXIDS.
				qCmd.append("UPDATE ").append("IRMAXIDS").append(" SET ").append(KEY).append(" = ").append(newIDMaxValue);
				dbConnector.setQuery(qCmd.toString());
				dbConnector.runUpdateQuery();
				dbConnector.close();
			}
		}
		catch(Exception e)
		{
			debugOut("Exception in updateMaxIDValue():\n" + InsightUtilities.getStackTrace(e));
		}
		finally
		{
			// Closing in finally covers both the path that throws and the normal path after the
			// update.
			if(dbConnector != null)
			{
				dbConnector.close();
			}
		}
	}
}
