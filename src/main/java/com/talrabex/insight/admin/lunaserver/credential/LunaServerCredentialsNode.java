/*
 * Shows a Luna server's credentials as an eight-column table node and passes table and popup
 * commands back to the parent LunaServerNode. updateInformationDisplay rebuilds the table model
 * from the parent server's credential list each time it is called. The popup builders and
 * actionPerformed share the command strings for new, edit and delete, so renaming a string on one
 * side only leaves that action unhandled.
 */
package com.talrabex.insight.admin.lunaserver.credential;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * <p>
 * <b>LunaServerCredentialsNode</b> represents a Luna server's list of user credentials.
 * <p>
 */


public class LunaServerCredentialsNode extends TableDisplayControlPanelNode {
  
    /**
     * The parent node, which handles every data lookup, permission check and command for this
     * node.
     */
    protected LunaServerNode lunaServerNode = null;

    /**
     * LunaServerCredentialsNode: Constructs a LunaServerCredentialsNode.
     *
     * @param  parentNode LunaServerNode
     */
    public LunaServerCredentialsNode(LunaServerNode parentNode) {
        super(parentNode.getLunaServer().getInsightAdministrator(), "Credentials", false);

        lunaServerNode = parentNode;

        // There are eight headings, and getTableData fills these columns by position, so adding or
        // reordering a heading needs a matching change there.
        columnNames = new Object[] {
            "ID", "Name", "Description", "Export Allowed", "Use as Default",
            "Public Content Allowed", "My Uploads Allowed", "My Uploads Formats"};
    }

    public void updateInformationDisplay() {
        tableModel.setDataVector(getTableData(lunaServerNode.getLunaServer().getCredentials()), columnNames);
    }

    private Object[][] getTableData(Vector credentials) {
        Object[][] nodeData = new Object[credentials.size()][columnNames.length];

        for (int i = 0; i < credentials.size(); i++) {
            LunaServerCredential cred = (LunaServerCredential)credentials.elementAt(i);

            // Under the ID heading, column 0 holds the credential object itself rather than its
            // numeric ID.
            nodeData[i][0] = cred;
            nodeData[i][1] = cred.credentialName;
            nodeData[i][2] = cred.description;
            nodeData[i][3] = new Boolean(cred.isExportAllowed);
            nodeData[i][4] = new Boolean(cred.isDefault);
            nodeData[i][5] = new Boolean(cred.isPublicContentAllowed);
            nodeData[i][6] = new Boolean(cred.isUploadAllowed);
            nodeData[i][7] = cred.uploadFormats;
        }

        return nodeData;
    }

    public JPopupMenu getPopup() {
        JPopupMenu popup = new JPopupMenu();

        popup.add(
            lunaServerNode.getAdminAccount().createPermittedServerMenuItem(
                "New...",
                "New Credential Command",
                lunaServerNode));

        return popup;
    }

    public boolean hasReadPermission() {
        // Read access depends only on the server-level READ_PERMISSION of the server's admin
        // account.
        return lunaServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
    }

    public ImageIcon getIcon() {
        // The icon is loaded on the first call and cached in treeIcon, so the image is created
        // once per node.
        if (treeIcon == null) {
            treeIcon = IconMaker.createImage("images/user-server-users-node-icon.gif");
        }

        return treeIcon;
    }

    /**
     * Creates the JPopupMenu for an item in this display
     * @return a JPopupMenu for this display.
     */
    public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectedRowCount) {
        return AdministeredServerNode.createServerNodePopupMenu(
            listener, selectedRowCount, lunaServerNode.getAdminAccount(),
            "New Credential Command",
            "Edit Credential Command",
            "Delete Credential Command");
    }

    /**
     * Performs the action event passed in from the popup menu items
     */
    public void actionPerformed(String command, Vector objects) {
        // Delete runs for one or more selected objects, and edit only for exactly one. A null or
        // empty selection, or edit with several rows selected, does nothing. Selected objects must
        // be LunaServerCredential instances, or the edit cast throws.
        if (command.equals("New Credential Command")) {
            lunaServerNode.createNewCredential();
        } else if (command.equals("Delete Credential Command")) {
            if ((objects != null) && (objects.size() > 0)) {
                lunaServerNode.removeCredentials(objects);
            }
        } else if ((command.equals("Edit Credential Command"))
            && (objects != null) && (objects.size() == 1)) {
            lunaServerNode.editCredential((LunaServerCredential)objects.firstElement());
        }
    }

    /**
     * default action on a detail item is edit it
     */
    public void defaultItemAction(Object u) {
        // A null item does nothing; any other object must be a LunaServerCredential, or the cast
        // throws.
        if (u != null) {
            lunaServerNode.editCredential((LunaServerCredential)u);
        }
    }

    public static void debugOut(String msg) {
        // Uses debug level 2; the two-argument form adds the class-name prefix.
        debugOut(msg, 2);
    }

    /**
     * Debug convenience method.
     */
    public static void debugOut(String msg, int level) {
        Debug.debugOut("LunaServerCredentialsNode: " + msg, level);
    }
}
