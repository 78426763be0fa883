/*
 * Shows, as a table, the measurement tool settings that a collection server holds for one
 * collection, and routes edit requests for them back to that collection's server node.
 * updateInformationDisplay looks up the collection's unique ID, asks the collection server for the
 * settings list, and loads the rows built by getTableData into tableModel under the column names
 * set in the constructor. The table's popup menu offers an edit command, which actionPerformed
 * carries out only for a single selected row; defaultItemAction edits an item directly.
 */
package com.talrabex.insight.admin.collserver.measurement;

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
 * <p> Top level Settings node for a collection server's Measurement Tool.
 */

public class CsMeasurementToolSettingsNode extends TableDisplayControlPanelNode
{

     //the following attribute(s) APPLY to a CsMeasurementToolSettingsNode

    /**
     * The <code>CollectionNode</code> that this node represents
     */
    protected CollectionNode collectionNode = null;


	 //
	 //Constructor(s)
	 //

	/**
	 * Constructs a <code>CsMeasurementToolSettingsNode</code> associated with the passed <code>CollectionNode</code>.
	 * @param collectionNode a <code>CollectionNode</code> that this node is associated with
	 */
	public CsMeasurementToolSettingsNode(CollectionNode collectionNode)
	{
		super(collectionNode.getCollectionServerNode().getCollectionServer().getInsightAdministrator(), "Measurement Tool", false);
		this.collectionNode = collectionNode;
		// getTableData sizes each row from this array, so the ten names fix the table's width and
		// must stay in step with the cells it fills.
		columnNames = new Object[]{ "Width Field ID", "Width Qualifier Field ID", "Width Qualifier Value", "Width Metric Field ID",
									"Height Field ID", "Height Qualifier Field ID", "Height Qualifier Value", "Height Metric Field ID",
									"Metric", "Metric Name Map" };
	}

    public void updateInformationDisplay()
    {
		// The settings are fetched anew on each call, so the table reflects the server's current
		// list rather than a cached one.
		Integer uniqueCollectionID = collectionNode.getCollection().getUniqueCollectionID();
		tableModel.setDataVector(getTableData(collectionNode.getCollectionServerNode().getCollectionServer().getMeasurementToolSettings(uniqueCollectionID)),
								 columnNames);
    }

	private Object[][] getTableData(Vector settingsList)
	{
		// An empty settings vector yields a table with zero rows.
		Object[][] tableData = new Object[settingsList.size()][columnNames.length];
		CsMeasurementToolSettings currentSettings;

		for(int i = 0; i < settingsList.size(); i++)
		{
			currentSettings = (CsMeasurementToolSettings)settingsList.elementAt(i);

			// Column 0 holds the settings object itself rather than its width field ID as text,
			// while most numeric columns are turned into strings by appending "", so an ID of 7
			// shows as "7".
			tableData[i][0] = currentSettings;
			tableData[i][1] = currentSettings.widthQualifierFieldID + "";
			// Qualifier values and the name map are stored as they are, so a null value stays null
			// in its cell.
			tableData[i][2] = currentSettings.widthQualifierValue;
			tableData[i][3] = currentSettings.widthMetricFieldID + "";
			tableData[i][4] = currentSettings.heightFieldID + "";
			tableData[i][5] = currentSettings.heightQualifierFieldID + "";
			tableData[i][6] = currentSettings.heightQualifierValue;
			tableData[i][7] = currentSettings.heightMetricFieldID + "";
			tableData[i][8] = currentSettings.metric + "";
			tableData[i][9] = currentSettings.metricNameMap;
		}

		return tableData;
	}

    /**
     * The node itself offers no popup; only the table rows get a menu, through
     * getDisplayPopupMenu.
     */
    public JPopupMenu getPopup() { return null; }

    public boolean hasReadPermission()
	{
		return collectionNode.getCollectionServerNode().getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
    }

    public ImageIcon getIcon()
    {
        // The icon is loaded on the first call and reused from treeIcon afterwards.
        if (treeIcon == null)
        {
            treeIcon = IconMaker.createImage("images/collection-server-connection-pools-node-icon.gif");
        }
        return treeIcon;
    }

	/**
	 * Builds the popup menu for the displayed table, offering only the edit action.
	 */
    public JPopupMenu getDisplayPopupMenu(ActionListener actionListener, int numSelected)
    {
		// The command string here must match the one actionPerformed tests for, or choosing the
		// menu entry does nothing.
		return AdministeredServerNode.createServerNodePopupMenu(actionListener,
																numSelected,
																collectionNode.getCollectionServerNode().getAdminAccount(),
																null,
																"Edit-measurement-tool-settings",
																null);
    }

	/**
	 * Edits selected measurement tool settings.
	 */

	public void actionPerformed(String actionCommand, Vector selectedItems)
	{
		String action = actionCommand;
		Object[] selectedRows = null;
		if(selectedItems != null) { selectedRows = selectedItems.toArray(); }

		// Editing needs exactly one selected row; a null selection or two selected rows leave
		// nothing changed.
		if(action.equals("Edit-measurement-tool-settings") &&
		   selectedRows != null && selectedRows.length == 1)
		{
			collectionNode.getCollectionServerNode().editMeasurementToolSettings((CsMeasurementToolSettings)selectedItems.firstElement());
		}
	}
	
	/**
	 * Edits the given measurement tool settings
	 */
	public void defaultItemAction(Object item)
	{
		// A null item is ignored rather than passed to the editor.
		if (item != null) {
			collectionNode.getCollectionServerNode().editMeasurementToolSettings(
					(CsMeasurementToolSettings)item);
		}
	}

	 //
	 //Debugging methods
	 //

    /**
     * Prints the passed debugging message
     * @param message Debug message
     */
    public static void debugOut(String message)
    {
       // Messages without a level are logged at level 2.
       debugOut(message, 2);
    }

    /**
     * Prints the passed debugging message
     * @param message Debug message
     */
    public static void debugOut(String message, int level)
    {
	    Debug.debugOut("CsMeasurementToolSettingsNode: " + message, level);
    }

}
