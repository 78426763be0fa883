package com.talrabex.insight.admin.collserver.mpd;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.admin.collserver.collection.CollectionNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * <p> Purpose: A class to handle the simple gui aspects of a particular
 * entity in the field information tree.  Provides a pop up menu to
 * manage the Mpd's.
 */
public class CsMpdNode extends TableDisplayControlPanelNode
{

	// The popup menu for selecting whether to edit or delete Mpd's.
	private JPopupMenu tablePopup = null;

	private InsightAdministrator insightAdministrator = null;

	private CollectionNode collectionNode = null;

	private CollectionServer collectionServer = null;


	/**
	 * The class constructor
	 *
	 * @param colNode Parent collection node
	 */
	public CsMpdNode(CollectionNode colNode)
	{
		super(colNode.getCollectionServerNode().getCollectionServer()
				.getInsightAdministrator(), "Multi-Page Documents", false);

		collectionNode = colNode;
		insightAdministrator = collectionNode.getCollectionServerNode()
				.getCollectionServer().getInsightAdministrator();
		collectionServer = collectionNode.getCollectionServerNode()
				.getCollectionServer();

	}


	/**
	 * Refreshes the table with the Mpd's of this collection.
	 *
	 */
	@Override
	public void updateInformationDisplay()
	{
		// Fetch the table column names
		columnNames = constructColumnNames();

		// Fetch the unique collection ID
		Integer colID = collectionNode.getCollection().getUniqueCollectionID();

		// Fetch the Mpd's for this ID
		Vector data = collectionNode.getCollectionServerNode()
				.getCollectionServer().getMpds(colID);

		// Update the table
		tableModel.setDataVector(getTableData(data), columnNames);
	}


	/**
	 * Utility method to abstract the construction of the table data from a
	 * vector containing a list of Mpds. Rows are composed based on the number of
	 * levels contained within this document.
	 */
	private Object[][] getTableData(Vector mpds)
	{
		int index = 0, index1 = 0, index2 = 0;

		// Each row gets columnNames.length cells, 4 fixed plus 2 per level, so columnNames must
		// already be built; updateInformationDisplay builds it first.
		Object[][] data = new Object[mpds.size()][columnNames.length];

		//Assemble the data
		for(index = 0; index < mpds.size(); index++)
		{
			//Extract current mpd.
			CsMpd mpdInfo = (CsMpd)mpds.elementAt(index);

			// Column 0 holds the whole CsMpd, which keeps the record in the row.
			data[index][0] = mpdInfo;

			data[index][1] = new Integer(mpdInfo.getTargetGroupId());

			data[index][2] = new Integer(mpdInfo.getIdentityFieldId());

			data[index][3] = mpdInfo.getIdentityValue();

			// Level pairs start at column 4, after the four fixed columns.
			index2 = 4;

			String[] lNames = mpdInfo.getLevelNames();
			int[] lFieldIds = mpdInfo.getLevelFieldIds();

			//Start putting the level names and id's in their corresponding data positions
			for(index1 = 0; index1 < mpdInfo.getLevelNames().length; index1++)
			{
				// Example: level 1 fills columns 4 and 5, level 2 fills 6 and 7. An MPD must not
				// have more levels than constructColumnNames counted, or this index runs past the
				// row; with fewer levels the trailing cells stay null.
				data[index][index2++] = lNames[index1];

				data[index][index2++] = new Integer(lFieldIds[index1]);
			}

		}

		return data;
	}


	/**
	 * Generates a popup menu with commands for the Mpd entries in the
	 * Field Information tree of the InsightAdministrator
	 */
	@Override
	public JPopupMenu getPopup()
	{
		JPopupMenu menu = new JPopupMenu();

		// The command strings given here must match those compared in actionPerformed.
		menu.add(collectionNode.getCollectionServerNode().getAdminAccount()
				.createPermittedServerMenuItem("New...", "New Mpd Command", collectionNode));
		menu.add(collectionNode.getCollectionServerNode().getAdminAccount()
				.createPermittedServerMenuItem("Create Multi-Page Template...",
				"New Mpdt Command", collectionNode));

		return menu;
	}

	@Override
	public boolean hasReadPermission()
	{
		return collectionNode.getCollectionServerNode().getAdministeredServer()
				.getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}


	/**
	 * This method creates the value of the treeIcon member variable
	 */
	@Override
	public ImageIcon getIcon()
	{
		// The icon is loaded once and reused on later calls.
		if (treeIcon == null)
		{
			treeIcon = IconMaker.createImage("images/collection-server-mpd-node-icon.gif");
		}

		return treeIcon;
	}


	/**
	 * This method returns the display name of this node
	 */
	@Override
	public String toString()
	{
		return "Multi-Page Document";
	}


	public CollectionServer getCollectionServer()
	{
		return collectionServer;
	}


	public CollectionServerNode getCollectionServerNode()
	{
		return collectionNode.getCollectionServerNode();
	}


	/**
	 * This is a utility method to create an array of column names.  After the
	 * fixed columns, a LevelName and LevelFieldId column is added for each
	 * MPD level, named LevelName1 ... LevelNameX and LevelFieldId1 ... LevelFieldIdX.
	 *
	 * @return String[] - A list containing the column names for the table. */
	private String[] constructColumnNames()
	{
		// Get our list of levels from the server.
		Vector data = collectionServer.getCollectionServerConnector().getMpdLevelData(-1);
		int i =0;

		// Stores the info pertaining to the columns in use.
		Vector tmp = new Vector();

		// These four names must stay in the order getTableData fills columns 0 to 3.
		tmp.addElement("DocumentName");
		tmp.addElement("Target Group");
		tmp.addElement("Identity Field");
		tmp.addElement("Identity Value");

		// Colnames should have FieldId references and FieldName references for each level field.
		for(i = 0; i<data.size(); i++){
			// The level data is used only for its count; e.g. two levels add LevelName1,
			// LevelFieldId1, LevelName2, LevelFieldId2, giving 8 names in all.
			tmp.addElement("LevelName" + (i+1));
			tmp.addElement("LevelFieldId" + (i+1));
		}

		// Turn the tmp vector into something we can return.
		String names[] = new String[tmp.size()];
		for (i = 0; i < tmp.size(); i++)
			names[i] = (String) tmp.elementAt(i);
		return names;
	}


	/**
	 * This displays the Mpd defined within itemData. Invoked when a row is double-left-clicked.
	 */
	@Override
	public void defaultItemAction(Object itemData)
	{
		// If it exists, pass the Mpd that we are handling to the Collection Server Node for editing.
		if(itemData != null) {
			// The cast requires itemData to be a CsMpd; other types throw ClassCastException.
			collectionNode.getCollectionServerNode().editMpd((CsMpd)itemData);
		}
	}


	/**
	 * This method responds to the choice of popup menu commands
	 * such as New, Edit and Delete.
	 *
	 * @param	command String command identifier
	 * @param	selectedData Vector of selected Mpd's
	 */
	@Override
	public void actionPerformed(String command, Vector selectedData)
	{
		// This code executes when a 'New Mpd' popup item is selected
		if (command.equals("New Mpd Command"))
		{
			// New ignores the selection and uses this node's collection ID.
			collectionNode.getCollectionServerNode().createNewMpd(
			collectionNode.getCollection().getUniqueCollectionID());
		}
		// This code executes when a 'Delete Mpd' popup item is selected
		else if (command.equals("Delete Mpd Command"))
		{
			// Get the number of Mpd's that were selected
			if(selectedData != null && selectedData.size() > 0)
			{
				// Acts only when at least one row is selected; null or empty does nothing.
				collectionNode.getCollectionServerNode().removeMpd(selectedData);
			}
		}
		// This code executes when a 'Edit Mpd' popup item is selected
		else if (command.equals("Edit Mpd Command"))
		{
			// Get the selected CsMpd
			if (selectedData != null && selectedData.size() == 1)
			{
				// Acts only when exactly one row is selected; with more, nothing happens.
				collectionNode.getCollectionServerNode().editMpd(
					(CsMpd)selectedData.firstElement());
			}
		}
	}


	/**
	 * This method creates the popup menu that is invoked for the server record nodes.
	 * This is extended here to define a menu for the various administrator users.
	 *
	 * @param	listener ActionListener: receives the commands of the menu items
	 * @param	numSelected int: the number of currently selected record nodes
	 * @return JPopupMenu A popup menu to control the selected records
	 */
	@Override
	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int numSelected)
	{
		// These command names must equal the strings compared in actionPerformed.
		return AdministeredServerNode.createServerNodePopupMenu(listener, numSelected,
				collectionNode.getCollectionServerNode().getAdminAccount(), "New Mpd Command",
				"Edit Mpd Command", "Delete Mpd Command");
	}


	/////////////////////////////////////////////////////////////////////////
	//                       DebugOut() Methods
	/////////////////////////////////////////////////////////////////////////

	/**
	 * Utility method for printing debugging messages
	 *
	 * @param message  The message string to print
	 */
	public static void debugOut(String message)
	{
		// Messages without an explicit level are sent at level 2.
		debugOut(message, 2);

	}


	/**
	 * Utility method for printing debugging messages
	 *
	 * @param message  	The message string to print
	 * @param debugLevel 	The temp debug level for this message
	 */
	public static void debugOut(String message, int debugLevel)
	{
		Debug.debugOut("CsMpdNode: " + message, debugLevel);
	}

}
