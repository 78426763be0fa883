/*
 * Lays out a two-column form for an Inscribe record field, one control per row, and hands each
 * control out through getters for other code to fill and read. initComponents attaches input
 * verifiers to the numeric and range fields and then adds the rows. addRow shares one
 * GridBagConstraints and a row counter, so rows appear in call order, from 0 to 12. The record
 * type combo box starts empty until a caller fills it.
 */
package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.IntegerRangeStringJTextComponentVerifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The form of an Inscribe record field (CcMedeEntityField): the record type it belongs to, its
 * columns and its entry rules.
 */
public class CcMedeEntityFieldEditComponent extends EditComponent
{
	private JComboBox entityTypeComboBox = new JComboBox();
	private JTextField fieldColumnNameField = new JTextField(25);
	private JTextField preferredValueColumnNameField = new JTextField(25);
	private JTextField restrictionLevelField = new JTextField(5);
	private JTextField integerRangeField = new JTextField(10);
	private JTextField minApprovalNewValuesField = new JTextField(5);
	private JTextField hierarchyIDColumnNameField = new JTextField(25);
	private JTextField hierarchyNodeIDColumnNameField = new JTextField(25);
	private JCheckBox requiredCheckBox = new JCheckBox("Required");
	private JCheckBox valueListAllowedCheckBox = new JCheckBox("Value List Allowed");
	private JCheckBox repeatValuesAllowedCheckBox = new JCheckBox("Repeat Values Allowed");
	private JCheckBox displayInRelatedEntitiesCheckBox = new JCheckBox("Display in Related Records");
	private JCheckBox alwaysValidateNewValuesCheckBox = new JCheckBox("Always Validate New Values");

	/**
	 * Shared by every addRow call, which resets gridy, gridx, anchor and fill each time; the
	 * insets set once in initComponents hold for all rows.
	 */
	private GridBagConstraints c = new GridBagConstraints();
	/**
	 * Next grid row; the eight labeled rows take 0 to 7 and the five check boxes 8 to 12.
	 */
	private int row = 0;

	public CcMedeEntityFieldEditComponent()
	{
		super();
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());
		c.insets = new Insets(3, 3, 3, 3);

		// Restriction level and minimum approval must be integers; these verifiers are built
		// without an argument.
		restrictionLevelField.setInputVerifier(new IntegerJTextComponentVerifier());
		minApprovalNewValuesField.setInputVerifier(new IntegerJTextComponentVerifier());
		// The range is written "n:m"; an empty range sets none.
		integerRangeField.setInputVerifier(new IntegerRangeStringJTextComponentVerifier(true));

		// Call order here is screen order; the getters below follow a different order and have no
		// effect on the layout.
		addRow("Record Type:", entityTypeComboBox);
		addRow("Field Value Column Name:", fieldColumnNameField);
		addRow("Preferred Value Column Name:", preferredValueColumnNameField);
		addRow("Restriction Level:", restrictionLevelField);
		addRow("Integer Range:", integerRangeField);
		addRow("Minimum Approval to Add New Values:", minApprovalNewValuesField);
		addRow("Hierarchy ID Column Name:", hierarchyIDColumnNameField);
		addRow("Hierarchy Node ID Column Name:", hierarchyNodeIDColumnNameField);
		addRow(null, requiredCheckBox);
		addRow(null, valueListAllowedCheckBox);
		addRow(null, repeatValuesAllowedCheckBox);
		addRow(null, displayInRelatedEntitiesCheckBox);
		addRow(null, alwaysValidateNewValuesCheckBox);
	}

	private void addRow(String label, JComponent field)
	{
		c.gridy = row++;
		if (label != null)
		{
			c.gridx = 0;
			c.anchor = GridBagConstraints.EAST;
			c.fill = GridBagConstraints.NONE;
			add(new JLabel(label), c);
		}
		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		// Check boxes keep their natural width; text fields and the combo box stretch across
		// column 1.
		c.fill = (field instanceof JCheckBox) ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
		add(field, c);
	}

	/** Items read "entityTypeID - name". */
	public JComboBox getEntityTypeComboBox()
	{
		return entityTypeComboBox;
	}

	public JTextField getFieldColumnNameField()
	{
		return fieldColumnNameField;
	}

	public JTextField getPreferredValueColumnNameField()
	{
		return preferredValueColumnNameField;
	}

	public JTextField getRestrictionLevelField()
	{
		return restrictionLevelField;
	}

	public JCheckBox getRequiredCheckBox()
	{
		return requiredCheckBox;
	}

	public JTextField getIntegerRangeField()
	{
		return integerRangeField;
	}

	public JCheckBox getValueListAllowedCheckBox()
	{
		return valueListAllowedCheckBox;
	}

	public JTextField getMinApprovalNewValuesField()
	{
		return minApprovalNewValuesField;
	}

	public JCheckBox getRepeatValuesAllowedCheckBox()
	{
		return repeatValuesAllowedCheckBox;
	}

	public JCheckBox getDisplayInRelatedEntitiesCheckBox()
	{
		return displayInRelatedEntitiesCheckBox;
	}

	public JCheckBox getAlwaysValidateNewValuesCheckBox()
	{
		return alwaysValidateNewValuesCheckBox;
	}

	public JTextField getHierarchyIDColumnNameField()
	{
		return hierarchyIDColumnNameField;
	}

	public JTextField getHierarchyNodeIDColumnNameField()
	{
		return hierarchyNodeIDColumnNameField;
	}
}
