/*
 * Builds a three-row GridBagLayout login form and exposes its username field, password field and
 * remember box through getters. The server nodes preset and read the form through these getters;
 * the form itself holds no logic and no values of its own. Every cell uses the same 3-pixel
 * insets, so the spacing is even.
 */
package com.talrabex.insight.admin.userserver;

import com.talrabex.insight.admin.EditComponent;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The login form shown when connecting to a server: an account username, its password and
 * whether the password is remembered. The server nodes fill and read the fields.
 */
public class UserServerConnectEditComponent extends EditComponent
{
	private JLabel usernameLabel;
	private JTextField usernameField;
	private JLabel passwordLabel;
	private JPasswordField passwordField;
	private JCheckBox rememberCheckBox;

	/**
	 * Creates the login form.
	 */
	public UserServerConnectEditComponent()
	{
		// All widgets exist once the constructor returns, so the getters never return null.
		initComponents();
	}

	/**
	 * Lays out the labels in column 0 and the fields in column 1, with the remember box below.
	 */
	private void initComponents()
	{
		usernameLabel = new JLabel();
		usernameField = new JTextField();
		passwordLabel = new JLabel();
		passwordField = new JPasswordField();
		rememberCheckBox = new JCheckBox();

		setLayout(new GridBagLayout());

		usernameLabel.setText("Username:");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		// EAST pushes each label against its field in column 1.
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
		add(usernameLabel, gridBagConstraints1);

		// The preferred width of 150 sets the width of column 1; the fields fill that column
		// horizontally.
		usernameField.setPreferredSize(new Dimension(150, 22));
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new Insets(3, 3, 3, 3);
		add(usernameField, gridBagConstraints2);

		passwordLabel.setText("Password:");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.anchor = GridBagConstraints.EAST;
		gridBagConstraints3.insets = new Insets(3, 3, 3, 3);
		add(passwordLabel, gridBagConstraints3);

		passwordField.setPreferredSize(new Dimension(150, 22));
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.insets = new Insets(3, 3, 3, 3);
		add(passwordField, gridBagConstraints4);

		rememberCheckBox.setText("Remember password");
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		// gridx 1 lines the check box up under the fields rather than under the labels.
		gridBagConstraints5.gridy = 2;
		// WEST keeps it at the left edge of the field column.
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		gridBagConstraints5.insets = new Insets(3, 3, 3, 3);
		add(rememberCheckBox, gridBagConstraints5);
	}

	/**
	 * Public, since the collection server node uses this form as well.
	 */
	public JTextField getUsernameField()
	{
		return usernameField;
	}

	public JPasswordField getPasswordField()
	{
		// Returns the field itself rather than its text, so callers read the password through
		// JPasswordField.getPassword as a char array.
		return passwordField;
	}

	public JCheckBox getRememberCheckBox()
	{
		return rememberCheckBox;
	}
}
