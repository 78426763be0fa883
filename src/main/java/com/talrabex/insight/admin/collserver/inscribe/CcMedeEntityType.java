package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.catalog.CatalogTemplate;
import com.talrabex.insight.admin.collserver.CollectionServerConnector;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldTableInfo;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

/**
 * CcMedeEntityType used to represent a collection server record type
 */

public class CcMedeEntityType extends EditableDataObject implements IndexedObject, DatabaseRecord
{
	public static final String NO_SOURCE_TABLE = "(none)";

	protected int entityTypeID;
	/**
	 * Holds the id this object was created with, so getOriginalUniqueIdentifier still reports it
	 * after entityTypeID changes.
	 */
	protected int originalEntityTypeID;
 	protected CatalogTemplate template;

	protected String name = "";
	protected String displayName = "";
	protected int tableID = -1;
	protected String columnName = "";
	protected int restrictionLevel = 0;
	protected boolean isVocabulary = false;
	protected boolean isDependent = false;
	protected boolean isDupeCheckEnabled = false;
	protected boolean isRefCheckEnabled = false;
	protected int displayOrder = 0;
	protected boolean isPreferredEntity = false;

	protected boolean saveOnly = false;

	protected boolean isSaved = true; //Boolean used to indicate whether or not this data object has been saved to the server yet or not
	protected List unmappedFieldGroups = null; //List of unmapped field groups in this entity's associated catalog template
	protected CcMedeEntityTypeUnmappedFieldGroup selectedFieldGroup = null; //The unmapped field group to use for mapping the fields of this entity.
	protected CcMedeEntityTypeEditComponent editComponent = null;

	/**
	 * Main constructor method for creating an entity type that already exists as a tree node.
	 *
	 * @param template
	 * @param entityTypeID
	 * @param entityName
	 * @param entityDisplayName
	 * @param tableID
	 * @param entityColumnName
	 * @param restrictionLevel
	 * @param isVocabulary
	 * @param isDependent
	 * @param isDupeCheckEnabled
	 * @param isRefCheckEnabled
	 * @param displayOrder
	 * @param isPreferredEntity
	 */
	public CcMedeEntityType(CatalogTemplate template, int entityTypeID, String entityName, String entityDisplayName, int tableID, String entityColumnName,
							int restrictionLevel, boolean isVocabulary, boolean isDependent, boolean isDupeCheckEnabled, boolean isRefCheckEnabled,
							int displayOrder, boolean isPreferredEntity)
	{
		this.template = template;
		this.entityTypeID = entityTypeID;
		this.originalEntityTypeID = entityTypeID;

		this.tableID = tableID;
		this.restrictionLevel = restrictionLevel;
		this.isVocabulary = isVocabulary;
		this.isDependent = isDependent;
		this.isDupeCheckEnabled = isDupeCheckEnabled;
		this.isRefCheckEnabled = isRefCheckEnabled;
		this.displayOrder = displayOrder;
		this.isPreferredEntity = isPreferredEntity;

		// Null names become "", so later setText and stringsAreEqual calls receive non-null
		// strings.
		this.name = (entityName == null) ? "" : entityName;
		this.displayName = (entityDisplayName == null) ? "" : entityDisplayName;
		this.columnName = (entityColumnName == null) ? "" : entityColumnName;
	}

	/**
	 * Constructor method used to create a new entity type that doesn't yet exist as a tree node.
	 *
	 * @param entityID
	 * @param template
	 * @param unmappedFieldGroups
	 */
	public CcMedeEntityType(int entityID, CatalogTemplate template, List unmappedFieldGroups)
	{
		// A new, unsaved type keeps the default name fields and tableID -1. unmappedFieldGroups
		// must be non-null, because getEditComponent iterates it when isSaved is false.
		this.entityTypeID = entityID;
		this.originalEntityTypeID = entityID;
		this.template = template;
		this.isSaved = false;
		this.unmappedFieldGroups = unmappedFieldGroups;
	}

	public CatalogTemplate getTemplate()
	{
		return template;
	}

	/** Overriden for runtime displays like the JTree. */
	public String toString()
	{
		return getName();
	}

	/** Get the record type name. */
	public String getName()
	{
		return name;
	}

	/** Get the record type id. */
	public int getIndex()
	{
		return entityTypeID;
	}

	/** Build the edit form for this record type. */
	public EditComponent getEditComponent()
	{
		// Builds a fresh form on every call. save() reads this form, so getEditComponent must run
		// before save(), and not after cancel(), which clears it.
		editComponent = new CcMedeEntityTypeEditComponent(isSaved);

		editComponent.getNameField().setText(name);
		editComponent.getDisplayNameField().setText(displayName);
		editComponent.getColumnNameField().setText(columnName);
		editComponent.getRestrictionLevelField().setText(restrictionLevel + "");

		editComponent.getIsVocabularyCheckBox().setSelected(isVocabulary);
		editComponent.getIsDependentCheckBox().setSelected(isDependent);
		editComponent.getIsDupeCheckEnabledCheckBox().setSelected(isDupeCheckEnabled);
		editComponent.getIsRefCheckEnabledCheckBox().setSelected(isRefCheckEnabled);

		// Only unsaved types offer a field group choice.
		if (!isSaved)
		{
			//This is a new entity type, so populate the field group combo box with
			//possible unmapped field groups.
			JComboBox cb = editComponent.getFieldGroupComboBox();

			for (Object possibleFieldGroup : unmappedFieldGroups)
			{
				cb.addItem(possibleFieldGroup);
			}

			if (cb.getItemCount() > 0)
			{
				//There are unmapped field groups left, so select the first one.
				editComponent.setFieldGroupSelectionEnabled(true);
				cb.setSelectedIndex(0);
			}
			else
			{
				//All field groups exhausted.  Disable the selection combo box.
				editComponent.setFieldGroupSelectionEnabled(false);
			}
		}

		//Set appropriate display order value.
		if (displayOrder == 0)
		{
			//New record type.  Use the current maximum display order plus 1.
			editComponent.getDisplayOrderField().setText(((CollectionServerConnector)template.getServer().getServerConnector()).getEntityTypeHandler().getMaxDisplayOrder() + 1L + "");
		}
		else
		{
			editComponent.getDisplayOrderField().setText(displayOrder + "");
		}

		//Fill out the table combo box.
		Vector tableNames = template.getServer().getCollectionServerConnector().fieldHandler.getTableNames();

		// Each entry has the form "id - name", for example "12 - Images". save() parses the id
		// back from the text before the first space, so both places must keep this format. If no
		// table id matches tableID, no item is explicitly selected here.
		for (int i = 0; i < tableNames.size(); i++)
		{
			int tableID = ((CollectionServerFieldTableInfo)tableNames.elementAt(i)).getTableId();
			String tableName = ((CollectionServerFieldTableInfo)tableNames.elementAt(i)).getName();
			String tableString = tableID + " - " + tableName;

			editComponent.getTableComboBox().addItem(tableString);

			if (this.tableID == tableID)
			{
				editComponent.getTableComboBox().setSelectedItem(tableString);
			}
		}

		editComponent.getNameField().selectAll();
		editComponent.getNameField().requestFocus();
		editComponent.getIsPreferredEntityCheckBox().setSelected(isPreferredEntity);

		return(editComponent);
	}


	/** Command a save to all changed fields. */
	public void save()
	{
		debugOut("Save...", 3);

		// Cleared before the comparisons below. A commit happens only if it is true again after
		// them.
		requiresCommit = false;

		if(!isSaved)
		{
			//New entity type.  Check the selected field group from the combo box.
			JComboBox cb = editComponent.getFieldGroupComboBox();

			// The combo box is disabled when no unmapped groups exist, and then selectedFieldGroup
			// keeps its previous value (null for a fresh object).
			if (cb.isEnabled()) //Verify that there are unmapped field groups to select from!
			{
				selectedFieldGroup = (CcMedeEntityTypeUnmappedFieldGroup)cb.getSelectedItem();
			}
		}

		if(hasChanged(name, editComponent.getNameField().getText()))
		{
			name = editComponent.getNameField().getText();
		}
		if(hasChanged(displayName, editComponent.getDisplayNameField().getText()))
		{
			displayName = editComponent.getDisplayNameField().getText();
		}

		String selectedTableString = (String)editComponent.getTableComboBox().getSelectedItem();
		int newTableID = tableID;

		try
		{
			// For "12 - Images" this yields 12. A null selection, a missing space (indexOf returns
			// -1) or a non-numeric prefix throws, and tableID is kept.
			int spaceIndex = selectedTableString.indexOf(' ');

			newTableID = Integer.parseInt(selectedTableString.substring(0, spaceIndex));
		}
		catch (Exception ex)
		{
		}

		// The old and new table ids are compared as strings.
		if(hasChanged(tableID + "", newTableID + ""))
		{
			tableID = newTableID;
		}

		if (hasChanged(columnName, editComponent.getColumnNameField().getText()))
		{
			columnName = editComponent.getColumnNameField().getText();
		}

		try
		{
			if(hasChanged(restrictionLevel, Integer.parseInt(editComponent.getRestrictionLevelField().getText())))
			{
				restrictionLevel  = Integer.parseInt(editComponent.getRestrictionLevelField().getText());
			}
		}
		catch (Exception ex)
		{
			//Unable to parse the restriction level.  Keep the existing value.
		}

		if(hasChanged(isVocabulary, editComponent.getIsVocabularyCheckBox().isSelected()))
		{
			isVocabulary = editComponent.getIsVocabularyCheckBox().isSelected();
		}

		if(hasChanged(isDependent, editComponent.getIsDependentCheckBox().isSelected()))
		{
			isDependent = editComponent.getIsDependentCheckBox().isSelected();
		}

		if(hasChanged(isDupeCheckEnabled, editComponent.getIsDupeCheckEnabledCheckBox().isSelected()))
		{
			isDupeCheckEnabled = editComponent.getIsDupeCheckEnabledCheckBox().isSelected();
		}

		if(hasChanged(isRefCheckEnabled, editComponent.getIsRefCheckEnabledCheckBox().isSelected()))
		{
			isRefCheckEnabled = editComponent.getIsRefCheckEnabledCheckBox().isSelected();
		}

		try
		{
			if(hasChanged(displayOrder, Integer.parseInt(editComponent.getDisplayOrderField().getText())))
			{
				displayOrder = Integer.parseInt(editComponent.getDisplayOrderField().getText());
			}
		}
		catch (Exception ex)
		{
			//Unable to parse the display order.  Keep the existing value.
		}

		//add isPreferredEntity to collection server object
		if(hasChanged(isPreferredEntity, editComponent.getIsPreferredEntityCheckBox().isSelected()))
		{
			isPreferredEntity = editComponent.getIsPreferredEntityCheckBox().isSelected();
		}

		// Set before either branch, so it is true whether or not anything is committed.
		creationCompleted = true;

		if(requiresCommit)
		{
			// saveOnly is true only while commitDataObject runs, and isSaveOnly exposes this flag.
			saveOnly = true;
			template.getServer().commitDataObject(this);
			saveOnly = false;
		}
		else
		{
			// With no detected change, the edit is cancelled on the server instead of committed.
			// Unlike cancel(), this keeps editComponent.
			template.getServer().cancelEdit(this);
		}
	}

	/** Command a cancel of this objects edit form. */
	public void cancel()
	{
		debugOut("Cancel...", 3);
		editComponent = null; //Not needed anymore.  Remove reference.
		template.getServer().cancelEdit(this);
	}

	/** Get the title for the edit window.
	 *@return The display name for the object as String.
	 */
	public String getEditWindowTitle()
	{
		return("Edit Record Type - " + displayName);
	}

	/** Get the icon for the edit window. */
	public ImageIcon getEditWindowIcon()
	{
		return(IconMaker.createImage("images/collection-server-connection-pools-node-icon.gif"));
	}

	public String getUniqueIdentifier()
	{
		return(getIndex() + "");
	}

	public String getOriginalUniqueIdentifier()
	{
		return(originalEntityTypeID + "");
	}

	/**
	 * Identity depends only on entityTypeID. equalsRecord compares every stored field.
	 */
	public boolean equals(Object object)
	{
		if (object instanceof CcMedeEntityType)
		{
			CcMedeEntityType test = (CcMedeEntityType)object;

			return(entityTypeID == test.entityTypeID);
		}

		// Objects that are not entity types fall back to the superclass comparison.
		return(super.equals(object));
	}

	public boolean equalsRecord(DatabaseRecord object)
	{
		if(object instanceof CcMedeEntityType)
		{
			CcMedeEntityType test = (CcMedeEntityType)object;

			// The comparison covers the id plus every field that save() can change.
			return(entityTypeID == test.entityTypeID
				   && stringsAreEqual(name, test.name)
				   && stringsAreEqual(displayName, test.displayName)
				   && tableID == test.tableID
				   && stringsAreEqual(columnName, test.columnName)
				   && isVocabulary == test.isVocabulary
				   && isDependent == test.isDependent
				   && isDupeCheckEnabled == test.isDupeCheckEnabled
				   && isRefCheckEnabled == test.isRefCheckEnabled
				   && displayOrder == test.displayOrder
				   && isPreferredEntity == test.isPreferredEntity
				   && restrictionLevel == test.restrictionLevel
				  );
		}

		return(false);
	}

	/** Debug message */
	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	/** Debug message */
	public static void debugOut(String message, int debugLevel)
	{
  		Debug.debugOut("CcMedeEntityType: " + message, debugLevel);
	}

//============================================================= ACCESSOR METHODS ======//

	public boolean isSaveOnly() {
		return saveOnly;
	}

	public String getDisplayName() {
		return displayName;
	}

}
