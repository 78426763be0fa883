package com.talrabex.insight.admin.lunaserver.extendedcollectionproperties;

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
* 
* A GUI component representing a lunaServer's extended collection properties
*
*/
public class LunaServerExtendedCollectionPropertiesNode extends TableDisplayControlPanelNode
{
	protected LunaServerNode lunaServerNode = null;
	
	public LunaServerExtendedCollectionPropertiesNode(LunaServerNode incomingLunaServerNode) 
	{
		super(incomingLunaServerNode.getLunaServer().getInsightAdministrator(), "Extended Collection Properties", false);
		
		lunaServerNode = incomingLunaServerNode;
		
		// The column order must match the indexes 0 to 5 written in getTableData.
		columnNames = new Object[]
		{
			"Collection ID", 
			"Collection Name",
			"Featured Media Group",
			"Header Graphic URL",
			"Theme",
			"Use as Default"
		};
	}
	
	/**
	 * Updates the display component with this node such that it displays the appropriate information.
	 */
	public void updateInformationDisplay()
	{	
		// The whole table model is replaced on every refresh, so rows always reflect the server's
		// current vector.
		tableModel.setDataVector(getTableData(lunaServerNode.getLunaServer().getExtendedCollectionProperties()), columnNames);
	}
	
	/**
	 * Gets the appropriate table data given the incoming vector of extended collection properties.
	 * @return Object[][] the appropriate table data
	 */
	private Object[][] getTableData(Vector collectionProperties) 
	{
		// initialize the return array's size 
		Object[][] data = new Object[collectionProperties.size()][columnNames.length];
		
		LunaServerExtendedCollectionProperties rec;
		
		// Place all the records correctly in the returned array
		for (int i = 0; i < collectionProperties.size(); i++) 
		{
			rec = (LunaServerExtendedCollectionProperties)collectionProperties.elementAt(i);
			
			// Column 0 holds the record itself, not a string. Its text is the collectionId via
			// toString().
			data[i][0] = rec;
			data[i][1] = rec.collectionName;
			// Primitives are wrapped so the table model can store them.
			data[i][2] = new Integer(rec.defaultGroupId);
			data[i][3] = rec.headerGraphicUrl;
			data[i][4] = rec.theme;
			data[i][5] = new Boolean(rec.useAsDefault);
		}
		
		// finally, return the table data
		return data;
	}
	
	/**
	 * Used when building a context sensitive menu to display this object.  Returns a special JPopupMenu that 
	 * encapsulates the context sensitive menu display for each particular type of LunaServerContainerNode.
	 * 
	 * @return JPopupMenu the appropriate popup menu, or <b>null</b> if this node does not have a popup menu associated 
	 * 			with it.
	 */
	public JPopupMenu getPopup() 
	{
		// This node has no tree popup. Table rows use getDisplayPopupMenu instead.
		return null;
	}
	
	/**
	 * determines if this user has read permission (or equivalent) for this ServerContainerNode type
	 * 
	 * @return boolean <b>true</b> if the user has proper permissions to read this node type; <b>false</b> otherwise.
	 */
	public boolean hasReadPermission() 
	{
		return lunaServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}	
	
	/**
	 * gets the correct icon for this node within the application's JTree component.
	 * 
	 * @return ImageIcon the appropriate node icon.
	 */
	public ImageIcon getIcon() 
	{
		if (treeIcon == null)
		{
			// The icon is created on first use and cached in treeIcon.
			treeIcon = IconMaker.createImage("images/user-server-users-node-icon.gif");
		}
		
		return treeIcon;
	}	
	
	/* (non-Javadoc)
	 * @see com.talrabex.insight.admin.TableDisplayControlPanelNode#getDisplayPopupMenu(java.awt.event.ActionListener, int)
	 */
	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectionCount)
	{
		// Only the edit command string is supplied. The other command slots are passed as null.
		return AdministeredServerNode.createServerNodePopupMenu(listener, selectionCount, lunaServerNode.getAdminAccount(), 
																null, "Edit Extended Collection Properties Command", null);
	}	
	
	public void actionPerformed(String command, Vector objects)
	{
		// Editing runs only for exactly one selected row. Multiple or empty selections do nothing.
		if (command.equals("Edit Extended Collection Properties Command") &&
			objects != null &&
			objects.size() == 1)
		{
			lunaServerNode.editExtendedCollectionProperties((LunaServerExtendedCollectionProperties)objects.firstElement());
		}	
	}

	/**
	 * Overridden default item action method. Edit selected node;
	 */
	public void defaultItemAction(Object o) 
	{
		// grab the LunaServerExtendedCollectionProperties in the selected table row
		if (o != null)
		{
			// The selected object is cast back to the record type, so rows must carry that type. A
			// null selection is ignored.
			lunaServerNode.editExtendedCollectionProperties((LunaServerExtendedCollectionProperties)o);
		}
	}

	/**
	 * Default debugger method for this class.
	 */
	public static void debugOut(String msg) 
	{
		debugOut(msg, 2);
	}

	/**
	 * Debugging method.
	 */
	public static void debugOut(String msg, int level) 
	{
		Debug.debugOut("LunaServerExtendedCollectionPropertiesNode: " + msg, level);
	}	
}
