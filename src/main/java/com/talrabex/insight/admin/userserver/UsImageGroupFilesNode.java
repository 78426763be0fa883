package com.talrabex.insight.admin.userserver;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.userserver.share.UserServerShare;
import com.talrabex.insight.admin.userserver.usergroup.UsUserGroupNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * The UserServer image group files TableDisplayControlPanelNode.
 */
public class UsImageGroupFilesNode extends TableDisplayControlPanelNode
{
    public static void debugOut(String s)
    {
        // Threshold 2 is the default level for this class's debug output.
        debugOut(s, 2);
    }


    public static void debugOut(String s, int threshold)
    {
        Debug.debugOut("UsImageGroupFilesNode: " + s, threshold);
    }


    /**
     * The parent UserServerNode.
     */
    protected UserServerNode userServerNode = null;
    
    /**
     * The user server.
     */
    protected UserServer userServer = null;
    
    /**
     * The children nodes of this node.
     */
    protected Hashtable childNodes = new Hashtable();    

	/**
	 * Construct a UsImageGroupFilesNode with the given parent UserServerNode.
	 */
    public UsImageGroupFilesNode(UserServerNode usn)
    {
        super(usn.getUserServer().getInsightAdministrator(), "Image Group Files", true);
        userServerNode = usn;
        if (usn != null)
        { 
            userServer = usn.userServer;
        }
        columnNames = new Object[] { "Image Group File Path" };       
    }

    /**
     * Updates the information displayed by this node according to the image group file path of 
     * the parent UserServerNode. 
     */
    public void updateInformationDisplay()
    {
        // The table always has exactly one row, holding the path object built from the parent
        // server node. The user-group children are refreshed on every update.
        tableModel.setDataVector(new Object[][] { { new UsImageGroupFilePath(userServerNode) } }, columnNames);
        addUserGroupChildren();
    }    

    /**
     * Updates the UserGroup children of this node.
     */
    public void addUserGroupChildren() 
    {
        addUserGroupChildren(userServerNode.getUserServer().getUserShares());
    }

   /**
     * Updates the UserGroup children of this node.
     *
     * @param   userShares  The UserShares from the database.
     */
    private void addUserGroupChildren(List userShares) 
    {     
        if (userShares != null) 
        {
            // A null share list leaves the current children in place. Otherwise every child is
            // dropped and rebuilt, so edited shares replace stale nodes instead of adding to them.
            removeAllChildren();
            childNodes = new Hashtable();
            Iterator sit = userShares.iterator();
            while (sit.hasNext()) 
            {
                UsUserGroupNode usg = new UsUserGroupNode(userServerNode, ((UserServerShare) sit.next()));
                // Keyed by share: a repeated share overwrites the map entry, but both nodes are
                // still added to the tree.
                childNodes.put(usg.getUserShare(), usg);
                add(usg);
            }
        }        
    }    
    
	/**
	 * Create and return the right mouse button popup menu that provides options for this
	 * UsImageGroupFilesNode.
	 */
    public javax.swing.JPopupMenu getPopup()
    {
        JPopupMenu imgGroupFilePathPopupMenu = new JPopupMenu();

        // Uses the parent server node as the listener, so choosing the item edits the path through
        // the server node. The table popup below passes its caller's listener instead.
        imgGroupFilePathPopupMenu.add(userServerNode.getAdminAccount().
            	createPermittedServerMenuItem("Set image group file path", "Edit Image Group File Path", userServerNode));

        return imgGroupFilePathPopupMenu;
    }

    /** 
     * Checks if this AdminObject currently has full READ permission.
     */
    public boolean hasReadPermission()
    {
        return userServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
    }

    /**
     * Gets the ImageIcon to be displayed in the DisplayPanel. 
     */
    public javax.swing.ImageIcon getIcon()
    {
        if (treeIcon == null)
        {
            // Loaded once and cached in treeIcon for later calls.
            treeIcon = IconMaker.createImage("images/user-server-image-group-files-node-icon.gif");
        }

        return treeIcon;
    }

    /**
     * Implements base class methods to create an edit popup for the AdminTable display.
     */
    public javax.swing.JPopupMenu getDisplayPopupMenu(java.awt.event.ActionListener listener, int selectedRowCount)
    {
        JPopupMenu imgGroupFilePathPopupMenu = new JPopupMenu();

        imgGroupFilePathPopupMenu.add(userServerNode.getAdminAccount().
            	createPermittedServerMenuItem("Set image group file path", "Edit Image Group File Path", listener));

        return imgGroupFilePathPopupMenu;
    }

    /**
     * Performs the selected action on our parent UserServerNode.
     *
     * @param command    The user's selection from the right-mouse popup menu.
     * @param rowValue   The selected row in the table.
     */
    public void actionPerformed(String command, Vector rowValue)
    {
        if (command.equals("Edit Image Group File Path") && rowValue != null && rowValue.size() == 1)
        {
            // Runs only for the single-column row this node shows. The command string must match
            // the one given to createPermittedServerMenuItem in both popups.
            userServerNode.editImageGroupFilePath();
        }
    }

    /**
     * Action to be sent when a default action is performed on the Column item.
     */
    public void defaultItemAction(Object o)
    {
        userServerNode.editImageGroupFilePath();
    }
}
