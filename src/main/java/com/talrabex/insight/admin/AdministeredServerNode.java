/*
 * Shows a registered server in the tree and turns popup choices into calls on its
 * AdministeredServer or on abstract methods that subclasses supply. getPopup builds a new menu on
 * each call, so the menu reflects the current connection. The static popup builders serve record
 * tables, enabling New, Edit and Delete from the logged-in account's permission bits and from how
 * many rows are selected. Admin account creation, editing and removal go through the server's
 * dialog bookkeeping.
 */
package com.talrabex.insight.admin;

import com.talrabex.insight.server.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The tree node of a registered server. Its popup connects, disconnects, edits and removes the
 * registration and opens the server's configuration file; it also handles the commands of the
 * admin accounts node.
 */
public abstract class AdministeredServerNode extends ControlPanelNode implements ActionListener
{
	public static final String COMMAND_CONNECT = "Connect Command";
	public static final String COMMAND_DISCONNECT = "Disconnect Command";
	public static final String COMMAND_EDIT = "Edit Command";
	public static final String COMMAND_REMOVE = "Remove Command";
	public static final String COMMAND_EDIT_CONFIGURATION_FILE = "Edit Configuration File Command";
	public static final String COMMAND_NEW_ADMIN_ACCOUNT = "New Admin Account Command";

	public static void debugOut(String s)
	{
		// Prefixes every message with the class name so node messages can be told apart.
		Debug.debugOut("AdministeredServerNode: " + s, 2);
	}

	protected AdministeredServer server = null;
	/**
	 * Redrawn by the server after an account is committed and here after accounts are deleted.
	 */
	protected AdminAccountsNode adminAccountsNode = null;
	protected ImageIcon disconnectedIcon = null;
	protected String labelText = null;
	protected String username = null;
	protected String password = null;

	public AdministeredServerNode(AdministeredServer server)
	{
		super(server.getInsightAdministrator(), server.getName(), true);
		this.server = server;
	}

	public abstract void connect();

	public abstract void disconnect();

	public abstract void edit();

	public abstract void refreshData();

	public abstract AdminAccount getAdminAccount();

	protected abstract void createInformationModel();

	public AdministeredServer getAdministeredServer()
	{
		return server;
	}

	public JPopupMenu getPopup()
	{
		JPopupMenu popup = new JPopupMenu();
		// Only one of Connect and Disconnect appears, chosen by the server's state when the menu
		// is built.
		if(server.isConnected())
			popup.add(createItem("Disconnect", COMMAND_DISCONNECT));
		else
			popup.add(createItem("Connect...", COMMAND_CONNECT));
		popup.add(createItem("Edit...", COMMAND_EDIT));
		popup.add(createItem("Edit Configuration File...", COMMAND_EDIT_CONFIGURATION_FILE));
		popup.addSeparator();
		popup.add(createItem("Remove", COMMAND_REMOVE));
		return popup;
	}

	protected JMenuItem createItem(String text, String command)
	{
		JMenuItem item = new JMenuItem(text);
		item.setActionCommand(command);
		item.addActionListener(this);
		return item;
	}

	public void actionPerformed(ActionEvent evt)
	{
		String command = evt.getActionCommand();
		// Commands are compared with equals, so each item must carry one of these constants;
		// anything else only reaches the debug output.
		if(command.equals(COMMAND_CONNECT))
			connect();
		else if(command.equals(COMMAND_DISCONNECT))
			disconnect();
		else if(command.equals(COMMAND_EDIT))
			edit();
		else if(command.equals(COMMAND_EDIT_CONFIGURATION_FILE))
			server.editConfigurationFileProperties();
		else if(command.equals(COMMAND_NEW_ADMIN_ACCOUNT))
			createNewAdminAccount();
		else
			debugOut("Unhandled command: " + command);
	}

	//******************************************************
	// Admin accounts
	//******************************************************

	public void createNewAdminAccount()
	{
		// The server's connector supplies the ID; username, password and both masks start empty,
		// and the creation time stays null until the first save.
		AdminAccount account = new AdminAccount(server, server.getServerConnector().getNextValidAdminAccountID(),
			"", "", 0, 0, null);
		// The constructor marks accounts complete, so this is reset here: save() then stamps the
		// creation time and always commits, and the dialog title reads New Admin Account.
		account.creationCompleted = false;
		server.addDataObject(account);
	}

	public void editAdminAccount(AdminAccount account)
	{
		server.editDataObject(account);
	}

	public void removeAdminAccounts(Vector accounts)
	{
		// Nothing is deleted unless the user answers yes.
		if(insightAdministrator.showYesNoConfirmDialog("Are you sure you want to delete the selected admin accounts?",
			"Delete Confirmation"))
		{
			// Each account is deleted on its own; a failed delete shows a warning and the loop
			// goes on.
			for(int i = 0; i < accounts.size(); i++)
				server.removeDataObject((AdminAccount) accounts.elementAt(i));
			// The list is redrawn once, after all deletes.
			adminAccountsNode.updateInformationDisplay();
		}
	}

	//******************************************************
	// Popup menus of the record tables
	//******************************************************

	/**
	 * The New/Edit/Delete popup of a record table. A null command leaves its item out; Edit is
	 * enabled for one selected row and Delete for one or more, each only with the server
	 * permission for it.
	 */
	public static JPopupMenu createServerNodePopupMenu(ActionListener listener, int selectedCount,
		AdminAccount account, String newCommand, String editCommand, String deleteCommand)
	{
		return createServerNodePopupMenu(listener, selectedCount, account, "New...", newCommand,
			"Edit...", editCommand, "Delete", deleteCommand);
	}

	public static JPopupMenu createServerNodePopupMenu(ActionListener listener, int selectedCount,
		AdminAccount account, String newLabel, String newCommand, String editLabel, String editCommand,
		String deleteLabel, String deleteCommand)
	{
		// The account must not be null. With server bits 3 (Read, Edit) and two rows selected, New
		// is off (it needs 5), Edit is off (it needs exactly one row) and Delete is off (it needs
		// 9).
		return createPopupMenu(listener, selectedCount, newLabel, newCommand, account.hasServerPermission(AdminAccount.READ_PERMISSION | AdminAccount.ADD_PERMISSION),
			editLabel, editCommand, account.hasServerPermission(AdminAccount.READ_PERMISSION | AdminAccount.EDIT_PERMISSION), deleteLabel, deleteCommand,
			account.hasServerPermission(AdminAccount.READ_PERMISSION | AdminAccount.DELETE_PERMISSION));
	}

	/** As createServerNodePopupMenu, gated by the account permissions. */
	public static JPopupMenu createAdminAccountNodePopupMenu(ActionListener listener, int selectedCount,
		AdminAccount account, String newCommand, String editCommand, String deleteCommand)
	{
		// Same rules against the account mask; for example, account bits 15 with exactly one row
		// selected enable all three items.
		return createPopupMenu(listener, selectedCount, "New...", newCommand, account.hasAccountPermission(AdminAccount.READ_PERMISSION | AdminAccount.ADD_PERMISSION),
			"Edit...", editCommand, account.hasAccountPermission(AdminAccount.READ_PERMISSION | AdminAccount.EDIT_PERMISSION), "Delete", deleteCommand,
			account.hasAccountPermission(AdminAccount.READ_PERMISSION | AdminAccount.DELETE_PERMISSION));
	}

	protected static JPopupMenu createPopupMenu(ActionListener listener, int selectedCount,
		String newLabel, String newCommand, boolean newPermitted,
		String editLabel, String editCommand, boolean editPermitted,
		String deleteLabel, String deleteCommand, boolean deletePermitted)
	{
		JPopupMenu popup = new JPopupMenu();
		if(newCommand != null)
			popup.add(createPopupItem(newLabel, newCommand, listener, newPermitted));
		if(editCommand != null)
			popup.add(createPopupItem(editLabel, editCommand, listener, editPermitted && selectedCount == 1));
		if(deleteCommand != null)
			popup.add(createPopupItem(deleteLabel, deleteCommand, listener, deletePermitted && selectedCount >= 1));
		return popup;
	}

	protected static JMenuItem createPopupItem(String text, String command, ActionListener listener, boolean enabled)
	{
		JMenuItem item = new JMenuItem(text);
		item.setActionCommand(command);
		item.addActionListener(listener);
		// Items are added even when disabled, so the menu keeps the same shape whatever the
		// permissions.
		item.setEnabled(enabled);
		return item;
	}
}
