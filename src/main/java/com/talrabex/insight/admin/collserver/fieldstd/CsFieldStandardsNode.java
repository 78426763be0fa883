package com.talrabex.insight.admin.collserver.fieldstd;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.SimpleDate;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Tree node that lists the server's field standards in a table and adds one child node for each
 * standard except those of type 4.
 */
public class CsFieldStandardsNode extends TableDisplayControlPanelNode
{

////
// Constructors
////

    /**
     *  Constructor for the CsFieldStandardsNode object
     *
     * @param serverNode  Description of the Parameter
     */

    public CsFieldStandardsNode(CollectionServerNode serverNode)
    {
        super(serverNode.getCollectionServer().getInsightAdministrator(), "Field Standards", true);    //allow children
        this.serverNode = serverNode;

        columnNames = new Object[]{"Standard Name", "Order", "Standard Type", "Description URL", "Created"};
    }


////
// Methods to implement AbstractControlPanelNodeGUI
////
    /**
     *  Method used by panelIsNeeded to update the values on the data panel.
     */

    public void updateInformationDisplay()
    {
        Vector fieldStandards = serverNode.getCollectionServer().getFieldStandards();
        tableModel.setDataVector(getTableData(fieldStandards), columnNames);
        // The child nodes are rebuilt on every refresh, so their contents always follow the
        // server's current list.
        addFieldStandardChildren(fieldStandards);
    }

    /**
     * childNodes is keyed by CsFieldStandard. A standard without a child node, such as type 4,
     * gives null, and the resulting exception is caught and logged.
     */
    public void updateFieldStandardParentNode(CsFieldStandardField field)
    {
        try
        {
            ((CsFieldStandardNode)childNodes.get(field.fieldStandard)).updateInformationDisplay();
        }
        catch(Exception e)
        {
            //there is no parent
            debugOut("Exception occurred updating Field Standard Parent Node: " +e);
        }
    }

    /**
     *  Gets the tableData attribute of the CsFieldStandardsNode object
     *
     * @param standards  Description of the Parameter
     * @return           The tableData value
     */

    private Object[][] getTableData(Vector standards)
    {
        // One row per standard, with the columns in the same order as columnNames.
        Object[][] tableData = new Object[standards.size()][columnNames.length];

        for(int i = 0; ((standards != null) && (i < standards.size())); i++)
        {
            CsFieldStandard standard = (CsFieldStandard)standards.elementAt(i);
            // Column 0 holds the standard object itself, because actionPerformed and
            // defaultItemAction cast selected rows back to CsFieldStandard.
            tableData[i][0] = standard;
            // A negative orderPosition shows as an empty cell, e.g. -1 gives "" and 3 gives "3".
            tableData[i][1] = (standard.orderPosition<0)?"":""+new Integer(standard.orderPosition);
            tableData[i][2] = TypeCodeConverter.convertFieldStandardType(standard.type);
            tableData[i][3] = standard.descriptionUrl;
            tableData[i][4] = new SimpleDate(standard.createdTimestamp).getFull();
        }

        return tableData;
    }

    public void addFieldStandardChildren()
    {
        addFieldStandardChildren(serverNode.getCollectionServer().getFieldStandards());
    }

    private void addFieldStandardChildren(Vector standards)
    {
        debugOut("in addFieldStandardChildren("+standards+")");

        if(standards != null)
        {
            // Existing children and the lookup table are thrown away and rebuilt, so deleted
            // standards disappear. A null vector leaves the current children untouched.
            removeAllChildren();
            childNodes = new Hashtable();

            CsFieldStandard standard = null;

            for(Iterator fIt = standards.iterator(); fIt.hasNext();)
            {
                standard = (CsFieldStandard)fIt.next();

                // standards of type 4 get no child node
                if(standard.getType() != 4)
                {
                    CsFieldStandardNode standardNode = new CsFieldStandardNode(serverNode, standard);
                    debugOut("Adding node: "+standardNode.fieldStandard);
                    childNodes.put(standardNode.fieldStandard, standardNode);
                    add(standardNode);
                }
            }

            // The tree model must be told the structure changed, or the tree keeps showing the old
            // children.
            serverNode.getCollectionServer().getInsightAdministrator().treeModelStructureChanged(this);
        }

    }

    public JPopupMenu getPopup()
    {
        JPopupMenu popup = new JPopupMenu();

        //Insight admin
        popup.add(serverNode.getAdminAccount().
                  createPermittedServerMenuItem("New field standard", "New Field Standard Command", serverNode));
        popup.add(serverNode.getAdminAccount().
                  createPermittedServerMenuItem("Manage field standard relations", "Editmap-field-standard-fields", serverNode));

        return popup;
    }

    /**
     *  Description of the Method
     *
     * @return   Description of the Return Value
     */
    public boolean hasReadPermission()
    {
        return serverNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
    }

    /**
     *  Description of the Method
     *
     * @return   Description of the Return Value
     */

    public ImageIcon getIcon()
    {
        // The icon is loaded on first use and then reused.
        if(treeIcon == null)
        {
            treeIcon = IconMaker.createImage("images/collection-server-field-standards-node-icon.gif");
        }

        return treeIcon;
    }

    public JPopupMenu getDisplayPopupMenu(ActionListener listener, int rowCount)
    {
        // The delete label becomes plural when more than one row is selected.
        return AdministeredServerNode.createServerNodePopupMenu(listener,
            rowCount, serverNode.getAdminAccount(), "New field standard",
            "New Field Standard Command", "Edit field standard", "Edit Field Standard Command",
                (rowCount > 1)?"Delete field standards":"Delete field standard",
                "Delete Field Standard Command");
    }


    public void actionPerformed(String command, Vector selectedObjects)
    {
        debugOut("Received action: "+command);
        if(command.equals("New Field Standard Command"))
        {
            serverNode.createNewFieldStandard();
        }
        else if(command.equals("Delete Field Standard Command"))
        {
            // Delete needs at least one selected row. Edit below acts only on exactly one, and any
            // other selection is ignored.
            if(selectedObjects != null && selectedObjects.size() > 0)
            {
                serverNode.removeFieldStandards(selectedObjects);
            }
        }
        else if(command.equals("Edit Field Standard Command"))
        {
            if(selectedObjects != null && selectedObjects.size() == 1)
            {
                serverNode.editFieldStandard((CsFieldStandard)selectedObjects.firstElement());
            }
        }
    }

    /**
     *  Description of the Method
     *
     * @param object  Description of the Parameter
     */
    public void defaultItemAction(Object object)
    {
        if(object != null)
        {
            // Assumes the object is a row's CsFieldStandard from column 0.
            serverNode.editFieldStandard((CsFieldStandard)object);
        }
    }

////
// Member Variables
////
    protected CollectionServerNode serverNode = null;
    protected Hashtable childNodes = new Hashtable();

////
// Debug
////

   /**
    *  Prints the message to the log at the default debug level (2).
    *
    * @param  message  The message to print to the log.
    */
    public static void debugOut(String message)
    {
        debugOut(message, 2);
    }

   /**
    *  Prints the message to the log at the specified debug level.
    *
    * @param  message  The message to print to the log.
    * @param  debugLevel The level at which this message should be printed.
    */
    public static void debugOut(String message, int debugLevel)
    {
        Debug.debugOut("CsFieldStandardsNode: " + message, debugLevel);
    }
}
