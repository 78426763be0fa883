/*
 * Stores media batches in the CCMEDIABATCHES table and reads them back as CcMediaBatch objects.
 * doInsert writes the batch row, clears the batch's old element rows through the server connector
 * and commits each element with a newly fetched element ID. doDelete removes the row and then the
 * elements through the element handler built in the constructor. The read methods rebuild batches
 * by resolving each collection through the administered server's node tree, and publishMediaBatch
 * maps successfully processed media into a group. The methods that run queries log exceptions
 * through debugOut instead of throwing, so a failure shows up as an empty list, a null record or a
 * skipped write.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerConnector;
import com.talrabex.insight.admin.collserver.CollectionServerTableNames;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.SimpleDate;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CcMediaBatchRecordHandler
  extends DatabaseRecordHandler
  implements CollectionServerTableNames
{
  /**
   * Element-row handler built on the same connector; doDelete uses it to remove a batch's elements
   * after the batch row is gone.
   */
  protected CcMediaBatchElementRecordHandler batchElementRh;

  public CcMediaBatchRecordHandler(AdministeredServerConnector dbc)
  {
    super(dbc);
    COMPONENT_CODE = "CcMediaBatchRH";
    this.batchElementRh = new CcMediaBatchElementRecordHandler(dbc);
  }

  /**
   * The batch must already carry its BatchID, because the row, the element clearing and every
   * element ID request are all keyed on it; element IDs are assigned here, not by the caller.
   */
  public void doInsert(DatabaseRecord rec)
  {
    debugOut("in doInsert()");
    try
    {
      CcMediaBatch batch = (CcMediaBatch) rec;

      StringBuffer fields = new StringBuffer();
      StringBuffer values = new StringBuffer();
      SqlQueryGenerator qg = getQueryGeneratorUtil();

      // Standard table values (type 1 = string, 2 = numeric):
      qg.appendFieldAndValue(fields, "UniqueCollectionID", 2, values,
                             batch.getUniqueCollectionID().intValue());

      qg.appendFieldAndValue(fields, "BatchID", 2, values, batch.getBatchID());
      qg.appendFieldAndValue(fields, "BatchName", 1, values, batch.getBatchName());
      qg.appendFieldAndValue(fields, "BatchStatus", 2, values, batch.getBatchStatus());
      qg.appendFieldAndValue(fields, "ResolutionProfileID", 2, values, batch.getBatchProfileID());
      qg.appendFieldAndValue(fields, "DestDir", 1, values, batch.getDestDir());
      qg.appendFieldAndValue(fields, "LPSDir", 1, values, batch.getLpsDir());
      qg.appendFieldAndValue(fields, "LogFilepath", 1, values, batch.getLogFilepath());
      qg.appendFieldAndValue(fields, "MappingFilepath", 1, values, batch.getMappingFilepath());
      qg.appendFieldAndValue(fields, "MappingFieldID", 2, values, batch.getMappingFieldID());
      qg.appendFieldAndValue(fields, "StartingMediaID", 2, values, batch.getStartingMediaID());
      qg.appendFieldAndValue(fields, "BookBatch", 2, values, batch.isBookBatch());

      // Construct the query:
      DatabaseConnector db = getDatabaseConnector();
      // Each appendFieldAndValue call adds to both buffers in the same order, which keeps the
      // column list and the VALUES list aligned position by position.
      db.setQuery("INSERT INTO CCMEDIABATCHES (" + fields.toString() + ")" +
                  " VALUES (" + values.toString() + ")");
      debugOut("Insert media batch query:\n" + db.getQuery(), 3);

      // Run the query:
      db.runUpdateQuery();
      // The batch row is written and its connector closed before any element work, so element
      // commits never share this connector.
      db.close();

      // Now, reset any batch elements that may have previously existed with the current batch ID:
      ( (CollectionServerConnector) this.serverConnector).clearBatchElementRecords(batch.getBatchID());

      // Add all the batch elements to the database:
      List eles = batch.batchElements;
      // A null element list yields a size of 0 and writes no elements; null entries inside the
      // list are skipped one by one.
      for (int i = 0, size = ( (eles == null) ? 0 : eles.size()); i < size; i++)
      {
        CcMediaBatchElement ele = (CcMediaBatchElement) eles.get(i);
        if (ele != null)
        {
          try
          {
            // An element ID is requested for each element with this batch's ID, just before that
            // element is committed.
            ele.setBatchElementID(( (CollectionServerConnector) this.serverConnector).getNextValidMediaBatchElementID(batch.getBatchID()));
            ( (CollectionServerConnector) this.serverConnector).commitRecord(ele);
          }
          catch (Exception ee)
          {
            // Only the batch's field is replaced here; the loop still walks the local eles
            // reference with the size read at the start, so the elements after a failed one are
            // still attempted.
            debugOut("Exception while writing batch element to the database: " + ee);

            // reset the batch's element list so the same set of elements
            // doesn't accidentally get committed twice
            batch.batchElements = new Vector(0);
          }
        }
      }
    }
    catch (Exception e)
    {
      // Reached when the cast or the batch row insert fails; in that case no element rows are
      // cleared or written.
      debugOut("Exception in doInsert():\n" + InsightUtilities.getStackTrace(e));
    }

  }

  /**
   * Matches on BatchID alone; the batch row goes first, so if that delete throws, the element
   * delete is never reached.
   */
  public void doDelete(DatabaseRecord rec)
  {
    debugOut("in doDelete()");
    try
    {
      CcMediaBatch batch = (CcMediaBatch) rec;

      DatabaseConnector db = getDatabaseConnector();

      db.setQuery("DELETE FROM CCMEDIABATCHES" +
                  " WHERE BatchID = " + batch.getBatchID());

      debugOut("Delete batch query: \n" + db.getQuery(), 3);

      db.runUpdateQuery();
      db.close();

      // Delete all associated batch elements:
      this.batchElementRh.deleteBatchElements(batch);
    }
    catch (Exception e)
    {
      debugOut("Exception in doDelete():\n" + InsightUtilities.getStackTrace(e));
    }
  }

  /**
   * Passing null removes the collection filter, so this returns batches from every collection.
   */
  public Vector getRecords()
  {
    return getRecords(null);
  }

  /**
   * A null ID returns every batch; either way rows come back in ascending BatchID order, and the
   * Vector is empty when nothing matches or the query fails.
   */
  public Vector getRecords(Integer uniqueCollectionId)
  {
    debugOut("in getRecords()");
    Vector batches = new Vector();

    try
    {
      SqlQueryGenerator qg = getQueryGenerator();
      qg.addTable("CCMEDIABATCHES", null, "*");

      if (uniqueCollectionId != null)
      {
        qg.appendToWhere("UniqueCollectionID = " + uniqueCollectionId);
      }

      qg.addOrderBy("CCMEDIABATCHES", "BatchID");

      DatabaseConnector db = getDatabaseConnector();
      db.setQuery(qg.getQuery());

      debugOut("Batches query: \n" + db.getQuery(), 3);

      db.runQuery();

      while (db.more())
      {
        Integer collId = new Integer(db.getIntegerFieldByName("UniqueCollectionID")); 
        // The collection is looked up again for every row; an exception here is caught below and
        // ends the loop, returning only the batches built so far.
        Collection coll = ( (CollectionServer) this.serverConnector.getAdministeredServer()).
            getServerNode().getCollectionNode(collId).getCollection();

        batches.addElement(new CcMediaBatch(collId,
                                            coll,
                                            db.getIntegerField("BatchID"),
                                            db.getField("BatchName"),
                                            db.getIntegerField("BatchStatus"),
                                            db.getIntegerField("ResolutionProfileID"),
                                            db.getField("DestDir"),
                                            db.getField("LPSDir"),
                                            db.getField("LogFilepath"),
                                            db.getField("MappingFilepath"),
                                            db.getIntegerField("MappingFieldID"),
                                            db.getLongField("StartingMediaID"),
                                            db.getBooleanField("BookBatch")));
        // Advances the cursor; more() tests the current row, so without this the loop would repeat
        // the same row.
        db.next();
      }

      db.close();
    }
    catch (Exception e)
    {
      debugOut("Exception in getRecords():\n" + InsightUtilities.getStackTrace(e));
    }

    return batches;
  }

  /**
   * Only the template's BatchID is used to find the row, while the collection ID comes from the
   * template rather than the row; null is returned when no row matches or on any exception.
   */
  public DatabaseRecord getRecord(DatabaseRecord rec)
  {
    debugOut("in getRecord()");

    CcMediaBatch batch = null;

    try
    {
      CcMediaBatch tempBatch = (CcMediaBatch) rec;

      SqlQueryGenerator qg = getQueryGenerator();
      qg.addTable("CCMEDIABATCHES", null, "*");
      qg.appendToWhere("BatchID = " + tempBatch.getBatchID());

      DatabaseConnector db = getDatabaseConnector();
      db.setQuery(qg.getQuery());

      debugOut("Find batch query: \n" + db.getQuery(), 3);

      db.runQuery();

      // Only the first matching row is used.
      if (db.more())
      {
        Collection coll = ( (CollectionServer) this.serverConnector.getAdministeredServer()).
            getServerNode().getCollectionNode(tempBatch.getUniqueCollectionID()).getCollection();
        batch = new CcMediaBatch(tempBatch.getUniqueCollectionID(),
                                 coll,
                                 db.getIntegerField("BatchID"),
                                 db.getField("BatchName"),
                                 db.getIntegerField("BatchStatus"),
                                 db.getIntegerField("ResolutionProfileID"),
                                 db.getField("DestDir"),
                                 db.getField("LPSDir"),
                                 db.getField("LogFilepath"),
                                 db.getField("MappingFilepath"),
                                 db.getIntegerField("MappingFieldID"),
                                 db.getLongField("StartingMediaID"),
                                 db.getBooleanField("BookBatch"));
      }
      db.close();

    }
    catch (Exception e)
    {
      debugOut("Exception in getRecord():\n" + InsightUtilities.getStackTrace(e));
    }

    return batch;
  }

  /**
   * Lists every existing batch ID in ascending order under the column name held in
   * AdministeredServerConnector.CANDIDATE_INDEX_NAME.
   */
  public String getNextValidIDQuery()
  {
    return "SELECT BatchID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
        " FROM CCMEDIABATCHES ORDER BY BatchID";
  }

  /**
   * Only ever raises MAXBATCHID: with a stored value of 40, an argument of 55 writes 55, while 30
   * or 40 changes nothing.
   */
  public void updateMaxIDValue(long newMaxBatchID)
  {
    DatabaseConnector db = null;

    try
    {
      db = getDatabaseConnector();
      SqlQueryGenerator qg = getQueryGenerator();
      qg.addTable("IRMAXIDS", null, new String[]
                  { "MAXBATCHID"});

      db.setQuery(qg.getQuery());

      db.runQuery();

      int currentMaxBatchID = 0;
      if (db.more())
      {
        // A null column reads as 0, the same value used when the table has no row.
        currentMaxBatchID = db.getIntegerField("MAXBATCHID", 0);
      }
      db.close();

      //only update if the new max ID is larger than the current one, and also if we have data to update,
      //i.e. if there's an entry in the table already
      if (newMaxBatchID > currentMaxBatchID && currentMaxBatchID != 0)
      {
        db = getDatabaseConnector();
        db.setQuery("UPDATE IRMAXIDS SET MAXBATCHID = " + newMaxBatchID);

        db.runUpdateQuery();
        db.close();
      }
    }
    catch (Exception e)
    {
      debugOut("Exception in updateMaxIDValue():\n" + InsightUtilities.getStackTrace(e));
    }
    finally
    {
      // Closes whichever connector was used last, including after an exception part-way through.
      if (db != null)
      {
        db.close();
      }
    }

  }

  /**
   * Gets a list of Integer media batch IDs for any media batches that reference the
   * passed in batch profile ID
   * @param batchProfile CcBatchProfile to get media batches for
   * @return List of Integer media batch IDs (can be empty)
   */
  public List getRecordsReferencingProfile(CcBatchProfile batchProfile)
  {
    debugOut("in getRecordsReferencingProfile()");
    List batchIDs = new ArrayList();

    try
    {
      SqlQueryGenerator qg = getQueryGenerator();
      qg.addTable("CCMEDIABATCHES", null, "*");
      // Matches on the profile's profileID field; only each row's BatchID is kept below.
      qg.appendToWhere("ResolutionProfileID=" + batchProfile.profileID);

      qg.addOrderBy("CCMEDIABATCHES", "BatchID");

      DatabaseConnector db = getDatabaseConnector();
      db.setQuery(qg.getQuery());

      debugOut("Batches query: \n" + db.getQuery(), 3);
      db.runQuery();
      while (db.more())
      {
        batchIDs.add(new Integer(db.getIntegerFieldByName("BatchID")));
        db.next();
      }

      db.close();
    }
    catch (Exception e)
    {
      debugOut("Exception in getRecordsReferencingProfile():\n" + InsightUtilities.getStackTrace(e));
    }
    return batchIDs;
  }

  /**
   * One connector keeps the read cursor over the batch's successful elements open while the other
   * runs one IRGROUPIMAGEMAP insert per element. After that, all of those elements get
   * LastPublishedTimestamp set. If an insert throws, the rows already inserted stay and the
   * timestamp update is skipped.
   */
  public void publishMediaBatch(CcMediaBatch batchRec, CsMediaGroup destGroup)
  {
    debugOut("in publishMediaBatch()");

    DatabaseConnector dbRead = getDatabaseConnector();
    DatabaseConnector dbWrite = getDatabaseConnector();

    try
    {

      SqlQueryGenerator qg = getQueryGenerator();
      qg.addTable("CCMEDIABATCHELEMENTS", null, "DestMediaID");
      qg.appendToWhere("BatchID = " + batchRec.getBatchID());
      // Only elements whose status equals CcMediaBatchElement.PROCESSED_SUCCESS are published.
      qg.appendToWhere("ElementStatus = " + CcMediaBatchElement.PROCESSED_SUCCESS);
      dbRead.setQuery(qg.getQuery());

      debugOut("Get media IDs to publish:\n" + dbRead.getQuery(), 3);

      dbRead.runQuery();

      SqlQueryGenerator queryGenUtil = getQueryGeneratorUtil();

      while (dbRead.more())
      {
        StringBuffer dbFields = new StringBuffer();
        StringBuffer dbValues = new StringBuffer();

        queryGenUtil.appendFieldAndValue(dbFields, "GroupID", 2, dbValues,
                                         destGroup.getGroupID());
        queryGenUtil.appendFieldAndValue(dbFields, "ImageID", 2, dbValues,
                                         dbRead.getLongField("DestMediaID"));
        // The series and object columns are always written as 0 for published media.
        queryGenUtil.appendFieldAndValue(dbFields, "MviSeries", 2, dbValues, 0);
        queryGenUtil.appendFieldAndValue(dbFields, "MpdSeries", 2, dbValues, 0);
        queryGenUtil.appendFieldAndValue(dbFields, "ObjectID", 2, dbValues, 0);

        dbWrite.setQuery("INSERT INTO IRGROUPIMAGEMAP (" + dbFields.toString() + ")" +
                         " VALUES (" + dbValues.toString() + ")");
        debugOut("Publish media ID query:\n" + dbWrite.getQuery());
        dbWrite.runUpdateQuery();
        // The same write connector is closed after each insert and given a new query on the next
        // pass.
        dbWrite.close();

        dbRead.next();
      }

      // Now do a little housecleaning; set the LastPublishedTimestamp field for every
      // element that was loaded and is being published.
      dbWrite.setQuery("UPDATE CCMEDIABATCHELEMENTS" +
                       " SET LastPublishedTimestamp = '" + new SimpleDate().get() + "'" +
                       " WHERE ElementStatus = " + CcMediaBatchElement.PROCESSED_SUCCESS +
                       " AND BatchID = " + batchRec.getBatchID());
      debugOut("Publish batch element timestamp update query:\n" + dbWrite.getQuery());
      dbWrite.runUpdateQuery();
      dbWrite.close();
    }
    catch (Exception e)
    {
      debugOut("Exception in publishMediaBatch():\n" + InsightUtilities.getStackTrace(e));
    }

    // Both connectors are closed whether or not the try block failed.
    dbRead.close();
    dbWrite.close();
  }

  public void debugOut(String message)
  {
    // Routine messages use level 2, and generated SQL is logged at level 3.
    debugOut(message, 2);
  }

  public void debugOut(String message, int level)
  {
    Debug.debugOut("CcMediaBatchRH: " + message, level);
  }

}
