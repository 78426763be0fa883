/*
 * Shows the collection server's LPS entries as a two-column table node in the admin tree and
 * passes table commands on to the CollectionServerNode. updateInformationDisplay rebuilds the
 * table model from the server's LPS list each time it runs. The first column holds the CcLpsData
 * object itself, so selections and default actions return those objects. The New, Edit and Delete
 * command strings matched in actionPerformed must equal those given to the popup menu builders.
 */
package com.talrabex.insight.admin.collserver.lps;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * <p>Title: CcLpsDataNode</p>
 * <p>Description: This class is a JTree node and property sheet representing
                    an LPS Data display
 * </p>
 */
public class CcLpsDataNode extends TableDisplayControlPanelNode
{
	protected CollectionServerNode collectionServerNode = null;

    /**
    * Constructs the LPS Data node
    *
    */
    public CcLpsDataNode(CollectionServerNode csNode)
    {
        super(csNode.getCollectionServer().getInsightAdministrator(), "LPS Data", false);
        collectionServerNode = csNode;
        Object[] names = { "LPS ID", "LPS" };
        // Set after the superclass constructor. getTableData reads its length as the number of
        // table columns.
        columnNames = names;
    }

	public void updateInformationDisplay()
	{
		tableModel.setDataVector(getTableData(collectionServerNode.getCollectionServer().getLpsData()),
		    columnNames);
	}

	private Object[][] getTableData(Vector lpsList)
	{
        // One row per list entry, so an empty list gives an empty table.
        Object[][] data = new Object[lpsList.size()][columnNames.length];

        for(int i = 0; i < lpsList.size(); i++)
        {
            CcLpsData lps = (CcLpsData)lpsList.elementAt(i);
            // Stores the object rather than its ID. The cell text comes from toString, which is
            // the ID, and actions receive the object itself.
            data[i][0] = lps;
            data[i][1] = lps.getName();
        }
        return data;
	}

	/**
	* Gets this Node's popup menu
	*/
	public JPopupMenu getPopup()
	{
		JPopupMenu popupMenu = new JPopupMenu();
		// Offers only "New...", which sends "New LPS Data Command" back through the collection
		// server node.
		popupMenu.add(collectionServerNode.getAdminAccount().createPermittedServerMenuItem(
		    "New...", "New LPS Data Command",
		    collectionServerNode));
        return popupMenu;
	}

	public boolean hasReadPermission()
	{
        return collectionServerNode.getAdministeredServer().getAdminAccount().
            hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	/**
	* Gets the icon for this node
	*
	* @return the icon.
	*/
	public ImageIcon getIcon()
	{
		// Created on first request and cached in treeIcon after that.
		if (treeIcon == null)
		{
			treeIcon = IconMaker.createImage("images/collection-server-lps-node-icon.gif");
		}
		return treeIcon;
	}

	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectedRowCount)
	{
		return CollectionServerNode.createServerNodePopupMenu(listener,
															  selectedRowCount,
															  collectionServerNode.getAdminAccount(),
															  "New LPS Data Command",
															  "Edit LPS Data Command",
															  "Delete LPS Data Command");
	}

	public void actionPerformed(java.lang.String method, Vector selectedObjects)
	{
		if (method.equals("New LPS Data Command"))
		{
			collectionServerNode.createNewLpsData();
		}

		else if (method.equals("Delete LPS Data Command"))
		{
			// Delete accepts any selection of one or more rows.
			if (selectedObjects != null && selectedObjects.size() > 0)
			{
				collectionServerNode.removeLpsData(selectedObjects);
			}
		}

		else if (method.equals("Edit LPS Data Command"))
		{
			// Edit runs only when exactly one row is selected. With several rows selected, nothing
			// happens.
			if (selectedObjects != null && selectedObjects.size() == 1)
			{
				collectionServerNode.editLpsData((CcLpsData)selectedObjects.firstElement());
			}
		}

	}

	public void defaultItemAction(Object contents)
	{
        // A null row is ignored. Otherwise the cast relies on the row object being the CcLpsData
        // stored in the first column.
        if (contents != null)
        {
            CcLpsData lpsData = (CcLpsData)contents;
            collectionServerNode.editLpsData(lpsData);
        }
	}

	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}


	public static void debugOut(String message, int indentLevel)
	{
		Debug.debugOut("CcLpsDataNode: " + message, indentLevel);
	}

}
