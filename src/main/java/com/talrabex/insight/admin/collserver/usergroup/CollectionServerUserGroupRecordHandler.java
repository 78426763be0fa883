/*
 * Stores and loads user groups in the IRUSERGROUPS table by building SQL text and running it
 * through a DatabaseConnector taken from the base class. Each method sets its query, runs it,
 * walks any result and closes the connector, and exceptions are only logged: callers get nothing
 * back, an empty Vector or null, never an exception. A row whose UniqueCollectionID equals
 * PersonalCollectionServerUserGroup.PERSONAL_COLLECTION_USER_GROUP_UID (-1) becomes a
 * PersonalCollectionServerUserGroup. Any other row becomes a CollectionServerUserGroup bound to a
 * Collection found through the server's node tree.
 */
package com.talrabex.insight.admin.collserver.usergroup;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

/** Handles all of the retrieval of CollectionServerUserGroups from the database*/
public class CollectionServerUserGroupRecordHandler extends DatabaseRecordHandler
{
  /** Constructs a new CollectionServerUserGroupRecordHandler for the given serverConnector. */
  public CollectionServerUserGroupRecordHandler (AdministeredServerConnector serverConnector)
  {
    super(serverConnector);
    // Assigned after the super call, so the inherited field holds this value only once the base
    // constructor has finished.
    COMPONENT_CODE = "CollectionServerUserGroupRecordHandler";
  }

  /** Inserts a new CollectionServerUserGroup into the database, given a CollectionServerUserGroup object*/
  public void doInsert(DatabaseRecord dbRecord)
  {
    debugOut("in doInsert()");
    try
    {
      // Any record that is not a CollectionServerUserGroup is cast to the personal type in the
      // else branch; a record of some third type throws ClassCastException there, which is caught
      // below, so nothing is inserted.
      if(dbRecord instanceof CollectionServerUserGroup){
        CollectionServerUserGroup userGroup = (CollectionServerUserGroup)dbRecord;
        DatabaseConnector dc = getDatabaseConnector();
        // The VALUES must stay in the same order as the column list. Numeric fields are appended
        // as raw digits (group id 7 becomes "7, "), while every text field passes through
        // prepForInsertQuery.
        String insertUserGroupQuery =
          "INSERT INTO IRUSERGROUPS (UniqueCollectionID, GroupID, GroupName, GroupCodeKey, ProfileID, ConnectionPoolID, "
          + "ConnectionReserve, IPAddressRanges, BrowserIPAddressRanges, CreatedTimestamp) "
          + "VALUES (" + userGroup.getUniqueCollectionID() + ", "
          + userGroup.groupID + ", "
          + prepForInsertQuery(userGroup.groupName) + ", "
          + prepForInsertQuery(userGroup.codeKey) + ", "
          + userGroup.profileID + ", "
          + userGroup.connectionPoolID + ", "
          + userGroup.connectionReserve + ", "
          + prepForInsertQuery(userGroup.ipAddressRange) + ", "
          + prepForInsertQuery(userGroup.browserIpAddressRange) + ", "
          + prepForInsertQuery(userGroup.createdTimestamp) + ")";
        dc.setQuery(insertUserGroupQuery);
        debugOut("insertUserGroupQuery query: \n" + dc.getQuery(), 3);
        dc.runUpdateQuery();
        dc.close();
      }else{
        //inserting a personal collection user group
        PersonalCollectionServerUserGroup userGroup = (PersonalCollectionServerUserGroup)dbRecord;
        DatabaseConnector dc = getDatabaseConnector();
        String insertUserGroupQuery =
          "INSERT INTO IRUSERGROUPS (UniqueCollectionID, GroupID, GroupName, GroupCodeKey, ProfileID, ConnectionPoolID, "
          + "ConnectionReserve, IPAddressRanges, BrowserIPAddressRanges, CreatedTimestamp) "
          + "VALUES (" + userGroup.getUniqueCollectionID() + ", "
          + userGroup.groupID + ", "
          + prepForInsertQuery(userGroup.groupName) + ", "
          + prepForInsertQuery(userGroup.codeKey) + ", "
          + userGroup.profileID + ", "
          + userGroup.connectionPoolID + ", "
          + userGroup.connectionReserve + ", "
          + prepForInsertQuery(userGroup.ipAddressRange) + ", "
          + prepForInsertQuery(userGroup.browserIpAddressRange) + ", "
          + prepForInsertQuery(userGroup.createdTimestamp) + ")";
        dc.setQuery(insertUserGroupQuery);
        debugOut("insertUserGroupQuery query: \n" + dc.getQuery(), 3);
        dc.runUpdateQuery();
        dc.close();
      }
    }catch(Exception e)
    {
      // Only logged, so the caller cannot tell whether the row was written.
      debugOut("Exception in doInsert(): " + e);
    }
  }

  /** Deletes a CollectionServerUserGroup from the database, given a CollectionServerUserGroup object*/
  public void doDelete(DatabaseRecord dc)
  {
    debugOut("in doDelete()");

    try
    {
      DatabaseConnector dbConnector = getDatabaseConnector();
      // Matches on GroupID alone, so every row carrying that id is removed, whatever its
      // collection.
      String deleteUserGroupQuery = "DELETE FROM IRUSERGROUPS WHERE GroupID = " + dc.getIndex();
      dbConnector.setQuery(deleteUserGroupQuery);
      debugOut("deleteUserGroupQuery query: \n" + dbConnector.getQuery(), 3);
      dbConnector.runUpdateQuery();
      dbConnector.close();
    }catch(Exception e)
    {
      debugOut("Exception in doDelete(): " + e);
    }
  }

  /** Retrieves any CollectionServerUserGroup objects from the database
      @return Vector containing the CollectionServerUserGroups from the database */
  public Vector getRecords()
  {
    // Passing null drops the collection filter, so groups of every collection, personal ones
    // included, are returned.
    return getRecords(null);
  }

  /** Retrieves any CollectionServerUserGroup objects from the database pertaining to a given collection
      @return Vector containing the CollectionServerUserGroups for the given collection from the database */
  public Vector getRecords(Integer UniqueCollectionID)
  {
    debugOut("in getRecords()");
    Vector userGroups = new Vector();
    try
    {
      DatabaseConnector dc = getDatabaseConnector();
      SqlQueryGenerator queryGenerator = getQueryGenerator();
      queryGenerator.addTable("IRUSERGROUPS", null, "*");
      // With no id there is no WHERE clause; an id of -1 selects only personal groups.
      if (UniqueCollectionID != null)
      {
        queryGenerator.appendToWhere("UniqueCollectionID = " + UniqueCollectionID);
      }
      // The result Vector therefore comes back in ascending GroupID order.
      queryGenerator.addOrderBy("IRUSERGROUPS", "GroupID");

      String query = queryGenerator.getQuery();
      dc.setQuery(query);
      debugOut("User groups query: \n" + dc.getQuery(), 3);
      dc.runQuery();
      if(dc.more())
      {
        while(dc.more())
        {

          Object userGroup = null;
          Integer uniqueID = new Integer(dc.getIntegerField("UniqueCollectionID"));
          // The collection id read from the row, not the caller's argument, decides which class is
          // built; a row with 12 becomes a collection group, a row with -1 a personal group.
          if(!uniqueID.equals(new Integer(PersonalCollectionServerUserGroup.PERSONAL_COLLECTION_USER_GROUP_UID))){
            // Arguments follow the constructor's order, with ConnectionReserve before
            // ConnectionPoolID, which differs from the table's column order used in doInsert.
            userGroup = new CollectionServerUserGroup(
              uniqueID,
              ((CollectionServer)serverConnector.getAdministeredServer()).getServerNode().getCollectionNode(uniqueID).getCollection(),
                dc.getIntegerFieldByName("GroupID"),
              dc.getFieldByName("GroupName"),
              dc.getFieldByName("GroupCodeKey"),
                dc.getIntegerFieldByName("ConnectionReserve"),
                dc.getIntegerFieldByName("ConnectionPoolID"),
              dc.getFieldByName("IPAddressRanges"),
              dc.getFieldByName("BrowserIPAddressRanges"),
              dc.getIntegerFieldByName("ProfileID"),
                dc.getFieldByName("CreatedTimestamp"));
          }else{
            // A personal group is tied only to the server, so no collection lookup is needed.
            userGroup = new PersonalCollectionServerUserGroup(
              ((CollectionServer)serverConnector.getAdministeredServer()),
                dc.getIntegerFieldByName("GroupID"),
                dc.getFieldByName("GroupName"),
                dc.getFieldByName("GroupCodeKey"),
                dc.getIntegerFieldByName("ConnectionReserve"),
                dc.getIntegerFieldByName("ConnectionPoolID"),
                dc.getFieldByName("IPAddressRanges"),
                dc.getFieldByName("BrowserIPAddressRanges"),
                dc.getIntegerFieldByName("ProfileID"),
                dc.getFieldByName("CreatedTimestamp"));
          }
          userGroups.addElement(userGroup);
          // Advances the cursor; without it more() would stay true and the loop would never end.
          dc.next();
        }
      }
      dc.close();
    }catch(Exception e)
    {
      // The rows built before the failure stay in the Vector and are still returned.
      debugOut("Exception in getRecords(): " + e);
    }
    // Empty when no row matched or when the query failed before the first row.
    return userGroups;
  }

  /** Retrieves a specific CollectionServerUserGroup from the database based on the given CollectionServerUserGroup object
      @return CollectionServerUserGroup object representing the object from the database*/
  public DatabaseRecord getRecord(DatabaseRecord record)
  {
    debugOut("in getRecord()");
    DatabaseRecord returnRecord = null;
    // Called before the try, so a null record throws here instead of being logged.
    int groupID = record.getIndex();
    try
    {
      DatabaseConnector dc = getDatabaseConnector();
      SqlQueryGenerator queryGenerator = getQueryGenerator();
      queryGenerator.addTable("IRUSERGROUPS", null, "*");
      queryGenerator.appendToWhere("GroupID = " + groupID);

      String query = queryGenerator.getQuery();
      dc.setQuery(query);
      debugOut("UserGroup query: \n" + dc.getQuery(), 3);
      dc.runQuery();
      if(dc.more())
      {
        DatabaseRecord userGroup = null;
        Integer uniqueCollectionID = null;
        // The collection id comes from the caller's record rather than from the fetched row, so
        // the result keeps the caller's classification.
        if(record instanceof CollectionServerUserGroup){
          uniqueCollectionID = ((CollectionServerUserGroup)record).getUniqueCollectionID();
        }else{
          uniqueCollectionID = ((PersonalCollectionServerUserGroup)record).getUniqueCollectionID();
        }
        // A record of neither type fails its cast above and is caught, so the method returns null.
        if(!uniqueCollectionID.equals(new Integer(PersonalCollectionServerUserGroup.PERSONAL_COLLECTION_USER_GROUP_UID))){
          // Reuses the caller's Collection object instead of looking it up through the server node
          // tree as getRecords does.
          userGroup = new CollectionServerUserGroup(
              ((CollectionServerUserGroup)record).getUniqueCollectionID(),
              ((CollectionServerUserGroup)record).getCollection(),
            dc.getIntegerFieldByName("GroupID"),
              dc.getFieldByName("GroupName"),
            dc.getFieldByName("GroupCodeKey"),
              dc.getIntegerFieldByName("ConnectionReserve"),
              dc.getIntegerFieldByName("ConnectionPoolID"),
              dc.getFieldByName("IPAddressRanges"),
              dc.getFieldByName("BrowserIPAddressRanges"),
            dc.getIntegerFieldByName("ProfileID"),
              dc.getFieldByName("CreatedTimestamp"));
        }else{
          userGroup = new PersonalCollectionServerUserGroup(
              ((CollectionServer)serverConnector.getAdministeredServer()),
              dc.getIntegerFieldByName("GroupID"),
              dc.getFieldByName("GroupName"),
              dc.getFieldByName("GroupCodeKey"),
              dc.getIntegerFieldByName("ConnectionReserve"),
              dc.getIntegerFieldByName("ConnectionPoolID"),
              dc.getFieldByName("IPAddressRanges"),
              dc.getFieldByName("BrowserIPAddressRanges"),
              dc.getIntegerFieldByName("ProfileID"),
              dc.getFieldByName("CreatedTimestamp"));
        }
        returnRecord = userGroup;
        // Only the first matching row is turned into a record; any further rows are ignored.
        dc.next();
      }
      dc.close();
    }catch(Exception e)
    {
      debugOut("Exception in getRecords(): " + e);
    }
    // Null when no row has that GroupID or when the lookup failed.
    return returnRecord;
  }

  /** Returns the query to get the next valid index to use for a CollectionServerUserGroup. The query selects
      the group ids, named with the connector's candidate index name, in ascending order*/
  public String getNextValidIDQuery()
  {
    // Builds "SELECT GroupID AS " plus the connector's candidate index name plus " FROM
    // IRUSERGROUPS ORDER BY GroupID", which lists every existing id in ascending order under that
    // column name.
    return "SELECT GroupID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME + " FROM " + "IRUSERGROUPS" +  " ORDER BY GroupID";
  }

  /** Does nothing for user groups*/
  public void updateMaxIDValue(long value)
  {

  }

}
