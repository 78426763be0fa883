/*
 * Builds the form for one user group: three labelled text fields in a two-column grid, with an
 * empty panel under them for choosing collections. The constructor lays it out once. The protected
 * getters return the live controls, so the same-package owner fills and reads them directly.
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
import javax.swing.JTextField;

/**
 * Provides the GUI editor for a user group of a user server: its name, code key and display
 * name, and a panel below them for choosing the collections the group may use.
 */
public class UserServerUserGroupEditComponent extends EditComponent
{
	private JTextField groupNameField;
	private JTextField groupCodeKeyField;
	private JTextField groupDisplayNameField;
	/**
	 * Created with a BorderLayout and left without children by this class; its content is supplied
	 * through getServerSelectionPanel.
	 */
	private JPanel serverSelectionPanel;

	/**
	 * Creates the editor form.
	 */
	public UserServerUserGroupEditComponent()
	{
		initComponents();
	}

	/**
	 * Lays out one labelled field per row, labels right-aligned in column 0, with the collection
	 * selection panel spanning both columns under the last row.
	 */
	private void initComponents()
	{
		groupNameField = new JTextField();
		groupCodeKeyField = new JTextField();
		groupDisplayNameField = new JTextField();
		serverSelectionPanel = new JPanel(new BorderLayout());

		setLayout(new GridBagLayout());

		// A group must have a name; the code key and display name may be left empty.
		groupNameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		// The 200 pixel width sets the width of column 1, which the code key and display name
		// fields also fill.
		groupNameField.setPreferredSize(new Dimension(200, 22));

		// Rows 0 to 2 are used, and the selection panel takes row 3. Adding a field means moving
		// that panel's gridy down.
		addRow("Group Name:", groupNameField, 0);
		addRow("Group Code Key:", groupCodeKeyField, 1);
		addRow("Display Name:", groupDisplayNameField, 2);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		// With gridwidth 2 and fill BOTH, the panel spans both columns. With zero weights it gets
		// only its preferred height.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(serverSelectionPanel, gridBagConstraints);
	}

	/**
	 * Adds a label in column 0 and its field, filling column 1, on the given row.
	 */
	private void addRow(String labelText, JTextField field, int row)
	{
		GridBagConstraints labelConstraints = new GridBagConstraints();
		labelConstraints.gridx = 0;
		labelConstraints.gridy = row;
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
	 * The accessors are protected, so UserServerUserGroup, in the same package, fills and reads
	 * the controls directly.
	 */
	protected JTextField getGroupNameField()
	{
		// Returns the live field, so text set on it shows in the form at once.
		return groupNameField;
	}

	protected JTextField getGroupCodeKeyField()
	{
		return groupCodeKeyField;
	}

	protected JTextField getGroupDisplayNameField()
	{
		return groupDisplayNameField;
	}

	protected JPanel getServerSelectionPanel()
	{
		return serverSelectionPanel;
	}
}
