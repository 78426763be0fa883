package com.talrabex.insight.admin.collserver.sps;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.ImageFile;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Displays the list of SPS data objects associated with a CollectionServer
 * 
 * @see com.talrabex.insight.admin.TableDisplayControlPanelNode
 * @see com.talrabex.insight.admin.collserver.CollectionServer
 */
public class CcSpsDataNode extends TableDisplayControlPanelNode
{
	/**
	 * Parent CollectionServerNode object.
	 */
	protected CollectionServerNode collectionServerNode = null;

	/**
	 * Instantiates a new CcSpsDataNode object.
	 * 
	 * @param csn	The parent collection server node.
	 */
	public CcSpsDataNode(CollectionServerNode csn)
	{
		super(csn.getCollectionServer().getInsightAdministrator(), 
				"SPS Data", false);

		this.collectionServerNode = csn;
					
		// The order of these names must match the column indexes filled in getTableData.
		columnNames = new Object[]
		{
			// Editable columns
			"SPS Number", 
			"Resolution", 
			"Collection ID",
			"Media Type", 
			"Format", 
			"URL"
		};
	} // end constructor
	
	/** 
	 * Repopulates the table's data from the parent CollectionServer's vector.
	 */	
	public void updateInformationDisplay()
	{
		// Replaces the whole table contents on every refresh instead of updating rows one by one.
		tableModel.setDataVector(
			getTableData(collectionServerNode.getCollectionServer().getSpsData()), 
			columnNames);
	}
	
	/** 
	 * Generates and returns the data for the information table.
	 * 
	 * @param dataList  A list of CcSpsData objects.
	 * @return A two-dimensioned array of data points.
	 */
	private Object[][] getTableData(Vector dataList)
	{
		// An empty list produces a table with no rows.
		Object[][] data = new Object[dataList.size()][columnNames.length];

		for(int i = 0; i < dataList.size(); i++)
		{
			CcSpsData sps = (CcSpsData)dataList.elementAt(i);
			
			// The object itself goes into column 0. The cell shows its toString (the SPS number),
			// and the selection can still be cast back to CcSpsData.
			data[i][0] = sps;
			data[i][1] = "" + sps.resolutionSize;
			data[i][2] = "" + sps.collectionID;
			// Media type is stored as an id and shown by name; the other numbers are shown as
			// plain strings.
			data[i][3] = ImageFile.getMediaTypeToString(sps.mediaType);
			data[i][4] = sps.format;
			data[i][5] = sps.url;				
		}

		return data;
	} // end getTableData()
	
	/**
	 * Returns a pop-up menu appropriate for this data object node.
	 * 
	 * @return The popup menu for this display control panel.
	 */
	public JPopupMenu getPopup()
	{
		JPopupMenu menu = new JPopupMenu();
		
		// This command string must match the one tested in actionPerformed.
		menu.add(collectionServerNode.getAdminAccount().createPermittedServerMenuItem(
			"New...", "New SPS Data Command", collectionServerNode));
			
		return menu;
	} // end getPopup()
	
	/**
	 * Determines if the current user's account has permission to view SPS data.
	 * 
	 * @return True if the user has permission to view this data.
	 */
	public boolean hasReadPermission()
	{
		return collectionServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);	
	} // end hasReadPermission()
	
	/**
	 * Returns the image icon used for this tree node.
	 * 
	 * @return The <code>ImageIcon</code> object for this node.
	 */
	public ImageIcon getIcon()
	{
		// The icon is created on first use and cached for later calls.
		if (treeIcon == null)
		{
			treeIcon = IconMaker.createImage("images/collection-server-sps-node-icon.gif");
		}
	
		return treeIcon;
	} // end getIcon()

	/**
	 * Retrieves the popup menu to be used for display objects in this display 
	 * control panel.
	 * 
	 * @param listener         The action listener for the popup menu.
	 * @param selectedRowCount The number of selected table rows.
	 * 
	 * @return The popup menu for this display.
	 */
	public JPopupMenu getDisplayPopupMenu(
		ActionListener listener, int selectedRowCount)
	{
		// The New, Edit and Delete command strings given here must match the ones tested in
		// actionPerformed.
		return CollectionServerNode.createServerNodePopupMenu(
			listener, selectedRowCount, collectionServerNode.getAdminAccount(), 
			"New SPS Data Command", "Edit SPS Data Command", "Delete SPS Data Command");
	} // end getDisplayPopupMenu()
	
	/** 
	 * Processes the specified user action with the currently selected SPS data.  The 
	 * possible actions for this tree node are:  New, Edit and Delete.
	 * 
	 * @param actionCommand  The action to be processed.
	 * @param dataSelection  The data selected for the action to be processed.
	 */
	public void actionPerformed(String actionCommand, Vector dataSelection)
	{
		// Any command other than the three tested below is ignored.
		if(actionCommand.equals("New SPS Data Command"))
		{
			collectionServerNode.createNewSpsData();
		}
		else if(actionCommand.equals("Delete SPS Data Command"))
		{
			// Delete takes the whole selection, which may hold several records.
			if (dataSelection!=null && dataSelection.size()>0)
			{
				collectionServerNode.removeSpsData(dataSelection);
			}
		}
		else if(actionCommand.equals("Edit SPS Data Command"))
		{
			// Edit acts only when exactly one record is selected. A selection of several records
			// is ignored.
			if (dataSelection != null && dataSelection.size()==1)
			{
				collectionServerNode.editSpsData((CcSpsData)dataSelection.firstElement());
			}
		}
	} // end actionPerformed()

	/**
	 * Handles a default (double-click) action for an item in this display 
	 * node's list.   
	 * 
	 * @param data_object The user object that was double-clicked.
	 */
	public void defaultItemAction(Object data_object)
	{
		// A double-click that returns no object is ignored.
		if (data_object != null) 
		{
		    collectionServerNode.editSpsData((CcSpsData)data_object);
		}
	} // end defaultItemAction()

	/**
	 * Debug method for all CcSpsDataNode objects.
	 * Defaults to debug level 2.
	 * @param msg The String message to be output to the console.
	 */
	public static void debugOut(String msg)
	{
		debugOut(msg, 2);
	}

	/**
	 * Debug method for all CcSpsDataNode objects.   
	 * @param msg The String message to be output to the console.
	 * @param debugLevel The debug level to put this message at.
	 */
	public static void debugOut(String msg, int debugLevel)
	{
		Debug.debugOut("CcSpsDataNode: " + msg, debugLevel);
	}
} // end class CcSpsDataNode
