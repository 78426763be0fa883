/*
 * Builds a six-row grid form of label and widget pairs for an SPS data record. The three numeric
 * text fields carry integer verifiers, the two combo boxes start empty, and public getters expose
 * every widget for loading and saving.
 */
package com.talrabex.insight.admin.collserver.sps;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.IntegerJTextComponentVerifier;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Form for a CcSpsData: SPS number, resolution size, collection ID, media type, format and URL.
 * CcSpsData fills the two combo boxes.
 */
public class CcSpsDataEditComponent extends EditComponent
{
	/**
	 * The column counts, 8 here and 30 for the URL, set the fields' preferred widths, so no
	 * explicit size is needed.
	 */
	private JTextField spsNumberField = new JTextField(8);
	private JTextField resolutionSizeField = new JTextField(8);
	private JTextField collectionIDField = new JTextField(8);
	private JComboBox mediaTypeComboBox = new JComboBox();
	private JComboBox formatComboBox = new JComboBox();
	private JTextField urlField = new JTextField(30);

	public CcSpsDataEditComponent()
	{
		spsNumberField.setInputVerifier(new IntegerJTextComponentVerifier());
		resolutionSizeField.setInputVerifier(new IntegerJTextComponentVerifier());
		collectionIDField.setInputVerifier(new IntegerJTextComponentVerifier());

		setLayout(new GridBagLayout());
		addRow(0, "SPS Number:", spsNumberField);
		addRow(1, "Resolution Size:", resolutionSizeField);
		addRow(2, "Collection ID:", collectionIDField);
		addRow(3, "Media Type:", mediaTypeComboBox);
		addRow(4, "Format:", formatComboBox);
		addRow(5, "URL:", urlField);
	}

	private void addRow(int row, String label, Component field)
	{
		// gridx stays RELATIVE, so the label takes the first column of the row and the field the
		// next one.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridy = row;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(3, 3, 3, 3);
		add(new JLabel(label), constraints);
		// The same constraints object is reused for the field with fill added; GridBagLayout
		// copies constraints when a component is added, so the label keeps no fill.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(field, constraints);
	}

	public JTextField getSpsNumberField()
	{
		return spsNumberField;
	}

	public JTextField getResolutionSizeField()
	{
		return resolutionSizeField;
	}

	public JTextField getCollectionIDField()
	{
		return collectionIDField;
	}

	public JComboBox getMediaTypeComboBox()
	{
		return mediaTypeComboBox;
	}

	public JComboBox getFormatComboBox()
	{
		return formatComboBox;
	}

	public JTextField getUrlField()
	{
		return urlField;
	}
}
