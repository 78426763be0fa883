package com.talrabex.insight.admin.userserver.share;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.userserver.UserServerNode;
import com.talrabex.insight.admin.userserver.usergroup.UserServerUser;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.SimpleDate;

import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Table view of all user shares, showing owner name and created and modified dates.
 */
public class UserServerSharesNode extends TableDisplayControlPanelNode {


	protected UserServerNode userServerNode;


    public UserServerSharesNode(UserServerNode node) {
        super(node.getUserServer().getInsightAdministrator(), "User Shares", false);

		this.userServerNode = node;
		columnNames = new Object[] { "Share Name", "Owner", "Created", "Modified"};
    }


	public void updateInformationDisplay() {
		// Rebuilds the whole table from the server's current share list on every call.
		tableModel.setDataVector(getTableData(userServerNode.getUserServer().getUserShares()), columnNames);
	}


	private Object[][] getTableData(List userShares) {
		// Owners are looked up by user index, which is expected to equal share.ownerID. This map
		// makes each lookup a single get.
		Map userIndexToUserMap = new HashMap();
		Vector users = userServerNode.getUserServer().getUsers();
		for (int i = 0; i < users.size(); i++) {
			UserServerUser user = (UserServerUser)users.elementAt(i);
			userIndexToUserMap.put(new Integer(user.getIndex()), user);
		}

		Object[][] tableData = new Object[userShares.size()][columnNames.length];

		for (int i = 0; i < userShares.size(); i++) {
			UserServerShare share = (UserServerShare)userShares.get(i);
			// Column 0 holds the share object itself, not its name. The edit and delete commands
			// cast selected items back to UserServerShare.
			tableData[i][0] = share;
			UserServerUser user = (UserServerUser)userIndexToUserMap.get(new Integer(share.ownerID));
			// An owner missing from the user list shows as a blank name.
			tableData[i][1] = ( (user == null) ? "" : user.getName() );
			tableData[i][2] = new SimpleDate(share.createdTimestamp).getFull();
			tableData[i][3] = new SimpleDate(share.modifiedTimestamp).getFull();
		}

		return tableData;
	}

	/**
	 * Whether the administrator has at least READ (VIEW) permission for this node type.
	 * @return  true if the administrator has at least read permission for this node type.
	 */
	public boolean hasReadPermission() {
		return userServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	/**
	 * Get the popup menu for the display itself - can be null for empty
	 * @param aListener        User event listener
	 * @param selectionCount   Number of currently selected items
	 * @return                 Menu to use (or null for none)
	 */
	public JPopupMenu getDisplayPopupMenu(ActionListener aListener, int selectionCount) {
		return AdministeredServerNode.createServerNodePopupMenu(aListener, selectionCount,
																userServerNode.getAdminAccount(),
																"New User Share Command",
																"Edit User Share Command",
																"Delete User Share Command");
	}

	/**
	 * Do the requested operation on the selection.
	 * @param aCommand      Command to perform
	 * @param selection     Currently selected shares
	 */
	public void actionPerformed(String aCommand, Vector selection) {
		if (aCommand.equals("New User Share Command")) {
			userServerNode.createNewUserShare();
		}
		else if (aCommand.equals("Delete User Share Command")) {
			// Deletion does nothing when the selection is null or empty.
			if (selection != null && selection.size() > 0) {
				userServerNode.removeUserShares(selection);
			}
		}
		else if (aCommand.equals("Edit User Share Command")) {
			// Editing needs exactly one selected share. Multiple or empty selections are ignored.
			if (selection == null || selection.size() != 1) return;
			userServerNode.editUserShare((UserServerShare)selection.firstElement());
		}
    }

	public void defaultItemAction(Object item) {
		// A null item is ignored. Any other item must be a UserServerShare.
		if (item != null) {
			userServerNode.editUserShare((UserServerShare)item);
		}
	}

	/**
	 * Get the popup menu for the user shares node.
	 * @return the popup menu
	 */
	public JPopupMenu getPopup() {
		JPopupMenu popup = new JPopupMenu();
		popup.add(userServerNode.getAdminAccount().createPermittedServerMenuItem("New...",
																				 "New User Share Command",
																				 userServerNode));

		return popup;
	}

	public ImageIcon getIcon() {
        if (treeIcon == null) {
            treeIcon = com.talrabex.insight.client.IconMaker.createImage("images/user-server-user-groups-node-icon.gif");
        }

		return treeIcon;
    }

	/**
	 * Debugging output
	 */
	public static void debugOut(String message) {
		debugOut(message, 2);
	}

	public static void debugOut(String message, int level) {
		Debug.debugOut("UserServerUserGroupsNode: " + message, level);
	}
}
