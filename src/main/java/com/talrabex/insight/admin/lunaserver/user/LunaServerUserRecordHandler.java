/*
 * Reads and writes Luna users in the USERS table, mapping each row to a LunaServerUser and back,
 * with a fresh DatabaseConnector per call that is always closed in finally. updateRecord is the
 * commit path. It snapshots the stored row with getRecord, then updates it, or deletes and inserts
 * when none exists, and re-reads the row to compare it field by field with equalsRecord. On a
 * mismatch it writes the snapshot back and throws RecordCommitFailedException. The do methods
 * catch and log their own exceptions, so write failures surface in that re-read comparison.
 * Queries are logged at level 3, with passwords masked on update and insert.
 */
package com.talrabex.insight.admin.lunaserver.user;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.RecordCommitFailedException;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class manages the updates and inserts of <code>LunaServerUser</code> database records. It also retrieves these
 * records.
 */

public class LunaServerUserRecordHandler extends DatabaseRecordHandler {
    //~ Methods **************************************************************************************

    /**
     * Default constructor.
     *
     * @param serverConnector  The connector of the luna server this class is attached to.
     */
    public LunaServerUserRecordHandler(AdministeredServerConnector serverConnector) {
        super(serverConnector);
        COMPONENT_CODE = "LunaServerUserRecordHandler";
    }

    /**
     * Doubles single quotes so that a value can be placed inside a quoted SQL string literal.
     */
    private static String escapeSql(String value) {
        // Doubles each single quote, so O'Brien becomes O''Brien and stays one literal inside the
        // quotes doUpdate wraps around it; null passes through as null.
        return (value == null) ? null : value.replace("'", "''");
    }

    /**
     * Hides the password in a query before it is written to the debug output.
     */
    private static String maskPassword(String query, String password) {
        // Nothing to mask for a null or empty password. The empty check matters too, because
        // replacing an empty string would insert the mask between every character.
        if ((query == null) || (password == null) || (password.length() == 0)) {
            return query;
        }

        // Replaces every occurrence of the password text anywhere in the query, not only inside
        // the Password value.
        return query.replace(password, "********");
    }

    /**
     * Updates the user record with new data.
     *
     * @param activeRecord  The user record to be updated.
     */
    public void doUpdate(DatabaseRecord activeRecord) {
        debugOut("in doUpdate()");

        DatabaseConnector dc = null;

        try {
            // The cast fails for any other record type; that exception is caught below and only
            // logged.
            LunaServerUser lunaUser = (LunaServerUser) activeRecord;

            dc = getDatabaseConnector();

            StringBuffer updateUserQuery = new StringBuffer();
            StringBuffer whereUserQuery = new StringBuffer();
            SqlQueryGenerator queryGeneratorUtil = getQueryGeneratorUtil();

            // Builds one UPDATE over every persisted column, keyed on the user's id. Strings are
            // escaped and quoted, numbers are written as they are, and booleans become 1 or 0,
            // matching how the read methods turn only 1 back into true.
            updateUserQuery.append("UPDATE ").append("USERS").append(" SET CredentialsID = ").append(
                lunaUser.credentialId).append(", UserName = '").append(escapeSql(lunaUser.username)).append("'").append(
                ", Password = '").append(escapeSql(lunaUser.password)).append("'").append(", FirstName = '").append(
                    escapeSql(lunaUser.firstName))
                .append("'").append(", LastName = '").append(escapeSql(lunaUser.lastName)).append("'").append(
                    ", Email = '").append(
                    escapeSql(lunaUser.email)).append("'").append(", DefaultPageSize = ").append(lunaUser.defaultPageSize).append(
                    ", DefaultThumbnailSize = ").append(lunaUser.defaultThumbnailSize).append(", DefaultGroupID = ").append(
                        lunaUser.defaultGroupId).append(", DefaultPresentationID = ").append(lunaUser.defaultPresentationId)
                .append(", MinimalClientSide = ").append(lunaUser.minimalClientSide ? "1" : "0").append(", Enabled = ")
                .append(lunaUser.enabled ? "1" : "0").append(
                    ", DomainAuthenticationRequired = ").append(
                    lunaUser.domainAuthenticationRequired ? "1" : "0").append(", DisplayHelpfulTips = '").append(
                        escapeSql(lunaUser.displayHelpfulTips)).append("'").append(", AuthenticatorType = '").append(
                            escapeSql(lunaUser.authenticatorType)).append("'").append(" WHERE ID = ").append(lunaUser.id);

            dc.setQuery(updateUserQuery.toString());

            // The query holds the escaped password, so the escaped form is what gets masked; for a
            // password containing a quote, the raw form would not appear in the query text.
            debugOut("updateUserQuery query: \n" + maskPassword(dc.getQuery(), escapeSql(lunaUser.password)), 3);

            dc.runUpdateQuery();
            dc.close();
        } catch (Exception e) {
            // Failures are logged, not rethrown; updateRecord catches them only when the re-read
            // row does not match.
            debugOut("Exception in doUpdate(): " + e);
        } finally {
            // Runs even after the close inside the try, so the connector is also closed when an
            // exception skipped that line.
            if (dc != null) {
                dc.close();
            }
        }
    }

    /**
     * Inserts a user record into the database.
     *
     * @param newRecord  The user record to be inserted.
     */
    public void doInsert(DatabaseRecord newRecord) {
        debugOut("in doInsert()");

        DatabaseConnector dc = null;

        try {
            LunaServerUser lunaUser = (LunaServerUser) newRecord;

            dc = getDatabaseConnector();

            StringBuffer insertUserSetQuery = new StringBuffer();
            StringBuffer insertUserValuesQuery = new StringBuffer();
            SqlQueryGenerator queryGeneratorUtil = getQueryGeneratorUtil();

            // Each call appends a column name to the first buffer and its value to the second, so
            // the two lists stay in the same order. String fields pass 1; numeric and boolean
            // fields pass 2.
            queryGeneratorUtil.appendFieldAndValue(
                insertUserSetQuery, "CredentialsID", 2, insertUserValuesQuery, lunaUser.credentialId);
            queryGeneratorUtil.appendFieldAndValue(
                insertUserSetQuery, "UserName", 1, insertUserValuesQuery, lunaUser.username);
            queryGeneratorUtil.appendFieldAndValue(
                insertUserSetQuery, "Password", 1, insertUserValuesQuery, lunaUser.password);
            queryGeneratorUtil.appendFieldAndValue(
                insertUserSetQuery, "FirstName", 1, insertUserValuesQuery, lunaUser.firstName);
            queryGeneratorUtil.appendFieldAndValue(
                insertUserSetQuery, "LastName", 1, insertUserValuesQuery, lunaUser.lastName);
            queryGeneratorUtil.appendFieldAndValue(
                insertUserSetQuery, "Email", 1, insertUserValuesQuery, lunaUser.email);
            queryGeneratorUtil.appendFieldAndValue(
                insertUserSetQuery, "DefaultPageSize", 2, insertUserValuesQuery,
                lunaUser.defaultPageSize);
            queryGeneratorUtil.appendFieldAndValue(
                insertUserSetQuery, "DefaultThumbnailSize", 2, insertUserValuesQuery,
                lunaUser.defaultThumbnailSize);
            queryGeneratorUtil.appendFieldAndValue(
                insertUserSetQuery, "DefaultGroupID", 2, insertUserValuesQuery, lunaUser.defaultGroupId);
            queryGeneratorUtil.appendFieldAndValue(
                insertUserSetQuery, "DefaultPresentationID", 2, insertUserValuesQuery,
                lunaUser.defaultPresentationId);
            queryGeneratorUtil.appendFieldAndValue(
                insertUserSetQuery, "MinimalClientSide", 2, insertUserValuesQuery,
                lunaUser.minimalClientSide);
            queryGeneratorUtil.appendFieldAndValue(
                insertUserSetQuery, "Enabled", 2, insertUserValuesQuery, lunaUser.enabled);
            queryGeneratorUtil.appendFieldAndValue(
                insertUserSetQuery, "DomainAuthenticationRequired", 2, insertUserValuesQuery,
                lunaUser.domainAuthenticationRequired);
            queryGeneratorUtil.appendFieldAndValue(
                insertUserSetQuery, "DisplayHelpfulTips", 1, insertUserValuesQuery,
                lunaUser.displayHelpfulTips);
            queryGeneratorUtil.appendFieldAndValue(
                insertUserSetQuery, "AuthenticatorType", 1, insertUserValuesQuery,
                lunaUser.authenticatorType);

            // The column list and the value list are joined into a single INSERT on USERS.
            dc.setQuery("INSERT INTO " + "USERS" + " (" + insertUserSetQuery + ") VALUES (" + insertUserValuesQuery + ")");

            // Masks the password as held on the user object before the query is logged.
            debugOut("insertUserQuery query: \n" + maskPassword(dc.getQuery(), lunaUser.password), 3);

            dc.runUpdateQuery();
            dc.close();
        } catch (Exception e) {
            debugOut("Exception in commitUserRecord(): " + e);
        } finally {
            if (dc != null) {
                dc.close();
            }
        }
    }

    /**
     * Deletes a user record from the database.
     *
     * @param oldRecord  The user record to be deleted.
     */
    public void doDelete(DatabaseRecord oldRecord) {
        debugOut("in doDelete()");

        DatabaseConnector dc = null;

        try {
            dc = getDatabaseConnector();

            // The row is chosen by the record's index, which for a LunaServerUser is its id; this
            // query holds no password, so it is logged as it is.
            dc.setQuery("DELETE FROM " + "USERS" + " WHERE ID = " + oldRecord.getIndex());

            debugOut("deleteUserQuery query: \n" + dc.getQuery(), 3);
            dc.runUpdateQuery();
            dc.close();
        } catch (Exception e) {
            debugOut("Exception in deleteUserRecord(): " + e);
        } finally {
            if (dc != null) {
                dc.close();
            }
        }
    }

    /**
     * Updates the record in the database; if the result does not match, the backup record is restored.
     *
     * @param record  The record to be updated.
     */
    public void updateRecord(DatabaseRecord record) throws RecordCommitFailedException {
        debugOut("in commitRecord().");

        debugOut("Getting backup record.");

        // The stored row before the change, or null if no row has this id or the read failed; it
        // is the copy written back on a mismatch.
        DatabaseRecord backupRecord = getRecord(record);

        if (backupRecord != null) {
            debugOut("Updating new record.");
            doUpdate(record);
        } else {
            // No stored row was found, so the user is written by deleting any row at this id and
            // then inserting, rather than by an update.
            debugOut("Deleting current record.");
            doDelete(record);
            debugOut("Inserting new record.");
            doInsert(record);
        }

        debugOut("Retrieving updated record.");

        // Re-reads the row after the write; since the do methods swallow their exceptions, the
        // comparison below is the only place a failed write shows up.
        DatabaseRecord updatedRecord = getUpdatedRecord(record);

        // Worked case: committing user 12 with a new username while row 12 exists gives a backup
        // holding the old row. If the re-read row still has the old name, equalsRecord is false,
        // the backup is written back and the exception carries both records.
        if ((updatedRecord == null) || !updatedRecord.equalsRecord(record)) {
            if (updatedRecord == null) {
                debugOut("Updated record: " + updatedRecord);
            } else {
                debugOut("updatedRecord.equalsRecord(record): " + updatedRecord.equalsRecord(record));
            }

            // With no backup there is nothing to restore, but the exception is still thrown.
            if (backupRecord != null) {
                debugOut("Commit failed, restoring backup record.");
                doUpdate(backupRecord);
            } else {
                debugOut("Record could not be created.");
            }

            throw new RecordCommitFailedException(record, backupRecord);
        }
    }

    /**
     * Returns a list of all the user records from the database.
     *
     * @return  A list of luna server user objects.
     */
    public Vector getRecords() {
        debugOut("in getRecords()");

        Vector returnVector = new Vector();
        DatabaseConnector dc = null;

        try {
            // Rows are keyed by id, so if two rows share an id, the one read later replaces the
            // earlier.
            Hashtable usersById = new Hashtable();

            dc = getDatabaseConnector();

            SqlQueryGenerator queryGeneratorUtil = getQueryGenerator();

            // Selects every column of USERS; the next step orders the rows by ID.
            queryGeneratorUtil.addTable("USERS", null, "*");

            queryGeneratorUtil.addOrderBy("USERS", "ID");
            dc.setQuery(queryGeneratorUtil.getQuery());

            debugOut("Luna Users query: \n" + dc.getQuery(), 3);
            dc.runQuery();

            LunaServerUser tmpUser;

            if (dc.more()) {
                while (dc.more()) {
                    // Same row-to-object mapping as getRecord; each of the three flag columns is
                    // true only when its value is exactly 1.
                    tmpUser = new LunaServerUser(
                        (LunaServer) serverConnector.getAdministeredServer(), dc.getIntegerFieldByName("ID"),
                        dc.getIntegerFieldByName("credentialsId"), dc.getFieldByName("UserName"), dc.getFieldByName(
                            "Password"), dc.getFieldByName("FirstName"), dc.getFieldByName("LastName"), dc.getFieldByName(
                            "Email"), dc.getIntegerFieldByName("DefaultPageSize"), dc.getIntegerFieldByName(
                            "DefaultThumbnailSize"), dc.getIntegerFieldByName("DefaultGroupId"), dc.getIntegerFieldByName(
                            "DefaultPresentationId"), dc.getIntegerFieldByName("MinimalClientSide") == 1, dc
                            .getIntegerFieldByName("Enabled") == 1, dc.getIntegerFieldByName(
                            "DomainAuthenticationRequired") == 1, dc.getFieldByName("DisplayHelpfulTips"), dc
                            .getFieldByName("AuthenticatorType"));

                    usersById.put(new Integer(tmpUser.id), tmpUser);
                    dc.next();
                }
            }

            dc.close();

            // The Vector is filled in the Hashtable's enumeration order, which is not guaranteed
            // to follow the ID order of the query.
            Enumeration usersEnum = usersById.elements();

            while (usersEnum.hasMoreElements()) {
                returnVector.addElement(usersEnum.nextElement());
            }
        } catch (Exception e) {
            // Rows reach returnVector only after the read finishes, so an exception during the
            // query or the read leaves the result empty rather than partial.
            debugOut("Exception in getUserRecords(): " + e);
        } finally {
            if (dc != null) {
                dc.close();
            }
        }

        return returnVector;
    }

    /**
    * Returns the record from the database, that has the same key the parameter has.
    *
    * @param record The record whose key should be used.
    */
    public DatabaseRecord getRecord(DatabaseRecord record) {
        debugOut("in getRecord(DatabaseRecord)");

        LunaServerUser tmpUser = null;
        // The lookup key is the record's index, so any DatabaseRecord with the same index selects
        // the same row.
        int key = record.getIndex();
        DatabaseConnector dc = null;

        try {
            dc = getDatabaseConnector();

            SqlQueryGenerator queryGeneratorUtil = getQueryGenerator();
            queryGeneratorUtil.addTable("USERS", null, "*");
            // The key is an int, so it is concatenated into the WHERE clause without quoting.
            queryGeneratorUtil.appendToWhere("ID = " + key);

            dc.setQuery(queryGeneratorUtil.getQuery());

            debugOut("Luna User query: \n" + dc.getQuery(), 3);
            dc.runQuery();

            // Only the first row is mapped. With no row the method returns null, which
            // updateRecord takes to mean the user is not stored yet.
            if (dc.more()) {
                tmpUser = new LunaServerUser(
                    (LunaServer) serverConnector.getAdministeredServer(), dc.getIntegerFieldByName("ID"), dc
                        .getIntegerFieldByName("credentialsId"), dc.getFieldByName("UserName"), dc.getFieldByName(
                        "Password"), dc.getFieldByName("FirstName"), dc.getFieldByName("LastName"), dc.getFieldByName(
                        "Email"), dc.getIntegerFieldByName("DefaultPageSize"), dc.getIntegerFieldByName(
                        "DefaultThumbnailSize"), dc.getIntegerFieldByName("DefaultGroupId"), dc.getIntegerFieldByName(
                        "DefaultPresentationId"), dc.getIntegerFieldByName("MinimalClientSide") == 1, dc
                        .getIntegerFieldByName("Enabled") == 1, dc.getIntegerFieldByName("DomainAuthenticationRequired") == 1,
                    dc.getFieldByName("DisplayHelpfulTips"), dc.getFieldByName("AuthenticatorType"));
                dc.next();
            }

            dc.close();
        } catch (Exception e) {
            debugOut("Exception in getRecord(): " + e);
        } finally {
            if (dc != null) {
                dc.close();
            }
        }

        // Also null when the query throws, because the exception is only logged.
        return tmpUser;
    }

    /** @return  The query to perform in the table search for the next valid ID. */
    public String getNextValidIDQuery() {
        // Lists every existing ID in ascending order under the column alias
        // AdministeredServerConnector.CANDIDATE_INDEX_NAME.
        return "SELECT ID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME + " FROM " + "USERS" + " ORDER BY ID";
    }

    /**
     * This method is used on insert to ensure that the newly used ID is as high, or higher, than the maximum ID in the
     * database. For this table it does nothing.
     */
    public void updateMaxIDValue(long newId) {

    }
}
