package com.talrabex.insight.admin.collserver.task;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlBatchController;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Performs database CRUD operations involving collection calibration
 * tasks and their related data.
 */
public class CcTaskItemRecordHandler extends DatabaseRecordHandler
{
	/**
	 * Creates a task item record handler using the given server connector.
	 */
	public CcTaskItemRecordHandler(AdministeredServerConnector serverConnector)
	{
		super(serverConnector);
		COMPONENT_CODE = "CcTaskItemRecordHandler";
	}

	/**
		Inserts a task item record into the database, mapped to task ID -1.
	 */
	@Override
	public void doInsert(DatabaseRecord record)
	{
		// A task ID of -1 still inserts a CCTASKITEMMAP row, with TaskID -1.
		doInsert(record, -1);
	}

	/**
		Inserts a task item record into the database, together with a
		mapping of the item to the task whose ID is given as the second
		argument.
	 */
	public void doInsert(DatabaseRecord record, int taskID)
	{
		debugOut("in doInsert()");
		try
		{
			CcTaskItem item = (CcTaskItem)record;
			DatabaseConnector dbc = getDatabaseConnector();
			StringBuffer dbNames = new StringBuffer();
			StringBuffer dbValues = new StringBuffer();
			SqlQueryGenerator qGen = getQueryGeneratorUtil();

			// build list of fields and values to insert into the table
			qGen.appendFieldAndValue(dbNames, "TaskItemID", 2, dbValues,
					"" + item.getIndex());

			qGen.appendFieldAndValue(dbNames, "ItemName", 1, dbValues,
					item.getTaskItemName());

			qGen.appendFieldAndValue(dbNames, "ItemType", 2, dbValues,
					"" + item.getTaskItemType());

			qGen.appendFieldAndValue(dbNames, "StartTime", 1, dbValues,
					"" + item.getTaskItemStartTime());

			qGen.appendFieldAndValue(dbNames, "EndTime", 1, dbValues,
					"" + item.getTaskItemCompleteTime());

			// Incomplete items have no completer, because getCompletedByAccount returns null until
			// completion. They are stored with CompletedByAccountID 0.
			int accountID = 0;
			AdminAccount acct = item.getCompletedByAccount();
			if (acct != null)
				accountID = acct.getIndex();

			qGen.appendFieldAndValue(dbNames, "CompletedByAccountID", 2, dbValues,
					"" + accountID);

			// create the query string
			String q = "INSERT INTO CCTASKITEMS (" + dbNames.toString() + ")"
				+ " VALUES (" + dbValues.toString() + ")";

			// insert the item record into the db
			dbc.setQuery(q);
			debugOut("Insert table:\n" + dbc.getQuery(), 3);
			dbc.runUpdateQuery();
			// One connector is reused for both statements and is closed after each one.
			dbc.close();

			//insert a record relating this item to the task
			String q2 = "INSERT INTO CCTASKITEMMAP (TaskID, TaskItemID) VALUES (" + taskID + ", "
					+ record.getIndex() + ")";
			// The map row uses the same getIndex() value that was written as TaskItemID above.
			dbc.setQuery(q2);
			debugOut("insertTaskItemMappingsQuery query: \n" + dbc.getQuery(), 3);

			// execute the query
			dbc.runUpdateQuery();
			dbc.close();
		}
		catch (Exception e)
		{
			// Errors are only logged. If the item row was inserted but the map insert fails, the
			// item is left with no task mapping.
			debugOut("Exception in doInsert(): " + e);
		}
	}

	/**
	 * Deletes the given task item record and its mappings to tasks.
	 * Exceptions are logged, not thrown.
	 * @param record the task item to be deleted
	 */
	@Override
	public void doDelete(DatabaseRecord record)
	{
		debugOut("in doDelete()");
		try
		{
			// The item row is deleted before its mappings. A failure between the two leaves map
			// rows that point to no item.
			DatabaseConnector dbc = getDatabaseConnector();

			// run query to delete the record
			dbc.setQuery("DELETE FROM CCTASKITEMS WHERE TaskItemID = " + record.getIndex());
			debugOut("deleteTaskItemQuery query: \n" + dbc.getQuery(), 3);
			dbc.runUpdateQuery();
			dbc.close();

			//delete all mapping to the task record
			dbc.setQuery("DELETE FROM CCTASKITEMMAP WHERE TaskItemID = " + record.getIndex());
			debugOut("deleteTaskItemMappingsQuery query: \n" + dbc.getQuery(), 3);
			dbc.runUpdateQuery();
			dbc.close();
		}
		catch(Exception e)
		{
			debugOut("Exception in doDelete(): " + e);
		}
	}

	/**
	 * Deletes all of the task items that are associated with the given task
	 */
	public void clearItemsForTask(int taskID)
	{
		try
		{
			Vector taskItemIDs = new Vector();
			String query = "SELECT * FROM CCTASKITEMMAP WHERE TaskID = " + taskID;
			DatabaseConnector dbc = getDatabaseConnector();
			dbc.setQuery(query);
			dbc.runQuery();
			
			//get the task item ids associated with this task
			if(dbc.more()) {
				while(dbc.more()) {
					taskItemIDs.add(new Integer(dbc.getIntegerFieldByName("TaskItemID")));
					dbc.next();
				}
			}
			dbc.close();
			
			// The map rows are removed only after their item IDs have been read. In the other
			// order, the items could no longer be found for this task.
			query = "DELETE FROM CCTASKITEMMAP WHERE TaskID = " + taskID;
			dbc.setQuery(query);
			dbc.runUpdateQuery();
			dbc.close();
			
			//now we need to delete all the task items
			int taskItemID;
			Enumeration taskIDEnum;
			// Item deletes are posted to the batch controller. executeRemainingCommands after the
			// loop runs whatever is still pending.
			SqlBatchController batchController = new SqlBatchController(dbc, 100);
			for(taskIDEnum = taskItemIDs.elements(); taskIDEnum.hasMoreElements();) {
				taskItemID = ((Integer)taskIDEnum.nextElement()).intValue();
				batchController.postSqlCommand("DELETE FROM CCTASKITEMS WHERE TaskItemID = " + taskItemID);
			}	
			batchController.executeRemainingCommands();
		}
		catch (Exception e)
		{
			debugOut("Exception in clearItemsForTask(): " + e);
		}
	}

	/**
	 * Gets all task item records in the database, or an empty Vector.
	 * @return Vector containing instances of CcTaskItem.
	 */
	@Override
	public Vector getRecords()
	{
		return getRecords(null, null);
	}

	/**
	 * Gets all task item records from the database, or an empty Vector.
	 * @param typesHash Hashtable of AdminAccount keyed by account ID.
	 * @return Vector of CcTaskItem
	 */
	public Vector getRecords(Hashtable typesHash)
	{
		return getRecords(null, typesHash);
	}
	
	/**
	 * Gets all task items from the database related to the given parent task record, or
	 * an empty Vector.
	 * @param taskRecord	the parent task record we are looking for or null to find all
	 * @param adminsHash Hashtable of AdminAccount keyed by account ID
	 * @return Vector of CcTaskItem  
	 */
	public Vector getRecords(CcTaskRecord taskRecord, Hashtable adminsHash)
	{
		// The caller gets an empty Vector, never null, when there are no rows or an error occurs.
		Vector accumulator = new Vector();

		try
		{
			// see if we just want tasks from a specific parent task record
			int taskID = (taskRecord != null) ? taskRecord.getIndex() : -1;
			
			DatabaseConnector dbc = getDatabaseConnector();
			SqlQueryGenerator qGen = getQueryGenerator();
			qGen.addTable("CCTASKITEMS", null, "*");
			qGen.addTable("CCTASKITEMMAP", null, "*");
			// Because this is a join on TaskItemID, items with no CCTASKITEMMAP row are never
			// returned. An item mapped to several tasks appears once per mapping.
			qGen.addJoin("CCTASKITEMS", "CCTASKITEMMAP", "TaskItemID", 0);
			
			// if we only want a particular task, append that to the where clause
			if(taskID != -1)
				qGen.appendToWhere("TaskID = " + taskID);
			// Without a task filter (taskID -1), every mapped item is returned, ordered by
			// TaskItemID. In that case each item is built with a null taskRecord.
			qGen.addOrderBy("CCTASKITEMS", "TaskItemID");
			dbc.setQuery(qGen.getQuery());
			dbc.runQuery();

			if (dbc.more())
			{
				int adminID;
				AdminAccount admin = null;
				while (dbc.more())
				{
					admin = null;
					// The admin stays null when adminsHash is null or has no entry for the ID,
					// including ID 0, which marks no completer.
					adminID = dbc.getIntegerFieldByName("CompletedByAccountID");
					if (adminsHash != null)
					{
						admin = (AdminAccount)adminsHash.get(new Integer(adminID));
					}
					
					// create a new task item object
					CcTaskItem item = CcTaskItemFactory.getTaskItem(
						(CollectionServer)serverConnector.getAdministeredServer(),
						taskRecord,
						dbc.getIntegerFieldByName("TaskItemID"),
						dbc.getFieldByName("ItemName"),
						dbc.getIntegerFieldByName("ItemType"),
						dbc.getLongField("StartTime"),
						dbc.getLongField("EndTime"),
						admin);

					// Rows for which the factory returns null are skipped.
					if (item != null)
						accumulator.addElement(item);

					dbc.next();
				}
			}
			dbc.close();
		}
		catch (Exception e)
		{
			debugOut("Exception in getRecords(): " + e);
		}

		return accumulator;
	}

	/**
	 * Returns null; this operation is not supported by this class.
	 */
	@Override
	public DatabaseRecord getRecord(DatabaseRecord record)
	{
		return null;
	}

	/**
	 * Returns the SQL query needed to get all the Task item IDs used to
	 * create a task item ID that is unique and greater than all
	 * preceeding values.
	 */
	@Override
	public String getNextValidIDQuery()
	{
		// This returns every existing TaskItemID in ascending order under the candidate-index
		// column name.
		return "SELECT TaskItemID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME
			+ " FROM " + "CCTASKITEMS"
			+ " ORDER BY TaskItemID"
			;
	}

	/**
	 * Update the task item start time in the database
	 */
	public void updateTaskItemStartTime(CcTaskItem item) {

		// Only the StartTime column changes. The completer account is not rewritten here.
		debugOut("in updateTaskItemStartTime()");
		try {
			DatabaseConnector dbc = getDatabaseConnector();
			
			String query = "UPDATE CCTASKITEMS SET StartTime = " +
				prepForInsertQuery(item.getTaskItemStartTime() + "") +
				" WHERE TaskItemID = " +
				item.getIndex();

			dbc.setQuery(query);
			debugOut("Update task item start time query: \n" + dbc.getQuery(), 3);
			dbc.runUpdateQuery();
			dbc.close();
		}
		catch (Exception e) {
			debugOut("Exception in updateTaskItemStartTime(): " + e);
		}
	}
	
	/**
	 * Update the task item completion time in the database
	 */
	public void updateTaskItemCompletionTime(CcTaskItem item) {

		debugOut("in updateTaskItemCompletionTime()");
		try {
			DatabaseConnector dbc = getDatabaseConnector();
			
			int accountID = 0;
			AdminAccount acct = item.getCompletedByAccount();
			if (acct != null)
				accountID = acct.getIndex();

			String query = "UPDATE CCTASKITEMS SET EndTime = " +
				prepForInsertQuery(item.getTaskItemCompleteTime() + "") +
				", CompletedByAccountID = ?" +
				" WHERE TaskItemID = " +
				item.getIndex();

			dbc.setQuery(query);
			debugOut("Update task item completion time query: \n" + dbc.getQuery(), 3);
			dbc.runUpdateQuery(accountID);
			dbc.close();
		}
		catch (Exception e) {
			debugOut("Exception in updateTaskItemCompletionTime(): " + e);
		}
	}

	/**
	 * @see DatabaseRecordHandler.updateMaxIDValue()
	 */
	@Override
	public void updateMaxIDValue(long secondsAdjust) {
		// nothing to do
	}
}
