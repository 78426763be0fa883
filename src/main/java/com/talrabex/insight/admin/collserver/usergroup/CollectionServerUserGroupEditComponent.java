/*
 * Lays out seven labelled rows through addRow, which takes the next free grid row and then
 * advances it. Rows therefore appear in the order of the addRow calls. The two IP range combo
 * boxes are made editable and given a starting selection, and every value is reached through the
 * getters.
 */
package com.talrabex.insight.admin.collserver.usergroup;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Form for a collection user group or a personal collection user group. The IP range combo
 * boxes offer the ranges other groups use and accept a typed range.
 */
public class CollectionServerUserGroupEditComponent extends EditComponent
{
	private JTextField groupNameField = new JTextField();
	private JTextField codeKeyField = new JTextField();
	private JComboBox profileComboBox = new JComboBox();
	private JComboBox connectionPoolComboBox = new JComboBox();
	private JTextField connectionReserveField = new JTextField();
	private JComboBox ipRangeComboBox = new JComboBox();
	private JComboBox browserIpRangeComboBox = new JComboBox();

	/** The next free row of the grid. */
	private int row = 0;

	public CollectionServerUserGroupEditComponent()
	{
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());

		groupNameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		connectionReserveField.setInputVerifier(new IntegerJTextComponentVerifier());
		// Editable, so a range that is not in the list can be typed as well as picked.
		ipRangeComboBox.setEditable(true);
		browserIpRangeComboBox.setEditable(true);
		// A group starts with these ranges. They stay selected when no listed range is the group's,
		// so a server without groups does not give the first group no range at all.
		ipRangeComboBox.setSelectedItem("");
		// This works only because setEditable(true) came first. On a non-editable combo box,
		// setSelectedItem ignores an item that is not in the list, and the list is still empty
		// here.
		browserIpRangeComboBox.setSelectedItem("0.0.0.0-255.255.255.255");

		addRow("Group Name:", groupNameField);
		addRow("Code Key:", codeKeyField);
		addRow("Profile:", profileComboBox);
		addRow("Connection Pool:", connectionPoolComboBox);
		addRow("Connection Reserve:", connectionReserveField);
		addRow("IP Address Range:", ipRangeComboBox);
		addRow("Browser IP Address Range:", browserIpRangeComboBox);
	}

	/**
	 * Adds the label in column 0 and the field in column 1 of the current row, then increments
	 * row. For example, the fifth call places Connection Reserve at gridy 4 and leaves row at 5.
	 */
	private void addRow(String labelText, JComponent field)
	{
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(new JLabel(labelText), gridBagConstraints);

		// Every field, text or combo, gets the same 250 by 21 preferred size. The column width
		// therefore does not depend on how long the combo box items are.
		field.setPreferredSize(new Dimension(250, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(field, gridBagConstraints);

		row++;
	}

	public JTextField getGroupNameField()
	{
		return groupNameField;
	}

	public JTextField getCodeKeyField()
	{
		return codeKeyField;
	}

	public JComboBox getProfileComboBox()
	{
		return profileComboBox;
	}

	public JComboBox getConnectionPoolComboBox()
	{
		return connectionPoolComboBox;
	}

	public JTextField getConnectionReserveField()
	{
		return connectionReserveField;
	}

	public JComboBox getIpRangeComboBox()
	{
		return ipRangeComboBox;
	}

	public JComboBox getBrowserIpRangeComboBox()
	{
		return browserIpRangeComboBox;
	}
}
