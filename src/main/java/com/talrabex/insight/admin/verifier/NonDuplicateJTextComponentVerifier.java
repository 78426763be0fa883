/*
 * Accepts a text field value only when it is non-blank and not already in the vector of existing
 * names given at construction, and shows a warning dialog otherwise.
 */
package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * <p>NonDuplicateJTextComponentVerifier is a verifier component that checks to make sure
 * the data entered into the field is not already in use.</p>
 *
 */
public class NonDuplicateJTextComponentVerifier extends AdminComponentVerifier
{
	/**
	 * This is kept by reference; a null vector skips the duplicate check but blank input is still
	 * rejected.
	 */
	private Vector existingNames = null;

	public NonDuplicateJTextComponentVerifier(Vector existingNames)
	{
		super();
		this.existingNames = existingNames;
	}

	public boolean verify(JComponent c)
	{
		if(acceptAll)
		{
			return true;
		}

		String name = ((JTextComponent)c).getText();
		if((name != null) && (name.trim().length() > 0))
		{
			// Matching is exact, untrimmed and case-sensitive, so "Bob" does not clash with "bob".
			if((existingNames != null) && (existingNames.contains(name)))
			{
				InsightAdministrator.showWarningDialog(c,
					"This field must be given a unique value.",
					"Form Validation Warning");
				return false;
			}
		}
		else
		{
			InsightAdministrator.showWarningDialog(c,
				"This field must be given a value.",
				"Form Validation Warning");
			return false;
		}

		return true;
	}
}
