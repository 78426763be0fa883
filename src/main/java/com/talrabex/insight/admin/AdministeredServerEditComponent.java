/*
 * Lays out the server registration form as label and field rows on a grid bag and exposes each
 * field to AdministeredServer, which fills and reads them. The connector list drives the JDBC
 * fields: choosing any connector other than JDBC disables the driver name and URL prefix fields.
 */
package com.talrabex.insight.admin;

import com.talrabex.insight.admin.verifier.NonEmptyJComboBoxVerifier;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Edit component for the registration of an administered server: its name, its configuration
 * file and the settings used to connect to its database.
 */
public class AdministeredServerEditComponent extends EditComponent
{
	private JLabel nameLabel = new JLabel("Name:");
	private JTextField nameField = new JTextField();
	private JTextField configFileNameField = new JTextField();
	private JTextField connectStringField = new JTextField();
	private JTextField databaseUsernameField = new JTextField();
	private JPasswordField databasePasswordField = new JPasswordField();
	private JComboBox databaseConnectorComboBox = new JComboBox();
	private JTextField globalEscapeDelimiterField = new JTextField();
	private JTextField unicodeFieldPrefixField = new JTextField();
	private JTextField jdbcDriverNameField = new JTextField();
	private JTextField jdbcUrlPrefixField = new JTextField();

	public AdministeredServerEditComponent(AdministeredServer server)
	{
		setLayout(new GridBagLayout());

		// Only the name, connect string and connector get verifiers; every other field may be left
		// empty.
		nameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		connectStringField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		// The item text is compared literally in setJdbcFieldsAppropriately and stored as
		// databaseConnector by save(), so renaming JDBC here affects both.
		databaseConnectorComboBox.setModel(new DefaultComboBoxModel(new String[] {"JDBC", "RDO", "ADO"}));
		databaseConnectorComboBox.setInputVerifier(new NonEmptyJComboBoxVerifier());
		databaseConnectorComboBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				// Runs on both the deselect and the select event of a change; the second call sets
				// the final state.
				setJdbcFieldsAppropriately();
			}
		});

		addRow(0, nameLabel, nameField);
		addRow(1, new JLabel("Configuration File:"), configFileNameField);
		addRow(2, new JLabel("Database Connect String:"), connectStringField);
		addRow(3, new JLabel("Database Username:"), databaseUsernameField);
		addRow(4, new JLabel("Database Password:"), databasePasswordField);
		addRow(5, new JLabel("Database Connector:"), databaseConnectorComboBox);
		addRow(6, new JLabel("Global Escape Delimiter:"), globalEscapeDelimiterField);
		addRow(7, new JLabel("Unicode Field Prefix:"), unicodeFieldPrefixField);
		addRow(8, new JLabel("JDBC Driver Name:"), jdbcDriverNameField);
		addRow(9, new JLabel("JDBC URL Prefix:"), jdbcUrlPrefixField);

		// The listener fires only on later changes, so the first selection is applied here. JDBC
		// is first in the model and so selected, leaving both fields enabled.
		setJdbcFieldsAppropriately();
	}

	private void addRow(int row, JLabel label, java.awt.Component field)
	{
		GridBagConstraints c = new GridBagConstraints();
		// Labels go in column 0 and fields in column 1. Only the field column gets weight, set
		// after the label is added, so extra width goes to the fields.
		c.gridx = 0;
		c.gridy = row;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(3, 3, 3, 3);
		add(label, c);
		c.gridx = 1;
		c.weightx = 1.0;
		// Every field gets the same preferred size of 250 by 24 pixels, so rows line up whatever
		// the field type.
		field.setPreferredSize(new Dimension(250, 24));
		add(field, c);
	}

	/**
	 * Enables the JDBC driver and URL prefix fields only while the JDBC connector is selected.
	 */
	public void setJdbcFieldsAppropriately()
	{
		// A null selection counts as not JDBC.
		boolean jdbc = "JDBC".equals(databaseConnectorComboBox.getSelectedItem());
		jdbcDriverNameField.setEnabled(jdbc);
		jdbcUrlPrefixField.setEnabled(jdbc);
	}

	public JLabel getNameLabel()
	{
		return nameLabel;
	}

	public JTextField getNameField()
	{
		return nameField;
	}

	public JTextField getConfigFileNameField()
	{
		return configFileNameField;
	}

	public JTextField getConnectStringField()
	{
		return connectStringField;
	}

	public JTextField getDatabaseUsernameField()
	{
		return databaseUsernameField;
	}

	public JTextField getDatabasePasswordField()
	{
		return databasePasswordField;
	}

	public JComboBox getDatabaseConnectorComboBox()
	{
		return databaseConnectorComboBox;
	}

	public JTextField getGlobalEscapeDelimiterField()
	{
		return globalEscapeDelimiterField;
	}

	public JTextField getUnicodeFieldPrefixField()
	{
		return unicodeFieldPrefixField;
	}

	public JTextField getJdbcDriverNameField()
	{
		return jdbcDriverNameField;
	}

	public JTextField getJdbcUrlPrefixField()
	{
		return jdbcUrlPrefixField;
	}
}
