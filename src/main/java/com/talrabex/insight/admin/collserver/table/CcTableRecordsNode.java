/*
 * Shows a collection's table records as rows in an admin table panel and routes its menu commands
 * to the collection server node. updateInformationDisplay fetches the records for the node's
 * collection and rebuilds the table model from them. New, Edit and Delete command strings placed
 * in the popup menus are matched in actionPerformed and forwarded to the CollectionServerNode. The
 * default row action also opens the editor.
 */
package com.talrabex.insight.admin.collserver.table;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.collection.CollectionNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class CcTableRecordsNode extends TableDisplayControlPanelNode
{
	protected CollectionNode collectionNode = null;

	public CcTableRecordsNode(CollectionNode collNode)
	{
		super(collNode.getCollectionServerNode().getCollectionServer().getInsightAdministrator(),"Tables",false);
		this.collectionNode = collNode;
		// getTableData fills exactly these five columns, by index 0 to 4.
		columnNames = new Object[] {"Record Type", "Table Name", "Hierarchy", "Primary Object Table", "Primary Object Key"};
	}

	public void updateInformationDisplay()
	{
		Vector records = collectionNode.getCollectionServerNode().getCollectionServer().getTableRecords(collectionNode.getCollection());

		tableModel.setDataVector(getTableData(records), columnNames);
	}

	private Object[][] getTableData(Vector tables)
	{
		Object[][] tdata = new Object[tables.size()][columnNames.length];

		// go through each table
		for(int i = 0; i < tables.size(); i++)
		{
			CcTableRecord table = (CcTableRecord) tables.elementAt(i);
			tdata[i][0] = table.entityTypeName;
			// Column 1 holds the record object itself, not just its name.
			tdata[i][1] = table;
			tdata[i][2] = new Boolean(table.isHierarchy());
			tdata[i][3] = new Boolean(table.isPrimaryObjectTable());
			tdata[i][4] = table.getPrimaryObjectKey();
		}

		return tdata;
	}

	public JPopupMenu getPopup()
	{
		JPopupMenu pum = new JPopupMenu();

		pum.add(collectionNode.getCollectionServerNode().getAdminAccount()
			.createPermittedServerMenuItem("New...", "New Table Record Command", collectionNode));

		return pum;
	}

	/**
	 * this displays the node in the tree if the user has permission to see it
	 */
	public boolean hasReadPermission()
	{
		return collectionNode.getCollectionServerNode().getAdministeredServer().
		  getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	/**
	 * gets the icon to display in the collection navigation tree
	 */
	public ImageIcon getIcon()
	{
		// The icon is loaded on the first call and cached in treeIcon after that.
		if(treeIcon == null)
			treeIcon = IconMaker.createImage("images/collection-server-tables-node-icon.gif");
		return treeIcon;
	}


	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectedRowCount)
	{
		// These three command strings must match the ones compared in actionPerformed, or the menu
		// items do nothing.
		return AdministeredServerNode.createServerNodePopupMenu(listener, selectedRowCount, collectionNode.getCollectionServerNode().getAdminAccount(), "New Table Record Command", "Edit Table Record Command", "Delete Table Record Command");
	}

	public void actionPerformed(String command, Vector selectedNodes)
	{
		if(command.equals("New Table Record Command"))
		{
			collectionNode.getCollectionServerNode().createNewTableRecord(collectionNode.getCollection().getUniqueCollectionID());
		}
		else if(command.equals("Delete Table Record Command"))
		{
			// Delete needs at least one selected record.
			if(selectedNodes != null && selectedNodes.size() > 0)
				collectionNode.getCollectionServerNode().removeTableRecords(selectedNodes);
		}
		else if(command.equals("Edit Table Record Command"))
		{
			// Edit acts only on a single selection, whose element is cast to CcTableRecord.
			if(selectedNodes != null && selectedNodes.size() == 1)
				collectionNode.getCollectionServerNode().editTableRecord((CcTableRecord)selectedNodes.firstElement());
		}
	}

	public void defaultItemAction(Object selectedRowObject)
	{
		// A null row means nothing is selected, so no editor opens.
		if(selectedRowObject != null)
			collectionNode.getCollectionServerNode().editTableRecord((CcTableRecord)selectedRowObject);
	}

	/**
	 * Messages are prefixed with the class name and default to level 2.
	 */
	public static void debugOut(String message)	{ debugOut(message, 2); }
	public static void debugOut(String message, int level)
	{
		Debug.debugOut("CcTableRecordsNode: " + message, level);
	}
}
