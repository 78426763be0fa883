package com.talrabex.insight.admin.collserver.mpd;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.collserver.CollectionServerConnector;
import com.talrabex.insight.admin.collserver.table.CsTableInfo;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

/**
 * <p>Purpose: A class that handles queries for data pertaining to individual records that are of type Mpd.
 */
public class CcMpdRecordHandler
{
	// The ID of the document whose information the class handles.
	private int documentId = 0;

	AdministeredServerConnector serverConnector = null;


	/**
	 * Every query in this class goes through this connector.
	 */
	CcMpdRecordHandler(CollectionServerConnector serverConnector)
	{
		this.serverConnector = serverConnector;
	}


	public Vector getMpdLevelData()
	{
		// Passing -1 fetches the level columns; when no row has DocumentId -1, the else branch
		// yields one empty entry per LevelName column.
		return getMpdLevelData(-1);
	}


	/**
	 * Returns a Vector consisting of information pertaining to different levels in an
	 * MPD.  Each level is described by a CsTableInfo holding the level field id and
	 * the level name.
	 *
	 * @param		documentId The documentId of the MPD whose level info is to be fetched.
	 */
	public Vector getMpdLevelData(int documentId)
	{
		// Overwrites the documentId field on every call.
		this.documentId = documentId;
		// Level columns are numbered from 1: LevelName1 and LevelFieldId1, then LevelName2 and
		// LevelFieldId2, and so on.
		int levelNumber = 1;
		Vector mpdLevels = new Vector();
		String sData = "";
		int iData = 0;

		// Connection to the database.
		DatabaseConnector testConn = getDatabaseConnector();

		// Generator to make simple SQL statements.
		SqlQueryGenerator queryGenerator = getQueryGenerator();

		// Create a query to get an MPDs level data from the ISDocuments table.
		queryGenerator.addTable("ISDOCUMENTS", null, "*");

		// Tell the query to find only the MPD of the appropriate documentId.
		queryGenerator.appendToWhere("ISDOCUMENTS.DocumentId = " + documentId);

		testConn.setQuery(queryGenerator.getQuery());

		debugOut("MpdLevelData query: \n" + testConn.getQuery(), 3);

		testConn.runQuery();

		// If the query returns a result, one exists within the sql DB.
		if (testConn.more())
		{
			// Only the first matching row is read. The loop ends only when a column lookup throws;
			// e.g. with levels 1 to 3 present, three entries are added and the lookup for level 4
			// ends it.
			boolean getFieldException = false;

			// Read numbered level columns until one is missing.
			do
			{
				// Set the getFieldException to false at the start of each loop.
				getFieldException = false;

				try
				{
					// Fetch the level name and level field Id from the database.
					sData = testConn.getFieldByName("LevelName" + (levelNumber));
					// The post-increment moves to the next level only after this level's name has
					// been read.
					iData = testConn.getIntegerFieldByName("LevelFieldId" + (levelNumber++));

					CsTableInfo mtp = new CsTableInfo(iData , sData);
					mpdLevels.addElement(mtp);
				}
				catch (Exception exc)
				{
					// This is the only exit from the loop, so nothing is added for the level whose
					// lookup failed.
					getFieldException = true;
				}
			} while (!getFieldException);
		}
		// No matching record: add an empty level for each level name column.
		else
		{
			// Will return an array of valid field names from the query.
			String[] listOfLevels = testConn.getFieldNames();

			// Go through all the field names and check if they're level names...
			for(int i = 0; listOfLevels!=null&& i < listOfLevels.length; i++)
			{
				// If we find a level name, add it to mpdLevels.
				if(listOfLevels[i].startsWith("LevelName"))
				{
					// Entries with id 0 and an empty name keep the list length equal to the number
					// of LevelName columns.
					CsTableInfo mtp = new CsTableInfo(0 , "");
					mpdLevels.addElement(mtp);
				}
			}
		}
		testConn.close();

		return mpdLevels;
	}


	/**
	 * Returns a Vector consisting of information pertaining to different groups that
	 * an MPD can be assigned to.  Each element consists of a String group name, and
	 * an int GroupId.
	 *
	 */
	public Vector getMpdGroupList()
	{
		Vector mpdGroups = new Vector();
		String groupName = "";
		int groupId = 0;

		// Connection to the database.
		DatabaseConnector testConn = getDatabaseConnector();

		// Generator to make simple SQL statements.
		SqlQueryGenerator queryGenerator = getQueryGenerator();

		// Create a query to get an GroupID, GroupName from the IRGroups table.
		queryGenerator.addTable("IRGROUPS", null, new String[] {"Name", "GroupID"});

		// Tell the query to only find groups of type 1.
		queryGenerator.appendToWhere("IRGROUPS.GroupType = 1");

		testConn.setQuery(queryGenerator.getQuery());

		debugOut("MpdGroupList query: \n" + testConn.getQuery(), 3);

		testConn.runQuery();

		// If the query returns a result, one exists within the sql DB.
		if (testConn.more())
		{
			// Each pass reads one row, adds one entry and then advances with next().
			while (testConn.more())
			{
				try
				{
					// Fetch the group name and GroupID.
					groupName = testConn.getFieldByName("Name");
					groupId = testConn.getIntegerFieldByName("GroupID");
				}
				catch (Exception exc)
				{
					// The entry below is still added and uses whatever groupName and groupId held
					// before: the previous row's values, or "" and 0 on the first row.
					debugOut("Exception in MpdGroupList" + exc);
				}
				// Store the group name and ID.
				CsTableInfo mtp = new CsTableInfo(groupId , groupName);
				mpdGroups.addElement(mtp);
				testConn.next();
			}
		}
		testConn.close();

		return mpdGroups;
	}


	/**
	 * Returns the GroupId of the MPD that the current documentId Matches to.
	 * Will return zero if no match is found.
	 *
	 */
	public int getGroupId(int documentId)
	{
		int groupId = 0;

		// Connection to the database.
		DatabaseConnector testConn = getDatabaseConnector();

		// Generator to make simple SQL statements.
		SqlQueryGenerator queryGenerator = getQueryGenerator();

		// Create a query to get an MPDs GroupId from the ISDocuments table.
		queryGenerator.addTable("ISDOCUMENTS", null, "TargetGroupID");

		// Tell the query to only find the MPD's data for the appropriate documentId.
		queryGenerator.appendToWhere("ISDOCUMENTS.DocumentId = " + documentId);

		testConn.setQuery(queryGenerator.getQuery());

		debugOut("MpdGroupId query: \n" + testConn.getQuery(), 3);

		testConn.runQuery();

		// If the query returns a result, one exists within the sql DB.
		if (testConn.more())
		{
			try
			{
				// Fetch the target GroupID.
				groupId = testConn.getIntegerFieldByName("TargetGroupId");
			}
			catch (Exception exc)
			{
				debugOut("Exception in MpdGroupId" + exc);
			}
		}
		testConn.close();

		return groupId;
	}


	public DatabaseConnector getDatabaseConnector()
	{
		return serverConnector.getDatabaseConnector();
	}


	public SqlQueryGenerator getQueryGenerator()
	{
		return serverConnector.getQueryGenerator();
	}


	protected void debugOut(String message, int level)
	{
		Debug.debugOut("MpdRecordHandler: " + message, level);
	}


	protected void debugOut(String message)
	{
		// The default level here is 3.
		Debug.debugOut("MpdRecordHandler: " + message, 3);
	}

}
