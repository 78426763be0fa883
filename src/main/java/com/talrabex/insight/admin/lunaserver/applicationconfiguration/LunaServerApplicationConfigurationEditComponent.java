/*
 * Builds a two-row labelled form, attribute and value, with a fresh GridBagConstraints for each
 * cell and each field pinned to a 250 by 22 preferred size. The components are created in
 * initComponents, not at declaration, so the fields are null until the constructor has run. The
 * protected getters give code in this package or a subclass access to the two fields.
 */
package com.talrabex.insight.admin.lunaserver.applicationconfiguration;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The edit panel for a LunaServerApplicationConfiguration: the attribute and its value.
 */
public class LunaServerApplicationConfigurationEditComponent extends EditComponent
{
	private JLabel attributeLabel;
	private JTextField attributeField;
	private JLabel attributeValueLabel;
	private JTextField attributeValueField;

	public LunaServerApplicationConfigurationEditComponent()
	{
		super();
		initComponents();
	}

	private void initComponents()
	{
		attributeLabel = new JLabel();
		attributeField = new JTextField();
		attributeValueLabel = new JLabel();
		attributeValueField = new JTextField();

		setLayout(new GridBagLayout());

		attributeLabel.setText("Attribute:");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(attributeLabel, gridBagConstraints);

		// The attribute is the key of the row, so it may not be empty.
		attributeField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		// JTextField() has no column count, so this preferred size sets the field's width.
		// HORIZONTAL fill only widens it further when the cell is wider.
		attributeField.setPreferredSize(new Dimension(250, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(attributeField, gridBagConstraints);

		attributeValueLabel.setText("Value:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(attributeValueLabel, gridBagConstraints);

		// No verifier is attached to the value field, so unlike the attribute an empty value can
		// be left behind.
		attributeValueField.setPreferredSize(new Dimension(250, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(attributeValueField, gridBagConstraints);
	}

	/**
	 * Protected, so only this package and subclasses can reach the fields.
	 */
	protected JTextField getAttributeField()
	{ return attributeField; }

	protected JTextField getAttributeValueField()
	{ return attributeValueField; }

}
