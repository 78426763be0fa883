/*
 * Builds the Swing form used to edit the default server's configuration values: a connector combo
 * box offering three choices, seven text fields and a debug-mode check box, each laid out as a
 * label-and-field row of a GridBagLayout. The form holds no state of its own;
 * DefaultConfigurationFileProperties creates a fresh instance per edit, fills every field through
 * the protected getters and reads them back on save. Choosing a connector in the combo box runs
 * setJdbcFieldsAppropriately, which enables the driver-name and URL-prefix fields only for JDBC.
 * All components exist once the constructor returns, so the getters never yield null afterwards.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Edit component for a configuration file of the default ImageServer instance
 * controlled by the <code>InsightAdministrator</code>.
 * This class is used by the <code>DefaultConfigurationFileProperties</code>, which is
 * invoked and controlled by <code>AdministeredServer</code>, and should
 * NOT be invoked directly.
 *
 * @see com.talrabex.insight.admin.DefaultConfigurationFileProperties
 * @see com.talrabex.insight.admin.AdministeredServerConfigurationFileProperties
 * @see com.talrabex.insight.admin.AdministeredServer
 */
public class DefaultConfigurationFilePropertiesEditComponent extends EditComponent
{
	// Variables declaration
	private JLabel databaseConnectorLabel;
	/**
	 * The selected connector name here decides whether the two JDBC text fields are enabled.
	 */
	private JComboBox databaseConnectorComboBox;
	private JLabel globalEscapeDelimiterLabel;
	private JTextField globalEscapeDelimiterField;
	private JLabel unicodeFieldPrefixLabel;
	private JTextField unicodeFieldPrefixField;
	private JLabel jdbcDriverNameLabel;
	private JTextField jdbcDriverNameField;
	private JLabel jdbcUrlPrefixLabel;
	private JTextField jdbcUrlPrefixField;
	private JLabel usernameLabel;
	private JTextField usernameField;
	private JLabel passwordLabel;
	private JTextField passwordField;
	private JLabel debugFilenameLabel;
	private JTextField debugFilenameField;
	/**
	 * The owner maps a checked box to the stored value "1" and an unchecked box to "0".
	 */
	private JCheckBox debugModeCheckBox;
	// End of variables declaration

	/**
	 * Constructs an empty DefaultConfigurationFilePropertiesEditComponent.
	 */
	public DefaultConfigurationFilePropertiesEditComponent()
	{
		// Every component field is assigned inside initComponents, so the getters return null
		// until this call has run.
		initComponents();
	}


	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		databaseConnectorLabel = new JLabel();
		databaseConnectorComboBox = new JComboBox();
		globalEscapeDelimiterLabel = new JLabel();
		globalEscapeDelimiterField = new JTextField();
		unicodeFieldPrefixLabel = new JLabel();
		unicodeFieldPrefixField = new JTextField();
		jdbcDriverNameLabel = new JLabel();
		jdbcDriverNameField = new JTextField();
		jdbcUrlPrefixLabel = new JLabel();
		jdbcUrlPrefixField = new JTextField();
		usernameLabel = new JLabel();
		usernameField = new JTextField();
		passwordLabel = new JLabel();
		passwordField = new JTextField();
		debugFilenameLabel = new JLabel();
		debugFilenameField = new JTextField();
		debugModeCheckBox = new JCheckBox();

		// Rows begin at gridy 6 and column 0 holds the labels; GridBagLayout gives empty rows no
		// height, so the form still starts at the top.
		setLayout(new GridBagLayout());



		// The trailing comma is legal Java and adds no fourth entry. A DefaultComboBoxModel
		// selects its first item, "JDBC", so the JDBC fields start out enabled. Because the box is
		// not editable, setSelectedItem with a value outside these three names leaves the current
		// selection in place.
		databaseConnectorComboBox.setModel(new DefaultComboBoxModel(new String[] {"JDBC", "RDO", "ADO" ,}));
		databaseConnectorComboBox.setInputVerifier(new NonEmptyJComboBoxVerifier( ));
		databaseConnectorComboBox.setPreferredSize(new Dimension(200, 27));
		// A selection change fires one DESELECTED and one SELECTED event, so the handler runs
		// twice; it reads the current selection each time and the result is the same.
		databaseConnectorComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				databaseConnectorComboBoxItemStateChanged(evt);
			}
		});


		databaseConnectorLabel.setText("Database Connector:");
		// One constraints object serves both the label and the combo box; GridBagLayout copies the
		// constraints on add, so changing gridx and gridwidth afterwards does not move the label.
		GridBagConstraints connectorConstraints = new GridBagConstraints();
		connectorConstraints.gridx = 0;
		connectorConstraints.gridy = 6;
		connectorConstraints.fill = GridBagConstraints.BOTH;
		connectorConstraints.insets = new Insets(3, 3, 3, 3);
		add(databaseConnectorLabel, connectorConstraints);
		connectorConstraints.gridx = 1;
		connectorConstraints.gridwidth = 3;
		add(databaseConnectorComboBox, connectorConstraints);


		globalEscapeDelimiterLabel.setText("Global Escape Delimiter:");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(globalEscapeDelimiterLabel, gridBagConstraints);


		// Each value field sits in column 1 and spans three columns, with the same 3-pixel insets
		// as its label, so the fields line up in one column.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
		add(globalEscapeDelimiterField, gridBagConstraints1);


		unicodeFieldPrefixLabel.setText("Unicode Field Prefix:");
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 8;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.insets = new Insets(3, 3, 3, 3);
		add(unicodeFieldPrefixLabel, gridBagConstraints2);


		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 8;
		gridBagConstraints3.gridwidth = 3;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		gridBagConstraints3.insets = new Insets(3, 3, 3, 3);
		add(unicodeFieldPrefixField, gridBagConstraints3);


		jdbcDriverNameLabel.setText("JDBC Driver Name:");
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 9;
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.insets = new Insets(3, 3, 3, 3);
		add(jdbcDriverNameLabel, gridBagConstraints4);


		// A Swing InputVerifier is consulted when the component is about to lose focus. This
		// verifier is attached to the driver name, URL prefix, username, password and debug
		// filename fields, but not to the escape delimiter or Unicode prefix fields.
		jdbcDriverNameField.setInputVerifier(new NonEmptyJTextComponentVerifier( ));
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 9;
		gridBagConstraints5.gridwidth = 3;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.insets = new Insets(3, 3, 3, 3);
		add(jdbcDriverNameField, gridBagConstraints5);


		jdbcUrlPrefixLabel.setText("JDBC URL Prefix:");
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 10;
		gridBagConstraints6.fill = GridBagConstraints.BOTH;
		gridBagConstraints6.insets = new Insets(3, 3, 3, 3);
		add(jdbcUrlPrefixLabel, gridBagConstraints6);


		jdbcUrlPrefixField.setInputVerifier(new NonEmptyJTextComponentVerifier( ));
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 10;
		gridBagConstraints7.gridwidth = 3;
		gridBagConstraints7.fill = GridBagConstraints.BOTH;
		gridBagConstraints7.insets = new Insets(3, 3, 3, 3);
		add(jdbcUrlPrefixField, gridBagConstraints7);


		usernameLabel.setText("Username:");
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 11;
		gridBagConstraints8.fill = GridBagConstraints.BOTH;
		gridBagConstraints8.insets = new Insets(3, 3, 3, 3);
		add(usernameLabel, gridBagConstraints8);


		usernameField.setInputVerifier(new NonEmptyJTextComponentVerifier( ));
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 11;
		gridBagConstraints9.gridwidth = 3;
		gridBagConstraints9.fill = GridBagConstraints.BOTH;
		gridBagConstraints9.insets = new Insets(3, 3, 3, 3);
		add(usernameField, gridBagConstraints9);


		passwordLabel.setText("Password:");
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.gridy = 12;
		gridBagConstraints10.fill = GridBagConstraints.BOTH;
		gridBagConstraints10.insets = new Insets(3, 3, 3, 3);
		add(passwordLabel, gridBagConstraints10);


		passwordField.setInputVerifier(new NonEmptyJTextComponentVerifier( ));
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 1;
		gridBagConstraints11.gridy = 12;
		gridBagConstraints11.gridwidth = 3;
		gridBagConstraints11.fill = GridBagConstraints.BOTH;
		gridBagConstraints11.insets = new Insets(3, 3, 3, 3);
		add(passwordField, gridBagConstraints11);


		debugFilenameLabel.setText("Debug Filename:");
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 13;
		gridBagConstraints12.fill = GridBagConstraints.BOTH;
		gridBagConstraints12.insets = new Insets(3, 3, 3, 3);
		add(debugFilenameLabel, gridBagConstraints12);


		debugFilenameField.setInputVerifier(new NonEmptyJTextComponentVerifier( ));
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 1;
		gridBagConstraints13.gridy = 13;
		gridBagConstraints13.gridwidth = 3;
		gridBagConstraints13.fill = GridBagConstraints.BOTH;
		gridBagConstraints13.insets = new Insets(3, 3, 3, 3);
		add(debugFilenameField, gridBagConstraints13);


		// The check box has no separate label; its own text serves as one and it takes only column
		// 0 of row 14.
		debugModeCheckBox.setText("Debug Mode On");
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 0;
		gridBagConstraints14.gridy = 14;
		gridBagConstraints14.fill = GridBagConstraints.BOTH;
		gridBagConstraints14.insets = new Insets(3, 3, 3, 3);
		add(debugModeCheckBox, gridBagConstraints14);

	}


	/**
	 * Runs on every connector selection event and delegates to the public method, which can also
	 * be called directly to bring the fields in line with the current selection.
	 */
	private void databaseConnectorComboBoxItemStateChanged(ItemEvent evt)
	{
		setJdbcFieldsAppropriately();
	}


	/**
	 * Checks to see if the selected database connector is JDBC.  If so, both the JDBC
	 * related DriverName and JDBC Url Prefix will be enabled.  Otherwise, they will be
	 * disabled.
	 */
	public void setJdbcFieldsAppropriately()
	{
		// getSelectedItem returns null when nothing is selected; that case falls into the
		// disabling branch.
		Object selected = databaseConnectorComboBox.getSelectedItem();

		// Only the exact string "JDBC" enables the fields. For example, selecting "RDO" or "ADO"
		// disables both.
		if ((selected != null) && (selected instanceof String) && (selected.equals("JDBC")))
		{
			jdbcDriverNameField.setEnabled(true);
			jdbcUrlPrefixField.setEnabled(true);
		}
		else
		{
			// Disabling leaves the text in place, and the owner's save reads getText from these
			// fields whether or not they are enabled.
			jdbcDriverNameField.setEnabled(false);
			jdbcUrlPrefixField.setEnabled(false);
		}
	}


	/**
	 * These getters have protected access so that DefaultConfigurationFileProperties in the same
	 * package can reach them. They return the live components, so a value set through them shows
	 * at once in the form.
	 */
	protected JComboBox getDatabaseConnectorComboBox()
	{ return databaseConnectorComboBox; }

	protected JTextField getGlobalEscapeDelimiterField()
	{ return globalEscapeDelimiterField; }

	protected JTextField getUnicodeFieldPrefixField()
	{ return unicodeFieldPrefixField; }

	protected JTextField getJdbcDriverNameField()
	{ return jdbcDriverNameField; }

	protected JTextField getJdbcUrlPrefixField()
	{ return jdbcUrlPrefixField; }

	protected JTextField getUsernameField()
	{ return usernameField; }

	protected JTextField getPasswordField()
	{ return passwordField;	}

	protected JTextField getDebugFilenameField()
	{ return debugFilenameField; }

	/**
	 * The owner calls setSelected here when filling the form and isSelected on save.
	 */
	protected JCheckBox getDebugModeCheckBox()
	{ return debugModeCheckBox; }

}
