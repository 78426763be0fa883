package com.talrabex.insight.admin.userserver.usergroup;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.userserver.UserServer;
import com.talrabex.insight.admin.userserver.UserServerConnector;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  RecordHandlers for UserServerUserProfiles.
 */
public class UserServerUserProfileRecordHandler extends DatabaseRecordHandler
{

	/**
	 *  Constructor for the UserServerUserProfileRecordHandler object
	 *
	 *@param  serverConnector  the connector of the administered server
	 */
	public UserServerUserProfileRecordHandler(AdministeredServerConnector serverConnector)
	{
		super(serverConnector);
		COMPONENT_CODE = "UserServerUserProfileRecordHandler";
	}


	/**
	 *  Inserts a user profile with its profile groups and its login group mapping.
	 *
	 *@param  dr  a user profile.
	 */
	public void doInsert(DatabaseRecord dr)
	{
		debugOut("in doInsert()");
		try
		{
			UserServerUserProfile newProfile = (UserServerUserProfile)dr;
			DatabaseConnector dbConnector = getDatabaseConnector();
			String insertProfilesQuery = "";
			String insertMappingQuery = "";
			String updateMappingQuery = "";
			
			// insert into UserGroupProfiles (table)
			UserServerUserProfileGroup tempGroup = null;
			// A profile is stored as one UserGroupProfiles row per group, each repeating the
			// profile ID and name.
			for(Enumeration e = newProfile.profileGroups.elements(); e.hasMoreElements();)
			{
				tempGroup = (UserServerUserProfileGroup)e.nextElement();
				insertProfilesQuery = "INSERT INTO " + UserServerConnector.US_TABLE_USER_GROUP_PROFILES + " ";
				insertProfilesQuery += "(UserGroupProfileID, UserGroupID, SavePriv, DeletePriv, UserGroupProfileName) ";
				// Privileges are stored as 1 or 0; the name goes through prepForInsertQuery, while
				// the numbers are joined in as they are.
				insertProfilesQuery += "VALUES (" + newProfile.profileID + ", " + tempGroup.getIndex()+ ", " + (tempGroup.savePriv?"1":"0") + ", " + (tempGroup.deletePriv?"1":"0") + ", " + prepForInsertQuery(newProfile.getName()) + ")";
				dbConnector.setQuery(insertProfilesQuery);
				debugOut("insertProfilesQuery query: \n" + dbConnector.getQuery(), 3);
				
				dbConnector.runUpdateQuery();
				// The connector is closed after each statement and reused for the next.
				dbConnector.close();
			}
			
			// insert into UserGroupProfileMap (mapping table between Users and UserGroupProfiles)
			insertMappingQuery = "INSERT INTO " + UserServerConnector.US_TABLE_USER_GROUP_PROFILE_MAP + " ";
			insertMappingQuery += "(UserID, UserGroupProfileID, UserGroupLoginID) ";
			// UserID -1 marks the profile's own mapping row; the reads and the delete select on
			// it.
			insertMappingQuery += "VALUES (-1, " + newProfile.profileID + ", " + newProfile.loginGroupID + ")";
			dbConnector.setQuery(insertMappingQuery);
			debugOut("insertMappingQuery query: \n" + dbConnector.getQuery(), 3);
			dbConnector.runUpdateQuery();
			dbConnector.close();
			
			// Sets the login group on every mapping row of this profile, not only the row with
			// UserID -1.
			updateMappingQuery = "UPDATE " + UserServerConnector.US_TABLE_USER_GROUP_PROFILE_MAP + " SET UserGroupLoginID = " + newProfile.loginGroupID + " WHERE UserGroupProfileID = " + newProfile.profileID;
			dbConnector.setQuery(updateMappingQuery);
			debugOut("insertLoginGroupMappingQuery query: \n" + dbConnector.getQuery(), 3);
			dbConnector.runUpdateQuery();
			dbConnector.close();
		}
		catch(Exception e)
		{
			// A failure part way is only logged; statements that already ran stay applied and the
			// caller is not told.
			debugOut("Exception in doInsert(): " + e);
		}
	}


	/**
	 *  Deletes the user profile with the same id as the dr's
	 *
	 *@param  dr  a user profile
	 */
	public void doDelete(DatabaseRecord dr)
	{
		debugOut("in doDelete()");
		try
		{
			DatabaseConnector dbConnector = getDatabaseConnector();
			String deleteProfilesQuery = "";
			String deleteMappingQuery = "";
			
			deleteProfilesQuery = "DELETE FROM " + UserServerConnector.US_TABLE_USER_GROUP_PROFILES;
			// Removes every group row of the profile at once, since they all share its ID.
			deleteProfilesQuery += " WHERE UserGroupProfileID = " + dr.getIndex();
			dbConnector.setQuery(deleteProfilesQuery);
			debugOut("deleteProfilesQuery query: \n" + dbConnector.getQuery(), 3);
			dbConnector.runUpdateQuery();
			dbConnector.close();
			
			deleteMappingQuery = "DELETE FROM " + UserServerConnector.US_TABLE_USER_GROUP_PROFILE_MAP;
			// Only the profile's own row is removed; mapping rows for real users are left.
			deleteMappingQuery += " WHERE UserID = -1 AND UserGroupProfileID = " + dr.getIndex();
			dbConnector.setQuery(deleteMappingQuery);
			debugOut("deleteMappingQuery query: \n" + dbConnector.getQuery(), 3);
			dbConnector.runUpdateQuery();
			dbConnector.close();
		}
		catch(Exception e)
		{
			debugOut("Exception in doDelete(): " + e);
		}
	}


	/**
	 *  Returns a list of user profiles - each containing a list of UserServerUserProfileGroups.
	 *
	 *@return    A list of user profiles, each are grouped against UserProfile id
	 */
	public Vector getRecords()
	{
		debugOut("in getRecords()");
		Vector profileRecords = new Vector();
		UserServerUserProfile tempUserProfile;
		try
		{
			DatabaseConnector dbConnector = getDatabaseConnector();
			String query = "";
			SqlQueryGenerator sqg = getQueryGenerator();
			// the first query is for the the data from the UserGroupProfiles table
			sqg.addTable(UserServerConnector.US_TABLE_USER_GROUP_PROFILES, null, "*");
			sqg.addOrderBy(UserServerConnector.US_TABLE_USER_GROUP_PROFILES, "UserGroupProfileID");
			query = sqg.getQuery();
			dbConnector.setQuery(query);

			debugOut("User Profiles query: \n" + dbConnector.getQuery(), 3);
			dbConnector.runQuery();

			if(dbConnector.more())
			{
				while(dbConnector.more())
				{
					tempUserProfile = null;
					// One profile object is built per row; rows are ordered by profile ID, and
					// lastIndexOf uses UserServerUserProfile equality to merge rows of the same
					// profile.
					tempUserProfile = new UserServerUserProfile((UserServer)serverConnector.getAdministeredServer(), dbConnector.getIntegerFieldByName("UserGroupProfileID"), dbConnector.getFieldByName("UserGroupProfileName"));
					if(tempUserProfile != null)
					{
						int index = profileRecords.lastIndexOf(tempUserProfile);
						if(index == -1)
						{
							// add a new profile
							tempUserProfile.addProfileGroup(dbConnector.getIntegerFieldByName("UserGroupID"), (dbConnector.getIntegerFieldByName("SavePriv") == 1), (dbConnector.getIntegerFieldByName("DeletePriv") == 1));
							profileRecords.addElement(tempUserProfile);
						}
						else
							// add the user group information to the existing user profile
							((UserServerUserProfile)profileRecords.elementAt(index)).addProfileGroup(dbConnector.getIntegerFieldByName("UserGroupID"), (dbConnector.getIntegerFieldByName("SavePriv") == 1), (dbConnector.getIntegerFieldByName("DeletePriv") == 1));
					}
					dbConnector.next();
				}
			}

			dbConnector.close();

			// the second query grabs the login group id from the UserGroupProfileMap table
			sqg = getQueryGenerator();
			sqg.addTable(UserServerConnector.US_TABLE_USER_GROUP_PROFILE_MAP, null, "*");
			// Only the profile-level rows carry the profile's login group.
			sqg.appendToWhere("UserGroupProfileMap.UserID = -1");
			sqg.addOrderBy(UserServerConnector.US_TABLE_USER_GROUP_PROFILE_MAP, "UserGroupProfileID");
			query = sqg.getQuery();
			dbConnector.setQuery(query);

			debugOut("User Profiles login group query: \n" + dbConnector.getQuery(), 3);
			dbConnector.runQuery();

			if(dbConnector.more())
			{
				while(dbConnector.more())
				{
					int tempUserProfileID = dbConnector.getIntegerFieldByName("UserGroupProfileID");
					int loginGroupID = dbConnector.getIntegerFieldByName("UserGroupLoginID");
					// A profile with no mapping row keeps whatever login group it was created
					// with.
					for(int i = 0; i < profileRecords.size(); i++)
					{
						tempUserProfile = (UserServerUserProfile)profileRecords.elementAt(i);
						if(tempUserProfile.profileID == tempUserProfileID)
						{
							tempUserProfile.setLoginGroup(loginGroupID);
							break;
						}
					}
					dbConnector.next();
				}
			}
			else
				debugOut("Could not find any preferred login group IDs.");
			dbConnector.close();
		}
		catch(Exception e)
		{
			// On failure, the profiles read so far are still returned.
			debugOut("Exception in getUserProfileRecords(): " + e);
		}
		return profileRecords;
	}


	/**
	 *  Queries the database for the UserServerUserProfile with the same id as the dr's,
	 *  including its profile groups and login group.
	 *
	 *@param  dr  a user profile
	 *@return     The record value
	 */
	public DatabaseRecord getRecord(DatabaseRecord dr)
	{
		debugOut("in getRecord()");
		UserServerUserProfile tempUserProfile = null;
		int recordID = dr.getIndex();

		try
		{
			DatabaseConnector dbConnector = getDatabaseConnector();
			String query = "";
			SqlQueryGenerator sqg = getQueryGenerator();
			// the first query is for the the data from the UserGroupProfiles table
			sqg.addTable(UserServerConnector.US_TABLE_USER_GROUP_PROFILES, null, "*");
			sqg.appendToWhere("UserGroupProfileID = " + recordID);
			query = sqg.getQuery();
			dbConnector.setQuery(query);

			debugOut("User Profile query: \n" + dbConnector.getQuery(), 3);
			dbConnector.runQuery();

			if(dbConnector.more())
			{
				while(dbConnector.more())
				{
					// The first row creates the profile; with no rows it stays null and the method
					// returns null.
					if(tempUserProfile == null)
					{
						tempUserProfile = new UserServerUserProfile((UserServer)serverConnector.getAdministeredServer(), dbConnector.getIntegerFieldByName("UserGroupProfileID"), dbConnector.getFieldByName("UserGroupProfileName"));
					}
					
					// add the information from the database into the user profile
					tempUserProfile.addProfileGroup(dbConnector.getIntegerFieldByName("UserGroupID"), (dbConnector.getIntegerFieldByName("SavePriv") == 1), (dbConnector.getIntegerFieldByName("DeletePriv") == 1));
					dbConnector.next();
				}
			}

			dbConnector.close();			

			// the second query grabs the login group id from the UserGroupProfileMap table
			sqg = getQueryGenerator();
			sqg.addTable(UserServerConnector.US_TABLE_USER_GROUP_PROFILE_MAP, null, "*");
			sqg.appendToWhere("UserGroupProfileMap.UserID = -1");
			sqg.appendToWhere(UserServerConnector.US_TABLE_USER_GROUP_PROFILE_MAP + ".UserGroupProfileID = " + recordID);
			query = sqg.getQuery();
			dbConnector.setQuery(query);

			debugOut("User Profiles login group query: \n" + dbConnector.getQuery(), 3);
			dbConnector.runQuery();

			// Only the first matching mapping row is used.
			if(dbConnector.more())
			{
				tempUserProfile.setLoginGroup(dbConnector.getIntegerFieldByName("UserGroupLoginID"));
				dbConnector.next();
			}
			else
				debugOut("Could not find any preferred login group IDs.");
			dbConnector.close();
		}
		catch(Exception e)
		{
			debugOut("Exception in getRecord(): " + e);
		}
		return tempUserProfile;
	}


	/**
	 *  Gets the nextValidIDQuery attribute of the UserServerUserProfileRecordHandler object
	 *
	 *@return    The nextValidIDQuery value
	 */
	public String getNextValidIDQuery()
	{
		// IDs repeat once per group row of a profile and come back in ascending order.
		return "SELECT UserGroupProfileID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME + " FROM " + UserServerConnector.US_TABLE_USER_GROUP_PROFILES + " ORDER BY UserGroupProfileID";
	}

	/**
	 * Does nothing for user profiles.
	 * @param maxValue	the maximum ID value
	 */
	public void updateMaxIDValue(long maxValue)
	{
	}
}
