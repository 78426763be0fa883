/*
 * Stores and loads user shares for the administration tool, using two tables: USERSHARES holds one
 * row per share and USERSHAREMAP holds one row per user in a share, with that user's privileges.
 * Inserts write the share row first and then batch one mapping row per user. Deletes remove the
 * share row and then its mappings. Reads load the share rows first, then join USERSHAREMAP with
 * USERLIST to attach each user and user name by ShareID. Each method reuses one connector for
 * several queries, closing it after each one and again in finally. Exceptions are logged through
 * debugOut and not rethrown, so a failure shows up only as a missing or partial result.
 */
package com.talrabex.insight.admin.userserver.share;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.userserver.UserServer;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class UserServerShareRecordHandler extends DatabaseRecordHandler {


	public UserServerShareRecordHandler(AdministeredServerConnector serverConnector) {
		super(serverConnector);

		// This runs after super() returns, so the value is not yet set while the superclass
		// constructor runs.
		COMPONENT_CODE = "UserServerUserShareRecordHandler";
	}

	public void doInsert(DatabaseRecord record) {
		debugOut("in doInsert()");

	    DatabaseConnector dbConnector = null;
		UserServerShare share = (UserServerShare)record;

		try {
			dbConnector = getDatabaseConnector();

			StringBuffer keys   = new StringBuffer();
			StringBuffer values = new StringBuffer();
			SqlQueryGenerator queryGeneratorUtil = getQueryGeneratorUtil();

			// Field types: 1 = string, 2 = integer.
			queryGeneratorUtil.appendFieldAndValue(keys, "ShareID",   2, values, share.shareID);
			// Names, the legacy key and the timestamps are passed as type 1 and IDs as type 2.
			// When the legacy key is null, its column is left out of the INSERT entirely rather
			// than written.
			queryGeneratorUtil.appendFieldAndValue(keys, "ShareName", 1, values, share.shareName);
			if (share.legacyCodeKey != null) {
				queryGeneratorUtil.appendFieldAndValue(keys, "LegacyCodeKey", 1, values, share.legacyCodeKey);
			}
			queryGeneratorUtil.appendFieldAndValue(keys, "OwnerID", 2, values, share.ownerID);
			queryGeneratorUtil.appendFieldAndValue(keys, "CreatedTimestamp", 1, values, share.createdTimestamp);
			queryGeneratorUtil.appendFieldAndValue(keys, "ModifiedTimestamp", 1, values, share.modifiedTimestamp);

			// appendFieldAndValue fills keys and values in step, so the column list and the value
			// list keep the same order.
			dbConnector.setQuery("INSERT INTO USERSHARES (" + keys + ") VALUES (" + values + ")");
			debugOut("insert share query = " + dbConnector.getQuery());
			dbConnector.runUpdateQuery();
			// The connector is closed here and then reused for the mapping batch.
			dbConnector.close();

			// Now, map the users to the share.
			List queries = new ArrayList();
			// Each user in share.users yields one USERSHAREMAP row, so a share with no users gives
			// an empty batch.
			for (Iterator userIter = share.users.iterator(); userIter.hasNext();) {
				UserInShare user = (UserInShare) userIter.next();

				// Fresh buffers are needed for each user; reusing them would carry every earlier
				// user's columns into the next INSERT.
				keys   = new StringBuffer();
				values = new StringBuffer();

				queryGeneratorUtil.appendFieldAndValue(keys, "UserID", 2, values, user.userID);
				queryGeneratorUtil.appendFieldAndValue(keys, "ShareID", 2, values, share.shareID);
				queryGeneratorUtil.appendFieldAndValue(keys, "WritePriv", 2, values, user.writePriv);
				queryGeneratorUtil.appendFieldAndValue(keys, "DeletePriv", 2, values, user.deletePriv);
				queryGeneratorUtil.appendFieldAndValue(keys, "CreateFolderPriv", 2, values, user.createPriv);

				queries.add("INSERT INTO USERSHAREMAP (" + keys + ") VALUES (" + values + ")");
	        }

			// The mapping batch runs only if the share insert did not throw. If the batch itself
			// throws, the share row written above stays in place.
			dbConnector.executeBatch(queries, false);
			dbConnector.close();
		}
		catch(Exception e) {
			debugOut("Exception in doInsert():\n" + InsightUtilities.getStackTrace(e));
		}
		finally {
			// This check covers the case where getDatabaseConnector threw before dbConnector was
			// assigned.
			if (dbConnector != null) {
				dbConnector.close();
		    }
		}
	}

	public void doDelete(DatabaseRecord record) {
		debugOut("in doDelete()");

		DatabaseConnector dbConnector = null;
		UserServerShare share = (UserServerShare)record;

		try {
			dbConnector = getDatabaseConnector();

			// The share row is deleted before its mappings. If this delete throws, the mapping
			// delete below never runs.
			dbConnector.setQuery("DELETE FROM USERSHARES WHERE ShareID = " + share.shareID);
			dbConnector.runUpdateQuery();
			dbConnector.close();

			dbConnector.setQuery("DELETE FROM USERSHAREMAP WHERE ShareID = " + share.shareID);
			dbConnector.runUpdateQuery();
			dbConnector.close();
		}
		catch (Exception e) {
			debugOut("Exception in doDelete():\n" + InsightUtilities.getStackTrace(e));
		}
		finally {
			if (dbConnector != null) {
				dbConnector.close();
		    }
		}
	}


	/**
	 * Get all user shares, each with the users mapped to it.
	 * @return  a Vector of user server user shares
	 */
	public Vector getRecords() {
		debugOut("in getRecords()");

		DatabaseConnector dbConnector = null;
		Map userShares = new HashMap();

		try {
			dbConnector = getDatabaseConnector();
			SqlQueryGenerator queryGenerator = getQueryGenerator();

			// Get the user shares.
			queryGenerator.addTable("USERSHARES", null, "*");
			// The ORDER BY is lost once the rows go into the HashMap, so the returned Vector
			// follows the map's iteration order.
			queryGenerator.addOrderBy("USERSHARES", "ShareID");
			dbConnector.setQuery(queryGenerator.getQuery());
			debugOut("User Shares query: \n" + dbConnector.getQuery(), 3);
			dbConnector.runQuery();

			while (dbConnector.more()) {
				UserServerShare newShare = new UserServerShare((UserServer)serverConnector.getAdministeredServer(),
															   dbConnector.getIntegerField("ShareID"),
															   dbConnector.getIntegerField("OwnerID"),
															   dbConnector.getField("ShareName"),
															   dbConnector.getFieldByName("LegacyCodeKey"),
															   dbConnector.getFieldByName("CreatedTimestamp"),
															   dbConnector.getFieldByName("ModifiedTimestamp"));
				// Keying the map by the boxed ShareID lets the mapping pass below find each share.
				// A repeated ShareID would replace the share stored earlier.
				userShares.put(new Integer(newShare.shareID), newShare);
				dbConnector.next();
			}
			dbConnector.close();

			// Then, map the users to the shares.
			queryGenerator = getQueryGenerator();
			queryGenerator.addTable("USERSHAREMAP", null, "*");
			queryGenerator.addTable("USERLIST", null, "UserName");
			// The join on UserID adds the UserName from USERLIST to each mapping row.
			queryGenerator.addJoin("USERSHAREMAP", "USERLIST", "UserID", 0);
			dbConnector.setQuery(queryGenerator.getQuery());
			debugOut("user-share mapping query: \n" + dbConnector.getQuery(), 3);
			dbConnector.runQuery();

			while (dbConnector.more()) {
				int shareID = dbConnector.getIntegerFieldByName("ShareID");
				UserServerShare share = (UserServerShare)userShares.get(new Integer(shareID));

				// A mapping row whose ShareID matches no loaded share is logged and skipped.
				if (share != null) {
					share.addUserInShare(new UserInShare(dbConnector.getIntegerField("UserID"),
										 	    		 dbConnector.getField("UserName"),
														 dbConnector.getBooleanField("WritePriv", false),
														 dbConnector.getBooleanField("DeletePriv", false),
														 dbConnector.getBooleanField("CreateFolderPriv", false)));
				}
				else {
					debugOut("Could not find share with ShareID: " + shareID);
				}
				dbConnector.next();
			}
			dbConnector.close();
		}
		catch(Exception e) {
			debugOut("Exception in getRecords():\n" + InsightUtilities.getStackTrace(e));
		}
		finally {
			if (dbConnector != null) {
				dbConnector.close();
			}
		}

		// This line is reached even after an exception, so the Vector holds whatever was loaded
		// before the failure. For example, if the mapping query throws, every share comes back
		// with no users.
		return new Vector(userShares.values());
	}


	/**
	 * Get a user server user share from the db which corresponds
	 * to the given user server user share record.
	 * @param  rec the record to filter the retrieval by
	 * @return the resulting UserServerShare record, or null if none was found
	 */
	public DatabaseRecord getRecord(DatabaseRecord rec) {
	    DatabaseConnector dbConnector = null;
		UserServerShare share = null;
		UserServerShare filterShare = (UserServerShare)rec;

		try {
			dbConnector = getDatabaseConnector();
			SqlQueryGenerator queryGenerator = getQueryGenerator();

			// Get the user share.
			queryGenerator.addTable("USERSHARES", null, "*");
			// Only the filter record's shareID is used; its other fields are ignored.
			queryGenerator.appendToWhere("ShareID" + " = " + filterShare.shareID);
			dbConnector.setQuery(queryGenerator.getQuery());
			debugOut("User Shares query: \n" + dbConnector.getQuery(), 3);
			dbConnector.runQuery();

			// Only the first row is read. The ShareID and userServer come from the filter record,
			// not from the result row.
			if (dbConnector.more()) {
				share = new UserServerShare(filterShare.userServer,
										    filterShare.shareID,
											dbConnector.getIntegerField("OwnerID"),
											dbConnector.getField("ShareName"),
											dbConnector.getFieldByName("LegacyCodeKey"),
											dbConnector.getFieldByName("CreatedTimestamp"),
											dbConnector.getFieldByName("ModifiedTimestamp"));
			}
			dbConnector.close();

			// When no share row was found, the user query is skipped and null is returned.
			if (share != null) {
				// Then, map the users to the share.
				queryGenerator = getQueryGenerator();
				queryGenerator.addTable("USERSHAREMAP", null, "*");
				queryGenerator.addTable("USERLIST", null, "UserName");
				queryGenerator.addJoin("USERSHAREMAP", "USERLIST", "UserID", 0);
				// This limits the joined mapping rows to the requested share.
				queryGenerator.appendToWhere("USERSHAREMAP." + "ShareID" + " = " + filterShare.shareID);
				dbConnector.setQuery(queryGenerator.getQuery());
				debugOut("User - Shares mapping query: \n" + dbConnector.getQuery(), 3);
				dbConnector.runQuery();

				while (dbConnector.more()) {
					share.addUserInShare(new UserInShare(dbConnector.getIntegerField("UserID"),
										 	    		 dbConnector.getField("UserName"),
														 dbConnector.getBooleanField("WritePriv", false),
														 dbConnector.getBooleanField("DeletePriv", false),
														 dbConnector.getBooleanField("CreateFolderPriv", false)));
					dbConnector.next();
				}
				dbConnector.close();
			}
		}
	    catch(Exception e) {
			debugOut("Exception in getRecord():\n" + InsightUtilities.getStackTrace(e));
		}
	    finally {
			if (dbConnector != null) {
				dbConnector.close();
			}
		}

		return share;
	}


	/**
	 * Get the SQL query for finding the lowest valid share id for new records.
	 * @return  the proper "next valid record" SQL query
	 */
	public String getNextValidIDQuery() {
		// Every existing ShareID is returned in ascending order under CANDIDATE_INDEX_NAME.
		// Choosing the free ID from that list is left to the caller.
		return "SELECT " + "ShareID" + " AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME
			   + " FROM " + "USERSHARES" + " ORDER BY ShareID";
	}

	/**
	 * Update the max id value (does nothing in this class).
	 * @param  maxID the new highest valid id
	 */
	public void updateMaxIDValue(long maxID) {
		// do nothing;
	}
}
