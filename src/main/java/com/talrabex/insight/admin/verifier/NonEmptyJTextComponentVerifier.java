package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * <p>NonEmptyJTextComponentVerifier is used to verify if the data in the entered JTextComponent
 * is non-empty. If the data is empty a warning dailog is raised to notify the user.</p>
 *
 */
public class NonEmptyJTextComponentVerifier extends AdminComponentVerifier
{
	public NonEmptyJTextComponentVerifier()
	{
		super();
	}

	/**
	 * The empty-field warning uses this text, so overriding it changes the dialog.
	 */
	public String getVerifyMessage()
	{
		return "This field must be given a value.";
	}

	public boolean verify(JComponent c)
	{
		if(acceptAll)
		{
			return true;
		}

		String input = ((JTextComponent)c).getText();

		// Only zero-length text fails. Whitespace-only text passes, unlike
		// NonWhitespaceJTextComponentVerifier.
		if((input == null) || (input.length() <= 0))
		{
			InsightAdministrator.showWarningDialog(c, getVerifyMessage(),"Form Validation Warning");
			return false;
		}

		return true;
	}
}
