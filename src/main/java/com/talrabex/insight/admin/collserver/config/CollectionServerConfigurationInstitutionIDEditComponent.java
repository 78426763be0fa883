/*
 * Builds a one-row form with a label and a text field for a new institution ID. The caller reads
 * the value through getNewIIDField.
 */
package com.talrabex.insight.admin.collserver.config;

import com.talrabex.insight.admin.EditComponent;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Form for the new institution ID of a virtual collection. A blank ID makes the save a cancel
 * (see CollectionServerConfigurationInstitutionID.save).
 */
public class CollectionServerConfigurationInstitutionIDEditComponent extends EditComponent
{
	private JLabel newIIDLabel = new JLabel("New Institution ID:");
	private JTextField newIIDField = new JTextField();

	public CollectionServerConfigurationInstitutionIDEditComponent()
	{
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());

		// No gridx or gridy is set, so the default RELATIVE placement puts each component right
		// after the previous one, on the same row.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(newIIDLabel, gridBagConstraints);

		// A fixed preferred size of 200 by 21 pixels gives the empty field a usable width.
		newIIDField.setPreferredSize(new Dimension(200, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(newIIDField, gridBagConstraints);
	}

	public JTextField getNewIIDField()
	{
		return newIIDField;
	}
}
