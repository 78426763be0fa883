/*
 * Reads and writes the IRMAXIDS table as CsMaxIDs records for a collection server, using the
 * DatabaseConnector and SqlQueryGenerator supplied by the DatabaseRecordHandler base. getRecords
 * runs a select-all query and wraps at most the first row. getRecord and getUpdatedRecord both go
 * through getTheRecord, which re-reads that row and returns it only when all fourteen values match
 * the ones passed in. doInsert and doDelete run plain update statements. Every method that touches
 * the database catches and logs its exceptions instead of throwing, so a failure shows up only as
 * an empty vector, a null record or a missing change.
 */
package com.talrabex.insight.admin.collserver.maxid;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

public class CsMaxIDsRecordHandler extends DatabaseRecordHandler
{

  public CsMaxIDsRecordHandler(AdministeredServerConnector serverConnector)
  {
    super(serverConnector);
    COMPONENT_CODE = "CsMaxIDsRecordHandler";
  }

  public void doInsert(DatabaseRecord rec)
  {
    debugOut("in doInsert()");

    try
    {
      CsMaxIDs maxIDs = (CsMaxIDs)rec;
      DatabaseConnector irDC = getDatabaseConnector();
      String insertMaxIDsQuery = "";


      // The fourteen values are concatenated straight into the SQL text as numbers, in the same
      // order as the column list; these column names must match the ones getRecords reads back by
      // name.
      insertMaxIDsQuery = "INSERT INTO IRMAXIDS (MaxGroupID, MaxBatchID, MaxMediaID, MaxUserID, MaxChangeID, " +
          "MaxSearchQueryID, MaxLpsID, MaxCollectionID, MaxUniqueCollectionID, MaxStandardID, MaxEntityTypeID, " +
          "MaxEntityID, MaxFieldID, MaxTableID) VALUES (" +
          maxIDs.maxGroupID + ", " +
          maxIDs.maxBatchID + ", " +
          maxIDs.maxMediaID + ", " +
          maxIDs.maxUserID + ", " +
          maxIDs.maxChangeID + ", " +
          maxIDs.maxSearchQueryID + ", " +
          maxIDs.maxLpsID + ", " +
          maxIDs.maxCollectionID + ", " +
          maxIDs.maxUniqueCollectionID + ", " +
          maxIDs.maxStandardID + ", " +
          maxIDs.maxEntityTypeID + ", " +
          maxIDs.maxEntityID + ", " +
          maxIDs.maxFieldID + ", " +
          maxIDs.maxTableID + ")";
      irDC.setQuery(insertMaxIDsQuery);
      debugOut("insertMaxIDsQuery query: \n"+irDC.getQuery(), 3);

      irDC.runUpdateQuery();
      irDC.close();
    }
    catch (Exception ex)
    {
      debugOut("Exception in doInsert(): " + ex);
    }
  }

  public void doDelete(DatabaseRecord rec)
  {
    debugOut("in doDelete()");

    try
    {
      // The record is cast but its values are not used; the cast only means a non-CsMaxIDs
      // argument drops into the catch block before any SQL runs.
      CsMaxIDs maxIDs = (CsMaxIDs)rec;
      DatabaseConnector irDC = getDatabaseConnector();
      // The statement has no WHERE clause, so it clears every row of IRMAXIDS whatever record was
      // passed.
      String deleteMaxIDsQuery = "DELETE FROM IRMAXIDS";
      irDC.setQuery(deleteMaxIDsQuery);
      debugOut("deleteMaxIDsQuery query: \n"+irDC.getQuery(), 3);
      irDC.runUpdateQuery();
      irDC.close();
    }
    catch (Exception ex)
    {
      debugOut("Exception in doDelete(): " + ex);
    }
  }

  public Vector getRecords()
  {
    debugOut("in getRecords()");
    Vector maxIDsRecords = new Vector();

    try
    {
      DatabaseConnector irDC = getDatabaseConnector();
      SqlQueryGenerator queryGen = getQueryGenerator();
      // Selects every column of IRMAXIDS; the fields are read below by column name rather than by
      // position.
      queryGen.addTable("IRMAXIDS", null, "*");
      irDC.setQuery(queryGen.getQuery());
      debugOut("Max IDs query: \n"+irDC.getQuery(), 3);
      irDC.runQuery();

      // Only the first row is read, so the returned vector holds zero or one record; an empty
      // table or any exception yields an empty vector, never null.
      if (irDC.more())
      {
        // The owning server comes from the connector, and the arguments follow the same column
        // order as the insert in doInsert.
        maxIDsRecords.addElement(new CsMaxIDs(
            (CollectionServer)serverConnector.getAdministeredServer(),
            irDC.getLongField("MaxGroupID"),
            irDC.getLongField("MaxBatchID"),
            irDC.getLongField("MaxMediaID"),
            irDC.getLongField("MaxUserID"),
            irDC.getLongField("MaxChangeID"),
            irDC.getLongField("MaxSearchQueryID"),
            irDC.getLongField("MaxLpsID"),
            irDC.getLongField("MaxCollectionID"),
            irDC.getLongField("MaxUniqueCollectionID"),
            irDC.getLongField("MaxStandardID"),
            irDC.getLongField("MaxEntityTypeID"),
            irDC.getLongField("MaxEntityID"),
            irDC.getLongField("MaxFieldID"),
            irDC.getLongField("MaxTableID")));
      }
      irDC.close();
    }
    catch (Exception ex)
    {
      debugOut("Exception in getRecords(): " + ex);
    }

    return maxIDsRecords;
  }

  public String getNextValidIDQuery()
  {
    // No next-ID query is built for this record type; callers get an empty string.
    return "";
  }

  public DatabaseRecord getRecord(DatabaseRecord rec)
  {
    debugOut("in getRecord()");

    // Matches the stored row against the record's original* fields rather than its current max*
    // fields.
    return getTheRecord(
        ((CsMaxIDs)rec).originalMaxGroupID,
        ((CsMaxIDs)rec).originalMaxBatchID,
        ((CsMaxIDs)rec).originalMaxMediaID,
        ((CsMaxIDs)rec).originalMaxUserID,
        ((CsMaxIDs)rec).originalMaxChangeID,
        ((CsMaxIDs)rec).originalMaxSearchQueryID,
        ((CsMaxIDs)rec).originalMaxLpsID,
        ((CsMaxIDs)rec).originalMaxCollectionID,
        ((CsMaxIDs)rec).originalMaxUniqueCollectionID,
        ((CsMaxIDs)rec).originalMaxStandardID,
        ((CsMaxIDs)rec).originalMaxEntityTypeID,
        ((CsMaxIDs)rec).originalMaxEntityID,
        ((CsMaxIDs)rec).originalMaxFieldID,
        ((CsMaxIDs)rec).originalMaxTableID);
  }

  public DatabaseRecord getUpdatedRecord(DatabaseRecord rec)
  {
    debugOut("in getUpdatedRecord()");

    // Same lookup as getRecord but with the current max* fields, so it finds a record only once
    // the stored row already holds those values.
    return getTheRecord(
        ((CsMaxIDs)rec).maxGroupID,
        ((CsMaxIDs)rec).maxBatchID,
        ((CsMaxIDs)rec).maxMediaID,
        ((CsMaxIDs)rec).maxUserID,
        ((CsMaxIDs)rec).maxChangeID,
        ((CsMaxIDs)rec).maxSearchQueryID,
        ((CsMaxIDs)rec).maxLpsID,
        ((CsMaxIDs)rec).maxCollectionID,
        ((CsMaxIDs)rec).maxUniqueCollectionID,
        ((CsMaxIDs)rec).maxStandardID,
        ((CsMaxIDs)rec).maxEntityTypeID,
        ((CsMaxIDs)rec).maxEntityID,
        ((CsMaxIDs)rec).maxFieldID,
        ((CsMaxIDs)rec).maxTableID);
  }

  public void updateMaxIDValue(long newMaxID)
  {
  }

  protected DatabaseRecord getTheRecord(
      long maxGroupID,
      long maxBatchID,
      long maxMediaID,
      long maxUserID,
      long maxChangeID,
      long maxSearchQueryID,
      long maxLpsID,
      long maxCollectionID,
      long maxUniqueCollectionID,
      long maxStandardID,
      long maxEntityTypeID,
      long maxEntityID,
      long maxFieldID,
      long maxTableID)
  {
    debugOut("in getTheRecord()");

    CsMaxIDs returnRec = null;

    try
    {
      // Re-queries the database on every call instead of keeping a cached copy.
      Vector records = getRecords();

      if (records != null && records.size() > 0)
        returnRec = (CsMaxIDs)records.get(0);

      // A single differing value is enough to reject the row: a stored MaxUserID of 41 against a
      // passed 42 makes the method return null.
      if (returnRec != null &&
          (returnRec.maxGroupID != maxGroupID ||
          returnRec.maxBatchID != maxBatchID ||
          returnRec.maxMediaID != maxMediaID ||
          returnRec.maxUserID != maxUserID ||
          returnRec.maxChangeID != maxChangeID ||
          returnRec.maxSearchQueryID != maxSearchQueryID ||
          returnRec.maxLpsID != maxLpsID ||
          returnRec.maxCollectionID != maxCollectionID ||
          returnRec.maxUniqueCollectionID != maxUniqueCollectionID ||
          returnRec.maxStandardID != maxStandardID ||
          returnRec.maxEntityTypeID != maxEntityTypeID ||
          returnRec.maxEntityID != maxEntityID ||
          returnRec.maxFieldID != maxFieldID ||
          returnRec.maxTableID != maxTableID))
      {
        returnRec = null;
      }
    }
    catch (Exception ex)
    {
      debugOut("Exception in getTheRecord(): " + ex);
      returnRec = null;
    }

    return returnRec;
  }
}
