/*
 * Shows a Luna server's presentations as a table node in the admin tree and opens the editor for a
 * chosen one. updateInformationDisplay fetches the presentations from the server node's LunaServer
 * and turns each into one table row. The first cell of each row holds the presentation object
 * itself, which the edit handlers later cast back. Both the popup's edit command and the default
 * item action pass the presentation to LunaServerNode.editPresentation.
 */
package com.talrabex.insight.admin.lunaserver.presentation;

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

public class LunaServerPresentationsNode extends TableDisplayControlPanelNode
{
    protected LunaServerNode lunaServerNode 	= null;

    
    /**
	 *  Creates a new LunaServerPresentationsNode.
	 */
    public LunaServerPresentationsNode(LunaServerNode theServerNode)
    {
		super(theServerNode.getLunaServer().getInsightAdministrator(),
			"Presentations",
			false);

		lunaServerNode = theServerNode;

		// These five names fix the row width in getTableData, so a new column needs a matching
		// cell there.
		columnNames = new Object[] { "Name", "User ID", "Description", "Folder ID", "Publicly Viewable" };
    }
    
    /**
	 * Updates the display panel and table information - used on entry to the page.
	 */
	public void updateInformationDisplay()
    {
        tableModel.setDataVector(getTableData(lunaServerNode.getLunaServer().getPresentations()), columnNames);
    }
    
    private Object[][] getTableData(Vector data)
  	{
  	    // The data Vector must hold only LunaServerPresentation objects, or the cast below throws.
  	    Object[][] returnVal = new Object[data.size()][columnNames.length];
  	    
  	    for (int i = 0; i < data.size(); i++)
  	    {
  	        LunaServerPresentation lsp = (LunaServerPresentation)data.elementAt(i);
  	        // The object's toString returns its name, so the Name column shows the name while
  	        // selection handlers still get the presentation.
  	        returnVal[i][0] = lsp;
  		    returnVal[i][1] = new Integer(lsp.userId);
  		    returnVal[i][2] = lsp.description;
  		    returnVal[i][3] = new Integer(lsp.folderId);
  		    returnVal[i][4] = new Boolean(lsp.isPubliclyViewable);
        }

  		return returnVal;
  	}


    /**
	 * Returns the popup menu for the LunaServerPresentationsNode.
	 */
	public JPopupMenu getPopup()
    {
		return null;
	}
	
	public boolean hasReadPermission()
	{
		return lunaServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}
	
	public ImageIcon getIcon()
	{
		// The icon is created on the first call and cached in treeIcon for later ones.
		if(treeIcon == null)
			treeIcon = IconMaker.createImage("images/user-server-users-node-icon.gif");
			
		return treeIcon;		
	}
	
	public JPopupMenu getDisplayPopupMenu(ActionListener al, int selectedRowCount)
	{
		// The command string passed here must match the one that actionPerformed tests.
		return AdministeredServerNode.createServerNodePopupMenu(al, selectedRowCount,
				lunaServerNode.getAdminAccount(),
				null, "Edit Presentation Command", null);
	}
	
	public void actionPerformed(String actionCmdString, Vector selectedItems)
	{
		if(actionCmdString.equals("Edit Presentation Command"))
		{
			// Nothing happens unless exactly one row is selected.
			if(selectedItems != null && selectedItems.size() == 1)
				lunaServerNode.editPresentation(((LunaServerPresentation)selectedItems.firstElement()));
		}
	}

	public void defaultItemAction(Object defaultItem)
	{
		// A null default item is ignored.
		if(defaultItem != null)
			lunaServerNode.editPresentation((LunaServerPresentation)defaultItem);
	}
	
	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}
	public static void debugOut(String message, int level)
	{
		Debug.debugOut("LunaServerPresentationsNode: " + message, level);
	}
}
