package com.talrabex.insight.admin.collserver.usergroup;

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
 * Tree node that shows the server's connection pools as a two-column table and routes New, Edit
 * and Delete commands to the collection server node.
 */
public class CollectionServerConnectionPoolsNode extends TableDisplayControlPanelNode
{
	protected CollectionServerNode collectionServerNode = null;
	
	/**
	 * Constructor
	 */
	public CollectionServerConnectionPoolsNode(CollectionServerNode collectionServerNode)
	{
		super(collectionServerNode.getCollectionServer().getInsightAdministrator(), "Connection Pools", false);
		// getTableData fills columns by position: 0 is the name and 1 is the maximum connections.
		this.collectionServerNode = collectionServerNode;
		
		// Set up the table columns...
		columnNames = new Object[] {"Name", "Maximum Connections"};
	}	
	
	/**
	 * Updates the contents of the tableModel for this TableDisplayControlPanelNode
	 * with current values from associated server; only called when underlying model
	 * changes to replace the current information
	 */
	public void updateInformationDisplay()
	{
		// Replaces the whole table from the server's current pool list rather than patching
		// individual rows.
		tableModel.setDataVector(getTableData(collectionServerNode.getCollectionServer().getConnectionPools()), columnNames);
	}	
	
	/**
	 * 	Returns an Object[][] containing data from the specified vector, to use for
	 *	rendering this node's table
	 */
	private Object[][] getTableData(Vector v)
	{
		// One row per pool. Column 0 holds the pool object itself, shown through its toString()
		// name, so selected rows give back pool objects for edit and delete.
		Object[][] data = new Object[v.size()][columnNames.length];
		for (int i = 0; i < v.size(); i++) 
		{
			CollectionServerConnectionPool pool = (CollectionServerConnectionPool)v.elementAt(i);
			data[i][0] = pool;
			data[i][1] = "" + pool.maxConnections;
		}	
			
		return(data);
	}	
	
	/**
	 * Returns a popup menu for this node
	 * 
	 * @return	JPopupMenu allowing the administrator program to perform various operations 
	 * related to this node
	 */
	public JPopupMenu getPopup()
	{
		JPopupMenu documentPopup = new JPopupMenu();
		// The command string must match the one tested in actionPerformed.
		documentPopup.add(collectionServerNode.getAdminAccount().createPermittedServerMenuItem("New...", 
			"New Connection Pool Command", collectionServerNode));
		return(documentPopup);
	}	
	
	/**
	 * Determines whether this node item has read permission for the current
	 * account
	 * 
	 * @return	true if this node is readable for the current account
	 */
	public boolean hasReadPermission()
	{
		return(collectionServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(
			AdminAccount.READ_PERMISSION));
	}
	
	/**
	 * Returns the icon used to display this node in the tree
	 * 
	 * @return	treeIcon
	 */
	public ImageIcon getIcon()
	{
		// Loaded on first use and then cached in treeIcon.
		if (treeIcon == null)
		{
			treeIcon = IconMaker.createImage("images/collection-server-connection-pools-node-icon.gif");
		}
		return(treeIcon);
	}	
	
	/**
	 * Returns the popup menu that will appear when clicking on this folder in the tree
	 * 
	 * @return	popupMenu appropriate for use when right-clicking over this TreeNode
	 */
	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectedRowCount)
	{
		// These three command strings must match the ones tested in actionPerformed. Any other
		// command is ignored there.
		return(CollectionServerNode.createServerNodePopupMenu(listener, selectedRowCount,
			collectionServerNode.getAdminAccount(), "New Connection Pool Command",
			"Edit Connection Pool Command", 
			"Delete Connection Pool Command"));
	}
			
	/**
	 * Returns the action for this node type
	 * 
	 * @param	actionStr Command to be performed
	 * @param	selectedItems Vector of selected CollectionServerConnectionPools
	 */
	public void actionPerformed(String actionStr, Vector selectedItems)
	{
		if (actionStr.equals("New Connection Pool Command"))
		{
			// Create a new connection pool...
			collectionServerNode.createNewConnectionPool();
		}
		else if (actionStr.equals("Delete Connection Pool Command"))
		{
			// Remove the connection pool(s)...
			if ((selectedItems != null) && (selectedItems.size() > 0))
			{
				// Runs only with at least one selected pool. A null or empty selection does
				// nothing.
				collectionServerNode.removeConnectionPools(selectedItems);
			}
		}
		else if (actionStr.equals("Edit Connection Pool Command"))
		{
			// Edit needs exactly one selected pool. Selecting several does nothing.
			if ((selectedItems != null) && (selectedItems.size() == 1))
			{
				collectionServerNode.editConnectionPool((CollectionServerConnectionPool) selectedItems.firstElement());
			}
		}		
	}	
	
	/**
	 * When a connection pool item is double-clicked upon, perform a special action 
	 * (edit the connection pool)
	 * 
	 * @param	selectedItem	selected connection pool
	 */
	public void defaultItemAction(Object selectedItem)
	{
		// A null item is ignored. Any other item must be a CollectionServerConnectionPool, or the
		// cast throws.
		if (selectedItem != null)
		{
			collectionServerNode.editConnectionPool((CollectionServerConnectionPool)selectedItem);
		}		
	}

	public static void debugOut(String str)
	{
		debugOut(str, 2);
	}
	
	public static void debugOut(String str, int debugLevel)
	{
		Debug.debugOut("CollectionServerConnectionPoolsNode: " + str, debugLevel);
	}	
}
