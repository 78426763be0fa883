/*
 * Shows one labelled value field in a single-row grid. The verifier attached to the field holds
 * the focus there on text it rejects.
 */
package com.talrabex.insight.admin.collserver.vocab;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Form for a CsVocabValue: the vocabulary value.
 */
public class CsVocabularyEditComponent extends EditComponent
{
	private JTextField valueField = new JTextField(20);

	public CsVocabularyEditComponent()
	{
		valueField.setInputVerifier(new NonEmptyJTextComponentVerifier());

		setLayout(new GridBagLayout());
		// No gridx or gridy is set, so both cells are placed RELATIVE, one after another in the
		// same row: the label first, then the field.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(3, 3, 3, 3);
		add(new JLabel("Value:"), constraints);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(valueField, constraints);
	}

	public JTextField getValueField()
	{
		return valueField;
	}
}
