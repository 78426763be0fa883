/*
 * Builds a Swing form for editing a media group: a name field, a group type combo, a parent
 * permanent group combo, a virtual collection combo, and an empty panel on the bottom row. The
 * combos are created without models, so the caller fills them and the panel through the getters.
 * The caller then calls setEnabledFieldsAppropriately so the parent combo's enabled state matches
 * the initial type. Each later type selection change goes through the item listener to the same
 * method. That method enables the parent combo only while the third type entry is selected.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.verifier.NonEmptyJComboBoxVerifier;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

public class CsMediaGroupEditComponent extends com.talrabex.insight.admin.EditComponent
{
	/** Creates new form CsMediaGroupEditComponent */
	public CsMediaGroupEditComponent()
	{
		// All components are created here, so the getters return null until the constructor has
		// run.
		initComponents();
	}//end constructor


	/**
	 * Lays out a two-column GridBagLayout with labels in column 0 and controls in column 1 on rows
	 * 0 to 3. The selection panel spans both columns on row 4. Every cell except the panel fills
	 * its area with 4-pixel insets.
	 */
	private void initComponents()
	{//GEN-BEGIN:initComponents
		nameLabel = new javax.swing.JLabel();
		nameField = new javax.swing.JTextField();
		typeLabel = new javax.swing.JLabel();
		typeComboBox = new javax.swing.JComboBox();
		baseLabel = new javax.swing.JLabel();
		baseComboBox = new javax.swing.JComboBox();
		vcIDLabel = new javax.swing.JLabel();
		vcIDComboBox = new javax.swing.JComboBox();
		constituentImageSelectionPanel = new javax.swing.JPanel();

		setLayout(new java.awt.GridBagLayout());

		nameLabel.setText("Group Name:");
		// The first two constraints leave gridx and gridy at their relative defaults, so the name
		// label and field fall into row 0, left to right.
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		add(nameLabel, gridBagConstraints1);

		// Swing consults the input verifier before focus may leave the name field.
		nameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.insets = new java.awt.Insets(4, 4, 4, 4);
		add(nameField, gridBagConstraints2);

		typeLabel.setText("Group Type:");
		java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints3.insets = new java.awt.Insets(4, 4, 4, 4);
		add(typeLabel, gridBagConstraints3);

		// Every selection change on the type combo re-evaluates which fields are enabled.
		typeComboBox.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				typeComboBoxItemStateChanged(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints4.insets = new java.awt.Insets(4, 4, 4, 4);
		add(typeComboBox, gridBagConstraints4);

		baseLabel.setText("Parent Permanent Group:");
		java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 2;
		gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints5.insets = new java.awt.Insets(4, 4, 4, 4);
		add(baseLabel, gridBagConstraints5);

		// The parent group combo gets its own input verifier, separate from the name field's.
		baseComboBox.setInputVerifier(new NonEmptyJComboBoxVerifier());
		java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 2;
		gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints6.insets = new java.awt.Insets(4, 4, 4, 4);
		add(baseComboBox, gridBagConstraints6);

		vcIDLabel.setText("Parent Virtual Collection:");
		java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 3;
		gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints8.insets = new java.awt.Insets(4, 4, 4, 4);
		add(vcIDLabel, gridBagConstraints8);

		java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 3;
		gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints9.insets = new java.awt.Insets(4, 4, 4, 4);
		add(vcIDComboBox, gridBagConstraints9);

		java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 4;
		gridBagConstraints7.gridwidth = 2;
		// The panel has no fill or insets, so it keeps its preferred size centred in the two
		// merged cells.
		add(constituentImageSelectionPanel, gridBagConstraints7);

	}//end initComponents


	private void typeComboBoxItemStateChanged(java.awt.event.ItemEvent evt)
	{
		setEnabledFieldsAppropriately();
	}


	public void setEnabledFieldsAppropriately()
	{
		// Index 2 is the third entry the caller puts in the model. Any other index, including -1
		// for no selection, disables the parent combo.
		if (typeComboBox.getSelectedIndex() == 2)
		{
			baseComboBox.setEnabled(true);
		}
		else
		{
			baseComboBox.setEnabled(false);
		}
	}

	/**
	 * The getters return the live components, so text or models the caller sets appear in the form
	 * directly.
	 */
	public javax.swing.JTextField getNameField()
	{
		return nameField;
	}

	public javax.swing.JComboBox getTypeComboBox()
	{
		return typeComboBox;
	}

	public javax.swing.JComboBox getBaseComboBox()
	{
		return baseComboBox;
	}

	public javax.swing.JComboBox getVCIDComboBox()
	{
		return vcIDComboBox;
	}

	public javax.swing.JPanel getConstituentImageSelectionPanel()
	{
		return constituentImageSelectionPanel;
	}


	private javax.swing.JLabel nameLabel;
	private javax.swing.JTextField nameField;
	private javax.swing.JLabel typeLabel;
	private javax.swing.JComboBox typeComboBox;
	private javax.swing.JLabel baseLabel;
	private javax.swing.JComboBox baseComboBox;
	private javax.swing.JLabel vcIDLabel;
	private javax.swing.JComboBox vcIDComboBox;
	private javax.swing.JPanel constituentImageSelectionPanel;

}//end CsMediaGroupEditComponent
