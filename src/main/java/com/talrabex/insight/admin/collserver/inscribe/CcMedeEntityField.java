/*
 * Holds one entity-field definition of a catalog template: column names, restriction and
 * validation settings, keyed by entity type ID plus field ID. getEditComponent copies the fields
 * into a new edit component and fills an entity-type chooser from the server's list for the
 * template. save then reads that component back, updates each changed field, and either commits
 * the object through the template's server or cancels the edit; cancel drops the component
 * instead. The IDs as loaded are kept, so both the current key and the pre-edit key can be
 * reported. equals compares only the key, while equalsRecord compares every stored column.
 */
package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.catalog.CatalogTemplate;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
* Represents a MEDE entity field record.
*/
public class CcMedeEntityField
	extends EditableDataObject
	implements IndexedObject, DatabaseRecord
{

	/**
	 * Template this field belongs to; it supplies both the server used for loading entity types,
	 * committing and cancelling, and the template ID passed to that server.
	 */
	protected CatalogTemplate catalogTemplate;

	protected int entityTypeID;
	protected int fieldID;
	protected int joinID;
	/**
	 * Starts at -1 and is only set by the existing-record constructor; the new-record constructor
	 * leaves it at -1.
	 */
	protected int fieldTableID = -1;
	protected String fieldValueColumnName;
	protected String preferredValueColumnName;
	protected int restrictionLevel = 0;
	protected boolean isRequired = false;
	protected String integerRange = "";
	protected boolean valueListAllowed = false;
	protected int minApprovalToAddValue = 0;
	protected boolean repeatedValuesAllowed = false;

	protected boolean displayInRelatedEntities = true;
	protected boolean alwaysValidateNewValues = false;
	protected String hierarchyIDColumnName;
	protected String hierarchyNodeIDColumnName;

	protected int originalEntityTypeID;		// entity type id as loaded
	protected int originalFieldID;			// field id as loaded
	/**
	 * Built by getEditComponent and read back by save, so save must only run after
	 * getEditComponent and before cancel has cleared it.
	 */
	protected CcMedeEntityFieldEditComponent editComponent = null;


	/**
	* Constructor for an existing record.
	*/
	public CcMedeEntityField(CatalogTemplate catalogTemplate, int entityTypeID, int fieldID, int joinID,
			int fieldTableID, String fieldValueColumnName, String preferredValueColumnName,
			int restrictionLevel, boolean isRequired, String integerRange, boolean valueListAllowed,
			int minApprovalToAddValue, boolean repeatedValuesAllowed, boolean displayInRelatedEntities,
			boolean alwaysValidateNewValues, String hierarchyIDColumnName, String hierarchyNodeIDColumnName)
	{
		// Null string arguments are stored as empty strings so that getName, the edit fields and
		// the record comparison see text rather than null. The original IDs are copied from the
		// incoming IDs so the key as loaded survives later edits to entityTypeID.
		this.catalogTemplate = catalogTemplate;
		this.entityTypeID = entityTypeID;
		this.originalEntityTypeID = entityTypeID;
		this.fieldID = fieldID;
		this.originalFieldID = fieldID;
		this.joinID = joinID;
		this.fieldTableID = fieldTableID;
		this.restrictionLevel = restrictionLevel;
		this.isRequired = isRequired;
		this.valueListAllowed = valueListAllowed;
		this.minApprovalToAddValue = minApprovalToAddValue;
		this.repeatedValuesAllowed = repeatedValuesAllowed;
		this.fieldValueColumnName = (fieldValueColumnName == null) ? "" : fieldValueColumnName;
		this.preferredValueColumnName = (preferredValueColumnName == null) ? "" : preferredValueColumnName;
		this.integerRange = (integerRange == null) ? "" : integerRange;
		this.displayInRelatedEntities = displayInRelatedEntities;
		this.alwaysValidateNewValues = alwaysValidateNewValues;
		this.hierarchyIDColumnName = (hierarchyIDColumnName == null) ? "" : hierarchyIDColumnName;
		this.hierarchyNodeIDColumnName = (hierarchyNodeIDColumnName == null) ? "" : hierarchyNodeIDColumnName;
	}


	/**
	* Constructor for a new record
	*/
	public CcMedeEntityField(int entityTypeID, int newFieldID,
			CatalogTemplate catalogTemplate)
	{
		// Only the key and template are set here: the original IDs stay 0, so
		// getOriginalUniqueIdentifier gives "0-0", and every string column except integerRange
		// stays null until save fills it from the edit fields.
		this.catalogTemplate = catalogTemplate;
		this.entityTypeID = entityTypeID;
		this.fieldID = newFieldID;
	}


// ------------------  Interface and Abstract Data Object Implementations  -----------------

	public CatalogTemplate getTemplate()
	{
		return catalogTemplate;
	}


	////////////////////////////////////////////////////////////////////////////
	//Method declared in superclass.
	////////////////////////////////////////////////////////////////////////////
	@Override
	public String toString()
	{
		// The list and display text of this record is its field value column name.
		return getName();
	}


	public String getName()
	{
		// May be null for a record made with the new-record constructor, because that constructor
		// does not set this column.
		return fieldValueColumnName;
	}


// -------------------------  Interface IndexedObject Implementations  ---------------------------

	////////////////////////////////////////////////////////////////////////////
	// Method declared in IndexedObject interface.
	////////////////////////////////////////////////////////////////////////////
	@Override
	public int getIndex()
	{
		// The index is the field ID alone, not the entity type plus field pair used by
		// getUniqueIdentifier.
		return fieldID;
	}


// ------------------------  Interface EditableDataObject Implementations  -----------------------


	////////////////////////////////////////////////////////////////////////////
	//Method declared in superclass.
	////////////////////////////////////////////////////////////////////////////
	@Override
	public EditComponent getEditComponent()
	{
		// set up combobox with the entity types
		editComponent = new CcMedeEntityFieldEditComponent();

		// A new component is built on each call and replaces any earlier one, so save always reads
		// the most recently opened editor.
		Vector medeEntityTypes = catalogTemplate.getServer().getMedeEntityTypes(catalogTemplate.getTemplateID());

		for (int ii = 0; ii < medeEntityTypes.size(); ii++) {
			// Each combo entry is written as "index - name", for example "12 - Patient". save
			// parses the ID back from the text before the first space, so the format must keep the
			// ID first and followed by a space.
			int index = ((CcMedeEntityType)medeEntityTypes.elementAt(ii)).getIndex();
			String name = ((CcMedeEntityType)medeEntityTypes.elementAt(ii)).getName();
			String entityTypeItem = index + " - " + name;
			editComponent.getEntityTypeComboBox().addItem(entityTypeItem);

			// The entry whose ID matches the current entity type is selected; if no entry matches,
			// this loop makes no explicit selection.
			if (entityTypeID == index) {
				editComponent.getEntityTypeComboBox().setSelectedItem(entityTypeItem);
			}
		}

		editComponent.getFieldColumnNameField().setText(fieldValueColumnName);
		editComponent.getPreferredValueColumnNameField().setText(preferredValueColumnName);
		editComponent.getRestrictionLevelField().setText(restrictionLevel+"");
		editComponent.getRequiredCheckBox().setSelected(isRequired);
		editComponent.getIntegerRangeField().setText(integerRange);
		editComponent.getValueListAllowedCheckBox().setSelected(valueListAllowed);
		editComponent.getMinApprovalNewValuesField().setText(minApprovalToAddValue+"");
		editComponent.getRepeatValuesAllowedCheckBox().setSelected(repeatedValuesAllowed);
		// Restriction level text is selected and focused so that typing replaces it at once; this
		// runs after all fields are filled.
		editComponent.getRestrictionLevelField().selectAll();
		editComponent.getRestrictionLevelField().requestFocus();

		editComponent.getDisplayInRelatedEntitiesCheckBox().setSelected(displayInRelatedEntities);
		editComponent.getAlwaysValidateNewValuesCheckBox().setSelected(alwaysValidateNewValues);
		editComponent.getHierarchyIDColumnNameField().setText(hierarchyIDColumnName);
		editComponent.getHierarchyNodeIDColumnNameField().setText(hierarchyNodeIDColumnName);

		return editComponent;
	}


	////////////////////////////////////////////////////////////////////////////
	//Method declared in superclass.
	////////////////////////////////////////////////////////////////////////////
	@Override
	public void save()
	{
		debugOut("Save...", 3);
		// Cleared first, so that after the comparisons below its value alone decides between
		// committing and cancelling the edit.
		requiresCommit = false;
		int entityTypeID = this.entityTypeID;
		String newEntityTypeIDStr = (String)editComponent.getEntityTypeComboBox().getSelectedItem();
		try {
			// Takes the text before the first space of the selected entry, so "12 - Patient" gives
			// 12. A null selection or an entry with no space throws here, and the catch keeps the
			// current entity type ID.
			entityTypeID = Integer.parseInt(newEntityTypeIDStr.substring(0, newEntityTypeIDStr.indexOf(' ')));
		} catch (Exception e) {}
		// otherwise keep the current entity type ID

		if (hasChanged(this.entityTypeID+"", entityTypeID+""))
		{
			this.entityTypeID = entityTypeID;
		}

		String name = editComponent.getFieldColumnNameField().getText();
		// Empty edit text and null are treated alike, as an empty column name.
		if (name == null) name = "";
		if (hasChanged(fieldValueColumnName, name))
		{
			fieldValueColumnName = name;
		}

		String pvName = editComponent.getPreferredValueColumnNameField().getText();
		if (pvName == null) pvName = "";
		if (hasChanged(preferredValueColumnName, pvName))
		{
			preferredValueColumnName = pvName;
		}

		try {
			// A non-numeric entry such as "abc" makes parseInt throw before hasChanged is called,
			// so the stored restriction level stays as it was.
			if (hasChanged(restrictionLevel, Integer.parseInt(editComponent.getRestrictionLevelField().getText())))
			{
				restrictionLevel = Integer.parseInt(editComponent.getRestrictionLevelField().getText());
			}
		} catch (Exception e) {}

		if (hasChanged(isRequired, editComponent.getRequiredCheckBox().isSelected()))
		{
			isRequired = editComponent.getRequiredCheckBox().isSelected();
		}

		if (hasChanged(integerRange, editComponent.getIntegerRangeField().getText()))
		{
			integerRange = editComponent.getIntegerRangeField().getText();
		}

		if (hasChanged(valueListAllowed, editComponent.getValueListAllowedCheckBox().isSelected()))
		{
			valueListAllowed = editComponent.getValueListAllowedCheckBox().isSelected();
		}

		try {
			// Same rule as restriction level: unparsable text leaves minApprovalToAddValue
			// unchanged.
			if (hasChanged(minApprovalToAddValue, Integer.parseInt(editComponent.getMinApprovalNewValuesField().getText())))
			{
				minApprovalToAddValue = Integer.parseInt(editComponent.getMinApprovalNewValuesField().getText());
			}
		} catch (Exception e) {}

		if (hasChanged(repeatedValuesAllowed, editComponent.getRepeatValuesAllowedCheckBox().isSelected()))
		{
			repeatedValuesAllowed = editComponent.getRepeatValuesAllowedCheckBox().isSelected();
		}

		if (hasChanged(displayInRelatedEntities, editComponent.getDisplayInRelatedEntitiesCheckBox().isSelected()))
		{
			displayInRelatedEntities = editComponent.getDisplayInRelatedEntitiesCheckBox().isSelected();
		}

		if (hasChanged(alwaysValidateNewValues, editComponent.getAlwaysValidateNewValuesCheckBox().isSelected()))
		{
			alwaysValidateNewValues = editComponent.getAlwaysValidateNewValuesCheckBox().isSelected();
		}

		String hierarchyIDColumnName = editComponent.getHierarchyIDColumnNameField().getText();
		if (hierarchyIDColumnName == null) hierarchyIDColumnName = "";
		if (hasChanged(this.hierarchyIDColumnName, hierarchyIDColumnName))
		{
			this.hierarchyIDColumnName = hierarchyIDColumnName;
		}

		String hierarchyNodeIDColumnName = editComponent.getHierarchyNodeIDColumnNameField().getText();
		if (hierarchyNodeIDColumnName == null) hierarchyNodeIDColumnName = "";
		if (hasChanged(this.hierarchyNodeIDColumnName, hierarchyNodeIDColumnName))
		{
			this.hierarchyNodeIDColumnName = hierarchyNodeIDColumnName;
		}


		// Set before committing or cancelling, whichever path is taken.
		creationCompleted = true;
		if (requiresCommit)
		{
			// Commit only when requiresCommit ended up true after the comparisons; otherwise the
			// edit is cancelled through the same server.
			catalogTemplate.getServer().commitDataObject(this);
		}
		else
		{
			catalogTemplate.getServer().cancelEdit(this);
		}
	}


	////////////////////////////////////////////////////////////////////////////
	//Method declared in superclass.
	////////////////////////////////////////////////////////////////////////////
	@Override
	public void cancel()
	{
		debugOut("Cancel...", 3);
		// The component is cleared here, so a save after cancel needs a fresh getEditComponent
		// call.
		editComponent = null;
		catalogTemplate.getServer().cancelEdit(this);
	}


	////////////////////////////////////////////////////////////////////////////
	//Method declared in superclass.
	////////////////////////////////////////////////////////////////////////////
	@Override
	public String getEditWindowTitle()
	{
		return "Edit Record Field - " + getName();
	}


	////////////////////////////////////////////////////////////////////////////
	//Method declared in superclass.
	////////////////////////////////////////////////////////////////////////////
	@Override
	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/collection-server-connection-pools-node-icon.gif");
	}



// ------------------------  Interface DatabaseRecord Implementations  -----------------------

	////////////////////////////////////////////////////////////////////////////
	//Method declared in DatabaseRecord interface.
	////////////////////////////////////////////////////////////////////////////
	@Override
	public String getUniqueIdentifier()
	{
		// Current key, for example entity type 3 and field 17 give "3-17"; after save moves the
		// record to entity type 5 it becomes "5-17".
		return entityTypeID + "-" + fieldID;
	}


	////////////////////////////////////////////////////////////////////////////
	//Method declared in DatabaseRecord interface.
	////////////////////////////////////////////////////////////////////////////
	@Override
	public String getOriginalUniqueIdentifier()
	{
		// Key as loaded, so for the example above it stays "3-17" while getUniqueIdentifier gives
		// "5-17".
		return originalEntityTypeID + "-" + originalFieldID;
	}


	////////////////////////////////////////////////////////////////////////////
	//Method declared in superclass.
	////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean equals(Object otherObj)
	{
		if (otherObj instanceof CcMedeEntityField) {
			CcMedeEntityField field = (CcMedeEntityField)otherObj;
			// Identity is the entity type and field ID pair only, matching getUniqueIdentifier;
			// the other columns are ignored here.
			return (entityTypeID == field.entityTypeID && fieldID == field.fieldID);
		} else {
			return super.equals(otherObj);
		}
	}


	////////////////////////////////////////////////////////////////////////////
	//Method declared in DatabaseRecord interface.
	////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean equalsRecord(DatabaseRecord otherObj)
	{
		// Unlike equals, compares every stored column, including joinID, which the edit component
		// never changes.
		if (otherObj instanceof CcMedeEntityField) {
			CcMedeEntityField ief = (CcMedeEntityField)otherObj;
			return (
				(entityTypeID == ief.entityTypeID) &&
				(fieldID == ief.fieldID) &&
				(joinID == ief.joinID) &&
				(stringsAreEqual(fieldValueColumnName, ief.fieldValueColumnName)) &&
				(stringsAreEqual(preferredValueColumnName, ief.preferredValueColumnName)) &&
				(restrictionLevel == ief.restrictionLevel) &&
				(isRequired == ief.isRequired) &&
				(stringsAreEqual(integerRange, ief.integerRange)) &&
				(valueListAllowed == ief.valueListAllowed) &&
				(minApprovalToAddValue == ief.minApprovalToAddValue) &&
				(repeatedValuesAllowed == ief.repeatedValuesAllowed) &&
				(displayInRelatedEntities == ief.displayInRelatedEntities) &&
				(alwaysValidateNewValues == ief.alwaysValidateNewValues) &&
				(stringsAreEqual(hierarchyIDColumnName, ief.hierarchyIDColumnName)) &&
				(stringsAreEqual(hierarchyNodeIDColumnName, ief.hierarchyNodeIDColumnName))
			);
		} else {
			// Any other record type is never equal, even if it shares the same key.
			return false;
		}
	}


// ------------------------------  Debug Output  -----------------------------------

	public static void debugOut(String msg)
	{
		// Messages without an explicit level are logged at level 2; save and cancel log at level
		// 3.
		debugOut(msg, 2);
	}


	public static void debugOut(String msg, int msgLevel)
	{
		// Every message is prefixed with the class name before it is passed to the shared debug
		// output.
		Debug.debugOut("CcMedeEntityField: " + msg, msgLevel);
	}

}
