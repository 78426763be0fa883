package com.talrabex.insight.admin.collserver.profile;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.NodeChild;
import com.talrabex.insight.admin.NodeParent;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * Parent node to all nodes to represent an auxillary database object contained
 * by a <code>CollectionServer</code>.  This node allows for child nodes to be
 * established and store data as a part of an overall <code>CollectionServer</code>.
 */
public class CollectionServerProfileNode extends NodeParent {

   /**
    * The <code>CollectionServerNode</code> to which this node's data is associated.
    */
   protected CollectionServerNode collectionServerNode = null;


   /**
    * Creates a new version of this node to hold the profile data of the
    * <code>CollectionServer</code> of the given node.
    *
    * @param collectionServerNode
    */
   public CollectionServerProfileNode(CollectionServerNode collectionServerNode) {
      // The tree label is always "Profiles"; the administrator comes from the node's own
      // collection server.
      super(collectionServerNode.getCollectionServer().getInsightAdministrator(), "Profiles", true);

      // Must be set before children are refreshed, since the methods that build children read this
      // field.
      this.collectionServerNode = collectionServerNode;

      refreshChildNodes(false);
   }

   /**
    * Gets the determinants from which the child nodes of this node are built.
    * <br/><br/>
    * @return the configurations of the collection server
    */
   public Vector getChildDeterminants() {

      // One child is built per configuration of the collection server.
      return collectionServerNode.getCollectionServer().getConfigurations(true);
   }

   /**
    * Creates the child node for the given position and name.  Returns null for the
    * personal collections entry when the server is not a personal collection server.
    *
    * @return the new child node, or null
    */
   public NodeChild createNewNodeChild(int position, String modelColumnToSelect) {

	   // The personal-collections entry only gets a node on a personal collection server; callers
	   // must accept null. modelColumnToSelect must not be null.
	   if (modelColumnToSelect.equals(CollectionServerProfile.PERSONAL_COLLECTIONS) && (!getCollectionServerNode().isPersonalCollectionServer())) {
			return null;
	   }

		return new CollectionServerProfileNodeChild(
							getCollectionServerNode().getCollectionServer().getInsightAdministrator(),
							this, position, modelColumnToSelect, false);
   }

   /**
    * Gets a graphical representation of the information contained within this tree node
    * for display on the tree.  This representation will be used when no child are
    * selected.
    * <br/><br/>
    *
    * @return returns a JComponent representing this node in the tree layout.
    *
    * @see	javax.swing.JComponent
    */
   public JComponent getDisplayComponent() {
      return new JLabel();
   }


   /**
    *  Gets the popup to display for a node.
    * @return null, this node has no popup
    */
   public JPopupMenu getPopup() {
      return null;
   }

   /**
    * Returns a boolean indicating whether or not the admin account has the permission
    * needed to carry out the read operation.
    * <br/><br>
    * @return boolean value indicating if the read permission is granted
    */
   public boolean hasReadPermission() {
      // Read access is checked as server permission 1 on the administered server's admin account.
      return collectionServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
   }

   /**
    * Gets an image to use when displaying this node in a <code>JTree</code>.
    * See <code>DefaultMutableTreeNode.getIcon(String)</code> for more information.
    * <br/><br/>
    * @return	- <code>ImageIcon</code> representing this node
    */
   public ImageIcon getIcon() {
      // The icon is created once and reused for later calls.
      if (treeIcon == null) {
		 treeIcon = IconMaker.createImage("images/collection-server-profiles-node-icon.gif");
      }

      return treeIcon;
   }

   public CollectionServerNode getCollectionServerNode() {

	return collectionServerNode;
   }


   /**
    * Prints out the given message as a debugging message.
    *
    * @param message String containing the message to print out.
    */
   public static void debugOut(String message) {

	   debugOut(message, 2);
   }


   /**
    * Prints out the given message as a debugging message.
    *
    * @param message String containing the message to print out.
    * @param debugLevel int containing the debug level of this message.
    */
   public static void debugOut(String message, int debugLevel) {

	   Debug.debugOut("CollectionServerProfileNode: " + message, debugLevel);
   }
}
