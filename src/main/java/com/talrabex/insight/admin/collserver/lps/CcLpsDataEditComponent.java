/*
 * Builds a two-row form, an LPS ID field above an LPS field, and exposes both fields so the owning
 * object can fill them and read them back. The LPS field refuses empty text through
 * NonEmptyJTextComponentVerifier.
 */
package com.talrabex.insight.admin.collserver.lps;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.NonEmptyJTextComponentVerifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Form for a CcLpsData: the LPS ID and the LPS. CcLpsData sets the verifier of the ID field,
 * which refuses an ID another LPS has.
 */
public class CcLpsDataEditComponent extends EditComponent
{
	private JTextField lpsIDField = new JTextField(8);
	private JTextField lpsField = new JTextField(25);

	public CcLpsDataEditComponent()
	{
		lpsField.setInputVerifier(new NonEmptyJTextComponentVerifier());

		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(3, 3, 3, 3);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridy = 0;
		add(new JLabel("LPS ID:"), constraints);
		add(lpsIDField, constraints);
		constraints.gridy = 1;
		add(new JLabel("LPS:"), constraints);
		// Fill is set only now, so the label and ID field keep their natural size and only the LPS
		// field stretches.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(lpsField, constraints);
	}

	public JTextField getLpsIDField()
	{
		return lpsIDField;
	}

	public JTextField getLpsField()
	{
		return lpsField;
	}
}
