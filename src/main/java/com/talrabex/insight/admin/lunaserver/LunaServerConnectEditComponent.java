package com.talrabex.insight.admin.lunaserver;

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
 * The login form of a Luna Manager: username, password and whether the password is remembered.
 * LunaServerNode fills the fields and reads them back when the user logs in.
 */
public class LunaServerConnectEditComponent extends EditComponent
{
	private JLabel usernameLabel;
	private JTextField usernameField;
	private JLabel passwordLabel;
	private JPasswordField passwordField;
	private JCheckBox rememberCheckBox;

	public LunaServerConnectEditComponent()
	{
		super();
		initComponents();
	}

	private void initComponents()
	{
		usernameLabel = new JLabel();
		usernameField = new JTextField();
		passwordLabel = new JLabel();
		passwordField = new JPasswordField();
		rememberCheckBox = new JCheckBox();

		setLayout(new GridBagLayout());

		usernameLabel.setText("Username:");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(usernameLabel, gridBagConstraints);

		usernameField.setPreferredSize(new Dimension(200, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(usernameField, gridBagConstraints);

		passwordLabel.setText("Password:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(passwordLabel, gridBagConstraints);

		passwordField.setPreferredSize(new Dimension(200, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(passwordField, gridBagConstraints);

		rememberCheckBox.setText("Remember password");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(rememberCheckBox, gridBagConstraints);
	}

	protected JTextField getUsernameField()
	{ return usernameField; }

	protected JPasswordField getPasswordField()
	{ return passwordField; }

	protected JCheckBox getRememberCheckBox()
	{ return rememberCheckBox; }

}
