/*
 * Lays out a two-column form for an Inscribe record type and hands each control out through
 * getters for other code to fill and read. The constructor's isSaved flag decides once whether the
 * field group row is added; there is no way to add it later. setFieldGroupSelectionEnabled enables
 * or disables that row's label and combo box together, which is why the label is held in a field.
 * addRow shares one GridBagConstraints and a row counter, so rows appear in call order.
 */
package com.talrabex.insight.admin.collserver.inscribe;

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
 * The form of an Inscribe record type (CcMedeEntityType). A new record type also offers the
 * unmapped field groups, one of which it can take over.
 */
public class CcMedeEntityTypeEditComponent extends EditComponent
{
	private JTextField nameField = new JTextField(25);
	private JTextField displayNameField = new JTextField(25);
	private JComboBox tableComboBox = new JComboBox();
	private JTextField columnNameField = new JTextField(25);
	private JTextField restrictionLevelField = new JTextField(5);
	private JTextField displayOrderField = new JTextField(5);
	/**
	 * Held as a field so setFieldGroupSelectionEnabled can grey it out along with the combo box.
	 */
	private JLabel fieldGroupLabel = new JLabel("Field Group:");
	private JComboBox fieldGroupComboBox = new JComboBox();
	private JCheckBox isVocabularyCheckBox = new JCheckBox("Vocabulary");
	private JCheckBox isDependentCheckBox = new JCheckBox("Dependent");
	private JCheckBox isDupeCheckEnabledCheckBox = new JCheckBox("Duplicate Check Enabled");
	private JCheckBox isRefCheckEnabledCheckBox = new JCheckBox("Reference Check Enabled");
	private JCheckBox isPreferredEntityCheckBox = new JCheckBox("Preferred Record Type");

	private GridBagConstraints c = new GridBagConstraints();
	/**
	 * Next grid row, advanced by one per addRow call, so a skipped row leaves no gap.
	 */
	private int row = 0;

	/**
	 * @param isSaved false for a new record type, which gets the field group choice
	 */
	public CcMedeEntityTypeEditComponent(boolean isSaved)
	{
		super();
		initComponents(isSaved);
	}

	private void initComponents(boolean isSaved)
	{
		setLayout(new GridBagLayout());
		c.insets = new Insets(3, 3, 3, 3);

		// Name and display name must not be empty, and restriction level and display order must be
		// integers; the remaining controls get no verifier.
		nameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		displayNameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		restrictionLevelField.setInputVerifier(new IntegerJTextComponentVerifier());
		displayOrderField.setInputVerifier(new IntegerJTextComponentVerifier());

		addRow(new JLabel("Record Type Name:"), nameField);
		addRow(new JLabel("Display Name:"), displayNameField);
		addRow(new JLabel("Record Table:"), tableComboBox);
		addRow(new JLabel("ID Column Name:"), columnNameField);
		addRow(new JLabel("Restriction Level:"), restrictionLevelField);
		addRow(new JLabel("Display Order:"), displayOrderField);
		// With isSaved false the field group takes row 6 and the check boxes rows 7 to 11; with
		// isSaved true the check boxes move up to rows 6 to 10.
		if (!isSaved)
		{
			addRow(fieldGroupLabel, fieldGroupComboBox);
		}
		addRow(null, isVocabularyCheckBox);
		addRow(null, isDependentCheckBox);
		addRow(null, isDupeCheckEnabledCheckBox);
		addRow(null, isRefCheckEnabledCheckBox);
		addRow(null, isPreferredEntityCheckBox);
	}

	/**
	 * Takes a JLabel so the held field group label can be placed like the others.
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
	 * Enables the field group choice; it is disabled when no unmapped field group is left, and
	 * the record type then gets a field group of its own.
	 */
	public void setFieldGroupSelectionEnabled(boolean enabled)
	{
		// On a saved record type the label and combo box were never added, so toggling them has no
		// visible effect.
		fieldGroupLabel.setEnabled(enabled);
		fieldGroupComboBox.setEnabled(enabled);
	}

	public JTextField getNameField()
	{
		return nameField;
	}

	public JTextField getDisplayNameField()
	{
		return displayNameField;
	}

	/** Items read "tableID - tableName". */
	public JComboBox getTableComboBox()
	{
		return tableComboBox;
	}

	public JTextField getColumnNameField()
	{
		return columnNameField;
	}

	public JTextField getRestrictionLevelField()
	{
		return restrictionLevelField;
	}

	public JTextField getDisplayOrderField()
	{
		return displayOrderField;
	}

	/** Items are CcMedeEntityTypeUnmappedFieldGroup. */
	public JComboBox getFieldGroupComboBox()
	{
		return fieldGroupComboBox;
	}

	public JCheckBox getIsVocabularyCheckBox()
	{
		return isVocabularyCheckBox;
	}

	public JCheckBox getIsDependentCheckBox()
	{
		return isDependentCheckBox;
	}

	public JCheckBox getIsDupeCheckEnabledCheckBox()
	{
		return isDupeCheckEnabledCheckBox;
	}

	public JCheckBox getIsRefCheckEnabledCheckBox()
	{
		return isRefCheckEnabledCheckBox;
	}

	public JCheckBox getIsPreferredEntityCheckBox()
	{
		return isPreferredEntityCheckBox;
	}
}
