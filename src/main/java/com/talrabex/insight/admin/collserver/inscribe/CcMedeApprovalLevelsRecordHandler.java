/*
 * Reads and writes a collection's MEDE approval levels in the IRAPPROVALLEVELS table, where each
 * row holds one level number and two 0/1 flags saying whether it applies to inverted data, source
 * data or both. getRecords folds all rows of one collection into a single CcMedeApprovalLevels;
 * getRecord and getUpdatedRecord re-read that record and return it only when it matches the
 * original or current levels of the given object. doInsert writes one or two rows from the current
 * levels and doDelete removes every row of the collection. Exceptions are logged and swallowed, so
 * callers see an empty vector, null or no change.
 */
package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

public class CcMedeApprovalLevelsRecordHandler extends DatabaseRecordHandler
{

    public CcMedeApprovalLevelsRecordHandler(AdministeredServerConnector serverConnector)
    {
        super(serverConnector);
        COMPONENT_CODE = "CcMedeApprovalLevelsRecordHandler";
    }

    /**
     * The no-argument form returns null; rows are only read per collection through the overload
     * below.
     */
    public Vector getRecords()
    {
        return null;
    }

    public Vector getRecords(Integer uniqueCollectionID)
    {
        debugOut("in getRecords()");
        Vector recordSet = new Vector();

        try
        {
            DatabaseConnector aConnector = getDatabaseConnector();
            SqlQueryGenerator queryGen = getQueryGenerator();

            // All columns of the table, limited by the where clause below to the given collection.
            queryGen.addTable("IRAPPROVALLEVELS", null, "*");
            queryGen.appendToWhere("UniqueCollectionID = " + uniqueCollectionID);

            aConnector.setQuery(queryGen.getQuery());
            debugOut("Approval levels query: \n" + aConnector.getQuery(), 3);

            aConnector.runQuery();

            // With no rows nothing is added, so the result is empty rather than holding a record
            // with both levels at -1.
            if(aConnector.more())
            {
                CcMedeApprovalLevels dataRecord = null;

                while (aConnector.more())
                {
                    int approvalLevel = aConnector.getIntegerFieldByName("ApprovalLevel");
                    int commitTo = aConnector.getIntegerFieldByName("CommitToInvertedData");
                    int commitToSource = aConnector.getIntegerFieldByName("CommitToSourceData");
                    // One record is created on the first row and shared by later rows; its ID
                    // comes from the row, while the collection is looked up through the server
                    // node by the parameter.
                    if (dataRecord == null)
                    {
                        Integer id = new Integer(aConnector.getIntegerFieldByName("UniqueCollectionID"));
                        Collection collection = ((CollectionServer) serverConnector.getAdministeredServer()).getServerNode().
                                getCollectionNode(uniqueCollectionID).getCollection();
                        dataRecord = new CcMedeApprovalLevels(id, collection);
                    }

                    // A row with both flags set fills both levels; if several rows carry the same
                    // flag the last one read wins. Example: rows (2, 1, 0) and (5, 0, 1) give
                    // inverted 2 and source 5.
                    if (commitTo == 1)
                    {
                        dataRecord.invertedDataApprovalLevel = approvalLevel;
                        dataRecord.originalInvertedDataApprovalLevel = approvalLevel;
                    }
                    if (commitToSource == 1)
                    {
                        dataRecord.sourceDataApprovalLevel = approvalLevel;
                        dataRecord.originalSourceDataApprovalLevel = approvalLevel;
                    }
                    aConnector.next();
                }

                // The vector therefore holds at most one record.
                recordSet.addElement(dataRecord);
            }

            aConnector.close();
        }
        catch(Exception e)
        {
            // An exception stops reading, and the vector is returned as filled so far.
            debugOut("Exception in getRecords(): " + e);
        }

        return recordSet;
    }

    public DatabaseRecord getRecord(DatabaseRecord searchCriteria)
    {
        debugOut("in getRecord()");
        // Searches by the originals, the levels as loaded, so the stored record can be found even
        // after the current levels were edited.
        int originalInvertedDataApprovalLevel = ((CcMedeApprovalLevels) searchCriteria).originalInvertedDataApprovalLevel;
        int originalSourceDataApprovalLevel = ((CcMedeApprovalLevels) searchCriteria).originalSourceDataApprovalLevel;

        return getTheRecord(((CcMedeApprovalLevels) searchCriteria).getUniqueCollectionID(), originalInvertedDataApprovalLevel, originalSourceDataApprovalLevel);
    }

    public DatabaseRecord getUpdatedRecord(DatabaseRecord searchCriteria)
    {
        debugOut("in getUpdatedRecord()");
        // Searches by the current levels, to find the record as it should look once the edit has
        // been written.
        int invertedDataApprovalLevel = ((CcMedeApprovalLevels) searchCriteria).invertedDataApprovalLevel;
        int sourceDataApprovalLevel = ((CcMedeApprovalLevels) searchCriteria).sourceDataApprovalLevel;


        return getTheRecord(((CcMedeApprovalLevels) searchCriteria).getUniqueCollectionID(), invertedDataApprovalLevel, sourceDataApprovalLevel);
    }


    protected DatabaseRecord getTheRecord(Integer recordID, int approvalLevel, int sourceApprovalLevel)
    {
        debugOut("in getTheRecord()");
        CcMedeApprovalLevels theRecord = null;

        try
        {
            Vector records = getRecords(recordID);
            CcMedeApprovalLevels aRecord = null;
            if (records != null && records.size() > 0)
                aRecord = (CcMedeApprovalLevels)records.get(0);

            // Both levels must match exactly, otherwise null is returned. Example: stored 2 and 5
            // searched with 2 and -1 gives null.
            if (aRecord != null && aRecord.invertedDataApprovalLevel == approvalLevel && aRecord.sourceDataApprovalLevel == sourceApprovalLevel)
            {
                    theRecord = aRecord;
            }
        }
        catch(Exception e)
        {
            debugOut("Exception in getTheRecord(): " + e);
        }

        return theRecord;
    }

    public void doInsert(DatabaseRecord record)
    {
        debugOut("in doInsert()");

        try
        {
            CcMedeApprovalLevels aRecord = (CcMedeApprovalLevels) record;
            DatabaseConnector aConnector = getDatabaseConnector();

            String insertApprovalLevelsQuery = "";

			// Equal levels above -1 share one row with both flags set. Example: 3 and 3 give (id,
			// 3, 1, 1).
			if (aRecord.invertedDataApprovalLevel == aRecord.sourceDataApprovalLevel && aRecord.invertedDataApprovalLevel > -1)
			{
				insertApprovalLevelsQuery = "INSERT INTO IRAPPROVALLEVELS (UniqueCollectionID, " +
												"ApprovalLevel, CommitToInvertedData, CommitToSourceData) " +
											"VALUES (" + aRecord.getUniqueCollectionID() + ", " + aRecord.invertedDataApprovalLevel + ", " +
												"1, 1)";
				aConnector.setQuery(insertApprovalLevelsQuery);
				debugOut("insertApprovalLevelsQuery query: \n" + aConnector.getQuery(), 3);

				aConnector.runUpdateQuery();
			}
			else
			{
				// Otherwise each level above -1 gets its own row: inverted 2 and source 5 give
				// (id, 2, 1, 0) and (id, 5, 0, 1); -1 and 4 give only (id, 4, 0, 1); both -1 write
				// nothing.
				if (aRecord.invertedDataApprovalLevel > -1)
				{
					insertApprovalLevelsQuery = "INSERT INTO IRAPPROVALLEVELS (UniqueCollectionID, " +
													"ApprovalLevel, CommitToInvertedData, CommitToSourceData) " +
												"VALUES (" + aRecord.getUniqueCollectionID() + ", " + aRecord.invertedDataApprovalLevel + ", " +
													"1, 0)";
					aConnector.setQuery(insertApprovalLevelsQuery);
					debugOut("insertApprovalLevelsQuery query: \n" + aConnector.getQuery(), 3);

					aConnector.runUpdateQuery();
				}

				if (aRecord.sourceDataApprovalLevel > -1)
				{
					insertApprovalLevelsQuery = "INSERT INTO IRAPPROVALLEVELS (UniqueCollectionID, " +
													"ApprovalLevel, CommitToInvertedData, CommitToSourceData) " +
												"VALUES (" + aRecord.getUniqueCollectionID() + ", " + aRecord.sourceDataApprovalLevel + ", " +
													"0, 1)";
					aConnector.setQuery(insertApprovalLevelsQuery);
					debugOut("insertApprovalLevelsQuery query: \n" + aConnector.getQuery(), 3);

					aConnector.runUpdateQuery();
				}
			}

            aConnector.close();
        }
        catch(Exception e)
        {
            debugOut("Exception in doInsert(): " + e);
        }
    }

    public void doDelete(DatabaseRecord record)
    {
        debugOut("in doDelete()");

        try
        {
            DatabaseConnector aConnector = getDatabaseConnector();
            // Removes every row of the collection whatever its level, so the record's level values
            // play no part here.
            String deleteApprovalLevelsQuery = "DELETE FROM IRAPPROVALLEVELS WHERE " +
                    "UniqueCollectionID = " + ((CcMedeApprovalLevels) record).getUniqueCollectionID();
            aConnector.setQuery(deleteApprovalLevelsQuery);
            debugOut("deleteApprovalLevelsQuery query: \n" + aConnector.getQuery(), 3);

            aConnector.runUpdateQuery();
            aConnector.close();
        }
        catch(Exception e)
        {
            debugOut("Exception in doDelete(): " + e);
        }
    }

    /**
     * The inserts above write no generated ID column, and these ID hooks do nothing, returning an
     * empty query string.
     */
    public void updateMaxIDValue(long newMaxIDValue) {} // do nothing

    public String getNextValidIDQuery()
    {
        return "";
    }
}
