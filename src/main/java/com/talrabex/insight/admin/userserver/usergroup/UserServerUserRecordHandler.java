/*
 * Stores user-server users in USERLIST and keeps their group memberships in USERGROUPMAP and their
 * per-share privileges in USERSHAREMAP. Each method takes one connector from getDatabaseConnector
 * and reuses it for a series of queries, calling setQuery, a run method and close on each one
 * before starting the next. An insert rewrites a user's mapping rows from the in-memory record,
 * and a delete removes the user row and both sets of mappings. The two read methods build
 * UserServerUser objects first and then attach groups and shares in separate passes. Every method
 * catches and logs its exceptions and never passes them to the caller.
 */
package com.talrabex.insight.admin.userserver.usergroup;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.userserver.UserServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class provides a class for handling records for the user server.
 */
public class UserServerUserRecordHandler extends DatabaseRecordHandler {

//=====================================================================================
// Public Methods
//=====================================================================================

	public UserServerUserRecordHandler(AdministeredServerConnector serverConnector) {
		super(serverConnector);

		COMPONENT_CODE = "UserServerUserRecordHandler";
	}

	public void doInsert(DatabaseRecord rec) {
		debugOut("in doInsert()");
		DatabaseConnector connector = null;

		try {
			// A record that is not a UserServerUser fails this cast, which is only logged, so
			// nothing is written.
			UserServerUser user = (UserServerUser)rec;

			connector = getDatabaseConnector();

			StringBuffer insertFields = new StringBuffer();
			StringBuffer insertUserValues = new StringBuffer();
			// One generator builds both the user insert and each share insert. Field names and
			// values go into separate buffers and are joined only in the final statement.
			SqlQueryGenerator qGen = getQueryGeneratorUtil();

			//
			// Create the insert query
			//
			qGen.appendFieldAndValue(insertFields, "UserID", 2, insertUserValues, user.userID);
			qGen.appendFieldAndValue(insertFields, "UserName", 1, insertUserValues, user.username);
			qGen.appendFieldAndValue(insertFields, "Password", 1, insertUserValues, user.password);
			qGen.appendFieldAndValue(insertFields, "Organization", 1, insertUserValues, user.organization);
			qGen.appendFieldAndValue(insertFields, "Email", 1, insertUserValues, user.email);
			qGen.appendFieldAndValue(insertFields, "Phone", 1, insertUserValues, user.phone);
			qGen.appendFieldAndValue(insertFields, "Address", 1, insertUserValues, user.address);
			qGen.appendFieldAndValue(insertFields, "City", 1, insertUserValues, user.city);
			qGen.appendFieldAndValue(insertFields, "State", 1, insertUserValues, user.state);
			qGen.appendFieldAndValue(insertFields, "PostalCode", 1, insertUserValues, user.postalCode);
			qGen.appendFieldAndValue(insertFields, "Country", 1, insertUserValues, user.country);
			qGen.appendFieldAndValue(insertFields, "FirstName", 1, insertUserValues, user.firstName);
			qGen.appendFieldAndValue(insertFields, "LastName", 1, insertUserValues, user.lastName);
			qGen.appendFieldAndValue(insertFields, "CreatedTimestamp", 1, insertUserValues, user.createdTimestamp);

			// Fields and values were appended in the same order, so each column name lines up with
			// its value in the VALUES list.
			connector.setQuery("INSERT INTO USERLIST (" + insertFields + ") VALUES ("
			                   + insertUserValues + ")");
			// Only the field list is logged, the values hold the password
			debugOut("insertUserQuery fields: \n" + insertFields, 3);
			connector.runUpdateQuery();
			connector.close();

			//
			// Create the user group mappings
			//
			connector.setQuery("DELETE FROM USERGROUPMAP WHERE UserID = "
			                   + user.userID);
			// The user's existing group rows are removed before the loop inserts one row per ID in
			// authGroups, so the table ends up matching the record. For example, a user in groups
			// 4 and 7 is left with exactly the rows (userID, 4) and (userID, 7), and calling
			// doInsert again replaces them instead of duplicating them.
			connector.runUpdateQuery();
			connector.close();

			for (Iterator i = user.authGroups.iterator(); i.hasNext(); ) {
				Integer gId = (Integer)i.next();

				connector.setQuery("INSERT INTO USERGROUPMAP (UserID, GroupID) VALUES (" + user.userID + ", " + gId + ")");
				debugOut("insertUserGroupQuery query: \n" + connector.getQuery());
				connector.runUpdateQuery();
				connector.close();
			}

			//
			// Create the user shares mappings...
			//
			connector.setQuery("DELETE FROM USERSHAREMAP WHERE UserID = " + user.userID);
			// Share mappings are cleared and rewritten the same way, one row per ShareInUser held
			// in shares.
			connector.runUpdateQuery();
			connector.close();

			for (Iterator i = user.shares.iterator(); i.hasNext(); ) {
				ShareInUser userShare = (ShareInUser)i.next();

				// Each share gets fresh buffers because the generator appends to whatever buffers
				// it is given. Reusing them would merge two shares' columns into one statement.
				StringBuffer usFields = new StringBuffer();
				StringBuffer usValues = new StringBuffer();

				qGen.appendFieldAndValue(usFields, "UserID", 2, usValues, user.userID);
				qGen.appendFieldAndValue(usFields, "ShareID", 2, usValues, userShare.shareID);
				qGen.appendFieldAndValue(usFields, "WritePriv", 2, usValues, userShare.writePriv);
				qGen.appendFieldAndValue(usFields, "DeletePriv", 2, usValues, userShare.deletePriv);
				qGen.appendFieldAndValue(usFields, "CreateFolderPriv", 2, usValues, userShare.createPriv);

				connector.setQuery("INSERT INTO USERSHAREMAP (" + usFields
				                   + ") VALUES (" + usValues + ")");
				debugOut("insertUserShareQuery query: \n" + connector.getQuery());
				connector.runUpdateQuery();
				connector.close();
			}

		} catch (Exception e) {
			// If a step fails partway, the statements already run stay applied and the rest are
			// skipped. The caller gets no signal beyond this log message.
			debugOut("Exception in commitUserRecord(): " + e);

		} finally {
			// Each query already closed the connector, so close is called again here and has to
			// accept a repeat call.
			if (connector != null) {
				connector.close();
			}
		}
	}

	public void doDelete(DatabaseRecord rec) {
		debugOut("in doDelete()");
		DatabaseConnector connector = null;

		try {
			// Only rec.getIndex() is used, so any record whose index is the UserID can be passed.
			connector = getDatabaseConnector();

			// Delete the user entry...
			connector.setQuery("DELETE FROM USERLIST WHERE UserID = "
			                   + rec.getIndex());
			debugOut("deleteUserQuery query: \n" + connector.getQuery(), 3);
			connector.runUpdateQuery();
			connector.close();

			// Delete any user-group mappings (if they exist)...
			connector.setQuery("DELETE FROM USERGROUPMAP WHERE UserID = "+rec.getIndex());
			debugOut("delete UserGroupMap query: \n" + connector.getQuery(), 3);
			// The user row is deleted before the mappings, so if an earlier delete throws, the
			// later mapping rows are left in place.
			connector.runUpdateQuery();
			connector.close();

			// Delete any user-share mappings (if they exist)...
			connector.setQuery("DELETE FROM USERSHAREMAP WHERE UserID = "+rec.getIndex());
			debugOut("delete UserShareMap query: \n" + connector.getQuery(), 3);
			connector.runUpdateQuery();
			connector.close();

		} catch (Exception e) {
			debugOut("Exception in deleteUserRecord(): " + e);

		} finally {
			if (connector != null) {
				connector.close();
			}
		}
	}

	public Vector getRecords() {
		debugOut("in getRecords()");
		Vector returnVec = new Vector();
		DatabaseConnector connector = null;
		try {
			// Users are keyed by UserID, so rows from the later full-table scans of both mapping
			// tables can be attached without running one query per user.
			Hashtable users = new Hashtable();

			connector = getDatabaseConnector();
			SqlQueryGenerator userQGen = getQueryGenerator();

			userQGen.addTable("USERLIST", null, "*");
			userQGen.addOrderBy("USERLIST", "UserID");
			connector.setQuery(userQGen.getQuery());
			debugOut("Users query: \n" + connector.getQuery(), 3);
			connector.runQuery();

      if (connector.more()) {
        while (connector.more()) {
	        UserServerUser user = new UserServerUser((UserServer)serverConnector.getAdministeredServer(),
	                                          connector.getIntegerFieldByName("UserID"),
	                                          connector.getFieldByName("UserName"),
	                                          connector.getFieldByName("Password"),
	                                          connector.getFieldByName("Organization"),
	                                          connector.getFieldByName("Email"),
	                                          connector.getFieldByName("Phone"),
	                                          connector.getFieldByName("Address"),
	                                          connector.getFieldByName("City"),
	                                          connector.getFieldByName("State"),
	                                          connector.getFieldByName("PostalCode"),
	                                          connector.getFieldByName("Country"),
	                                          connector.getFieldByName("FirstName"),
	                                          connector.getFieldByName("LastName"),
	                                          connector.getFieldByName("CreatedTimestamp"));
          // The key is boxed as an Integer so that the later lookups built from the mapping rows
          // find the same entry.
          users.put(new Integer(user.userID), user);
          connector.next();
        }
      }
      connector.close();

			userQGen = getQueryGenerator();
			userQGen.addTable("USERGROUPMAP", null, "*");
			connector.setQuery(userQGen.getQuery());
			connector.runQuery();

      while (connector.more()) {
        // Mapping rows whose UserID has no loaded user are skipped.
        UserServerUser user = (UserServerUser)users.get(new Integer(connector.getIntegerField("UserID")));
        if (user != null) {
          user.addAuthenticationGroupIndex(connector.getIntegerField("GroupID"));
        }
        connector.next();
      }
      connector.close();

			userQGen = getQueryGenerator();
			userQGen.addTable("USERSHAREMAP", null, "*");
			connector.setQuery(userQGen.getQuery());
			connector.runQuery();

      while (connector.more()) {
        UserServerUser user = (UserServerUser)users.get(new Integer(connector.getIntegerField("UserID")));
        if (user != null) {
          // A share row becomes a ShareInUser holding the share ID and the three privilege flags,
          // with false passed as the second argument of each flag read.
          ShareInUser share = new ShareInUser(connector.getIntegerField("ShareID"),
                                              connector.getBooleanField("WritePriv", false),
                                              connector.getBooleanField("DeletePriv", false),
                                              connector.getBooleanField("CreateFolderPriv", false));
          user.addShareInUser(share);
        }
        connector.next();
      }
      connector.close();

			// The result follows the Hashtable's enumeration order, not the UserID order of the
			// first query.
			for (Enumeration e = users.elements(); e.hasMoreElements(); ) {

				returnVec.addElement(e.nextElement());
			}

		} catch (Exception e) {
			// returnVec is filled only after all three scans finish, so any exception leads to an
			// empty vector being returned.
			debugOut("Exception in getUserRecords(): " + e);

		} finally {
			if (connector != null) {
				connector.close();
			}
		}

		return returnVec;
	}

	public DatabaseRecord getRecord(DatabaseRecord rec) {
		debugOut("in getRecord()");

		UserServerUser user = null;
		// The record is used only for its index, which is taken as the UserID to load.
		int userID = rec.getIndex();
		DatabaseConnector connector = null;
		try {
			connector = getDatabaseConnector();

      SqlQueryGenerator userQGen = getQueryGenerator();
      userQGen.addTable("USERLIST", null, "*");
      userQGen.appendToWhere("UserID = " + userID);
			connector.setQuery(userQGen.getQuery());
      debugOut("User query: \n" + connector.getQuery(), 3);
      connector.runQuery();

      // At most one USERLIST row is read. If no row matches, user stays null and null is returned.
      if (connector.more()) {
        user = new UserServerUser((UserServer)serverConnector.getAdministeredServer(),
	                                          connector.getIntegerFieldByName("UserID"),
	                                          connector.getFieldByName("UserName"),
	                                          connector.getFieldByName("Password"),
	                                          connector.getFieldByName("Organization"),
	                                          connector.getFieldByName("Email"),
	                                          connector.getFieldByName("Phone"),
	                                          connector.getFieldByName("Address"),
	                                          connector.getFieldByName("City"),
	                                          connector.getFieldByName("State"),
	                                          connector.getFieldByName("PostalCode"),
	                                          connector.getFieldByName("Country"),
	                                          connector.getFieldByName("FirstName"),
	                                          connector.getFieldByName("LastName"),
	                                          connector.getFieldByName("CreatedTimestamp"));
	      connector.next();
      }
      connector.close();

			// Group and share rows are fetched only for a user that was found, filtered by that
			// user's UserID.
			if (user != null) {
        userQGen = getQueryGenerator();
	      userQGen.addTable("USERGROUPMAP", null, "GroupID");
	      userQGen.appendToWhere("UserID = " + user.userID);
	      connector.setQuery(userQGen.getQuery());
	      debugOut("User group membership query: \n" + connector.getQuery());
	      connector.runQuery();

	      while (connector.more()) {
	        user.addAuthenticationGroupIndex(connector.getIntegerField("GroupID"));
	        connector.next();
		    }
	      connector.close();

				userQGen = getQueryGenerator();
				userQGen.addTable("USERSHAREMAP", null, "*");
				userQGen.appendToWhere("UserID = " + user.userID);
				connector.setQuery(userQGen.getQuery());
				debugOut("User share membership query: \n" + connector.getQuery());
				connector.runQuery();

				while (connector.more()) {
					ShareInUser userShare =
					    new ShareInUser(connector.getIntegerField("ShareID"),
					                    connector.getBooleanField("WritePriv", false),
					                    connector.getBooleanField("DeletePriv", false),
					                    connector.getBooleanField("CreateFolderPriv", false));

					user.addShareInUser(userShare);
					connector.next();
				}
        connector.close();
      }

		} catch (Exception e) {
			// If a later query fails, the user is still returned, holding only the groups and
			// shares read before the failure.
			debugOut("Exception in getRecord(): " + e);

		} finally {
			if (connector != null) {
				connector.close();
			}
		}

		return user;
	}

  /**
   * Lists every existing UserID in ascending order under the alias
   * AdministeredServerConnector.CANDIDATE_INDEX_NAME.
   */
  public String getNextValidIDQuery() {
    return "SELECT UserID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME
           + " FROM USERLIST ORDER BY UserID";
  }

	// Nothing to do...
	public void updateMaxIDValue(long maxIDValue) {}

}
