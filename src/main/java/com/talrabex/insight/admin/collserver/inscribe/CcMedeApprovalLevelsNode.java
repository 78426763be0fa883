package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.collection.CollectionNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * A controlPanel node that displays an information panel for MEDE approval levels defined in a given collection.
 *
 */
public class CcMedeApprovalLevelsNode extends TableDisplayControlPanelNode
{
	protected CollectionNode collectionNode = null;

    public CcMedeApprovalLevelsNode(CollectionNode collectionNode)
	{
		super(collectionNode.getCollectionServerNode().getCollectionServer().getInsightAdministrator(), "Approval Levels", false);

		this.collectionNode = collectionNode;

		// Two columns, one for each approval level.
		columnNames = new Object[]{"Commit To Inverted Data", "Commit to Source Data"}; // layout the table
    }

	/**
	 * Simply gets the MEDE approval levels from the server then
	 * updates the display JTable.
	 */
	public void updateInformationDisplay()
	{
		Integer uniqueCollectionID = collectionNode.getCollection().getUniqueCollectionID();
		// The returned vector must be non-null; getTableData calls size() on it. An empty vector
		// gives a table with no rows.
		Vector levels = collectionNode.getCollectionServerNode().getCollectionServer().getMedeApprovalLevels(uniqueCollectionID);
		Object[][] tableData = getTableData(levels);

		tableModel.setDataVector(tableData, columnNames);
	}

	private Object[][] getTableData(Vector approvalLevels)
	{
		Object[][] tableData = new Object[approvalLevels.size()][columnNames.length];

		for (int i = 0; i < approvalLevels.size(); i++)
		{
			CcMedeApprovalLevels l = (CcMedeApprovalLevels)approvalLevels.elementAt(i);

			// The cell holds the record itself rather than a string. JTable renders it through
			// toString, which shows the inverted level.
			tableData[i][0] = l;
			tableData[i][1] = l.sourceDataApprovalLevel + "";
		}

		return tableData;
	}

	public JPopupMenu getPopup()
	{
		return null;
	}

	public boolean hasReadPermission()
	{
		return collectionNode.getCollectionServerNode().getAdministeredServer().getAdminAccount().
																hasServerPermission(AdminAccount.READ_PERMISSION);
	}


	/**
	 * Gets the icon for this node.
	 *
	 * @return The icon being used to represent this node.
	 */
	public ImageIcon getIcon()
	{
		if (treeIcon == null)
		{
			treeIcon = IconMaker.createImage("images/collection-server-connection-pools-node-icon.gif");
		}
		return treeIcon;
	}

	/**
	 * Creates the popup menu for the approval levels table.
 	 *
 	 * @param l The ActionListener that will receive the popup menu's events.
	 * @param selectedRowCount The number of selected table rows
     * @return A JPopupMenu for this node.
	 */
    public JPopupMenu getDisplayPopupMenu(ActionListener l, int selectedRowCount)
    {
		// This command string must match the one tested in actionPerformed.
		return AdministeredServerNode.createServerNodePopupMenu(l, selectedRowCount, collectionNode.getCollectionServerNode().getAdminAccount(), null,
																"Edit MEDE Approval Levels Command", null);
    }

	/**
	 * Receives actions from the popup action listener.
	 *
	 *@param command The command that was passed in associated with the menu being executed.
	 *@param selectedVector The objects that the command has been run on.
	 */
	public void actionPerformed(String command, Vector selectedVector)
	{
		// Editing runs only when exactly one row is selected; multiple selections are ignored.
		if (command.equals("Edit MEDE Approval Levels Command") && selectedVector != null && selectedVector.size() == 1)
		{
			collectionNode.getCollectionServerNode().editMedeApprovalLevels((CcMedeApprovalLevels)selectedVector.firstElement());
		}
	}

	/**
	 * Called when a default action event is fired. Should do the default menu item action.
	 * For this handler, it's "Edit MEDE Approval Levels".
     *
     * @param object The object that the default action should be performed on.
	 */
    public void defaultItemAction(Object object)
    {
		// A null object is ignored. Any object that is not a CcMedeApprovalLevels fails the cast.
		if (object != null)
		{
			collectionNode.getCollectionServerNode().editMedeApprovalLevels((CcMedeApprovalLevels)object);
		}
    }

	public static void debugOut(String msg)
	{
		debugOut(msg, 2);
	}

	public static void debugOut(String msg, int level)
	{
		Debug.debugOut("CcMedeApprovalLevelsNode: " + msg, level);
	}
}
