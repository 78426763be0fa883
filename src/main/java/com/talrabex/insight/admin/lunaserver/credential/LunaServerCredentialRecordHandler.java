/*
 * Reads and writes Luna server credentials in the CREDENTIALS table, together with their
 * collection assignments in CREDENTIALCOLLECTIONMAP, linked by the credential ID. An insert writes
 * the credential row and then asks each attached collection map to insert itself. The whole insert
 * is refused when the record is marked default and another row already is. A delete removes the
 * credential row and then every map row for that ID. Both read methods build LunaServerCredential
 * objects from one query and attach LunaServerCredentialCollectionMap objects from a second, and
 * insert, delete and both reads catch and log their own exceptions, so callers get no failure
 * signal.
 */
package com.talrabex.insight.admin.lunaserver.credential;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.admin.lunaserver.mediacollection.LunaServerCredentialCollectionMap;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>
 * <b>LunaServerCredentialRecordHandler</b> handles Credential DatabaseRecords
 * based on information extracted from a Luna database.
 * <p>
 */


public class LunaServerCredentialRecordHandler extends DatabaseRecordHandler {

    /**
     * Constructor: Creates a LunaServerCredentialRecordHandler for retrieving and manipulating Luna server
     * Credential database records.
     */
    public LunaServerCredentialRecordHandler(AdministeredServerConnector connector) {
        super(connector);

        COMPONENT_CODE = "LunaServerCredentialRecordHandler";
    }

    /**
     * Inserts a LunaServerCredential record to the database.
     */
    public void doInsert(DatabaseRecord rec) {
        debugOut("in doInsert()");
        DatabaseConnector conn = null;

        try {
            // The cast throws ClassCastException for any other record type; the catch below only
            // logs it, and nothing is written.
            LunaServerCredential cv = (LunaServerCredential)rec;

            // only one credential is allowed to have the "useAsDefault" flag set
            if (!cv.isDefault || !isDefaultSet(cv.id)) {
                // Reached when the record is not default, or when no row with a different ID has
                // UseAsDefault = 1. For example, inserting id 7 as default while row 3 is default
                // goes to the else branch and writes neither the row nor its maps. Passing cv.id
                // means a row with the same ID never counts against itself.
                conn = getDatabaseConnector();

                StringBuffer fields = new StringBuffer();
                StringBuffer values = new StringBuffer();
                SqlQueryGenerator queryBuilder = getQueryGeneratorUtil();

                // field type 2 is numeric, 1 is string
                queryBuilder.appendFieldAndValue(fields, "ID", 2, values, cv.id);
                queryBuilder.appendFieldAndValue(fields, "Name", 1, values, cv.credentialName);
                queryBuilder.appendFieldAndValue(fields, "Description", 1, values, cv.description);
                queryBuilder.appendFieldAndValue(fields, "ExportAllowed", 2, values, cv.isExportAllowed);
                queryBuilder.appendFieldAndValue(fields, "UseAsDefault", 2, values, cv.isDefault);
                queryBuilder.appendFieldAndValue(fields, "PublicContentAllowed", 2, values, cv.isPublicContentAllowed);
                queryBuilder.appendFieldAndValue(fields, "UploadAllowed", 2, values, cv.isUploadAllowed);
                queryBuilder.appendFieldAndValue(fields, "SupportedUploadFormats", 1, values, cv.uploadFormats);

                // fields and values are filled by the same calls in the same order, so the Nth
                // column name lines up with the Nth value. The boolean flags go in as numeric
                // fields, and both readers treat only a stored 1 as true.
                String insertCredentialQuery = "INSERT INTO CREDENTIALS (" + fields + ")" + " VALUES (" + values + ")";

                conn.setQuery(insertCredentialQuery);
                debugOut("insertCredentialQuery query: \n" + conn.getQuery(), 3);
                conn.runUpdateQuery();
                conn.close();

                // now write the collection maps
                Vector colMap = cv.credentialCollectionMaps;

                // Maps are inserted only after the credential row, each through its own insert().
                // If one throws, the loop stops, the credential and any earlier maps stay written,
                // and the exception is only logged.
                for (int j = 0; j < colMap.size(); j++) {
                    LunaServerCredentialCollectionMap map = (LunaServerCredentialCollectionMap)colMap.elementAt(j);

                    map.insert();
                }
            } else {
                // Apart from this debug line the insert is dropped silently, and the caller is not
                // told.
                debugOut("At least 1 credential has been set as default");
            }
        } catch (Exception e) {
            debugOut("Exception in commitCredentialRecord(): " + e);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }

    }

    /**
     * Removes the LunaServerCredential record from the database.
     */
    public void doDelete(DatabaseRecord rec) {
        debugOut("in doDelete()");
        DatabaseConnector conn = null;

        try {
            // The credential row is deleted first, then every map row with that CredentialID, on
            // the same connector. If the first delete throws, the map rows stay in place.
            conn = getDatabaseConnector();

            // delete the credential
            conn.setQuery("DELETE FROM CREDENTIALS WHERE ID = " + rec.getIndex());
            debugOut("deleteCredentialQuery query: \n" + conn.getQuery(), 3);
            conn.runUpdateQuery();
            conn.close();

            // delete the credential / collection assignments
            conn.setQuery("DELETE FROM CREDENTIALCOLLECTIONMAP WHERE CredentialID = " + rec.getIndex());
            debugOut("delete CredentialCollectionMap query: \n" + conn.getQuery(), 3);
            conn.runUpdateQuery();
            conn.close();
        } catch (Exception e) {
            debugOut("Exception in deleteCredentialRecord(): " + e);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Retrieves LunaServerCredential records from the database.  Also retrieves any collection to credential
     * mappings.
     *
     * @return a Vector of records
     */
    public Vector getRecords() {
        debugOut("in getRecords()");

        Vector records = new Vector();
        DatabaseConnector conn = null;

        try {
            LunaServer server = (LunaServer)serverConnector.getAdministeredServer();
            // Credentials are keyed by Integer ID so the map rows from the second query can find
            // their owner; if an ID repeats, the last row read wins.
            Hashtable credentials = new Hashtable();

            conn = getDatabaseConnector();

            // *** retrieve the list of credentials

            SqlQueryGenerator queryGenerator = getQueryGenerator();

            queryGenerator.addTable("CREDENTIALS", null, "*");
            // The NAME ordering affects only the read order. The returned Vector is filled from
            // the Hashtable, whose enumeration order is unspecified, so the result is not sorted
            // by name.
            queryGenerator.addOrderBy("CREDENTIALS", "NAME");
            conn.setQuery(queryGenerator.getQuery());
            debugOut("Credentials query: \n" + conn.getQuery(), 3);
            conn.runQuery();

            // create node objects for each record
            while (conn.more()) {
                LunaServerCredential credentialRecord = new LunaServerCredential(server,
                    conn.getIntegerFieldByName("ID"),
                    conn.getFieldByName("Name"),
                    conn.getFieldByName("Description"),
                    conn.getIntegerFieldByName("ExportAllowed") == 1,
                    conn.getIntegerFieldByName("UseAsDefault") == 1,
                    conn.getIntegerFieldByName("PublicContentAllowed") == 1,
                    conn.getIntegerFieldByName("UploadAllowed") == 1,
                    conn.getFieldByName("SupportedUploadFormats"));

                credentials.put(new Integer(credentialRecord.id), credentialRecord);
                conn.next();
            }

            conn.close();

            // *** retrieve the list of collection to credential assignments

            SqlQueryGenerator queryGenerator1 = getQueryGenerator();

            // Reads the whole map table with no WHERE clause; rows are matched to credentials in
            // the loop below.
            queryGenerator1.addTable("CREDENTIALCOLLECTIONMAP", null, "*");
            conn.setQuery(queryGenerator1.getQuery());
            conn.runQuery();

            // add the collections to the appropriate LunaServerCredential records
            while (conn.more()) {
                LunaServerCredential cRec = (LunaServerCredential)credentials.get(new Integer(conn.getIntegerField("CredentialID")));
                // Map rows whose CredentialID matches no loaded credential are skipped; a row with
                // CredentialID 9 is ignored when only IDs 1 and 2 were loaded. Each kept row adds
                // its collection ID and a map object carrying the resolution limits and the
                // annotation flag.
                if (cRec != null) {
                    cRec.addMediaCollectionIndex(conn.getField("CollectionID"));
                    cRec.addCredentialCollectionMapIndex(new LunaServerCredentialCollectionMap(
                        server,
                        conn.getIntegerFieldByName("CredentialID"),
                        conn.getFieldByName("CollectionID"),
                        conn.getIntegerFieldByName("MaxResolution"),
                        conn.getIntegerFieldByName("MaxExportResolution"),
                        "",
                        "",
                        conn.getIntegerFieldByName("AnnotationEnabled") == 1));
                }
                conn.next();
            }

            conn.close();

            // add the values from the hashtable to the output vector
            Enumeration e = credentials.elements();
            while (e.hasMoreElements()) {
                records.addElement(e.nextElement());
            }

        } catch (Exception e) {
            debugOut("Exception in getCredentialRecords(): " + e);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }

        return records;
    }

    /**
     * Returns true only when some credential other than cid has UseAsDefault = 1. With rows 3
     * (default) and 5, cid 5 gives CNT 1 and true, while cid 3 gives CNT 0 and false. If there is
     * no result row or any exception occurs, the result is false, which lets doInsert go ahead.
     */
    private boolean isDefaultSet(int cid) {
        debugOut("in isDefaultSet()");
        boolean b = false;

        try {
            DatabaseConnector conn = getDatabaseConnector();
            String isDefaultExistsQuery = "SELECT COUNT(*) AS CNT FROM CREDENTIALS" +
                " WHERE " + "CREDENTIALS" + ".ID <> " + cid +
                " AND " + "CREDENTIALS" + ".UseAsDefault = 1";

            conn.setQuery(isDefaultExistsQuery);

            debugOut("Check UseAsDefault query: \n" + isDefaultExistsQuery, 3);
            conn.runQuery();
            if (conn.more()) {
                if (conn.getIntegerField("CNT") > 0) {
                    b = true;
                }
            }
            conn.close();

        } catch (Exception e) {
            debugOut("Exception in isDefaultSet(): " + e);
        }

        return b;
    }

    /**
     * Retrieves an individual LunaServerCredential record from the database.  Also retrieves
     * its media collection associations.
     *
     * @return an individual record (or null)
     */
    public DatabaseRecord getRecord(DatabaseRecord nodeInfo) {
        debugOut("in getRecord()");

        LunaServerCredential cRec = null;
        // nodeInfo is used only for its index; the returned record is built fresh from the
        // database.
        int index = nodeInfo.getIndex();
        DatabaseConnector conn = null;

        try {
            conn = getDatabaseConnector();
            SqlQueryGenerator queryBuilder = getQueryGenerator();

            queryBuilder.addTable("CREDENTIALS", null, "*");
            queryBuilder.appendToWhere("ID = " + index);
            conn.setQuery(queryBuilder.getQuery());
            debugOut("Credential query: \n" + conn.getQuery(), 3);
            conn.runQuery();

            // At most one row is read. The result is null when no credential has this ID, or when
            // an exception occurs before the record is built.
            if (conn.more()) {
                cRec = new LunaServerCredential((LunaServer)serverConnector.getAdministeredServer(),
                    conn.getIntegerFieldByName("ID"),
                    conn.getFieldByName("Name"),
                    conn.getFieldByName("Description"),
                    conn.getIntegerFieldByName("exportAllowed") == 1,
                    conn.getIntegerFieldByName("UseAsDefault") == 1,
                    conn.getIntegerFieldByName("PublicContentAllowed") == 1,
                    conn.getIntegerFieldByName("UploadAllowed") == 1,
                    conn.getFieldByName("SupportedUploadFormats"));

                conn.next();
            }

            conn.close();

            // Maps are loaded only for a found credential, filtered by its ID in SQL, unlike
            // getRecords. If this query throws, the credential is still returned with the maps
            // added so far.
            if (cRec != null) {
                // load the media collection/credential associations
                queryBuilder = getQueryGenerator();
                queryBuilder.addTable("CREDENTIALCOLLECTIONMAP", "*");
                queryBuilder.appendToWhere("CredentialID = " + cRec.id);
                conn.setQuery(queryBuilder.getQuery());
                debugOut("Media collection membership query: \n" + conn.getQuery());
                conn.runQuery();

                while (conn.more()) {
                    cRec.addMediaCollectionIndex(conn.getField("CollectionID"));
                    cRec.addCredentialCollectionMapIndex(new LunaServerCredentialCollectionMap(
                        (LunaServer)serverConnector.getAdministeredServer(),
                        conn.getIntegerFieldByName("CredentialID"),
                        conn.getFieldByName("CollectionID"),
                        conn.getIntegerFieldByName("MaxResolution"),
                        conn.getIntegerFieldByName("MaxExportResolution"),
                        "", "", conn.getIntegerFieldByName("AnnotationEnabled") == 1));
                    conn.next();
                }

                // close the media collection assignments
                conn.close();
            }
        } catch (Exception e) {
            debugOut("Exception in getRecord(): " + e);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }

        return cRec;
    }

    public String getNextValidIDQuery() {
        // Builds, without running, a query that lists every credential ID in ascending order under
        // the column name CANDIDATE_INDEX_NAME.
        return "SELECT ID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME + " FROM " + "CREDENTIALS" + " ORDER BY ID";
    }

    public void updateMaxIDValue(long id) {

    }
}
