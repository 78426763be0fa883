package com.talrabex.insight.admin.userserver.usergroup;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

/**
 *  UserServer UserProfileGroups are really just UserGroups that have privilege codes associated with them.
 *  They are used to associte UserGroups with UserProfiles.
 */
public class UserServerUserProfileGroup extends EditableDataObject implements IndexedObject
{
	protected UserServerUserProfile userProfile;
	protected UserServerUserGroup userGroup;
	protected boolean savePriv = false;
	protected boolean deletePriv = false;
	protected UserServerUserProfileGroupEditComponent editComponent = null;
	/**
	 * Only a marker; the copy constructor does not copy it, so a copy always starts unmarked.
	 */
	protected boolean removed = false;

	/**
	 *  Constructor for the UserServerUserProfileGroup object
	 *
	 *@param  userProfile  the user profile
	 *@param  userGroup    the user group
	 *@param  savePriv     whether the group has the save privilege
	 *@param  deletePriv   whether the group has the delete privilege
	 */
	public UserServerUserProfileGroup(UserServerUserProfile userProfile, UserServerUserGroup userGroup, boolean savePriv, boolean deletePriv)
	{
		this.userProfile = userProfile;
		this.userGroup = userGroup;
		this.savePriv = savePriv;
		this.deletePriv = deletePriv;
	}

	/**
	 * Constructs the UserServerUserProfileGroup object using values from the given UserServerUserProfileGroup
	 */
	public UserServerUserProfileGroup(UserServerUserProfileGroup oldGroup)
	{
		// The profile and group objects are shared, not copied, and no edit component is carried
		// over.
		this.userProfile = oldGroup.userProfile;
		this.userGroup = oldGroup.userGroup;
		this.savePriv = oldGroup.savePriv;
		this.deletePriv = oldGroup.deletePriv;
	}

	/**
	 *  Constructor for the UserServerUserProfileGroup object
	 *
	 *@param  userProfile  the user profile
	 */
	public UserServerUserProfileGroup(UserServerUserProfile userProfile)
	{
		// userGroup stays null here, and toString, getIndex and getEditComponent need it set.
		this.userProfile = userProfile;
	}

	/**
	 *  Gets the name attribute of the UserServerUserProfileGroup object
	 *
	 *@return    The name value
	 */
	public String toString()
	{
		return "USUPG " + userGroup.getName();
	}

	/**
	 * Determines if this object is marked for removal
	 */
	public boolean isMarkedRemoved()
	{
		return removed;
	}

	/**
	 * Marks the group for removal
	 */
	public void markRemoved()
	{
		markRemoved(true);
	}

	/**
	 * Marks a group for removal or not
	 */
	public void markRemoved(boolean bool)
	{
		removed = bool;
	}

	/**
	 *  Gets the index attribute of the UserServerUserProfileGroup object
	 *
	 *@return    The index value
	 */
	public int getIndex()
	{
		// The group ID serves as the key in the profile editor's table and as the login radio
		// button's action command.
		return userGroup.groupID;
	}

	/**
	 *  Gets the editComponent attribute of the UserServerUserProfileGroup object
	 *
	 *@return    The editComponent value
	 */
	public EditComponent getEditComponent()
	{
		// A new component is made on every call and replaces the last one; save reads from the
		// most recent one.
		editComponent = new UserServerUserProfileGroupEditComponent(userGroup.groupID);
		editComponent.getGroupNameField().setText(userGroup.getName());
		editComponent.getSavePrivCheckBox().setSelected(savePriv);
		editComponent.getDeletePrivCheckBox().setSelected(deletePriv);
		return editComponent;
	}

	/**
	 *  Copies the privileges from the edit component into this object.
	 */
	public void save()
	{
		// Needs getEditComponent to have been called since the last cancel, because it reads the
		// checkboxes of editComponent.
		requiresCommit = false;

		// set up the savePriv
		if(hasChanged(savePriv, editComponent.getSavePrivCheckBox().isSelected()))
		{
			savePriv = editComponent.getSavePrivCheckBox().isSelected();
		}

		// deletePriv
		if(hasChanged(deletePriv, editComponent.getDeletePrivCheckBox().isSelected()))
		{
			deletePriv = editComponent.getDeletePrivCheckBox().isSelected();
		}

		creationCompleted = true;
	}

	/**
	 *  Discards the edit component.
	 */
	public void cancel()
	{
		editComponent = null;
	}

	/**
	 *  Gets the editWindowTitle attribute of the UserServerUserProfileGroup object
	 *
	 *@return    The editWindowTitle value
	 */
	public String getEditWindowTitle()
	{
		return toString();
	}

	/**
	 *  Gets the editWindowIcon attribute of the UserServerUserProfileGroup object
	 *
	 *@return    The editWindowIcon value
	 */
	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/user-server-user-profiles-node-icon.gif");
	}

	/**
	 * Determines if this object is equal to the given object
	 * @param obj an object to compare against this one.
	 * @return	true if the two object are the same
	 */
	public boolean equals(Object obj)
	{
		if(obj instanceof UserServerUserProfileGroup)
		{
			UserServerUserProfileGroup uspg = (UserServerUserProfileGroup)obj;
			// The profile and the removed flag are not compared; two entries match on the same
			// group with the same privileges.
			return (this.userGroup.equals(uspg.userGroup) && (this.savePriv == uspg.savePriv) && (this.deletePriv == uspg.deletePriv));
		}
		else
			return super.equals(obj);
	}

	/**
	 * Utility method for debugging output at the default level.
	 *
	 * @param  s  The string to print
	 */
	public static void debugOut(String s)
	{
		debugOut(s, 2);
	}


	/**
	 *  Utility method for debugging output.
	 *
	 *@param  s      The string to print
	 *@param  level  The debug level
	 */
	public static void debugOut(String s, int level)
	{
		Debug.debugOut("UserServerUserProfileGroup: " + s, level);
	}

}
