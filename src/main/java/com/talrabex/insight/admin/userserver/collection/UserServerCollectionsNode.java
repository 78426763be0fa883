/*
 * Shows a user server's collections, servers included, as a ten-column table, and turns the New,
 * Edit and Delete commands from its menus into calls on the owning UserServerNode.
 * updateInformationDisplay reloads the records and rebuilds the table rows, with the record object
 * itself in the first column. actionPerformed and defaultItemAction cast the items they receive
 * back to UserServerCollection before editing or removing them.
 */
package com.talrabex.insight.admin.userserver.collection;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.userserver.UserServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPopupMenu;

public class UserServerCollectionsNode extends TableDisplayControlPanelNode 
{
	
	/**
	 * The owning node, which supplies the server, the admin account and the collection actions. It
	 * is set once in the constructor.
	 */
	protected UserServerNode userServerNode = null;

	//////////////////////////////////////////////////////////////////////////////
	//
	// Constructors
	//
	/////////////////////////////////////////////////////////////////////////////
	

	public UserServerCollectionsNode(UserServerNode userServerNode) 
	{
		super(userServerNode.getUserServer().getInsightAdministrator(), "Collections", false);
		this.userServerNode = userServerNode;

		// The column order must match the indices written in getTableData.
		columnNames = new Object[] { "Collection Name", "CollectionID", "Browser Unique CID", 
									"InstitutionID", "Address", "Port", "Locale", "Virtual", "Inscribe Enabled", "Type" };
	}
	
	
	//////////////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	/////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Refreshes the table with all of the server's collections.
	 */
	public void updateInformationDisplay() 
	{
		tableModel.setDataVector(getTableData (userServerNode.getUserServer().getCollections(true)), columnNames);
	}

	
	/**
	 * Returns the table data
	 */
	private Object[][] getTableData (Vector collectionVector) 
	{
		Object[][] tableData = new Object[collectionVector.size()][columnNames.length];
		String rtString;
		UserServerCollection ausc;

		for (int i = 0; i < collectionVector.size(); i++)
		{
			rtString = "";
			
			ausc = (UserServerCollection)collectionVector.elementAt(i);
			
			// Maps the numeric type to its label. Any other value leaves the Type cell as an empty
			// string.
			switch (ausc.recordType)
			{
			case 0:
				rtString = "Collection";
				break;
			case 1:
				rtString = "Personal Collection Server";
				break;
			case 2:
				rtString = "Server";
				break;
			}

			// Column 0 holds the record itself rather than text, so selected items can be cast
			// back to UserServerCollection.
			tableData[i][0] = ausc;
			tableData[i][1] = ausc.collectionID;
			tableData[i][2] = ausc.collectionUniqueID;
			tableData[i][3] = ausc.institutionID;
			
			tableData[i][4] = ausc.address;
			tableData[i][5] = "" + ausc.port;
			tableData[i][6] = ausc.locale;
			tableData[i][7] = new Boolean(ausc.virtual);
			tableData[i][8] = new Boolean(ausc.medeEnabled);
			tableData[i][9] = rtString;
		}

		return tableData;
	}
	
	/** 
	 * @return the right click popup menu 
	 */
	public JPopupMenu getPopup() 
	{
		JPopupMenu menu = new JPopupMenu();
		
		// The command string must match the one tested in actionPerformed.
		menu.add(userServerNode.getAdminAccount().createPermittedServerMenuItem("New...", "New Collection Command", userServerNode));
		
		return menu;
	}
	
	/**
	 * Returns true if the admin account may read this node.
	 */
	public boolean hasReadPermission()
	{
		return userServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}


	public javax.swing.ImageIcon getIcon() 
	{
		// The icon is loaded on first use and then cached in treeIcon.
		if (treeIcon == null)
			treeIcon = IconMaker.createImage("images/user-server-collections-node-icon.gif");
		return treeIcon;
	}
	
	
	public JPopupMenu getDisplayPopupMenu(ActionListener al, int selectedRowCount)
	{
		return AdministeredServerNode.createServerNodePopupMenu(al, selectedRowCount, userServerNode.getAdminAccount(),
			"New Collection Command", "Edit Collection Command", "Delete Collection Command");
	}
	
	public void actionPerformed(String actionCommand, Vector selectedItems)
	{
		if (actionCommand.equals("New Collection Command"))
		{
			userServerNode.createNewCollection();
		}
		else if (actionCommand.equals("Delete Collection Command"))
		{
			// Delete needs at least one selected item, while edit below needs exactly one, so an
			// edit with several rows selected does nothing.
			if (selectedItems != null && selectedItems.size() > 0)
			{
				userServerNode.removeCollections(selectedItems);
			}
		}
		else if (actionCommand.equals("Edit Collection Command"))
		{
			if (selectedItems != null && selectedItems.size() == 1)
			{
				userServerNode.editCollection((UserServerCollection)selectedItems.firstElement());
			}
		}
	}
	
	public void defaultItemAction(Object item)
	{
		if (item != null)
		{
			userServerNode.editCollection((UserServerCollection)item);
		}
	}
	
	public static void debugOut(String message) 
	{
		// Messages without an explicit level are logged at level 2.
		debugOut(message, 2);
	}
	
    public static void debugOut(String message, int debugLevel) 
    {
    	Debug.debugOut("UserServerCollectionsNode: " + message, debugLevel);
    }
    
}
