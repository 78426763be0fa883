package com.talrabex.insight.admin.userserver.usergroup;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.ListItemSelector;
import com.talrabex.insight.admin.userserver.UserServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This class represents a UserProfile DatabaseRecord within the UserServer and provides mechanisms for editing its values.
 */
public class UserServerUserProfile extends EditableDataObject implements IndexedObject, DatabaseRecord
{
	/** A Integer value representing the unique id for this record. */
	protected int profileID;
	/** The UserServer that owns this record. */
	protected UserServer userServer;
	/** The name of this profile. */
	protected String profileName = "";
	/** The ID of the default login group to be associated with this profile. */
	protected int loginGroupID;
	/** A Hashtable of all the UserGroups that are assigned to this profile, keyed by group index. */
	protected Hashtable profileGroups = new Hashtable();

	/** The UI component that is used when editing the profile's values. */
	protected UserServerUserProfileEditComponent editComponent = null;
	/** This component allows for the addition and removal of items from the list of UserGroups. */
	protected ListItemSelector itemSelector = null;

	/**
	 * A null name is stored as an empty string, so getName and toString do not return null for
	 * records built here.
	 */
	public UserServerUserProfile(UserServer userServer, int profileID, String name)
	{
		this.userServer = userServer;
		this.profileID = profileID;
		profileName = (name == null) ? "" : name;
	}

	/**
	 * Constructs a new UserServerUserProfile.
	 *
	 * @param userServer The UserServer that owns this record.
	 * @param profileID The unique id for this record.
	 */
	public UserServerUserProfile(UserServer userServer, int profileID)
	{
		// profileName keeps its empty-string default and loginGroupID stays 0 until set.
		this.userServer = userServer;
		this.profileID = profileID;
	}

	/**
	 * Gets the display value of this record.
	 *
	 * @return A string representation of this record
	 */
	@Override
	public String toString()
	{
		return getName();
	}

	/**
	 * Gets the display name of this record.
	 *
	 * @return The display name of this record
	 */
	public String getName()
	{
		return profileName;
	}

	/**
	 * Sets the id of the default login group of this record.
	 *
	 * @param loginGroupID The id of the initial login group
	 */
	public void setLoginGroup(int loginGroupID)
	{
		this.loginGroupID = loginGroupID;
	}

	/**
	 * Adds a UserGroup to this profile's list of groups.
	 * If there is not a UserGroup in the UserServer with a
	 * matching id, nothing is done.
	 *
	 * @param groupID The id of the UserGroup to add.
	 * @param savePriv Whether or not this group has the save privilege.
	 * @param deletePriv Whether or not this group has the delete privilege.
	 */
	public void addProfileGroup(int groupID, boolean savePriv, boolean deletePriv)
	{
		// This is a linear search by groupID over the server's groups. An unknown ID adds nothing.
		// Adding a group already present replaces its entry, because the key is the group's index.
		Vector userGroups = userServer.getUserGroups(false);
		UserServerUserGroup ug = null;

		for (int i = 0; i < userGroups.size(); i++)
		{
			UserServerUserGroup candidate = (UserServerUserGroup) userGroups.elementAt(i);

			if (candidate.groupID == groupID)
			{
				ug = candidate;
				break;
			}
		}

		if (ug != null)
		{
			profileGroups.put(new Integer(ug.getIndex()), new UserServerUserProfileGroup(this, ug, savePriv, deletePriv));
		}
	}


	/**
	 * Gets the unique id for this record.
	 *
	 * @return The unique id for this record
	 */
	@Override
	public int getIndex()
	{
		return profileID;
	}

	/**
	 * Gets the UI component that is used when editing the profile's values.
	 *
	 * @return The controls to be used to edit the values of this record
	 */
	@Override
	public EditComponent getEditComponent()
	{
		// A new edit component and selector are built on every call, replacing any earlier ones.
		// save and cancel read editComponent, so this must run before either.
		editComponent = new UserServerUserProfileEditComponent();
		editComponent.getProfileNameField().setText(profileName);
		editComponent.getProfileNameField().selectAll();

		Vector userGroups = userServer.getUserGroups();
		itemSelector = new ListItemSelector("Available Groups:", "Assigned Groups:", userGroups, profileGroups);
		editComponent.getGroupSelectionPanel().add(itemSelector);
		editComponent.setListenerListModel(itemSelector.getToListModel(), profileGroups, this);

		return editComponent;
	}

	/**
	 * Saves any changes that have been made to this record and commits them if required.
	 */
	@Override
	public void save()
	{
		debugOut("Save...", 3);

		// The flag is cleared before the comparisons below. At the end it decides between
		// commitDataObject and cancelEdit.
		requiresCommit = false;

		if (hasChanged(profileName, editComponent.getProfileNameField().getText()))
		{
			profileName = editComponent.getProfileNameField().getText();
		}

		// Groups marked as removed are dropped. The rest are saved and re-keyed by index into a
		// fresh table, which replaces profileGroups only if it differs.
		Hashtable profGroups = editComponent.getProfileGroups();
		Hashtable newProfileGroups = new Hashtable();
		Enumeration cEnum = profGroups.elements();

		while (cEnum.hasMoreElements())
		{
			UserServerUserProfileGroup pc = (UserServerUserProfileGroup) cEnum.nextElement();
			if (!pc.isMarkedRemoved())
			{
				pc.save();
				newProfileGroups.put(new Integer(pc.getIndex()), pc);
			}
		}

		if (hasChanged(profileGroups, newProfileGroups))
		{
			profileGroups = newProfileGroups;
		}

		if (hasChanged(loginGroupID, editComponent.getLoginGroupID()))
		{
			loginGroupID = editComponent.getLoginGroupID();
		}

		// This is set whether or not any value changed.
		creationCompleted = true;

		// Commit the changed data object, otherwise end the edit
		if (requiresCommit)
		{
			userServer.commitDataObject(this);
		}
		else
		{
			userServer.cancelEdit(this);
		}
	}

	/**
	 * Cancels any changes that have been made to this record.
	 */
	@Override
	public void cancel()
	{
		debugOut("Cancel...", 3);

		// Every group in the editor is cancelled, including those marked removed. editComponent is
		// then cleared, so getEditComponent must be called again before another save.
		Enumeration cEnum = editComponent.getProfileGroups().elements();

		while (cEnum.hasMoreElements())
		{
			UserServerUserProfileGroup pg = (UserServerUserProfileGroup) cEnum.nextElement();
			pg.cancel();
		}

		editComponent = null;
		userServer.cancelEdit(this);
	}

	/**
	 * Gets the title of the window that holds the edit components for this record.
	 *
	 * @return The title of the editor window
	 */
	@Override
	public String getEditWindowTitle()
	{
		return "Edit User Profile - " + profileName;
	}

	/**
	 * Gets the icon that represents this object in the UserServer profile nodes.
	 *
	 * @return The icon that represents the profile edit component
	 */
	@Override
	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/user-server-user-profiles-node-icon.gif");
	}

	/**
	 * Gets a String that uniquely identifies this data object within the AdministeredServer.
	 *
	 * @return String containing a value that is unique for the AdministeredServer
	 */
	@Override
	public String getUniqueIdentifier()
	{
		// The profile ID is returned as a decimal string, for example 42 becomes "42".
		return "" + getIndex();
	}

	/**
	 * Test to see if another UserServerUserProfile record is equal to this one. Simply checks the profile ID values.
	 *
	 * @param profile the user profile to be check against
	 *
	 * @return true if the profile is the same
	 */
	@Override
	public boolean equals(Object profile)
	{
		if (profile instanceof UserServerUserProfile)
		{
			// Two profiles are equal when their IDs match, even if the names or groups differ.
			// equalsRecord is the full comparison.
			return (profileID == ((UserServerUserProfile) profile).profileID);
		}
		else
		{
			return super.equals(profile);
		}
	}

	//*** Start of DatabaseRecord implementation
	/**
	 * Tests this user profile instance against another record to see if any of its database values have changed.
	 *
	 * @param newRecord a copy of the same record with updated values to be used for comparison
	 *
	 * @return true if all of the database values in the newRecord copy are equal to this record's
	 */
	@Override
	public boolean equalsRecord(DatabaseRecord newRecord)
	{
		boolean result = false;

		if (newRecord instanceof UserServerUserProfile)
		{
			UserServerUserProfile newPRec = (UserServerUserProfile) newRecord;

			// Unlike equals, this also compares the name, login group and group table. Hashtable
			// equality checks that both tables hold the same keys mapped to equal values.
			result = (profileID == newPRec.profileID
			&& stringsAreEqual(profileName, newPRec.profileName)
			&& loginGroupID == newPRec.loginGroupID
			&& profileGroups.equals(newPRec.profileGroups));
		}
		return result;
	}

	public static void debugOut(String outString)
	{
		debugOut(outString, 2);
	}

	public static void debugOut(String outString, int level)
	{
		Debug.debugOut("UserServerUserProfile: " + outString, level);
	}

}
