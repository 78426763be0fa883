package com.talrabex.insight.admin.collserver.fieldstd;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class CsFieldStandardNode extends TableDisplayControlPanelNode implements ActionListener
{
//------------------------------------------------------------------------------
/**
 * Prints a debug statement through Debug at the default level
 *
 * @param message the message to print
 */
	public static void debugOut(String message)
	{
		// Messages without a level go out at level 2.
		debugOut(message, 2);
	}// end debugOut()

//------------------------------------------------------------------------------
/**
 * Prints a debug statement through Debug
 *
 * @param message the message to print
 *
 * @param debugLevel the level of importance for the debug message.
 */
	public static void debugOut(String message, int debugLevel)
	{
		Debug.debugOut("CsFieldStandardNode: " + message, debugLevel);
	}// end debugOut()


// members
	protected CollectionServerNode serverNode = null;
	protected CsFieldStandard fieldStandard = null;

//------------------------------------------------------------------------------
/**
 * Constructor.
 *
 * @param serverNode the CollectionServerNode associated with this FieldStandardNode
 * @param fieldStandard the field standard this node displays
 */
	public CsFieldStandardNode(CollectionServerNode serverNode, CsFieldStandard fieldStandard)
	{
		// The tree label is the standard's name as it was at construction.
		super(serverNode.getCollectionServer().getInsightAdministrator(), fieldStandard.getName(), false);
		this.serverNode = serverNode;
		this.fieldStandard = fieldStandard;
		// The order must match the indices filled in getTableData, from 0 Name to 10 Fuzzy Date
		// Field. Column 0 holds the CsFieldStandardField itself rather than a string.
		columnNames = new Object[]
		{
			"Name",
			"Display Name",
			"Order",
			"Type",
			"String type",	
			"Description URL",
			"Is selectable as thumbnail caption?",
			"Is sortable?",
			"Is data field searchable?",
			"Search Pick Field",
			"Fuzzy Date Field"
		};
	}// end CsFieldStandardNode()

//------------------------------------------------------------------------------
/**
 * Updates the display table associated with this node.
 */
	@Override
	public void updateInformationDisplay()
	{
		// Rebuilds the whole table on every call from the server's current fields for this
		// standard.
		tableModel.setDataVector(
			getTableData(serverNode.getCollectionServer().getFieldStandardFields(fieldStandard)),
			columnNames);
	}// end updateInforamtionDisplay()

//------------------------------------------------------------------------------
/**
 * Converts the Vector of CsFieldStandardFields into the tableData 2d array to display in the JTable
 *
 * @param fieldStandardFields the Vector of CsFieldStandardFields to display in the JTable
 * @return Object[][] of Objects, it's basically a 2d array representing cells and what they should contain in the JTable
 */
	private Object[][] getTableData(Vector fieldStandardFields)
	{
	// placeholder for the table data
		Object[][] tableData = new Object[fieldStandardFields.size()][columnNames.length];
	// process all the field standard fields and create the table data
		for (int i = 0; ((fieldStandardFields != null) && (i < fieldStandardFields.size())); i++)
		{
		// get the record to display
			CsFieldStandardField fieldStandardField = (CsFieldStandardField)fieldStandardFields.elementAt(i);
		// the record is the first item in each row
			tableData[i][0] = fieldStandardField;
		// the display name
			tableData[i][1] = fieldStandardField.getFieldDisplayName();
		// display order is an int so wrap it
			tableData[i][2] = new Integer(fieldStandardField.getDisplayOrder());
		// need to make the string type nicer than just StandardFieldType = code
			tableData[i][3] = TypeCodeConverter.convertFieldType(fieldStandardField.getFieldType());
		// need to make the long string type nicer
			tableData[i][4] = TypeCodeConverter.convertStringType(fieldStandardField.getStringType());
		// description url, no nice conversion needed
			tableData[i][5] = fieldStandardField.getDescriptionUrl();
		// is displayed in the thumbnail
			tableData[i][6] = new Boolean(fieldStandardField.isDisplayedInThumbnail());
		// is sortable
			tableData[i][7] = new Boolean(fieldStandardField.isSortable());
		// is the field searchable in data mode searches
			tableData[i][8] = new Boolean(fieldStandardField.isDataFieldSearchable());
		// is this a search pick field
			tableData[i][9]  = new Boolean(fieldStandardField.isPicked());
 		// is this a fuzzy date field
 			tableData[i][10] = new Boolean(fieldStandardField.isDate());
		}
	// return the table data
		return tableData;
	}// end getTableData()

//------------------------------------------------------------------------------
/**
 * An appropriate popup menu for this node
 *
 * @return the popup menu associated with this node
 */
	@Override
	public JPopupMenu getPopup()
	{
	// init the popup menu
		JPopupMenu popupMenu = new JPopupMenu();
	// add the create popup menu item, make sure the user has permission
		popupMenu.add(
			serverNode.getAdminAccount().createPermittedServerMenuItem(
			"New field standard", "New Field Standard Command", this));
	// add the edit popup menu item, make sure the user has permission
		popupMenu.add(
			serverNode.getAdminAccount().createPermittedServerMenuItem(
			"Edit field standard", "Edit Field Standard Command", this));
	// add the delete popup menu item, make sure the user has permission
		popupMenu.add(
			serverNode.getAdminAccount().createPermittedServerMenuItem(
			"Delete field standard", "Delete Field Standard Command", this));
	// add the create popup menu item, make sure the user has permission
		popupMenu.add(
			serverNode.getAdminAccount().createPermittedServerMenuItem(
			"Add field to standard", "New-field-standard-field", this));
	//return the popup menu
		return popupMenu;
	}// end getPopup()

//------------------------------------------------------------------------------
/**
 * Checks whether the user may see this node.
 *
 * @return a boolean that decides if the user should be able or not able to see this node
 */
	@Override
	public boolean hasReadPermission()
	{
		return serverNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}// end hasReadPermission()

//------------------------------------------------------------------------------
/**
 * Gets the icon used in the tree to represent this object
 *
 * @return the ImageIcon used in the tree to represent the field standard
 */
	@Override
	public ImageIcon getIcon()
	{
	// include the image now
		if (treeIcon == null){treeIcon = IconMaker.createImage(
			"images/collection-server-field-standards-node-icon.gif");}
		// The icon is loaded on the first call and reused after that.
		return treeIcon;
	}// end getIcon()

//------------------------------------------------------------------------------
/**
 * Get the popup menu to display when this node or nodes are selected
 *
 * @param listener the ActionListener to attach to each menu item's action listener
 * @param numItemsSelected the number of nodes the action will be performed on
 * @return a JPopupMenu with the appropriate menu items
 */
	@Override
	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int numItemsSelected)
	{
		// The delete label turns plural past one item: 1 gives "Delete field", 3 give "Delete
		// fields".
		return CollectionServerNode.createServerNodePopupMenu(listener, numItemsSelected,
			serverNode.getAdminAccount(),
			"New field", "New-field-standard-field",
			"Edit field", "Edit-field-standard-field",
			"Delete field" + (numItemsSelected > 1 ? "s" : ""), "Delete-field-standard-field");
	}// end getDisplayPopupMenu()

//------------------------------------------------------------------------------
/**
 * Executes the ActionListener.actionPerformed() method for this class, always uses the fieldStandard member
 *
 * @param ae the ActionEvent that happened
 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Popup commands from getPopup always act on this node's own standard, whatever rows are
		// selected in the table.
		Vector actionObjects = new Vector(1);
		actionObjects.add(fieldStandard);
		actionPerformed(ae.getActionCommand(), actionObjects);
	}// end actionPerformed()

//------------------------------------------------------------------------------
/**
 * Performs the action that was requested by the ActionListener
 *
 * @param actionCommand the action command that was received
 * @param actionObjects the objects the action should occur on
 */
	@Override
	public void actionPerformed(String actionCommand, Vector actionObjects)
	{
		// Commands are matched by exact, case-sensitive string, so the strings given to the menu
		// items in getPopup and getDisplayPopupMenu must stay identical to these.
		debugOut("Received action: " + actionCommand);

		// add a new field standard
		if (actionCommand.equals("New Field Standard Command"))
		{
			serverNode.createNewFieldStandard();
		}// end if this was to add a new field standard
	
		// or delete the selected field standard
		else if (actionCommand.equals("Delete Field Standard Command"))
		{
			// Delete accepts one or more objects; a null or empty selection does nothing.
			if (actionObjects != null && actionObjects.size() > 0)
			{
				serverNode.removeFieldStandards(actionObjects);
			}// end if there is a selection to remove
		}// end if this was to delete a field standard
	
		else if (actionCommand.equals("Edit Field Standard Command"))
		{
			// Edit runs only with exactly one object; with none or with two or more selected,
			// nothing happens.
			if (actionObjects != null && actionObjects.size() == 1)
			{
				serverNode.editFieldStandard((CsFieldStandard)actionObjects.firstElement());
			}// end if there is a selection to edit
		}// end if this was to edit a field standard

	// add a new field to the current standard
		else if (actionCommand.equals("New-field-standard-field"))	
		{
			// New field ignores actionObjects and always adds the field to this node's standard.
			serverNode.createNewFieldStandardField(fieldStandard);
		}// end if this was to add a new field

	// or delete the selected field
		else if (actionCommand.equals("Delete-field-standard-field"))	
		{
			if (actionObjects != null && actionObjects.size() > 0)
			{
				serverNode.removeFieldStandardFields(this, actionObjects);	
			}// end if there is a selection to remove
		}// end if this was to delete a field
	// or edit the selected field
		else if (actionCommand.equals("Edit-field-standard-field"))	
		{
			// As with the standard, editing a field needs exactly one selected object.
			if (actionObjects != null && actionObjects.size() == 1)
			{
				debugOut("actionObjects.firstElement(): " + actionObjects.firstElement());
				serverNode.editFieldStandardField(
					((CsFieldStandardField)actionObjects.firstElement()));	
			}// end if there is a selection to edit
		}// end if this was to edit a field
	}// end actionPerformed()

//------------------------------------------------------------------------------
/**
 * Get the default action to perform on the select tree object.
 *
 * @param currentObject the object currently selected
 */
	@Override
	public void defaultItemAction(Object currentObject)
	{
		if (currentObject != null)
		{
			// The object is cast without a check, so the default action expects a
			// CsFieldStandardField; a null selection does nothing.
			serverNode.editFieldStandardField((CsFieldStandardField)currentObject);
		}// end if there is a selection
	}// end defaultItemAction()

}// end CsFieldStandardNode()
