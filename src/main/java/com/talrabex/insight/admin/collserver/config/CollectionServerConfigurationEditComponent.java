/*
 * Builds the edit form for one collection server configuration as a two-column grid. Each addRow
 * call places an optional label and its field on the current grid row, and the button panel takes
 * the row after the last field. The form keeps no values of its own: the configuration fills and
 * reads the controls through the getters, and the four buttons call back into that same
 * configuration. Input verifiers are attached before layout, so their checks apply as soon as the
 * form is shown. The remove methods take optional controls off the grid after construction and
 * relay it out.
 */
package com.talrabex.insight.admin.collserver.config;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;
import com.talrabex.insight.admin.verifier.StringLengthJTextComponentVerifier;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form for a CollectionServerConfiguration. CollectionServerConfiguration fills and reads the
 * fields through the getters below. The buttons at the bottom open the visual attributes, the
 * browser attributes and the new institution ID dialogs of the configuration, and create a
 * profile for it.
 */
public class CollectionServerConfigurationEditComponent extends EditComponent
{
	/**
	 * Set once in the constructor. The button listeners read this field when a button is pressed,
	 * not when the listener is registered.
	 */
	protected CollectionServerConfiguration configuration;

	/**
	 * Each label is paired with the field declared after it by the addRow call that places them.
	 * The label text is what the user sees; the field is handed out through its getter.
	 */
	private JLabel institutionIdLabel = new JLabel("Institution ID:");
	private JTextField institutionIdField = new JTextField();
	private JLabel collectionIdLabel = new JLabel("Collection ID:");
	private JTextField collectionIdField = new JTextField();
	private JLabel vcIdLabel = new JLabel("VC ID:");
	private JTextField vcIdField = new JTextField();
	private JLabel collectionNameLabel = new JLabel("Collection Name:");
	private JTextField collectionNameField = new JTextField();
	private JLabel shortDescriptionLabel = new JLabel("Short Description:");
	private JTextField shortDescriptionField = new JTextField();
	private JLabel longDescriptionUrlLabel = new JLabel("Long Description URL:");
	private JTextField longDescriptionUrlField = new JTextField();
	private JLabel initialActivityLabel = new JLabel("Initial Activity:");
	private JComboBox initialActivityComboBox = new JComboBox();
	private JLabel initialGroupOpenLabel = new JLabel("Initial Group Open:");
	private JComboBox initialGroupOpenComboBox = new JComboBox();
	/**
	 * Check boxes carry their own text, so they are added with a null label and occupy only the
	 * second column.
	 */
	private JCheckBox initialGroupReadOnlyCheckBox = new JCheckBox("Initial Group Read Only");
	private JCheckBox displayArtistStoriesCheckBox = new JCheckBox("Display Artist Stories");
	private JLabel largeThumbnailThresholdLabel = new JLabel("Large Thumbnail Threshold:");
	private JTextField largeThumbnailThresholdField = new JTextField();
	private JLabel dragSpeedCoefficientLabel = new JLabel("Drag Speed Coefficient:");
	private JTextField dragSpeedCoefficientField = new JTextField();
	private JLabel helpGroupLabel = new JLabel("Help Group:");
	private JTextField helpGroupField = new JTextField();
	private JLabel helpImageLabel = new JLabel("Help Image:");
	private JTextField helpImageField = new JTextField();
	private JLabel simultaneousIWLoadsLabel = new JLabel("Simultaneous IW Loads:");
	private JTextField simultaneousIWLoadsField = new JTextField();
	private JLabel simultaneousGWLoadsLabel = new JLabel("Simultaneous GW Loads:");
	private JTextField simultaneousGWLoadsField = new JTextField();
	/**
	 * The label text does not follow the field name: this row shows the remote launch base URL,
	 * and the next row shows the hyperlink template.
	 */
	private JLabel remoteLaunchBaseURLLabel = new JLabel("Web Initiated JVA URL:");
	private JTextField remoteLaunchBaseURLField = new JTextField();
	private JLabel remoteLaunchHyperlinkTemplateLabel = new JLabel("Web Initiated JVA HTML Template:");
	private JTextField remoteLaunchHyperlinkTemplateField = new JTextField();
	private JLabel thumbCacheProfileIdLabel = new JLabel("Thumb Cache Profile ID:");
	private JComboBox thumbCacheProfileIdComboBox = new JComboBox();
	private JCheckBox fastScalingCheckBox = new JCheckBox("Fast Scaling");
	private JLabel languageCodeLabel = new JLabel("Language Code:");
	private JTextField languageCodeField = new JTextField();
	private JLabel countryCodeLabel = new JLabel("Country Code:");
	private JTextField countryCodeField = new JTextField();
	private JLabel copyrightStmtLabel = new JLabel("Copyright Statement:");
	private JTextField copyrightStmtField = new JTextField();
	private JCheckBox forceCollectionNameCheckBox = new JCheckBox("Force Collection Name");

	/**
	 * FlowLayout puts the buttons in one centered row. initComponents makes the panel span both
	 * grid columns below the fields.
	 */
	private JPanel buttonPanel = new JPanel(new FlowLayout());
	private JButton visualAttributesButton = new JButton("Visual Attributes...");
	private JButton browserAttributesButton = new JButton("Browser Attributes...");
	private JButton newInstitutionIDButton = new JButton("New Institution ID...");
	private JButton createProfileButton = new JButton("Create Profile...");

	/** The next free row of the grid. */
	private int row = 0;

	/**
	 * Stores the configuration before building the form, so every listener finds it set.
	 */
	public CollectionServerConfigurationEditComponent(CollectionServerConfiguration configuration)
	{
		this.configuration = configuration;
		initComponents();
	}

	private void initComponents()
	{
		// GridBagLayout lets each row right-align its label in column 0 and stretch its field
		// across column 1.
		setLayout(new GridBagLayout());

		// Swing asks a field's verifier for approval when focus tries to leave that field, so a
		// value the verifier rejects keeps the focus in the field.
		collectionIdField.setInputVerifier(new IntegerJTextComponentVerifier());
		vcIdField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		collectionNameField.setInputVerifier(new NonEmptyJTextComponentVerifier());
		largeThumbnailThresholdField.setInputVerifier(new IntegerJTextComponentVerifier());
		dragSpeedCoefficientField.setInputVerifier(new IntegerJTextComponentVerifier());
		simultaneousIWLoadsField.setInputVerifier(new IntegerJTextComponentVerifier());
		simultaneousGWLoadsField.setInputVerifier(new IntegerJTextComponentVerifier());
		// The language and country codes are both limited by the same MAX_LOCALE_CODE_LENGTH
		// constant of the configuration.
		languageCodeField.setInputVerifier(
			new StringLengthJTextComponentVerifier(CollectionServerConfiguration.MAX_LOCALE_CODE_LENGTH, true));
		countryCodeField.setInputVerifier(
			new StringLengthJTextComponentVerifier(CollectionServerConfiguration.MAX_LOCALE_CODE_LENGTH, true));

		// The order of these calls is the top-to-bottom order of the rows, because each addRow
		// uses the current row and then advances it.
		addRow(institutionIdLabel, institutionIdField);
		addRow(collectionIdLabel, collectionIdField);
		addRow(vcIdLabel, vcIdField);
		addRow(collectionNameLabel, collectionNameField);
		addRow(shortDescriptionLabel, shortDescriptionField);
		addRow(longDescriptionUrlLabel, longDescriptionUrlField);
		addRow(initialActivityLabel, initialActivityComboBox);
		addRow(initialGroupOpenLabel, initialGroupOpenComboBox);
		// A null label leaves the first column of this row empty, so the check box sits alone
		// under the field column.
		addRow(null, initialGroupReadOnlyCheckBox);
		addRow(null, displayArtistStoriesCheckBox);
		addRow(largeThumbnailThresholdLabel, largeThumbnailThresholdField);
		addRow(dragSpeedCoefficientLabel, dragSpeedCoefficientField);
		addRow(helpGroupLabel, helpGroupField);
		addRow(helpImageLabel, helpImageField);
		addRow(simultaneousIWLoadsLabel, simultaneousIWLoadsField);
		addRow(simultaneousGWLoadsLabel, simultaneousGWLoadsField);
		addRow(remoteLaunchBaseURLLabel, remoteLaunchBaseURLField);
		addRow(remoteLaunchHyperlinkTemplateLabel, remoteLaunchHyperlinkTemplateField);
		addRow(thumbCacheProfileIdLabel, thumbCacheProfileIdComboBox);
		addRow(null, fastScalingCheckBox);
		addRow(languageCodeLabel, languageCodeField);
		addRow(countryCodeLabel, countryCodeField);
		addRow(copyrightStmtLabel, copyrightStmtField);
		addRow(null, forceCollectionNameCheckBox);

		// Each button only forwards the click to the configuration, which owns the dialogs and the
		// profile creation.
		visualAttributesButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				configuration.showVisualAttributesDialog();
			}
		});
		browserAttributesButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				configuration.showBrowserAttributesDialog();
			}
		});
		newInstitutionIDButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				configuration.showNewInstitutionIDDialog();
			}
		});
		createProfileButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				configuration.createNewProfileButtonPressed();
			}
		});

		buttonPanel.add(visualAttributesButton);
		buttonPanel.add(browserAttributesButton);
		buttonPanel.add(newInstitutionIDButton);
		buttonPanel.add(createProfileButton);

		// After the 24 addRow calls, row is 24, so the button panel goes on the first free row
		// below the fields.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.gridwidth = 2;
		// The top inset of 6, against 3 on the field rows, sets the buttons slightly apart from
		// the last row.
		gridBagConstraints.insets = new Insets(6, 3, 3, 3);
		add(buttonPanel, gridBagConstraints);
	}

	/**
	 * Adds a label (or nothing) in the first column and the field in the second column of the next
	 * row.
	 */
	private void addRow(JLabel label, JComponent field)
	{
		GridBagConstraints gridBagConstraints;

		// The label is anchored EAST in column 0, so all labels line up against their fields.
		if(label != null)
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = row;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(3, 3, 3, 3);
			add(label, gridBagConstraints);
		}

		// Only text fields get a fixed preferred size of 250 by 21 pixels, which sets the width of
		// the second column. Combo boxes and check boxes keep their own preferred size.
		if(field instanceof JTextField)
		{
			field.setPreferredSize(new Dimension(250, 21));
		}

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		// HORIZONTAL fill stretches every field to the column width, so combo boxes become as wide
		// as the 250-pixel text fields.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(field, gridBagConstraints);

		// row advances only after both cells are added, which keeps the label and its field on the
		// same row. initComponents later uses the final value for the buttons.
		row++;
	}

	/**
	 * Used when the collection already has profiles to choose from.
	 */
	public void removeCreateProfileButton()
	{
		// Only the panel loses this button; revalidate makes the layout recompute, so the
		// remaining buttons close the gap.
		buttonPanel.remove(createProfileButton);
		revalidate();
	}

	/**
	 * Used when the connected server does not keep locale settings.
	 */
	public void removeLocaleFields()
	{
		// The rows keep their gridy numbers. GridBagLayout gives a row with no components zero
		// height, so the rows below close up.
		remove(languageCodeLabel);
		remove(languageCodeField);
		remove(countryCodeLabel);
		remove(countryCodeField);
		revalidate();
	}

	/**
	 * Used when the connected server does not keep a copyright statement.
	 */
	public void removeCopyrightStmtFields()
	{
		remove(copyrightStmtLabel);
		remove(copyrightStmtField);
		revalidate();
	}

	/**
	 * Used when the connected server does not keep the force collection name setting.
	 */
	public void removeForceCollectionNameFields()
	{
		// This check box was added without a label, so it is the only component to remove.
		remove(forceCollectionNameCheckBox);
		revalidate();
	}

	/**
	 * The getters hand out the live controls, so callers read and set values directly on them.
	 */
	public JTextField getInstitutionIdField()
	{
		return institutionIdField;
	}

	public JTextField getCollectionIdField()
	{
		return collectionIdField;
	}

	public JTextField getVCIdField()
	{
		return vcIdField;
	}

	public JTextField getCollectionNameField()
	{
		return collectionNameField;
	}

	public JTextField getShortDescriptionField()
	{
		return shortDescriptionField;
	}

	public JTextField getLongDescriptionUrlField()
	{
		return longDescriptionUrlField;
	}

	/**
	 * Both combo boxes start with no items; nothing in this form adds any, so the caller must
	 * supply the choices.
	 */
	public JComboBox getInitialActivityComboBox()
	{
		return initialActivityComboBox;
	}

	public JComboBox getInitialGroupOpenComboBox()
	{
		return initialGroupOpenComboBox;
	}

	public JCheckBox getInitialGroupReadOnlyCheckBox()
	{
		return initialGroupReadOnlyCheckBox;
	}

	public JCheckBox getDisplayArtistStoriesCheckBox()
	{
		return displayArtistStoriesCheckBox;
	}

	public JTextField getLargeThumbnailThresholdField()
	{
		return largeThumbnailThresholdField;
	}

	public JTextField getDragSpeedCoefficientField()
	{
		return dragSpeedCoefficientField;
	}

	public JTextField getHelpGroupField()
	{
		return helpGroupField;
	}

	public JTextField getHelpImageField()
	{
		return helpImageField;
	}

	public JTextField getSimultaneousIWLoadsField()
	{
		return simultaneousIWLoadsField;
	}

	public JTextField getSimultaneousGWLoadsField()
	{
		return simultaneousGWLoadsField;
	}

	public JTextField getRemoteLaunchBaseURLField()
	{
		return remoteLaunchBaseURLField;
	}

	public JTextField getRemoteLaunchHyperlinkTemplateField()
	{
		return remoteLaunchHyperlinkTemplateField;
	}

	public JComboBox getThumbCacheProfileIdComboBox()
	{
		return thumbCacheProfileIdComboBox;
	}

	public JCheckBox getFastScalingCheckBox()
	{
		return fastScalingCheckBox;
	}

	/**
	 * These getters still return the locale fields after removeLocaleFields has taken them off the
	 * form.
	 */
	public JTextField getLanguageCodeField()
	{
		return languageCodeField;
	}

	public JTextField getCountryCodeField()
	{
		return countryCodeField;
	}

	public JTextField getCopyrightStmtField()
	{
		return copyrightStmtField;
	}

	public JCheckBox getForceCollectionNameCheckBox()
	{
		return forceCollectionNameCheckBox;
	}
}
