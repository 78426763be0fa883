package com.talrabex.insight.admin.userserver.usergroup;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.userserver.UserServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.SimpleDate;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * A control panel node that handles a table that displays a list of user groups.
 * A pop up menu is provided in order to add, delete, and edit user groups.
 */
public class UserServerUserGroupsNode extends TableDisplayControlPanelNode
{

	protected UserServerNode userServerNode = null;

	/**
	 * Constructs a new UserServerUserGroupsNode.
	 *
	 * @param userServerNode the UserServerNode that is managing this node.
	 */
	public UserServerUserGroupsNode(UserServerNode userServerNode)
	{
		super(userServerNode.getUserServer().getInsightAdministrator(), "User Groups", false);
		this.userServerNode = userServerNode;
		// The column order must match the indexes filled in getTableData: 0 name, 1 display name,
		// 2 created, 3 modified.
		columnNames = new Object[] {"Group Name", "Display Name", "Created", "Modified"};
	}

	/**
	 * Updates the table display with a list of the user groups from the UserServer.
	 */
	@Override
	public void updateInformationDisplay()
	{
		// The whole table is rebuilt from the server's current group list on each call.
		tableModel.setDataVector(getTableData(userServerNode.getUserServer().getUserGroups()), columnNames);
	}

	/**
	 * Gets the list of UserServerUserGroup records and converts it to a format for the JTable.
	 *
	 * @param userGroups a copy of the UserServer's UserServerUserGroup records
	 *
	 * @return a two-dimensional Object array of all the information to be displayed
	 */
	private Object[][] getTableData(Vector userGroups)
	{
		Object[][] data = new Object[userGroups.size()][columnNames.length];

		for (int i = 0; i < userGroups.size(); i++)
		{
			UserServerUserGroup ucg = (UserServerUserGroup) userGroups.elementAt(i);
			// The record object itself is stored in column 0. The table shows its toString value
			// as the group name, and row actions can cast the cell back to a UserServerUserGroup.
			data[i][0] = ucg;

			data[i][1] = ucg.displayName;
			// Both timestamps are passed through SimpleDate and shown in its full form.
			data[i][2] = new SimpleDate(ucg.createdTimestamp).getFull();
			data[i][3] = new SimpleDate(ucg.modifiedTimestamp).getFull();
		}

		return data;
	}

	/**
	 * Returns a popup menu that the administrator can use to manipulate the UserServerUserGroup records.
	 *
	 * @return the pop up menu for this node
	 */
	@Override
	public JPopupMenu getPopup()
	{
		JPopupMenu menu = new JPopupMenu();
		menu.add(userServerNode.getAdminAccount().createPermittedServerMenuItem("New...", "New User Group Command", userServerNode));
		return menu;
	}

	/**
	 * Gets whether the current administrator has permission to view any of this node's information.
	 *
	 * @return true if the administrator has permission to access this node
	 */
	@Override
	public boolean hasReadPermission()
	{
		return userServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	/**
	 * Gets an icon to be used by this node in the UserServerNode tree.
	 *
	 * @return a small icon representing this node
	 */
	@Override
	public ImageIcon getIcon()
	{
		if (treeIcon == null)
		{
			// The icon is loaded on the first call and reused from treeIcon afterwards.
			treeIcon = IconMaker.createImage("images/user-server-user-groups-node-icon.gif");
		}

		return treeIcon;
	}

	/**
	 * Gets a popup menu for this node that can be used to edit the record when it is selected.
	 *
	 * @param listener The action listener for the popup menu
	 * @param selectedRowCount The number of selected table rows
	 *
	 * @return a popup menu for this node
	 */
	@Override
	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectedRowCount)
	{
		return AdministeredServerNode.createServerNodePopupMenu(listener, selectedRowCount, userServerNode.getAdminAccount(), "New User Group Command", "Edit User Group Command", "Delete User Group Command");
	}

	/**
	 * Processes actions from the popup menu.
	 *
	 * @param command the string associated with the menu item selected by the administrator
	 * @param selection a Vector of all the UserServerUserGroup records currently selected
	 */
	@Override
	public void actionPerformed(String command, Vector selection)
	{
		// These command strings must match the ones given to the menu builders in getPopup and
		// getDisplayPopupMenu, or the action is ignored.
		if (command.equals("New User Group Command"))
		{
			userServerNode.createNewUserGroup();
		}
		else if (command.equals("Delete User Group Command"))
		{
			// Delete accepts any non-empty selection, while edit below acts only when exactly one
			// row is selected. A null or empty selection does nothing.
			if ((selection != null) && (selection.size() > 0))
			{
				userServerNode.removeUserGroups(selection);
			}
		}
		else if (command.equals("Edit User Group Command"))
		{
			if ((selection != null) && (selection.size() == 1))
			{
				userServerNode.editUserGroup((UserServerUserGroup) selection.firstElement());
			}
		}
	}

	/**
	 * Responds to a default action on the table such as a double click on the tree node or allowed double click on the table.
	 * This method opens the edit component of the table.
	 *
	 * @param displayObject the actual UserServerUserGroup record to be edited
	 */
	@Override
	public void defaultItemAction(Object displayObject)
	{
		// A null display object, such as a double click with nothing selected, is ignored.
		if (displayObject != null)
		{
			userServerNode.editUserGroup((UserServerUserGroup) displayObject);
		}
	}


	/**
	 * Writes a debug message at the default level.
	 *
	 * @param outString the message string
	 */
	public static void debugOut(String outString)
	{
		debugOut(outString, 2);
	}

	/**
	 * Writes a debug message at the given level.
	 *
	 * @param outString the message string.
	 * @param level the debug level of this message.
	 */
	public static void debugOut(String outString, int level)
	{
		Debug.debugOut("UserServerUserGroupsNode: " + outString, level);
	}

}
