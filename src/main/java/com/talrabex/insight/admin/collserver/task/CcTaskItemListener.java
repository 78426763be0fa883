package com.talrabex.insight.admin.collserver.task;

/**
 * Receives the completion of a task item.
 */
public interface CcTaskItemListener
{
	/**
	 * Called when the given task item has been completed.
	 */
	public void taskItemCompleted(CcTaskItem taskItem);
}
