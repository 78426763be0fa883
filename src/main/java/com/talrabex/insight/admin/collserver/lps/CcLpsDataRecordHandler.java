/*
 * Reads and writes LPS rows in the IRLPS table, with columns LPSid and LPS, turning rows into
 * CcLpsData objects tied to the administered collection server. Each method gets a connector from
 * getDatabaseConnector, sets a SQL string, runs it and closes it. Exceptions are caught and
 * logged, so a failure shows up as no change, an empty list, null or zero rather than as a thrown
 * error. Lookups by a record's original ID or its current ID let callers fetch the stored row from
 * before or after an ID edit. getNextValidIDQuery and getMaxID expose the IDs in use, and
 * updateMaxIDValue raises MaxLpsID in IRMAXIDS.
 */
package com.talrabex.insight.admin.collserver.lps;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerTableNames;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

/**
 * <p>Title: CcLpsDataRecordHandler</p>
 * <p>Description:  This class handles database retrieval and manipulation for
                    the LPS Data component
 * </p>
 */
public class CcLpsDataRecordHandler extends DatabaseRecordHandler
                implements CollectionServerTableNames
{
    /**
     * Creates a new CcLpsDataRecordHandler
     */
    public CcLpsDataRecordHandler(AdministeredServerConnector serverConnector)
    {
        super(serverConnector);
        COMPONENT_CODE = "CcLpsDataRecordHandler";
    }


    /**
     * inserts a new LPS entry into the IRLPS table
     */
    public void doInsert(DatabaseRecord newRecord)
    {
        debugOut("in doInsert()");
        try
        {
            CcLpsData newLps = (CcLpsData)newRecord;
            DatabaseConnector connector = getDatabaseConnector();
            // The ID goes in as a bare number and the name goes through prepForInsertQuery before
            // being joined in. For ID 7 the statement reads INSERT INTO IRLPS (LPSid, LPS) VALUES
            // (7, <prepared name>).
            String insertLpsQuery = "INSERT INTO " + "IRLPS" +
                                        " (" + "LPSid" + ", " +
                                                "LPS" +
                                    ") VALUES (" + newLps.lpsID +
                                             ", " + prepForInsertQuery(newLps.lpsName) +
                        						")";


            connector.setQuery(insertLpsQuery);
            debugOut("insertLpsQuery query: \n" + connector.getQuery(), 3);
            connector.runUpdateQuery();
            connector.close();
        }
        catch (Exception ex)
        {
            debugOut("Exception in doInsert(): "+ ex);
        }
    }


    /**
     * deletes lps entry from IRLPS
     */
    public void doDelete(DatabaseRecord toDeleteObj)
    {
        debugOut("in doDelete()");
        try
        {
            CcLpsData delLps = (CcLpsData)toDeleteObj;
            DatabaseConnector connector = getDatabaseConnector();
            String deleteLpsQuery = "DELETE FROM " + "IRLPS" +
                        " WHERE " + "LPSid" + " = " + delLps.originalLpsID;
            connector.setQuery(deleteLpsQuery);
            debugOut("deleteLpsQuery query: \n" + connector.getQuery(), 3);
            connector.runUpdateQuery();
            connector.close();
        }
        catch (Exception ex)
        {
            debugOut("Exception in doDelete(): " + ex);
        }
    }


    /**
     * gets the list of LPS records and puts them into CcLpsData objects
     */
    public Vector getRecords()
    {
        debugOut("in getRecords()");
        Vector recordVector = new Vector();
        try
        {
            DatabaseConnector connector = getDatabaseConnector();
            SqlQueryGenerator query = getQueryGenerator();
            // Selects all columns, ordered by LPSid, so the returned Vector is in ascending ID
            // order.
            query.addTable("IRLPS", null, "*");
            query.addOrderBy("IRLPS", "LPSid");

            connector.setQuery(query.getQuery());
            debugOut("LPS query: \n" + connector.getQuery(), 3);
            connector.runQuery();
            if (connector.more())
            {
                while (connector.more())
                {

                    // Each object is built with the three-argument constructor, so its original
                    // and current IDs both equal the stored LPSid.
                    CcLpsData lpsData = new CcLpsData((CollectionServer)serverConnector.
                                getAdministeredServer(),
                                connector.getIntegerFieldByName("LPSid"),
                                connector.getFieldByName("LPS"));
                    recordVector.addElement(lpsData);
                    // Moves the cursor forward. Without this, more() would keep reporting the same
                    // row.
                    connector.next();
                }
            }
            connector.close();
        }
        catch (Exception ex)
        {
            debugOut("Exception in getRecords(): "+ ex);
        }
        return recordVector;
    }


    /**
     * uses the currentRecord to get the original values of the LPS record and returns it to the caller
     */
    public DatabaseRecord getRecord(DatabaseRecord currentRecord)
    {
        debugOut("in getRecord()");
        // Looks up by originalLpsID, while getUpdatedRecord uses lpsID. For an entry edited from
        // ID 4 to 9, this fetches row 4 and getUpdatedRecord fetches row 9.
        return getTheRecord(((CcLpsData)currentRecord).originalLpsID);
    }

    /**
     * uses the currentRecord to get the updated values of the database record and returns it to the caller
     */
     public DatabaseRecord getUpdatedRecord(DatabaseRecord currentRecord)
     {
         debugOut("in getUpdatedRecord()");
         return getTheRecord(((CcLpsData)currentRecord).lpsID);
     }

    /**
     * uses the unique information passed in to retrieve the same record from
     * the database and returns it to the caller
     */
    public DatabaseRecord getTheRecord(int lpsidentifier)
    {
        debugOut("in getTheRecord()");
        CcLpsData lpsData = null;
        try
        {
            DatabaseConnector connector = getDatabaseConnector();
            SqlQueryGenerator query = getQueryGenerator();
            query.addTable("IRLPS", null, "*");
            query.appendToWhere("LPSid" + " = " + lpsidentifier);

            connector.setQuery(query.getQuery());
            debugOut("LPS query: \n" + connector.getQuery(), 3);
            connector.runQuery();
            // Only the first matching row is read. The result stays null when no row matches or
            // the query fails.
            if (connector.more())
            {
                lpsData = new CcLpsData((CollectionServer)serverConnector.
                                getAdministeredServer(),
                                connector.getIntegerFieldByName("LPSid"),
                                connector.getFieldByName("LPS"));
                connector.next();
            }
            connector.close();
        }
        catch (Exception ex)
        {
            debugOut("Exception in getTheRecord(): "+ ex);
        }
        return lpsData;
    }


    /**
     * gets the query listing the candidate IDs in order
     */
    public String getNextValidIDQuery()
    {
        // The column is aliased to AdministeredServerConnector.CANDIDATE_INDEX_NAME, so the result
        // carries that shared name, and the IDs come back in ascending order.
        String query = "SELECT " + "LPSid" + " AS " +
                  AdministeredServerConnector.CANDIDATE_INDEX_NAME +
                  " FROM " + "IRLPS" +
                  " ORDER BY " + "LPSid";
        return query;
    }

    /**
     * Retrieves the highest LPS ID in the table
     */
    public long getMaxID()
    {
        // Stays 0 if no row comes back or the query throws.
        long maxID = 0;
        try
        {
            DatabaseConnector connector = getDatabaseConnector();
            connector.setQuery("SELECT MAX(" + "LPSid" +
                               ") AS MaxID" +
                               " FROM " + "IRLPS");
            debugOut("Get max ID query:\n" +
                     connector.getQuery(), 3);
            connector.runQuery();
            if (connector.more())
            {
                maxID = connector.getLongField("MaxID");
            }
            connector.close();
        }
        catch (Exception ex)
        {
            debugOut("Exception in getMaxID(): "+ InsightUtilities.getStackTrace(ex));
        }
        return maxID;
    }

    /**
     * Updates the "MAX" table with the highest value which was submitted
     */
    public void updateMaxIDValue(long val)
    {
        DatabaseConnector connector = null;
        try
        {
            connector = getDatabaseConnector();
            SqlQueryGenerator query = getQueryGenerator();
            query.addTable("IRMAXIDS", null, new String[]
                               { "MaxLpsID" });
            connector.setQuery(query.getQuery());
            connector.runQuery();
            // Stays 0 when IRMAXIDS returns no row.
            int maxID = 0;
            if (connector.more()) {
                maxID = connector.getIntegerField("MaxLpsID", 0);
            }
            connector.close();
            // The update runs only when the new value is higher and the stored maximum is not 0.
            // With 10 stored, 12 writes 12, while 8 changes nothing. With 0 stored, nothing is
            // ever written. The UPDATE has no WHERE clause, so it sets MaxLpsID on every row of
            // IRMAXIDS.
            if (val > maxID && maxID != 0)
            {
                connector = getDatabaseConnector();
                connector.setQuery("UPDATE " + "IRMAXIDS" +
                                   " SET " + "MaxLpsID" +
                                            " = " + val);
                connector.runUpdateQuery();
                connector.close();
            }
        } catch (Exception ex) {
            debugOut("Exception in updateMaxIDValue():\n" + InsightUtilities.getStackTrace(ex));
        } finally {
            // Closes whichever connector was opened last, including when an exception skipped the
            // closes above.
            if(connector != null) {
                connector.close();
            }
        }
    }
}
