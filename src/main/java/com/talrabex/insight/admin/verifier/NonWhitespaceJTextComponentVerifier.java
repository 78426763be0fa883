/*
 * Accepts a text field only if its text contains something besides leading and trailing
 * whitespace, and shows a warning dialog otherwise.
 */
package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * <p>NonWhitespaceJTextComponenetVerifier tests that the value within the JTextComponent
 * contains more than just whitespace.</p>
 *
 */
public class NonWhitespaceJTextComponentVerifier extends AdminComponentVerifier
{
	public boolean verify(JComponent c)
	{
		if(acceptAll)
		{
			return true;
		}

		String input = ((JTextComponent)c).getText();
		// trim strips characters at or below space from both ends, so a value of only spaces or
		// tabs fails while " a " passes.
		if((input == null) || (input.trim().length() <= 0))
		{
			InsightAdministrator.showWarningDialog(c,
				"This field must be given a value.",
				"Form Validation Warning");
			return false;
		}

		return true;
	}
}
