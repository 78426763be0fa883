/*
 * Presents the user server's profiles as a two-column table in the admin tree and hands the
 * table's commands back to the owning UserServerNode. Each call to updateInformationDisplay
 * rebuilds the whole table model from the server's current profile list. Every row carries the
 * profile object itself, so selected rows can be cast back to UserServerUserProfile. Menus and
 * double-click actions only pick a command name, and the parent node does the actual creating,
 * editing and removing.
 */
package com.talrabex.insight.admin.userserver.usergroup;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.userserver.UserServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * This class provides the display and control panel node for user profiles.
 */
public class UserServerUserProfilesNode extends TableDisplayControlPanelNode {

  /** A reference to the userServer node object. */
  protected UserServerNode userServerNode = null;


//=====================================================================================
// Public Methods
//=====================================================================================

  public UserServerUserProfilesNode(UserServerNode userServerNode) {
  	// userServerNode is dereferenced before it is stored, so a null argument fails here with a
  	// NullPointerException.
  	super(userServerNode.getUserServer().getInsightAdministrator(), "User Profiles", false);

		this.userServerNode = userServerNode;
		// columnNames sets both the row width used by getTableData and the header passed to
		// setDataVector, so a new column here needs a matching cell there.
		columnNames = new Object[] {
			"Profile Name",
      "Member Groups"
		};
	}

  public void updateInformationDisplay() {
    tableModel.setDataVector(getTableData(userServerNode.getUserServer().getUserProfiles()), columnNames);
  }

  private Object[][] getTableData(Vector profiles) {
    // There is one row per profile, so an empty vector gives a zero-row table.
    Object[][] tableData = new Object[profiles.size()][columnNames.length];
    for (int i = 0; i < profiles.size(); i++) {
      UserServerUserProfile profile = (UserServerUserProfile)profiles.elementAt(i);
      // The first cell holds the profile object rather than text, which lets a selected row be
      // mapped back to its profile.
      tableData[i][0] = profile;
      // The group count is shown as text; a profile with three groups shows "3".
      tableData[i][1] = ""+profile.profileGroups.size();
    }
    return tableData;
  }

  public JPopupMenu getPopup() {
    JPopupMenu popup = new JPopupMenu();

		popup.add(userServerNode.getAdminAccount().createPermittedServerMenuItem("New...", "New User Profile Command", userServerNode));

    return popup;
  }

	public boolean hasReadPermission() {
		return userServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

  public ImageIcon getIcon() {
		// The icon is loaded on the first call and cached in treeIcon for every later call.
		if (treeIcon == null)
			treeIcon = IconMaker.createImage("images/user-server-user-profiles-node-icon.gif");
		return treeIcon;
  }

	public JPopupMenu getDisplayPopupMenu(ActionListener plistener, int numItems) {
		return UserServerNode.createServerNodePopupMenu(plistener, numItems, userServerNode.getAdminAccount(),
	                                             "New User Profile Command",
	                                             "Edit User Profile Command",
	                                             "Delete User Profile Command");
	}

	/**
	 * Edit needs exactly one selected record and delete needs at least one. Otherwise, or for an
	 * unknown command, nothing happens.
	 */
	public void actionPerformed(String cmd, Vector selectedRecords) {
		if (cmd.equals("New User Profile Command"))
			userServerNode.createNewUserProfile();

		else if (cmd.equals("Delete User Profile Command")) {
			if (selectedRecords != null && selectedRecords.size() > 0) {
				userServerNode.removeUserProfiles(selectedRecords);
			}
		} else if (cmd.equals("Edit User Profile Command")) {
			if (selectedRecords != null && selectedRecords.size() == 1) {
				userServerNode.editUserProfile((UserServerUserProfile)selectedRecords.firstElement());
			}
		}
	}

	public void defaultItemAction(Object selItem) {
		// A null selection, such as a click on empty space, is ignored.
		if (selItem != null)
			userServerNode.editUserProfile((UserServerUserProfile)selItem);
	}


//=====================================================================================
// Static Methods
//=====================================================================================

	/**
	 * Displays a debugging message to the current error streams.
	 */
  public static void debugOut(String msg) { debugOut(msg, 2); }
  /**
   * Every message is prefixed with the class name, and the one-argument form uses level 2.
   */
  public static void debugOut(String msg, int level) { Debug.debugOut("UserServerUserProfilesNode: " + msg, level); }

}
