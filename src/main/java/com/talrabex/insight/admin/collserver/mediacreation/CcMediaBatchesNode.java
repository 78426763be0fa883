/*
 * Shows one collection's media batches as a table with batch name, destination, LPS and log
 * columns, and routes menu commands on them. updateInformationDisplay fetches the collection's
 * batches through the collection server connector and getTableData turns each batch into a row.
 * The popup menus send command strings back to actionPerformed, which hands them to the collection
 * server node or the collection server. Edit, map and publish act on exactly one selected batch,
 * and delete acts on one or more.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.collection.CollectionNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CcMediaBatchesNode
  extends TableDisplayControlPanelNode
{

  /**
   * These strings are shared between the menu items that send them and the comparisons in
   * actionPerformed, so both sides must use the same constant.
   */
  public static final String COMMAND_MAP_OBJECTS_TO_IMAGES = "command-map-objects-to-images";
  public static final String COMMAND_PUBLISH_IMAGES = "command-publish-images";

  protected CollectionNode collectionNode = null;

  public CcMediaBatchesNode(CollectionNode collectionNode)
  {
    super(collectionNode.getCollectionServerNode().getCollectionServer().
          getInsightAdministrator(), "Media Batches", false);

    this.collectionNode = collectionNode;

    // The number of names here sets the row width used by getTableData, which fills exactly four
    // columns.
    columnNames = new Object[]
        {"Batch Name", "Destination Directory", "LPS Directory", "Log File",
    };
  }

  public void updateInformationDisplay()
  {
    tableModel.setDataVector(getTableData(this.collectionNode.getCollectionServerNode().
        getCollectionServer().getCollectionServerConnector().
        getMediaBatches(this.collectionNode.getCollection().getUniqueCollectionID())),
                             columnNames);
  }

  private Object[][] getTableData(List batches)
  {
    // The batch list must not be null and must hold only CcMediaBatch objects; an empty list gives
    // a zero-row table.
    Object[][] tableData = new Object[batches.size()][this.columnNames.length];

    // Load up the table data:
    for (int i = 0, size = batches.size(); i < size; i++)
    {
      CcMediaBatch batch = (CcMediaBatch) batches.get(i);

      // The batch object itself goes into the first column, not its name, so that actionPerformed
      // and defaultItemAction can cast selected items back to CcMediaBatch.
      tableData[i][0] = batch;
      tableData[i][1] = batch.getDestDir();
      tableData[i][2] = batch.getLpsDir();
      tableData[i][3] = batch.getLogFilepath();
    }

    return tableData;
  }

  public JPopupMenu getPopup()
  {
    JPopupMenu popup = new JPopupMenu();

    // This tree popup passes the collection node as the listener, unlike the table popup, which
    // uses the listener it is given.
    popup.add(this.collectionNode.getCollectionServerNode().getAdminAccount().
              createPermittedServerMenuItem("New",
    "New-media-batch", this.collectionNode));

    return popup;
  }

  public boolean hasReadPermission()
  {
    // Read access is decided by a server-wide permission, not by a per-collection one.
    return collectionNode.getCollectionServerNode().getAdministeredServer().
        getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
  }

  public ImageIcon getIcon()
  {
    // The icon is loaded once and kept in treeIcon for later calls.
    if (treeIcon == null)
    {
      treeIcon = IconMaker.createImage("images/collection-creation-image-creation-icon.gif");
    }
    return treeIcon;
  }

  public JPopupMenu getDisplayPopupMenu(ActionListener listener, int numSelected)
  {
    JPopupMenu popup = new JPopupMenu();

    // New media batch:
    popup.add(this.collectionNode.getCollectionServerNode().getAdminAccount().
              createPermittedServerMenuItem("New media batch",
    "New-media-batch", listener));

    // Edit batch:
    JMenuItem mi = this.collectionNode.getCollectionServerNode().getAdminAccount().
        createMenuItem("Edit media batch",
                       "Edit-media-batch", listener);
    // Edit is built with createMenuItem rather than the permitted variant and is enabled only when
    // exactly one row is selected.
    mi.setEnabled(numSelected == 1);
    popup.add(mi);

    // Delete batch(es):
    mi = this.collectionNode.getCollectionServerNode().getAdminAccount().
        createPermittedServerMenuItem( ( (numSelected == 1) ?
                                        "Delete media batch" : "Delete media batches"),
                                      "Delete-media-batch",
                                      listener);
    // The label follows the count: 1 selected shows "Delete media batch" and 3 shows "Delete media
    // batches"; the item is disabled when nothing is selected.
    mi.setEnabled(numSelected > 0);
    popup.add(mi);

    // ---
    popup.addSeparator();

    // Tools menu
    JMenu tools = new JMenu("Tools");
    tools.setDelay(0);
    // The whole Tools menu is disabled unless exactly one batch is selected, and each item repeats
    // that rule.
    tools.setEnabled(numSelected == 1);

    // Create menu choices and add them to the menu:

    mi = this.collectionNode.getCollectionServerNode().getAdminAccount().
        createMenuItem("Process media batch",
                       "Edit-media-batch", listener);
    mi.setEnabled(numSelected == 1);
    tools.add(mi);

    mi = this.collectionNode.getCollectionServerNode().getAdminAccount().
        createPermittedServerMenuItem("Map objects to media", COMMAND_MAP_OBJECTS_TO_IMAGES,
                                      listener);
    mi.setEnabled(numSelected == 1);
    tools.add(mi);

    mi = this.collectionNode.getCollectionServerNode().getAdminAccount().
        createPermittedServerMenuItem("Publish media", COMMAND_PUBLISH_IMAGES, listener);
    mi.setEnabled(numSelected == 1);
    tools.add(mi);

    // Add the tools menu to the popup.
    popup.add(tools);

    return popup;
  }

  public void actionPerformed(String command, Vector selectedItems)
  {
    debugOut("Received command: " + command);

    // New ignores the selection and creates a batch for this node's collection.
    if (command.equals("New-media-batch"))
    {
      this.collectionNode.getCollectionServerNode().createNewMediaBatch(
          this.collectionNode.getCollection().getUniqueCollectionID());
    }
    else if (command.equals("Delete-media-batch"))
    {
      // Delete from the DB
      if (selectedItems != null && selectedItems.size() > 0)
      {
        // All selected batches are passed in a single call.
        this.collectionNode.getCollectionServerNode().deleteMediaBatches(selectedItems);
      }
    }
    else if (command.equals("Edit-media-batch"))
    {
      // The size check repeats the menu's enable rule, so a call with zero or several items does
      // nothing.
      if (selectedItems != null && selectedItems.size() == 1)
      {
        this.collectionNode.getCollectionServerNode().getCollectionServer().
            editDataObject( (CcMediaBatch) selectedItems.firstElement(), true);
      }
    }
    else if (command.equals(COMMAND_MAP_OBJECTS_TO_IMAGES))
    {
      if (selectedItems != null && selectedItems.size() == 1)
      {
        this.collectionNode.getCollectionServerNode().getCollectionServer().
            manageObjectImageMappings(this.collectionNode.getCollection().
                                      getUniqueCollectionID(),
                                      (CcMediaBatch) selectedItems.firstElement());
      }
    }
    else if (command.equals(COMMAND_PUBLISH_IMAGES))
    {
      if (selectedItems != null && selectedItems.size() == 1)
      {
        this.collectionNode.getCollectionServerNode().getCollectionServer().
            showPublishMediaBatchDialog( (CcMediaBatch) selectedItems.firstElement());
      }
    }
  }

  /**
   * Opens the editor for a non-null item, the same call that the Edit command makes.
   */
  public void defaultItemAction(Object tableItem)
  {
    if (tableItem != null)
    {
      this.collectionNode.getCollectionServerNode().getCollectionServer().
          editDataObject( (CcMediaBatch) tableItem, true);
    }
  }

  public static void debugOut(String s)
  {
    // Messages default to level 2 and carry this node's prefix.
    debugOut(s, 2);
  }

  public static void debugOut(String s, int l)
  {
    Debug.debugOut("CcMediaBatchesNode: " + s, l);
  }
}
