/*
 * Stores collection tasks in the CCTASKS table, with each task's assigned accounts in
 * CCTASKACCOUNTMAP and its items handed to a CcTaskItemRecordHandler. Reads build CcTaskRecord
 * objects in two passes. Task rows come first, and each row's lock owner is resolved against a
 * table of admin accounts keyed by index. Mapping rows then attach accounts to the tasks already
 * built. Locking works through the LockOwnerAccountID column, under a monitor shared by lockTask
 * and unlockTask. Most database methods log exceptions with debugOut and return normally; lockTask
 * instead turns any failure into a CcTaskLockFailedException.
 */
package com.talrabex.insight.admin.collserver.task;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class CcTaskRecordHandler extends DatabaseRecordHandler
{
	/**
	 * Item handler built on the same server connector; insert, read and delete all go through it
	 * for each task's items.
	 */
	private CcTaskItemRecordHandler taskItemHandler;

	/**
	 * Per-instance monitor held by lockTask and unlockTask, so that reading the lock owner and the
	 * update after it cannot interleave with another lock or unlock call on this handler.
	 */
	private Object taskLockObj = new Object();

	public CcTaskRecordHandler(AdministeredServerConnector serverConnector)
	{
		super(serverConnector);
		COMPONENT_CODE = "CcTaskRecordHandler";

		taskItemHandler = new CcTaskItemRecordHandler(serverConnector);
	}

	/** Inserts a task into the database. */

	public void doInsert(DatabaseRecord taskRec)
	{
		debugOut("in doInsert()");
		try
		{
			// A record that is not a CcTaskRecord throws ClassCastException here, which is only
			// logged below, so nothing is inserted.
			CcTaskRecord newTask = (CcTaskRecord)taskRec;
			DatabaseConnector dbConn = getDatabaseConnector();

			StringBuffer fields = new StringBuffer();
			StringBuffer values = new StringBuffer();
			SqlQueryGenerator sqlGen = getQueryGeneratorUtil();

			sqlGen.appendFieldAndValue(fields, "TaskID", 2, values, newTask.getIndex() + "");
			sqlGen.appendFieldAndValue(fields, "TaskName", 1, values, newTask.getTaskName());
			sqlGen.appendFieldAndValue(fields, "Description", 1, values, newTask.getDescription());
			sqlGen.appendFieldAndValue(fields, "StartTime", 1, values, newTask.getStartTime() + "");
			sqlGen.appendFieldAndValue(fields, "EndTime", 1, values, newTask.getCompleteTime() + "");
			sqlGen.appendFieldAndValue(fields, "LockOwnerAccountID", 2, values, newTask.getTaskLockerID() + "");

			// TaskID comes from the record's own index and not from the database, so the record
			// must already carry its ID when it is inserted.
			dbConn.setQuery("INSERT INTO CCTASKS (" + fields.toString() + ")" +
											" VALUES (" + values.toString() + ")");
			debugOut("Insert task record:\n" + dbConn.getQuery(), 3);
			dbConn.runUpdateQuery();
			// The connector is closed after each statement and then reused with the next setQuery;
			// the rest of this class follows the same pattern.
			dbConn.close();

			// One mapping row is written per assigned account, so a task with two accounts gets
			// two rows and an empty list writes none.
			List<AdminAccount> assignedAccounts = newTask.getAssignedAccounts();
			for (AdminAccount account : assignedAccounts)
			{
				dbConn.setQuery("INSERT INTO CCTASKACCOUNTMAP (TaskID, AccountID) VALUES " +
												"(" + newTask.getIndex() + ", " + account.getIndex() + ")");
				debugOut("insertAccountMappingsQuery query: \n" + dbConn.getQuery(), 3);
				dbConn.runUpdateQuery();
				dbConn.close();
			}

			List<CcTaskItem> items = newTask.getTaskItems();
			for (CcTaskItem item : items)
			{
				// Each item gets a fresh ID from the item handler just before insertion, replacing
				// any ID it had, and is stored under this task's index.
				item.setTaskItemID(taskItemHandler.getNextValidID());
				taskItemHandler.doInsert(item, newTask.getIndex());
			}
		}
		catch (Exception ex)
		{
			// Each statement runs on its own, so when an exception is logged here, rows written by
			// earlier statements stay in place.
			debugOut("Exception in doInsert(): " + ex);
		}
	}

	public void doDelete(DatabaseRecord taskRec)
	{
		debugOut("in doDelete()");
		try
		{
			DatabaseConnector dbConn = getDatabaseConnector();
			// The deletion is keyed only on the record's index. It removes the task row, then its
			// account mappings, then its items through the item handler.
			dbConn.setQuery("DELETE FROM CCTASKS WHERE TaskID = " + taskRec.getIndex());
			debugOut("deleteTaskQuery query: \n" + dbConn.getQuery(),3);
			dbConn.runUpdateQuery();
			dbConn.close();

			dbConn.setQuery("DELETE FROM CCTASKACCOUNTMAP WHERE TaskID = " + taskRec.getIndex());
			debugOut("deleteAccountMappingsQuery query: \n" + dbConn.getQuery(), 3);
			dbConn.runUpdateQuery();
			dbConn.close();

			taskItemHandler.clearItemsForTask(taskRec.getIndex());
		}
		catch (Exception ex)
		{
			debugOut("Exception in doDelete(): " + ex);
		}
	}

	/** Used internally to enable task retrieval to map accounts. */

	private Hashtable getAccountsHashtable()
	{
		// Keys are Integer account indexes, so an ID read from a row can be looked up directly. An
		// ID that matches no account yields null.
		Hashtable accounts = new Hashtable();
		Vector accountRecords = serverConnector.getAdminAccountRecords();
		for (AdminAccount account : (Vector<AdminAccount>)accountRecords)
		{
			accounts.put(new Integer(account.getIndex()), account);
		}
		return accounts;
	}

	/** Returns a vector of all the collection tasks found in the database. */

	public Vector getRecords()
	{
		debugOut("in getRecords()");
		Vector taskRecords = new Vector();
		int taskID = -1;
		CcTaskRecord taskRec = null;

		try
		{
			// Built once and shared by the task rows, the item loading and the mapping pass, so
			// every task refers to the same AdminAccount objects.
			Hashtable accounts = getAccountsHashtable();
			// Tasks keyed by TaskID, so the second query can find the task for each mapping row.
			Hashtable tasksHash = new Hashtable();

			DatabaseConnector dbConn = getDatabaseConnector();
			SqlQueryGenerator sqlGen = getQueryGenerator();
			sqlGen.addTable("CCTASKS", null, "*");
			sqlGen.addOrderBy("CCTASKS", "TaskID");
			dbConn.setQuery(sqlGen.getQuery());
			debugOut("Task records query: \n" + dbConn.getQuery(), 3);
			dbConn.runQuery();

			if (dbConn.more())
			{
				while (dbConn.more())
				{
					taskRec = new CcTaskRecord(
							(CollectionServer)serverConnector.getAdministeredServer(),
							dbConn.getIntegerFieldByName("TaskID"),
							dbConn.getFieldByName("TaskName"),
							dbConn.getFieldByName("Description"),
							dbConn.getLongField("StartTime"),
							dbConn.getLongField("EndTime"),
							(AdminAccount)accounts.get(new Integer(dbConn.getIntegerFieldByName("LockOwnerAccountID")))
							);

					// Items are fetched per task while the task rows are still being walked, and
					// are given the same account table.
					Vector taskItems = taskItemHandler.getRecords(taskRec, accounts);
					for (int i = 0; i < taskItems.size(); i++)
					{
						taskRec.addTaskItem((CcTaskItem)taskItems.elementAt(i));
					}

					tasksHash.put(new Integer(taskRec.getIndex()), taskRec);

					// Advances to the next row; without it the loop would never end.
					dbConn.next();
				}
			}
			dbConn.close();

			sqlGen = getQueryGenerator();
			sqlGen.addTable("CCTASKACCOUNTMAP", null, "*");
			sqlGen.addOrderBy("CCTASKACCOUNTMAP", "TaskID");
			// Ordering by TaskID and then AccountID means each task receives its accounts in
			// ascending AccountID order.
			sqlGen.addOrderBy("CCTASKACCOUNTMAP", "AccountID");
			dbConn.setQuery(sqlGen.getQuery());
			debugOut("Task-account mapping query: \n" + dbConn.getQuery(), 3);
			dbConn.runQuery();

			if (dbConn.more())
			{
				int accountId = -1;

				taskRec = null;

				while (dbConn.more())
				{
					taskID = dbConn.getIntegerFieldByName("TaskID");
					accountId = dbConn.getIntegerFieldByName("AccountID");

					taskRec = (CcTaskRecord)tasksHash.get(new Integer(taskID));

					if (taskRec != null)
					{
						taskRec.assignAccount((AdminAccount)accounts.get(new Integer(accountId)));
					}
					else
					{
						// A mapping row whose TaskID has no task row is logged and skipped.
						debugOut("Could not find task with TaskID: " + taskID);
					}

					dbConn.next();
				}
			}
			else
			{
				debugOut("Could not find any task-account mappings.");
			}

			// Hashtable enumeration order is not defined, so the returned vector need not keep the
			// TaskID order of the query.
			for (Enumeration e = tasksHash.elements(); e.hasMoreElements();)
			{
				taskRecords.addElement(e.nextElement());
			}
		}
		catch (Exception ex)
		{
			debugOut("Exception in getRecords(): " + ex);
		}

		// An exception before the final copy returns an empty vector, even if some tasks were
		// already read.
		return taskRecords;
	}

	/** Returns a single task object. */

	public DatabaseRecord getRecord(DatabaseRecord searchRecord)
	{
		debugOut("in getRecord()");
		CcTaskRecord taskRec = null;
		// Only the index of searchRecord is used to find the task.
		int taskID = searchRecord.getIndex();

		try
		{
			Hashtable accounts = getAccountsHashtable();

			DatabaseConnector dbConn = getDatabaseConnector();
			SqlQueryGenerator sqlGen = getQueryGenerator();
			sqlGen.addTable("CCTASKS", null, "*");
			sqlGen.appendToWhere("TaskID = " + taskID);
			dbConn.setQuery(sqlGen.getQuery());
			debugOut("Task record query: \n" + dbConn.getQuery(), 3);
			dbConn.runQuery();

			// When no row matches, taskRec stays null, and null is what this method returns.
			if (dbConn.more())
			{
				taskRec = new CcTaskRecord(
							(CollectionServer)serverConnector.getAdministeredServer(),
							dbConn.getIntegerFieldByName("TaskID"),
							dbConn.getFieldByName("TaskName"),
							dbConn.getFieldByName("Description"),
							dbConn.getLongField("StartTime"),
							dbConn.getLongField("EndTime"),
							(AdminAccount)accounts.get(new Integer(dbConn.getIntegerFieldByName("LockOwnerAccountID")))
							);

				Vector taskItems = taskItemHandler.getRecords(taskRec, accounts);
				for (int i = 0; i < taskItems.size(); i++)
				{
					taskRec.addTaskItem((CcTaskItem)taskItems.elementAt(i));
				}

				dbConn.next();
			}
			dbConn.close();

			sqlGen = getQueryGenerator();
			sqlGen.addTable("CCTASKACCOUNTMAP", null, "*");
			// The mapping query is limited to this one task and ordered by AccountID.
			sqlGen.appendToWhere("TaskID = " + taskID);
			sqlGen.addOrderBy("CCTASKACCOUNTMAP", "AccountID");
			dbConn.setQuery(sqlGen.getQuery());
			debugOut("Task-account mapping query: \n" + dbConn.getQuery(), 3);
			dbConn.runQuery();

			if (dbConn.more())
			{
				int accountId = -1;
				while (dbConn.more())
				{
					accountId = dbConn.getIntegerFieldByName("AccountID");
					taskRec.assignAccount((AdminAccount)accounts.get(new Integer(accountId)));
					dbConn.next();
				}
			}
			else
			{
				debugOut("Could not find any task-account mappings.");
			}
		}
		catch (Exception ex)
		{
			debugOut("Exception in getRecords(): " + ex);
		}

		return taskRec;
	}

	/**
	 * Lists every existing TaskID in ascending order under the alias
	 * AdministeredServerConnector.CANDIDATE_INDEX_NAME. The next free ID is picked from that list
	 * outside this method.
	 */
	public String getNextValidIDQuery()
	{
		return "SELECT TaskID AS " + AdministeredServerConnector.CANDIDATE_INDEX_NAME +
						" FROM CCTASKS" +
						" ORDER BY TaskID";
	}

	public void lockTask(CcTaskRecord taskRecord, AdminAccount lockingAccount) throws CcTaskLockFailedException
	{
		// An empty message means success. A lock conflict, a missing task or a caught exception
		// each set a message, which is thrown at the end after the monitor has been released.
		String exceptionStr = "";

		try
		{
			synchronized (taskLockObj)
			{
				DatabaseConnector dbConn = getDatabaseConnector();
				SqlQueryGenerator sqlGen = getQueryGenerator();
				sqlGen.addTable("CCTASKS", null, "LockOwnerAccountID");
				sqlGen.appendToWhere("TaskID = " + taskRecord.getIndex());
				dbConn.setQuery(sqlGen.getQuery());
				debugOut("Task record query: \n" + dbConn.getQuery(), 3);
				dbConn.runQuery();

				if (dbConn.more())
				{
					int lockingAccountID = dbConn.getIntegerField("LockOwnerAccountID");
					// An owner ID of 0 or below counts as unlocked, and the same account may lock
					// again. For example, owner 5 with locking account 5 succeeds, while owner 7
					// fails with account 7's name, or [Unknown] if it cannot be found.
					if (lockingAccountID <= 0 || lockingAccountID == lockingAccount.getIndex())
					{
						// The task isn't currently locked.
					}
					else
					{
						// The task is currently locked.
						AdminAccount otherAccount = serverConnector.getAdministeredServer().getAdminAccount(lockingAccountID);
						String name = "[Unknown]";
						if (otherAccount != null)
						{
							name = otherAccount.getName();
						}
						exceptionStr = "Task \"" + taskRecord + "\" is currently locked by user " + name + ".";

						// On a conflict the passed record is marked locked by the current holder,
						// which may be null, before the exception is thrown.
						taskRecord.setTaskIsLocked(true);
						taskRecord.setTaskLocker(otherAccount);
					}
				}
				else
				{
					exceptionStr = "Task \"" + taskRecord + "\" could not be found.";
				}
				dbConn.close();

				if (exceptionStr == null || exceptionStr.length() == 0)
				{
					// Runs only when the read found the task and no other account holds it.
					dbConn.setQuery("UPDATE CCTASKS SET LockOwnerAccountID = " + lockingAccount.getIndex() +
									" WHERE TaskID = " + taskRecord.getIndex());
					debugOut("Lock task query: \n" + dbConn.getQuery(), 3);
					dbConn.runUpdateQuery();
					dbConn.close();

					taskRecord.setTaskIsLocked(true);
					taskRecord.setTaskLocker(lockingAccount);
				}
			}
		}
		catch (Exception ex)
		{
			debugOut("Exception in lockTask(): " + ex);
			exceptionStr = "Exception " + ex + " encounterd while locking task \"" + taskRecord + "\".";
		}

		if (exceptionStr != null && exceptionStr.length() > 0)
			throw new CcTaskLockFailedException(exceptionStr);
	}

	public void unlockTask(CcTaskRecord taskRecord)
	{
		try
		{
			synchronized (taskLockObj)
			{
				DatabaseConnector dbConn = getDatabaseConnector();
				// Clears the owner whoever holds it, writing 0, which lockTask treats as unlocked.
				dbConn.setQuery("UPDATE CCTASKS SET LockOwnerAccountID = 0" +
								" WHERE TaskID = " + taskRecord.getIndex());
				debugOut("Unlock task query: \n" + dbConn.getQuery(), 3);
				dbConn.runUpdateQuery();
				dbConn.close();

				taskRecord.setTaskIsLocked(false);
				taskRecord.setTaskLocker(null);
			}
		}
		catch (Exception ex)
		{
			debugOut("Exception in unlockTask(): " + ex);
		}
	}

	/** Intentionally does nothing for task records. */

	public void updateMaxIDValue(long newHighestValue)
	{
	}

	public void updateTaskStartTime(CcTaskRecord taskRecord)
	{
		debugOut("in updateTaskStartTime()");
		try
		{
			DatabaseConnector dbConn = getDatabaseConnector();
			// Only the StartTime column of this task's row changes. The value is the record's
			// start time as a string, passed through the inherited prepForInsertQuery.
			dbConn.setQuery("UPDATE CCTASKS SET StartTime = "
								+ prepForInsertQuery("" + taskRecord.getStartTime())
								+ " WHERE TaskID = " + taskRecord.getIndex());
			debugOut("Update task start time query: \n" + dbConn.getQuery(), 3);
			dbConn.runUpdateQuery();
			dbConn.close();
		}
		catch (Exception ex)
		{
			debugOut("Exception in updateTaskStartTime(): " + ex);
		}
	}

	public void updateTaskCompletionTime(CcTaskRecord taskRecord)
	{
		debugOut("in updateTaskCompletionTime()");
		try
		{
			DatabaseConnector dbConn = getDatabaseConnector();
			// Same as the start-time update but for EndTime, taken from the record's completion
			// time.
			dbConn.setQuery("UPDATE CCTASKS SET EndTime = "
								+ prepForInsertQuery("" + taskRecord.getCompleteTime())
								+ " WHERE TaskID = " + taskRecord.getIndex());
			debugOut("Update task completion time query: \n" + dbConn.getQuery(), 3);
			dbConn.runUpdateQuery();
			dbConn.close();
		}
		catch (Exception ex)
		{
			debugOut("Exception in updateTaskCompletionTime(): " + ex);
		}
	}
}
