/*
 * Shows a Luna server's media groups as a table in the admin tree and sends edit requests back to
 * the owning LunaServerNode. updateInformationDisplay pulls the current groups from the LunaServer
 * and fills the table model with one row per group. The edit command from the display popup menu
 * and the default item action both end in lunaServerNode.editMediaGroup.
 */
package com.talrabex.insight.admin.lunaserver.mediagroup;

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

public class LunaServerMediaGroupsNode extends TableDisplayControlPanelNode
{
    protected LunaServerNode lunaServerNode = null;

    public LunaServerMediaGroupsNode(LunaServerNode lunaServerNode)
    {
        super(lunaServerNode.getLunaServer().getInsightAdministrator(), "Media Groups", false);
        this.lunaServerNode = lunaServerNode;

        // This order must match the column indices that getTableData fills.
        columnNames = new Object[] {"Name", "User ID", "Description", "Folder ID", "Publicly Viewable"};
    }

    public void updateInformationDisplay()
    {
        tableModel.setDataVector(getTableData(lunaServerNode.getLunaServer().getMediaGroups()), columnNames);
    }
    private Object[][] getTableData(Vector mediaGroups)
    {
        // Column 0 holds the group object itself. The cell therefore shows its toString, the
        // display name, and a selected row yields the object that actionPerformed and
        // defaultItemAction cast back. Example: two groups give a 2 by 5 array.
        Object[][] tableData = new Object[mediaGroups.size()][columnNames.length];

        for (int index = 0; index < mediaGroups.size(); index++)
        {
            LunaServerMediaGroup mediaGroup = (LunaServerMediaGroup)mediaGroups.elementAt(index);
            tableData[index][0] = mediaGroup;
            tableData[index][1] = new Integer(mediaGroup.userId);
            tableData[index][2] = mediaGroup.description;
            tableData[index][3] = new Integer(mediaGroup.folderId);
            tableData[index][4] = new Boolean(mediaGroup.isPubliclyViewable);

        }
        return tableData;
    }

    public JPopupMenu getPopup()
    {
        return null;
    }

    public boolean hasReadPermission()
    {
        return lunaServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
    }
    
    public ImageIcon getIcon()
    {
        // The icon is created on first request and cached in treeIcon after that.
        if (treeIcon == null)
        {
            treeIcon = IconMaker.createImage("images/user-server-users-node-icon.gif");
        }
        return treeIcon;
    }

    public JPopupMenu getDisplayPopupMenu(ActionListener listener, int tableSelectionSize)
    {
        // The command string passed here is the one actionPerformed tests for, so the two must
        // stay identical.
        return AdministeredServerNode.createServerNodePopupMenu(listener,
                                                                tableSelectionSize,
                                                                lunaServerNode.getAdminAccount(),
                                                                null,
                                                                "Edit Media Group Command",
                                                                null);
    }

    public void actionPerformed(String actionCommand, Vector selectedObjects)
    {
        // Editing runs only when exactly one object is selected; a null, empty or multiple
        // selection is ignored.
        if (actionCommand.equals("Edit Media Group Command") &&
            selectedObjects != null &&
            selectedObjects.size() == 1 )
        {
            lunaServerNode.editMediaGroup((LunaServerMediaGroup)selectedObjects.firstElement());
        }
    }

    public void defaultItemAction(Object selectedItem)
    {
        if (selectedItem != null)
        {
            lunaServerNode.editMediaGroup((LunaServerMediaGroup)selectedItem);
        }
    }

    public static void debugOut(String message) { debugOut(message, 2); }

    public static void debugOut(String message, int level)
    {
        Debug.debugOut("LunaServerPresentationsNode: " + message, level);
    }
}
