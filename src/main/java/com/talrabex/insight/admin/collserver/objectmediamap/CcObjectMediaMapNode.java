/*
 * Shows the object-to-media mapping entry under a collection in the administration tree. It keeps
 * the owning CollectionNode and the child index given at construction. Both popup menus send the
 * "Edit-map-objects-images" command to that collection node, the tree icon is loaded once and then
 * reused, and read permission is asked of the administered server's admin account. Information
 * display updates, actions and default item actions do nothing.
 */
package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.NodeChild;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.collection.CollectionNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * CcObjectMediaMapNode is a specialized TableDisplayControlPanelNode which represents mapping
 * relationships between object records and media files of a collection.
 */
public class CcObjectMediaMapNode extends TableDisplayControlPanelNode
    implements NodeChild
{
    public static void debugOut(String s) { debugOut(s, 2); }
    public static void debugOut(String s, int debugLevel) { Debug.debugOut("CcObjectMediaMapNode: " + s, debugLevel); }

    protected CollectionNode collectionNode = null;
    protected int nodeChildIndex = 0;

    /**
     * Constructor for an CcObjectMediaMapNode.
     */
    public CcObjectMediaMapNode(CollectionNode collectionNode, int nodeChildIndex)
    {
        // The administrator comes from the chain collection node to server node to collection
        // server, so that chain must be complete before this node is built.
        super(collectionNode.getCollectionServerNode().getCollectionServer().getInsightAdministrator(),
              "Map objects-to-media", false);

        this.collectionNode = collectionNode;
        this.nodeChildIndex = nodeChildIndex;
    }

    public void updateInformationDisplay() { }

    /**
     * @return JPopupMenu containing the object-image mapping menu item.
     */
    public JPopupMenu getPopup()
    {
        JPopupMenu popup = new JPopupMenu();

        // The "Run" item carries the same command string and target as the item in
        // getDisplayPopupMenu; only the label and the account factory method differ.
        popup.add(collectionNode.getCollectionServerNode().
                    getAdminAccount().createMenuItem("Run",
                                                     "Edit-map-objects-images",
                                                     collectionNode));

        return popup;
    }

    /**
     * Checks for read permission for this container.
     *
     * @return boolean  true if the AdminAccount grants read permission.
     */
    public boolean hasReadPermission()
    {
        // The permission check goes through the administered server's account, while the popups
        // use the collection server node's own account.
        return collectionNode.getCollectionServerNode().
            getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
    }


    public ImageIcon getIcon()
    {
        // The icon is created on the first call and cached in the inherited treeIcon field, so
        // later calls reuse the same instance.
        if (treeIcon == null)
        {
            treeIcon = IconMaker.createImage("images/collection-creation-object-image-mapping-icon.gif");
        }

        return treeIcon;
    }

    /**
     * Returns the position passed to the constructor, unchanged.
     */
    public int getDeterminantIndex() { return nodeChildIndex; }

    /**
     * Get the Popup menu for the Node.
     *
     * @returns the popup menu.
     */
    public JPopupMenu getDisplayPopupMenu(ActionListener popupListener, int type)
    {
        JPopupMenu popup = new JPopupMenu();

        popup.add(collectionNode.getCollectionServerNode().
                    getAdminAccount().createPermittedServerMenuItem("Edit Object Media Mappings",
                                                                     "Edit-map-objects-images",
                                                                     collectionNode));

        return popup;
    }

    public void actionPerformed(String arg, Vector nodeStates) { }
    public void defaultItemAction(Object obj) { }
}
