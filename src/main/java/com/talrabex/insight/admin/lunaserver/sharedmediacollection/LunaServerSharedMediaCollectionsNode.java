/*
 * Shows a Luna server's shared media collections as a two-column table (ID and name) under the
 * server's node in the admin tree, and sends menu and double-click actions on those rows back to
 * the parent LunaServerNode. The node keeps a reference to that parent, and reads the server's
 * collection list, admin account and permissions through it. Creating, deleting and editing
 * collections are all handed to the parent. updateInformationDisplay rebuilds the whole table
 * model from the server's current collection Vector each time it runs.
 */
package com.talrabex.insight.admin.lunaserver.sharedmediacollection;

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
 * Represents a server node in the tree for Shared Collections. This node is retrieved by the LunaServerNode and
 * represents a set list of sub menu items for a Luna Server administrator
 */

public class LunaServerSharedMediaCollectionsNode extends TableDisplayControlPanelNode {
    //~ Instance fields ******************************************************************************

    protected LunaServerNode lunaServerNode = null;

    //~ Constructors *********************************************************************************

    /**
     * Create a new LunaServerSharedMediaCollectionsNode object.
     *
     * @param parentNode The parent LunaServerNode.
     */
    public LunaServerSharedMediaCollectionsNode(LunaServerNode parentNode) {
        // The administrator comes from the parent's LunaServer, so parentNode must be non-null and
        // have its server set; otherwise this call fails before any field is assigned.
        super(
            parentNode.getLunaServer().getInsightAdministrator(), "Shared Media Collections",
            false);
        lunaServerNode = parentNode;
        // Two columns, matching the two cells getTableData fills in each row; this array must be
        // set before updateInformationDisplay runs, since it supplies the header and sizes every
        // row.
        columnNames = new Object[] { "ID", "CollectionName" };
    }

    //~ Methods **************************************************************************************

    /**
     * Update display according to the data changes of this Luna Server.
     */
    public void updateInformationDisplay() {
        // Replaces the model's whole data set on each call rather than patching rows, so the table
        // always mirrors the server's collection Vector in its current order.
        tableModel.setDataVector(
            getTableData(lunaServerNode.getLunaServer().getSharedMediaCollections()), columnNames);
    }

    /**
     * Convert the shared collection information stored in this Luna Server to data that can be used to display in a
     * table display.
     */
    private Object[][] getTableData(Vector collections) {
        // One row per collection and one cell per column; an empty Vector yields a zero-row array
        // and so an empty table.
        Object[][] data = new Object[collections.size()][columnNames.length];

        for (int i = 0; i < collections.size(); i++) {
            // Each element is cast, so a Vector holding anything else throws ClassCastException
            // here, and the exception leaves updateInformationDisplay before the model is touched.
            LunaServerSharedMediaCollection curCol = (LunaServerSharedMediaCollection) collections
                .elementAt(i);
            data[i][0] = curCol.id;
            data[i][1] = curCol.collectionName;
        }

        return data;
    }

    /**
     * Retrieves the default popup menu, which is empty right now.
     *
     * @return Returns an empty popup menu.
     */
    public JPopupMenu getPopup() {
        // A fresh, empty menu is built on every call, so no menu instance is shared between
        // callers.
        return new JPopupMenu();
    }

    /**
     * Determines whether the administrator account of the parent server has read access to the server.
     *
     * @return boolean Whether or not this object is readable.
     */
    public boolean hasReadPermission() {
        // Read access depends on the admin account of the parent's administered server, not on
        // anything stored in this node.
        return lunaServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
    }

    /**
     * Retrieve the icon to use in the tree for the collections node.
     *
     * @return The icon for the collections node.
     */
    public ImageIcon getIcon() {
        // The icon is loaded once and cached in the inherited treeIcon, so later calls reuse the
        // same ImageIcon.
        if (treeIcon == null) {
            treeIcon = IconMaker.createImage("images/user-server-collections-node-icon.gif");
        }

        return treeIcon;
    }

    /**
     * Get the popup (right mouse button) menu representing this server.
     *
     * @param listener A listener (used for action callbacks) to be added to the popup menu.
     * @param selectedRowCount The number of selected table rows.
     *
     * @return The popup menu.
     */
    public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectedRowCount) {
        // The menu comes from the shared server-node helper, built from the listener, the row
        // count and the parent's admin account; the three trailing arguments are passed as null.
        return AdministeredServerNode.createServerNodePopupMenu(
            listener, selectedRowCount, lunaServerNode.getAdminAccount(), null, null, null);
    }

    /**
     * Used by the popup menu listener this to execute actions after creating new object,removing objects and editing an
     * object.
     *
     * @param commandString        The String representing the command that is handled by this method.
     * @param sharedCollectionList The list of SharedMediaCollections that this method will be acting upon.
     */
    public void actionPerformed(String commandString, Vector sharedCollectionList) {
        // Command strings are matched exactly, including case and spacing; any other string is
        // ignored.
        if (commandString.equals("NewShared Media Collection Command")) {
            lunaServerNode.createNewCollection();
        } else if (commandString.equals("DeleteShared Media Collection Command")) {
            // Delete needs at least one selected collection; a null or empty list does nothing.
            if ((sharedCollectionList != null) && (sharedCollectionList.size() > 0)) {
                lunaServerNode.removeCollections(sharedCollectionList);
            }
        } else if (commandString.equals("EditShared Media Collection Command")) {
            // Edit acts only when exactly one collection is selected, so a multi-row selection is
            // ignored rather than editing its first entry.
            if ((sharedCollectionList != null) && (sharedCollectionList.size() == 1)) {
                LunaServerSharedMediaCollection sharedMediaCollection = (LunaServerSharedMediaCollection) sharedCollectionList
                    .firstElement();
                lunaServerNode.editCollection(sharedMediaCollection);
            }
        }
    }

    /**
     * Edits the collection that was double clicked.
     *
     * @param itemClicked The object that was double clicked.
     */
    public void defaultItemAction(Object itemClicked) {
        if (itemClicked != null) {
            // The clicked item is cast, so it must be a LunaServerSharedMediaCollection; a null
            // click is ignored.
            lunaServerNode.editCollection((LunaServerSharedMediaCollection) itemClicked);
        }
    }

    /**
     * Passes along debug information to the shared debug output stream.
     *
     * @param message The debug message.
     */
    public static void debugOut(String message) {
        // Messages without a level are logged at level 2.
        debugOut(message, 2);
    }

    /**
     * Passes along debug information to the shared debug output stream.
     *
     * @param message    The debug message.
     * @param levelCode  The level of the message.
     */
    public static void debugOut(String message, int levelCode) {
        Debug.debugOut("LunaServerSharedCollectionsNode: " + message, levelCode);
    }
}
