package com.talrabex.insight.admin.lunaserver.mediacollection;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * An object which displays the credential collection mapping information for a LunaServer.
 */
public class LunaServerCredentialCollectionMapsNode
	extends TableDisplayControlPanelNode
{
	/** The LunaServerNode for this object. */
	protected LunaServerNode lunaServerNode = null;

	/**
	 * Creates a new LunaServerCredentialCollectionMapsNode.
	 * @param lunaServerNode the parent server node
	 */
	public LunaServerCredentialCollectionMapsNode(LunaServerNode lunaServerNode)
	{
		super(lunaServerNode.getLunaServer().getInsightAdministrator(), "Credential Settings", false);

		this.lunaServerNode = lunaServerNode;

		// The order of these names must match the column indices filled in getTableData.
		columnNames = new Object[] {
			"Map ID",
			"Credential",
			"Media Collection",
			"Max Resolution",
			"Max Export Resolution",
			"Collection Annotation Enabled"};
	}

	/** Queries the lunaServerNode to get all of the credential collection maps and display their information in a table. */
	public void updateInformationDisplay()
	{
		tableModel.setDataVector(getTableData(lunaServerNode.getLunaServer().getCredentialCollectionMaps()), columnNames);
	}

	/** Extracts LunaServerCredentialCollectionMap objects from the specified Vector and places the info into an array. */
	private Object[][] getTableData(Vector vector)
	{
		// One row per map. An empty vector gives a table with no rows.
		Object[][] information = new Object[vector.size()][columnNames.length];

		for(int i = 0; i < vector.size(); i++)
		{
			LunaServerCredentialCollectionMap map = (LunaServerCredentialCollectionMap)vector.elementAt(i);

			// Column 0 holds the map object itself, so the table shows its mapId. The selection
			// handlers cast it back to a map.
			information[i][0] = map;
			information[i][1] = map.credentialName;
			information[i][2] = map.collectionName;
			// Wrapped as Integer and Boolean because the table model holds objects.
			information[i][3] = new Integer(map.maxResolution);
			information[i][4] = new Integer(map.maxExportResolution);
			information[i][5] = new Boolean(map.annotationEnabled);
		}

		return information;
	}

	/** There are no popup options, thus the popup is empty. */
	public JPopupMenu getPopup()
	{
		return new JPopupMenu();
	}

	/** A node has read permission if the administrator's account has server permission 1. */
	public boolean hasReadPermission()
	{
		return lunaServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	/** Get an icon for this node. */
	public ImageIcon getIcon()
	{
		// The icon is built on first use and reused after that.
		if(treeIcon == null)
		{
			treeIcon = IconMaker.createImage("images/user-server-users-node-icon.gif");
		}

		return treeIcon;
	}

	/** Creates a JPopup with the edit credential collection map option. */
	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectedRowCount)
	{
		// The command string must match the one checked in actionPerformed, or the edit option
		// does nothing.
		return AdministeredServerNode.createServerNodePopupMenu(listener, selectedRowCount,
			lunaServerNode.getAdminAccount(), null, "Edit Credential Collection Map Command", null);
	}

	/** Processes actions. */
	public void actionPerformed(String command, Vector selection)
	{
		// Acts only when exactly one row is selected. A null, empty or multiple selection is
		// ignored.
		if(command.equals("Edit Credential Collection Map Command") &&
			selection != null && selection.size() == 1)
		{
			// forward the action to the lunaserver node
			lunaServerNode.editCredentialCollectionMap(
				(LunaServerCredentialCollectionMap)selection.firstElement());
		}
	}

	/** If an item is selected, edit that credential collection map. */
	public void defaultItemAction(Object item)
	{
		// A null item is ignored. Any other item is cast to a map and throws ClassCastException if
		// it is not one.
		if(item != null)
		{
			// forward the action to the lunaserver node
			lunaServerNode.editCredentialCollectionMap((LunaServerCredentialCollectionMap)item);
		}
	}

	/** Prints the specified output at debug level 2. */
	public static void debugOut(String s)
	{
		debugOut(s, 2);
	}

	/** Prints the specified output at the specified debug level. */
	public static void debugOut(String s, int level)
	{
		Debug.debugOut("LunaServerCredentialCollectionMapsNode: " + s, level);
	}
}
