package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.task.CcAbstractTaskItem;
import com.talrabex.insight.admin.collserver.task.CcTaskOpenItemEditComponent;
import com.talrabex.insight.admin.collserver.task.CcTaskRecord;
import com.talrabex.insight.server.Debug;

/**
 * CcObjectMediaMapTaskItem is the subclass of CcAbstractTaskItem that opens the object-media
 * mapping editor and provides an edit component for the Insight Server Administration Application.
 *
 */
public class CcObjectMediaMapTaskItem extends CcAbstractTaskItem
{
    public static void debugOut(String s) { debugOut(s, 2); }

    public static void debugOut(String s, int debugLevel) { Debug.debugOut("CcObjectMediaMapTaskItem: " + s, debugLevel); }

    protected String taskItemName;

    public CcObjectMediaMapTaskItem(CollectionServer server,
                                         CcTaskRecord taskRecord,
                                         int taskItemID,
                                         String taskItemName,
                                         long creationTime,
                                         long completeTime,
                                         AdminAccount account)
    {
        // The name is kept here because the superclass constructor does not take it.
        super(server, taskRecord, taskItemID, creationTime, completeTime, account);
        this.taskItemName = taskItemName;
    }

    /**
     * Opens the object-media mapping editor, whose save completes this item.
     */
    public void startTaskItem()
    {
        server.manageObjectImageMappings(this);
    }

    public EditComponent getTaskItemComponent()
    {
        // The last argument is true once the item has a completion time, that is, completeTime >
        // 0.
        CcTaskOpenItemEditComponent taskItemComponent =
                    new CcTaskOpenItemEditComponent(this,
                                                    "Map Objects to Images",
                                                    (completeTime > 0));

        // Registered as a listener so the component receives this item's task events.
        addTaskItemListener(taskItemComponent);

        return taskItemComponent;
    }

    /**
     * @return String the name of the task item.
     */
    public String getTaskItemName()
    {
        // A null or empty name is replaced by a default and stored, so later calls return the same
        // default.
        if (taskItemName == null || taskItemName.length() == 0)
        {
            taskItemName = "Task object-image mapping";
        }

        return taskItemName;
    }

    /**
     * @return int the type of the task item.
     */
    public int getTaskItemType()
    {
        return 3;
    }
}
