/*
 * Reads and writes ISENTITYRELATIONSHIPS rows for CcMedeEntityRelationship objects through a
 * DatabaseConnector from the base class. The SQL is built by concatenating the objects' int
 * fields. Deletes and getRecord match on the original entity and related ids, so an edited
 * relationship still finds its stored row, while getUpdatedRecord uses the current ids to read
 * back what was written. Each method opens a connector, runs one statement and closes it.
 * Exceptions are logged through debugOut and swallowed, so a failed read returns null or the rows
 * gathered so far.
 */
package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerConnector;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

/**
 * <p>Title: CcMedeEntityRelationshipRecordHandler.java</p>
 * <p>Description: Retrieves database records/data objects for the CcMedeEntityRelationship class</p>
 */

public class CcMedeEntityRelationshipRecordHandler extends DatabaseRecordHandler
{

  public CcMedeEntityRelationshipRecordHandler(AdministeredServerConnector connector)
  {
    super(connector);

    COMPONENT_CODE = "CcMedeEntityRelationshipRecordHandler";
  }


 /**
	* Inserts a new mede entity relationship database record. Runs an insert query
	* using the given record for data.
	*/
  public void doInsert(DatabaseRecord obj)
  {
    debugOut("in doInsert()");
		try
		{
      CcMedeEntityRelationship newObj = (CcMedeEntityRelationship)obj;

      DatabaseConnector dbConn = getDatabaseConnector();

      // The boolean is stored as 1 or 0; the readers treat any value other than 1 as false.
      String query = "INSERT INTO ISENTITYRELATIONSHIPS (EntityTypeID, RelEntityTypeID, " +
      "JoinID, SourceMapTableID, RelatedEntitiesAllowed, PublishRelatedMedia) VALUES (" +
      newObj.entityTypeID + ", " +
      newObj.relEntityTypeID + ", " +
      newObj.joinID + ", " +
      newObj.sourceMapTableID + ", " +
      newObj.relatedEntitiesAllowed + ", " +
      (newObj.publishRelatedMedia == true ? 1 : 0) + ")";

      dbConn.setQuery(query);

			debugOut("insertEntityRelationshipQuery query: \n" +
							dbConn.getQuery(), 3);

			dbConn.runUpdateQuery();
      dbConn.close();
		}
		catch (Exception e)
		{
			debugOut("Exception in doInsert(): " + e);
		}
  }

  /**
	* Deletes a mede entity relationship database record with the same original
  * EntityTypeID & RelEntityTypeID as the given record.
  */
  public void doDelete(DatabaseRecord obj)
  {
    debugOut("in doDelete()");
		try
		{
      DatabaseConnector dbConn = getDatabaseConnector();

      CcMedeEntityRelationship newObj = (CcMedeEntityRelationship)obj;

      // Matching on the original ids removes the row the object was loaded from, even if its ids
      // were edited later.
      dbConn.setQuery("DELETE FROM ISENTITYRELATIONSHIPS WHERE EntityTypeID = " +
      newObj.originalEntityTypeID + " AND RelEntityTypeID = " + newObj.originalRelEntityTypeID);

			debugOut("deleteEntityRelationshipQuery query: \n" +
							dbConn.getQuery(), 3);

			dbConn.runUpdateQuery();
      dbConn.close();
		}
		catch (Exception e)
		{
			debugOut("Exception in doDelete(): " + e);
		}
  }

  /**
	* Deletes the mede entity relationship database records whose EntityTypeID
  * OR RelEntityTypeID equals the given id.
  */
  public void doDelete(int id)
  {
    debugOut("in doDelete(int)");
		try
		{
      DatabaseConnector dbConn = getDatabaseConnector();

      // Removes every relationship that has the id on either side; id 5 deletes both 5-9 and 2-5.
      dbConn.setQuery("DELETE FROM ISENTITYRELATIONSHIPS WHERE EntityTypeID = " +
      id + " OR RelEntityTypeID = " + id);

			debugOut("deleteEntityRelationshipQuery query: \n" +
							dbConn.getQuery(), 3);

			dbConn.runUpdateQuery();
      dbConn.close();
		}
		catch (Exception e)
		{
			debugOut("Exception in doDelete(int): " + e);
		}
  }

  public Vector getRecords()
  {
    // The no-argument form returns null; listing works only per template through
    // getRecords(Integer).
    return null;
  }


  /**
	* Retrieves a Vector of CcMedeEntityRelationship database records whose entity
	* types are mapped to the specified catalog template.
	*
	* @param templateID the template id
	* @return the Vector of CcMedeEntityRelationship records
  */
  public Vector getRecords(Integer templateID)
  {
    debugOut("in getRecords()");

    Vector recordData = new Vector();

    try
    {
      DatabaseConnector dbConn = getDatabaseConnector();

      SqlQueryGenerator query = getQueryGenerator();

      query.addTable("ISENTITYRELATIONSHIPS", null, "*");

      // A relationship is included when its entity type, not its related type, is mapped to the
      // template.
      query.addJoin("ISENTITYRELATIONSHIPS", "ISTEMPLATEENTITYTYPEMAP", "EntityTypeID", 0);

      query.appendToWhere("ISTEMPLATEENTITYTYPEMAP.TemplateID = " + templateID);

      // Rows come back sorted by entity type and then related type, for example 3-1, 3-7, 4-2.
      query.addOrderBy("ISENTITYRELATIONSHIPS", "EntityTypeID");
      query.addOrderBy("ISENTITYRELATIONSHIPS", "RelEntityTypeID");

      dbConn.setQuery(query.getQuery());

      debugOut("Record relationships query: \n" +
							dbConn.getQuery(), 3);

			dbConn.runQuery();

      if (dbConn.more())
      {
        while (dbConn.more())
        {
          // Each row is given the template found through the server node for templateID, so every
          // record in the Vector shares that template.
          CcMedeEntityRelationship newRecord = (new CcMedeEntityRelationship(
                                                (CollectionServerConnector)serverConnector,
                                                ((CollectionServer)serverConnector.getAdministeredServer()).getServerNode().getCatalogTemplateNode(templateID).getTemplate(),
                                                dbConn.getIntegerFieldByName("EntityTypeID"),
                                                dbConn.getIntegerFieldByName("RelEntityTypeID"),
                                                dbConn.getIntegerFieldByName("JoinID"),
                                                dbConn.getIntegerFieldByName("SourceMapTableID"),
                                                dbConn.getIntegerFieldByName("RelatedEntitiesAllowed"),
                                                dbConn.getIntegerFieldByName("PublishRelatedMedia") == 1 ? true : false));

          recordData.addElement(newRecord);

          // Advances the cursor; without it the loop would keep building the same row.
          dbConn.next();
        }
      }

      dbConn.close();
    }
		catch (Exception e)
		{
			debugOut("Exception in getRecords(): " + e);
		}

    return recordData;
  }

  /**
	* Retrieves a specific CcMedeEntityRelationship database record using the original
  * EntityTypeID and RelEntityTypeID of the given DatabaseRecord.
  */
  public DatabaseRecord getRecord(DatabaseRecord obj)
  {
    debugOut("in getRecord()");

    CcMedeEntityRelationship record = null;

    try
    {
      CcMedeEntityRelationship selectedObj = (CcMedeEntityRelationship)obj;

      // Original ids are used so that an object whose ids were edited still reloads its stored
      // row.
      int entityTypeID = selectedObj.originalEntityTypeID;
      int relEntityTypeID = selectedObj.originalRelEntityTypeID;

      DatabaseConnector dbConn = getDatabaseConnector();

      SqlQueryGenerator query = getQueryGenerator();

      query.addTable("ISENTITYRELATIONSHIPS", null, "*");

      query.appendToWhere("EntityTypeID = " + entityTypeID + " AND RelEntityTypeID = " + relEntityTypeID);

      dbConn.setQuery(query.getQuery());

      debugOut("Record relationship query: \n" +
							dbConn.getQuery(), 3);

			dbConn.runQuery();
      // Only the first matching row is read; null is returned when there is no match.
      if (dbConn.more())
      {
        record = new CcMedeEntityRelationship((CollectionServerConnector)serverConnector,
                                              selectedObj.getTemplate(),
                                              dbConn.getIntegerFieldByName("EntityTypeID"),
                                              dbConn.getIntegerFieldByName("RelEntityTypeID"),
                                              dbConn.getIntegerFieldByName("JoinID"),
                                              dbConn.getIntegerFieldByName("SourceMapTableID"),
                                              dbConn.getIntegerFieldByName("RelatedEntitiesAllowed"),
                                              dbConn.getIntegerFieldByName("PublishRelatedMedia") == 1 ? true : false);

        dbConn.next();
      }

      dbConn.close();
    }
		catch (Exception e)
		{
			debugOut("Exception in getRecord(): " + e);
		}

    return record;
  }

  /**
	* Retrieves a specific CcMedeEntityRelationship database record using the current
  * EntityTypeID and RelEntityTypeID of the given DatabaseRecord.
  */
  public DatabaseRecord getUpdatedRecord(DatabaseRecord obj)
  {
    debugOut("in getUpdatedRecord()");

    CcMedeEntityRelationship record = null;

    try
    {
      CcMedeEntityRelationship selectedObj = (CcMedeEntityRelationship)obj;

      // Current ids are used: after the entity type changes from 3 to 4, this reads row 4-7 rather
      // than 3-7.
      int entityTypeID = selectedObj.entityTypeID;
      int relEntityTypeID = selectedObj.relEntityTypeID;

      DatabaseConnector dbConn = getDatabaseConnector();

      SqlQueryGenerator query = getQueryGenerator();

      query.addTable("ISENTITYRELATIONSHIPS", null, "*");

      query.appendToWhere("EntityTypeID = " + entityTypeID + " AND RelEntityTypeID = " + relEntityTypeID);

      dbConn.setQuery(query.getQuery());

      debugOut("Record relationship query: \n" +
							dbConn.getQuery(), 3);

			dbConn.runQuery();
      if (dbConn.more())
      {
        record = new CcMedeEntityRelationship((CollectionServerConnector)serverConnector,
                                              selectedObj.getTemplate(),
                                              dbConn.getIntegerFieldByName("EntityTypeID"),
                                              dbConn.getIntegerFieldByName("RelEntityTypeID"),
                                              dbConn.getIntegerFieldByName("JoinID"),
                                              dbConn.getIntegerFieldByName("SourceMapTableID"),
                                              dbConn.getIntegerFieldByName("RelatedEntitiesAllowed"),
                                              dbConn.getIntegerFieldByName("PublishRelatedMedia") == 1 ? true : false);

        dbConn.next();
      }

      dbConn.close();
    }
		catch (Exception e)
		{
			debugOut("Exception in getRecord(): " + e);
		}

    return record;
  }

  /**
	* Creates a query used to find valid IDs for new record objects.
	*/
  public String getNextValidIDQuery()
  {
    StringBuilder query = new StringBuilder("SELECT ");

    // Candidate ids come from the RelEntityTypeID column in ascending order, under the connector's
    // candidate index column name.
    query.append("RelEntityTypeID AS ").append(AdministeredServerConnector.CANDIDATE_INDEX_NAME);
    query.append(" FROM ").append("ISENTITYRELATIONSHIPS");
    query.append(" ORDER BY RelEntityTypeID");

    return query.toString();
  }

  /**
	*	Does nothing; no maximum ID value is kept for these records.
	*/
  public void updateMaxIDValue(long value) {}

}
