package com.talrabex.insight.admin.collserver.task;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.Debug;

import java.util.List;
import java.util.Vector;

/**
 * An abstract item that can be contained within a CcTaskRecord
 */
public abstract class CcAbstractTaskItem implements CcTaskItem, Comparable
{
	/** the collection server that owns the task record */
	protected CollectionServer server;

	/** The task that contains this item */
	protected CcTaskRecord taskRecord;

	/** The ID of this item */
	protected int taskItemID;

	/** Time (in ms) when this item was started (zero or less if not yet started) */
	protected long startTime;

	/** Time (in ms) when this item was completed (zero or less if not yet complete) */
	protected long completeTime;

	/** Admin account who completed this step */
	protected AdminAccount taskItemCompleter;

	/** List of listeners for this item */
	protected List taskItemListeners;

	/**
	 * Prints the given message through the debug output.
	 * @param message	The message to output.
	 */
	public static void debugOut(String message)
	{
		// Messages sent without a level are logged at level 2.
		debugOut(message, 2);
	}

	/**
	 * Prints the given message through the debug output.
	 * @param message	The message to output.
	 * @param debugLevel The minimum level for debugging output.
	 */
	public static void debugOut(String message, int debugLevel)
	{
		Debug.debugOut("CcAbstractTaskItem: " + message, debugLevel);
	}

	/**
	 * Constructs an abstract task item given the parent task record
	 */
	public CcAbstractTaskItem(CollectionServer server, CcTaskRecord taskRecord,
			int taskItemID, long startTime, long completeTime, AdminAccount taskItemCompleter)
	{
		this.server = server;
		this.taskRecord = taskRecord;
		this.taskItemID = taskItemID;
		this.startTime = startTime;
		this.completeTime = completeTime;
		this.taskItemCompleter = taskItemCompleter;
	}

	/**
	 * Returns the name of this task item
	 */
	@Override
	public abstract String getTaskItemName();

	/**
	 * Returns an int that identifies the type of this item
	 * @return	The item type
	 */
	@Override
	public abstract int getTaskItemType();

	/**
	 * Starts a task item (does what it does), and returns upon completion
	 */
	public abstract void startTaskItem();

	/**
	 * Checks for incomplete tasks prior to this one, and prompts the user
	 * if they want to skip ahead of them if any are found
	 * @return	True if the user wants to skip ahead, false otherwise
	 */
	public boolean skipAheadOfIncompleteTasks()
	{
		// if needed, check for incomplete tasks above this one to see if user wants to skip
		List previousIncomplete = getTaskRecord().getPreviousIncompleteTaskItems(this);
		// A null or empty list means nothing earlier is incomplete, so no prompt is shown and the
		// item may start.
		if ((previousIncomplete != null) && (previousIncomplete.size() > 0))
		{
			StringBuffer skipString = new StringBuffer();
			skipString.append("The following task item" +
					((previousIncomplete.size() == 1) ? " is " : "s are ") +
					"incomplete:");
			for (int i = 0; i < previousIncomplete.size(); i++)
			{
				skipString.append("\n     " + ((CcTaskItem)previousIncomplete.get(i)).getTaskItemName());
			}
			skipString.append("\nDo you wish to skip ahead?");

			// prompt user, return true if they want to skip ahead
			return InsightAdministrator.getInsightAdministrator().showYesNoConfirmDialog(
					skipString.toString(), "Continue Anyway?");
		}
		else	// no previous incomplete tasks, ok to start
		{
			return true;
		}
	}
	
	/**
	 * Returns the parent task reference
	 */
	@Override
	public CcTaskRecord getTaskRecord() { return taskRecord; }

	/**
	 * Returns the task item ID
	 */
	@Override
	public int getTaskItemID()
	{
		return taskItemID;
	}

	/**
	 * Sets the unique number identifier for this item
	 */
	@Override
	public void setTaskItemID(int taskItemID) {
		this.taskItemID = taskItemID;
	}

	/**
	 * Returns an object that will uniquely identify this task
	 */
	@Override
	public Object getTaskItemKey()
	{
		// The key includes the server name, so items with the same ID on different servers are not
		// equal. equals and equalsRecord compare only this key.
		return new String("Server-" + server.getName() + "-TaskItemID-" + getTaskItemID());
	}

	/**
	 * Returns whether or not this task has officially started
	 */
	@Override
	public boolean isTaskItemStarted()
	{
		// if time is set, task is started
		return (startTime > 0);
	}

	/**
	 * Starts the task item, and gets the time.  If ready, calls the abstract
	 * version of startTaskItem() to perform that item's task.
	 * @param taskItemCompleter	The admin account who is responsible for completing this step
	 */
	@Override
	public void startTaskItem(final AdminAccount taskItemCompleter)
	{
		// create and set start time if we haven't started yet
		try
		{
			// determine whether or not we should skip any incomplete tasks
			// (will prompt user if incomplete tasks are found)
			if (skipAheadOfIncompleteTasks())
			{
				// obtain a lock on the task record
				server.getCollectionServerConnector().lockTask(getTaskRecord(), server.getAdminAccount());

				// record the start time
				startTime = System.currentTimeMillis();

				// set the account which completed this step
				this.taskItemCompleter = taskItemCompleter;

				// record the time into the database
				server.getCollectionServerConnector().updateTaskItemStartTime(this);

				// set the start time for this task if it hasn't already been set and save to database
				if(taskRecord.getStartTime() <= 0) {
					// Only the first item started sets the task's start time. Later items leave it
					// as it is.
					taskRecord.setStartTime(startTime);
					server.getCollectionServerConnector().updateTaskStartTime(taskRecord);
				}

				// The subclass work runs only after the task lock is held and the start time is
				// saved. If lockTask throws, the start time, completer and task start time all
				// stay unchanged.
				startTaskItem();
			}
		}

		catch (CcTaskLockFailedException e)
		{
			// The exception's toString() returns only the lock-failure message, so the user sees
			// that message as it is.
			InsightAdministrator.getInsightAdministrator().showWarningDialog(
					e.toString(),
					"Start Task Item Failed");
		}
	}

	/**
	 * Returns the local time when this task item was started
	 */
	@Override
	public long getTaskItemStartTime()
	{
		return startTime;
	}

	/**
	 * Returns the local time when this task item was completed
	 */
	@Override
	public long getTaskItemCompleteTime()
	{
		return completeTime;
	}

	/**
	 * Returns whether or not this task is complete
	 */
	@Override
	public boolean isTaskItemComplete()
	{
		// if time is set, task is complete
		return (completeTime > 0);
	}

	/**
	 * Sets this task item as complete, and notifies all listeners if any.
	 */
	@Override
	public void setTaskItemComplete()
	{
		// unlock the parent task record
		server.getCollectionServerConnector().unlockTask(getTaskRecord(), server.getAdminAccount());

		// set the item completion time to now
		completeTime = System.currentTimeMillis();
		// This releases the lock taken in startTaskItem(AdminAccount). setTaskItemCancelled
		// releases it the same way.
		server.getCollectionServerConnector().updateTaskItemCompletionTime(this);

		// set the parent task completion time if needed
		if(taskRecord.allItemsComplete()) {
			// completeTime is set before allItemsComplete() runs, so this item already counts as
			// complete. The last item to finish supplies the task's completion time.
			taskRecord.setCompleteTime(completeTime);	// equals the completion time for this item
			server.getCollectionServerConnector().updateTaskCompletionTime(taskRecord);
		}

		// notify all listeners that this task is complete
		for (int i = 0; ((taskItemListeners != null) && (i < taskItemListeners.size())); i++)
		{
			((CcTaskItemListener)taskItemListeners.get(i)).taskItemCompleted(this);
		}
	}
	
	/**
	 * Cancels this task item by unlocking the parent task record
	 */
	@Override
	public void setTaskItemCancelled() {

		// unlock the parent task record
		server.getCollectionServerConnector().unlockTask(getTaskRecord(), server.getAdminAccount());
	}
	
	/**
	 * Returns the admin account that completed this task item, or null if not complete
	 */
	@Override
	public AdminAccount getCompletedByAccount() {
		// The completer is stored when the item starts but is reported only once the item is
		// complete. Until then this returns null.
		return isTaskItemComplete() ? taskItemCompleter : null;
	}

	/**
	 * Adds a listener to this task item
	 */
	@Override
	public void addTaskItemListener(CcTaskItemListener listener)
	{
		if (taskItemListeners == null)
		{
			// The list is created only when the first listener is added. A null list means no
			// listeners, and the completion loop allows for that.
			taskItemListeners = new Vector(1);
		}
		taskItemListeners.add(listener);
	}

	/**
	 * Indicates whether some other object is equal to this one.
	 */
	@Override
	public boolean equals(Object o)
	{
		// Anything that is not a DatabaseRecord, including null, is never equal.
		return (o instanceof DatabaseRecord ?
			equalsRecord((DatabaseRecord)o) :
			false);
	}

	/**
	 * An integer token relating to the position in the DB
	 */
	@Override
	public int getIndex()
	{
		// The database index is the task item ID. The record handler uses it as the TaskItemID
		// column value.
		return getTaskItemID();
	}

	/**
	 * Indicates whether some other DatabaseRecord is equal to this one.
	 */
	@Override
	public boolean equalsRecord(DatabaseRecord record)
	{
		return ((record instanceof CcTaskItem)?
			(getTaskItemKey().equals(((CcTaskItem)record).getTaskItemKey())):
				false);
	}

	/**
	 * Compares this task item to the item given by item type
	 * @param itemRecord	The task item to compare to
	 */
	@Override
	public int compareTo(Object itemRecord) throws ClassCastException
	{
		// Items are ordered by item type only, so two items of the same type compare as 0 whatever
		// their IDs. For example, type 3 against type 5 gives -2. The argument must be a
		// CcAbstractTaskItem.
		return (this.getTaskItemType() - ((CcAbstractTaskItem)itemRecord).getTaskItemType());
	}
}
