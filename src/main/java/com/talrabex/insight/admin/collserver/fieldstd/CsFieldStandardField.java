/*
 * Holds one field of a field standard on a collection server and lets a user edit it through a
 * Swing edit component. getEditComponent builds a fresh component from the record's values, save
 * copies the edited values back and then commits to the server or cancels the edit, and cancel
 * drops the component. When the standard's type is 1, the field is picked from the server's
 * collection fields in a combo box whose items read "id - name", and save and actionPerformed
 * parse the id back out of that text; otherwise the name and display name are typed in.
 * editComponent and collectionFields are filled by getEditComponent and read by save and
 * actionPerformed, so getEditComponent must run first.
 */
package com.talrabex.insight.admin.collserver.fieldstd;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.field.CollectionServerField;
import com.talrabex.insight.admin.verifier.CustomJComboBoxComponentVerifier;
import com.talrabex.insight.admin.verifier.CustomVerificationChecker;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * 
 * Custom edit record to manage a collection Server Standard Field
 * 
 * 
 */

public class CsFieldStandardField extends EditableDataObject implements IndexedObject, DatabaseRecord, Comparable, ActionListener {

	//static preferences
	public static int SELECT_LIST_NONE      = 0;
	public static int SELECT_LIST_AVAILABLE = 1;
	public static int SELECT_LIST_AUTOMATIC = 2;
	/**
	 * The index of each option equals its SELECT_LIST constant (0, 1, 2), and save stores the
	 * combo box's selected index directly as selectListSetting.
	 */
	public static String[] SELECT_LIST_OPTIONS = {"0 - None", "1- Available", "2 - Automatic"};

	public static void debugOut(String message) {
		// Messages without an explicit level are logged at level 2.
		debugOut(message, 2);
	}

	public static void debugOut(String message, int level) {
		Debug.debugOut("CsFieldStandardField: " + message, level);
	}

	protected CollectionServer server;
	protected CsFieldStandard fieldStandard;
	/**
	 * Stays -1 until a constructor supplies an ID; save may later replace it with the ID chosen in
	 * the combo box.
	 */
	protected int fieldID 			= -1;
	/**
	 * Keeps the ID given at construction even after save changes fieldID, so
	 * getOriginalUniqueIdentifier can still name the record under its old key.
	 */
	protected int originalFieldID 	= -1;
	protected int displayOrder;
	protected String fieldName 		= "";
	protected String fieldDisplayName = "";
	protected int fieldType;
	protected boolean isPicked;
	protected boolean isDate;
	protected int stringType;
	protected String descriptionUrl;
	protected boolean isDataFieldSearchable = true;
	protected boolean isDisplayedInThumbnail = true;
	protected boolean isSortable = true;
	
	protected CsFieldStandardFieldEditComponent editComponent = null;
	/**
	 * Not compared in equalsRecord, so two records differing only here are equal.
	 */
	protected int selectListSetting = SELECT_LIST_AVAILABLE;
	/**
	 * When true, toString returns the display name instead of the field name.
	 */
	protected boolean toStringFieldDisplayName = false;
	/**
	 * Filled by getEditComponent in collection mode and searched by actionPerformed to find the
	 * display name of the chosen field.
	 */
	protected Vector collectionFields = new Vector();

	/**
     * Constructor for creating a newly created record
     */
	public CsFieldStandardField(CollectionServer server, CsFieldStandard fieldStandard, int fieldID) {

		this.server 				= server;
		this.fieldStandard 			= fieldStandard;
		this.fieldID 				= fieldID;
		originalFieldID 			= fieldID;
	}

	/**
     * Constructor for creating a newly created record
     */
	public CsFieldStandardField(CollectionServer server, CsFieldStandard fieldStandard, int fieldID, String fieldName, String fieldDisplayName) {

		this.server 			= server;
		this.fieldStandard 		= fieldStandard;
		this.fieldID 			= fieldID;
		originalFieldID 		= fieldID;
		this.fieldName = fieldName;
		this.fieldDisplayName = fieldDisplayName;
	}

	/**
     * Constructor for an existing, fully populated record.
     */
	public CsFieldStandardField(CollectionServer server, CsFieldStandard fieldStandard, int fieldID, int displayOrder, String fieldName, String fieldDisplayName, int fieldType, boolean isPicked, boolean isDate, int stringType, String descriptionUrl, boolean isDataFieldSearchable, boolean isDisplayedInThumbnail, boolean isSortable) {

		this.server 		= server;
		this.fieldStandard 	= fieldStandard;
		this.fieldID 		= fieldID;
		originalFieldID 	= fieldID;
		this.displayOrder 	= displayOrder;
		this.fieldName = fieldName;
		this.fieldDisplayName = fieldDisplayName;
		this.fieldType 		= fieldType;
		this.isPicked 		= isPicked;
		this.isDate 		= isDate;
		this.stringType 	= stringType;
		this.descriptionUrl = descriptionUrl;
		this.isDataFieldSearchable = isDataFieldSearchable;
		this.isDisplayedInThumbnail = isDisplayedInThumbnail;
		this.isSortable = isSortable;
		// Only this fully populated constructor marks creation as complete; the other two leave it
		// for save to set.
		creationCompleted 	= true;
	}

	public void setSelectListSettings(int selectListSetting) {
		this.selectListSetting = selectListSetting;
	}

	public CollectionServer getServer() {
		return server;
	}

	public CsFieldStandard getFieldStandard() {
		return fieldStandard;
	}

	public int getStandardID() {
		return fieldStandard.getStandardID();
	}

	public String getStandardName() {
		return fieldStandard.getName();
	}

	public int getFieldID() {
		return fieldID;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public String getFieldName() {
		return fieldName;
	}
	
	public String getFieldDisplayName() {
		return fieldDisplayName;
	}

	public int getFieldType() {
		return fieldType;
	}

	public boolean isPicked() {
		return isPicked;
	}

	public boolean isDate() {
		return isDate;
	}

	public int getStringType() {
		return stringType;
	}

	public String getDescriptionUrl() {
		return descriptionUrl;
	}
	
	public boolean isDataFieldSearchable() {
		return isDataFieldSearchable;
	}
	
	public boolean isDisplayedInThumbnail() {
		return isDisplayedInThumbnail;
	}
	
	public boolean isSortable() {
		return isSortable;
	}
	
	public String toString() {
		if (toStringFieldDisplayName)
			return getFieldDisplayName();
		return getFieldName();
	}
	
	public int getIndex() {
		// The index of a standard field is its field ID, so it changes if save picks a different
		// collection field.
		return getFieldID();
	}

	/**
	 * Gets the edit component pertaining to the Standard Field
	 * @return Component used for editing the Standard Field
	 */
	public EditComponent getEditComponent() {

		// A new component is built on every call and replaces the previous one, which save, cancel
		// and actionPerformed then refer to.
		editComponent = new CsFieldStandardFieldEditComponent();

		// a standard of type 1 takes its fields from the collection's fields
		boolean isStandardField = (fieldStandard != null) && (fieldStandard.type == 1);

		// enable the collection field combo box only if this is a collection standard field
		editComponent.setCollectionStandardField(isStandardField);

		if (isStandardField == false) {

			// the user may enter their own values for the field name and display name
			editComponent.getFieldNameField().setText(getFieldName());
			editComponent.getDisplayNameField().setText(getFieldDisplayName());
			editComponent.removeCollectionFieldComboBox();
		}
		else {

			// 1.  Fill the field combo box with the available fields
			// 2.  Add an action listener so we can perform actions when fields are selected
			// 3.  Set the display name field
			// 4.  Remove the unused components from the specific edit panel
			collectionFields = server.getFields(new Integer(fieldStandard.standardID));
			CollectionServerField field;

			// Each item reads "id - name", for example field 12 named Title gives "12 - Title";
			// the item whose id equals this record's fieldID is preselected.
			for (int x=0; x < collectionFields.size(); x++) {

				field = (CollectionServerField)collectionFields.elementAt(x);
				int fieldId = field.getFieldId();

				// display "fieldID - fieldName"
				editComponent.getCollectionFieldComboBox().addItem(fieldId + " - " + field.getFieldName());
				if (fieldID == fieldId)
					editComponent.getCollectionFieldComboBox().setSelectedItem(fieldId + " - " + field.getFieldName());
			}

			// The listener is added after the items are filled and selected, so the selection made
			// while filling does not run actionPerformed and overwrite the display name set next.
			editComponent.getCollectionFieldComboBox().addActionListener(this);
			editComponent.getDisplayNameField().setText(getFieldDisplayName());
			editComponent.removeFieldNameEntryFields();

			// each Standard Field for a specific Standard must have a unique field id
			//  - can't choose the same collection field to be displayed in a specific standard more than once
			CustomVerificationChecker verifyUniqueFields = new CustomVerificationChecker() {
				// verifies that the selected field in the combo box is not associated with 
				//  any other existing Standard Field of this Standard
				public boolean verify(String comboText) {

					// Fetched at verification time, so standard fields added since the component
					// was built are also checked.
					List fieldStandardFields = server.getFieldStandardFields(fieldStandard);

					if ((fieldStandardFields == null) || (fieldStandardFields.size() == 0))
						return true;

					for (int x=0; x < fieldStandardFields.size(); x++) {

						CsFieldStandardField field = (CsFieldStandardField)fieldStandardFields.get(x);
						// The record's own ID is skipped so re-saving the same choice passes; the
						// trailing space in the prefix keeps "12 " from matching "120 - X" while
						// still matching "12 - Title".
						if ((field.fieldID != fieldID) && (comboText.startsWith(field.fieldID + " ")))
							return false;
					}

					return true;
				}

				public String getFailedMessage() {
					return "The selected field is already in use by another standard field in this standard.";
				}
			};

			// The verifier checks the combo box's text with verifyUniqueFields before focus may
			// leave it.
			editComponent.getCollectionFieldComboBox().setInputVerifier(new CustomJComboBoxComponentVerifier(verifyUniqueFields));
		}

		editComponent.getDisplayOrderField().setText(getDisplayOrder() + "");
		editComponent.getDescUrlField().setText(getDescriptionUrl());

		// get all the valid names for field types
		Iterator it = TypeCodeConverter.getFieldTypeNameIterator();
		String name;

		while (it.hasNext()) {

			name = (String)it.next();
			// These two type names are left out of the field type choices.
			if (name.equals(TypeCodeConverter.UNSEARCHABLE) || name.equals(TypeCodeConverter.DATE))
				continue;
			editComponent.getFieldTypeComboBox().addItem(name);
		}

		editComponent.getFieldTypeComboBox().setSelectedItem(TypeCodeConverter.convertFieldType(getFieldType()));

		it = TypeCodeConverter.getStringTypeNameIterator();

		while (it.hasNext()) {

			name = (String)it.next();
			editComponent.getStringTypeComboBox().addItem(name);
		}

		editComponent.getStringTypeComboBox().setSelectedItem(TypeCodeConverter.convertStringType(getStringType()));

		for (int x=0; x < SELECT_LIST_OPTIONS.length; x++) {
			editComponent.getSelectListComboBox().addItem(SELECT_LIST_OPTIONS[x]);
		}

		// A setting outside 0 to 2 leaves the combo box's own default selection.
		if ((selectListSetting >= 0) && (selectListSetting < SELECT_LIST_OPTIONS.length))
			editComponent.getSelectListComboBox().setSelectedItem(SELECT_LIST_OPTIONS[selectListSetting]);

		editComponent.getIsPickedCheckBox().setSelected(isPicked());
		editComponent.getIsDateCheckBox().setSelected(isDate());
		editComponent.getIsDataFieldSearchableCheckBox().setSelected(isDataFieldSearchable());
		editComponent.getIsDisplayedInThumbnailCheckBox().setSelected(isDisplayedInThumbnail());
		editComponent.getIsSortableCheckBox().setSelected(isSortable());

		return editComponent;
	}

	/**
     * Copies the values of the edit component into this record and commits it
     * to the server if anything changed; otherwise the edit is cancelled.
     */
	public void save() {

		debugOut("Save.", 3);
		requiresCommit = false;

		// Needs the component built by getEditComponent; the mode stored in it decides which
		// branch reads the name fields.
		if (editComponent.isCollectionStandardField()) {

			String selectedItem = (String)editComponent.getCollectionFieldComboBox().getSelectedItem();
			int fieldID = this.fieldID;
			// The id is the text before the first space, so "12 - Title" gives 12; a null item or
			// text without a space keeps the current fieldID.
			try {fieldID = Integer.parseInt(selectedItem.substring(0, selectedItem.indexOf(' ')));} catch (Exception ex) {}
			List fields = server.getFields(new Integer(fieldStandard.standardID));
			String newFieldName = "";

			// If no collection field has the chosen id, the new field name stays the empty string.
			for (int x=0; (fields != null) && (x < fields.size()); x++) {

				CollectionServerField field = (CollectionServerField)fields.get(x);
				if (field.getFieldId() == fieldID) {
					newFieldName = field.getFieldName();
					break;
				}
			}

			// Changing the field ID or field name here does not by itself set requiresCommit; only
			// a display name change in this branch, or a change below, does.
			if (hasChanged(this.fieldID, fieldID))
				this.fieldID = fieldID;

			if (hasChanged(fieldName, newFieldName))
				this.fieldName = newFieldName;

			if (hasChanged(getFieldDisplayName(), editComponent.getDisplayNameField().getText())) {
				fieldDisplayName = editComponent.getDisplayNameField().getText();
				requiresCommit = true;
			}
		}
		else {

			if (hasChanged(getFieldName(), editComponent.getFieldNameField().getText())) {
				fieldName = editComponent.getFieldNameField().getText();
				requiresCommit = true;
			}

			if (hasChanged(getFieldDisplayName(), editComponent.getDisplayNameField().getText())) {
				fieldDisplayName = editComponent.getDisplayNameField().getText();
				requiresCommit = true;
			}
		}

		// Compared as text, so "05" against a stored 5 counts as a change, parses to 5 and sets
		// requiresCommit; text that is not a number keeps the old value without a commit.
		if (hasChanged(getDisplayOrder() + "", editComponent.getDisplayOrderField().getText())) {
			// keep the old value if the text is not a number
			try {
				displayOrder = Integer.parseInt(editComponent.getDisplayOrderField().getText());
				requiresCommit = true;
			} catch (Exception e) { }
		}

		if (hasChanged(getDescriptionUrl(), editComponent.getDescUrlField().getText())) {
			descriptionUrl = editComponent.getDescUrlField().getText();
			requiresCommit = true;
		}

		// convertFieldType maps a type name back to its code here, the reverse of its use in
		// getEditComponent.
		if (hasChanged(getFieldType(), TypeCodeConverter.convertFieldType((String)editComponent.getFieldTypeComboBox().getSelectedItem()))) {
			fieldType = TypeCodeConverter.convertFieldType((String)editComponent.getFieldTypeComboBox().getSelectedItem());
			requiresCommit = true;
		}

		if (hasChanged(getStringType(), TypeCodeConverter.convertStringType((String)editComponent.getStringTypeComboBox().getSelectedItem()))) {
			stringType = TypeCodeConverter.convertStringType((String)editComponent.getStringTypeComboBox().getSelectedItem());
			requiresCommit = true;
		}

		if (hasChanged(isPicked(), editComponent.getIsPickedCheckBox().isSelected())) {
			isPicked = editComponent.getIsPickedCheckBox().isSelected();
			requiresCommit = true;
		}

		if (hasChanged(isDate(), editComponent.getIsDateCheckBox().isSelected())) {
			isDate = editComponent.getIsDateCheckBox().isSelected();
			requiresCommit = true;
		}

		if (hasChanged(isDisplayedInThumbnail(), editComponent.getIsDisplayedInThumbnailCheckBox().isSelected())) {
			isDisplayedInThumbnail = editComponent.getIsDisplayedInThumbnailCheckBox().isSelected();
			requiresCommit = true;
		}

		if (hasChanged(isSortable(), editComponent.getIsSortableCheckBox().isSelected())) {
			isSortable = editComponent.getIsSortableCheckBox().isSelected();
			requiresCommit = true;
		}

		if (hasChanged(isDataFieldSearchable(), editComponent.getIsDataFieldSearchableCheckBox().isSelected())) {
			isDataFieldSearchable = editComponent.getIsDataFieldSearchableCheckBox().isSelected();
			requiresCommit = true;
		}

		// The select list setting is updated without setting requiresCommit, so a change here
		// alone ends in cancelEdit.
		if (hasChanged(selectListSetting, editComponent.getSelectListComboBox().getSelectedIndex())) {

			int selectedIndex = editComponent.getSelectListComboBox().getSelectedIndex();

			if ((selectedIndex >= 0) && (selectedIndex < SELECT_LIST_OPTIONS.length))
				selectListSetting = selectedIndex;
		}

		// Set before committing, so a record made with a short constructor counts as complete once
		// saved.
		creationCompleted = true;

		// commit only if something changed
		if (requiresCommit)
			server.commitDataObject(this);
		else
			server.cancelEdit(this);
	}

	public void cancel() {
		debugOut("Cancel...", 3);
		// The component is dropped before the server is told, and save cannot run again until
		// getEditComponent builds a new one.
		editComponent = null;
		server.cancelEdit(this);
	}

	public String getEditWindowTitle() {
		return "Edit - " + getFieldName();
	}

	/**
	 * @return ImageIcon used for specific edit windows
	 */
	public ImageIcon getEditWindowIcon() {
		return IconMaker.createImage("images/collection-server-field-standards-node-icon.gif");
	}

	public String getUniqueIdentifier() {
		// With standard name Core, standard ID 3 and field 12 this gives "Core-3-12"; it follows
		// the current fieldID.
		return getStandardName() + "-" + getStandardID() + "-" + getFieldID();
	}

	public String getOriginalUniqueIdentifier() {
		// Built the same way as getUniqueIdentifier but with the ID from construction.
		return getStandardName() + "-" + getStandardID() + "-" + originalFieldID;
	}

	public boolean equals(Object object) {

		// Any DatabaseRecord is compared by value through equalsRecord; other objects fall back to
		// the superclass.
		if (object instanceof DatabaseRecord)
			return equalsRecord((DatabaseRecord)object);

		return super.equals(object);
	}

	public int compareTo(Object object) {
		// The order is by string, so "StandID-3:FieldID-12" sorts before "StandID-3:FieldID-9"
		// because '1' comes before '9'.
		return getComparableValue().compareTo(((CsFieldStandardField)object).getComparableValue());
	}

	public String getComparableValue() {
		return "StandID-" + getStandardID() + ":FieldID-" + getFieldID();
	}

	public boolean equalsRecord(DatabaseRecord record) {

		// Records of any other class are never equal to this one.
		if (!(record instanceof CsFieldStandardField))
			return false;

		CsFieldStandardField fsf = (CsFieldStandardField)record;

		// Compares the stored values except selectListSetting and originalFieldID; the description
		// URL may be null on both sides, while field name and display name must be non-null here.
		return (getFieldID() == fsf.getFieldID() &&
				getDisplayOrder() == fsf.getDisplayOrder() &&
				getFieldType() == fsf.getFieldType() &&
				isPicked() == fsf.isPicked() &&
				isDate() == fsf.isDate() &&
				isDataFieldSearchable() == fsf.isDataFieldSearchable() &&
				isDisplayedInThumbnail() == fsf.isDisplayedInThumbnail() &&
				isSortable() == fsf.isSortable() &&
				getStringType() == fsf.getStringType() &&
				getFieldStandard().equalsRecord(fsf.getFieldStandard()) &&
				getFieldName().equals(fsf.getFieldName()) &&
				getFieldDisplayName().equals(fsf.getFieldDisplayName()) &&
				((getDescriptionUrl() == null && fsf.getDescriptionUrl() == null) ||
				(getDescriptionUrl() != null && getDescriptionUrl().equals(fsf.getDescriptionUrl()))));
	}

	/**
     * When a collection field is selected in the combo box, fill in the
     * display name field with the display name of the selected field
     */
	public void actionPerformed(ActionEvent e) {

		 // Only events from the collection field combo box are handled.
		 if (e.getSource() == editComponent.getCollectionFieldComboBox()) {

			String selectedItem = (String)editComponent.getCollectionFieldComboBox().getSelectedItem();
			int fieldID = this.fieldID;
			// Parsed the same way as in save; if the text has no id or no collection field
			// matches, the display name the user typed is kept.
			try {fieldID = Integer.parseInt(selectedItem.substring(0, selectedItem.indexOf(' ')));} catch (Exception ex) {}
			String fieldDisplayName = editComponent.getDisplayNameField().getText();

			for (int x=0; (collectionFields != null) && (x < collectionFields.size()); x++) {

				CollectionServerField field = (CollectionServerField)collectionFields.get(x);
				if (field.getFieldId() == fieldID) {
					fieldDisplayName = field.getDisplayName();
					break;
				}
			}

			// Writing the display name here lets save see it as changed and commit it.
			editComponent.getDisplayNameField().setText(fieldDisplayName);
		}
	}
}
