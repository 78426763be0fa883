/*
 * Shows the vocabulary values of one field as a one-column table and handles the new, edit and
 * delete commands for them. CsVocabulariesNode creates one of these for each field, and
 * getDeterminantIndex gives fieldID as the node's identity. updateInformationDisplay fetches the
 * field's values from the CollectionServer. Each cell holds the CsVocabValue itself, so selected
 * rows come back as objects. New values take their ID from the connector's
 * getNextValidVocabValueID for this field. All changes go through the CollectionServer's
 * addDataObject, editDataObject and removeDataObject.
 */
package com.talrabex.insight.admin.collserver.vocab;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.NodeChild;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class CsVocabValuesNode
	extends TableDisplayControlPanelNode
	implements ActionListener, NodeChild
{
	/** The parent collection server node. */
	protected CollectionServerNode collectionServerNode = null;

	/** Unique identifier - field id. */
	protected int fieldID = 0;

 //--Constructors-----------------------------------------------

	/** Constructor. */
	public CsVocabValuesNode(CollectionServerNode collectionServerNode, int fieldID, String fieldName)
	{
		// The node title is the field name followed by " Vocabulary".
		super(collectionServerNode.getCollectionServer().getInsightAdministrator(), fieldName + " Vocabulary", false);
		this.collectionServerNode = collectionServerNode;
		this.fieldID = fieldID;

		columnNames = new Object[]{"Value"};
	}

	//
	// NodeChild
	//

	/**
	 * Returns the id identifying the parent node of the
	 * constituents of this node.
 	 */
	public int getDeterminantIndex()
	{
		return fieldID;
	}

//--Override / Implement---------------------------------------

	/**
 	 * Updates this nodes information display by retrieving
 	 * the latest data from the server.
 	 */
	public void updateInformationDisplay()
	{
		tableModel.setDataVector(getTableData(collectionServerNode.getCollectionServer().getVocabValues(fieldID)), columnNames);
	}

	/** Returns the popup menu associated with this object. */
	public JPopupMenu getPopup()
	{
		JPopupMenu popup = new JPopupMenu();

		// This node is the listener, so the item arrives through actionPerformed(ActionEvent).
		popup.add(collectionServerNode.getAdminAccount().createPermittedServerMenuItem("New...", "New Vocab Value Command", this));

		return popup;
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
			treeIcon = IconMaker.createImage("images/collection-server-vocab-values-node-icon.gif");

		return treeIcon;
	}

	public JPopupMenu getDisplayPopupMenu(ActionListener actioner, int selectedRowCount)
	{
		return CollectionServerNode.createServerNodePopupMenu(actioner, selectedRowCount, collectionServerNode.getAdminAccount(), "New Vocab Value Command", "Edit Vocab Value Command", "Delete Vocab Value Command");
	}

	public void actionPerformed(ActionEvent ae)
	{
		// Menu events carry no selection, so through this path only the New command can act.
		// Delete and Edit are ignored because their selection is null.
		actionPerformed(ae.getActionCommand(), null);
 	}

 	public void actionPerformed(String command, Vector selectedChildren)
	{
		if(command.equals("New Vocab Value Command"))
 			createNewVocabValue();
 		else
 			if(command.equals("Delete Vocab Value Command"))
 			{
 				if(selectedChildren != null && selectedChildren.size() > 0)
 					removeVocabValues(selectedChildren);
 			}
 			else
 				if(command.equals("Edit Vocab Value Command"))
 				{
 					// Edit acts only when exactly one value is selected.
 					if(selectedChildren != null && selectedChildren.size() == 1)
 						editVocabValue((CsVocabValue)selectedChildren.firstElement());
 				}
	}

	public void defaultItemAction(Object selectedItem)
	{
		if(selectedItem != null)
 			editVocabValue((CsVocabValue)selectedItem);
 	}

//--Public Methods---------------------------------------------

	public void createNewVocabValue()
	{
		// The new record comes from the constructor without a value, so its text starts as "" and
		// its ID is chosen within this field.
		collectionServerNode.getCollectionServer().addDataObject(new CsVocabValue(fieldID, collectionServerNode.getCollectionServer().getCollectionServerConnector().getNextValidVocabValueID(fieldID), collectionServerNode.getCollectionServer()));
	}

	public void removeVocabValues(Vector vocabValues)
	{
		debugOut("Removing VocabValues: " + vocabValues);
		CsVocabValue vocabValue = null;
		// Nothing is removed unless the user confirms the dialog.
		boolean go = insightAdministrator.showYesNoConfirmDialog("Are you sure you want to delete the selected vocabulary values?", "Delete Confirmation");

		if(go)
		{
			for(int idx = 0; idx < vocabValues.size(); idx++)
			{
				vocabValue = (CsVocabValue)vocabValues.elementAt(idx);

				collectionServerNode.getCollectionServer().removeDataObject(vocabValue);
				// Each removed value is also passed to the parent vocabularies node through
				// updateNodeChild.
				collectionServerNode.vocabulariesNode.updateNodeChild(vocabValue);
			}

			// The table is refreshed once, after all removals.
			updateInformationDisplay();
		}
	}

	public void editVocabValue(CsVocabValue v)
	{
		debugOut("Editing VocabValue: " + v);
		collectionServerNode.getCollectionServer().editDataObject(v);
	}

//--Private Helpers--------------------------------------------

	/**
	 * Returns the vocab values data in table format.
	 *
	 * @param	vocabValues	The vocab values to convert to table form.
	 * @return	The vocab values data in table format.
	 */
	private Object[][] getTableData(Vector vocabValues)
	{
		// Each row has one cell, matching the single "Value" column.
		Object[][] tableData = new Object[vocabValues.size()][columnNames.length];
		CsVocabValue v = null;

		for(int idx = 0; idx < vocabValues.size(); idx++)
		{
			v = (CsVocabValue)vocabValues.elementAt(idx);

			tableData[idx][0] = v;
		}

		return tableData;
	}

//--Static Methods---------------------------------------------

	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	public static void debugOut(String message, int level)
	{
		Debug.debugOut("CsVocabValuesNode: " + message, level);
	}
}
