package com.talrabex.insight.admin.collserver.indexer;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.task.CcAbstractTaskItem;
import com.talrabex.insight.admin.collserver.task.CcTaskOpenItemEditComponent;
import com.talrabex.insight.admin.collserver.task.CcTaskRecord;
import com.talrabex.insight.server.Debug;

/**
 * Task item for the indexer step. Its type code is fixed at 1, and starting it opens the indexer setup.
 */
public class CcInvokeIndexerTaskItem extends CcAbstractTaskItem
{

	/**
	 * the task item's name
	 */
	protected String taskItemName;

	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	public static void debugOut(String message, int level)
	{
		Debug.debugOut("CcInvokeIndexerTaskItem: " + message, level);
	}

	/**
	 * Creates a new CcInvokeIndexerTaskItem
	 */
	public CcInvokeIndexerTaskItem(
		CollectionServer colServer,
		CcTaskRecord taskRecord,
		int taskItemId,
		String taskItemName,
		long startTime,
		long completeTime,
		AdminAccount adminAccount)
	{
		super(colServer, taskRecord, taskItemId, startTime, completeTime, adminAccount);

		this.taskItemName = taskItemName;
	}

	/**
	 * Returns the task components.
	 * @return the task components
	 */
	public EditComponent getTaskItemComponent()
	{

		// The last argument tells the component whether the item has completed, meaning
		// completeTime is above zero. The component is registered as a listener so it receives
		// later changes to this item.
		CcTaskOpenItemEditComponent itemComponent =
			new CcTaskOpenItemEditComponent(this, "Invoke Indexer", (completeTime > 0));
		addTaskItemListener(itemComponent);
		return itemComponent;

	}

	/**
	 * returns the task item's name
	 * @return the task item's name
	 */
	public String getTaskItemName()
	{
		// A null or empty name is replaced with the default and stored. Later calls therefore
		// return the default without checking again.
		if (taskItemName == null || taskItemName.length() == 0)
		{
			taskItemName = "Invoke Indexer";
		}
		return taskItemName;
	}

	/**
	 * returns the task item's type
	 * @return the task item's type
	 */
	public int getTaskItemType()
	{
		return 1;
	}

	/**
	 * starts the task item
	 */
	public void startTaskItem()
	{
		// This item is passed so the indexer setup completes it when the indexing ends.
		server.editInvokeIndexer(this);
	}

}
