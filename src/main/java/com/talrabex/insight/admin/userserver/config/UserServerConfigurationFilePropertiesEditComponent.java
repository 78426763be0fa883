/*
 * Builds the form for editing the user server's configuration file as a two-column grid of
 * seventeen rows, laid out once by the constructor. The owning properties class fills the controls
 * and reads them back through the getters, which hand out the live components. Seven optional
 * settings pair an enable check box with a control. One action listener, shared by all seven
 * boxes, calls setOptionalFieldsEnabledAppropriately, which greys out every control whose box is
 * clear. A click is the only trigger, because setSelected fires no action event, so code that
 * ticks boxes while filling the form must call that method itself afterwards.
 */
package com.talrabex.insight.admin.userserver.config;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
 * Edit component for the configuration file of a User Server.
 * This class is used by the <code>UserServerConfigurationFileProperties</code>, which fills
 * and reads its fields, and should NOT be invoked directly.
 *
 * The database settings below the connect string are optional: each has an enable check box,
 * and a cleared box leaves the key out of the file so the InsightBackend.dat default applies.
 *
 * @see com.talrabex.insight.admin.userserver.config.UserServerConfigurationFileProperties
 */
public class UserServerConfigurationFilePropertiesEditComponent extends EditComponent
{
	// Variables declaration
	private JCheckBox assumeSynchedFieldStandardsCheckBox;
	private JTextField defaultFuzzyDateHelpFileField;
	private JTextField multipleCollectionImageField;
	/**
	 * A colour swatch for the multiple collection colour. This class never sets its background or
	 * the RGB label's text, and adds no listener to the Choose button, so nothing here changes the
	 * three after construction.
	 */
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
	/**
	 * Holds the debug mode value itself. enableDebugModeCheckBox on the same row only switches
	 * this box on or off, so the two selections are independent of each other.
	 */
	private JCheckBox debugModeCheckBox;
	/**
	 * No listener is added to this button here, so a click does nothing until one is attached
	 * through getEditDefaultPropertiesButton.
	 */
	private JButton editDefaultPropertiesButton;
	// End of variables declaration

	/**
	 * Constructs an empty UserServerConfigurationFilePropertiesEditComponent.
	 */
	public UserServerConfigurationFilePropertiesEditComponent()
	{
		// Right after construction every optional control is enabled while its enable box is
		// clear, because nothing here calls setOptionalFieldsEnabledAppropriately. Calling it
		// after filling the form brings the controls into step with their boxes.
		initComponents();
	}


	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		// Every control is created before any addRow call, because addRow adds the exact
		// references it is given. The getters return these same objects for the life of the form.
		assumeSynchedFieldStandardsCheckBox = new JCheckBox("Assume Synchronized Field Standards");
		defaultFuzzyDateHelpFileField = new JTextField();
		multipleCollectionImageField = new JTextField();
		multipleCollectionBgColorDisplayPanel = new JPanel();
		multipleCollectionBgColorRGBLabel = new JLabel();
		multipleCollectionBgColorButton = new JButton("Choose...");
		logFileNameField = new JTextField();
		debugLevelComboBox = new JComboBox();
		databaseConnectStringField = new JTextField();
		sqlLevelComboBox = new JComboBox();
		useDistinctKeywordCheckBox = new JCheckBox("Use DISTINCT Keyword");
		enableDatabaseConnectorCheckBox = new JCheckBox("Database Connector:");
		databaseConnectorComboBox = new JComboBox();
		enableJdbcDriverNameCheckBox = new JCheckBox("JDBC Driver Name:");
		jdbcDriverNameField = new JTextField();
		enableJdbcUrlPrefixCheckBox = new JCheckBox("JDBC URL Prefix:");
		jdbcUrlPrefixField = new JTextField();
		enableUsernameCheckBox = new JCheckBox("Username:");
		usernameField = new JTextField();
		enablePasswordCheckBox = new JCheckBox("Password:");
		passwordField = new JTextField();
		enableDebugFilenameCheckBox = new JCheckBox("Debug Filename:");
		debugFilenameField = new JTextField();
		enableDebugModeCheckBox = new JCheckBox("Debug Mode:");
		debugModeCheckBox = new JCheckBox("Debug Mode On");
		editDefaultPropertiesButton = new JButton("Edit Default Properties...");

		// The layout must be set before the addRow calls, because add(component, constraints)
		// hands the GridBagConstraints to this layout manager.
		setLayout(new GridBagLayout());

		// The index of each entry is the value stored in the file.
		debugLevelComboBox.setModel(new DefaultComboBoxModel(new String[] {"0 - Off", "1 - Low", "2 - Medium", "3 - High"}));
		// The SQL level list follows the same index rule, so its entries must stay in this order:
		// selecting "1 - Intermediate Level SQL 92" stands for 1.
		sqlLevelComboBox.setModel(new DefaultComboBoxModel(new String[] {"0 - Entry Level SQL 92", "1 - Intermediate Level SQL 92"}));
		// The selected string itself is stored as DatabaseConnector.
		databaseConnectorComboBox.setModel(new DefaultComboBoxModel(new String[] {"JDBC", "RDO", "ADO"}));

		// The connect string and log file are always written, so they may not be empty.
		databaseConnectStringField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		// Column 1 is as wide as its widest preferred control, and every right-hand control fills
		// that column. This 300 pixel width therefore sets the width of all the fields in the
		// form.
		databaseConnectStringField.setPreferredSize(new Dimension(300, 22));
		logFileNameField.setInputVerifier(new NonEmptyJTextComponentVerifier());

		// An empty panel has almost no preferred size of its own, so without this the swatch would
		// shrink to a few pixels.
		multipleCollectionBgColorDisplayPanel.setPreferredSize(new Dimension(40, 20));
		multipleCollectionBgColorDisplayPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		// Gaps of 3 horizontally and 0 vertically keep the swatch, the RGB label and the button on
		// one line inside a single grid cell, with no extra height.
		JPanel colorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		colorPanel.add(multipleCollectionBgColorDisplayPanel);
		colorPanel.add(multipleCollectionBgColorRGBLabel);
		colorPanel.add(multipleCollectionBgColorButton);

		// Each row index is used once, and the rows appear in index order. Rows 0, 8 and 16 pass
		// no right component, so their check box or button spans both columns.
		addRow(assumeSynchedFieldStandardsCheckBox, null, 0);
		addRow(new JLabel("Default Fuzzy Date Help File:"), defaultFuzzyDateHelpFileField, 1);
		addRow(new JLabel("Multiple Collection Image:"), multipleCollectionImageField, 2);
		addRow(new JLabel("Multiple Collection Color:"), colorPanel, 3);
		addRow(new JLabel("Log Filename:"), logFileNameField, 4);
		addRow(new JLabel("Debug Level:"), debugLevelComboBox, 5);
		addRow(new JLabel("Database Connect String:"), databaseConnectStringField, 6);
		addRow(new JLabel("SQL Level:"), sqlLevelComboBox, 7);
		addRow(useDistinctKeywordCheckBox, null, 8);
		// From here down, each row is an optional setting. The left check box labels the control
		// and, through the listener below, also switches it on or off.
		addRow(enableDatabaseConnectorCheckBox, databaseConnectorComboBox, 9);
		addRow(enableJdbcDriverNameCheckBox, jdbcDriverNameField, 10);
		addRow(enableJdbcUrlPrefixCheckBox, jdbcUrlPrefixField, 11);
		addRow(enableUsernameCheckBox, usernameField, 12);
		addRow(enablePasswordCheckBox, passwordField, 13);
		addRow(enableDebugFilenameCheckBox, debugFilenameField, 14);
		addRow(enableDebugModeCheckBox, debugModeCheckBox, 15);
		addRow(editDefaultPropertiesButton, null, 16);

		// Each enable box switches its own field on or off.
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
	 * Adds the left component in column 0 and the right one, filling column 1, on the given
	 * row. With no right component the left one spans both columns.
	 */
	private void addRow(JComponent left, JComponent right, int row)
	{
		GridBagConstraints leftConstraints = new GridBagConstraints();
		leftConstraints.gridx = 0;
		leftConstraints.gridy = row;
		// Example: on row 0 the check box gets gridwidth 2 and covers cells 0 and 1, so its long
		// text does not widen column 0.
		leftConstraints.gridwidth = (right == null) ? 2 : 1;
		// WEST keeps labels and check boxes flush left in column 0, whatever that column's width.
		leftConstraints.anchor = GridBagConstraints.WEST;
		leftConstraints.insets = new Insets(3, 3, 3, 3);
		add(left, leftConstraints);

		if (right != null)
		{
			GridBagConstraints rightConstraints = new GridBagConstraints();
			rightConstraints.gridx = 1;
			rightConstraints.gridy = row;
			// weightx stays 0 for every cell. When the form is wider than the grid, the whole grid
			// stays centred and column 1 is given no spare width.
			rightConstraints.fill = GridBagConstraints.HORIZONTAL;
			rightConstraints.insets = new Insets(3, 3, 3, 3);
			add(right, rightConstraints);
		}
	}


	/**
	 * Enables each optional field only while its enable check box is selected.
	 */
	public void setOptionalFieldsEnabledAppropriately()
	{
		// Only the enabled state changes. A disabled control keeps its text or selection, so
		// ticking its box again brings the earlier value back.
		databaseConnectorComboBox.setEnabled(enableDatabaseConnectorCheckBox.isSelected());
		jdbcDriverNameField.setEnabled(enableJdbcDriverNameCheckBox.isSelected());
		jdbcUrlPrefixField.setEnabled(enableJdbcUrlPrefixCheckBox.isSelected());
		usernameField.setEnabled(enableUsernameCheckBox.isSelected());
		passwordField.setEnabled(enablePasswordCheckBox.isSelected());
		debugFilenameField.setEnabled(enableDebugFilenameCheckBox.isSelected());
		debugModeCheckBox.setEnabled(enableDebugModeCheckBox.isSelected());
	}


	/**
	 * These getters are protected. UserServerConfigurationFileProperties reaches them through
	 * shared package access to copy values in and out.
	 */
	public JCheckBox getAssumeSynchedFieldStandardsCheckBox()
	{ return assumeSynchedFieldStandardsCheckBox; }

	/**
	 * Each getter returns the live control, not its value. A value set through it shows in the
	 * form at once, and a later read sees what the user typed.
	 */
	public JTextField getDefaultFuzzyDateHelpFileField()
	{ return defaultFuzzyDateHelpFileField; }

	public JTextField getMultipleCollectionImageField()
	{ return multipleCollectionImageField; }

	public JPanel getMultipleCollectionBgColorDisplayPanel()
	{ return multipleCollectionBgColorDisplayPanel; }

	public JLabel getMultipleCollectionBgColorRGBLabel()
	{ return multipleCollectionBgColorRGBLabel; }

	public JButton getMultipleCollectionBgColorButton()
	{ return multipleCollectionBgColorButton; }

	public JTextField getLogFileNameField()
	{ return logFileNameField; }

	public JComboBox getDebugLevelComboBox()
	{ return debugLevelComboBox; }

	public JTextField getDatabaseConnectStringField()
	{ return databaseConnectStringField; }

	public JComboBox getSqlLevelComboBox()
	{ return sqlLevelComboBox; }

	public JCheckBox getUseDistinctKeywordCheckBox()
	{ return useDistinctKeywordCheckBox; }

	public JCheckBox getEnableDatabaseConnectorCheckBox()
	{ return enableDatabaseConnectorCheckBox; }

	public JComboBox getDatabaseConnectorComboBox()
	{ return databaseConnectorComboBox; }

	public JCheckBox getEnableJdbcDriverNameCheckBox()
	{ return enableJdbcDriverNameCheckBox; }

	public JTextField getJdbcDriverNameField()
	{ return jdbcDriverNameField; }

	public JCheckBox getEnableJdbcUrlPrefixCheckBox()
	{ return enableJdbcUrlPrefixCheckBox; }

	public JTextField getJdbcUrlPrefixField()
	{ return jdbcUrlPrefixField; }

	public JCheckBox getEnableUsernameCheckBox()
	{ return enableUsernameCheckBox; }

	public JTextField getUsernameField()
	{ return usernameField; }

	public JCheckBox getEnablePasswordCheckBox()
	{ return enablePasswordCheckBox; }

	public JTextField getPasswordField()
	{ return passwordField; }

	public JCheckBox getEnableDebugFilenameCheckBox()
	{ return enableDebugFilenameCheckBox; }

	public JTextField getDebugFilenameField()
	{ return debugFilenameField; }

	public JCheckBox getEnableDebugModeCheckBox()
	{ return enableDebugModeCheckBox; }

	public JCheckBox getDebugModeCheckBox()
	{ return debugModeCheckBox; }

	public JButton getEditDefaultPropertiesButton()
	{ return editDefaultPropertiesButton; }

}
