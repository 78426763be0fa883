package com.talrabex.insight.admin.lunaserver.config;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edit component for the configuration file of a Luna server.
 * This class is used by <code>LunaServerConfigurationFileProperties</code>, which fills the fields
 * and reads them back. Each optional database setting has an enable check box (which is also its
 * label): unchecked, the file gives no value and the default of InsightBackend.dat applies.
 *
 * @see com.talrabex.insight.admin.lunaserver.config.LunaServerConfigurationFileProperties
 */
public class LunaServerConfigurationFilePropertiesEditComponent extends EditComponent
{
	private JCheckBox assumeSynchedFieldStandardsCheckBox;
	private JTextField defaultFuzzyDateHelpFileField;
	private JTextField multipleCollectionImageField;
	private JPanel multipleCollectionBgColorDisplayPanel;
	private JLabel multipleCollectionBgColorRGBLabel;
	private JButton multipleCollectionBgColorButton;
	private JTextField logFileNameField;
	private JComboBox debugLevelComboBox;
	private JTextField databaseConnectStringField;
	private JComboBox sqlLevelComboBox;
	private JCheckBox useDistinctKeywordCheckBox;
	private JCheckBox enableDatabaseConnectorCheckBox;
	private JComboBox databaseConnectorComboBox;
	private JCheckBox enableJdbcDriverNameCheckBox;
	private JTextField jdbcDriverNameField;
	private JCheckBox enableJdbcUrlPrefixCheckBox;
	private JTextField jdbcUrlPrefixField;
	private JCheckBox enableUsernameCheckBox;
	private JTextField usernameField;
	private JCheckBox enablePasswordCheckBox;
	private JTextField passwordField;
	private JCheckBox enableDebugFilenameCheckBox;
	private JTextField debugFilenameField;
	private JCheckBox enableDebugModeCheckBox;
	private JCheckBox debugModeCheckBox;
	private JButton editDefaultPropertiesButton;

	/** The next free row of the grid. */
	private int row = 0;

	public LunaServerConfigurationFilePropertiesEditComponent()
	{
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());

		assumeSynchedFieldStandardsCheckBox = new JCheckBox("Assume Synchronized Field Standards");
		addRow(null, assumeSynchedFieldStandardsCheckBox);

		defaultFuzzyDateHelpFileField = new JTextField();
		addRow(new JLabel("Default Fuzzy Date Help File:"), defaultFuzzyDateHelpFileField);

		multipleCollectionImageField = new JTextField();
		addRow(new JLabel("Multiple Collection Image:"), multipleCollectionImageField);

		// The swatch, the RGB text and the chooser button share one cell.
		JPanel colorPanel = new JPanel();
		multipleCollectionBgColorDisplayPanel = new JPanel();
		multipleCollectionBgColorDisplayPanel.setPreferredSize(new Dimension(40, 20));
		multipleCollectionBgColorDisplayPanel.setBorder(BorderFactory.createEtchedBorder());
		multipleCollectionBgColorRGBLabel = new JLabel();
		multipleCollectionBgColorButton = new JButton("Choose...");
		colorPanel.add(multipleCollectionBgColorDisplayPanel);
		colorPanel.add(multipleCollectionBgColorRGBLabel);
		colorPanel.add(multipleCollectionBgColorButton);
		addRow(new JLabel("Multiple Collection Color:"), colorPanel);

		// LogFilename and UserDatabaseConnect are required properties of the file.
		logFileNameField = new JTextField();
		logFileNameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		addRow(new JLabel("Log Filename:"), logFileNameField);

		// The selected index is the debug level.
		debugLevelComboBox = new JComboBox(new DefaultComboBoxModel(new String[] {"0 - Off", "1 - Low", "2 - Medium", "3 - High"}));
		addRow(new JLabel("Debug Level:"), debugLevelComboBox);

		databaseConnectStringField = new JTextField();
		databaseConnectStringField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		addRow(new JLabel("Database Connect String:"), databaseConnectStringField);

		// The selected index is the query mode.
		sqlLevelComboBox = new JComboBox(new DefaultComboBoxModel(new String[] {"Entry Level SQL 92", "Intermediate Level SQL 92"}));
		addRow(new JLabel("Database Query Mode:"), sqlLevelComboBox);

		useDistinctKeywordCheckBox = new JCheckBox("Use Distinct Keyword");
		addRow(null, useDistinctKeywordCheckBox);

		enableDatabaseConnectorCheckBox = new JCheckBox("Database Connector:");
		databaseConnectorComboBox = new JComboBox(new DefaultComboBoxModel(new String[] {"JDBC", "RDO", "ADO"}));
		addRow(enableDatabaseConnectorCheckBox, databaseConnectorComboBox);

		enableJdbcDriverNameCheckBox = new JCheckBox("JDBC Driver Name:");
		jdbcDriverNameField = new JTextField();
		addRow(enableJdbcDriverNameCheckBox, jdbcDriverNameField);

		enableJdbcUrlPrefixCheckBox = new JCheckBox("JDBC URL Prefix:");
		jdbcUrlPrefixField = new JTextField();
		addRow(enableJdbcUrlPrefixCheckBox, jdbcUrlPrefixField);

		enableUsernameCheckBox = new JCheckBox("Default Username:");
		usernameField = new JTextField();
		addRow(enableUsernameCheckBox, usernameField);

		enablePasswordCheckBox = new JCheckBox("Default Password:");
		passwordField = new JTextField();
		addRow(enablePasswordCheckBox, passwordField);

		enableDebugFilenameCheckBox = new JCheckBox("Database Debug Filename:");
		debugFilenameField = new JTextField();
		addRow(enableDebugFilenameCheckBox, debugFilenameField);

		enableDebugModeCheckBox = new JCheckBox("Database Debug Mode:");
		debugModeCheckBox = new JCheckBox("On");
		addRow(enableDebugModeCheckBox, debugModeCheckBox);

		editDefaultPropertiesButton = new JButton("Edit Default Properties...");
		addRow(null, editDefaultPropertiesButton);

		ActionListener enableListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				setOptionalFieldsEnabledAppropriately();
			}
		};
		enableDatabaseConnectorCheckBox.addActionListener(enableListener);
		enableJdbcDriverNameCheckBox.addActionListener(enableListener);
		enableJdbcUrlPrefixCheckBox.addActionListener(enableListener);
		enableUsernameCheckBox.addActionListener(enableListener);
		enablePasswordCheckBox.addActionListener(enableListener);
		enableDebugFilenameCheckBox.addActionListener(enableListener);
		enableDebugModeCheckBox.addActionListener(enableListener);
	}

	/**
	 * Adds one row: the label (if any) in column 0 and the input in column 1. Without a label the
	 * input spans both columns.
	 */
	private void addRow(JComponent label, JComponent input)
	{
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		if (label != null)
		{
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = row;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.insets = new Insets(3, 3, 3, 3);
			add(label, gridBagConstraints);
		}

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = (label != null ? 1 : 0);
		gridBagConstraints.gridy = row;
		gridBagConstraints.gridwidth = (label != null ? 1 : 2);
		gridBagConstraints.fill = (input instanceof JTextField ? GridBagConstraints.BOTH : GridBagConstraints.NONE);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(input, gridBagConstraints);

		row++;
	}

	/**
	 * Enables each optional setting only while its enable check box is checked.
	 */
	public void setOptionalFieldsEnabledAppropriately()
	{
		databaseConnectorComboBox.setEnabled(enableDatabaseConnectorCheckBox.isSelected());
		jdbcDriverNameField.setEnabled(enableJdbcDriverNameCheckBox.isSelected());
		jdbcUrlPrefixField.setEnabled(enableJdbcUrlPrefixCheckBox.isSelected());
		usernameField.setEnabled(enableUsernameCheckBox.isSelected());
		passwordField.setEnabled(enablePasswordCheckBox.isSelected());
		debugFilenameField.setEnabled(enableDebugFilenameCheckBox.isSelected());
		debugModeCheckBox.setEnabled(enableDebugModeCheckBox.isSelected());
	}

	protected JCheckBox getAssumeSynchedFieldStandardsCheckBox()
	{ return assumeSynchedFieldStandardsCheckBox; }

	protected JTextField getDefaultFuzzyDateHelpFileField()
	{ return defaultFuzzyDateHelpFileField; }

	protected JTextField getMultipleCollectionImageField()
	{ return multipleCollectionImageField; }

	protected JPanel getMultipleCollectionBgColorDisplayPanel()
	{ return multipleCollectionBgColorDisplayPanel; }

	protected JLabel getMultipleCollectionBgColorRGBLabel()
	{ return multipleCollectionBgColorRGBLabel; }

	protected JButton getMultipleCollectionBgColorButton()
	{ return multipleCollectionBgColorButton; }

	protected JTextField getLogFileNameField()
	{ return logFileNameField; }

	protected JComboBox getDebugLevelComboBox()
	{ return debugLevelComboBox; }

	protected JTextField getDatabaseConnectStringField()
	{ return databaseConnectStringField; }

	protected JComboBox getSqlLevelComboBox()
	{ return sqlLevelComboBox; }

	protected JCheckBox getUseDistinctKeywordCheckBox()
	{ return useDistinctKeywordCheckBox; }

	protected JCheckBox getEnableDatabaseConnectorCheckBox()
	{ return enableDatabaseConnectorCheckBox; }

	protected JComboBox getDatabaseConnectorComboBox()
	{ return databaseConnectorComboBox; }

	protected JCheckBox getEnableJdbcDriverNameCheckBox()
	{ return enableJdbcDriverNameCheckBox; }

	protected JTextField getJdbcDriverNameField()
	{ return jdbcDriverNameField; }

	protected JCheckBox getEnableJdbcUrlPrefixCheckBox()
	{ return enableJdbcUrlPrefixCheckBox; }

	protected JTextField getJdbcUrlPrefixField()
	{ return jdbcUrlPrefixField; }

	protected JCheckBox getEnableUsernameCheckBox()
	{ return enableUsernameCheckBox; }

	protected JTextField getUsernameField()
	{ return usernameField; }

	protected JCheckBox getEnablePasswordCheckBox()
	{ return enablePasswordCheckBox; }

	protected JTextField getPasswordField()
	{ return passwordField; }

	protected JCheckBox getEnableDebugFilenameCheckBox()
	{ return enableDebugFilenameCheckBox; }

	protected JTextField getDebugFilenameField()
	{ return debugFilenameField; }

	protected JCheckBox getEnableDebugModeCheckBox()
	{ return enableDebugModeCheckBox; }

	protected JCheckBox getDebugModeCheckBox()
	{ return debugModeCheckBox; }

	protected JButton getEditDefaultPropertiesButton()
	{ return editDefaultPropertiesButton; }

}
