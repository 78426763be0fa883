/*
 * Tree parent node that holds one CsVocabValuesNode per field of the collection server. It
 * overrides getChildDeterminants to return the server's fields, and createNewNodeChild to build a
 * value node from a field's id and name. The node itself has no popup and shows only an empty
 * label.
 */
package com.talrabex.insight.admin.collserver.vocab;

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

public class CsVocabulariesNode
	extends NodeParent
{
	protected CollectionServerNode collectionServerNode = null;

	public CsVocabulariesNode(CollectionServerNode collectionServerNode)
	{
		super(collectionServerNode.getCollectionServer().getInsightAdministrator(), "Vocabularies", true);
		this.collectionServerNode = collectionServerNode;

		try
		{
			// Children are built at construction. An exception is ignored, which can leave the
			// node without children.
			refreshChildNodes(false);
		}
	 	catch(Exception e)
	 	{
	 		// no action required in this case
	 	}
	}

//--Override / Implement---------------------------------------

	//
	// NodeParent implementation
	//

	public Vector getChildDeterminants()
	{
		return collectionServerNode.getCollectionServer().getFields(null);
	}

	public NodeChild createNewNodeChild(int id, String name)
	{
		return new CsVocabValuesNode(collectionServerNode, id, name);
	}

	public JComponent getDisplayComponent()
	{
		// The values are shown only in the child nodes, so this node displays an empty label.
		return new JLabel();
	}

	/** Returns null. */
	public JPopupMenu getPopup()
	{
		return null;
	}

	/**
	 * Returns whether or not the calling user has read access.
	 */
	public boolean hasReadPermission()
	{
		return collectionServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	/**
	 * Returns the icon which represents this node.
	 */
	public ImageIcon getIcon()
	{
		if(treeIcon == null)
			treeIcon = IconMaker.createImage("images/collection-server-vocabularies-node-icon.gif");

		return treeIcon;
	}

//--Static Methods---------------------------------------------

	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	public static void debugOut(String message, int level)
	{
		Debug.debugOut("CsVocabulariesNode: " + message, level);
	}
}
