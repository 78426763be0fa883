package com.talrabex.insight.admin.lunaserver.fieldstd;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * A table display control that displays information about the media fields belonging
 * to a server.
 *
 * @see TableDisplayControlPanelNode
 */
public class LunaServerMediaFieldsNode extends TableDisplayControlPanelNode
{
    public static void debugOut(String msg)
    {
        debugOut(msg, 2);
    }

    public static void debugOut(String msg, int level)
    {
        Debug.debugOut("LunaServerMediaFieldsNode: " + msg, level);
    }


    /** The server node associated with this MediaFieldsNode.*/
    protected LunaServerNode serverNode = null;

    /**
     * Passed unchanged to getMediaFields on every refresh.
     */
    protected String id = null;

     /**
      * Constructor.
      * @param parentNode The server node associated with this MediaFieldsNode.
      * @param id The id passed to the server when fetching the media fields.
      */
    public LunaServerMediaFieldsNode(LunaServerNode parentNode, String id)
    {
        // parentNode must not be null and must already have its LunaServer, since the constructor
        // reads its administrator.
        super(parentNode.getLunaServer().getInsightAdministrator(), "Media Fields", true);

        serverNode = parentNode;
        this.id = id;

        columnNames = new Object[]{"Institution ID",
                                   "Unique Collection ID",
                                   "Collection ID",
                                   "Display Name",
                                   "Field Name"};
    }

    /**
                      * Updates the information in the display table.
                      */
    public void updateInformationDisplay()
    {
        // Fetches the fields from the server on every call; this node keeps no copy.
        Vector fields = serverNode.getLunaServer().getMediaFields(id);

        tableModel.setDataVector(getTableData(fields), columnNames);
    }

    public void updateFieldStandardParentNode(LunaServerMediaField srcField)
    {
    }

    /**
      * Converts a Vector of LunaServerMediaField objects into an array of Object
      * arrays, for use in the table model.
      * @param data A Vector of LunaServerMediaField objects.
      * @return An Object array containing information about the fields.
      */
    private Object[][] getTableData(Vector data)
    {
        Object[][] output = null;
        LunaServerMediaField field = null;

        // Filtering must come first, because the comparator calls toUpperCase on the display name
        // and would throw on a null one. removeFieldsWithNoNames returns a new Vector, so the sort
        // reorders that copy and leaves the server's vector in its original order.
        if(data != null && data.size() > 0)
        {
            // Remove the fields without names.
            data = removeFieldsWithNoNames(data);

            // Sort the fields by their names.
            Collections.sort(data, fieldNameComparator);
        }

        output = new Object[data.size()][columnNames.length];

        for(int i = 0; data != null && i < data.size(); i++)
        {
            field = (LunaServerMediaField)data.elementAt(i);

            output[i][0] = field.getInstitutionId();
            output[i][1] = new Integer(field.getUniqueCollectionId());
            output[i][2] = new Integer(field.getCollectionId());
            // The cell holds the whole field, but toString returns the display name, so default
            // rendering shows the name.
            output[i][3] = field; // sets display name column as special
            output[i][4] = field.getFieldName();
        }

        return output;
    }

    /***
     * Goes through the provided vector of fields and removes all fields with
     * names that are missing.  Probably not the fastest way to do this, but it works.
     */
    private Vector removeFieldsWithNoNames(Vector fields)
    {
        // Builds a new Vector; the input vector is never modified.
        Vector output = new Vector();
        LunaServerMediaField curField = null;

        for(int i = 0; fields != null && i < fields.size(); i++)
        {
            curField = (LunaServerMediaField)fields.elementAt(i);

            // Keeps only fields with a non-null, non-empty display name. Fields that have only a
            // field name are dropped.
            if(curField.getDisplayName() != null && curField.getDisplayName().length() > 0)
            {
                output.add(curField);
            }
        }

        return output;
    }

        /**
     * Returns the JPopupMenu to display when right clicked in the TableDisplayControlPanel.
     * @return An empty JPopupMenu.
     */
    public JPopupMenu getPopup()
    {
        // A new, empty menu is built on each call.
        JPopupMenu menu = new JPopupMenu();

        // nothing right now
        return menu;
    }

    /**
    * This method is used to return whether this node is accessable.
    * @return true if the current admin has a valid read permission
     */
    public boolean hasReadPermission()
    {
        return serverNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
    }

    /**
     * Returns the default icon for this node.
     */
    public ImageIcon getIcon()
    {
        // The icon is loaded once and kept in treeIcon.
        if(treeIcon == null)
        {  treeIcon = IconMaker.createImage("images/collection-server-field-standards-node-icon.gif");}

        return treeIcon;
    }

    /**
     * Returns the popup menu for the tree node.
     * @param selectedRowCount the number of selected table rows
     */
    public JPopupMenu getDisplayPopupMenu(ActionListener l, int selectedRowCount)
    {
        return AdministeredServerNode.createServerNodePopupMenu(l,
                                                selectedRowCount,
                                                serverNode.getAdminAccount(),
                                                null,
                                                null,
                                                null);
    }

    /**
     * Logs the received TreeNode action.
     * @param actionCode The String constant describing the type of action being performed.
     * @param actionData A Vector containing any pertinent data used by the actionCode.
     */
    public void actionPerformed(String actionCode, java.util.Vector actionData)
    {
        debugOut("Received action: " + actionCode);
    }


    /**
     * Handles default action for the tree node.
     */
    public void defaultItemAction(Object clickedItem){}


    /**
     * Upper-casing makes the order case-insensitive. "apple" and "Apple" compare equal, and since
     * Collections.sort is stable they keep their fetched order.
     */
    private static Comparator fieldNameComparator = new Comparator() {
        public int compare(Object obj1, Object obj2)
        {
            return ((LunaServerMediaField)obj1).getDisplayName().toUpperCase().compareTo(
                        ((LunaServerMediaField)obj2).getDisplayName().toUpperCase());
        }
    };
}
