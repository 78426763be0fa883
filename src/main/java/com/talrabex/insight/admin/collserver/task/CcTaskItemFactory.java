/*
 * Maps a stored task item type number to the matching task item class and passes every stored
 * field on to its constructor.
 */
package com.talrabex.insight.admin.collserver.task;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.indexer.CcInvokeIndexerTaskItem;
import com.talrabex.insight.admin.collserver.mediacreation.CcImageCreationTaskItem;
import com.talrabex.insight.admin.collserver.objectmediamap.CcObjectMediaMapTaskItem;

/**
 * Creates the task item of a given item type.
 */
public class CcTaskItemFactory
{
	/**
	 * Returns a new task item of the given type (1 invoke indexer, 2 image creation, 3
	 * object-media map), or null for any other type.
	 */
	public static CcTaskItem getTaskItem(CollectionServer server,
										 CcTaskRecord taskRecord,
										 int taskItemID,
										 String name,
										 int type,
										 long startTime,
										 long completeTime,
										 AdminAccount completer)
	{
		// Every case passes the same seven arguments; for example, type 2 builds a
		// CcImageCreationTaskItem. Any other type, such as 0 or 4, returns null, so callers need a
		// null check.
		switch (type)
		{
			case 1:
				return new CcInvokeIndexerTaskItem(server, taskRecord, taskItemID, name, startTime, completeTime, completer);

			case 2:
				return new CcImageCreationTaskItem(server, taskRecord, taskItemID, name, startTime, completeTime, completer);

			case 3:
				return new CcObjectMediaMapTaskItem(server, taskRecord, taskItemID, name, startTime, completeTime, completer);

			default:
				return null;
		}
	}
}
