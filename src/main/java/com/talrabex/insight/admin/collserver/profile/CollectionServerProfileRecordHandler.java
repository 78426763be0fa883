/*
 * Stores and loads collection-server profiles in the IRPROFILE table by building SQL text and
 * running it through a DatabaseConnector taken from the base class. doInsert writes one profile,
 * doDelete removes one by its ProfileID and CollectionID, and the getRecords and getRecord methods
 * read rows back into CollectionServerProfile objects (or CcMedeProfile objects on request). The
 * supportsMpd and supportsMede flags are shared state: doInsert resets them from getSupportsMpd
 * and getSupportsMede, the readers clear them when the optional columns cannot be read, and each
 * profile built afterwards receives their current values. Exceptions thrown inside each method's
 * try block are caught and only written to debug output.
 */
package com.talrabex.insight.admin.collserver.profile;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeProfile;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

/**
 * CollectionServerProfileRecordHandler is a concrete implementation of DatabaseRecordHandler.
 * CollectionServer(s) call collection server profile record handlers and then collection server
 * profile record handlers call database connector(s) to do DB activity.
 */
public class CollectionServerProfileRecordHandler extends DatabaseRecordHandler {

    /**
     * Cleared by getRecords or getRecord when reading EditMpdPriv throws; once false it stays
     * false for every later row and every later read until doInsert resets it, and its current
     * value is handed to each profile built from a row.
     */
    private boolean supportsMpd = true;
    /**
     * Cleared when ApprovalLevel or MEDEPermissions cannot be read; like supportsMpd it is only
     * reset to true by doInsert and is copied into each profile built afterwards.
     */
    private boolean supportsMede = true;

    /**
     * Create a collection server profile record handler for the given server connector.
     */
    public CollectionServerProfileRecordHandler(AdministeredServerConnector parent) {
        super(parent);

        // Assigned after super(parent) has returned, so anything the base constructor does with
        // COMPONENT_CODE sees the value it had before this line.
        COMPONENT_CODE = "CollectionServerProfileRecordHandler";
    }


    /**
     * Insert the given record into the table of records associated with this record handler.
     */
    @Override
    public void doInsert(DatabaseRecord record) {
        DatabaseConnector dbConnector = null;
        // Both flags are refreshed before the statement is built; since the getters in this class
        // return true, the insert names the EditMpdPriv and MEDE columns even if an earlier read
        // cleared the flags.
        this.supportsMede = getSupportsMede();
        this.supportsMpd = getSupportsMpd();

        try {
            // Cast our record to the expected DatabaseRecord.
            CollectionServerProfile profile = (CollectionServerProfile)record;

            dbConnector = getDatabaseConnector();

            // The column list and the VALUES list must have the same optional parts in the same
            // order, because the INSERT pairs them by position; a new column has to be added in
            // both halves under the same flag test.
            StringBuffer sb = new StringBuffer("INSERT INTO IRPROFILE ");

            sb.append("( ProfileID, CollectionID, SPSNum, ExportPriv, ExportPresentationPriv, EditPriv, ");
            sb.append(" EditVocabPriv, MaxViewableSize, HTMLExport, SaveGroups, DeleteGroups, ");
            sb.append(" EditLinkPriv, EditMVIPriv");

            if (this.supportsMpd) {
                sb.append(", EditMpdPriv");
            }

            if (this.supportsMede) {
                sb.append(", ApprovalLevel, MEDEPermissions");
            }

            // DisplayName and EditPersonalCollections are always the last two columns, matching
            // the last two values appended below.
            sb.append(", DisplayName ");
            sb.append(", EditPersonalCollections)");


            // Numbers are appended as decimal text and boolean privileges go through the inherited
            // convertToInt; for example, profile 12 in collection 3 starts the list as "VALUES (
            // 12, 3, ".
            sb.append("VALUES ( " + profile.getProfileId() + ", ");
            sb.append(profile.getCollectionId() + ", ");
            sb.append(profile.getSpsNum() + ", ");
            sb.append(profile.getExportPriv() + ", ");
            sb.append(profile.getExportPresentationPriv() + ", ");
            sb.append(convertToInt(profile.getEditPriv()) + ", ");
            sb.append(convertToInt(profile.getEditVocabPriv()) + ", ");
            sb.append(profile.getEditMaxViewableSize() + ", ");
            sb.append(convertToInt(profile.getHtmlExport()) + ", ");
            sb.append(convertToInt(profile.getSaveGroups()) + ", ");
            sb.append(convertToInt(profile.getDeleteGroups()) + ", ");
            sb.append(convertToInt(profile.getEditLinkPriv()) + ", ");
            sb.append(convertToInt(profile.getEditMviPriv()));

            if (this.supportsMpd) {
                 sb.append(", " + convertToInt(profile.getEditMpdPriv()));
            }
            if (this.supportsMede) {
                 sb.append(", " + profile.getApprovalLevel());
                 sb.append(", " + profile.getMedePermissions());
            }

            // The display name is the only text value and is passed through the inherited
            // prepForInsertQuery before being appended.
            sb.append(", " + super.prepForInsertQuery(profile.getDisplayName()));
            // The closing parenthesis ends the VALUES list, and the trailing semicolon is part of
            // the query text sent to the connector.
            sb.append(", " + convertToInt(profile.editPersonalCollections) + ");");


            // Set the query to run on the database connector and execute it.
            dbConnector.setQuery(sb.toString());
            debugOut("insertProfileQuery query: \n" + dbConnector.getQuery(), 3);
            dbConnector.runUpdateQuery();

            dbConnector.close();
        }
        catch (Exception e) {
            // Any failure, including a ClassCastException when the record is not a
            // CollectionServerProfile, is logged and swallowed, so the caller gets no sign that
            // nothing was inserted.
            debugOut("Exception in doInsert(): " + e);
        }
    }


    /**
     * Delete the given record from the table of records associated with this record handler.
     */
    @Override
    public void doDelete(DatabaseRecord record) {
        DatabaseConnector dbConnector = null;
        // The cast sits outside the try block, so a record of another type throws a
        // ClassCastException to the caller instead of being logged as in doInsert.
        CollectionServerProfile profile = (CollectionServerProfile)record;

        try {
            dbConnector = getDatabaseConnector();
            // Both key columns are matched; for example, profile 7 in collection 3 gives "DELETE
            // FROM IRPROFILE WHERE (ProfileID = 7 AND CollectionID = 3);".
            dbConnector.setQuery("DELETE FROM IRPROFILE WHERE (ProfileID = " + profile.getProfileId() +
                       " AND CollectionID = " + profile.getCollectionId() + ");");
            debugOut("deleteProfileQuery query: \n" + dbConnector.getQuery(), 3);
            dbConnector.runUpdateQuery();

            dbConnector.close();
        }
        catch(Exception e) {
            debugOut("Exception in doDelete(): " + e);
        }
    }


    /**
     * Returns all the records from the table of records associated with this record manager.
     * @return Vector all of the records in the table
     */
    @Override
    public Vector getRecords() {
        // The value -1 means no collection filter; getRecords(int, boolean) skips the WHERE clause
        // for it, so every profile of every collection is returned.
        return this.getRecords(-1);
    }


    /**
     * Returns all the records from the table of records associated with this record manager.
     * @param collectionID all profile records for this collection ID will be returned
     * @return Vector all of the records in the table for the collection ID
     */
    @Override
    public Vector getRecords(int collectionID) {
        // Builds plain CollectionServerProfile objects; only a call with isMede set to true builds
        // CcMedeProfile objects.
        return this.getRecords(collectionID, false);
    }

    /**
     * Reads IRPROFILE rows, optionally limited to one collection, and returns one profile per row;
     * isMede chooses CcMedeProfile over CollectionServerProfile, with the same constructor
     * arguments. If an exception occurs, the profiles read before it are still returned.
     */
    public Vector getRecords(int collectionID, boolean isMede) {
        debugOut("in getRecords()");
        Vector records = new Vector();

        DatabaseConnector dbConnector = null;
        int collectionIDForQuery = collectionID;

        try {
            dbConnector = getDatabaseConnector();

            SqlQueryGenerator queryGenerator = getQueryGenerator();
            String table = "IRPROFILE";

            // Selecting "*" keeps the query valid when optional columns are absent; their absence
            // is found per row when reading them throws.
            queryGenerator.addTable(table, null, "*");

            if (collectionIDForQuery != -1) {
                queryGenerator.appendToWhere(table + ".CollectionID = " + collectionIDForQuery);
            }

            // Ordering by ProfileID makes the returned Vector ascend by profile id.
            queryGenerator.addOrderBy(table, "ProfileID");

            dbConnector.setQuery(queryGenerator.getQuery());
            debugOut("Profiles query: \n" + dbConnector.getQuery(), 3);

            dbConnector.runQuery();

            // The more() check before the do-while covers an empty result, which returns an empty
            // Vector.
            if (dbConnector.more()) {
                do {
                    int editMpdPrivValue = 0;
                    boolean editMpdPriv = false;
                    // If EditMpdPriv cannot be read, editMpdPriv stays false for this row and
                    // supportsMpd is cleared. Any stored value other than 1 also gives false.
                    try {
                        editMpdPrivValue = dbConnector.getIntegerFieldByName("EditMpdPriv");
                        editMpdPriv = (editMpdPrivValue == 1);

                    }
                    catch (Exception me) {
                        debugOut("Caught the editMpdPrivValue exception because the column does not exist");
                        this.supportsMpd = false;
                    }
                     // get the MEDE profile items
                     int approvalLevelValue = 0;
                     int medePermValue = 0;
                     // If ApprovalLevel is read but MEDEPermissions throws, both values are set
                     // back to 0 in the catch, so a profile never gets one MEDE value without the
                     // other.
                     try {
                         approvalLevelValue = dbConnector.getIntegerFieldByName("ApprovalLevel");
                         medePermValue  = dbConnector.getIntegerFieldByName("MEDEPermissions");
                     }
                     catch (Exception me) {
                         debugOut("Caught the ApprovalLevel exception because the column does not exist");
                         this.supportsMede = false;
                         approvalLevelValue = 0;
                         medePermValue = 0;
                     }


                    // Integer privilege columns become booleans by comparison with 1, so 0 or any
                    // other value gives false. EditPersonalCollections is read with
                    // getBooleanField and a default of false.
                    if (!isMede) {
                        records.addElement(new CollectionServerProfile((CollectionServer)serverConnector.getAdministeredServer(),
                                                              dbConnector.getIntegerFieldByName("ProfileID"),
                                                              dbConnector.getIntegerFieldByName("CollectionID"),
                                                              dbConnector.getIntegerFieldByName("SaveGroups") == 1,
                                                              dbConnector.getIntegerFieldByName("DeleteGroups") == 1,
                                                              dbConnector.getIntegerFieldByName("SpsNum"),
                                                              dbConnector.getIntegerFieldByName("ExportPriv"),
                                                              dbConnector.getIntegerFieldByName("ExportPresentationPriv"),
                                                              0,
                                                              dbConnector.getIntegerFieldByName("EditPriv") == 1,
                                                              dbConnector.getIntegerFieldByName("EditVocabPriv") == 1,
                                                              dbConnector.getIntegerFieldByName("MaxViewableSize"),
                                                              dbConnector.getIntegerFieldByName("HtmlExport") == 1,
                                                              dbConnector.getIntegerFieldByName("EditLinkPriv") == 1,
                                                              dbConnector.getIntegerFieldByName("EditMviPriv") == 1,
                                                              editMpdPriv,
                                                              this.supportsMpd,
                                                              dbConnector.getFieldByName("DisplayName"),
                                                              this.supportsMede,
                                                              approvalLevelValue,
                                                              medePermValue,
                                                              dbConnector.getBooleanField("EditPersonalCollections", false)
                                                              ));
                    }
                    else {
                        records.addElement(new CcMedeProfile((CollectionServer)serverConnector.getAdministeredServer(),
                                                              dbConnector.getIntegerFieldByName("ProfileID"),
                                                              dbConnector.getIntegerFieldByName("CollectionID"),
                                                              dbConnector.getIntegerFieldByName("SaveGroups") == 1,
                                                              dbConnector.getIntegerFieldByName("DeleteGroups") == 1,
                                                              dbConnector.getIntegerFieldByName("SpsNum"),
                                                              dbConnector.getIntegerFieldByName("ExportPriv"),
                                                              dbConnector.getIntegerFieldByName("ExportPresentationPriv"),
                                                              0,
                                                              dbConnector.getIntegerFieldByName("EditPriv") == 1,
                                                              dbConnector.getIntegerFieldByName("EditVocabPriv") == 1,
                                                              dbConnector.getIntegerFieldByName("MaxViewableSize"),
                                                              dbConnector.getIntegerFieldByName("HtmlExport") == 1,
                                                              dbConnector.getIntegerFieldByName("EditLinkPriv") == 1,
                                                              dbConnector.getIntegerFieldByName("EditMviPriv") == 1,
                                                              editMpdPriv,
                                                              this.supportsMpd,
                                                              dbConnector.getFieldByName("DisplayName"),
                                                              this.supportsMede,
                                                              approvalLevelValue,
                                                              medePermValue,
                                                              dbConnector.getBooleanField("EditPersonalCollections", false)
                                                              ));

                    }
                    // Advances the cursor; the do-while stops once more() reports no remaining
                    // rows.
                    dbConnector.next();
                }
                while (dbConnector.more());
            }

            dbConnector.close();
        }
        catch(Exception e) {
            // A failure in one of the required field reads stops the loop here, and the caller
            // receives only the profiles built for earlier rows.
            debugOut("Exception in getRecords(): " + e);
        }
        return records;
    }


    /*
     * Returns the specified record from the table of records associated with this
     * record manager.
     * @param record the record to be retrieved
     * @return the record from the table of records maching the key specified in the
     * passed in record
     */
    @Override
    public DatabaseRecord getRecord(DatabaseRecord recordToGet) {
        debugOut("in getRecord()");
        CollectionServerProfile profile = null;
        DatabaseConnector dbConnector = null;

        // These casts are outside the try block, so passing a record that is not a
        // CollectionServerProfile throws a ClassCastException to the caller.
        int profileID = ((CollectionServerProfile)recordToGet).getProfileId();
        int collectionID = ((CollectionServerProfile)recordToGet).getCollectionId();

        try {
            dbConnector = getDatabaseConnector();

            SqlQueryGenerator queryGenerator = getQueryGenerator();
            String table = "IRPROFILE";

            queryGenerator.addTable(table, null, "*");
            // Uses the same two-column key as doDelete, since a ProfileID alone is not used to
            // identify a row here.
            queryGenerator.appendToWhere(table + ".ProfileID = " + profileID + " AND "+
                                         table + ".CollectionID = " + collectionID );

            dbConnector.setQuery(queryGenerator.getQuery());
            debugOut("Profile query: \n" + dbConnector.getQuery(), 3);

            dbConnector.runQuery();

            // Only the first matching row is read; with no match profile stays null.
            if (dbConnector.more()) {
                int editMpdPrivValue = 0;
                boolean editMpdPriv = false;
                try {
                    editMpdPrivValue = dbConnector.getIntegerFieldByName("EditMpdPriv");
                    editMpdPriv = (editMpdPrivValue == 1);

                }
                catch (Exception me) {
                    debugOut("Caught the editMpdPrivValue exception in getRecord(record) because the column does not exist");
                    this.supportsMpd = false;
                }
                // get the MEDE profile items
                int approvalLevelValue = 0;
                int medePermValue = 0;
                try {
                    approvalLevelValue = dbConnector.getIntegerFieldByName("ApprovalLevel");
                    medePermValue  = dbConnector.getIntegerFieldByName("MEDEPermissions");
                }
                catch (Exception me) {
                    debugOut("Caught the ApprovalLevel exception in getRecord(record) because the column does not exist");
                    this.supportsMede = false;
                    approvalLevelValue = 0;
                    medePermValue = 0;
                }

                profile = new CollectionServerProfile((CollectionServer)serverConnector.getAdministeredServer(),
                                                      dbConnector.getIntegerFieldByName("ProfileID"),
                                                      dbConnector.getIntegerFieldByName("CollectionID"),
                                                      dbConnector.getIntegerFieldByName("SaveGroups") == 1,
                                                      dbConnector.getIntegerFieldByName("DeleteGroups") == 1,
                                                      dbConnector.getIntegerFieldByName("SpsNum"),
                                                      dbConnector.getIntegerFieldByName("ExportPriv"),
                                                      dbConnector.getIntegerFieldByName("ExportPresentationPriv"),
                                                      0,
                                                      dbConnector.getIntegerFieldByName("EditPriv") == 1,
                                                      dbConnector.getIntegerFieldByName("EditVocabPriv") == 1,
                                                      dbConnector.getIntegerFieldByName("MaxViewableSize"),
                                                      dbConnector.getIntegerFieldByName("HtmlExport") == 1,
                                                      dbConnector.getIntegerFieldByName("EditLinkPriv") == 1,
                                                      dbConnector.getIntegerFieldByName("EditMviPriv") == 1,
                                                      editMpdPriv,
                                                      this.supportsMpd,
                                                      dbConnector.getFieldByName("DisplayName"),
                                                      this.supportsMede,
                                                      approvalLevelValue,
                                                      medePermValue,
                                                      dbConnector.getBooleanField("EditPersonalCollections", false));

                // Moves the cursor past the row that was read; no further rows are examined.
                dbConnector.next();
            }

            // Close the database connector.
            dbConnector.close();
        }
        catch(Exception e) {
            debugOut("Exception in getRecord(): " + e);
        }
        // Returns null when no row matched or when an exception occurred before the profile was
        // built.
        return profile;
    }


   /**
    * Returns a query that selects all profile ids, in order, as candidate index values.
    *
    * @return String the candidate index query
    */
    @Override
    public String getNextValidIDQuery() {
        // The query covers profiles of every collection, not only one, and orders the ids
        // ascending under the candidate-index alias.
        return "SELECT ProfileID AS " +
                AdministeredServerConnector.CANDIDATE_INDEX_NAME + " FROM IRPROFILE ORDER BY ProfileID";
    }


    /**
     * Updates the max id in the status table
     * @param max_id the new max id
     */
    @Override
    public void updateMaxIDValue(long max_id) {
        // this method is a no-op for this class!
    }

    /**
     * Returns true with no check; doInsert copies this value into supportsMpd, so the EditMpdPriv
     * column is always named in inserts made by this class.
     */
    public boolean getSupportsMpd() {
        return true;
    }

    /**
     * Returns true with no check; doInsert copies it into supportsMede, so the ApprovalLevel and
     * MEDEPermissions columns are always named in inserts made by this class.
     */
    public boolean getSupportsMede() {
        return true;
    }
}
