package com.talrabex.insight.admin.userserver.usergroup;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.ListItemSelector;
import com.talrabex.insight.admin.userserver.UserServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.SimpleDate;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This class represents a user group for a user server. It contains all
 * of the group's information, and methods for accessing this information.
 */
public class UserServerUserGroup extends EditableDataObject implements IndexedObject, DatabaseRecord
{
	/** Database table id of this UserServerUserGroup. */
	protected int groupID;

	/** The UserServer that loaded this UserServerUserGroup. */
	protected UserServer userServer;

	/** The name of this UserServerUserGroup. */
	protected String groupName = "";

	/** The code key of this UserServerUserGroup. */
	protected String groupCodeKey = null;

	/** The display name of this UserServerUserGroup. */
	protected String displayName = null;

	/** Server timestamp for when this UserServerUserGroup was created. */
	protected String createdTimestamp = "";

	/** Server timestamp for when this UserServerUserGroup was modified. */
	protected String modifiedTimestamp = "";

	/** Vector of ServerCollection indices for this UserServerUserGroup. */
	protected Vector collections = new Vector();

	/** Set of UserServerUser indices for this UserServerUserGroup. */
	protected Set users = new HashSet();

	/** UserServerUserGroupEditComponent which is displayed in the AdminEditWindow. */
	protected UserServerUserGroupEditComponent editComponent = null;

	/** ListItemSelector which is displayed in the AdminEditWindow. */
	protected ListItemSelector itemSelector = null;


	/**
	 * Constructs a UserServerUserGroup with the information passed in.
	 *
	 * @param userServer 		the UserServer to which this UserServerUserGroup belongs.
	 * @param groupID 			the id of the UserServerUserGroup database record.
	 * @param groupName 		the name of this UserServerUserGroup.
	 * @param groupCodeKey 		the code key of this UserServerUserGroup.
	 * @param displayName 		the display name of this UserServerUserGroup.
	 * @param createdTimestamp 	the time of creation for this UserServerUserGroup record
	 * @param modifiedTimestamp	the time of the last modification of this UserServerUserGroup record
	 */
	public UserServerUserGroup(UserServer userServer, int groupID, String groupName, String groupCodeKey, String displayName, String createdTimestamp, String modifiedTimestamp)
	{
		this.userServer = userServer;
		this.groupID = groupID;
		// Null values become empty strings here. A group built with the two-argument constructor
		// instead keeps the null initialisers for code key and display name until a save.
		this.groupName = groupName == null ? "" : groupName;
		this.groupCodeKey = groupCodeKey == null ? "" : groupCodeKey;
		this.displayName = displayName == null ? "" : displayName;
		// A single clock reading is used for both defaults, so a new record's created and modified
		// times match exactly.
		String now = new SimpleDate().get();
		this.createdTimestamp = createdTimestamp == null ? now : createdTimestamp;
		this.modifiedTimestamp = modifiedTimestamp == null ? now : modifiedTimestamp;
	}

	/**
	 * Constructs a UserServerUserGroup with the specified database record id.
	 * This constructor assumes that the user group is being created by the
	 * admin tool and is not yet part of the database.
	 *
	 * @param groupID 		the id of the UserServerUserGroup creation.
	 *
	 * @param userServer 	the UserServer to which the user group is added
	 */
	public UserServerUserGroup(int groupID, UserServer userServer)
	{
		this.groupID = groupID;
		this.userServer = userServer;
		// Created and modified times start out identical for a group the admin tool creates.
		String now = new SimpleDate().get();
		this.createdTimestamp = now;
		this.modifiedTimestamp = now;
	}

	/**
	 * Adds ServerCollection indices to the user group. Only adds
	 * an index if it isn't already present in the index Vector.
	 *
	 * @param index	the new ServerCollection index.
	 */
	public void addCollectionIndex(int index)
	{
		Integer i = new Integer(index);
		// The boxed Integer makes contains compare by value. A repeated index is skipped, and the
		// Vector keeps insertion order.
		if (!collections.contains(i))
		{
			collections.addElement(i);
		}
	}

	/**
	 * Adds a UserServerUser index to the user group.
	 * No duplicates are allowed in the Set.
	 *
	 * @param index	the new UserServerUser index.
	 */
	public void addUserIndex(int index)
	{
		// The Set drops a repeated index itself, so no contains check is needed. Unlike
		// collections, user indices keep no order.
		users.add(new Integer(index));
	}

	/**
	 * Returns this user group's name.
	 *
	 * @return the group name
	 * @see #getName()
	 */
	public String toString()
	{
		return getName();
	}

	/**
	 * The user group name, for creating sorted sets.
	 *
	 * @return the group's name.
	 */
	public String getName()
	{
		return groupName;
	}

	/**
	 * Returns the user group code key.
	 *
	 * @return the group's code key
	 */
	public String getCodeKey()
	{
		// This may be null for a group built with the two-argument constructor until it is saved.
		return groupCodeKey;
	}

	/**
	 * The database table id, for creating ordered Maps.
	 *
	 * @return the id of this UserServerUserGroup's database record.
	 */
	public int getIndex()
	{
		return groupID;
	}

	/**
	 * Returns an EditComponent which contains fields used to create this UserServerUserGroup.
	 * <BR>The fields:
	 * <UL>
	 *	<LI> Group Name -- JTextField
	 *	<LI> Group Code Key -- JTextField
	 *	<LI> Group Display Name -- JTextField
	 * </UL>
	 *
	 * @return the EditComponent which is used by the AdminEditWindow.
	 */
	public EditComponent getEditComponent()
	{
		// Every call builds a new component and selector. These replace the ones that save and
		// cancel later read.
		editComponent = new UserServerUserGroupEditComponent();


		editComponent.getGroupNameField().setText(groupName);
		editComponent.getGroupCodeKeyField().setText(groupCodeKey);
		editComponent.getGroupDisplayNameField().setText(displayName);
		// The group name text starts selected, so typing replaces it.
		editComponent.getGroupNameField().selectAll();

		//insert ListItemSelector
		itemSelector = new ListItemSelector("Available Collections:", "Assigned Collections:",
											userServer.getCollections(false), collections);

		// The selector offers userServer.getCollections(false) and starts from this group's
		// current collections. save reads its chosen indices back.
		editComponent.getServerSelectionPanel().add(itemSelector);

		return editComponent;
	}

	/**
	 * Saves the UserServerUserGroup edit component information associated with this
	 * UserServerUserGroup into the UserServerUserGroup. Requests that the UserServer
	 * to which this UserServerUserGroup belongs either 1) update the changes to the
	 * UserServer or 2) do not update the changes to the UserServer.
	 *
	 * @see 	com.talrabex.insight.admin.userserver.UserServer#commitDataObject(EditableDataObject)
	 * @see		com.talrabex.insight.admin.AdminEditWindow
	 * @see		#getEditComponent()
	 * @see		com.talrabex.insight.admin.userserver.UserServer#cancelEdit(EditableDataObject)
	 */
	public void save()
	{
		debugOut("Save...", 3);

		// This is cleared before the comparisons below. The branch at the end commits only if it
		// is true by then.
		requiresCommit = false;

		// getEditComponent must run before save, and save must not follow cancel. Otherwise
		// editComponent or itemSelector is null here.
		if (hasChanged(groupName, editComponent.getGroupNameField().getText()))
		{
			groupName = editComponent.getGroupNameField().getText();
		}
		if (hasChanged(groupCodeKey, editComponent.getGroupCodeKeyField().getText()))
		{
			groupCodeKey = editComponent.getGroupCodeKeyField().getText();
		}
		if (hasChanged(displayName, editComponent.getGroupDisplayNameField().getText()))
		{
			displayName = editComponent.getGroupDisplayNameField().getText();
		}
		if (hasChanged(collections, itemSelector.getChosenItemIndices()))
		{
			// The collection list is replaced wholesale by the selector's result, not merged with
			// the old one.
			collections = itemSelector.getChosenItemIndices();
		}



		// This is set whether or not any field changed.
		creationCompleted = true;

        if (requiresCommit)
        {
   			// The modified time is stamped only when something changed, just before the commit. A
   			// save with no changes leaves it as it was.
   			modifiedTimestamp = new SimpleDate().get();
			userServer.commitDataObject(this);
		}
		else
		{
			// Even without changes, the UserServer is told that the edit has ended.
			userServer.cancelEdit(this);
		}
	}

	/**
	 * Cancels changes to the UserServerUserGroup information.
	 * Tells the UserServer to which this UserServerUserGroup belongs
	 * that the edit window is complete.
	 *
	 * @see		com.talrabex.insight.admin.userserver.UserServer#cancelEdit(EditableDataObject)
	 * @see 	com.talrabex.insight.admin.AdminEditWindow
	 */
	public void cancel()
	{
		debugOut("Cancel...", 3);

		// Only the edit component is dropped; itemSelector keeps its last value.
		editComponent = null;
		userServer.cancelEdit(this);
	}

	/**
	 * Returns the title of the AdminEditWindow.
	 *
	 * @return the title of this EditableDataObject's AdminEditWindow.
	 */
	public String getEditWindowTitle()
	{
		return "Edit User Group - " + getName();
	}

	/**
	 * Returns the icon of the AdminEditWindow.
	 *
	 * @return the icon of this EditableDataObject's AdminEditWindow.
	 */
	public ImageIcon getEditWindowIcon()
	{
		// A new icon is created on every call, with nothing cached here.
		return IconMaker.createImage("images/user-server-user-groups-node-icon.gif");
	}

	/**
	 * Returns the unique identifier for this EditableDataObject, the database id.
	 * Used for determining if an EditWindow is open for this object.
	 *
	 * @return this EditableDataObject's unique identifier.
	 */
	public String getUniqueIdentifier()
	{
		// The database id as text; for example, group 7 gives "7".
		return "" + getIndex();
	}

	/**
	 * Compares this UserServerUserGroup's id to another.
	 *
	 * @return true if the other object is a UserServerUserGroup with the same id.
	 */
	public boolean equals(Object otherObject)
	{

		if (otherObject instanceof UserServerUserGroup)
		{
			UserServerUserGroup other = (UserServerUserGroup)otherObject;
			// Equality uses the database id only. Two groups with the same id are equal even if
			// their names differ.
			return groupID == other.groupID;
		}
		else return super.equals(otherObject);
	}

	/**
	 * Two database records are equal if they contain the same information, which are
	 * all the fields that have been loaded from the database and the id.
	 *
	 * @return true if the object records are equal, false if not.
	 */
	public boolean equalsRecord(DatabaseRecord otherObject)
	{
		if (otherObject instanceof UserServerUserGroup)
		{
			UserServerUserGroup other = (UserServerUserGroup)otherObject;
			// Collections are compared as sets in both directions, so order does not matter: [3,
			// 5] matches [5, 3]. The users set plays no part in this comparison.
			return 	(	groupID == other.groupID
						&& stringsAreEqual(groupName, other.groupName)
						&& stringsAreEqual(groupCodeKey, other.groupCodeKey)
						&& stringsAreEqual(displayName, other.displayName)
						&& stringsAreEqual(createdTimestamp, other.createdTimestamp)
						&& stringsAreEqual(modifiedTimestamp, other.modifiedTimestamp)
						&& collections.containsAll(other.collections)
						&& other.collections.containsAll(collections));
		}
		else return false;
	}

	/**
	 * Calls {@link #debugOut(String, int)} at level 2.
	 */
	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	/**
	 * All debug printing originating in this class should use this method.
	 */
	public static void debugOut(String message, int level)
	{
		Debug.debugOut("UserServerUserGroup: "+message, level);
	}
}
