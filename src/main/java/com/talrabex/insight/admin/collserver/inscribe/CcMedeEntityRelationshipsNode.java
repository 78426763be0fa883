/*
 * Shows one catalog template's record relationships as an admin table and sends new, edit and
 * delete commands back to the collection server node. updateInformationDisplay fetches the
 * relationships for the template's ID, and getTableData turns each relationship's numeric IDs into
 * display text using the server's entity types, inscribe joins and source map tables. The column
 * names set in the constructor must stay in the same order as the six cells that getTableData
 * fills. Command strings from both pop-up menus come back through actionPerformed, so the string
 * literals used in each place must match.
 */
package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.AdministeredServerNode;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.catalog.CatalogTemplateNode;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldRecordHandler;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldTableInfo;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class CcMedeEntityRelationshipsNode extends TableDisplayControlPanelNode
{
	protected CatalogTemplateNode catalogTemplateNode = null;

	public CcMedeEntityRelationshipsNode(CatalogTemplateNode catalogTemplate)
	{
		super(catalogTemplate.getCollectionServerNode().getCollectionServer().getInsightAdministrator(), "Record Relationships", false);
		catalogTemplateNode = catalogTemplate;

		// getTableData sizes each row by columnNames.length and fills indices 0 to 5 in this
		// order, so a new column also needs a matching cell there.
		columnNames = new Object[] {"Record Type", "Related RecordType", "Joined Tables", "Source Map Table", "Repeating Record Count", "Publish Related Media"};
	}

	/** Fills the table with the entity relationships of this node's template. */
 	public void updateInformationDisplay()
	{
		Integer recordTypeId = catalogTemplateNode.getTemplate().getTemplateID();
		Vector entityRelationships = catalogTemplateNode.getCollectionServerNode().getCollectionServer().getMedeEntityRelationships(recordTypeId);
		// Replaces the whole data vector on every call, so rows removed on the server drop out of
		// the table.
		tableModel.setDataVector(getTableData(entityRelationships), columnNames);
	}

	private Object[][] getTableData(Vector entityRelationships)
	{
		// One row per relationship; an empty vector gives a table with no rows.
		Object[][] tableData = new Object[entityRelationships.size()][columnNames.length];
		Integer recordTypeId = catalogTemplateNode.getTemplate().getTemplateID();
		Vector entityTypes = catalogTemplateNode.getCollectionServerNode().getCollectionServer().getMedeEntityTypes(recordTypeId);
		Vector sourceMapTables = catalogTemplateNode.getCollectionServerNode().getCollectionServer().getCollectionServerConnector().fieldHandler.getTableNames();
		Vector joins = catalogTemplateNode.getCollectionServerNode().getCollectionServer().getCollectionServerConnector().fieldHandler.getJoinNames(CollectionServerFieldRecordHandler.JOIN_TYPE_INSCRIBE);

		for (int i = 0; i < entityRelationships.size(); i++)
		{
			CcMedeEntityRelationship rel = (CcMedeEntityRelationship)entityRelationships.elementAt(i);

			// find record type names
			tableData[i][0] = "";
			// Cells start as "" so that an ID with no matching entry shows blank instead of null.
			tableData[i][1] = "";
			// Both the record type and the related type are resolved in one pass with no break, so
			// if two types share an index the last one wins.
			for(int j = 0 ; j < entityTypes.size(); j++)
			{
				CcMedeEntityType entityType = (CcMedeEntityType)entityTypes.elementAt(j);

				if (rel.entityTypeID == entityType.getIndex())
				{
					rel.setEntityTypeName(entityType.getName());
					// Column 0 holds the relationship object itself, after its name is set, rather
					// than a plain string.
					tableData[i][0] = rel;
				}
				if (rel.relEntityTypeID == entityType.getIndex())
				{
					tableData[i][1] = entityType.getName();
				}
			}

			// find the joins
			tableData[i][2] = "";
			for(int j = 0 ; j < joins.size(); j++ )
			{
				CollectionServerFieldTableInfo join = (CollectionServerFieldTableInfo)joins.elementAt(j);

				if (rel.joinID == join.getTableId())
				{
					// A join is shown as ID and name, for example join 4 named X becomes "4 - X",
					// which is the same format the record type editor uses for tables.
					tableData[i][2] = join.getTableId() + " - " + join.getName();

					// item found so break out of loop
					break;
				}
			}

			// find the source tables
			tableData[i][3] = "";
			for(int j = 0 ; j < sourceMapTables.size(); j++)
			{
				CollectionServerFieldTableInfo sourceMapTable = (CollectionServerFieldTableInfo)sourceMapTables.elementAt(j);

				if (rel.sourceMapTableID == sourceMapTable.getTableId())
				{
					tableData[i][3] = sourceMapTable.getName();

					// item found so break out of loop
					break;
				}
			}

			// Concatenating with "" converts the int count to its string form.
			tableData[i][4] = rel.relatedEntitiesAllowed + "";
			// Wraps the flag in a Boolean object rather than a string.
			tableData[i][5] = new Boolean(rel.publishRelatedMedia);
		}

		return tableData;
	}

/** Builds the pop-up menu for this node. */
	public JPopupMenu getPopup()
	{
		JPopupMenu popup = new JPopupMenu();
		// This command text must equal the "New" string that actionPerformed tests for.
		popup.add(catalogTemplateNode.getCollectionServerNode().getAdminAccount().createPermittedServerMenuItem("New...", "New Entity Relationship Command", catalogTemplateNode));
		return(popup);
	}

/**
 *@see com.talrabex.insight.admin.TableDisplayControlPanelNode#hasReadPermission()
 */
	public boolean hasReadPermission(){
		return catalogTemplateNode.getCollectionServerNode().getAdministeredServer().getAdminAccount().hasServerPermission(
		AdminAccount.READ_PERMISSION);
	}

	public ImageIcon getIcon()
	{
		// Creates the icon on first use and caches it in treeIcon for later calls.
		if(treeIcon == null)
		{
			treeIcon = IconMaker.createImage("images/collection-server-connection-pools-node-icon.gif");
		}
		return(treeIcon);
	}


	public JPopupMenu getDisplayPopupMenu(ActionListener listener, int rowCount)
	{
		// These three command strings are the ones that actionPerformed compares against.
		return AdministeredServerNode.createServerNodePopupMenu(listener,rowCount, catalogTemplateNode.getCollectionServerNode().getAdminAccount(),
								       "New Entity Relationship Command", "Edit Entity Relationship Command", "Delete Entity Relationship Command");
	}


	public void actionPerformed(String command, Vector selectedDisplayObjects)
	{
		Integer recordTypeId = catalogTemplateNode.getTemplate().getTemplateID();

		if(command.equals("New Entity Relationship Command"))
		{
			this.catalogTemplateNode.getCollectionServerNode().createNewMedeEntityRelationship(recordTypeId);
		} // end of if()
		else if(command.equals("Delete Entity Relationship Command"))
	  {
	  	// Delete does nothing when no rows are selected or the selection is null.
	  	if( selectedDisplayObjects != null && selectedDisplayObjects.size() > 0 )
			{
				this.catalogTemplateNode.getCollectionServerNode().removeEntityRelationships(selectedDisplayObjects);
			}
		}
	  else if( command.equals( "Edit Entity Relationship Command" ) )
	  {
	  	// Edit runs only when exactly one object is selected; a multi-row selection is ignored.
	  	if(selectedDisplayObjects != null && selectedDisplayObjects.size() == 1 )
			{
				this.catalogTemplateNode.getCollectionServerNode().editEntityRelationship((CcMedeEntityRelationship)selectedDisplayObjects.firstElement());
			}
		}
	}

	public void defaultItemAction(Object theObject)
	{
		// A null object does nothing; any other object is cast and opened for editing.
		if(theObject != null)
		{
			catalogTemplateNode.getCollectionServerNode().editEntityRelationship((CcMedeEntityRelationship)theObject);
		}
	}

	/** Debug message */
	public static void debugOut(String message)
	{
		// Uses level 2 when the caller gives no debug level.
		debugOut(message, 2);
	}
	/** Debug message */
	public static void debugOut(String message, int debugLevel)
	{
  	// Prefixes the class name so that messages can be traced to this node.
  	Debug.debugOut("CcMedeEntityRelationshipsNode: " + message, debugLevel);
	}

}
