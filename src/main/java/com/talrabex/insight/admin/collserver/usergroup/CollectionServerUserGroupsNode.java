package com.talrabex.insight.admin.collserver.usergroup;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.admin.collserver.collection.CollectionNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.SimpleDate;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * <code>CollectionServerUserGroupsNode</code> is a TableDisplayControlPanelNode for displaying and editing
 * CollectionServerUserGroup objects in the Insight Administrator
*/
public class CollectionServerUserGroupsNode extends TableDisplayControlPanelNode
{
  /** The CollectionNode this node is associated with*/
  protected CollectionNode collectionNode = null;

  /** Construct a new CollectionServerUserGroupsNode.
   * @param node The CollectionNode this node is associated with */
  public CollectionServerUserGroupsNode(CollectionNode node)
  {
    super(node.getCollectionServerNode().getCollectionServer().getInsightAdministrator(), "User Groups", false);
    collectionNode = node;
    // getTableData fills exactly these eight columns in this order, so the two must change
    // together.
    columnNames = new Object[]{"Group Name", "Code Key", "Profile ID", "Connection Pool ID", "Connection Reserve", "IP Address Range", "Browser IP Address Range", "Created"};
  }

  /** Updates the table contents */
  public void updateInformationDisplay()
  {
    // Only the groups whose UniqueCollectionID matches this node's collection are shown.
    Integer uniqueCollectionID = collectionNode.getCollection().getUniqueCollectionID();
    tableModel.setDataVector(getTableData(collectionNode.getCollectionServerNode().getCollectionServer().getUserGroups(uniqueCollectionID)), columnNames);
  }

  /** Transforms a Vector of CollectionServerUserGroups into a two-dimensional array for the JTable
      @return Object[][] array of the CollectionServerUserGroups */
  private Object[][] getTableData(Vector userGroups)
  {
    Object[][] tableData = new Object[userGroups.size()][columnNames.length];
    for(int i = 0; i < userGroups.size(); i++)
    {
      // Every element must be a CollectionServerUserGroup, or the cast throws.
      CollectionServerUserGroup userGroup = (CollectionServerUserGroup)userGroups.elementAt(i);
      // The group object itself sits in the first column, so the table shows its toString (the
      // group name). The edit and delete commands then receive the group objects.
      tableData[i][0] = userGroup;
      tableData[i][1] = userGroup.codeKey;
      // Numbers become strings by appending "", for example profile 4 shows as "4".
      tableData[i][2] = userGroup.profileID + "";
      tableData[i][3] = userGroup.connectionPoolID + "";
      tableData[i][4] = userGroup.connectionReserve + "";
      tableData[i][5] = userGroup.ipAddressRange;
      tableData[i][6] = userGroup.browserIpAddressRange;
      // The stored timestamp string is shown in SimpleDate's full format.
      SimpleDate cdate = new SimpleDate(userGroup.createdTimestamp);
      tableData[i][7] = cdate.getFull();
    }
    return tableData;
  }

  /** Returns a JPopupMenu for this class, containing a "New..." item
      @return CollectionServerUserGroupsNode popup menu*/
  public JPopupMenu getPopup()
  {
    JPopupMenu popup = new JPopupMenu();
    popup.add(collectionNode.getCollectionServerNode().getAdminAccount().createPermittedServerMenuItem("New...", "New User Group Command", collectionNode));
    return popup;
  }

  /** Returns true if the current account has read permission and false otherwise
      @return True if current account has read permission, false otherwise */
  public boolean hasReadPermission()
  {
    return collectionNode.getCollectionServerNode().getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
  }

  /** Returns the CollectionServerUserGroupsNode icon, loading it on first use.
      @return The CollectionServerUserGroupsNode icon.
  */
  public ImageIcon getIcon()
  {
    // The icon is created on first use and cached in treeIcon.
    if (treeIcon == null)
    {
      treeIcon = IconMaker.createImage("images/collection-server-user-groups-node-icon.gif");
    }
    return treeIcon;
  }

  /** Returns the popup menu that should be displayed when the table is right clicked, with the
      new, edit and delete user group commands.
      @return The correct popup menu to display when the table is right clicked.*/
  public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectedRowCount)
  {
    return CollectionServerNode.createServerNodePopupMenu(listener, selectedRowCount, collectionNode.getCollectionServerNode().getAdminAccount(), "New User Group Command", "Edit User Group Command", "Delete User Group Command");
  }

  /** Handles a popup menu event based on the type of event passed in.
      @param command Indicates the type of action to perform
      @param args The vector which holds the selected items of the table */
  public void actionPerformed(String command, Vector args)
  {
    // These command strings must match the ones given to the popup menus. Unknown commands are
    // ignored.
    if(command.equals("New User Group Command"))
    {
      collectionNode.getCollectionServerNode().createNewUserGroup(collectionNode.getCollection().getUniqueCollectionID());
    }else if(command.equals("Delete User Group Command"))
    {
      // Delete accepts any non-empty selection and passes all selected groups at once.
      if(args != null && args.size() > 0)
      {
        collectionNode.getCollectionServerNode().removeUserGroups(args);
      }
    }else if(command.equals("Edit User Group Command"))
    {
      // Edit runs only when exactly one row is selected. A multiple selection is ignored.
      if(args != null && args.size() == 1)
      {
        collectionNode.getCollectionServerNode().editUserGroup((CollectionServerUserGroup)args.firstElement());
      }
    }
  }

  /** Handles double-clicking on a table item. Starts an edit window for the double-clicked CollectionServerUserGroup
      @param obj The CollectionServerUserGroup to display an edit window for */
  public void defaultItemAction(Object obj)
  {
    // A null item, such as a double-click outside a row, is ignored.
    if(obj != null)
    {
      collectionNode.getCollectionServerNode().editUserGroup((CollectionServerUserGroup)obj);
    }
  }

  /** Convenience method for calling debugOut(msg, 2) */
  public static void debugOut(String msg)
  {
    debugOut(msg, 2);
  }

  /** Prints debug information to standard out.
      @param msg Debug string to print out
      @param level Level that this debug string falls under*/
  public static void debugOut(String msg, int level)
  {
    Debug.debugOut("CollectionServerUserGroupsNode: " + msg, level);
  }
}
