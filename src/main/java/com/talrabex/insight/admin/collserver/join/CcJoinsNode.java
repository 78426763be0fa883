/*
 * Tree node under a collection node that offers menu entries for editing that collection's joins.
 * getPopup always adds the field-join entry, and adds the record-join entry first when the server
 * has Mede enabled. Both entries are built by the admin account with the collection node as their
 * target. The table-display hooks do nothing.
 */
package com.talrabex.insight.admin.collserver.join;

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

public class CcJoinsNode extends TableDisplayControlPanelNode implements NodeChild {

	public static void debugOut(String s) {
		debugOut(s, 2);
	}
	public static void debugOut(String s, int debugLevel) {
		Debug.debugOut("CcJoinsNode: " + s, debugLevel);
	}
	
	protected CollectionNode collectionNode = null;
	protected int nodeChildIndex = 0;

	public CcJoinsNode(CollectionNode collNode, int newNodeChildIndex)
	{
		// Label and flag go to the superclass; the administrator comes through the collection
		// server chain.
		super(collNode.getCollectionServerNode().getCollectionServer().getInsightAdministrator(), "Edit joins", false);
		collectionNode = collNode;
		nodeChildIndex = newNodeChildIndex;
	}

	public void updateInformationDisplay()  {}
	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectedRowCount) {return null;}
	public void actionPerformed(String actionCommand, Vector userObjects) {}
	public void defaultItemAction(Object userObject) {}

	public JPopupMenu getPopup()
	{
		JPopupMenu popupMenu = new JPopupMenu();
		if (collectionNode.getCollectionServerNode().getCollectionServer().isMedeEnabled()) {
			// Action command strings are what the receiving listener matches on, so they must stay
			// in step with it.
			popupMenu.add(collectionNode.getCollectionServerNode().getAdminAccount().createPermittedServerMenuItem("Manage Record Joins", "Edit-inscribe-joins", collectionNode));
		}
		popupMenu.add(collectionNode.getCollectionServerNode().getAdminAccount().createPermittedServerMenuItem("Manage Field Joins", "Edit-insight-joins", collectionNode));
	
		return popupMenu;
	}

	public boolean hasReadPermission()
	{
		// read joins
		return collectionNode.getCollectionServerNode().getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	public ImageIcon getIcon()
	{
		// Loaded once and reused on later calls.
		if (treeIcon == null)
		treeIcon = IconMaker.createImage("images/collection-server-joins-node-icon.gif");
		return treeIcon;
	}

	/**
	 * Returns the index passed to the constructor.
	 */
	public int getDeterminantIndex()
	{
		return nodeChildIndex;
	}
}
