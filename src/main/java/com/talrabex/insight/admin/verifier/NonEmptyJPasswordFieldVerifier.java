/*
 * Rejects a password field whose entered characters are empty and shows a warning dialog; only the
 * length is checked, so a single space passes.
 */
package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

/**
 * <p>NonEmptyJPasswordFieldVerifier verifies that the password entered into the
 * JPasswordField is not empty.</p>
 *
 */
public class NonEmptyJPasswordFieldVerifier extends AdminComponentVerifier
{
	public boolean verify(JComponent c)
	{
		if(acceptAll)
		{
			return true;
		}

		// getPassword returns a char array, which is copied into a String here to test its length.
		String pass = new String((((JPasswordField)c).getPassword()));
		if((pass != null) && (pass.length() > 0))
		{
			return true;
		}

		InsightAdministrator.showWarningDialog(c, "This field must be given a value.",
			"Form Validation Warning");

		return false;
	}
}
