/*
 * Holds one collection table's settings: its ID, name, hierarchy flag and parent-child table ID,
 * primary-object flag and key, and a reference to the owning Collection. getEditComponent fills a
 * CcTableRecordEditComponent from the name, primary-object flag and key. save writes back only
 * those three values and then commits through the collection's server or cancels the edit, so save
 * leaves the hierarchy settings untouched. equals identifies records by table ID, while
 * equalsRecord compares the stored fields.
 */
package com.talrabex.insight.admin.collserver.table;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

public class CcTableRecord extends EditableDataObject implements DatabaseRecord
{
	public static final String INSIGHT_TABLE_RECORD = "Insight Table Record";

	protected Collection collection = null;
	protected int tableID = 0;
	protected String tableName = "";
	protected boolean isHierarchy = false;
	protected int parentChildTableID = 0;
	protected boolean isPrimaryObjectTable = false;
	protected String primaryObjectKey = "";
	protected String entityTypeName = "";

	protected CcTableRecordEditComponent editComponent = null;

	/**
	  *	Constructs a CcTableRecord with the given ID, no table name, and the default values for other fields.<br>
	  */
	public CcTableRecord(Collection collection, int tableID)
	{
		this.collection = collection;
		this.tableID = tableID;
	}

	public CcTableRecord(Collection collection,
						 int tableID,
						 String tableName,
						 boolean isHierarchy,
						 int parentChildTableID,
						 boolean isPrimaryObjectTable,
						 String primaryObjectKey,
						 String entityTypeName)
	{
		this.collection = collection;
		this.tableID = tableID;
		// A null table name or key becomes an empty string so getters and stringsAreEqual see
		// text; the ID-only constructor keeps the same empty defaults.
		this.tableName = tableName == null ? "" : tableName;
		this.isHierarchy = isHierarchy;
		this.parentChildTableID = parentChildTableID;
		this.isPrimaryObjectTable = isPrimaryObjectTable;
		this.primaryObjectKey = primaryObjectKey == null ? "" : primaryObjectKey;
		this.entityTypeName =entityTypeName;
	}

	public Collection getCollection()
	{
		return(collection);
	}

	public int getTableID()
	{
		return(tableID);
	}

	public String getTableName()
	{
		return(tableName);
	}

	public boolean isHierarchy()
	{
		return(isHierarchy);
	}

	public int getParentChildTableID()
	{
		return(parentChildTableID);
	}

	public boolean isPrimaryObjectTable()
	{
		return(isPrimaryObjectTable);
	}

	public String getPrimaryObjectKey()
	{
		return(primaryObjectKey);
	}

	public void setTableID(int tableID)
	{
		this.tableID = tableID;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	public void setIsHierarchy(boolean isHierarchy)
	{
		this.isHierarchy = isHierarchy;
	}

	public void setParentChildTableID(int parentChildTableID)
	{
		this.parentChildTableID = parentChildTableID;
	}

	public void setIsPrimaryObjectTable(boolean isPrimaryObjectTable)
	{
		this.isPrimaryObjectTable = isPrimaryObjectTable;
	}

	public void setPrimaryObjectKey(String primaryObjectKey)
	{
		this.primaryObjectKey = primaryObjectKey;
	}

	public String toString()
	{
		return(getTableName());
	}

	public EditComponent getEditComponent()
	{
		editComponent = new CcTableRecordEditComponent();

		editComponent.getTableNameField().setText(tableName);
		editComponent.getPrimaryObjectsTableCheckBox().setSelected(isPrimaryObjectTable);
		editComponent.getPrimaryObjectKeyField().setText(primaryObjectKey);
		// Needed after loading because setSelected on a JCheckBox fires no ActionEvent, so
		// otherwise the key field's enabled state would not follow the loaded flag.
		editComponent.setEnabledComponents();

		return(editComponent);
	}

	public void save()
	{
		debugOut("Save...", 3);

		// Cleared so a leftover value cannot force a commit; this method sets it nowhere else, so
		// the branch below follows what the three hasChanged calls leave in it.
		requiresCommit = false;

		if (hasChanged(tableName, editComponent.getTableNameField().getText()))
			tableName = editComponent.getTableNameField().getText();
		if (hasChanged(isPrimaryObjectTable, editComponent.getPrimaryObjectsTableCheckBox().isSelected()))
			isPrimaryObjectTable = editComponent.getPrimaryObjectsTableCheckBox().isSelected();
		// A disabled text field keeps its text, so a key typed before the box was cleared is still
		// read and saved here.
		if (hasChanged(primaryObjectKey, editComponent.getPrimaryObjectKeyField().getText()))
			primaryObjectKey = editComponent.getPrimaryObjectKeyField().getText();

		creationCompleted = true;

		// Goes through the collection's server, so collection must be non-null by the time save
		// runs.
		if (requiresCommit)
			collection.getServer().commitDataObject(this);
		else
			collection.getServer().cancelEdit(this);
	}

	public void cancel()
	{
		debugOut("Cancel...", 3);

		editComponent = null;

		collection.getServer().cancelEdit(this);
	}

	public String getEditWindowTitle()
	{
		return("Edit Table Record - " + tableName);
	}

	public ImageIcon getEditWindowIcon()
	{
		return(IconMaker.createImage("images/collection-server-tables-node-icon.gif"));
	}

	public String getUniqueIdentifier()
	{
		// getIndex returns tableID, so table 42 yields "42".
		return(getIndex() + "");
	}

	public boolean equals(Object o)
	{
		if (o instanceof CcTableRecord)
		{
			CcTableRecord ctr = (CcTableRecord)o;

			// Only the ID counts; two records with the same ID but different names are equal here.
			return(tableID == ctr.tableID);
		}
		else
			return(super.equals(o));
	}

	public int getIndex()
	{
		return(tableID);
	}

	public boolean equalsRecord(DatabaseRecord record)
	{
		if (record instanceof CcTableRecord)
		{
			CcTableRecord ctr = (CcTableRecord)record;

			// Compares ID, name, both hierarchy fields, the primary-object flag and the key; the
			// collection and entityTypeName are not compared.
			return(this.getTableID() == ctr.getTableID() &&
			stringsAreEqual(this.getTableName(), ctr.getTableName()) &&
			this.isHierarchy() == ctr.isHierarchy() &&
			this.getParentChildTableID() == ctr.getParentChildTableID() &&
			this.isPrimaryObjectTable() == ctr.isPrimaryObjectTable() &&
			stringsAreEqual(this.getPrimaryObjectKey(), ctr.getPrimaryObjectKey()));
		}
		else
			return(this == record); // Defaults to object reference equality.
	}

	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	public static void debugOut(String message, int debugLevel)
	{
		Debug.debugOut("CcTableRecord: " + message, debugLevel);
	}
}
