package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This class is the control panel node for the Inscribe settings of a collection server.
 */
public class CcMedeNode extends ControlPanelNode {
  /**
   * Package-private, and set once by the constructor.
   */
  CollectionServerNode collectionServerNode = null;

  /**
   * Constructor
   */
  public CcMedeNode(CollectionServerNode collectionServerNode) {
    super(collectionServerNode.getCollectionServer().getInsightAdministrator(), "Inscribe Settings", true);
    this.collectionServerNode = collectionServerNode;
  }

  /**
  * This panel has no popup menu.
  *
  * @return null.
  */
  public JPopupMenu getPopup() {
    return null;
  }

  /**
   * Determines if this node can be read by the current user.
   *
   * @return True if this node can be displayed to the current user.
   */
  public boolean hasReadPermission() {
    return collectionServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
  }


  /**
   * Gets the appropirate tree node icon.
   *
   * @return A pretty tree node icon.
   */
  public ImageIcon getIcon() {
    if (treeIcon == null)
      treeIcon = IconMaker.createImage("images/collection-server-mede-node-icon.gif");
    return treeIcon;
  }

  /**
   * Gets the collection server node this node belongs to.
   *
   * @return The collection server node.
   */
  public CollectionServerNode getCollectionServerNode() {
    return collectionServerNode;
  }

  /**
   * Shows an empty label, a new one on each call.
   */
  public JComponent getDisplayComponent() {
    return new JLabel();
  }

  /**
   * Convenience form that fixes the item titles to Open, New, Edit and Delete.
   */
  public static JPopupMenu createTaskNodePopupMenu(ActionListener listener, int nodeState,
      AdminAccount adminAccount, String openCommand, String newCommand, String editCommand, String deleteCommand)
  {
    return createTaskNodePopupMenu(listener, nodeState, adminAccount, "Open", openCommand,
        "New", newCommand, "Edit", editCommand, "Delete", deleteCommand);
  }

  /**
   * Create a popup menu for the Tasks node. One that is default and will work for most situations.
   *
   * @param listener The ActionListener to handle the user's actions from the menu.
   * @param nodeState An integer that dictates whether or not certain menu items will be enabled.
   * @param adminAccount The account with regard to which the menu will be built.
   * @return The popup menu.
   */
  public static JPopupMenu createTaskNodePopupMenu(ActionListener listener, int nodeState,
      AdminAccount adminAccount, String openTitle,String openCommand, String newTitle, String newCommand,
      String editTitle, String editCommand, String deleteTitle, String deleteCommand)
  {
    // Items are always added in the order Open, New, Edit, Delete. Open and New are never disabled
    // by nodeState.
    javax.swing.JPopupMenu popupMenu = new javax.swing.JPopupMenu();
    JMenuItem aMenuItem = null;


    // OPEN .................................................................................................
    aMenuItem = adminAccount.createPermittedTaskMenuItem(openTitle, openCommand, listener);

    popupMenu.add(aMenuItem);


    // NEW ..................................................................................................
    aMenuItem = adminAccount.createPermittedTaskMenuItem(newTitle, newCommand, listener);

    popupMenu.add(aMenuItem);

    // EDIT ................................................................................................
    aMenuItem = adminAccount.createPermittedTaskMenuItem(editTitle, editCommand, listener);

    // Edit stays enabled only when nodeState is 1.
    if (nodeState != 1)
    aMenuItem.setEnabled(false);

    popupMenu.add(aMenuItem);

    // DELETE ................................................................................................
    aMenuItem = adminAccount.createPermittedTaskMenuItem(deleteTitle, deleteCommand, listener);

    // Delete is disabled only when nodeState is 0. With state 2, for example, Delete stays enabled
    // while Edit is disabled.
    if (nodeState == 0)
    aMenuItem.setEnabled(false);

    popupMenu.add(aMenuItem);


    return popupMenu;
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
    Debug.debugOut("CcMedeNode: " + outMessage, songLevel);
  }
}
