package com.talrabex.insight.admin.lunaserver.fieldstd;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;
import com.talrabex.insight.admin.lunaserver.mediacollection.LunaServerMediaCollection;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Node representing the Media Fields section of the administered server.
**/
public class LunaServerAllMediaFieldsNode extends TableDisplayControlPanelNode
{
	protected LunaServerNode serverNode;

	/*
	 * Child nodes keyed by their collection ids
	**/
	protected Hashtable childNodes;

	/**
	 * Constructor takes a server node, which it will use to obtain the nessecary information
	 * to load this panel.
	**/
	public LunaServerAllMediaFieldsNode(LunaServerNode serverNode)
	{
		super(serverNode.getLunaServer().getInsightAdministrator(), "Media Fields", true);

		this.serverNode = null;
		childNodes = new Hashtable();

		// Create the table's column names
		this.serverNode = serverNode;
		// The column order must match the indexes 0 to 4 filled in getTableData.
		columnNames = new Object [] { "Institution ID", "Unique Collection ID",
									  "Collection ID", "Display Name", "Field Name" };
	}

	/**
	* Updates the information display table info.
	**/
	public void updateInformationDisplay()
	{
		Vector fields = serverNode.getLunaServer().getMediaFields();
		Vector collections = serverNode.getLunaServer().getMediaCollections();

		// Update the table data
		tableModel.setDataVector(getTableData(fields), columnNames);

		// Child nodes are rebuilt on every display update, not only when the node is created.
		addCollectionFieldsChildren(collections);
	}

	/**
	* Does nothing for this node.
	* @param field the LunaServerMediaField object which would be used to update the parent node.
	**/
	public void updateFieldStandardParentNode(LunaServerMediaField field)
	{
	}

	/**
	* Internal routine for returning a two dimensional array of data for the internal table.
	**/
	private Object[][] getTableData(Vector fields)
	{
		Object data[][] = new Object[fields.size()][columnNames.length];

		for(int i=0; fields != null && i < fields.size(); i++)
		{
			LunaServerMediaField field = (LunaServerMediaField)fields.elementAt(i);

			data[i][0] = field.getInstitutionId();
			data[i][1] = new Integer(field.getUniqueCollectionId());
			data[i][2] = new Integer(field.getCollectionId());
			// Column 3 holds the LunaServerMediaField object itself rather than a string.
			data[i][3] = field;
			data[i][4] = field.getFieldName();
		}

		return(data);
	}

	/**
	* Rebuilds the collection field child nodes from the server's media collections.
	**/
	public void addCollectionFieldsChildren()
	{
		addCollectionFieldsChildren(serverNode.getLunaServer().getMediaCollections());
	}

	/**
	 * Names are compared after upper-casing, so the sort ignores case. A collection with a null
	 * name throws NullPointerException here.
	 */
	private static Comparator collectionNameComparator = new Comparator()
	{
		public int compare(Object c1, Object c2)
		{
			return ((LunaServerMediaCollection)c1).getName().toUpperCase().compareTo(((LunaServerMediaCollection)c2).getName().toUpperCase());
		}
	};

	/**
	* Loads the JTree component with collections' field nodes.
	* @param collections A Vector containing media collection objects.
	**/
	private void addCollectionFieldsChildren(Vector collections)
	{
		debugOut("in addCollectionFieldsChildren("+collections+")");
		LunaServerMediaFieldsNode node = null;

		// A null Vector leaves the existing children and the hashtable as they were, and the tree
		// model is not notified.
		if(collections != null)
		{
			// Get rid of old nodes
			removeAllChildren();

			// Reset the hashtable
			childNodes = new Hashtable();

			// This sorts the passed Vector in place, so the caller's Vector is reordered too.
			Collections.sort(collections, collectionNameComparator);

			// Loop through all collections
			for(LunaServerMediaCollection coll : (Vector<LunaServerMediaCollection>)collections)
			{
				// Create a new node
				node = new LunaServerMediaFieldsNode(serverNode, coll.getID());
				// Children are added in sorted name order, which sets their order in the tree.
				node.setText(coll.getName());

				debugOut("Adding node: "+node);

				// Put node in hashtable
				childNodes.put(node.id, node);

				// Add node to tree
				add(node);
			}

			// Tell the tree model it's structure has changed so it can update itself.
			serverNode.getLunaServer().getInsightAdministrator().treeModelStructureChanged(this);
		}
	}

	/**
	* Returns the popup menu for the Media Fields node in the administration tree.
	* @return a JPopupMenu for a media fields node
	**/
	public JPopupMenu getPopup()
	{
		JPopupMenu popup = new JPopupMenu();

		popup.add(this.serverNode.getAdminAccount().createPermittedServerMenuItem("Manage media field relations", "Editmap-field-standard-fields", this.serverNode));

		return popup;
	}

	/**
	* Checks whether the admin account has read permission on the server.
	*/
	public boolean hasReadPermission()
	{
		return serverNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	/**
	* Returns the TreeNodes icon (ImageIcon)
	**/
	public ImageIcon getIcon()
	{
		// The icon is loaded on first use and then reused.
		if(treeIcon == null)
			treeIcon = IconMaker.createImage("images/collection-server-field-standards-node-icon.gif");

		return(treeIcon);
	}

	/**
	* Returns the server node popup menu for the display.
	**/
	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectedRowCount)
	{
		return AdministeredServerNode.createServerNodePopupMenu(listener, selectedRowCount, serverNode.getAdminAccount(), null, null, null);
	}

	/**
	* Logs the received action command.
	**/
	public void actionPerformed(String command, Vector params)
	{
		debugOut("Received action: "+command);
	}

	/**
	* Handles the default item action; does nothing for this node.
	**/
	public void defaultItemAction(Object args)
	{
	}

	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	public static void debugOut(String message, int debugThreshhold)
	{
		Debug.debugOut("LunaServerMediaFieldsNode: " + message, debugThreshhold);
	}
}
