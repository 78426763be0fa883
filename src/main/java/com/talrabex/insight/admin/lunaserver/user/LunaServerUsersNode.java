/*
 * Shows a Luna server's users as table rows and turns the table's commands into calls on the
 * owning LunaServerNode. updateInformationDisplay rebuilds the whole table model from the server's
 * current user Vector, putting the user object itself in column 0. Because of that, the selected
 * records that reach actionPerformed and defaultItemAction are LunaServerUser objects that can be
 * handed straight to the node. Permission and menu decisions come from the node's admin account.
 */
package com.talrabex.insight.admin.lunaserver.user;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;
import com.talrabex.insight.client.IconMaker;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * The Users node of a Luna server: a table of the server's users with edit and delete commands.
 */
public class LunaServerUsersNode extends TableDisplayControlPanelNode {
    /**
     * The owning server node; every data read and every command goes through it.
     */
    protected LunaServerNode lunaServerNode = null;

    public LunaServerUsersNode(LunaServerNode lunaServerNode) {
        super(lunaServerNode.getLunaServer().getInsightAdministrator(), "Users", false);

        this.lunaServerNode = lunaServerNode;

        // The column order must match the indices filled in getTableData.
        columnNames = new Object[] {"ID", "User Name", "First Name", "Last Name", "Email", "Credential ID",
                                    "Enabled", "Authentication"};
    }

    public void updateInformationDisplay() {
        // Replaces all rows on each call, so deleted users vanish and new ones appear; the column
        // names are passed again because setDataVector takes both.
        tableModel.setDataVector(getTableData(lunaServerNode.getLunaServer().getUsers()), columnNames);
    }

    private Object[][] getTableData(Vector users) {
        // One row per user, each as wide as columnNames; an empty Vector gives a table with no
        // rows.
        Object[][] tableData = new Object[users.size()][columnNames.length];

        for (int i = 0; i < users.size(); i++) {
            LunaServerUser user = (LunaServerUser)users.elementAt(i);
            // The user itself goes in column 0 (shown by its ID), so selected rows are the users.
            tableData[i][0] = user;
            tableData[i][1] = user.username;
            tableData[i][2] = user.firstName;
            tableData[i][3] = user.lastName;
            tableData[i][4] = user.email;
            // The primitive fields are boxed so that every cell holds an object.
            tableData[i][5] = new Integer(user.credentialId);
            tableData[i][6] = new Boolean(user.enabled);
            tableData[i][7] = user.getAuthType();
        }

        return tableData;
    }

    public JPopupMenu getPopup() {
        JPopupMenu popup = new JPopupMenu();

        popup.add(lunaServerNode.getAdminAccount().createPermittedServerMenuItem("New...", "New User Command", lunaServerNode));

        return popup;
    }

    public boolean hasReadPermission() {
        return lunaServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
    }

    public ImageIcon getIcon() {
        if (treeIcon == null)
            treeIcon = IconMaker.createImage("images/user-server-users-node-icon.gif");

        return treeIcon;
    }

    public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selItemCount) {
        // The three command strings given here must equal the ones tested in actionPerformed, or
        // the menu items do nothing.
        return AdministeredServerNode.createServerNodePopupMenu(listener, selItemCount,
                                                                lunaServerNode.getAdminAccount(),
                                                                "New User Command",
                                                                "Edit User Command",
                                                                "Delete User Command");
    }

    public void actionPerformed(String cmd, Vector selectedRecords) {
        if (cmd.equals("New User Command")) {
            lunaServerNode.createNewUser();
        }
        else if (cmd.equals("Delete User Command")) {
            // Delete works on any number of selected users; an empty or null selection is a no-op.
            if (selectedRecords != null && selectedRecords.size() > 0)
                lunaServerNode.removeUsers(selectedRecords);
        }
        else if (cmd.equals("Edit User Command")) {
            // Edit needs exactly one selected user, so with two users selected the command does
            // nothing.
            if (selectedRecords != null && selectedRecords.size() == 1)
                lunaServerNode.editUser((LunaServerUser)selectedRecords.firstElement());
        }
    }

    public void defaultItemAction(Object selItem) {
        // Receives the row object from column 0, which is a LunaServerUser; a null item is
        // ignored.
        if (selItem != null)
            lunaServerNode.editUser((LunaServerUser)selItem);
    }
}
