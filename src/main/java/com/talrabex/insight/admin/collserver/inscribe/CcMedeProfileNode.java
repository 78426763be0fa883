package com.talrabex.insight.admin.collserver.inscribe;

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
 * This contains persistant JTree node environment for a group of the Inscribe Data Entry Profiles.
 */
public class CcMedeProfileNode extends NodeParent {
	// Variables

	protected CollectionServerNode collectionServerNode = null;

	// Constructors

	/**
	 * Constructor for this.
	 */
	public CcMedeProfileNode(CollectionServerNode newCollectionServerNode) {
		super(newCollectionServerNode.getCollectionServer().getInsightAdministrator(),
			"Inscribe Profile Privileges", true);
		// Assigned before refreshChildNodes, because getChildDeterminants and createNewNodeChild
		// read this field.
		collectionServerNode = newCollectionServerNode;

		refreshChildNodes(false);
	}

	// Operations

	public Vector getChildDeterminants() {
		return collectionServerNode.getCollectionServer().getConfigurations(true);
	}

	/*
	 *	Creates the child node for a collection; Personal Collections get none.
	 */
	public NodeChild createNewNodeChild(int determinant, String name) {
		// Returns null for the "Personal Collections" configuration, so it gets no child node. The
		// name must not be null, or equals throws.
		return (!name.equals("Personal Collections")) ? new CcMedeProfileNodeChild(getCollectionServerNode().getCollectionServer().getInsightAdministrator(), this, determinant, name, false) : null;
	}

	/**
	 * Returns an empty display component for this node.
	 *
	 * @return a new empty JLabel.
	 */
	public JComponent getDisplayComponent() {
		return new JLabel();
	}

	/**
	 * Returns the this node's popup menu.
	 */
	public JPopupMenu getPopup() {
		return null;
	}

	public boolean hasReadPermission() {
		// Visibility follows server permission 1 of the administered server's admin account, the
		// same check used by CcMedeProfileNodeChild.
		return collectionServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	// Accessor Methods
	/**
	 * Returns this node's icon.
	 */

	public ImageIcon getIcon () {
		// The icon is loaded once and reused from treeIcon.
		if(treeIcon == null) {
			treeIcon = IconMaker.createImage("images/collection-server-profiles-node-icon.gif");
		}

		return treeIcon;
	}

	/**
	 * Returns the parent node.
	 */
	public CollectionServerNode getCollectionServerNode() {
		return collectionServerNode;
	}

	public static void debugOut(String out) {
		debugOut(out, 2);
	}

	public static void debugOut(String out, int level) {
		Debug.debugOut("CcMedeProfileNode: "+out, level);
	}
}
