/*
 * Holds one collection-server task (ID, name, description, start and completion times, lock
 * holder, ordered task items and assigned admin accounts) and serves as its editable object in the
 * admin GUI. getEditComponent builds an edit form filled from these fields, or a read-only view
 * through getOpenTaskComponent when isOpeningTask is set. save reads the form back: text fields,
 * task items rebuilt from three checkboxes by getTaskItemsFromEditComponent, and accounts from the
 * item selector, then commits through the collection server or cancels the edit. The form and
 * selector are kept in fields between calls, so save needs getEditComponent to have run first on
 * the same object.
 */
package com.talrabex.insight.admin.collserver.task;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.ListItemSelector;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.indexer.CcInvokeIndexerTaskItem;
import com.talrabex.insight.admin.collserver.mediacreation.CcImageCreationTaskItem;
import com.talrabex.insight.admin.collserver.objectmediamap.CcObjectMediaMapTaskItem;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class CcTaskRecord
	extends EditableDataObject
	implements DatabaseRecord
{
	protected int taskID;
	protected String name;
	protected String description;
	protected long startTime;
	protected long completeTime;
	/**
	 * Order matters: getPreviousIncompleteTaskItems relies on it, and getOpenTaskComponent sorts
	 * this list in place.
	 */
	protected List taskItems = new Vector();
	/**
	 * Replaced by save only when the item list changed, so it then holds the list as it was before
	 * that save.
	 */
	protected List originalTaskItems = new Vector();
	protected List assignedAccounts = new Vector();
	/**
	 * Derived from taskLocker in the constructor, but setTaskIsLocked and setTaskLocker change the
	 * two separately afterwards.
	 */
	protected boolean isTaskLocked;
	protected AdminAccount taskLocker;

	protected CollectionServer collectionServer;
	/**
	 * Created by getEditComponent and read by save and getTaskItemsFromEditComponent; cancel sets
	 * it back to null.
	 */
	protected CcTaskRecordEditComponent editComponent = null;
	/**
	 * Stays null until getOpenTaskComponent runs, and refreshOpenTaskComponent does nothing while
	 * it is null.
	 */
	protected CcTaskOpenEditComponent openEditComponent = null;
	protected ListItemSelector itemSelector = null;

	/**
	 * Switches the window between edit mode and read-only open mode, changing the component,
	 * title, cancel text and save button.
	 */
	protected boolean isOpeningTask = false;

	/**
	 * Constructor
	 */
	public CcTaskRecord(CollectionServer collectionServer,
			    int taskID,
			    String name,
			    String description,
			    long startTime,
			    long completeTime,
			    AdminAccount taskLocker)
	{
		this.collectionServer = collectionServer;

		this.taskID = taskID;
		this.name = name;
		this.description = description;
		this.startTime = startTime;
		this.completeTime = completeTime;
		this.taskLocker = taskLocker;

		setTaskIsLocked(taskLocker != null);
	}
	/**
	 * Gets the task name.
	 */
	public String getTaskName() { return name; }

	/**
	 * Gets the description.
	 */
	public String getDescription() { return description; }

	public long getStartTime()
	{
		return startTime;
	}

	public long getCompleteTime()
	{
		return completeTime;
	}

	public boolean isTaskLocked()
	{
		return isTaskLocked;
	}

	public AdminAccount getTaskLocker()
	{
		return taskLocker;
	}

	public boolean isOpeningTask()
	{
		return isOpeningTask;
	}

	/**
	 * Returns the index of the locking account, or -1 if the task is not locked.
	 */
	public int getTaskLockerID()
	{
		// Unlocked tasks yield -1, so equalsRecord treats any two unlocked tasks as matching on
		// this value.
		if (taskLocker == null) return -1;
		return taskLocker.getIndex();
	}

	public List getTaskItems()
	{
		return taskItems;
	}

	public List getOriginalTaskItems()
	{
		return originalTaskItems;
	}

	public List getAssignedAccounts()
	{
		return assignedAccounts;
	}

	/**
	 * Sets the task name.
	 */
	public void setTaskName(String name) { this.name = name; }

	/**
	 * Sets the description.
	 */
	public void setDescription(String description) { this.description = description; }

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;

		// Keeps the Started label of an already shown open view in step with the new time.
		refreshOpenTaskComponent();
	}

	public void setCompleteTime(long completeTime)
	{
		this.completeTime = completeTime;

		refreshOpenTaskComponent();
	}

	public void setTaskIsLocked(boolean isTaskLocked)
	{
		this.isTaskLocked = isTaskLocked;
	}

	public void setTaskLocker(AdminAccount taskLocker)
	{
		this.taskLocker = taskLocker;
	}

	public void setIsOpeningTask(boolean isOpeningTask)
	{
		this.isOpeningTask = isOpeningTask;
	}

	@Override
	public String toString()
	{
		return getTaskName();
	}

	public void addTaskItem(CcTaskItem taskItem)
	{
		// Null items and items already present (by equals) are ignored, so the list holds no
		// duplicates added here.
		if (taskItem == null) return;
		if (taskItems.contains(taskItem)) return;

		taskItems.add(taskItem);
	}

	public void assignAccount(AdminAccount account)
	{
		if (account == null) return;
		if (assignedAccounts.contains(account)) return;

		assignedAccounts.add(account);
	}

	/**
	 * Returns true if the account is in the list of assigned accounts.
	 */
	public boolean isAssignedUser(AdminAccount account) 
	{
		if (assignedAccounts != null) {
			return assignedAccounts.contains(account);
		}
		
		return false;
	}

	/**
	 * Returns the incomplete task items that come before the given item.
	 */
	public List getPreviousIncompleteTaskItems(CcTaskItem taskItem)
	{
		List incompleteTaskItems = new Vector(1);

		// indexOf gives -1 for an item not in the list; that and index 0 both skip the loop and
		// return an empty list.
		int indexOfTaskItem = (taskItems != null ? taskItems.indexOf(taskItem) : -1);

		if (indexOfTaskItem > 0)
		{
			// For items [A complete, B incomplete, C] and C at index 2, i runs 0 and 1, giving
			// [B].
			for (int i=0; taskItems != null && i < indexOfTaskItem && i < taskItems.size(); i++)
			{
				CcTaskItem previousItem = (CcTaskItem)taskItems.get(i);

				if (previousItem.isTaskItemComplete() == false)
				{
					incompleteTaskItems.add(previousItem);
				}
			}
		}

		return incompleteTaskItems;
	}

	/**
	 *	*** EditableDataObject Overrides Below ***
	 */

	/**
	 * Unique name for this task.  Must always be the same name
	 * so that items cannot be edited simultaneously.
	 */
	@Override
	public String getUniqueIdentifier()
	{
		// Built from taskID alone, so every edit of the same task shares one key.
		return "Task-" + getIndex();
	}

	/**
	 * Creates and returns an edit component for this task, or the open task
	 * component when the task is being opened.
	 * Sets the fields of the edit component based on this task's fields.
	 */
	@Override
	public EditComponent getEditComponent()
	{
		if (isOpeningTask)
		{
			return getOpenTaskComponent();
		}

		editComponent = new CcTaskRecordEditComponent();

		editComponent.getNameField().setText(name);
		editComponent.getDescriptionTextArea().setText(description);

		// Each item of a known type ticks its box; several items of one type just tick it again,
		// and other types tick nothing.
		for (int i=0; i < taskItems.size(); i++)
		{
			if (taskItems.get(i) instanceof CcInvokeIndexerTaskItem)
			{
				editComponent.getInvokeIndexerCheckBox().setSelected(true);
			}
			else if (taskItems.get(i) instanceof CcImageCreationTaskItem)
			{
				editComponent.getCreateImagesCheckBox().setSelected(true);
			}
			else if (taskItems.get(i) instanceof CcObjectMediaMapTaskItem)
			{
				editComponent.getMapObjectsCheckBox().setSelected(true);
			}
		}

		if (assignedAccounts == null)
		{
			assignedAccounts = new Vector();
		}

		// The selector receives account indexes as Integers, not the account objects.
		Vector assignAccountIds = new Vector();

		for (Iterator it = assignedAccounts.iterator(); it.hasNext(); )
		{
			AdminAccount account = (AdminAccount)it.next();

			assignAccountIds.addElement(new Integer(account.getIndex()));
		}


		itemSelector = new ListItemSelector("Available Users:", "Assign To:", collectionServer.getAdminAccounts(), assignAccountIds);

		editComponent.getAssignToPanel().add(itemSelector);

		// Preselects the name so typing replaces it.
		editComponent.getNameField().selectAll();
		editComponent.getNameField().requestFocus();

		return editComponent;
	}

	@Override
	public String getCancelButtonText()
	{
		if (isOpeningTask)
		{
			return "Close";
		}

		return super.getCancelButtonText();
	}

	@Override
	public boolean getShowSaveButton()
	{
		if (isOpeningTask) return false;

		return true;
	}

	/**
	 * Sets the private fields of this EditableObject to those contained in
	 * the edit component.
	 */
	@Override
	public void save()
	{
		debugOut("Save...", 3);

		// In open mode the Save action only closes the view like cancel; nothing is written.
		if (isOpeningTask)
		{
			cancel();

			return;
		}

		// Cleared before the comparisons; the branch at the end chooses commit or cancel by its
		// value.
		requiresCommit = false;

		if (hasChanged(name, editComponent.getNameField().getText()))
		{
			name = editComponent.getNameField().getText();
		}
		if (hasChanged(description, editComponent.getDescriptionTextArea().getText()))
		{
			description = editComponent.getDescriptionTextArea().getText();
		}

		Vector newTaskItems = getTaskItemsFromEditComponent();

		if (hasChanged(taskItems, newTaskItems))
		{
			// The old list is kept only when a change is detected, before taskItems is replaced.
			originalTaskItems = taskItems;
			taskItems = newTaskItems;
		}

		Vector newAssignedAccounts = new Vector();

		// Takes whatever the selector reports as chosen when Save is pressed, replacing the list
		// in selector order.
		IndexedObject[] chosenItems = itemSelector.getChosenItems();
		for (int i=0; i < chosenItems.length; i++)
		{
			newAssignedAccounts.addElement(chosenItems[i]);
		}

		if (hasChanged(assignedAccounts, newAssignedAccounts))
		{
			assignedAccounts = newAssignedAccounts;
		}

		creationCompleted = true;

		///////////////////////////////////////////////////////////////////
		// Send changes to the Db and update the GUI
		///////////////////////////////////////////////////////////////////
		if (requiresCommit)
		{
			// Either path passes this object back to the collection server to end the edit.
			collectionServer.commitDataObject(this);
		}
		else
		{
			collectionServer.cancelEdit(this);
		}
	}

	/**
	 * Cancel the edit for this task
	 */
	@Override
	public void cancel()
	{
		debugOut("Cancel...", 3);
		// Dropping the form means a later save without a fresh getEditComponent has no form to
		// read.
		editComponent = null;
		collectionServer.cancelEdit(this);
	}

	/**
	 * Get the window title of the edit window.
	 */
	@Override
	public String getEditWindowTitle()
	{
		if (isOpeningTask)
		{
			return "Open Task: " + name;
		}

		return "Edit Task: " + name;
	}

	/**
	 * Get the window icon of the edit window.
	 */
	@Override
	public ImageIcon getEditWindowIcon()
	{
        return IconMaker.createImage("images/collection-server-field-groups-node-icon.gif");
	}

	/**
	 * Builds the read-only view of an opened task, listing its items in order.
	 */
	public EditComponent getOpenTaskComponent()
	{
		openEditComponent = new CcTaskOpenEditComponent();

		openEditComponent.getNameField().setText(name);
		openEditComponent.getDescriptionTextArea().setText(description);

		// Each name is followed by a newline; with no assigned accounts the text area is empty.
		String assignedNames = "";

		for (Iterator it = assignedAccounts.iterator(); it.hasNext(); )
		{
			AdminAccount assignedAccount = (AdminAccount)it.next();

			assignedNames += assignedAccount.getName() + '\n';
		}

		openEditComponent.getAssignedToTextArea().setText(assignedNames);

		// Must follow the creation above, since the refresh only fills a non-null open view.
		refreshOpenTaskComponent();

		// Sorts the stored list itself, not a copy, so the new order persists and items must be
		// mutually comparable.
		Collections.sort(taskItems);

		// Counts only items that supply a component, so labels have no gaps: items A, B (null
		// component), C are numbered 1 and 2.
		int num = 0;
		for (int i=0; i < taskItems.size(); i++)
		{
			CcTaskOpenItemEditComponent component = (CcTaskOpenItemEditComponent)((CcTaskItem)taskItems.get(i)).getTaskItemComponent();

			if (component != null)
			{
				num++;

				component.setNumberLabel(num);

				openEditComponent.getItemsPanel().add(component);
			}
		}

		return openEditComponent;
	}

	/**
	 * Updates the start and completion fields of the open task view, if shown.
	 */
	public void refreshOpenTaskComponent()
	{
		if (openEditComponent != null)
		{
			String startString = "Not started";

			// Zero or negative means not started; otherwise formatted with a short date and long
			// time in the default locale.
			if (startTime > 0)
			{
				startString = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG).format(new Date(startTime));
			}

			openEditComponent.getStartedField().setText(startString);

			String completedString = "Not completed";

			if (completeTime > 0)
			{
				completedString = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG).format(new Date(completeTime));
			}

			openEditComponent.getCompletedField().setText(completedString);
		}
	}

	/**
	 * Returns the ID of this task.
	 *
	 * @return int
	 */
	@Override
	public int getIndex()
	{
		return taskID;
	}

	/**
	 * Checks the internal data members of this DatabaseRecord and the
	 * DatabaseRecord passed in against one another to see if there are
	 * differences.
	 *
	 * @param record The DatabaseRecord to which to compare this
	 * DatabaseRecord.
	 * @return boolean True if the record passed in is a task record holding
	 * the same data, or is this same object, otherwise false.
	 */
	@Override
	public boolean equalsRecord(DatabaseRecord record)
	{
		if (record instanceof CcTaskRecord)
		{
			CcTaskRecord mp = (CcTaskRecord)record;

			// Item and account lists are compared by mutual containsAll, so order and repeats are
			// ignored: [A,B] matches [B,A], and [A,A,B] matches [A,B].
			return (
				( getIndex() == mp.getIndex() ) &&
				( stringsAreEqual(getTaskName(), mp.getTaskName()) ) &&
				( stringsAreEqual(getDescription(), mp.getDescription()) ) &&
		                ( getStartTime() == mp.getStartTime() ) &&
		                ( getCompleteTime() == mp.getCompleteTime() ) &&
				( isTaskLocked() == mp.isTaskLocked() ) &&
				( getTaskLockerID() == mp.getTaskLockerID() ) &&
				( getTaskItems().containsAll(mp.getTaskItems()) ) &&
				( mp.getTaskItems().containsAll(getTaskItems()) ) &&
				( getAssignedAccounts().containsAll(mp.getAssignedAccounts()) ) &&
				( mp.getAssignedAccounts().containsAll(getAssignedAccounts()) )
			);
		}
		else
		{
			// Any non-task record counts as equal only when it is this very object.
			return (record == this);
		}
	}

	/**
	 * Keeps the existing task items whose type is still checked and creates
	 * new items for the newly checked types.
	 */
	private Vector getTaskItemsFromEditComponent()
	{
		// Type codes 1, 2 and 3 match the switch cases below.
		Integer indexerTaskItemType = new Integer(1);
		Integer imageCreationTaskItemType = new Integer(2);
		Integer objectMediaMapTaskItemType = new Integer(3);

		Vector typesForNewTaskItems = new Vector();

		if (editComponent.getInvokeIndexerCheckBox().isSelected())
		{
			typesForNewTaskItems.add(indexerTaskItemType);
		}

		if (editComponent.getCreateImagesCheckBox().isSelected())
		{
			typesForNewTaskItems.add(imageCreationTaskItemType);
		}

		if (editComponent.getMapObjectsCheckBox().isSelected())
		{
			typesForNewTaskItems.add(objectMediaMapTaskItemType);
		}

		Vector newTaskItems = new Vector();

		// The first existing item of a checked type is kept and its type removed, so later items
		// of that type are dropped; items of unchecked or other types are dropped as well.
		for (Iterator it = taskItems.iterator(); it.hasNext(); )
		{
			CcTaskItem taskItem = (CcTaskItem)it.next();

			switch (taskItem.getTaskItemType())
			{
				case 1:
				{
					if (typesForNewTaskItems.contains(indexerTaskItemType))
					{
						newTaskItems.add(taskItem);

						typesForNewTaskItems.removeElement(indexerTaskItemType);
					}

					break;
				}

				case 2:
				{
					if (typesForNewTaskItems.contains(imageCreationTaskItemType))
					{
						newTaskItems.add(taskItem);

						typesForNewTaskItems.removeElement(imageCreationTaskItemType);
					}

					break;
				}

				case 3:
				{
					if (typesForNewTaskItems.contains(objectMediaMapTaskItemType))
					{
						newTaskItems.add(taskItem);

						typesForNewTaskItems.removeElement(objectMediaMapTaskItemType);
					}

					break;
				}
			}
		}

		// Types still left were checked but had no existing item, so each gets a new item with the
		// next ID from the connector, an empty name, zero times and a null last argument. Example:
		// existing [indexer, image] with indexer and map checked gives [indexer (kept), new map
		// item].
		for (int i=0; i < typesForNewTaskItems.size(); i++)
		{
			int type = ((Integer)typesForNewTaskItems.elementAt(i)).intValue();
			int newID = collectionServer.getCollectionServerConnector().getNextValidTaskItemID();

			newTaskItems.add(CcTaskItemFactory.getTaskItem(collectionServer,
								       this,
								       newID,
								       "",
								       type,
								       0L,
								       0L,
								       null));
		}

		return newTaskItems;
	}

	/**
	 * Tests completion time above zero rather than isTaskItemComplete; an empty item list counts
	 * as all complete.
	 */
	public boolean allItemsComplete()
	{
		for (Iterator it = taskItems.iterator(); it.hasNext(); )
		{
			CcTaskItem taskItem = (CcTaskItem)it.next();

			if (taskItem.getTaskItemCompleteTime() <= 0) return false;
		}

		return true;
	}

	/**
	 * Uses level 2 when no level is given.
	 */
	public static void debugOut(String s) {
        	debugOut(s, 2);
    	}

    	public static void debugOut(String s, int level) {
        	// Prefixes each message with the class name so its source is visible in the shared
        	// debug output.
        	Debug.debugOut("CcTaskRecord: " + s, level);
    	}
}
