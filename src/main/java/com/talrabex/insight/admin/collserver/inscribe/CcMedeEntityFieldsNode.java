package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.catalog.CatalogTemplateNode;
import com.talrabex.insight.admin.collserver.field.CollectionServerField;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * <code>CcMedeEntityFieldsNode</code> is a node in the Insight Administrator which contains and
 * displays all of the entity fields for a catalog template.
 */
public class CcMedeEntityFieldsNode extends TableDisplayControlPanelNode
{
	/**
	 * The catalog template that the entity fields are part of.
	 */
	protected CatalogTemplateNode catalogTemplateNode = null;

	/**
	 * Creates a new <code>CcMedeEntityFieldsNode</code>.
	 *
	 * @param   catalogTemplateNode the template tree node that this node belongs to.
	 */
	public CcMedeEntityFieldsNode(CatalogTemplateNode catalogTemplateNode)
	{
		super(catalogTemplateNode.getCollectionServerNode().getCollectionServer()
				.getInsightAdministrator(), "Record Fields", false);
		this.catalogTemplateNode = catalogTemplateNode;

		// getTableData fills cells by index, so this array's order and length must match the
		// indices used there. There are 13 columns, numbered 0 through 12.
		columnNames = new Object[]{"Record Type", "Field Display Name", "Field Column Name",
								   "Restriction Level", "Required", "Integer Range",
								   "Allow Value List", "Approval To Add Value",
								   "Allow Repeated Values", "Display In Related Records",
								   "Validate New Values", "Hierarchy Column Name",
								   "Hierarchy Node Column Name"};
	}

	/**
	 * Gets the current list of entity fields and sets them in the table.
	 *
	 * @see TableDisplayControlPanelNode#updateInformationDisplay
	 */
	public void updateInformationDisplay()
	{
		Integer templateID = catalogTemplateNode.getTemplate().getTemplateID();
		// The table is rebuilt from a fresh fetch each time, so edits elsewhere show up on the
		// next refresh.
		tableModel.setDataVector(
				getTableData(catalogTemplateNode.getCollectionServerNode()
						.getCollectionServer()
						.getEntityFields(templateID)),
				columnNames);
	}

	/**
	 * <p>Puts the entity fields into a 2-d array fit to be displayed in the table with their
	 * related information.</p>
	 *
	 * @param	entityFields	a Vector of <code>CcMedeEntityField</code>s to organize.
	 *
	 * @return	an Object array of arrays that represent the rows and columns to be displayed in
	 * the fields table.
	 */
	private Object[][] getTableData(Vector entityFields)
	{
		Integer templateID = catalogTemplateNode.getTemplate().getTemplateID();

		// One row per entity field. A Vector with no fields gives an empty table.
		Object[][] tableData = new Object[entityFields.size()][columnNames.length];

		//we need to get all the mede entity types so we can get their names since the
		//entity fields don't track that info
		Vector medEntityTypes = catalogTemplateNode
						.getCollectionServerNode()
						.getCollectionServer()
						.getMedeEntityTypes(templateID);

		//we need to get all the collection server fields so we can get their names since the
		//entity fields don't track that info
		Vector collectionServerFields = catalogTemplateNode
						.getCollectionServerNode()
						.getCollectionServer()
						.getFields(templateID);

		for (int i = 0; i < entityFields.size(); i++)
		{
			CcMedeEntityField entityField = (CcMedeEntityField)entityFields.elementAt(i);

			//mede entity type
			tableData[i][0] = "";
			// This is a linear search per row. When no entity type matches the ID, the cell keeps
			// the empty string set above.
			for (int k = 0; k < medEntityTypes.size(); k++)
			{
				CcMedeEntityType mType = (CcMedeEntityType)medEntityTypes.elementAt(k);
				if (entityField.entityTypeID == mType.getIndex())
				{
					tableData[i][0] = mType.getName();
					break;
				}
			}

			//name
			tableData[i][1] = "";
			for (int k = 0; k < collectionServerFields.size(); k++)
			{
				CollectionServerField csf = (CollectionServerField)collectionServerFields.elementAt(k);
				// When no collection server field has this index, the display name stays empty.
				if (entityField.fieldID == csf.getIndex())
				{
					tableData[i][1] = csf.getDisplayName();
					break;
				}
			}

			//field column name
			tableData[i][2] = entityField;

			//restriction level
			tableData[i][3] = entityField.restrictionLevel + "";

			//is required
			tableData[i][4] = new Boolean(entityField.isRequired);

			//integerRange
			tableData[i][5] = entityField.integerRange;

			//valueListAllowed
			tableData[i][6] = new Boolean(entityField.valueListAllowed);

			//minApprovalToAddValue
			tableData[i][7] = entityField.minApprovalToAddValue + "";

			//repeatedValuesAllowed
			tableData[i][8] = new Boolean(entityField.repeatedValuesAllowed);

			//displayInRelatedEntities
			tableData[i][9] = new Boolean(entityField.displayInRelatedEntities);

			//alwaysValidateNewValues
			tableData[i][10] = new Boolean(entityField.alwaysValidateNewValues);

			//hierarchyIDColumnName
			tableData[i][11] = entityField.hierarchyIDColumnName;

			//hierarchyNodeIDColumnName
			tableData[i][12] = entityField.hierarchyNodeIDColumnName;
		}

		return tableData;
	}

	/**
	 * Gets no popup for this node.
	 */
	public JPopupMenu getPopup()
	{
		return null;
	}

	/**
	 * Checks if the user account has read permissions for the administered server this
	 * node is associated to.
	 */
	public boolean hasReadPermission()
	{
		return catalogTemplateNode.getCollectionServerNode().getAdministeredServer()
				.getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	/**
	 * Gets the image to display in the tree
	 *
	 * @return	the image to display.
	 */
	public ImageIcon getIcon()
	{
		if (treeIcon == null)
		{
			// The icon is loaded once and cached in treeIcon for later calls.
			treeIcon = IconMaker.createImage(
					"images/collection-server-connection-pools-node-icon.gif");
		}
		return treeIcon;
	}

	/**
	 * Gets the popup menu for the selected rows.
	 *
	 * @param	listener	the listener for the menu items.
	 * @param	selectedRowCount	the number of selected table rows.
	 *
	 * @return	the popup menu.
	 *
	 * @see TableDisplayControlPanelNode#getDisplayPopupMenu
	 */
	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int selectedRowCount)
	{
		return AdministeredServerNode.createServerNodePopupMenu(listener, selectedRowCount,
				catalogTemplateNode.getCollectionServerNode().getAdminAccount(),
				null, "Edit Entity Field Command", null);
	}

	/**
	 * Handle an action from one of the items in the popup menu.
	 *
	 * @param	actionCommand	the string for what menu item was clicked.
	 * @param	selection	the Vector of selected <code>Entity Field</code>s.
	 */
	public void actionPerformed(String actionCommand, Vector selection)
	{
		if (actionCommand.equals("Edit Entity Field Command"))
		{
			// Edits only when exactly one row is selected. An empty, null or multiple selection
			// does nothing.
			if (selection != null && selection.size() == 1)
			{
				catalogTemplateNode.getCollectionServerNode().editEntityField(
						(CcMedeEntityField)selection.firstElement());
			}
			return;
		}
	}

	/**
	 * Opens an entity field for editing when it is double clicked.
	 *
	 * @param   object  the entity field data element.
	 */
	public void defaultItemAction(Object object)
	{
		// A null object does nothing. Any other object must be a CcMedeEntityField or the cast
		// throws.
		if (object != null)
		{
			catalogTemplateNode.getCollectionServerNode()
					.editEntityField((CcMedeEntityField)object);
		}
	}

	/**
	 * Writes debug info through <code>Debug</code>.
	 *
	 * @param	message	the message to write.
	 */
	public static void debugOut(String message)
	{
		// Messages without an explicit level are written at debug level 2.
		debugOut(message, 2);
	}

	/**
	 * Writes debug info through <code>Debug</code> at the given debug level.
	 *
	 * @param	message	the message to write.
	 * @param	debugLevel	the debug level of the message.
	 */
	public static void debugOut(String message, int debugLevel)
	{
		Debug.debugOut("CcMedeEntityFieldsNode: " +  message, debugLevel);
	}
}
