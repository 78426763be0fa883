/*
 * Supplies a control-panel tree node attached to a collection node, together with static helpers
 * that build task popup menus according to permission. The node has no popup of its own and shows
 * an empty label. Its read permission and collection server node both come through the owning
 * collection node. The menu helpers ask an admin account to create each item, then disable Edit
 * and Delete according to an integer permission.
 */
package com.talrabex.insight.admin.collserver.task;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.admin.collserver.collection.CollectionNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CsTasksNode extends ControlPanelNode
{
	/** The collection node this tasks node belongs to */
	CollectionNode collectionNode = null;


	public CsTasksNode(CollectionNode colNode)
	{
		// The administrator is reached through colNode's collection server node, so that whole
		// chain must be non-null when the node is built.
		super(colNode.getCollectionServerNode().getCollectionServer().getInsightAdministrator(), "Collection Editor", true);
		this.collectionNode = colNode;
	}

	public JPopupMenu getPopup()
	{
		return null;
	}

	/** Returns whether the server's admin account has read permission. */

	public boolean hasReadPermission()
	{
		return collectionNode.getCollectionServerNode().getAdministeredServer().
			getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	/** Gets the tree icon that is displayed with this node. */

	public ImageIcon getIcon()
	{
		// The icon is loaded on first request and cached in the inherited treeIcon field.
		if (treeIcon == null)
		{
			treeIcon = IconMaker.createImage("images/collection-server-tasks-node-icon.gif");
		}

		return treeIcon;
	}

	public CollectionServerNode getCollectionServerNode()
	{
		return collectionNode.getCollectionServerNode();
	}

	/** Returns the JComponent that displays the information for this node */

	public JComponent getDisplayComponent()
	{
		return new JLabel();
	}

	public static JPopupMenu createTaskNodePopupMenu(ActionListener listener, int permission, AdminAccount al, String openText, String newText, String editText, String removeText)
	{
		// Short form that uses the fixed task names Open, New, Edit and Delete, each paired with
		// the given text.
		return createTaskNodePopupMenu(listener, permission, al,
										"Open", openText,
										"New", newText,
										"Edit", editText,
										"Delete", removeText);
	}

	public static JPopupMenu createTaskNodePopupMenu(ActionListener listener, int permission, AdminAccount al,
										String openTask, String openText,
										String newTask, String newText,
										String editTask, String editText,
										String deleteTask, String deleteText)
	{
		JPopupMenu popup = new JPopupMenu();
		JMenuItem miOpen = null;
		JMenuItem miNew = null;
		JMenuItem miEdit = null;
		JMenuItem miDelete = null;

		// The account creates each item from its task name, text and listener, so al must be
		// non-null.
		miOpen = al.createPermittedTaskMenuItem(openTask, openText, listener);
		miNew = al.createPermittedTaskMenuItem(newTask, newText, listener);
		miEdit = al.createPermittedTaskMenuItem(editTask, editText, listener);
		miDelete = al.createPermittedTaskMenuItem(deleteTask, deleteText, listener);

		// With permission 1 all four items stay enabled. With 0, Edit and Delete are both
		// disabled. Any other value, such as 2, disables Edit only. Open and New are added as they
		// were created.
		popup.add(miOpen);
		popup.add(miNew);
		// Editing requires read-write permission
		if (permission != 1)
		{
			miEdit.setEnabled(false);
		}
		popup.add(miEdit);
		// Deleting is disabled only without any permission
		if (permission == 0)
		{
			miDelete.setEnabled(false);
		}
		popup.add(miDelete);

		return popup;
	}

	/** Does a normal debugOut(msg,2) */

	public static void debugOut(String msg)
	{
		debugOut(msg, 2);
	}

	/** Does a normal debugOut(msg,errLevel) */

	public static void debugOut(String msg, int errLevel)
	{
		// Prefixes the message with the class name before passing it to Debug.debugOut at the
		// given level.
		Debug.debugOut("CsTasksNode: " + msg, errLevel);
	}
}
