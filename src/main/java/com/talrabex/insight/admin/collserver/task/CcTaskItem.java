/*
 * Contract for one stored step of a task: its identity and type number, its start and completion
 * times, the account that completes it, and listeners that hear of completion. CcTaskItemFactory
 * picks the implementing class from the type number, and each implementation supplies its own row
 * component for the task view.
 */
package com.talrabex.insight.admin.collserver.task;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;

/**
 * One step of a task (CcTaskRecord): invoking the indexer (type 1), creating images (type 2) or
 * mapping objects to images (type 3). Its index is the task item ID.
 */
public interface CcTaskItem extends DatabaseRecord
{
	/** The name shown for this item. */
	public String getTaskItemName();

	/** 1 invoke indexer, 2 image creation, 3 object-media map. */
	public int getTaskItemType();

	/** The task that holds this item. */
	public CcTaskRecord getTaskRecord();

	public int getTaskItemID();

	public void setTaskItemID(int taskItemID);

	/** An object that identifies this item on its server. */
	public Object getTaskItemKey();

	public boolean isTaskItemStarted();

	/**
	 * Starts this item for the given account, the one who completes it.
	 */
	public void startTaskItem(AdminAccount taskItemCompleter);

	/** Start time in ms, zero or less when not started. */
	public long getTaskItemStartTime();

	/** Completion time in ms, zero or less when not complete. */
	public long getTaskItemCompleteTime();

	public boolean isTaskItemComplete();

	/** Marks this item complete and tells its listeners. */
	public void setTaskItemComplete();

	/** Gives up this item without completing it. */
	public void setTaskItemCancelled();

	/** The account that completed this item, or null while it is not complete. */
	public AdminAccount getCompletedByAccount();

	public void addTaskItemListener(CcTaskItemListener listener);

	/** The row that shows this item in an opened task. */
	public EditComponent getTaskItemComponent();
}
