/*
 * Shows a table with one row per configuration of the node's collection and resolves each owner ID
 * and group ID to a name. The name lookup uses user and group lists that are reread from the
 * collection server on every refresh and kept in fields. Editing one row, from the popup command
 * or the default item action, stores that configuration in currentConfiguration and passes a new
 * PersonalCollectionAccessSettingsConfiguration, built with this node, to the collection server
 * node. getCurrentUserIndex and getCurrentGroupIndex then find that configuration's owner and
 * group in the stored lists, so they depend on editAccessSettings having run and on the lists last
 * read.
 */
package com.talrabex.insight.admin.collserver.collection;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.admin.collserver.config.CollectionServerConfiguration;
import com.talrabex.insight.admin.collserver.usergroup.PersonalCollectionServerUserGroup;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Node under a personal collection listing the access settings of its configurations: the
 * owning user, the owning personal collection user group and the privileges. Editing a row
 * opens a PersonalCollectionAccessSettingsConfiguration for it.
 */
public class PersonalCollectionSettingsNode extends TableDisplayControlPanelNode
{
	/**
	 * The parent node, through which the collection, its server and the collection server node are
	 * reached.
	 */
	protected CollectionNode collectionNode;

	/** The configuration whose settings were last opened for editing. */
	protected CollectionServerConfiguration currentConfiguration = null;

	/** The lists last read for the table or the edit form. */
	protected Vector personalCollectionUserGroups = new Vector();
	protected List collectionServerUsers = new ArrayList();

	public PersonalCollectionSettingsNode(CollectionNode collectionNode)
	{
		super(collectionNode.getCollection().getServer().getInsightAdministrator(), "Personal Collection Access Settings", false);
		this.collectionNode = collectionNode;

		// The order of these headings must match the column indexes that getTableData fills.
		columnNames = new Object[] {"Institution ID", "Collection Name", "Owner", "Owner User Group",
									"Group Member Privileges", "Other Privileges"};
	}

	protected CollectionServer getCollectionServer()
	{
		return collectionNode.getCollection().getServer();
	}

	public void updateInformationDisplay()
	{
		Vector configurations = getCollectionServer().getConfigurations(collectionNode.getCollection().getUniqueCollectionID(), false);
		// The groups and users are reread before the rows are built, so the owner and group names
		// reflect the server at the time of this refresh.
		getPersonalCollectionUserGroups();
		getCollectionServerUsers();

		tableModel.setDataVector(getTableData(configurations), columnNames);
	}

	private Object[][] getTableData(Vector configurations)
	{
		// One row per configuration and one cell per heading, six in all.
		Object[][] data = new Object[configurations.size()][columnNames.length];

		for(int i = 0; i < configurations.size(); i++)
		{
			CollectionServerConfiguration configuration = (CollectionServerConfiguration)configurations.elementAt(i);

			// Column 0 holds the configuration itself; the edit command casts the selection back.
			data[i][0] = configuration;
			data[i][1] = configuration.collectionName;
			// An ID that matches no listed object, including 0 for none, shows as an empty cell.
			data[i][2] = getName(collectionServerUsers, configuration.getPcOwnerID());
			data[i][3] = getName(personalCollectionUserGroups, configuration.getPcOwnerUserGroupID());
			// The privileges are shown as decimal text.
			data[i][4] = "" + configuration.getPcUserGroupMemberPrivs();
			data[i][5] = "" + configuration.getPcNonUserGroupMemberPrivs();
		}

		return data;
	}

	/**
	 * The name of the listed object with the given ID, "" if there is none.
	 */
	private String getName(List objects, int id)
	{
		// For example, with users whose indexes are 5 and 9, an id of 9 gives position 1 and that
		// user's toString, and an id of 7 gives -1 and "".
		int index = getIndexOf(objects, id);

		return (index >= 0 ? objects.get(index).toString() : "");
	}

	/**
	 * The position of the listed object with the given ID, -1 if there is none.
	 */
	private int getIndexOf(List objects, int id)
	{
		for(int i = 0; i < objects.size(); i++)
		{
			// Every element must be an IndexedObject, or the cast throws ClassCastException; the
			// scan is linear and returns the first match when IDs repeat.
			if(((IndexedObject)objects.get(i)).getIndex() == id)
				return i;
		}

		return -1;
	}

	/**
	 * Reads the personal collection user groups of the server.
	 */
	public Vector getPersonalCollectionUserGroups()
	{
		// The returned Vector replaces the stored list, which getCurrentGroupIndex and the table
		// lookups use until the next read.
		personalCollectionUserGroups = getCollectionServer().getUserGroups(new Integer(PersonalCollectionServerUserGroup.PERSONAL_COLLECTION_USER_GROUP_UID));
		return personalCollectionUserGroups;
	}

	/**
	 * @return the position of the owner group of the edited configuration in the groups last read,
	 * -1 if it has none
	 */
	public int getCurrentGroupIndex()
	{
		// Throws NullPointerException if called before editAccessSettings, because
		// currentConfiguration starts null.
		return getIndexOf(personalCollectionUserGroups, currentConfiguration.getPcOwnerUserGroupID());
	}

	/**
	 * Reads the users (CollectionServerUser) of the server.
	 */
	public List getCollectionServerUsers()
	{
		// The returned list replaces the stored users, which getCurrentUserIndex and the owner
		// column use.
		collectionServerUsers = getCollectionServer().getCollectionServerConnector().getCollectionServerUserList();
		return collectionServerUsers;
	}

	/**
	 * @return the position of the owner of the edited configuration in the users last read, -1
	 * if it has none
	 */
	public int getCurrentUserIndex()
	{
		return getIndexOf(collectionServerUsers, currentConfiguration.getPcOwnerID());
	}

	/**
	 * Opens the access settings of the configuration for editing.
	 */
	public void editAccessSettings(CollectionServerConfiguration configuration)
	{
		currentConfiguration = configuration;
		// currentConfiguration is assigned before the settings object is built, so the index
		// getters already refer to this configuration when anything holding this node calls them.
		getCollectionServerNode().editPCAccessSettings(new PersonalCollectionAccessSettingsConfiguration(configuration, this));
	}

	protected CollectionServerNode getCollectionServerNode()
	{
		return collectionNode.getCollectionServerNode();
	}

	public JPopupMenu getPopup()
	{
		return null;
	}

	public boolean hasReadPermission()
	{
		// Reading this node follows the admin account's server-level read permission.
		return getCollectionServerNode().getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	public ImageIcon getIcon()
	{
		if(treeIcon == null)
			treeIcon = IconMaker.createImage("images/collection-server-user-groups-node-icon.gif");
		return treeIcon;
	}

	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectionCount)
	{
		return AdministeredServerNode.createServerNodePopupMenu(listener, selectionCount, getCollectionServerNode().getAdminAccount(),
			null, CollectionNode.COMMAND_EDIT_PC_ACCESS_SETTINGS, null);
	}

	public void actionPerformed(String command, Vector selection)
	{
		if(command.equals(CollectionNode.COMMAND_EDIT_PC_ACCESS_SETTINGS))
		{
			// Only a single selected row is edited; an empty, null or multiple selection does
			// nothing. The cast works because column 0 holds the configuration.
			if((selection != null) && (selection.size() == 1))
				editAccessSettings((CollectionServerConfiguration)selection.firstElement());
		}
	}

	public void defaultItemAction(Object item)
	{
		// A null item, meaning no row, is ignored.
		if(item != null)
			editAccessSettings((CollectionServerConfiguration)item);
	}

	public static void debugOut(String msg)
	{
		// Messages without a level are logged at level 2.
		debugOut(msg, 2);
	}

	public static void debugOut(String msg, int level)
	{
		Debug.debugOut("PersonalCollectionSettingsNode: " + msg, level);
	}
}
