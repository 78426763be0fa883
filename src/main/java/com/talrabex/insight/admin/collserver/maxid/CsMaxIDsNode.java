package com.talrabex.insight.admin.collserver.maxid;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Tree node for a collection server maxids
 *
 */
public class CsMaxIDsNode extends TableDisplayControlPanelNode
{

  /**
   * The collection server node this node belongs to.
   */
  protected CollectionServerNode collectionServerNode = null;

  /**
   * Creates the maximum IDs node for a collection server node.
   *
   * @param csn Collection Server node this to which this node belong
   */
  public CsMaxIDsNode(CollectionServerNode csn)
  {
    // The column names are set after super() returns, and the table model needs them on every
    // refresh.
    super(csn.getCollectionServer().getInsightAdministrator(), "Maximum IDs", false);
    collectionServerNode = csn;
    // There are eight columns. getTableData fills indexes 0 to 7 in this order, so renaming,
    // adding or reordering a column needs a matching change there.
    columnNames = new Object[] {"Max Group ID", "Max Batch ID", "Max Media ID",
        "Max User ID", "Max Change ID", "Max Search Query ID", "Max LPS ID",
        "Max Entity ID"};
  }

  /**
   * Refreshes the table with the collection server's maximum IDs.
   */
  public void updateInformationDisplay()
  {
    tableModel.setDataVector(getTableData(collectionServerNode.getCollectionServer().getMaxIDs()), columnNames);
  }

  /**
   * Builds the information table data from a vector of max ID records,
   * one row per record.
   *
   * @param csMaxIDs vector of CsMaxIDs
   * @return The max ID data, as an array ready to be placed
   * in the information table.
   */
  private Object[][] getTableData(Vector csMaxIDs)
  {
    // One row per record. An empty vector gives a table with no rows, not an error.
    Object[][] tableData = new Object[csMaxIDs.size()][columnNames.length];

    for (int i = 0; i < csMaxIDs.size(); i++)
    {
      CsMaxIDs maxIDs = (CsMaxIDs)csMaxIDs.elementAt(i);
      // Column 0 holds the CsMaxIDs record itself rather than a number, so the row carries the
      // object that the edit actions cast to CsMaxIDs.
      tableData[i][0] = maxIDs;
      // Appending "" turns each long into its text, e.g. 42 becomes "42".
      tableData[i][1] = maxIDs.maxBatchID+"";
      tableData[i][2] = maxIDs.maxMediaID+"";
      tableData[i][3] = maxIDs.maxUserID+"";
      tableData[i][4] = maxIDs.maxChangeID+"";
      tableData[i][5] = maxIDs.maxSearchQueryID+"";
      tableData[i][6] = maxIDs.maxLpsID+"";
      tableData[i][7] = maxIDs.maxEntityID+"";
    }

    return tableData;
  }

  /**
   * There is no popup menu for this type of node so return null.
   *
   * @return popup menu
   */
  public JPopupMenu getPopup()
  {
    return null;
  }

  /**
   * Return true if the admin account currently logged in has permission to view server info
   * @return true if the admin account has permission to view server info
   */
  public boolean hasReadPermission()
  {
    return collectionServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
  }

  /**
   * Returns this node's tree icon, loading it on first use.
   *
   * @return icon
   */
  public ImageIcon getIcon()
  {
    // The icon is loaded only on the first call and then reused from treeIcon.
    if (treeIcon == null)
      treeIcon = IconMaker.createImage("images/collection-server-connection-pools-node-icon.gif");

    return treeIcon;
  }

  /**
   * Gets the apropriate popup menu for this node given the current state of the node.
   *
   * @param actionListener the action listener
   * @param selectedRowCount the number of selected table rows
   * @return the popup menu that should be displayed
   */
  public JPopupMenu getDisplayPopupMenu(ActionListener actionListener, int selectedRowCount)
  {
    // The command string given here must equal the one actionPerformed tests for, or the menu item
    // does nothing.
    return CollectionServerNode.createServerNodePopupMenu(actionListener, selectedRowCount, collectionServerNode.getAdminAccount(), null, "Edit-max-ids", null);
  }

  /**
   * Calls the appropriate method from this node based on the command passed in
   *
   * @param command command to perform
   * @param selectedNodes vector of nodes that have had the command preformed on them
   */
  public void actionPerformed(String command, Vector selectedNodes)
  {
    // An edit happens only when exactly one node is selected. A null list or a multiple selection
    // is ignored.
    if (command.equals("Edit-max-ids") && selectedNodes != null && selectedNodes.size() == 1)
    {
      collectionServerNode.editMaxIDs((CsMaxIDs)selectedNodes.firstElement());
    }
  }

  /**
   * Allow for self edit
   * @param selectedObject object receiving mouse click
   */
  public void defaultItemAction(Object selectedObject)
  {
    if (selectedObject != null)
    {
      // A null selection is ignored. Any other object must be a CsMaxIDs, or the cast throws.
      collectionServerNode.editMaxIDs((CsMaxIDs)selectedObject);
    }
  }

  /**
   * Program name included automatically in debug out.
   * @param toOut String out to stdOut
   */
  public static void debugOut(String toOut)
  {
    // Messages without an explicit level are logged at verbosity 2.
    debugOut(toOut, 2);
  }

  /**
   * Program name included automatically in debug out.
   * @param toOut String out to stdOut
   * @param verbosity int
   */
  public static void debugOut(String toOut, int verbosity)
  {
    Debug.debugOut("CsMaxIDsNode: "+toOut, verbosity );
  }

}
