/*
 * Shows a collection server's stop words as a one-column table of terms and hands the table's
 * commands to the owning CollectionServerNode, which does the creating, editing and removing.
 * updateInformationDisplay pulls the current word Vector from the node's server and turns each
 * CcStopWord into one row. The same command strings are used when the menus are built and when
 * actionPerformed dispatches them, so both sides must agree on the text.
 */
package com.talrabex.insight.admin.collserver.stoplist;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class CcStopListNode extends TableDisplayControlPanelNode
{
	protected CollectionServerNode collectionServerNode = null;

	public CcStopListNode(CollectionServerNode collectionServerNode)
	{
		super(collectionServerNode.getCollectionServer().getInsightAdministrator(), "Stop List", false);

		this.collectionServerNode = collectionServerNode;

		columnNames = new Object[]{"Term"};
	}

	public void updateInformationDisplay()
	{
		// Replaces the model's data with one row per stop word currently returned by the server.
		tableModel.setDataVector(getTableData(collectionServerNode.getCollectionServer().getStopWords()), columnNames);
	}

	private Object[][] getTableData(Vector stopWords)
	{
		// One row per word and one column per header; three stop words and the single Term column
		// give a 3 by 1 array, and an empty Vector gives zero rows.
		Object[][] data = new Object[stopWords.size()][columnNames.length];

		for (int i = 0; i < stopWords.size(); i++)
		{
			CcStopWord nextElement = (CcStopWord)stopWords.elementAt(i);

			// The CcStopWord itself is stored, not its text, so the edit and delete paths can cast
			// selected cells back to CcStopWord.
			data[i][0] = nextElement;
		}

		return data;
	}

	public JPopupMenu getPopup()
	{
		JPopupMenu popup = new JPopupMenu();

		popup.add(collectionServerNode.getAdminAccount().createPermittedServerMenuItem("New...",
																					   "New Stop Word Command",
																					   collectionServerNode));
		return(popup);
	}

	public boolean hasReadPermission()
	{
		return(collectionServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION));
	}

	public ImageIcon getIcon()
	{
		// Loaded on first use and cached in treeIcon for later calls.
		if (treeIcon == null)
			treeIcon = IconMaker.createImage("images/collection-server-stop-list-node-icon.gif");

		return(treeIcon);
	}

	public JPopupMenu getDisplayPopupMenu(ActionListener commandListener, int numOfSelectedItems)
	{
		return(CollectionServerNode.createServerNodePopupMenu(commandListener,
													numOfSelectedItems,
													collectionServerNode.getAdminAccount(),
													"New Stop Word Command", "Edit Stop Word Command", "Delete Stop Word Command"));
	}

	public void actionPerformed(String command, Vector selection)
	{
		// New ignores the selection, Delete needs a non-empty one and Edit exactly one item; any
		// other command or selection size does nothing.
		if (command.equals("New Stop Word Command"))
			collectionServerNode.createNewStopWord();
		else if (command.equals("Delete Stop Word Command"))
		{
			if (selection != null && selection.size() > 0)
				collectionServerNode.removeStopWords(selection);
		}
		else if (command.equals("Edit Stop Word Command") && selection != null && selection.size() == 1)
			collectionServerNode.editStopWord((CcStopWord)selection.firstElement());
	}

	public void defaultItemAction(Object selection)
	{
		if (selection != null)
			collectionServerNode.editStopWord((CcStopWord)selection);
	}

	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	public static void debugOut(String message, int debugLevel)
	{
		Debug.debugOut("CcStopListNode: " + message, debugLevel);
	}
}
