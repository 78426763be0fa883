/*
 * Lays out a two-column form for a field of a field standard and hands out its controls through
 * getters. The two rows that identify the field, a collection field combo box and a field name
 * text box, are always added first, as rows 0 and 1. A caller later removes the one that does not
 * apply with removeCollectionFieldComboBox or removeFieldNameEntryFields. Their labels are kept in
 * fields so that each removal takes the label away together with its control. The
 * collectionStandardField flag is only stored for callers and does not change the layout by
 * itself.
 */
package com.talrabex.insight.admin.collserver.fieldstd;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The form of a field of a field standard (CsFieldStandardField). The field of a catalog template
 * standard is picked from the collection's fields; the field of any other standard is named in
 * the form. CsFieldStandardField removes the row that does not apply.
 */
public class CsFieldStandardFieldEditComponent extends EditComponent
{
	/**
	 * Defaults to false; nothing in the form reads it, so setting it neither adds nor removes
	 * rows.
	 */
	private boolean collectionStandardField = false;

	/**
	 * Held as a field, unlike most labels here, so removeCollectionFieldComboBox can take it out
	 * together with its combo box.
	 */
	private JLabel collectionFieldLabel = new JLabel("Collection Field:");
	private JComboBox collectionFieldComboBox = new JComboBox();
	/**
	 * Held as a field so removeFieldNameEntryFields can remove it along with the text box.
	 */
	private JLabel fieldNameLabel = new JLabel("Field Name:");
	private JTextField fieldNameField = new JTextField(25);
	private JTextField displayNameField = new JTextField(25);
	private JTextField displayOrderField = new JTextField(5);
	private JTextField descUrlField = new JTextField(25);
	private JComboBox fieldTypeComboBox = new JComboBox();
	private JComboBox stringTypeComboBox = new JComboBox();
	private JComboBox selectListComboBox = new JComboBox();
	private JCheckBox isPickedCheckBox = new JCheckBox("Picked Field");
	private JCheckBox isDateCheckBox = new JCheckBox("Date");
	private JCheckBox isDataFieldSearchableCheckBox = new JCheckBox("Data Field Searchable");
	private JCheckBox isDisplayedInThumbnailCheckBox = new JCheckBox("Displayed in Thumbnail");
	private JCheckBox isSortableCheckBox = new JCheckBox("Sortable");

	private GridBagConstraints c = new GridBagConstraints();
	private int row = 0;

	public CsFieldStandardFieldEditComponent()
	{
		super();
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());
		c.insets = new Insets(3, 3, 3, 3);

		fieldNameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		// Display order must be an integer; like the name check above, the verifier runs when
		// focus tries to leave the field.
		displayOrderField.setInputVerifier(new IntegerJTextComponentVerifier());

		// These two rows keep grid rows 0 and 1 even after one is removed; GridBagLayout gives an
		// empty row no height, so the rows below keep their numbers and simply close up.
		addRow(collectionFieldLabel, collectionFieldComboBox);
		addRow(fieldNameLabel, fieldNameField);
		addRow(new JLabel("Display Name:"), displayNameField);
		addRow(new JLabel("Display Order:"), displayOrderField);
		addRow(new JLabel("Description URL:"), descUrlField);
		addRow(new JLabel("Field Type:"), fieldTypeComboBox);
		addRow(new JLabel("String Type:"), stringTypeComboBox);
		addRow(new JLabel("Select List:"), selectListComboBox);
		addRow(null, isPickedCheckBox);
		addRow(null, isDateCheckBox);
		addRow(null, isDataFieldSearchableCheckBox);
		addRow(null, isDisplayedInThumbnailCheckBox);
		addRow(null, isSortableCheckBox);
	}

	/**
	 * Takes a JLabel rather than a string so the held labels can be placed here and later removed
	 * by identity.
	 */
	private void addRow(JLabel label, JComponent field)
	{
		c.gridy = row++;
		if (label != null)
		{
			c.gridx = 0;
			c.anchor = GridBagConstraints.EAST;
			c.fill = GridBagConstraints.NONE;
			add(label, c);
		}
		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = (field instanceof JCheckBox) ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
		add(field, c);
	}

	/**
	 * Sets whether the field is picked from the collection's fields (a catalog template standard).
	 */
	public void setCollectionStandardField(boolean collectionStandardField)
	{
		// Only records the flag; the matching remove method still has to be called to change the
		// rows.
		this.collectionStandardField = collectionStandardField;
	}

	public boolean isCollectionStandardField()
	{
		return collectionStandardField;
	}

	/**
	 * Removes the collection field row, for a field that is named in the form.
	 */
	public void removeCollectionFieldComboBox()
	{
		// Only takes the components off this panel; the combo box object stays, so
		// getCollectionFieldComboBox still returns it.
		remove(collectionFieldLabel);
		remove(collectionFieldComboBox);
	}

	/**
	 * Removes the field name row, for a field picked from the collection's fields.
	 */
	public void removeFieldNameEntryFields()
	{
		// The text box keeps its verifier and stays reachable through getFieldNameField after
		// removal.
		remove(fieldNameLabel);
		remove(fieldNameField);
	}

	/** Items read "fieldID - fieldName". */
	public JComboBox getCollectionFieldComboBox()
	{
		return collectionFieldComboBox;
	}

	public JTextField getFieldNameField()
	{
		return fieldNameField;
	}

	public JTextField getDisplayNameField()
	{
		return displayNameField;
	}

	public JTextField getDisplayOrderField()
	{
		return displayOrderField;
	}

	public JTextField getDescUrlField()
	{
		return descUrlField;
	}

	/** Items are the names of TypeCodeConverter. */
	public JComboBox getFieldTypeComboBox()
	{
		return fieldTypeComboBox;
	}

	public JComboBox getStringTypeComboBox()
	{
		return stringTypeComboBox;
	}

	public JComboBox getSelectListComboBox()
	{
		return selectListComboBox;
	}

	public JCheckBox getIsPickedCheckBox()
	{
		return isPickedCheckBox;
	}

	public JCheckBox getIsDateCheckBox()
	{
		return isDateCheckBox;
	}

	public JCheckBox getIsDataFieldSearchableCheckBox()
	{
		return isDataFieldSearchableCheckBox;
	}

	public JCheckBox getIsDisplayedInThumbnailCheckBox()
	{
		return isDisplayedInThumbnailCheckBox;
	}

	public JCheckBox getIsSortableCheckBox()
	{
		return isSortableCheckBox;
	}
}
