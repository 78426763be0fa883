package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.task.CcAbstractTaskItem;
import com.talrabex.insight.admin.collserver.task.CcTaskOpenItemEditComponent;
import com.talrabex.insight.admin.collserver.task.CcTaskRecord;
import com.talrabex.insight.server.Debug;

/**
 * A task item that opens the Image Creation settings of the server.
 */
public class CcImageCreationTaskItem extends CcAbstractTaskItem
{
    /** Item type description.*/
    protected String taskItemName;

    /**
     * Prints the String objects in the argument to the standard output. This method
     * would be called with an argument like <CODE>foo + " "  +  bar + " " + blah + " " + blah</CODE>.
     *
     * @param s  The string to print.
     */
    public static void debugOut(String s)
    {
        // Messages without a level print at level 2.
        debugOut(s, 2);
    }

    /**
     * Prints the String objects in the argument to the standard output. This method
     * would be called with an argument like <CODE>foo + " "  +  bar + " " + blah + " " + blah</CODE>.
     *
     * @param s  The string to print.
     * @param debugLevel  The level at which to print.
     */
    public static void debugOut(String s, int debugLevel)
    {
        Debug.debugOut("CcImageCreationTaskItem: " + s, debugLevel);
    }

    
    /**
     * Create an Task Item component with a name, times, and an admin account.
     * 
     * @param server  Reference back to the server for communications. 
     * @param taskRecord  Reference back to the task record who holds this item.
     * @param index  Position of this taskItem within its taskRecord.
     * @param taskItemName  Name of this item.
     * @param startTime  Time this task item was started.
     * @param completeTime  Time this task item was completed.
     * @param adminRef  Reference to the admin doing this task item.
     */
    public CcImageCreationTaskItem(CollectionServer server,
                                     CcTaskRecord taskRecord,
                                     int index,
                                     String taskItemName,
                                     long startTime,
                                     long completeTime,
                                     AdminAccount adminRef)
    {
        // base class constructor
        super(server, taskRecord, index, startTime, completeTime, adminRef);

        // May be null or empty; getTaskItemName replaces it with a default on first use.
        this.taskItemName = taskItemName;
    }

    
    // Implemented methods from CcAbstractTaskItem
    //*************************************************************************
    /**
     * Get a task item component that allows view/install controls.
     * 
     * @return An EditComponent.
     */
    public EditComponent getTaskItemComponent()
    {
        // The last argument is true only when completeTime is greater than 0.
        CcTaskOpenItemEditComponent panel = new CcTaskOpenItemEditComponent(this,"Create Images", completeTime>0);
        // Every call builds a new panel and adds it as another listener on this item.
        addTaskItemListener(panel);
        return panel;
    }

    
    /**
     * The type of this item used for drawing.
     * 
     * @return The type of this item.
     */
    public int getTaskItemType() { return 2; }


    /**
     * String of the name of this task item.
     * 
     * @return The name of this task item.
    */
    public String getTaskItemName()
    {
        // A null or empty name is replaced and stored, so later calls return "Image creation"
        // directly.
        if (taskItemName == null || taskItemName.length() == 0)
            taskItemName = "Image creation";

        return taskItemName;
    }

    
    /**
     * Start Image Creation.
     */
    public void startTaskItem()
    {
       // This item is passed so the server knows which task item started the edit.
       server.editImageCreation(this);
    }

}
