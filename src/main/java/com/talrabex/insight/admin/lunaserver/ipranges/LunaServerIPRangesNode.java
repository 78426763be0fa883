/*
 * Shows a Luna server's IP ranges as a table node in the admin tree and routes its menu commands
 * to the owning LunaServerNode. updateInformationDisplay takes the server's current range Vector
 * and rebuilds the table from it. The popup menus issue command strings that actionPerformed
 * matches to create, delete or edit calls, and the read right is checked through the server's
 * admin account.
 */
package com.talrabex.insight.admin.lunaserver.ipranges;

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

public class LunaServerIPRangesNode extends TableDisplayControlPanelNode
{
	protected LunaServerNode lunaServerNode = null;

	public LunaServerIPRangesNode(LunaServerNode lunaServerNode)
	{
		super(lunaServerNode.getLunaServer().getInsightAdministrator(), "IP Ranges", false);
		this.lunaServerNode = lunaServerNode;
		// Seven columns, which getTableData fills in this same order.
		columnNames = new Object[] { "Location", "Description", "Credential ID", "Start IP", "End IP", "Set as Default", "Minimal Animations" };
	}

	public void updateInformationDisplay() // display logic
	{
		// Replaces the whole table on each call, so the rows mirror the server's list as it stands
		// at that moment.
		tableModel.setDataVector(getTableData(lunaServerNode.getLunaServer().getIpRanges()), columnNames);
	}

	private Object[][] getTableData(Vector v)
	{
		// create a 2D array from the data in the Vector
		// v in order to fill out a table.
		Object[][] obj = new Object[v.size()][columnNames.length];
		for (int i=0; i<v.size(); i++)
		{
				LunaServerIPRanges rec = (LunaServerIPRanges)v.elementAt(i);
				// The first cell holds the record itself rather than its location string, so the
				// row keeps the object; it displays through toString as the location.
				obj[i][0] = rec;
				obj[i][1] = rec.description;
				obj[i][2] = new Integer(rec.credentialId);
				obj[i][3] = rec.startIp;
				obj[i][4] = rec.endIp;
				obj[i][5] = new Boolean(rec.setAsDefault);
				obj[i][6] = new Boolean(rec.minimalClientSide); 
		}

		return obj;
	}
	public JPopupMenu getPopup()
	{
		JPopupMenu popup = new JPopupMenu();
		// This command string must match the one actionPerformed tests for.
		popup.add(lunaServerNode.getAdminAccount().createPermittedServerMenuItem("New...", "New IP Range Command", lunaServerNode));
		return popup;
	}
	public boolean hasReadPermission(){ return lunaServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION); }

	public ImageIcon getIcon()
	{
		// The icon is loaded once and then cached in treeIcon.
		if (treeIcon == null) { treeIcon = IconMaker.createImage("images/user-server-users-node-icon.gif"); }
		return treeIcon;
	}
	
	public JPopupMenu getDisplayPopupMenu(ActionListener alistener, int selectedRowCount) // for right click for Table Rows
	{
		return AdministeredServerNode.createServerNodePopupMenu(alistener, selectedRowCount, lunaServerNode.getAdminAccount(), "New IP Range Command", "Edit IP Range Command", "Delete IP Range Command");
	}

	public void actionPerformed(String cmd, Vector selected)
	{
		if (cmd.equals("New IP Range Command"))
		{
			lunaServerNode.createNewIpRange();
		}
		else if (cmd.equals("Delete IP Range Command"))
		{
			// Delete accepts one or more selected rows, while edit below needs exactly one, so an
			// edit with several rows selected does nothing.
			if (selected != null && selected.size() > 0)
			{ lunaServerNode.removeIpRanges(selected); }
		}
		else if (cmd.equals("Edit IP Range Command"))
		{
			if (selected != null && selected.size() == 1)
			{ lunaServerNode.editIpRange((LunaServerIPRanges)selected.firstElement()); }
		}
	}
	public void defaultItemAction(Object defItem) // edits the IP range given as the default item
	{
		// A null item is ignored; any other item must be a LunaServerIPRanges, or the cast throws.
		if (defItem != null) { lunaServerNode.editIpRange((LunaServerIPRanges)defItem); }
	}

	//------- Node Specific methods for administration -------------//

	public static void debugOut(String message)
	{ debugOut(message, 2); }
	public static void debugOut(String message, int level)
	{ Debug.debugOut("LunaServerIpRangesNode: " + message, level); }

}
