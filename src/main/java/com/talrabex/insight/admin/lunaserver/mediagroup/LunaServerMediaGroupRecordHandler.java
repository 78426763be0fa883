/*
 * Reads and writes the MEDIAGROUPS table, turning each row into a LunaServerMediaGroup and back.
 * Insert, update and delete each take a connector from the base handler, run one SQL statement and
 * close it. They log any exception instead of throwing it. For that reason updateRecord checks
 * success by reading the row back and comparing it with equalsRecord. When the two differ it
 * restores the previously stored row and throws RecordCommitFailedException. getRecords and
 * getRecord map columns to the constructor in the same way, so a schema change must go into both.
 */
package com.talrabex.insight.admin.lunaserver.mediagroup;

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

public class LunaServerMediaGroupRecordHandler extends DatabaseRecordHandler
{
    public LunaServerMediaGroupRecordHandler(AdministeredServerConnector adminServerConn)
    {
        super(adminServerConn);
        COMPONENT_CODE = "LunaServerPresentationRecordHandler";
    }

    /**
     * Inserts the given <code>record</code>.
     */
    public void doInsert(DatabaseRecord record)
    {
        debugOut("in doInsert()");
        DatabaseConnector dbConn = null;
        try
        {
            // A record of another type throws ClassCastException here, which the catch below logs,
            // so nothing is inserted and the caller is not told.
            LunaServerMediaGroup mediaGroup = (LunaServerMediaGroup)record;
            dbConn = getDatabaseConnector();
            StringBuffer fields = new StringBuffer();
            StringBuffer values = new StringBuffer();
            SqlQueryGenerator sqlGen = getQueryGeneratorUtil();

            // field type codes: 2 = numeric, 1 = text
            sqlGen.appendFieldAndValue(fields, "ID", 2, values, mediaGroup.id);
            sqlGen.appendFieldAndValue(fields, "UserID", 2, values, mediaGroup.userId);
            sqlGen.appendFieldAndValue(fields, "FolderID", 2, values, mediaGroup.folderId);
            sqlGen.appendFieldAndValue(fields, "DisplayName", 1, values, mediaGroup.displayName);
            sqlGen.appendFieldAndValue(fields, "Password", 1, values, mediaGroup.password);
            sqlGen.appendFieldAndValue(fields, "Description", 1, values, mediaGroup.description);
            sqlGen.appendFieldAndValue(fields, "Publiclyviewable", 2, values, mediaGroup.isPubliclyViewable);
            sqlGen.appendFieldAndValue(fields, "Name", 1, values, mediaGroup.name);

            // The generator filled fields and values step by step, so each column name lines up
            // with its value by position; the boolean isPubliclyViewable goes in under the numeric
            // type code.
            dbConn.setQuery("INSERT INTO MEDIAGROUPS (" +  fields + ") VALUES (" + values + ")");
            debugOut("insertMediaGroupQuery query: \n" + dbConn.getQuery(), 3);

            dbConn.runUpdateQuery();
            dbConn.close();
        }
        catch (Exception e)
        {
            debugOut("Exception in commitMediaGroupRecord(): " + e);
        }
        finally
        {
            // Closes the connector when an exception skipped the close inside try; on the normal
            // path close runs a second time here.
            if (dbConn != null) {dbConn.close();}
        }
    }

    public void doUpdate(DatabaseRecord record)
    {
        debugOut("in doUpdate()");
        DatabaseConnector dbConn = null;
        try
        {
            LunaServerMediaGroup mediaGroup = (LunaServerMediaGroup)record;
            dbConn = getDatabaseConnector();

            // Only UserID is written, the one field the edit component lets an admin change, and
            // the other columns keep their stored values. Example: userId 42 and id 7 give UPDATE
            // MEDIAGROUPS SET UserID = 42 WHERE ID = 7.
            dbConn.setQuery("UPDATE MEDIAGROUPS SET UserID = " + mediaGroup.userId +
                            " WHERE ID = " + mediaGroup.id);
            debugOut("updateMediaGroupQuery query: \n" + dbConn.getQuery(), 3);

            dbConn.runUpdateQuery();
            dbConn.close();
        }
        catch (Exception e)
        {
            debugOut("Exception in doUpdate(): " + e);
        }
        finally
        {
            if (dbConn != null) {dbConn.close();}
        }
    }


    /**
     * Deletes the given <code>record</code>.
     */
    public void doDelete(DatabaseRecord record)
    {
        debugOut("in doDelete()");
        DatabaseConnector dbConn = null;
        try
        {
            dbConn = getDatabaseConnector();

            // This uses getIndex, so any DatabaseRecord works here, while insert and update need a
            // LunaServerMediaGroup; if no row has this ID, nothing is deleted.
            dbConn.setQuery("DELETE FROM MEDIAGROUPS WHERE ID = " + record.getIndex());
            debugOut("deleteMediaGroupQuery query: \n" + dbConn.getQuery(), 3);

            dbConn.runUpdateQuery();
            dbConn.close();
        }
        catch (Exception e)
        {
            debugOut("Exception in deleteMediaGroupRecord(): " + e);
        }
        finally
        {
            if (dbConn != null) {dbConn.close();}
        }
    }

    /**
     * Returns all records for this handler.
     *
     * @return Vector A vector of <code>DatabaseRecord</code>s.
     */
    public Vector getRecords()
    {
        debugOut("in getRecords()");
        Vector mediaGroups = new Vector();
        DatabaseConnector dbConn = null;
        try
        {
            // Rows are keyed by ID, so if the query returned one ID twice, only the last row read
            // is kept.
            Hashtable idMediaGroupMap = new Hashtable();

            dbConn = getDatabaseConnector();
            SqlQueryGenerator queryGenerator = getQueryGenerator();
            queryGenerator.addTable("MEDIAGROUPS", null, "*");

            queryGenerator.addOrderBy("MEDIAGROUPS", "DISPLAYNAME");

            dbConn.setQuery(queryGenerator.getQuery());
            debugOut("Media Groups query: \n" + dbConn.getQuery(), 3);

            dbConn.runQuery();

            while (dbConn.more())
            {
                // Each group points at the server this connector administers, so save and cancel
                // on it reach that LunaServer. PubliclyViewable counts as true only for the value
                // 1; any other number gives false.
                LunaServerMediaGroup group =
                                    new LunaServerMediaGroup(
                                                (LunaServer)serverConnector.getAdministeredServer(),
                                                dbConn.getIntegerFieldByName("ID"),
                                                dbConn.getIntegerFieldByName("USERID"),
                                                dbConn.getFieldByName("DisplayName"),
                                                dbConn.getFieldByName("Password"),
                                                dbConn.getFieldByName("Description"),
                                                dbConn.getIntegerFieldByName("FolderID"),
                                                (dbConn.getIntegerFieldByName("PubliclyViewable") == 1),
                                                dbConn.getFieldByName("Name") );

                idMediaGroupMap.put(new Integer(group.id), group);
                dbConn.next();
            }
            dbConn.close();

            Enumeration e = idMediaGroupMap.elements();
            while (e.hasMoreElements())
            {
                mediaGroups.addElement(e.nextElement());
            }
        }
        catch (Exception e)
        {
            debugOut("Exception in getMediaGroupRecords(): " + e);
        }
        finally
        {
            if (dbConn != null) {dbConn.close();}
        }
        // If the query throws, the copy into mediaGroups is never reached, so callers get an empty
        // Vector rather than null.
        return mediaGroups;
    }

    /**
     * Returns the record retrieved from the database with the same index as the given <code>record</code>
     *
     * @param DatabaseRecord The record containing the index of the desired records
     * @return DatabaseRecord The database record retrieved with the same index as the given record.
     */
    public DatabaseRecord getRecord(DatabaseRecord record)
    {
        debugOut("in getRecord()");
        LunaServerMediaGroup group = null;
        // getIndex is read before the try, so a null record throws NullPointerException out of
        // this method instead of being logged.
        int index = record.getIndex();
        DatabaseConnector dbConn = null;
        try
        {
            dbConn = getDatabaseConnector();
            SqlQueryGenerator queryGenerator = getQueryGenerator();
            queryGenerator.addTable("MEDIAGROUPS", null, "*");
            queryGenerator.appendToWhere("ID = " + index);
            dbConn.setQuery(queryGenerator.getQuery());
            debugOut("Media Group query: \n" + dbConn.getQuery(), 3);

            dbConn.runQuery();
            // At most one row is read. Null is returned when no row has this ID or when the query
            // fails, and updateRecord treats null as no existing record.
            if (dbConn.more())
            {
                group = new LunaServerMediaGroup(
                                                (LunaServer)serverConnector.getAdministeredServer(),
                                                dbConn.getIntegerFieldByName("ID"),
                                                dbConn.getIntegerFieldByName("USERID"),
                                                dbConn.getFieldByName("DisplayName"),
                                                dbConn.getFieldByName("Password"),
                                                dbConn.getFieldByName("Description"),
                                                dbConn.getIntegerFieldByName("FolderID"),
                                                (dbConn.getIntegerFieldByName("PubliclyViewable") == 1),
                                                dbConn.getFieldByName("Name") );


                dbConn.next();
            }
            dbConn.close();
        }
        catch (Exception e)
        {
            debugOut("Exception in getRecord(): " + e);
        }
        finally
        {
            if (dbConn != null) {dbConn.close();}
        }
        return group;
    }
   /**
     * Gets the query required to retrieve the next valid entry id for
     * this database table.
     */
    public String getNextValidIDQuery()
    {
      // Lists every existing ID in ascending order under the column alias CANDIDATE_INDEX_NAME
      // that AdministeredServerConnector defines.
      return ("SELECT ID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME + " FROM " +
              "MEDIAGROUPS" + " ORDER BY ID");
    }

    public void updateMaxIDValue(long size) {
    }
    
    /**
     * Commits the new <code>record</code> to its corresponding datasource and
     * records the previous record so as to be able to fail gracefully.
     * A  <code>RecordCommitFailedException</code> will be thrown if there is a problem
     * on commiting the record.
     *
     * @param DatabaseRecord The record to commit.
     * @throws RecordCommitFailedException If there is a problem committing the record.
     * @see RecordCommitFailedException.
     */
    public void updateRecord(DatabaseRecord record)
        throws RecordCommitFailedException
    {
        debugOut("in commitRecord().");
        DatabaseRecord oldRecord = null;

        debugOut("Getting backup record.");
        // The backup is read before any write so that it can be reinserted if the commit cannot be
        // confirmed.
        oldRecord = getRecord(record);

        // An existing row is changed in place by doUpdate, which writes only UserID.
        if (oldRecord != null)
        {
            debugOut("Updating new record.");
            doUpdate(record);
        }
        else
        {
            // New record: delete any leftover row with this index, then insert.
            debugOut("Deleting current record.");
            doDelete(record);

            debugOut("Inserting new record.");
            doInsert(record);
        }

        debugOut("Retrieving updated record.");
        // getUpdatedRecord comes from the base handler. Its result is compared column by column,
        // so any field that differs from record counts as a failed commit, even after doUpdate has
        // written UserID.
        DatabaseRecord updatedRecord = getUpdatedRecord(record);

        if (updatedRecord != null)
        {
            if (updatedRecord.equalsRecord(record))
                return;
        }
        else
        {
            debugOut("Updated record: " + updatedRecord);
        }

        if (updatedRecord != null)
        {
            debugOut("updatedRecord.equalsRecord(record): " + updatedRecord.equalsRecord(record));
        }

        // Example: updating id 7 from userId 3 to 9, where the read-back still shows 3, deletes
        // row 7 and reinserts the backup with userId 3, then throws. With no backup, only the
        // exception is thrown.
        if (oldRecord != null)
        {
            debugOut("Commit failed, restoring backup record.");
            doDelete(oldRecord);
            doInsert(oldRecord);
        }
        else
        {
            debugOut("Record could not be created.");
        }
        throw new RecordCommitFailedException(record, oldRecord);
    }
}
