/*
 * Shows every user of the user server as a thirteen-column table in the admin tree and hands the
 * table's New, Edit and Delete commands to the owning UserServerNode. Each call to
 * updateInformationDisplay rebuilds the whole table from the server's current user list. The first
 * cell of each row is the user object itself, so a selection can be cast back to UserServerUser by
 * actionPerformed and defaultItemAction. The parent node does the actual creating, editing and
 * removing.
 */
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
 * This class provides the display and control panel node for users.
 */
public class UserServerUsersNode extends TableDisplayControlPanelNode {

  /** A reference to the userServer node object. */
  protected UserServerNode userServerNode = null;

//=====================================================================================
// Public Methods
//=====================================================================================

  public UserServerUsersNode(UserServerNode userServerNode) {
  	// userServerNode is dereferenced before it is stored, so a null argument fails here.
  	super(userServerNode.getUserServer().getInsightAdministrator(), "Users", false);

		this.userServerNode = userServerNode;
    // The position of each header must match the cell index written in getTableData, and the array
    // length sets the row width.
    columnNames = new Object[] {
      "User Name",
      "Password",
      "Organization",
      "Email",
      "Phone",
      "Address",
      "City",
      "State",
      "Postal Code",
      "Country",
      "First Name",
      "Last Name",
      "Created"
    };
  }

  public void updateInformationDisplay() {
    tableModel.setDataVector(getTableData(userServerNode.getUserServer().getUsers()), columnNames);
  }

  private Object[][] getTableData(Vector users) {
    // There is one row per user, so an empty vector gives a zero-row table.
    Object[][] tableData = new Object[users.size()][columnNames.length];
    for (int i = 0; i < users.size(); i++) {
      UserServerUser user = (UserServerUser)users.elementAt(i);
      // The first cell holds the user object, which lets a selected row be mapped back to its
      // record.
      tableData[i][0] = user;
      tableData[i][1] = user.password;
      tableData[i][2] = user.organization;
      tableData[i][3] = user.email;
      tableData[i][4] = user.phone;
      tableData[i][5] = user.address;
      tableData[i][6] = user.city;
      tableData[i][7] = user.state;
      tableData[i][8] = user.postalCode;
      tableData[i][9] = user.country;
      tableData[i][10] = user.firstName;
      tableData[i][11] = user.lastName;
      // Only the creation timestamp is converted, through SimpleDate.getFull, and every other cell
      // is copied as stored.
      tableData[i][12] = (new SimpleDate(user.createdTimestamp)).getFull();
    }
    return tableData;
  }

	public JPopupMenu getPopup() {
		JPopupMenu popup = new JPopupMenu();

		popup.add(userServerNode.getAdminAccount().createPermittedServerMenuItem("New...", "New User Command", userServerNode));

		return popup;
	}

	public boolean hasReadPermission() {
		return userServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

  public ImageIcon getIcon() {
  	// The icon is loaded on the first call and cached in treeIcon for later calls.
  	if (treeIcon == null)
			treeIcon = IconMaker.createImage("images/user-server-users-node-icon.gif");
		return treeIcon;
  }

	public JPopupMenu getDisplayPopupMenu(ActionListener plistener, int numItems) {
		// These three command strings must match the ones tested in actionPerformed, or choosing
		// the menu item does nothing.
		return AdministeredServerNode.createServerNodePopupMenu(plistener, numItems, userServerNode.getAdminAccount(),
	                                             "New User Command",
	                                             "Edit User Command",
	                                             "Delete User Command");
	}

	/**
	 * Edit needs exactly one selected record and delete needs at least one. Otherwise, or for an
	 * unknown command, nothing happens.
	 */
	public void actionPerformed(String cmd, Vector selectedRecords) {
		if (cmd.equals("New User Command")) {
			userServerNode.createNewUser();

		} else if (cmd.equals("Delete User Command")) {
			if (selectedRecords != null && selectedRecords.size() > 0) {
				userServerNode.removeUsers(selectedRecords);
			}

		} else if (cmd.equals("Edit User Command")) {
			if (selectedRecords != null && selectedRecords.size() == 1) {
				userServerNode.editUser((UserServerUser)selectedRecords.firstElement());
			}
		}
	}

	public void defaultItemAction(Object selItem) {
		// A null selection is ignored, and any other selection is assumed to be a UserServerUser.
		if (selItem != null)
			userServerNode.editUser((UserServerUser)selItem);
	}


//=====================================================================================
// Static Methods
//=====================================================================================

	/**
	 * Displays a debugging message to the current error streams.
	 */
  public static void debugOut(String msg) { debugOut(msg, 2); }
  /**
   * Messages are prefixed with the class name, and the one-argument form uses level 2.
   */
  public static void debugOut(String msg, int level) { Debug.debugOut("UserServerUsersNode: " + msg, level); }

}
