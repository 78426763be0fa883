package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

/**
 * <code>CcMedeEntityFieldRecordHandler</code> provides access to the records in the IsEntityFields
 * table.
 */
public class CcMedeEntityFieldRecordHandler extends DatabaseRecordHandler
{
	/**
	 * Creates a new <code>CcMedeEntityFieldRecordHandler</code>.
	 *
	 * @param	serverConnector	the administered server connector to the Insight Server.
	 */
	public CcMedeEntityFieldRecordHandler(AdministeredServerConnector serverConnector)
	{
		super(serverConnector);
		// COMPONENT_CODE identifies this handler; it is set after super() returns, so anything the
		// superclass constructor does runs without it.
		COMPONENT_CODE = "CcMedeEntityFieldRecordHandler";
	}

	/**
	 * Inserts a new record in the database.
	 *
	 * @param	record	<code>CcMedeEntityField</code> describing the database record
	 * to be inserted.
	 */
	public void doInsert(DatabaseRecord record)
	{
		debugOut("in doInsert()");
		try
		{
			CcMedeEntityField entityField = (CcMedeEntityField)record;
			DatabaseConnector dbConnector = getDatabaseConnector();

			// Null column names are written as empty strings, so every prepForInsertQuery call
			// below gets a non-null value. A record inserted with a null name reads back with
			// whatever the database returns for an empty string.
			String fieldValueColumnName =
					(entityField.fieldValueColumnName != null ?
					 entityField.fieldValueColumnName :
					 "");
			String preferredValueColumnName =
					(entityField.preferredValueColumnName != null ?
					 entityField.preferredValueColumnName :
					 "");

			String hierarchyIDColumnName =
					(entityField.hierarchyIDColumnName != null ?
					 entityField.hierarchyIDColumnName :
					 "");

			String hierarchyNodeIDColumnName =
					(entityField.hierarchyNodeIDColumnName != null ?
					 entityField.hierarchyNodeIDColumnName :
					 "");

			if (entityField.fieldTableID == -1)
			{
				SqlQueryGenerator queryGen = getQueryGenerator();
				queryGen.addTable("ISENTITYTYPES", null, "EntityTableID");
				queryGen.addJoin("ISENTITYTYPES", "ISENTITYFIELDS", "EntityTypeID", 0);
				queryGen.appendToWhere("ISENTITYFIELDS.FieldID = " + entityField.fieldID);

				dbConnector.setQuery(queryGen.getQuery());
				debugOut("determine entity field table id query: \n" + dbConnector.getQuery(), 3);

				dbConnector.runQuerySafe();
				if (dbConnector.more())
				{
					entityField.fieldTableID = dbConnector.getIntegerField("EntityTableID", -1);
				}
				dbConnector.close();

			}
			dbConnector = getDatabaseConnector();

			// The column list and the VALUES list are matched by position, so a column added,
			// removed or moved in one list must be changed the same way in the other. Booleans are
			// stored as 1 or 0, and the readers below treat only 1 as true.
			dbConnector.setQuery(
					"INSERT INTO ISENTITYFIELDS " +
					"(EntityTypeID, " +
					"FieldID, " +
					"JoinID, " +
					"FieldTableID, " +
					"FieldValueColumnName, " +
					"PreferredValueColumnName, " +
					"RestrictionLevel, " +
					"IsRequired, " +
					"IntegerRange, " +
					"IsValueListAllowed, " +
					"MinApprovalToAddNewValue, " +
					"RepeatValuesAllowed, " +
					"DisplayInRelatedEntities, " +
					"AlwaysValidateNewValues, " +
					"HierarchyIDColumnName, " +
					"HierarchyNodeIDColumnName) VALUES ("
					+ entityField.entityTypeID + ", "
					+ entityField.fieldID + ", "
					+ entityField.joinID + ", "
					+ entityField.fieldTableID + ", "
					+ prepForInsertQuery(fieldValueColumnName) + ", "
					+ prepForInsertQuery(preferredValueColumnName) + ", "
					+ entityField.restrictionLevel + ", "
					+ (entityField.isRequired ? 1 : 0) + ", "
					+ prepForInsertQuery(entityField.integerRange) + ", "
					+ (entityField.valueListAllowed ? 1 : 0) + ", "
					+ entityField.minApprovalToAddValue + ", "
					+ (entityField.repeatedValuesAllowed ? 1 : 0) + ", "
					+ (entityField.displayInRelatedEntities ? 1 : 0) + ", "
					+ (entityField.alwaysValidateNewValues ? 1 : 0) + ", "
					+ prepForInsertQuery(hierarchyIDColumnName) + ", "
					+ prepForInsertQuery(hierarchyNodeIDColumnName) + ")");

			debugOut("insertEntityFieldQuery query: \n" + dbConnector.getQuery(), 3);

			// Any failure, including a wrong record type in the cast, is logged and swallowed. The
			// caller gets no sign that the row was not written.
			dbConnector.runUpdateQuery();
			dbConnector.close();
		}
		catch (Exception e)
		{
			debugOut("Exception in doInsert(): " + e);
		}
	}

	/**
	 * Removes a field entity from a record type based on the values in a <code>CcMedeEntityField
	 * </code>.
	 *
	 * @param	record	<code>CcMedeEntityField</code> describing the database record
	 * to be deleted.
	 */
	public void doDelete(DatabaseRecord record)
	{
		debugOut("in doDelete()");
		DatabaseConnector dbConnector = null;
		try
		{
			dbConnector = getDatabaseConnector();
			CcMedeEntityField entityField = (CcMedeEntityField)record;

			// The original IDs are used, not the current ones, so a record whose entity type or
			// field was edited still deletes the row it was loaded from.
			dbConnector.setQuery(
					"DELETE FROM ISENTITYFIELDS" +
					" WHERE EntityTypeID = " + entityField.originalEntityTypeID +
					" AND FieldID = " + entityField.originalFieldID);

			debugOut("deleteEntityFieldQuery query: \n" + dbConnector.getQuery(), 3);


			dbConnector.runUpdateQuery();

			dbConnector.close();
		}
		catch (Exception e)
		{
			debugOut("Exception in doDelete(): " + e);
		}
		finally
		{
			// Closes the connector even when the cast or the query throws.
			if (dbConnector != null)
			{
				dbConnector.close();
			}
		}
	}


	/**
	 * Removes all field entities from a record type.
	 *
	 * @param	entityTypeID the ID of the record type whose fields should be deleted.
	 */
	public void doDelete(int entityTypeID)
	{
		debugOut("in doDelete(int)");
		try
		{
			DatabaseConnector dbConnector = getDatabaseConnector();

			// Removes every field row of the entity type. An ID with no rows deletes nothing and
			// raises no error.
			dbConnector.setQuery(
					"DELETE FROM ISENTITYFIELDS" +
					" WHERE EntityTypeID = " + entityTypeID);

			debugOut("deleteEntityFieldQuery query: \n" + dbConnector.getQuery(), 3);


			dbConnector.runUpdateQuery();

			dbConnector.close();
		}
		catch (Exception e)
		{
			debugOut("Exception in doDelete(int): " + e);
		}
	}

	/**
	 * Not used by this implementation.
	 *
	 * @return	null
	 */
	public Vector getRecords()
	{
		return null;
	}


	/**
	 * Gets a vector of all the entity fields for on a template or all templates.
	 *
	 * @param	templateID	the ID of the template to get entity fields for. If null is passed
	 * in, all entity fields for the server are retrieved.
	 *
	 * @return	a Vector of <code>CcMedeEntityField</code>s.
	 */
	public Vector getRecords(Integer templateID)
	{
		debugOut("in getRecords()");
		Vector fields = new Vector();

		try
		{
			DatabaseConnector dbConnector = getDatabaseConnector();
			SqlQueryGenerator queryGen = getQueryGenerator();

			// With a null templateID there is no join, so fields of every template are returned.
			queryGen.addTable("ISENTITYFIELDS", null, "*");

			if (templateID != null)
			{
				queryGen.addJoin("ISENTITYFIELDS", "ISTEMPLATEENTITYTYPEMAP", "EntityTypeID", 0);
				queryGen.appendToWhere("ISTEMPLATEENTITYTYPEMAP.TemplateID = " + templateID);
			}
			// Rows come back ordered by EntityTypeID, then FieldID, and the Vector keeps that
			// order.
			queryGen.addOrderBy("ISENTITYFIELDS", "EntityTypeID");
			queryGen.addOrderBy("ISENTITYFIELDS", "FieldID");

			dbConnector.setQuery(queryGen.getQuery());

			debugOut("Record fields query: \n" + dbConnector.getQuery(), 3);

			dbConnector.runQuery();

			if (dbConnector.more())
			{
				while (dbConnector.more())
				{
					// -1 is the fallback when FieldTableID cannot be read as an integer. It is the
					// same value doInsert checks for.
					int fieldTableID = dbConnector.getIntegerField("FieldTableID", -1);

					fields.addElement(new CcMedeEntityField(
							((CollectionServer)serverConnector.getAdministeredServer())
									.getServerNode().getCatalogTemplateNode(templateID).getTemplate(),
							dbConnector.getIntegerFieldByName("EntityTypeID"),
							dbConnector.getIntegerFieldByName("FieldID"),
							dbConnector.getIntegerFieldByName("JoinID"),
							fieldTableID,
							dbConnector.getFieldByName("FieldValueColumnName"),
							dbConnector.getFieldByName("PreferredValueColumnName"),
							dbConnector.getIntegerFieldByName("RestrictionLevel"),
							(dbConnector.getIntegerFieldByName("IsRequired") == 1),
							dbConnector.getFieldByName("IntegerRange"),
							(dbConnector.getIntegerFieldByName("IsValueListAllowed") == 1),
							dbConnector.getIntegerFieldByName("MinApprovalToAddNewValue"),
							(dbConnector.getIntegerFieldByName("RepeatValuesAllowed") == 1),
							(dbConnector.getIntegerFieldByName("DisplayInRelatedEntities") == 1),
							(dbConnector.getIntegerFieldByName("AlwaysValidateNewValues") == 1),
							dbConnector.getFieldByName("HierarchyIDColumnName"),
							dbConnector.getFieldByName("HierarchyNodeIDColumnName")
							));

					// Without this advance the loop would keep reading the same row.
					dbConnector.next();
				}
			}

			dbConnector.close();
		}
		catch (Exception e)
		{
			// On failure the fields read so far are still returned, so the result may be partial
			// or empty but is never null.
			debugOut("Exception in getRecords(): " + e);
		}

		return fields;
	}

	/**
	 * Gets an entity field's information.
	 *
	 * @param	existingRecord	<code>CcMedeEntityField</code> describing the database record
	 * in the database to be retrieved. This field is simply needed so we can know which entity
	 * type and field to retrieve. All entity field information are retrieved from the database
	 * and returned in a new CcMedeEntityField.
	 *
	 * @return	a new <code>CcMedeEntityField</code> representing the fetched information.
	 */
	public DatabaseRecord getRecord(DatabaseRecord existingRecord)
	{
		debugOut("in getRecord()");
		CcMedeEntityField fetchedField = null;
		try
		{
			CcMedeEntityField entityField = (CcMedeEntityField)existingRecord;
			// Looks the row up by its original IDs, so a record being edited is re-read from its
			// stored key. Returns null when no row matches or the query fails.
			int entityTypeID = entityField.originalEntityTypeID;
			int fieldID = entityField.originalFieldID;

			DatabaseConnector dbConnector = getDatabaseConnector();
			SqlQueryGenerator queryGen = getQueryGenerator();
			queryGen.addTable("ISENTITYFIELDS", null, "*");
			queryGen.appendToWhere("EntityTypeID = " + entityTypeID + " AND FieldID = " + fieldID);

			dbConnector.setQuery(queryGen.getQuery());

			debugOut("Record field query: \n" + dbConnector.getQuery(), 3);

			dbConnector.runQuery();

			if (dbConnector.more())
			{
				int fieldTableID = dbConnector.getIntegerField("FieldTableID", -1);

				fetchedField = new CcMedeEntityField(
						entityField.getTemplate(),
						dbConnector.getIntegerFieldByName("EntityTypeID"),
						dbConnector.getIntegerFieldByName("FieldID"),
						dbConnector.getIntegerFieldByName("JoinID"),
						fieldTableID,
						dbConnector.getFieldByName("FieldValueColumnName"),
						dbConnector.getFieldByName("PreferredValueColumnName"),
						dbConnector.getIntegerFieldByName("RestrictionLevel"),
						(dbConnector.getIntegerFieldByName("IsRequired") == 1),
						dbConnector.getFieldByName("IntegerRange"),
						(dbConnector.getIntegerFieldByName("IsValueListAllowed") == 1),
						dbConnector.getIntegerFieldByName("MinApprovalToAddNewValue"),
						(dbConnector.getIntegerFieldByName("RepeatValuesAllowed") == 1),
						(dbConnector.getIntegerFieldByName("DisplayInRelatedEntities") == 1),
						(dbConnector.getIntegerFieldByName("AlwaysValidateNewValues") == 1),
						dbConnector.getFieldByName("HierarchyIDColumnName"),
						dbConnector.getFieldByName("HierarchyNodeIDColumnName")
						);

				dbConnector.next();
			}

			dbConnector.close();
		}
		catch (Exception e)
		{
			debugOut("Exception in getRecord(): " + e);
		}

		return fetchedField;
	}

	/**
	 * Gets an entity field's information using its current entity type and field ids rather
	 * than the original ones.
	 *
	 * @param	existingRecord	a CcMedeEntityField of the record to be fetched.
	 *
	 * @return	a new <code>CcMedeEntityField</code> representing the fetched information.
	 */
	public DatabaseRecord getUpdatedRecord(DatabaseRecord existingRecord)
	{
		debugOut("in getUpdatedRecord()");
		CcMedeEntityField fetchedField = null;
		try
		{
			CcMedeEntityField entityField = (CcMedeEntityField)existingRecord;
			// Unlike getRecord, this uses the current entityTypeID and fieldID. After a key change
			// it finds the row as it is stored now.
			int entityTypeID = entityField.entityTypeID;
			int fieldID = entityField.fieldID;

			DatabaseConnector dbConnector = getDatabaseConnector();
			SqlQueryGenerator queryGen = getQueryGenerator();
			queryGen.addTable("ISENTITYFIELDS", null, "*");
			queryGen.appendToWhere("EntityTypeID = " + entityTypeID + " AND FieldID = " + fieldID);

			dbConnector.setQuery(queryGen.getQuery());

			debugOut("Record field query: \n" + dbConnector.getQuery(), 3);

			dbConnector.runQuery();

			if (dbConnector.more())
			{
				fetchedField = new CcMedeEntityField(
						entityField.getTemplate(),
						dbConnector.getIntegerFieldByName("EntityTypeID"),
						dbConnector.getIntegerFieldByName("FieldID"),
						dbConnector.getIntegerFieldByName("JoinID"),
						dbConnector.getIntegerFieldByName("FieldTableID"),
						dbConnector.getFieldByName("FieldValueColumnName"),
						dbConnector.getFieldByName("PreferredValueColumnName"),
						dbConnector.getIntegerFieldByName("RestrictionLevel"),
						(dbConnector.getIntegerFieldByName("IsRequired") == 1),
						dbConnector.getFieldByName("IntegerRange"),
						(dbConnector.getIntegerFieldByName("IsValueListAllowed") == 1),
						dbConnector.getIntegerFieldByName("MinApprovalToAddNewValue"),
						(dbConnector.getIntegerFieldByName("RepeatValuesAllowed") == 1),
						(dbConnector.getIntegerFieldByName("DisplayInRelatedEntities") == 1),
						(dbConnector.getIntegerFieldByName("AlwaysValidateNewValues") == 1),
						dbConnector.getFieldByName("HierarchyIDColumnName"),
						dbConnector.getFieldByName("HierarchyNodeIDColumnName")
						);

				dbConnector.next();
			}

			dbConnector.close();
		}
		catch (Exception e)
		{
			debugOut("Exception in getRecord(): " + e);
		}

		return fetchedField;
	}

	/**
	 * Gets the query string that is used to find ids not currently in use.
	 *
	 * @return	the query.
	 */
	public String getNextValidIDQuery()
	{
		// Field groups, entity types, fields and entity fields share one ID space. A candidate
		// must be absent from all four tables, and UNION also removes duplicate IDs. Results are
		// sorted ascending.
		return("SELECT " + serverConnector.CANDIDATE_INDEX_NAME +
				" FROM (SELECT FieldGroupID AS " + serverConnector.CANDIDATE_INDEX_NAME +
				" FROM " + "IRFIELDGROUPS" +
				" UNION SELECT EntityTypeID AS " + serverConnector.CANDIDATE_INDEX_NAME +
				" FROM " + "ISENTITYTYPES" +
				" UNION SELECT FieldID AS " + serverConnector.CANDIDATE_INDEX_NAME +
				" FROM " + "IRFIELDS" +
				" UNION SELECT FieldID AS " + serverConnector.CANDIDATE_INDEX_NAME +
				" FROM " + "ISENTITYFIELDS" +
				") MaxUnion ORDER BY " + serverConnector.CANDIDATE_INDEX_NAME);
	}

	/**
	 * Notification that a field id has been used. Updates the max field id
	 * if the passed in value is greater than the current, non-zero max.
	 *
	 * @param	maxIDValue	a new id that has been assigned so we can
	 * update the max table if needed.
	 */
	public void updateMaxIDValue(long maxIDValue)
	{
		DatabaseConnector dbConnector = null;
		try
		{
			dbConnector = getDatabaseConnector();

			SqlQueryGenerator queryGen = getQueryGenerator();

			queryGen.addTable("IRMAXIDS", null, new String[] { "MaxFieldID"});

			dbConnector.setQuery(queryGen.getQuery());
			dbConnector.runQuery();

			int maxID = 0;
			if (dbConnector.more())
			{
				maxID = dbConnector.getIntegerField("MaxFieldID", 0);
			}
			dbConnector.close();

			// The stored maximum is only ever raised and is left alone when it is 0 or IRMAXIDS
			// has no row. With a stored 120, passing 125 writes 125, while passing 118 or 120
			// changes nothing.
			if (maxIDValue > maxID && maxID != 0)
			{
				dbConnector = getDatabaseConnector();
				// There is no WHERE clause, so every row of IRMAXIDS gets this value.
				dbConnector.setQuery("UPDATE IRMAXIDS SET MaxFieldID = " + maxIDValue);
				dbConnector.runUpdateQuery();
				dbConnector.close();
			}
		}
		catch (Exception e)
		{
			// Errors are logged with a full stack trace and not rethrown.
			debugOut("Exception in updateMaxIDValue():\n" + InsightUtilities.getStackTrace(e));
		}
		finally
		{
			if (dbConnector != null)
			{
				dbConnector.close();
			}
		}
	}
}
