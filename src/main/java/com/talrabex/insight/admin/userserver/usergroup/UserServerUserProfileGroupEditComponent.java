package com.talrabex.insight.admin.userserver.usergroup;

import com.talrabex.insight.admin.EditComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 *  UserServerUserProfileGroupEditComponents are just an edit view for a UserServerUserProfileGroup.
 */
public class UserServerUserProfileGroupEditComponent extends EditComponent
{
	private JLabel groupNameLabel;
	private JTextField groupNameField;
	private JRadioButton loginGroupRadioButton;
	private JCheckBox savePrivCheckBox;
	private JCheckBox deletePrivCheckBox;
	private JPanel spacerPanel;

	/**
	 *  Constructor for the UserServerUserProfileGroupEditComponent object
	 */
	public UserServerUserProfileGroupEditComponent(int groupID)
	{
		super();
		initComponents();
		// The group ID in decimal; the profile editor parses it back in actionPerformed to set the
		// login group.
		loginGroupRadioButton.setActionCommand(""+groupID);
	}

	/**
	 *  This method is called from within the constructor to initialize the
	 *  form.
	 */
	private void initComponents()
	{
		groupNameLabel = new JLabel();
		groupNameField = new JTextField();
		loginGroupRadioButton = new JRadioButton();
		savePrivCheckBox = new JCheckBox();
		deletePrivCheckBox = new JCheckBox();
		spacerPanel = new JPanel();

		setLayout(new GridBagLayout());

		groupNameLabel.setText("Group Name:");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
		this.add(groupNameLabel, gridBagConstraints1);

		// The name is display only; privileges and the login choice are the only editable parts.
		groupNameField.setEditable(false);
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();

		// Spans two columns so the field lines up over the two checkboxes in the row below.
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.insets = new Insets(3, 3, 3, 3);
		this.add(groupNameField, gridBagConstraints2);

		loginGroupRadioButton.setText("Login Group");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();

		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.insets = new Insets(3, 3, 3, 3);
		this.add(loginGroupRadioButton, gridBagConstraints3);

		savePrivCheckBox.setText("Save Privilege");
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();

		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.insets = new Insets(3, 3, 3, 3);
		this.add(savePrivCheckBox, gridBagConstraints4);

		deletePrivCheckBox.setText("Delete Privilege");
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();

		gridBagConstraints5.gridx = 2;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.insets = new Insets(3, 3, 3, 3);
		this.add(deletePrivCheckBox, gridBagConstraints5);

		// The spacer fills row 2 across all three columns and takes the extra height from the BOTH
		// fill.
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();

		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 2;
		gridBagConstraints7.gridwidth = 3;
		gridBagConstraints7.fill = GridBagConstraints.BOTH;
		this.add(spacerPanel, gridBagConstraints7);

	}

	/**
	 *  Gets the groupNameField attribute of the UserServerUserProfileGroupEditComponent object
	 *
	 *@return    The groupNameField value
	 */
	protected JTextField getGroupNameField()
	{
		return groupNameField;
	}

	/**
	 * Gets the loginGroupRadioButton for this group.  
	 * @param listener the ActionListener to add to the button
	 * @return the radio button that indicates that this group is the login group
	 */
	protected JRadioButton getLoginGroupRadioButton(ActionListener listener)
	{
		// Every call adds the listener again, so two calls on the same component deliver each
		// click twice.
		loginGroupRadioButton.addActionListener(listener);
		return loginGroupRadioButton;
	}


	/**
	 *  Gets the savePrivCheckBox attribute of the UserServerUserProfileGroupEditComponent object
	 *
	 *@return    The savePrivCheckBox value
	 */
	protected JCheckBox getSavePrivCheckBox()
	{
		return savePrivCheckBox;
	}

	/**
	 *  Gets the deletePrivCheckBox attribute of the UserServerUserProfileGroupEditComponent object
	 *
	 *@return    The deletePrivCheckBox value
	 */
	protected JCheckBox getDeletePrivCheckBox()
	{
		return deletePrivCheckBox;
	}
}
