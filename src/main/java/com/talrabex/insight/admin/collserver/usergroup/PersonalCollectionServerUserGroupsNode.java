/*
 * Shows one collection server's personal-collection user groups as an eight-column table in the
 * admin tree, and passes table commands to the parent CollectionServerNode.
 * updateInformationDisplay fetches the groups for PERSONAL_COLLECTION_USER_GROUP_UID from the
 * server, and getTableData turns them into rows. The first cell of each row is the group object
 * itself, so a selected row comes back as a group to actionPerformed and defaultItemAction.
 * Creating, editing and removing groups is all delegated to collectionServerNode. The command
 * strings passed in getDisplayPopupMenu are the same strings actionPerformed compares, so they
 * must be changed together.
 */
package com.talrabex.insight.admin.collserver.usergroup;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.SimpleDate;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class PersonalCollectionServerUserGroupsNode
	extends TableDisplayControlPanelNode
{
	/** The parent CollectionServerNode. */
	protected CollectionServerNode collectionServerNode = null;

//--Constructors-----------------------------------------------

	/**
 	 * Constructor.
 	 *
 	 * @param	collectionServerNode	The parent CollectionServerNode.
 	 */
	public PersonalCollectionServerUserGroupsNode(CollectionServerNode collectionServerNode)
	{
		super(collectionServerNode.getCollectionServer().getInsightAdministrator(), "Personal Collection User Groups", false);
		this.collectionServerNode = collectionServerNode;

		// Column order must match the indices 0 to 7 used in getTableData, and the array's length
		// sets the width of every row.
		columnNames = new Object[]{"Group Name", "Code Key", "Profile ID", "Connection Pool ID", "Connection Reserve", "IP Address Range", "Browser IP Address Range", "Created"};
	}


//--Override / Implement---------------------------------------

	//
	// TableDisplayControlPanelNode implementation
	//

	/**
 	 * Updates this nodes information display by
	 * retrieving the latest data from the server
 	 */
	public void updateInformationDisplay()
	{
		// The whole table model is replaced on each call, so no earlier rows survive a refresh.
		tableModel.setDataVector(getTableData(collectionServerNode.getCollectionServer().getUserGroups(new Integer(PersonalCollectionServerUserGroup.PERSONAL_COLLECTION_USER_GROUP_UID))), columnNames);
	}

	/**
	 * Returns the popup menu associated with this node.
	 */
	public JPopupMenu getPopup()
	{
		JPopupMenu popup = new JPopupMenu();

		// This item sends "New PC User Group Command" to collectionServerNode rather than to this
		// node, so it is never seen by actionPerformed here.
		popup.add(collectionServerNode.getAdminAccount().createPermittedServerMenuItem("New...", "New PC User Group Command", collectionServerNode));

		return popup;
	}

	/**
 	 * Returns whether or not the calling user has read access.
	 */
	public boolean hasReadPermission()
	{
		return collectionServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	/**
 	 * Returns the icon which represents this node.
 	 *
 	 * @return	the icon which represents this node
 	 */
	public ImageIcon getIcon()
	{
		// The icon is loaded on the first call and cached in treeIcon for later calls.
		if(treeIcon == null)
			treeIcon = IconMaker.createImage("images/collection-server-user-groups-node-icon.gif");

		return treeIcon;
	}

 	public JPopupMenu getDisplayPopupMenu(ActionListener actioner, int selectedRowCount)
	{
 		// These three command names are the exact strings that actionPerformed tests, so renaming
 		// one here without renaming it there leaves that menu item doing nothing.
 		return CollectionServerNode.createServerNodePopupMenu(actioner, selectedRowCount, collectionServerNode.getAdminAccount(), "New User Group Command", "Edit User Group Command", "Delete User Group Command");
 	}

 	public void actionPerformed(String command, Vector selectedChildren)
   	{
 		if(command.equals("New User Group Command"))
 			collectionServerNode.createNewUserGroup(new Integer(PersonalCollectionServerUserGroup.PERSONAL_COLLECTION_USER_GROUP_UID));
 		else
 			if(command.equals("Delete User Group Command"))
 			{
 				// Delete needs at least one selected row; a null or empty selection is ignored.
 				if(selectedChildren != null && selectedChildren.size() > 0)
 					collectionServerNode.removeUserGroups(selectedChildren);
 			}
 			else
 				if(command.equals("Edit User Group Command"))
 				{
 					// Edit acts only when exactly one row is selected, so a selection of several
 					// rows does nothing. The cast relies on getTableData having put the group
 					// object in the first cell.
 					if(selectedChildren != null && selectedChildren.size() == 1)
 						collectionServerNode.editPersonalCollectionUserGroup((PersonalCollectionServerUserGroup)selectedChildren.firstElement());
 				}
   	}

	public void defaultItemAction(Object selectedItem)
 	{
 		// A null item, such as when no row is selected, is ignored.
 		if(selectedItem != null)
 			collectionServerNode.editPersonalCollectionUserGroup((PersonalCollectionServerUserGroup)selectedItem);
 	}

//--Private Helpers--------------------------------------------

	/**
 	 * Returns the user groups data in table format.
	 *
	 * @param	userGroups	The user groups to convert to table form.
	 * @return	The user groups data in table format.
 	 */
	private Object[][] getTableData(Vector userGroups)
	{
		// The array is sized to the whole vector, so a skipped element leaves an all-null row at
		// its own index. For example, [personal, CollectionServerUserGroup, personal] fills rows 0
		// and 2 and leaves row 1 null.
		Object[][] tableData = new Object[userGroups.size()][columnNames.length];
		PersonalCollectionServerUserGroup ug = null;

		for(int idx = 0; idx < userGroups.size(); idx++)
		{
			// Elements of type CollectionServerUserGroup are passed over. Any other element is
			// cast below.
			if(userGroups.elementAt(idx) instanceof CollectionServerUserGroup)
				continue;

			ug = (PersonalCollectionServerUserGroup)userGroups.elementAt(idx);

			tableData[idx][0] = ug;
			tableData[idx][1] = ug.codeKey;
			// The int fields are turned into text by concatenating them with an empty string
			// before they go into the table.
			tableData[idx][2] = "" + ug.profileID;
			tableData[idx][3] = "" + ug.connectionPoolID;
			tableData[idx][4] = "" + ug.connectionReserve;
			tableData[idx][5] = ug.ipAddressRange;
			tableData[idx][6] = ug.browserIpAddressRange;
			// The creation timestamp is shown in the form returned by SimpleDate.getFull.
			tableData[idx][7] = (new SimpleDate(ug.createdTimestamp)).getFull();
		}

		return tableData;
	}

//--Static Methods---------------------------------------------

	public static void debugOut(String message)
	{
		// Messages sent without a level use level 2.
		debugOut(message, 2);
	}

	public static void debugOut(String message, int level)
	{
		Debug.debugOut("CollectionServerUserGroupsNode: " + message, level);
	}
}
