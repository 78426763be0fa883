package com.talrabex.insight.admin.collserver.field;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.catalog.CatalogTemplateNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Displays Collection Server Field Groups information.
 *
 */
public class CollectionServerFieldGroupsNode extends TableDisplayControlPanelNode {
    /**
     * This node is the only source of the template ID, the collection server node and the admin
     * account used by this node.
     */
    protected CatalogTemplateNode catalogTemplateNode = null;

    /*-=================================================================-*/
    /*                              METHODS                              */
    /*-=================================================================-*/

    public CollectionServerFieldGroupsNode(CatalogTemplateNode catalogTemplateNode) {
        super(catalogTemplateNode.getCollectionServerNode().getCollectionServer().getInsightAdministrator(), "Field Groups", false);
        this.catalogTemplateNode = catalogTemplateNode;

        // The order of these columns must match the indexes written in getTableData.
        columnNames = new Object[] {"Display Name", "Field Group Type", "Display Order"};
    }

    /**
     * Sets up the table display panel with the field groups of the
     * current template.
     */
    public void updateInformationDisplay() {
        Integer templateID = catalogTemplateNode.getTemplate().getTemplateID();
        // Reloads the groups from the collection server for the current template on every call.
        // The old table contents are replaced.
        tableModel.setDataVector(getTableData(catalogTemplateNode.getCollectionServerNode().getCollectionServer().getFieldGroups(templateID)), columnNames);

    }

    /**
     * Gets the information from the CollectionServer for the field groups information.
     *
     * @param groups information from CollectionServer for the field group information.
     * @return table data containing the field group information.
     */
    private Object[][] getTableData(Vector groups) {
        // An empty groups vector gives a zero-row table.
        Object[][] tableData = new Object[groups.size()][columnNames.length];

        for (int x = 0; x < groups.size(); x++) {
            CollectionServerFieldGroup record = (CollectionServerFieldGroup) groups.elementAt(x);

            // Column 0 holds the group object itself, so a row's data can be cast back to
            // CollectionServerFieldGroup for editing.
            tableData[x][0] = record;
            // The type is shown as text and the display order as an Integer.
            tableData[x][1] = "" + record.fieldGroupType;
            tableData[x][2] = new Integer(record.displayOrder);
        }

        return tableData;
    }

    public JPopupMenu getPopup() {
        JPopupMenu pop = new JPopupMenu();
        pop.add(catalogTemplateNode.getCollectionServerNode().getAdminAccount().createPermittedServerMenuItem("New...", "New Field Group Command", catalogTemplateNode));
        return pop;
    }

    /**
     * Does the node's account has permission to view serverside information.
     *
     * @return true the node's account do have read permission, false it does not.
     */
    public boolean hasReadPermission() {
        return catalogTemplateNode.getCollectionServerNode().getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
    }

    /**
     * Gets the icon associated with this node.
     *
     * @return icon for this node.
     */
    public ImageIcon getIcon() {
        if (treeIcon == null) {
            treeIcon = IconMaker.createImage("images/collection-server-field-groups-node-icon.gif");
        }

        return treeIcon;
    }

    public JPopupMenu getDisplayPopupMenu(ActionListener actionListener, int selectedRowCount) {
        // These command strings must match the ones tested in actionPerformed, or the menu items
        // do nothing.
        return AdministeredServerNode.createServerNodePopupMenu(actionListener, selectedRowCount, catalogTemplateNode.getCollectionServerNode().getAdminAccount(), "New Field Group Command", "Edit Field Group Command", "Delete Field Group Command");
    }

    /**
     * Responds to the actions taken on this node
     *
     * @param command - the action that was preformed on the node.
     * @param selectedObjects - the currently selected field groups.
     */
    public void actionPerformed(String command, Vector selectedObjects) {
        if (command.equals("New Field Group Command")) {
            // New groups are created for the template of this node.
            catalogTemplateNode.getCollectionServerNode().createNewFieldGroup(catalogTemplateNode.getTemplate().getTemplateID());
        }
        else if (command.equals("Delete Field Group Command")) {
            // Delete needs at least one selected group and passes the whole selection. Edit below
            // needs exactly one. Any other selection is ignored.
            if (selectedObjects != null && selectedObjects.size() > 0) {
                catalogTemplateNode.getCollectionServerNode().removeFieldGroups(selectedObjects);
            }
        }
        else if (command.equals("Edit Field Group Command")) {
            if (selectedObjects != null && selectedObjects.size() == 1) {
                catalogTemplateNode.getCollectionServerNode().editFieldGroup((CollectionServerFieldGroup) selectedObjects.firstElement());
            }
        }
    }

    /**
     * Opens the selected field group for editing.
     *
     * @param ob data associated with the selected row.
     */
    public void defaultItemAction(Object ob) {

        if (ob != null) {
           catalogTemplateNode.getCollectionServerNode().editFieldGroup((CollectionServerFieldGroup)ob);
        }
    }

    /*-=================================================================-*/
    /*                   Miscellaneous support methods                   */
    /*-=================================================================-*/

    /**
     * Prints debugging information.<p>
     *
     * @param message   the message to log to the log file and/or console
     */
    public static void debugOut(String message) {
        // Messages without a level are logged at level 2.
        debugOut(message, 2);
    }

    /**
     * Prints debugging information.<p>
     *
     * @param message   the message to log to the log file and/or console
     * @param level     what level this message is
     */
    public static void debugOut(String message, int level) {
        Debug.debugOut("CollectionServerFieldGroupsNode: " + message, level);
    }

} //end of class
