/*
 * Shows a Luna server's media collections in a table and routes the table's menu commands and
 * default action to the owning LunaServerNode. updateInformationDisplay rebuilds the rows from
 * getMediaCollections each time. The first column holds the collection object itself, so selected
 * rows carry the objects that actionPerformed and defaultItemAction cast back to
 * LunaServerMediaCollection.
 */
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

public class LunaServerMediaCollectionsNode extends TableDisplayControlPanelNode
{
    protected LunaServerNode lunaServerNode = null;

    public LunaServerMediaCollectionsNode(LunaServerNode lunaServerNode)
    {
      super(lunaServerNode.getLunaServer().getInsightAdministrator(), "Media Collections", false);
      this.lunaServerNode = lunaServerNode;
      // Column "ID" holds the collection object, which displays through its toString as the
      // collection name rather than the id.
      columnNames = new Object[]{"ID", "CollectionName", "SortOrder"};
    }

    public void updateInformationDisplay()
    {
      tableModel.setDataVector(getTableData(lunaServerNode.getLunaServer().getMediaCollections()), columnNames);
    }

    private Object[][] getTableData(Vector collections)
    {
        // One row per collection; each element must be a LunaServerMediaCollection or the cast
        // below throws ClassCastException, and sortOrder is boxed to Integer for the third column.
        Object[][] theData = new Object[collections.size()][columnNames.length];
        for(int i = 0; i < collections.size(); i++)
        {
        	LunaServerMediaCollection serverCollection = (LunaServerMediaCollection)collections.elementAt(i);
            theData[i][0] = serverCollection;
            theData[i][1] = serverCollection.collectionName;
        	theData[i][2] = serverCollection.sortOrder;
        }

        return theData;
    }

    public JPopupMenu getPopup()
    {
    	return new JPopupMenu();
    }

	public boolean hasReadPermission() {
		return lunaServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}


    public ImageIcon getIcon()
    {
        // Loaded on first call and cached in treeIcon for later calls.
        if(treeIcon == null)
        {
            treeIcon = IconMaker.createImage("images/user-server-collections-node-icon.gif");
        }
        return treeIcon;
    }

    public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectedRowCount)
    {
    	return  AdministeredServerNode.createServerNodePopupMenu(listener, selectedRowCount,
    															 lunaServerNode.getAdminAccount(), null, null,
    															 "Delete Media Collection Command");

    }

    public void actionPerformed(String actionCommandKey, Vector selectionVector)
    {
      // Commands are matched by exact string. Delete needs at least one selected row and edit
      // exactly one; any other command or selection does nothing.
      if(actionCommandKey.equals("New Media Collection Command"))
      {
        lunaServerNode.createNewCollection();
      }
      else if(actionCommandKey.equals("Delete Media Collection Command"))
      {
        if(selectionVector != null &&
           selectionVector.size() > 0)
        {
          lunaServerNode.removeCollections(selectionVector);
        }
      }
      else if(    actionCommandKey.equals("Edit Media Collection Command")
              && selectionVector != null
              && selectionVector.size() == 1)
      {
        lunaServerNode.editCollection((LunaServerMediaCollection)selectionVector.firstElement());
      }
    }

    public void defaultItemAction(Object selectedObject)
    {
    	// A null selection is ignored; anything else is cast to LunaServerMediaCollection and
    	// opened for editing.
    	if(selectedObject != null)
    	{
    		lunaServerNode.editCollection((LunaServerMediaCollection)selectedObject);
    	}
    }

    //-----------------------------------------------------------------------------------------------------------
    //Debugging methods
    //-----------------------------------------------------------------------------------------------------------

    public static void debugOut(String outString) {
      // Defaults to level 2, and both overloads prefix each message with
      // "LunaServerCollectionsNode: ".
      debugOut(outString, 2);
    }

    public static void debugOut(String outString, int level) {
      Debug.debugOut("LunaServerCollectionsNode: " + outString, level);
    }

}
