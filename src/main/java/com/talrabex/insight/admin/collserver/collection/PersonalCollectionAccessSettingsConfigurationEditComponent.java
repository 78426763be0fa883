/*
 * Lays out a two-column grid form with combo boxes for the owner and owner group and two integer
 * fields for the privileges, and converts between list positions and IDs. The setters fill each
 * combo with NONE at position 0 followed by the supplied objects, so list index i shows at combo
 * index i + 1. The ID getters map the selected item back to its IndexedObject index, or to 0 for
 * NONE. The privilege getters parse the field text directly, so they depend on that text still
 * being an integer when they are called.
 */
package com.talrabex.insight.admin.collserver.collection;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Form for the access settings of a personal collection: the owning user, the owning personal
 * collection user group, and the privileges of the group's members and of everybody else. The
 * first entry of each list, "(none)", stands for ID 0.
 */
public class PersonalCollectionAccessSettingsConfigurationEditComponent extends EditComponent
{
	/**
	 * Added first to both combo boxes; because it is a String and not an IndexedObject, the ID
	 * getters turn it into 0.
	 */
	protected static final String NONE = "(none)";

	private JComboBox ownerComboBox = new JComboBox();
	private JComboBox groupComboBox = new JComboBox();
	private JTextField groupPrivsField = new JTextField();
	private JTextField otherPrivsField = new JTextField();

	/** The next free row of the grid. */
	private int row = 0;

	/**
	 * @param configuration the settings being edited; they fill the form through the setters
	 */
	public PersonalCollectionAccessSettingsConfigurationEditComponent(PersonalCollectionAccessSettingsConfiguration configuration)
	{
		initComponents();
	}

	/**
	 * The order of the addRow calls sets the top-to-bottom order of the form, because each call
	 * takes the next free row.
	 */
	private void initComponents()
	{
		setLayout(new GridBagLayout());

		// Only the two privilege fields need verifiers; the combo boxes are not editable by
		// default, so they can only hold the offered items.
		groupPrivsField.setInputVerifier(new IntegerJTextComponentVerifier());
		otherPrivsField.setInputVerifier(new IntegerJTextComponentVerifier());

		addRow("Owner:", ownerComboBox);
		addRow("Owner User Group:", groupComboBox);
		addRow("Group Member Privileges:", groupPrivsField);
		addRow("Other Privileges:", otherPrivsField);
	}

	/**
	 * Puts a right-aligned label in column 0 and the field in column 1 of the current row, with
	 * the field stretched horizontally from a preferred 200 by 21 pixels, then moves to the next
	 * row; the four calls in initComponents fill rows 0 to 3.
	 */
	private void addRow(String labelText, JComponent field)
	{
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(new JLabel(labelText), gridBagConstraints);

		field.setPreferredSize(new Dimension(200, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(field, gridBagConstraints);

		row++;
	}

	/**
	 * Offers the personal collection user groups and selects the one at currentIndex (-1 for
	 * none).
	 */
	public void setUserGroups(Vector userGroups, int currentIndex)
	{
		// Clearing first makes a repeated call replace the offered groups instead of appending to
		// them.
		groupComboBox.removeAllItems();
		groupComboBox.addItem(NONE);

		for(int i = 0; i < userGroups.size(); i++)
		{
			groupComboBox.addItem(userGroups.elementAt(i));
		}

		// Shifts by one for the NONE entry: currentIndex -1 selects NONE at 0, and currentIndex 2
		// selects the third group at combo index 3; JComboBox rejects an index past the end with
		// IllegalArgumentException.
		groupComboBox.setSelectedIndex(currentIndex + 1);
	}

	/**
	 * Offers the users of the collection server and selects the one at currentIndex (-1 for none).
	 */
	public void setUsers(List users, int currentIndex)
	{
		ownerComboBox.removeAllItems();
		ownerComboBox.addItem(NONE);

		for(int i = 0; i < users.size(); i++)
		{
			ownerComboBox.addItem(users.get(i));
		}

		// Same one-place shift as for the groups, so -1 selects NONE.
		ownerComboBox.setSelectedIndex(currentIndex + 1);
	}

	public void setPermissions(int groupPrivs, int otherPrivs)
	{
		// String concatenation writes the values as decimal text, which the privilege getters
		// parse back.
		groupPrivsField.setText("" + groupPrivs);
		otherPrivsField.setText("" + otherPrivs);
	}

	/**
	 * @return the user ID of the selected owner, 0 for none
	 */
	public int getSelectedOwnerId()
	{
		Object owner = ownerComboBox.getSelectedItem();

		// Any selection that is not an IndexedObject gives 0, including NONE and the null
		// selection of an empty combo box.
		return (owner instanceof IndexedObject ? ((IndexedObject)owner).getIndex() : 0);
	}

	/**
	 * @return the group ID of the selected owner group, 0 for none
	 */
	public int getSelectedGroupId()
	{
		Object group = groupComboBox.getSelectedItem();

		return (group instanceof IndexedObject ? ((IndexedObject)group).getIndex() : 0);
	}

	public int getGroupPrivs()
	{
		// Integer.parseInt throws NumberFormatException when the text is empty or not an integer.
		return Integer.parseInt(groupPrivsField.getText());
	}

	public int getOtherPrivs()
	{
		return Integer.parseInt(otherPrivsField.getText());
	}
}
