/*
 * Builds the Swing form for editing one IP range: labelled text fields for location, description,
 * start IP and end IP, plus a credential combo box and two check boxes, laid out in a two-column
 * GridBagLayout. Each input gets an InputVerifier, so Swing checks its content when focus tries to
 * leave and keeps focus there until the check passes. The form holds no values of its own;
 * LunaServerIPRanges fills it through the protected getters and reads it back on save. Clicking
 * Set as Default also shows an information dialog.
 */
package com.talrabex.insight.admin.lunaserver.ipranges;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IPAddressJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.NonEmptyJComboBoxVerifier;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class LunaServerIPRangesEditComponent extends EditComponent
{
		private JLabel credentialLabel;
		private JComboBox credentialComboBox;
		private JLabel locationLabel;
	private JTextField locationField;
	private JLabel descriptionLabel;
	private JTextField descriptionField;
	private JLabel startIpLabel;
	private JTextField startIpField;
	private JLabel endIpLabel;
	private JTextField endIpField;
	private JCheckBox setAsDefaultCheckBox;
	private JCheckBox minimalClientSideCheckBox;

	public LunaServerIPRangesEditComponent()
	{
		super();
		initComponents();
	}

	/**
	 * Rows 1 to 7 are filled in order, with labels in column 0 and inputs in column 1; each widget
	 * gets its own GridBagConstraints, most of them with 3-pixel insets on every side.
	 */
	private void initComponents()
	{
		// set the layout manager for this container
		this.setLayout(new GridBagLayout());

		// create the location label
		locationLabel = new JLabel();
		locationLabel.setText("Location:");
		GridBagConstraints c0 = new GridBagConstraints();
		c0.gridx = 0;
		c0.gridy = 1;
		c0.fill = GridBagConstraints.HORIZONTAL;
		c0.insets = new Insets(3, 3, 3, 3);
		this.add(locationLabel, c0);

		// create the location field
		locationField = new JTextField();
		// Focus cannot leave the location field while it is empty.
		locationField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		GridBagConstraints c1 = new GridBagConstraints();
		c1.gridx = 1;
		c1.gridy = 1;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.insets = new Insets(3, 3, 3, 3);
		this.add(locationField, c1);

		// create the description label
		descriptionLabel = new JLabel();
		descriptionLabel.setText("Description:");
		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridx = 0;
		c2.gridy = 2;
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.insets = new Insets(3, 3, 3, 3);
		this.add(descriptionLabel, c2);

		// create the description field
		descriptionField = new JTextField();
		// The description is likewise required to be non-empty.
		descriptionField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		GridBagConstraints c3 = new GridBagConstraints();
		c3.gridx = 1;
		c3.gridy = 2;
		c3.fill = GridBagConstraints.HORIZONTAL;
		c3.insets = new Insets(3, 3, 3, 3);
		this.add(descriptionField, c3);

		// create the startIp label
		startIpLabel = new JLabel();
		startIpLabel.setText("Start IP:");
		GridBagConstraints c4 = new GridBagConstraints();
		c4.gridx = 0;
		c4.gridy = 3;
		c4.fill = GridBagConstraints.HORIZONTAL;
		c4.insets = new Insets(3, 3, 3, 3);
		this.add(startIpLabel, c4);

		// create the startIp field
		startIpField = new JTextField();
		// The start and end addresses must each pass the IP address verifier before focus can
		// leave them.
		startIpField.setInputVerifier(new IPAddressJTextComponentVerifier());
		GridBagConstraints c5 = new GridBagConstraints();
		c5.gridx = 1;
		c5.gridy = 3;
		c5.fill = GridBagConstraints.HORIZONTAL;
		c5.insets = new Insets(3, 3, 3, 3);
		this.add(startIpField, c5);

		// create the endIp label
		endIpLabel = new JLabel();
		endIpLabel.setText("End IP:");
		GridBagConstraints c6 = new GridBagConstraints();
		c6.gridx = 0;
		c6.gridy = 4;
		c6.fill = GridBagConstraints.HORIZONTAL;
		c6.insets = new Insets(3, 3, 3, 3);
		this.add(endIpLabel, c6);

		// create the endIp field
		endIpField = new JTextField();
		endIpField.setInputVerifier(new IPAddressJTextComponentVerifier());
		GridBagConstraints c7 = new GridBagConstraints();
		c7.gridx = 1;
		c7.gridy = 4;
		c7.fill = GridBagConstraints.HORIZONTAL;
		c7.insets = new Insets(3, 3, 3, 3);
		this.add(endIpField, c7);

		// create the credential label
		credentialLabel = new JLabel();
		credentialLabel.setText("Credential:"); 
		GridBagConstraints c8 = new GridBagConstraints();
		c8.gridx = 0;
		c8.gridy = 5;
		// Unlike the other labels, this one has no fill or insets and is anchored east, so its
		// text sits against the combo box.
		c8.anchor = GridBagConstraints.EAST;
		this.add(credentialLabel, c8);

		// create the credential combo box
		credentialComboBox = new JComboBox();
		// The combo box cannot be left without a choice; its model is set later by
		// LunaServerIPRanges.getEditComponent.
		credentialComboBox.setInputVerifier(new NonEmptyJComboBoxVerifier());
		// Caps the box at 200 by 27 pixels, while gridwidth 4 lets it span more columns than the
		// text fields.
		credentialComboBox.setMaximumSize(new Dimension(200, 27));
		GridBagConstraints c9 = new GridBagConstraints();
		c9.gridx = 1;
		c9.gridy = 5;
		c9.gridwidth = 4;
		c9.fill = GridBagConstraints.HORIZONTAL;
		c9.insets = new Insets(3, 3, 3, 3);
		this.add(credentialComboBox, c9);

		// create the setAsDefault checkbox
		setAsDefaultCheckBox = new JCheckBox();
		setAsDefaultCheckBox.setText("Set as Default");
		// The listener fires on each action of the box, when checking and unchecking alike.
		setAsDefaultCheckBox.addActionListener(new ActionListener()
		{
				public void actionPerformed(ActionEvent evt)
				{
					setAsDefaultCheckBoxActionPerformed(evt);
					// The modal dialog has a single default button, so the user must dismiss it
					// after every click; it only informs and does not change the selection.
					JOptionPane.showConfirmDialog(setAsDefaultCheckBox, 
									"Only 1 default IP range is required.",
									"Set as Default",
									JOptionPane.DEFAULT_OPTION, 
									JOptionPane.INFORMATION_MESSAGE);
				}
		});
		GridBagConstraints c10 = new GridBagConstraints();
		c10.gridx = 1;
		c10.gridy = 6;
		// BOTH fill lets the check box stretch across its cell in width and height.
		c10.fill = GridBagConstraints.BOTH;
		c10.insets = new Insets(3, 3, 3, 3);
		this.add(setAsDefaultCheckBox, c10);

		// create the minimalClientSideAnimations checkbox
		minimalClientSideCheckBox = new JCheckBox();
		minimalClientSideCheckBox.setText("Minimal Animations");
		minimalClientSideCheckBox.addActionListener(new ActionListener()
		{
				public void actionPerformed(ActionEvent evt)
				{ minimalClientSideCheckBoxActionPerformed(evt); }
		});
		GridBagConstraints c11 = new GridBagConstraints();
		c11.gridx = 1;
		c11.gridy = 7;
		c11.fill = GridBagConstraints.BOTH;
		c11.insets = new Insets(3, 3, 3, 3);
		this.add(minimalClientSideCheckBox, c11);
	}
	/**
	 * action listener for the setAsDefault Checkbox
	 * 
	 * @param evt
	 *            the ActionEvent triggered by the click
	 */
	private void setAsDefaultCheckBoxActionPerformed(ActionEvent evt)
	{ updateSetAsDefaultCheckBox(); }
	
	/**
	 * action listener for the MinimalClientSideAnimations Checkbox
	 * 
	 * @param evt
	 *            the ActionEvent triggered by the click
	 */
	private void minimalClientSideCheckBoxActionPerformed(ActionEvent evt)
	{ updateMinimalClientSideCheckBox(); }
	
	/**
	 * updates the display of the Set as default checkbox
	 */
	protected void updateSetAsDefaultCheckBox()
	{
		if (setAsDefaultCheckBox.isSelected())
		{
			setAsDefaultCheckBox.setSelected(true);
		}
	}
	
	/**
	 * updates the display of the MinimalClientSideAnimations Checkbox
	 */
	protected void updateMinimalClientSideCheckBox()
	{
		if (minimalClientSideCheckBox.isSelected()) { minimalClientSideCheckBox.setSelected(true); }
	}

	/**
	 * Protected getters give LunaServerIPRanges, in the same package, direct access to the widgets
	 * so it can fill and read them.
	 */
	protected JTextField getLocationField(){ return locationField; }
	protected JTextField getDescriptionField(){ return descriptionField; }
	protected JTextField getStartIpField(){ return startIpField; }
	protected JTextField getEndIpField(){ return endIpField; }
	protected JCheckBox getSetAsDefaultCheckBox(){ return setAsDefaultCheckBox; }
	protected JCheckBox getMinimalClientSideCheckBox(){ return minimalClientSideCheckBox; }
	protected JComboBox getCredentialComboBox(){ return credentialComboBox; }

}
