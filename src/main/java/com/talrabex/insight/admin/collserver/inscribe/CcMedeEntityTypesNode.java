package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.catalog.CatalogTemplateNode;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldTableInfo;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * This class maintains the entity types that are defined in the database.
 */
public class CcMedeEntityTypesNode extends TableDisplayControlPanelNode {
  //Instance vars.
  protected CatalogTemplateNode catalogTemplateNode = null; 

  /**
   * Constructor
   */
  public CcMedeEntityTypesNode(CatalogTemplateNode templateNode) {
    // The node is titled "Record Types" but lists only the entity types of this template.
    super(templateNode.getCollectionServerNode().getCollectionServer().getInsightAdministrator(), "Record Types", false);
    this.catalogTemplateNode = templateNode;
    // The order of these names must match the column indexes 0 to 10 set in getTableData.
    columnNames = new Object[] { "Name", "Display Name", "Table Name", "Column Name", "Restriction Level", "Is Vocabulary", 
      "Is Dependent", "Enable Dupe Check", "Enable Ref Check", "Display Order", "Primary Insight Record Type"};
  }


  /**
   * Updates the info displayed in this ControlPanelNode.
   */
  public void updateInformationDisplay() {
    // Reloads the types from the server on every call, filtered by this node's template id.
    tableModel.setDataVector(getTableData(catalogTemplateNode.getCollectionServerNode().getCollectionServer().getMedeEntityTypes(catalogTemplateNode.getTemplate().getTemplateID())),
        columnNames);
  }


  /**
   * Gets the table data for displaying the entity types in a JTable.
   * @return The table data.
   */
  private Object[][] getTableData(Vector recordTypes) {
    // One row per record type, with one cell per name in columnNames.
    Object[][] data = new Object[recordTypes.size()][columnNames.length];
     
    Vector tableNames = catalogTemplateNode.getCollectionServerNode().getCollectionServer().getCollectionServerConnector().fieldHandler.getTableNames();

    for (int i = 0; i < recordTypes.size(); i++) {
      CcMedeEntityType recordType = (CcMedeEntityType)recordTypes.elementAt(i);
      // Column 0 holds the record itself, which lets actionPerformed and defaultItemAction cast
      // selected items back to CcMedeEntityType.
      data[i][0] = recordType;
      data[i][1] = recordType.displayName;
      // Stays blank when no known table has the type's tableID.
      data[i][2] = "";
      for (int j = 0; j < tableNames.size(); j++)
      {
        int compareID = ((CollectionServerFieldTableInfo)tableNames.elementAt(j)).getTableId();
        if (recordType.tableID == compareID) {
          data[i][2] = ((CollectionServerFieldTableInfo)tableNames.elementAt(j)).getName();
          break;
        }
      }
      data[i][3] = recordType.columnName;
      data[i][4] = recordType.restrictionLevel + "";
      // Flag columns hold Boolean objects, while numbers are stored as strings.
      data[i][5] = new Boolean(recordType.isVocabulary);
      data[i][6] = new Boolean(recordType.isDependent);
      data[i][7] = new Boolean(recordType.isDupeCheckEnabled);
      data[i][8] = new Boolean(recordType.isRefCheckEnabled);
      data[i][9] = recordType.displayOrder + "";
      data[i][10] = new Boolean(recordType.isPreferredEntity);
    }

    return data;
  }


  /**
  * Creates the popup menu for this control panel.
  *
  * @return A popup menu containing all the actions for this panel.
  */
  public JPopupMenu getPopup() {
    JPopupMenu popup = new JPopupMenu();

    popup.add(catalogTemplateNode.getCollectionServerNode().getAdminAccount().createPermittedServerMenuItem("New...",
        "New Entity Type Command", catalogTemplateNode));

    return popup;
  }


  /**
   * Determines if this node can be read by the current user.
   *
   * @return True if this node can be displayed to the current user.
   */
  public boolean hasReadPermission() {
    return catalogTemplateNode.getCollectionServerNode().getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
  }


  /**
   * Gets the appropirate tree node icon.
   *
   * @return A pretty tree node icon.
   */
  public ImageIcon getIcon() {
    if (treeIcon == null)
      treeIcon = IconMaker.createImage("images/collection-server-connection-pools-node-icon.gif");
    return treeIcon;
  }


  /**
   * Creates a right-click popup menu for the table that is displayed in this
   * node.
   *
   * @param listener The ActionListener for the menu to handle the user's
   *	actions.
   * @param selectedRowCount The number of selected table rows.
   * @return The table node popup menu.
   */
  public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectedRowCount) {
    return AdministeredServerNode.createServerNodePopupMenu(
            listener, selectedRowCount, catalogTemplateNode.getCollectionServerNode().getAdminAccount(),
            "New Entity Type Command",
            "Edit Entity Type Command",
            "Delete Entity Type Command");
  }

  /**
   * Performs the action specified by the actionCommand.
   *
   * @param actionCommand What action the user wants this node to perform.
   * @param selectedItems The table items that are currently selected and will
   *	be acted upon.
   */
  public void actionPerformed(String actionCommand, Vector selectedItems) {
    if (actionCommand.equals("New Entity Type Command"))
    {
      catalogTemplateNode.getCollectionServerNode().createNewMedeEntityType(catalogTemplateNode.getTemplate().getTemplateID());
    }
    // This is a plain "if" after the New branch. The command strings differ, so at most one branch
    // runs.
    if (actionCommand.equals("Delete Entity Type Command"))
    {
      if (selectedItems != null) {
        // Delete with no selection does nothing, and Edit below acts only when exactly one item is
        // selected.
        if (selectedItems.size() > 0) {
          catalogTemplateNode.getCollectionServerNode().removeEntityTypes(selectedItems);
        }
      }
    }
    else if (actionCommand.equals("Edit Entity Type Command"))
    {
      if (selectedItems != null)
      {
        if (selectedItems.size() == 1)
        {
          catalogTemplateNode.getCollectionServerNode().editEntityType((CcMedeEntityType)selectedItems.firstElement());
        }
      }
    }
  }


  /**
   * Defines an action to do when the user double-clicks on the table in this
   * node
   *
   * @param item The table item the user double-clicked on (a CcMedeEntityType).
   */
  public void defaultItemAction(Object item) {
    // A null item, such as a double-click off any row, is ignored.
    if (item != null)
    {
      catalogTemplateNode.getCollectionServerNode().editEntityType((CcMedeEntityType)item);
    }
  }


  // DEBUG FUNCTIONS //////////////////////////////////////////////////////////

  /**
   * Passes updates to the Debug.debugOut() function with default debug
   * level 2.
   * @param outMessage the String to be sent to debugOut
   */
  public static void debugOut(String outMessage) {
    debugOut(outMessage, 2);
  }


  /**
   * Passes updates to the Debug.debugOut() function with debug
   * level setting determined localy.
   * @param outMessage the String to be sent to debugOut
   * @param songLevel  how loudly the message should be sent out
   */
  public static void debugOut(String outMessage, int songLevel) {
    Debug.debugOut("CcMedeEntityTypesNode: " + outMessage, songLevel);
  }
}
