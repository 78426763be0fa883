/*
 * Shows one collection's media groups as a table in the admin tree and routes new, edit and delete
 * commands to the collection server node. updateInformationDisplay fetches the groups for the
 * collection's unique ID and rebuilds the rows through getTableData, one row per group. The menus
 * built by getPopup and getDisplayPopupMenu issue command strings that actionPerformed matches by
 * exact text, so those strings must stay identical in all three places.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.collection.CollectionNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.SimpleDate;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * TableDisplayControlPanelNode which displays
 * and controls the CsMediaGroup records on the tree.
 */
public class CsMediaGroupsNode extends TableDisplayControlPanelNode {
	
	/**
	 * Every lookup of the collection, its server and the admin account goes through this node, so
	 * it must be set before any other method runs.
	 */
	protected CollectionNode collectionNode = null;

	public CsMediaGroupsNode(CollectionNode cs) {
		super(cs.getCollection().getServer().getInsightAdministrator(), "Media Groups", false);

		collectionNode = cs;

		// The order of these names fixes the column indexes that getTableData fills, so the two
		// must change together.
		super.columnNames =
			new Object[] {
				"Group Name",
				"GroupID",
				"Type",
				"Parent Group",
				"Parent VC",
				"Created",
				"Modified"};

	}

	public CollectionNode getCollectionNode() {
		return collectionNode;
	}
	public void updateInformationDisplay() {
		// Until a table model exists there is nothing to refresh, so the reload is skipped.
		if (tableModel != null) {
			// Reload the media groups of this collection into the table
			Integer uniqueCollID = collectionNode.getCollection().getUniqueCollectionID();
			Vector groups =
				collectionNode.getCollection().getServer().getMediaGroups(uniqueCollID);
			tableModel.setDataVector(getTableData(groups), columnNames);
		}
	}

	// get the table 2D data from the given vector of CsMediaGroup objects.
	private Object[][] getTableData(Vector groups) {
		Object[][] tableData = new Object[groups.size()][columnNames.length];

		for (int i = 0; i < groups.size(); i++) {
			CsMediaGroup group = (CsMediaGroup)groups.elementAt(i);
			// The first cell holds the group object itself, not its name.
			tableData[i][0] = group;
			tableData[i][1] = new Integer(group.groupID);
			tableData[i][2] = new Integer(group.groupType);
			// The Parent Group column shows the group's base value.
			tableData[i][3] = new Integer(group.base);
			tableData[i][4] = group.vcID;
			// Both timestamps are formatted through SimpleDate before display.
			tableData[i][5] = new SimpleDate(group.createdTimestamp).getFull();
			tableData[i][6] = new SimpleDate(group.lastModifiedTimestamp).getFull();
		}
		return tableData;
	}

	public JPopupMenu getPopup() {
		JPopupMenu pmenu = new JPopupMenu();

		pmenu.add(collectionNode.getCollectionServerNode().getAdminAccount().createPermittedServerMenuItem("New...", "New Media Group Command", collectionNode));

		return pmenu;
	}

	public boolean hasReadPermission() {
		return (collectionNode.getCollectionServerNode().getAdministeredServer().getAdminAccount().
			hasServerPermission(AdminAccount.READ_PERMISSION));
	}

	public javax.swing.ImageIcon getIcon() {
		if (treeIcon == null) {
			treeIcon =
				IconMaker.createImage("images/collection-server-media-groups-node-icon.gif");
		}
		return treeIcon;
	}

	public javax.swing.JPopupMenu getDisplayPopupMenu(ActionListener al, int commandMask) {
		return AdministeredServerNode.createServerNodePopupMenu(
			al,
			commandMask,
			collectionNode.getCollectionServerNode().getAdminAccount(),
			"New Media Group Command",
			"Edit Media Group Command",
			"Delete Media Group Command");
	}

	/**
	 * Handles new, delete and edit actions.
	 */
	public void actionPerformed(String command, Vector selected) {
		if (command.equals("New Media Group Command")) {
			collectionNode.getCollectionServerNode().createNewMediaGroup(collectionNode.getCollection().getUniqueCollectionID());
		}
		else if (command.equals("Delete Media Group Command")) {
			// Delete runs only when at least one row is selected; an empty or null selection is
			// ignored.
			if (selected != null && selected.size() > 0) {
				collectionNode.getCollectionServerNode().removeMediaGroups(collectionNode.getCollection().getUniqueCollectionID(), selected);
			}
		}
		else if (command.equals("Edit Media Group Command")) {
			// Edit needs exactly one selected item, which is cast to CsMediaGroup, so two or more
			// selected rows do nothing.
			if (selected != null && selected.size() == 1) {
				collectionNode.getCollectionServerNode().editMediaGroup((CsMediaGroup)selected.firstElement());
			}
		}

	}

	/**
	 * Invokes the edit action.
	 */
	public void defaultItemAction(final Object obj) {
		// A null item, such as no row under the activation, is ignored.
		if (obj != null) {
			collectionNode.getCollectionServerNode().editMediaGroup((CsMediaGroup)obj);
		}
	}

	/**
	 * Messages without a level are logged at level 2, prefixed with this class's name.
	 */
	public static void debugOut(String msg) {
		debugOut(msg, 2);
	}
	public static void debugOut(String msg, int level) {
		Debug.debugOut("CsMediaGroupsNode: " + msg, level);
	}


}
