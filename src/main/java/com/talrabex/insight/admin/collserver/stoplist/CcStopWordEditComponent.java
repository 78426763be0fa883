/*
 * Builds a one-row form with a label and a 20-column text field for a stop word; the field's
 * verifier rejects empty text.
 */
package com.talrabex.insight.admin.collserver.stoplist;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Form for a CcStopWord: the stop word itself.
 */
public class CcStopWordEditComponent extends EditComponent
{
	private JTextField stopWordField = new JTextField(20);

	public CcStopWordEditComponent()
	{
		stopWordField.setInputVerifier(new NonEmptyJTextComponentVerifier());

		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(3, 3, 3, 3);
		add(new JLabel("Stop Word:"), constraints);
		// The label was added without fill, and the shared constraints now gain horizontal fill
		// for the field; the default RELATIVE gridx puts the two side by side.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(stopWordField, constraints);
	}

	public JTextField getStopWordField()
	{
		return stopWordField;
	}
}
