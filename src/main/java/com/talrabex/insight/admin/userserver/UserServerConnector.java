/*
 * Reads and writes the user-server database tables for the admin tool. The constructor sets the
 * connect string and DISTINCT handling, then builds five record handlers, each given this
 * connector. commitRecord and deleteRecord choose a handler by the record's runtime type and pass
 * any other type to the superclass. The list and next-ID getters delegate to the matching handler.
 * getCollectionsLanguages runs its own query to collect the distinct language and country pairs
 * used by collections.
 */
package com.talrabex.insight.admin.userserver;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.RecordCommitFailedException;
import com.talrabex.insight.admin.RecordDeleteFailedException;
import com.talrabex.insight.admin.userserver.collection.UserServerCollection;
import com.talrabex.insight.admin.userserver.collection.UserServerCollectionRecordHandler;
import com.talrabex.insight.admin.userserver.share.UserServerShare;
import com.talrabex.insight.admin.userserver.share.UserServerShareRecordHandler;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUser;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUserGroup;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUserGroupRecordHandler;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUserProfile;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUserProfileRecordHandler;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUserRecordHandler;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.DatabaseConnectorGenerator;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

/**
 * Routes commits and deletes of the five user-server record types to their own handlers. Any other
 * record type goes to the superclass.
 */
public class UserServerConnector extends AdministeredServerConnector
{
  /**
   * Table names used to build SQL; US_TABLE_COLLECTIONS is the table queried directly in
   * getCollectionsLanguages.
   */
  public static final String US_TABLE_COLLECTIONS = "COLLECTIONS";
  public static final String US_TABLE_VIRTUAL_COLLECTION_MAP = "VIRTUALCOLLECTIONMAP";
  public static final String US_TABLE_USER_LIST = "USERLIST";
  public static final String US_TABLE_USER_GROUPS = "USERGROUPS";
  public static final String US_TABLE_USER_GROUP_SERVER_MAP = "USERGROUPSERVERMAP";
  /**
   * Unlike the neighbouring names, these two profile table names are not final, so other code can
   * reassign them at runtime.
   */
  public static String US_TABLE_USER_GROUP_PROFILES  = "UserGroupProfiles";
  public static String US_TABLE_USER_GROUP_PROFILE_MAP = "UserGroupProfileMap";

  public static final String US_TABLE_USER_SHARES = "USERSHARES";
  public static final String US_TABLE_USER_GROUP_MAP = "USERGROUPMAP";
  public static final String US_TABLE_USER_SHARE_MAP = "USERSHAREMAP";

  /**
   * Each handler is null until the constructor runs and holds a back-reference to this connector;
   * every getter and dispatch branch below calls one without a null check.
   */
  protected UserServerCollectionRecordHandler userServerCollectionHandler = null;
  protected UserServerUserRecordHandler userServerUserHandler = null;
  protected UserServerUserGroupRecordHandler userServerUserGroupHandler = null;
  protected UserServerShareRecordHandler userServerUserShareHandler = null;
  protected UserServerUserProfileRecordHandler userServerUserProfileHandler = null;

  public UserServerConnector(UserServer userServer, Properties props)
  {
    super();

    // COMPONENT_CODE becomes the prefix of every debugOut message from this connector.
    COMPONENT_CODE = "UserServerConnector";
    server = userServer;
    // The database connector generator is chosen from the same Properties that supply the connect
    // string.
    dbConnectorGenerator = DatabaseConnectorGenerator.getCustomGenerator(props);

    // The property key comes from the UserServer, so each server can read its connect string under
    // its own key; Properties.getProperty yields null when that key is absent.
    setConnectString(props.getProperty(userServer.getConnectStringKey()));
    // if this is MS Access, then set the distinct keyword to DISTINCTROW.  If the
    // distinct keyword is not used, set this to be empty.
    if (msAccessMode)
    {
      distinctKeyword = "DISTINCTROW";
    }

    // This check runs after the Access branch, so it takes priority: with msAccessMode true and
    // useDistinctKeyword false, distinctKeyword ends up as "" rather than "DISTINCTROW".
    if (!useDistinctKeyword)
    {
      distinctKeyword = "";
    }

    // The handlers are created only after the connection settings above are in place, and each
    // receives this connector.
    userServerCollectionHandler = new UserServerCollectionRecordHandler(this);
    userServerUserHandler = new UserServerUserRecordHandler(this);
    userServerUserGroupHandler = new UserServerUserGroupRecordHandler(this);
    userServerUserShareHandler = new UserServerShareRecordHandler(this);
    userServerUserProfileHandler = new UserServerUserProfileRecordHandler(this);
  }

  /** Commits a record of varying type to the appropriate record commit method.
   *  Supports commit of records for UserServerCollection, UserServerUser,
   *  UserServerUserGroup, UserServerShare and UserServerUserProfile.
   *
   * @param record DatabaseRecord to commit.
   * @exception com.talrabex.insight.admin.RecordCommitFailedException
   */
  public void commitRecord(DatabaseRecord record)
    throws RecordCommitFailedException
  {
    // A null record is ignored silently: nothing is committed and no exception is thrown.
    if(record != null)
    {
      // Branches are tested in order and only the first match handles the record; an object
      // matching several of these types is committed by the earliest branch.
      if(record instanceof UserServerCollection)
      {
        userServerCollectionHandler.commitRecord(record);
      }
      else if(record instanceof UserServerUser)
      {
        userServerUserHandler.commitRecord(record);
      }
      else if(record instanceof UserServerUserGroup)
      {
        userServerUserGroupHandler.commitRecord(record);
      }
      else if(record instanceof UserServerShare)
      {
        userServerUserShareHandler.commitRecord(record);
      }
      else if(record instanceof UserServerUserProfile)
      {
        userServerUserProfileHandler.commitRecord(record);
      }
      else
      {
        // Record types other than the five user-server types fall through to the superclass
        // commit.
        super.commitRecord(record);
      }
    }
  }

  /** Deletes a record of varying type to the appropriate record delete method.
   *  Supports deletion of records for UserServerCollection, UserServerUser,
   *  UserServerUserGroup, UserServerShare and UserServerUserProfile.
   *
   * @param record DatabaseRecord to delete.
   * @exception com.talrabex.insight.admin.RecordDeleteFailedException
   */
  public void deleteRecord(DatabaseRecord record)
    throws RecordDeleteFailedException
  {
    // As in commitRecord, a null record is ignored and the first matching instanceof branch
    // chooses the handler.
    if(record != null)
    {
      if(record instanceof UserServerCollection)
      {
        userServerCollectionHandler.deleteRecord(record);
      }
      else if(record instanceof UserServerUser)
      {
        userServerUserHandler.deleteRecord(record);
      }
      else if(record instanceof UserServerUserGroup)
      {
        userServerUserGroupHandler.deleteRecord(record);
      }
      else if(record instanceof UserServerShare)
      {
        userServerUserShareHandler.deleteRecord(record);
      }
      else if(record instanceof UserServerUserProfile)
      {
        userServerUserProfileHandler.deleteRecord(record);
      }
      else
      {
        // Unrecognised record types are deleted by the superclass.
        super.deleteRecord(record);
      }
    }
  }

  /**
   * The deep flag is passed unchanged to the collection handler, which decides what it includes.
   */
  public Vector getCollectionRecords(boolean deep)
  {
    return userServerCollectionHandler.getRecords(deep);
  }

  /**
   * The next free collection ID is computed by the collection handler; UserServerNode uses it when
   * creating a new collection.
   */
  public int getNextValidCollectionID()
  {
    return userServerCollectionHandler.getNextValidID();
  }


  /**
   * Return a Vector of Locale objects that indicate the languages used by
   * a UserServer's Collections.
   *
   */
  public Vector getCollectionsLanguages()
  {
    // The result starts empty and is returned even if the query fails, so callers get an empty or
    // partial Vector rather than an exception.
    Vector languages = new Vector();

    debugOut("In getCollectionsLanguages().");

    DatabaseConnector dbConnector = null;
    try
    {
      // The connector is assigned before any query work, so the finally block can close it
      // whenever it was obtained.
      dbConnector = getDatabaseConnector();
      SqlQueryGenerator sqlQueryGenerator = getQueryGenerator();

      // Duplicate removal here uses the literal "DISTINCT", not the distinctKeyword field. The
      // contains check below also removes duplicates when DISTINCT is off.
      if (useDistinctKeyword)
        sqlQueryGenerator.setDistinctKeyword("DISTINCT");

      // Selects only the LanguageCode and CountryCode columns of COLLECTIONS, sorted by
      // LanguageCode, so the Locales come out grouped by language.
      sqlQueryGenerator.addTable(US_TABLE_COLLECTIONS, null, new String[] {"LanguageCode", "CountryCode"});
      sqlQueryGenerator.addOrderBy(US_TABLE_COLLECTIONS, "LanguageCode");

      dbConnector.setQuery(sqlQueryGenerator.getQuery());
      debugOut("Languages query: \n" + dbConnector.getQuery(), 3);
      dbConnector.runQuery();

      if(dbConnector.more())
        while(dbConnector.more())
        {
          // Locale equality compares language and country, so two rows of "en" and "US" give one
          // entry. A null column value makes the Locale constructor throw NullPointerException,
          // which the catch below absorbs.
          Locale tmpLocale = new Locale(
              dbConnector.getFieldByName("LanguageCode"),
              dbConnector.getFieldByName("CountryCode"));
          if (!languages.contains(tmpLocale))
            languages.addElement(tmpLocale);
          // Advancing the cursor ends the loop; without next() the while would spin on the same
          // row.
          dbConnector.next();
        }

    }
    catch(Exception e)
    {
      // Any failure is only logged at level 3; the Locales gathered before the failure are still
      // returned.
      debugOut("Exception in getCollectionsLanguages(): " + e);
    }
    finally
    {
      if (dbConnector != null)
      {
        try
        {
          // Closing happens in finally so the database connection is released on both success and
          // failure; a close error is logged and otherwise ignored.
          dbConnector.close();
        }
        catch(Exception e)
        {
          debugOut("Exception in getCollectionsLanguages(): " + e);
        }
      }
    }

    return languages;
  }


  public Vector getUserRecords()
  {
    return userServerUserHandler.getRecords();
  }

  public int getNextValidUserID()
  {
    return userServerUserHandler.getNextValidID();
  }

  public Vector getUserGroupRecords()
  {
    return userServerUserGroupHandler.getRecords();
  }

  public Vector getUserShareRecords()
  {
    return userServerUserShareHandler.getRecords();
  }

  public int getNextValidUserGroupID()
  {
    return userServerUserGroupHandler.getNextValidID();
  }

  public int getNextValidShareID()
  {
    return userServerUserShareHandler.getNextValidID();
  }

  public Vector getUserProfileRecords()
  {
    return userServerUserProfileHandler.getRecords();
  }

  public int getNextValidUserProfileID()
  {
    return userServerUserProfileHandler.getNextValidID();
  }


  //*******************
  // Debug
  //*******************

  protected void debugOut(String text, int level)
  {
    // Prefixes each message with COMPONENT_CODE so log lines show which component wrote them.
    Debug.debugOut(COMPONENT_CODE + ": " + text, level);
  }

  protected void debugOut(String text)
  {
    // The one-argument form logs at level 3, unlike the node classes, which default to level 2.
    Debug.debugOut(COMPONENT_CODE + ": " + text, 3);
  }

}
