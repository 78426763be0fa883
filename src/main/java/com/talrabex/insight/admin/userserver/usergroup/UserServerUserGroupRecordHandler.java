/*
 * Stores user groups in three tables: USERGROUPS holds one row per group, USERGROUPSERVERMAP links
 * groups to server IDs, and USERGROUPMAP links users to groups. Insert writes the group row and
 * then its mappings, and delete clears all three tables by GroupID. The two read methods load
 * group rows first and then attach server and user mappings to them. Each method reuses one
 * DatabaseConnector, closing it after each statement before setting the next query. Exceptions are
 * logged through debugOut and not rethrown, so steps that ran before a failure stay applied.
 */
package com.talrabex.insight.admin.userserver.usergroup;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.userserver.UserServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This is the RecordHandler for all of the database operations related to UserServerUserGroup records.
 */
public class UserServerUserGroupRecordHandler extends DatabaseRecordHandler
{

	public UserServerUserGroupRecordHandler(AdministeredServerConnector conn)
	{
		super(conn);
		COMPONENT_CODE = "UserServerUserGroupRecordHandler";
	}

	/**
	 * Commits the new User Group record to the database.
	 *
	 * @param record the User Group to be saved to the database
	 */
	@Override
	public void doInsert(DatabaseRecord record)
	{
		debugOut("in doInsert()");
		DatabaseConnector conn = null;
		try
		{
			UserServerUserGroup ucg = (UserServerUserGroup) record;

			// The DisplayName column is named in the insert only when a display name exists, so a
			// null display name leaves that column out of the statement entirely.
			boolean hasDisplayName = (ucg.displayName != null);

			conn = getDatabaseConnector();

			String insertGroupQuery = "INSERT INTO USERGROUPS (GroupID, GroupName, GroupCodeKey, CreatedTimestamp, ModifiedTimestamp";

			if (hasDisplayName)
			{
				insertGroupQuery += ", DisplayName";
			}

			// The values must follow the column order built above, and DisplayName is appended
			// last in both lists. GroupID is concatenated as a bare number, while text and
			// timestamp values go through prepForInsertQuery.
			insertGroupQuery += ") VALUES ("
				+ ucg.groupID + ", "
				+ prepForInsertQuery(ucg.groupName) + ", "
				+ prepForInsertQuery(ucg.groupCodeKey) + ", "
				+ prepForInsertQuery(ucg.createdTimestamp) + ", "
				+ prepForInsertQuery(ucg.modifiedTimestamp);

			if (hasDisplayName)
			{
				insertGroupQuery += ", " + prepForInsertQuery(ucg.displayName);
			}

			insertGroupQuery += ")";

			conn.setQuery(insertGroupQuery);
			debugOut("insertGroupQuery query: \n" + conn.getQuery(), 3);
			conn.runUpdateQuery();
			conn.close();

			// Each element of collections must be an Integer, because the cast below fails on any
			// other type. A group 5 with collections {2, 7} produces the mapping rows (5, 2) and
			// (5, 7).
			Enumeration cEnum = ucg.collections.elements();

			while (cEnum.hasMoreElements())
			{
				int cID = ((Integer) cEnum.nextElement()).intValue();

				String insertMappingsQuery = "INSERT INTO USERGROUPSERVERMAP (GroupID, ServerID) VALUES ("
					+ ucg.groupID + ", "
					+ cID + ")";

				conn.setQuery(insertMappingsQuery);
				debugOut("insertMappingsQuery query: \n" + conn.getQuery(), 3);
				conn.runUpdateQuery();
				conn.close();
			}

			// User mappings are collected and sent in one batch rather than run one at a time.
			// Each user entry is concatenated through its string form, so it must print as a
			// numeric UserID.
			List<String> statements = new ArrayList<String>();
			Object userID = null;
			Iterator userIT = ucg.users.iterator();

			while (userIT.hasNext())
			{
				userID = userIT.next();
				statements.add("INSERT INTO USERGROUPMAP (UserID, GroupID)  VALUES ("
					+ userID + ", "
					+ ucg.groupID + ")");
			}

			conn.executeBatch(statements, true);
			conn.close();
		}
		catch (Exception e){ debugOut("Exception in doInsert(): " + e); }
		catch (Error e){ debugOut("Error in doInsert(): " + e); }
		finally
		{
			if (conn != null){ conn.close(); }
		}
	}

	/**
	 * Commits the removal of the User Group record from the database.
	 *
	 * @param record the User Group to be removed from the database
	 */
	@Override
	public void doDelete(DatabaseRecord record)
	{
		debugOut("in doDelete()");

		DatabaseConnector conn = null;
		try
		{
			conn = getDatabaseConnector();

			// All three deletes key on record.getIndex() as the GroupID, and the group row is
			// removed before its server and user mappings.
			conn.setQuery("DELETE FROM USERGROUPS WHERE GroupID = " + record.getIndex());
			debugOut("deleteGroupQuery query: \n" + conn.getQuery(), 3);
			conn.runUpdateQuery();
			conn.close();

			conn.setQuery("DELETE FROM USERGROUPSERVERMAP WHERE GroupID = " + record.getIndex());
			debugOut("deleteCollectionMappingsQuery query: \n" + conn.getQuery(), 3);
			conn.runUpdateQuery();
			conn.close();

			conn.setQuery("DELETE FROM USERGROUPMAP WHERE GroupID = " + record.getIndex());
			debugOut("deleteUserMappingsQuery query: \n" + conn.getQuery(), 3);
			conn.runUpdateQuery();
			conn.close();
		}
		catch (Exception e){ debugOut("Exception in doDelete(): " + e); }
		finally
		{
			if (conn != null){ conn.close(); }
		}
	}

	/**
	 * Gets a Vector of all UserServerUserGroup records from the database.
	 *
	 * @return a Vector containing all of the UserServerUserGroup records
	 */
	@Override
	public Vector getRecords()
	{
		debugOut("in getRecords()");
		Vector result = new Vector();
		DatabaseConnector conn = null;

		try
		{
			// Groups are keyed by Integer GroupID here so that the two later mapping queries can
			// attach each row to its group by lookup.
			Hashtable userGroups = new Hashtable();
			conn = getDatabaseConnector();

			SqlQueryGenerator qg = getQueryGenerator();
			qg.addTable("USERGROUPS", null, "*");
			qg.addOrderBy("USERGROUPS", "GroupID");
			conn.setQuery(qg.getQuery());
			debugOut("User Groups query: \n" + conn.getQuery(), 3);

			conn.runQuery();

			// more() is checked before the do-while loop, so an empty USERGROUPS table creates no
			// groups and skips the loop body.
			if (conn.more())
			{
				do
				{
					UserServerUserGroup ucg = null;
					ucg = new UserServerUserGroup(
						(UserServer) serverConnector.getAdministeredServer(),
						conn.getIntegerFieldByName("GroupID"),
						conn.getFieldByName("GroupName"),
						conn.getFieldByName("GroupCodeKey"),
						conn.getFieldByName("DisplayName"),
						conn.getFieldByName("CreatedTimestamp"),
						conn.getFieldByName("ModifiedTimestamp"));

					userGroups.put(new Integer(ucg.groupID), ucg);

					conn.next();
				} while (conn.more());
			}

			conn.close();
			qg = getQueryGenerator();

			qg.addTable("USERGROUPS", null, "GroupID");
			qg.addTable("USERGROUPSERVERMAP", null, "ServerID");

			// The join on GroupID yields one row per group-server pair, each carrying GroupID and
			// ServerID.
			qg.addJoin("USERGROUPS", "USERGROUPSERVERMAP", "GroupID", 0);

			qg.addOrderBy("USERGROUPS", "GroupID");
			conn.setQuery(qg.getQuery());
			debugOut("Group-server mapping query: \n" + conn.getQuery(), 3);

			conn.runQuery();

			if (conn.more())
			{
				int groupID = -1;
				int serverID = -1;
				UserServerUserGroup ucg = null;
				do
				{
					groupID = conn.getIntegerFieldByName("GroupID");
					serverID = conn.getIntegerFieldByName("ServerID");

					// A mapping row whose GroupID was not loaded by the first query is logged and
					// skipped instead of creating a group.
					ucg = (UserServerUserGroup) userGroups.get(new Integer(groupID));
					if (ucg != null)
					{
						ucg.addCollectionIndex(serverID);
					}
					else
					{
						debugOut("Could not find group with GroupID: " + groupID);
					}

					conn.next();
				} while (conn.more());
			}
			else
			{
				debugOut("Could not find any group-server mappings.");
			}

			// Every USERGROUPMAP row is read without a filter, and the hashtable lookup below
			// limits the rows to groups that were loaded.
			qg = getQueryGenerator();

			qg.addTable("USERGROUPMAP", null, "*");

			conn.setQuery(qg.getQuery());
			conn.runQuery();

			if (conn.more())
			{
				int groupID = -1;
				UserServerUserGroup ucg = null;
				do
				{
					// This holds the GroupID of each USERGROUPMAP row. Rows for
					// unknown groups are skipped without a log message.
					groupID = conn.getIntegerFieldByName("GroupID");

					ucg = (UserServerUserGroup) userGroups.get(new Integer(groupID));
					if (ucg != null)
					{
						ucg.addUserIndex(conn.getIntegerFieldByName("UserID"));
					}

					conn.next();
				} while (conn.more());
			}
			else
			{
				debugOut("Could not find any user-group mappings.");
			}
			conn.close();

			// The result follows the Hashtable's enumeration order, so it is not guaranteed to
			// keep the GroupID ordering of the first query.
			Enumeration ucgEnum = userGroups.elements();
			while (ucgEnum.hasMoreElements())
			{
				result.addElement(ucgEnum.nextElement());
			}
		}
		catch (Exception e){ debugOut("Exception in getUserGroupRecords(): " + e); }
		finally
		{
			if (conn != null){ conn.close(); }
		}

		return result;
	}

	/**
	 * Gets a single user group record from the database
	 *
	 * @param record the User Group to be retrieved from the database
	 */
	@Override
	public DatabaseRecord getRecord(DatabaseRecord record)
	{
		debugOut("in getRecord()");

		UserServerUserGroup result = null;
		// The requested record is used only for its index, which filters all three queries below.
		int id = record.getIndex();

		try
		{
			DatabaseConnector conn = getDatabaseConnector();

			SqlQueryGenerator qg = getQueryGenerator();
			qg.addTable("USERGROUPS", null, "*");
			qg.appendToWhere("GroupID" + " = " + id);

			conn.setQuery(qg.getQuery());
			debugOut("User Group query: \n" + conn.getQuery(), 3);

			conn.runQuery();

			// At most one group row is read. If none matches, result stays null. A later mapping
			// row would then throw inside the try, which is logged, and null is returned.
			if (conn.more())
			{
				result = new UserServerUserGroup(
					(UserServer) serverConnector.getAdministeredServer(),
					conn.getIntegerFieldByName("GroupID"),
					conn.getFieldByName("GroupName"),
					conn.getFieldByName("GroupCodeKey"),
					conn.getFieldByName("DisplayName"),
					conn.getFieldByName("CreatedTimestamp"),
					conn.getFieldByName("ModifiedTimestamp"));

				conn.next();
			}

			conn.close();

			qg = getQueryGenerator();

			qg.addTable("USERGROUPS", null, "GroupID");
			qg.addTable("USERGROUPSERVERMAP", null, "ServerID");

			qg.addJoin("USERGROUPS", "USERGROUPSERVERMAP", "GroupID", 0);
			// This filter limits the join to the requested group, so only that group's server IDs
			// are added.
			qg.appendToWhere("USERGROUPS.GroupID = " + id);
			conn.setQuery(qg.getQuery());

			debugOut("Group-server mapping query: \n" + conn.getQuery(), 3);

			conn.runQuery();

			if (conn.more())
			{
				int serverID = -1;
				do
				{
					serverID = conn.getIntegerFieldByName("ServerID");
					result.addCollectionIndex(serverID);
					conn.next();
				} while (conn.more());
			}
			else
			{
				debugOut("Could not find any group-server mappings.");
			}

			conn.close();

			qg = getQueryGenerator();
			qg.addTable("USERGROUPMAP", null, "*");
			qg.appendToWhere("USERGROUPMAP.GroupID = " + id);

			conn.setQuery(qg.getQuery());
			conn.runQuery();
			if (conn.more())
			{
				do
				{
					result.addUserIndex(conn.getIntegerFieldByName("UserID"));
					conn.next();
				} while (conn.more());
			}
			else
			{
				debugOut("Could not find any user-group mappings.");
			}

			conn.close();
		}
		catch (Exception e){ debugOut("Exception in getRecord(): " + e); }

		// Null when no group row matched or when a failure occurred before the group was built.
		return result;
	}

	/**
	 * Gets a query string used for finding the next valid User Group id to be used in new records.
	 *
	 * @return a String containing a SELECT query for retrieving the next valid User Group id
	 */
	@Override
	public String getNextValidIDQuery()
	{
		// Lists every existing GroupID in ascending order under the CANDIDATE_INDEX_NAME alias
		// that AdministeredServerConnector defines.
		return "SELECT GroupID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME
			+ " FROM " + "USERGROUPS" + " ORDER BY GroupID";
	}

	/**
	 * This function updates the records with a new maximum ID value. This function is a no-op in this implementation.
	 *
	 * @param newID a long containing the new maximum ID
	 */
	@Override
	public void updateMaxIDValue(long newID)
	{}


}
