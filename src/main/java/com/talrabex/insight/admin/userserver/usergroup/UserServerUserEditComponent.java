/*
 * Builds the form for one user server user: twelve labelled fields in a two-column grid, with an
 * empty panel below them for the group choices. The constructor lays everything out once. The
 * getters are protected and return the live components, and the group panel is left empty for
 * content supplied through getAuthenticationGroupsSelectionPanel.
 */
package com.talrabex.insight.admin.userserver.usergroup;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Provides the GUI editor for a user of a user server: the account and address fields, and a
 * panel below them for choosing the user's authentication groups.
 */
public class UserServerUserEditComponent extends EditComponent
{
	private JTextField usernameField;
	/**
	 * A JPasswordField hides the typed characters. Its text is read with getPassword(), which
	 * returns a char array rather than a String.
	 */
	private JPasswordField passwordField;
	private JTextField firstNameField;
	private JTextField lastNameField;
	private JTextField organizationField;
	private JTextField emailField;
	private JTextField phoneField;
	private JTextField addressField;
	private JTextField cityField;
	private JTextField stateField;
	private JTextField postalCodeField;
	private JTextField countryField;
	/**
	 * Created with a BorderLayout and no children; this class never adds anything to it.
	 */
	private JPanel authenticationGroupsSelectionPanel;

	/**
	 * Creates the editor form.
	 */
	public UserServerUserEditComponent()
	{
		initComponents();
	}

	/**
	 * Lays out one labelled field per row, labels right-aligned in column 0, with the group
	 * selection panel spanning both columns under the last row.
	 */
	private void initComponents()
	{
		usernameField = new JTextField();
		passwordField = new JPasswordField();
		firstNameField = new JTextField();
		lastNameField = new JTextField();
		organizationField = new JTextField();
		emailField = new JTextField();
		phoneField = new JTextField();
		addressField = new JTextField();
		cityField = new JTextField();
		stateField = new JTextField();
		postalCodeField = new JTextField();
		countryField = new JTextField();
		authenticationGroupsSelectionPanel = new JPanel(new BorderLayout());

		setLayout(new GridBagLayout());

		// A user must have a name; the other fields may be left empty.
		usernameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		// Only the user name gets a preferred size. Its 200 pixels set the width of column 1, and
		// every other field fills that column.
		usernameField.setPreferredSize(new Dimension(200, 22));

		// Row indexes run from 0 to 11 with no gaps, and the group panel below takes row 12. A
		// field inserted here means renumbering the rows after it and that panel's gridy.
		addRow("Username:", usernameField, 0);
		addRow("Password:", passwordField, 1);
		addRow("First Name:", firstNameField, 2);
		addRow("Last Name:", lastNameField, 3);
		addRow("Organization:", organizationField, 4);
		addRow("Email:", emailField, 5);
		addRow("Phone:", phoneField, 6);
		addRow("Address:", addressField, 7);
		addRow("City:", cityField, 8);
		addRow("State:", stateField, 9);
		addRow("Postal Code:", postalCodeField, 10);
		addRow("Country:", countryField, 11);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 2;
		// With gridwidth 2 and fill BOTH, the panel stretches across both columns. The weights
		// stay 0, so it gets no more height than its own preferred size.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(authenticationGroupsSelectionPanel, gridBagConstraints);
	}

	/**
	 * Adds a label in column 0 and its field, filling column 1, on the given row.
	 */
	private void addRow(String labelText, JTextField field, int row)
	{
		GridBagConstraints labelConstraints = new GridBagConstraints();
		labelConstraints.gridx = 0;
		labelConstraints.gridy = row;
		// EAST pushes each label to the right edge of column 0, next to its field, however wide
		// the longest label makes that column.
		labelConstraints.anchor = GridBagConstraints.EAST;
		labelConstraints.insets = new Insets(3, 3, 3, 3);
		add(new JLabel(labelText), labelConstraints);

		GridBagConstraints fieldConstraints = new GridBagConstraints();
		fieldConstraints.gridx = 1;
		fieldConstraints.gridy = row;
		fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		fieldConstraints.insets = new Insets(3, 3, 3, 3);
		add(field, fieldConstraints);
	}

	/**
	 * The accessors are protected, so UserServerUser, in the same package, fills and reads the
	 * controls directly.
	 */
	protected JTextField getUsernameField()
	{
		// Returns the component itself, so setText on it changes the form directly, and getText
		// reads what the user typed.
		return usernameField;
	}

	protected JPasswordField getPasswordField()
	{
		return passwordField;
	}

	protected JTextField getFirstNameField()
	{
		return firstNameField;
	}

	protected JTextField getLastNameField()
	{
		return lastNameField;
	}

	protected JTextField getOrganizationField()
	{
		return organizationField;
	}

	protected JTextField getEmailField()
	{
		return emailField;
	}

	protected JTextField getPhoneField()
	{
		return phoneField;
	}

	protected JTextField getAddressField()
	{
		return addressField;
	}

	protected JTextField getCityField()
	{
		return cityField;
	}

	protected JTextField getStateField()
	{
		return stateField;
	}

	protected JTextField getPostalCodeField()
	{
		return postalCodeField;
	}

	protected JTextField getCountryField()
	{
		return countryField;
	}

	protected JPanel getAuthenticationGroupsSelectionPanel()
	{
		return authenticationGroupsSelectionPanel;
	}
}
