/*
 * Holds one administration account record, its permission bit masks and the form that edits it.
 * Permission checks test that every bit of a mask is set, and the menu-item helpers use those
 * checks to enable or disable actions. getEditComponent copies the fields into a new form and
 * keeps it. save() reads that same form back, rebuilds both masks from its check boxes, stamps the
 * creation time of a new account, then asks the owning server to commit or drop the edit. save()
 * and cancel() therefore rely on getEditComponent having been called first.
 */
package com.talrabex.insight.admin;

import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.SimpleDate;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * An administration account of a server (table IAADMINISTRATIONACCOUNTS). The permissions are bit
 * masks: server Read 1, Edit 2, Add 4, Delete 8, Collection Editor (tasks) 16, Studio authentication
 * 32, Studio collection delete 64; account Read 1, Edit 2, Add 4, Delete 8.
 */
public class AdminAccount extends EditableDataObject implements DatabaseRecord, IndexedObject
{
	/**
	 * Each permission owns one bit, so masks combine with |. The server mask uses all seven bits
	 * (up to 127); the account mask uses only the low four.
	 */
	public static final int READ_PERMISSION = 1;
	public static final int EDIT_PERMISSION = 2;
	public static final int ADD_PERMISSION = 4;
	public static final int DELETE_PERMISSION = 8;
	public static final int TASK_PERMISSION = 16;
	public static final int STUDIO_AUTHENTICATION_PERMISSION = 32;
	public static final int STUDIO_COLLECTION_DELETE_PERMISSION = 64;

	public int adminID = 0;
	public String username = "";
	public String password = "";
	public int serverAdminPermissions = 0;
	public int accountAdminPermissions = 0;
	/**
	 * Stays null for an account that was never saved; save() fills it when a new account is first
	 * saved.
	 */
	public String createdTimestamp = null;

	/**
	 * Owning server: save() and cancel() report to it, and its type decides which form layout
	 * getEditComponent builds.
	 */
	protected AdministeredServer server = null;
	/**
	 * Set by getEditComponent and read by save(), so save() must follow it.
	 */
	protected AdminAccountEditComponent editComponent = null;

	public AdminAccount(AdministeredServer server, int adminID, String username, String password,
		int serverAdminPermissions, int accountAdminPermissions, String createdTimestamp)
	{
		this.server = server;
		this.adminID = adminID;
		this.username = username;
		this.password = password;
		this.serverAdminPermissions = serverAdminPermissions;
		this.accountAdminPermissions = accountAdminPermissions;
		this.createdTimestamp = createdTimestamp;
		// Accounts built from stored values start complete; createNewAdminAccount in the server
		// node clears this again for a new account.
		creationCompleted = true;
	}

	public int getIndex()
	{
		return adminID;
	}

	public String getName()
	{
		return username;
	}

	public String toString()
	{
		return username;
	}

	/**
	 * Serves as the key of the server's open-dialog table, so editing the same adminID twice
	 * brings the existing dialog forward instead of opening a second one.
	 */
	public String getUniqueIdentifier()
	{
		return "AdminAccount" + adminID;
	}

	public boolean equalsRecord(DatabaseRecord record)
	{
		if(!(record instanceof AdminAccount))
			return false;
		AdminAccount other = (AdminAccount) record;
		// Every stored field must match, so a changed password or permission makes two reads of
		// the same account unequal.
		return adminID == other.adminID && stringsAreEqual(username, other.username)
			&& stringsAreEqual(password, other.password)
			&& serverAdminPermissions == other.serverAdminPermissions
			&& accountAdminPermissions == other.accountAdminPermissions
			&& stringsAreEqual(createdTimestamp, other.createdTimestamp);
	}

	/**
	 * Accounts read at different times are the same when their records are equal, so the lists of
	 * accounts that records hold (a task's assigned accounts) compare by value.
	 */
	public boolean equals(Object o)
	{
		return (o instanceof AdminAccount) && equalsRecord((AdminAccount) o);
	}

	public int hashCode()
	{
		// Equal accounts always share adminID, so hashing on it alone keeps hashCode consistent
		// with equals.
		return adminID;
	}

	//******************************************************
	// Permissions
	//******************************************************

	/** True when every bit of the mask is set in the server permissions. */
	public boolean hasServerPermission(int mask)
	{
		// With permissions 19 (Read, Edit, Task), the mask Read|Edit is 3 and 19 & 3 == 3, so
		// true. Read|Add is 5 and 19 & 5 == 1, so false. A mask of 0 is always true.
		return (serverAdminPermissions & mask) == mask;
	}

	/** True when every bit of the mask is set in the account permissions. */
	public boolean hasAccountPermission(int mask)
	{
		return (accountAdminPermissions & mask) == mask;
	}

	public void setServerEditPermission(boolean permitted)
	{
		setServerPermission(EDIT_PERMISSION, permitted);
	}

	public void setServerAddPermission(boolean permitted)
	{
		setServerPermission(ADD_PERMISSION, permitted);
	}

	public void setServerDeletePermission(boolean permitted)
	{
		setServerPermission(DELETE_PERMISSION, permitted);
	}

	protected void setServerPermission(int bit, boolean permitted)
	{
		// Sets or clears one bit and leaves the rest; clearing Edit from 7 gives 7 & ~2 == 5.
		serverAdminPermissions = permitted ? (serverAdminPermissions | bit) : (serverAdminPermissions & ~bit);
	}

	/** A menu item that is enabled only when the account may read and edit the server. */
	public JMenuItem createPermittedServerMenuItem(String text, String command, ActionListener listener)
	{
		JMenuItem item = createMenuItem(text, command, listener);
		// Both bits are required, so an account with Edit but not Read gets a disabled item.
		item.setEnabled(hasServerPermission(READ_PERMISSION | EDIT_PERMISSION));
		return item;
	}

	/** A menu item that is enabled only when the account may read the server and run tasks. */
	public JMenuItem createPermittedTaskMenuItem(String text, String command, ActionListener listener)
	{
		JMenuItem item = createMenuItem(text, command, listener);
		item.setEnabled(hasServerPermission(READ_PERMISSION | TASK_PERMISSION));
		return item;
	}

	/** A menu item that is enabled only when the account may read and edit admin accounts. */
	public JMenuItem createPermittedAdminAccountMenuItem(String text, String command, ActionListener listener)
	{
		JMenuItem item = createMenuItem(text, command, listener);
		item.setEnabled(hasAccountPermission(READ_PERMISSION | EDIT_PERMISSION));
		return item;
	}

	public JMenuItem createMenuItem(String text, String command, ActionListener listener)
	{
		JMenuItem item = new JMenuItem(text);
		item.setActionCommand(command);
		item.addActionListener(listener);
		return item;
	}

	//******************************************************
	// EditableDataObject
	//******************************************************

	/**
	 * The form shows the Collection Editor and Studio options only for a collection server.
	 */
	public EditComponent getEditComponent()
	{
		// A fresh form on each call, so it always starts from the stored values rather than from a
		// form abandoned earlier.
		editComponent = new AdminAccountEditComponent(server instanceof CollectionServer ? 1 : 2);
		editComponent.getUsernameField().setText(username);
		editComponent.getPasswordField().setText(password);
		editComponent.getServerReadPermissionCheckBox().setSelected(hasServerPermission(READ_PERMISSION));
		editComponent.getServerEditPermissionCheckBox().setSelected(hasServerPermission(EDIT_PERMISSION));
		editComponent.getServerAddPermissionCheckBox().setSelected(hasServerPermission(ADD_PERMISSION));
		editComponent.getServerDeletePermissionCheckBox().setSelected(hasServerPermission(DELETE_PERMISSION));
		editComponent.getServerTaskMasterCheckBox().setSelected(hasServerPermission(TASK_PERMISSION));
		editComponent.getServerStudioAuthenticationCheckBox().setSelected(hasServerPermission(STUDIO_AUTHENTICATION_PERMISSION));
		editComponent.getServerStudioCollectionDeleteCheckBox().setSelected(hasServerPermission(STUDIO_COLLECTION_DELETE_PERMISSION));
		editComponent.getAccountReadPermissionCheckBox().setSelected(hasAccountPermission(READ_PERMISSION));
		editComponent.getAccountEditPermissionCheckBox().setSelected(hasAccountPermission(EDIT_PERMISSION));
		editComponent.getAccountAddPermissionCheckBox().setSelected(hasAccountPermission(ADD_PERMISSION));
		editComponent.getAccountDeletePermissionCheckBox().setSelected(hasAccountPermission(DELETE_PERMISSION));
		// Selects the username so that typing replaces it at once.
		editComponent.getUsernameField().selectAll();
		return editComponent;
	}

	public void save()
	{
		// Cleared first so a leftover flag from an earlier save cannot force a commit. A new
		// account sets it again below, so a new account is always committed; an existing one is
		// committed only if the flag is set again before the final check.
		requiresCommit = false;
		if(hasChanged(username, editComponent.getUsernameField().getText()))
			username = editComponent.getUsernameField().getText();
		String newPassword = new String(editComponent.getPasswordField().getPassword());
		if(hasChanged(password, newPassword))
			password = newPassword;

		// Rebuilt from scratch, so an unchecked box clears its bit; Read, Edit and Task checked
		// give 1 | 2 | 16 = 19.
		int serverPermissions = bit(editComponent.getServerReadPermissionCheckBox().isSelected(), READ_PERMISSION)
			| bit(editComponent.getServerEditPermissionCheckBox().isSelected(), EDIT_PERMISSION)
			| bit(editComponent.getServerAddPermissionCheckBox().isSelected(), ADD_PERMISSION)
			| bit(editComponent.getServerDeletePermissionCheckBox().isSelected(), DELETE_PERMISSION)
			| bit(editComponent.getServerTaskMasterCheckBox().isSelected(), TASK_PERMISSION)
			| bit(editComponent.getServerStudioAuthenticationCheckBox().isSelected(), STUDIO_AUTHENTICATION_PERMISSION)
			| bit(editComponent.getServerStudioCollectionDeleteCheckBox().isSelected(), STUDIO_COLLECTION_DELETE_PERMISSION);
		if(hasChanged(serverAdminPermissions, serverPermissions))
			serverAdminPermissions = serverPermissions;

		int accountPermissions = bit(editComponent.getAccountReadPermissionCheckBox().isSelected(), READ_PERMISSION)
			| bit(editComponent.getAccountEditPermissionCheckBox().isSelected(), EDIT_PERMISSION)
			| bit(editComponent.getAccountAddPermissionCheckBox().isSelected(), ADD_PERMISSION)
			| bit(editComponent.getAccountDeletePermissionCheckBox().isSelected(), DELETE_PERMISSION);
		if(hasChanged(accountAdminPermissions, accountPermissions))
			accountAdminPermissions = accountPermissions;

		// Only the first save of a new account takes a creation time; later edits keep it.
		if(!creationCompleted)
		{
			createdTimestamp = new SimpleDate().get();
			requiresCommit = true;
		}
		creationCompleted = true;

		// Either path makes the server forget this account's open dialog.
		if(requiresCommit)
			server.commitDataObject(this);
		else
			server.cancelEdit(this);
	}

	protected static int bit(boolean set, int bit)
	{
		return set ? bit : 0;
	}

	public void cancel()
	{
		// Dropping the form means a later save() needs a new getEditComponent call.
		editComponent = null;
		server.cancelEdit(this);
	}

	public String getEditWindowTitle()
	{
		// A new account shows no name in the title because it has none yet.
		return creationCompleted ? "Edit Admin Account - " + username : "New Admin Account";
	}

	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/administered-server-accounts-node-icon.gif");
	}
}
