/*
 * Swing panel for choosing one resolution's image format: a label with the resolution number, a
 * group of JPEG, SID and JP2 radio buttons, and a Settings button. The owning
 * CcBatchProfileResolution builds the panel in getEditComponent, sets the label and the selected
 * button through the protected getters, and reads the choice back into its format in
 * updateFromEditComponent. Settings is enabled for JPEG and SID but disabled for JP2, and pressing
 * it calls back into the resolution to open the matching special-settings dialog.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.EditComponent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * EditComponent for CcBatchProfileResolution objects
 */

public class CcBatchProfileResolutionEditComponent extends EditComponent
{
	/**
	 * Resolution whose editSidSettings or editJpegSettings the Settings button calls, so it must
	 * be set before that button is pressed.
	 */
	private CcBatchProfileResolution resolution = null;
	private javax.swing.ButtonGroup imageTypeButtonGroup;
	private javax.swing.JLabel resolutionNumberLabel;
	private javax.swing.JRadioButton jpegRadioButton;
	private javax.swing.JRadioButton sidRadioButton;
	private javax.swing.JRadioButton jp2RadioButton;
	private javax.swing.JButton settingsButton;

	public CcBatchProfileResolutionEditComponent(CcBatchProfileResolution resolution)
	{
		this.resolution = resolution;
		initComponents();
	}

	/**
	 * All widgets sit on grid row 2, in columns 0 to 4: the number label, JPEG, SID, JP2, then
	 * Settings.
	 */
	private void initComponents ()
	{
		imageTypeButtonGroup = new javax.swing.ButtonGroup();
		resolutionNumberLabel = new javax.swing.JLabel();
		jpegRadioButton = new javax.swing.JRadioButton();
		sidRadioButton = new javax.swing.JRadioButton();
		jp2RadioButton = new javax.swing.JRadioButton();
		settingsButton = new javax.swing.JButton();
		java.awt.GridBagConstraints gridBagConstraints;

		setLayout(new java.awt.GridBagLayout());

		// Placeholder text; the owner replaces it with the real resolution number through
		// getResolutionNumberLabel.
		resolutionNumberLabel.setText("0");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 3, 20);
		add(resolutionNumberLabel, gridBagConstraints);

		jpegRadioButton.setText("JPEG");
		// JPEG and SID both have a settings dialog, so choosing either enables Settings; the JP2
		// listener below disables it instead.
		jpegRadioButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					settingsButton.setEnabled(true);
				}
			});

		// The button group keeps at most one format selected, which updateFromEditComponent relies
		// on when it maps the selection to 13, 1 or 0.
		imageTypeButtonGroup.add(jpegRadioButton);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 3, 0);
		add(jpegRadioButton, gridBagConstraints);

		sidRadioButton.setText("SID");
		sidRadioButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					settingsButton.setEnabled(true);
				}
			});

		imageTypeButtonGroup.add(sidRadioButton);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2; 
		gridBagConstraints.gridy = 2; 
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 3, 20);
		add(sidRadioButton, gridBagConstraints);

		jp2RadioButton.setText("JP2");
		jp2RadioButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					settingsButton.setEnabled(false);
				}
			});

		imageTypeButtonGroup.add(jp2RadioButton);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3; 
		gridBagConstraints.gridy = 2; 
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 3, 20);
		add(jp2RadioButton, gridBagConstraints);

		settingsButton.setText("Settings");
		settingsButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					settingsButtonActionPerformed(evt);
				}
			});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4; 
		gridBagConstraints.gridy = 2; 
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 3, 0);
		add(settingsButton, gridBagConstraints);
	}

	/**
	 * With SID selected the SID dialog opens; with JP2 selected nothing happens. Any other state,
	 * including no selection, opens the JPEG dialog, matching updateFromEditComponent's fallback
	 * to format 0.
	 */
	private void settingsButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (sidRadioButton.isSelected())
		{
			resolution.editSidSettings();
		}
		else if (!jp2RadioButton.isSelected())
		{
			resolution.editJpegSettings();
		} 
	}

	protected JLabel getResolutionNumberLabel()
	{
		return resolutionNumberLabel;
	}
	protected ButtonGroup getImageTypeButtonGroup()
	{
		return imageTypeButtonGroup;
	}
	protected JRadioButton getJpegRadioButton()
	{
		return jpegRadioButton;
	}
	protected JRadioButton getSidRadioButton()
	{
		return sidRadioButton;
	}
	protected JRadioButton getJp2RadioButton()
	{
		return jp2RadioButton;
	}
	protected JButton getSettingsButton()
	{
		return settingsButton;
	}

	/**
	 * Settings stays disabled while JP2 is selected, whatever enabled is, so this method agrees
	 * with the radio-button listeners.
	 */
	protected void enableComponents(boolean enabled)
	{
		jpegRadioButton.setEnabled(enabled);
		sidRadioButton.setEnabled(enabled);
		jp2RadioButton.setEnabled(enabled);
		if(jp2RadioButton.isSelected())
		{
			settingsButton.setEnabled(false);
		}
		else
		{
			settingsButton.setEnabled(enabled);
		}
	}
}
