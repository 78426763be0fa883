/*
 * Loads media field definitions from the MEDIAFIELDS table as LunaServerMediaField objects, builds
 * a LunaServerFieldStandardsManager from three queries run one after another, and writes
 * field-mapping changes back to MEDIAFIELDRELATIONS. Each read builds SQL with the inherited query
 * generator, hands it to a DatabaseConnector, walks the rows with more()/next() and then closes
 * the connector. The manager is filled in a fixed order: collection fields first, then standard
 * fields, then the relations between them. Exceptions are logged with debugOut and not rethrown,
 * so callers get whatever was gathered before the failure, or false from the save. The insert,
 * delete, single-record and ID methods do no database work.
 */
package com.talrabex.insight.admin.lunaserver.fieldstd;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.admin.manytomanymap.MapRecord;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlBatchController;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.List;
import java.util.Vector;

/**
 * Handler that handles retrieving LunaServerMediaField records from the database.
 */
public class LunaServerMediaFieldsRecordHandler extends DatabaseRecordHandler {

    /**
     * Constructor
     *
     * @param serverConnector a reference to our AdministeredServerConnector
     */
    public LunaServerMediaFieldsRecordHandler(AdministeredServerConnector serverConnector) {
        super(serverConnector);
        COMPONENT_CODE = "LunaServerFieldStandardRecordHandler";
    }

    /**
     * Does nothing.
     *
     * @param record a LunaServerMediaFieldsRecord object.
     */
    public void doInsert(DatabaseRecord record) {
        debugOut("in doInsert()");
    }

    /**
     * Does nothing.
     *
     * @param record a LunaServerMediaFieldsRecord object.
     */
    public void doDelete(DatabaseRecord record) {
        debugOut("in doDelete()");
    }

    /**
     * Retrieves all media field records from the database.
     *
     * @return a Vector of LunaServerMediaField objects.
     */
    public Vector getRecords() {
        debugOut("in getRecords()");

        Vector records = new Vector();

        try {
            DatabaseConnector dbConnector = getDatabaseConnector();
            SqlQueryGenerator queryGen = getQueryGenerator();

            // The "*" column list is what makes every column read by name in the loop below
            // available; narrowing it would break those reads.
            queryGen.addTable("MEDIAFIELDS", null, "*");

            // Rows come back sorted by institution, then unique collection id, then collection id,
            // so the returned Vector keeps each collection's fields together in that order.
            queryGen.addOrderBy("MEDIAFIELDS", "InstitutionId");
            queryGen.addOrderBy("MEDIAFIELDS", "UniqueCollectionId");
            queryGen.addOrderBy("MEDIAFIELDS", "CollectionId");

            // The generator's tables and ordering become SQL text only here, so every addTable and
            // addOrderBy call must come before this line.
            dbConnector.setQuery(queryGen.getQuery());
            debugOut("Media Fields query: \n" + dbConnector.getQuery(), 3);

            dbConnector.runQuery();

            if (dbConnector.more()) {
                while(dbConnector.more()) {
                    // Each row becomes one LunaServerMediaField; text columns are read with
                    // getFieldByName and numeric ones with getIntegerFieldByName, in the exact
                    // argument order the constructor expects.
                    records.addElement(
                            new LunaServerMediaField(
                                    (LunaServer)serverConnector.getAdministeredServer(),
                                    dbConnector.getFieldByName("institutionId"),
                                    dbConnector.getIntegerFieldByName("uniqueCollectionId"),
                                    dbConnector.getIntegerFieldByName("collectionId"),
                                    dbConnector.getIntegerFieldByName("fieldID"),
                                    dbConnector.getFieldByName("displayName"),
                                    dbConnector.getFieldByName("fieldName"),
                                    dbConnector.getFieldByName("w4Type"),
                                    dbConnector.getIntegerFieldByName("fieldtype"),
                                    dbConnector.getIntegerFieldByName("dateField"),
                                    dbConnector.getIntegerFieldByName("previewField"),
                                    dbConnector.getIntegerFieldByName("previewFieldSort"),
                                    dbConnector.getIntegerFieldByName("summaryDescriptionField"),
                                    dbConnector.getIntegerFieldByName("summaryDescriptionFieldSort"),
                                    dbConnector.getFieldByName("standardField"),
                                    dbConnector.getFieldByName("displayTitleField"),
                                    dbConnector.getIntegerFieldByName("standardFieldId"),
                                    dbConnector.getIntegerFieldByName("displayOrder"),
                                    dbConnector.getIntegerFieldByName("sortable"),
                                    dbConnector.getIntegerFieldByName("defaultCollectionSort")));

                    // Moves to the following row; the loop ends once more() reports nothing left.
                    dbConnector.next();
                }
            }

            dbConnector.close();
        } catch(Exception e) {
            // The exception is only logged, so the caller receives the rows added before the
            // failure, which may be an empty Vector.
            debugOut("Exception in getRecords(): " + e);
        }

        return records;
    }

    /**
     * Pass back instances of records based on supplied query string
     * which will be presumed to be in form "k1~k2~k3"
     * (institution id, collection id, unique collection id).
     *
     * @param queryString query identifier string.
     */
    public Vector getRecords(String queryString) {
        debugOut("in getRecords()");

        Vector records = new Vector();
        String[] queryParts = null; // to hold individual key values obtained by splitting queryString

        try {
            DatabaseConnector dbConnector = getDatabaseConnector();
            SqlQueryGenerator queryGen = getQueryGenerator();

	    // Splitting on "~" turns a key such as "A~5~12" into the parts "A", "5" and "12".
	    if (queryString != null) {  // split queryId into mappeable pieces.
                queryParts = queryString.split("~");
            }

            queryGen.addTable("MEDIAFIELDS", null, "*");

	    // The WHERE filter is added only when at least three parts exist; any parts past the third
	    // are ignored, and with fewer parts the query returns every media field.
	    if (queryParts.length >= 3) {
		// Traced with "A~5~12": INSTITUTIONID gets "A" passed through prepForInsertQuery,
		// COLLECTIONID = 5 and UNIQUECOLLECTIONID = 12. A non-numeric second or third part makes
		// Integer.parseInt throw, which the catch below turns into an empty result.
		queryGen.appendToWhere("INSTITUTIONID = "+prepForInsertQuery(queryParts[0]));
		queryGen.appendToWhere("COLLECTIONID = "+Integer.parseInt(queryParts[1]));
		queryGen.appendToWhere("UNIQUECOLLECTIONID = "+Integer.parseInt(queryParts[2]));
	    }

            queryGen.addOrderBy("MEDIAFIELDS", "InstitutionId");
            queryGen.addOrderBy("MEDIAFIELDS", "UniqueCollectionId");
            queryGen.addOrderBy("MEDIAFIELDS", "CollectionId");

            dbConnector.setQuery(queryGen.getQuery());
            debugOut("Media Fields query: \n" + dbConnector.getQuery(), 3);

            dbConnector.runQuery();

            if (dbConnector.more()) {
                while(dbConnector.more()) {
                    records.addElement(
                            new LunaServerMediaField(
                                    (LunaServer)serverConnector.getAdministeredServer(),
                                    dbConnector.getFieldByName("institutionId"),
                                    dbConnector.getIntegerFieldByName("uniqueCollectionId"),
                                    dbConnector.getIntegerFieldByName("collectionId"),
                                    dbConnector.getIntegerFieldByName("fieldID"),
                                    dbConnector.getFieldByName("displayName"),
                                    dbConnector.getFieldByName("fieldName"),
                                    dbConnector.getFieldByName("w4Type"),
                                    dbConnector.getIntegerFieldByName("fieldtype"),
                                    dbConnector.getIntegerFieldByName("dateField"),
                                    dbConnector.getIntegerFieldByName("previewField"),
                                    dbConnector.getIntegerFieldByName("previewFieldSort"),
                                    dbConnector.getIntegerFieldByName("summaryDescriptionField"),
                                    dbConnector.getIntegerFieldByName("summaryDescriptionFieldSort"),
                                    dbConnector.getFieldByName("standardField"),
                                    dbConnector.getFieldByName("displayTitleField"),
                                    dbConnector.getIntegerFieldByName("standardFieldId"),
                                    dbConnector.getIntegerFieldByName("displayOrder"),
                                    dbConnector.getIntegerFieldByName("sortable"),
                                    dbConnector.getIntegerFieldByName("defaultCollectionSort")));

                    dbConnector.next();
                }
            }

            dbConnector.close();
        } catch(Exception e) {
            debugOut("Exception in getRecords(): " + e);
        }

        return records;
    }

    /**
     * Does nothing.
     */
    public DatabaseRecord getRecord(DatabaseRecord exampleRecord) {
        debugOut("in getRecord()");

        // Always returns null, so no caller can fetch a single record through this handler.
        return null;
    }

    /**
     * Returns an empty query because this class does not generate a next
     * valid ID.
     */
    public String getNextValidIDQuery() {
        // The empty string tells callers that this handler has no next-ID query to run.
        return "";
    }

    /**
     * Does nothing.
     */
    public void updateMaxIDValue(long id) {
    }

    /**
     * This method queries the database and retrieves the field, standard field and
     * field relation data into a field standards manager.
     *
     * @return an instance of LunaServerFieldStandardsManager
     */
    public LunaServerFieldStandardsManager getFieldStandardsManager() {
        debugOut("In getFieldStandardsManager().");

        // The manager is created before any query runs, so an empty manager is still returned if
        // the first query fails.
        LunaServerFieldStandardsManager standardsManager = new LunaServerFieldStandardsManager(
                (LunaServer)serverConnector.getAdministeredServer());

        DatabaseConnector dbConnector = getDatabaseConnector();

        try {
            SqlQueryGenerator queryGen = getQueryGenerator();

            // Get information about fields.
            queryGen.addTable("MEDIAFIELDS", null, new String[] { "*" });
            // Only three MEDIACOLLECTIONS columns are selected; its ID column is later read as the
            // standard id of each collection field.
            queryGen.addTable(
                    "MEDIACOLLECTIONS",
                    null,
                    new String[] { "STANDARDNAME", "COLLECTIONNAME", "ID" });
            // The two tables are matched on all three collection key columns, so each field row
            // picks up its own collection's standard name and ID.
            queryGen.addJoin(
                    "MEDIAFIELDS",
                    "MEDIACOLLECTIONS",
                    new String[] { "INSTITUTIONID", "COLLECTIONID", "UNIQUECOLLECTIONID" }, 0);

            dbConnector.setQuery(queryGen.getQuery());
            debugOut("Media fields query: \n" + dbConnector.getQuery());

            dbConnector.runQuery();

            // When the field query returns no rows, the standard-field and relation queries are
            // skipped and the manager is returned empty.
            if (dbConnector.more()) {
                while (dbConnector.more()) {
                    // This eight-argument overload registers a collection field under its
                    // collection's standard name and ID.
                    standardsManager.addFieldStandard(
                            dbConnector.getFieldByName("StandardName"), dbConnector.getFieldByName("ID"),
                            dbConnector.getFieldByName("InstitutionID"),
                            dbConnector.getIntegerFieldByName("UniqueCollectionID"),
                            dbConnector.getIntegerFieldByName("CollectionID"),
                            dbConnector.getFieldByName("DisplayName"),
                            dbConnector.getFieldByName("FieldName"), dbConnector.getIntegerFieldByName("FieldID"));

                    dbConnector.next();
                }

                dbConnector.close();
                // Clearing the generator keeps the next query from inheriting the tables and join
                // of the previous one.
                queryGen.clear();

                // Load standard fields.
                queryGen.addTable(
                        "MEDIASTANDARDFIELDS",
                        null,
                        "*");
                queryGen.addTable(
                        "MEDIAFIELDSTANDARDS",
                        null,
                        "*");
                queryGen.addJoin("MEDIASTANDARDFIELDS", "STANDARDID", "MEDIAFIELDSTANDARDS", "STANDARDID",
                        0);

                dbConnector.setQuery(queryGen.getQuery());
                debugOut("Standard Field query: \n" + dbConnector.getQuery());
                dbConnector.runQuery();

                while (dbConnector.more()) {
                    // This four-argument overload registers a field that belongs to a defined
                    // standard, not to a collection.
                    standardsManager.addFieldStandard(
                            dbConnector.getFieldByName("StandardName"),
                            dbConnector.getFieldByName("StandardID"),
                            dbConnector.getFieldByName("StandardFieldName"),
                            dbConnector.getIntegerFieldByName("StandardFieldID"));

                    dbConnector.next();
                }

                dbConnector.close();
                queryGen.clear();

                // Load field mapping information.
                queryGen.addTable("MEDIAFIELDRELATIONS", null, "*");
                queryGen.addTable("MEDIAFIELDSTANDARDS", null, "*");
                // The alias keeps the collection's standard name apart from
                // MEDIAFIELDSTANDARDS.STANDARDNAME, which is read below as "StandardName".
                queryGen.addTable(
                        "MEDIACOLLECTIONS", null, "STANDARDNAME AS MC_STANDARDNAME");
                queryGen.addJoin("MEDIAFIELDRELATIONS", "DESTSTANDARDID", "MEDIAFIELDSTANDARDS",
                        "STANDARDID", 0);
                queryGen.addJoin("MEDIAFIELDRELATIONS", "SOURCESTANDARDID", "MEDIACOLLECTIONS",
                        "ID", 0);

                dbConnector.setQuery(queryGen.getQuery());
                debugOut("Field relations query: \n" + dbConnector.getQuery());
                dbConnector.runQuery();

                while (dbConnector.more()) {
                    // The source side is the collection's standard, joined through
                    // SourceStandardID to MEDIACOLLECTIONS.ID; the destination side is the defined
                    // standard joined through DestStandardID.
                    standardsManager.setFieldMapping(
                            dbConnector.getFieldByName("MC_StandardName"),
                            dbConnector.getFieldByName("SourceStandardID"),
                            dbConnector.getFieldByName("SourceFieldName"),
                            dbConnector.getFieldByName("StandardName"),
                            dbConnector.getFieldByName("StandardId"),
                            dbConnector.getFieldByName("DestFieldName"));

                    dbConnector.next();
                }

                dbConnector.close();
            } else {
                debugOut("Field standards not defined.");
            }
        } catch (Exception ex) {
            // The full stack trace is logged, and the manager is still returned with whatever the
            // earlier queries had loaded.
            debugOut("Exception in getFieldStandardsManager():\n" + InsightUtilities.getStackTrace(ex));
        }

        // This runs after the try block, including after an exception, so the connector is closed
        // even when a query failed partway through.
        dbConnector.close();

        return standardsManager;
    }

    /**
     * This method saves the standard field relationship mappings in the provided
     * standards manager.
     *
     * @param fieldStandards the field standard manager that has the mapping info.
     *
     * @return boolean true if the changes were written without an exception,
     * false if not.
     */
    public boolean saveStandardFieldMappings(LunaServerFieldStandardsManager fieldStandards) {
        debugOut("in saveStandardFieldMappings()");

        try {
            SqlBatchController batchController = new SqlBatchController(getDatabaseConnector(), 100);
            // Each entry is a MapRecord whose two objects are the LunaServerMediaFields being
            // linked or unlinked.
            List mappingRecords = fieldStandards.getChanges();
            SqlQueryGenerator queryGen = getQueryGeneratorUtil();
            LunaServerMediaField sourceField;
            LunaServerMediaField destField;
            MapRecord record;
            // The two buffers are reused for every MAP record and emptied before each one is used.
            StringBuffer fieldNames = new StringBuffer();
            StringBuffer fieldValues = new StringBuffer();

            // Loop through array of mapping records.

            for (Object mappingRecord : mappingRecords) {
                record = (MapRecord) mappingRecord;
                sourceField = (LunaServerMediaField) record.getObjectA();
                destField = (LunaServerMediaField) record.getObjectB();

                // A standard id containing "~" marks the collection side. If the source lacks it,
                // the two fields are swapped. For example, source "7" with destination "X~1" is
                // stored with "X~1" as the source, so each row keeps the same direction whichever
                // order the record gave.
                if (sourceField.getStandardId().toString().indexOf("~") < 0) { // If collectionStandard is dest.
                    LunaServerMediaField tempField = sourceField;

                    sourceField = destField;
                    destField = tempField;
                }

                // A MAP record adds a relation row and an UNMAP record removes one. Any other type
                // posts nothing.
                if (record.getMappingType() == MapRecord.MAP) {
                    // Without this reset, the previous record's columns and values would be
                    // prepended to this INSERT.
                    fieldNames.setLength(0);
                    fieldValues.setLength(0);

                    // Setup query for add record statement.

                    queryGen.appendFieldAndValue(fieldNames, "SourceStandardID",
                            1, fieldValues, sourceField.getStandardId());
                    queryGen.appendFieldAndValue(fieldNames, "SourceFieldName",
                            1, fieldValues, sourceField.getFieldName());
                    // DestStandardId is passed with a different type code from the other three
                    // columns; the DELETE below likewise writes it without prepForInsertQuery.
                    queryGen.appendFieldAndValue(fieldNames, "DestStandardId",
                            2, fieldValues, destField.getStandardId());
                    queryGen.appendFieldAndValue(fieldNames, "DestFieldName",
                            1, fieldValues, destField.getFieldName());

                    // Construct insert command.
                    String sqlCommand = "INSERT INTO MEDIAFIELDRELATIONS ("
                            + fieldNames.toString() + ")"
                            + " VALUES ("
                            + fieldValues.toString() + ")";

                    // Posting hands the command to the batch controller, which runs it as part of
                    // a batch and not necessarily at this moment.
                    batchController.postSqlCommand(sqlCommand);
                }

                // Setup statement for remove record statement.
                else if (record.getMappingType() == MapRecord.UNMAP) {
                    // The DELETE matches all four relation columns, so only the row for this exact
                    // source and destination pair is removed.
                    batchController.postSqlCommand("DELETE FROM MEDIAFIELDRELATIONS "
                            + "WHERE SourceStandardID = " + prepForInsertQuery(sourceField.getStandardId())
                            + " AND SourceFieldName = " + prepForInsertQuery(sourceField.getFieldName())
                            + " AND DestStandardId = " + destField.getStandardId()
                            + " AND DestFieldName = " + prepForInsertQuery(destField.getFieldName()));
                }
            }

            // Execute what we have that is left.

            batchController.executeRemainingCommands();
            // True means that no exception was raised while posting the commands or flushing the
            // remaining batch.
            return true;
        } catch (Exception ex) {
            debugOut("Exception in saveStandardFieldMappings(): " + InsightUtilities.getStackTrace(ex));
            // Any exception during the loop or the final flush is logged with its stack trace and
            // reported to the caller as false.
            return false;
        }
    }
}
