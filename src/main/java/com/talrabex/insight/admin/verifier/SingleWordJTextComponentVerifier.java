package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * <p>SingleWordJTextComponentVerifier is a verifier component that checks to make sure
 * the data entered into the field is only one word (no spaces).</p>
 *
 */
public class SingleWordJTextComponentVerifier extends AdminComponentVerifier
{
	public boolean verify(JComponent c)
	{
		if(acceptAll)
		{
			return true;
		}

		String single = ((JTextComponent)c).getText();
		// Only the space character is tested. A leading or trailing space also fails, since the
		// test runs on the untrimmed text. Tabs and other whitespace are not checked.
		if((single == null) || (single.trim().length() <= 0) ||
			(single.indexOf(' ') != -1))
		{
			InsightAdministrator.showWarningDialog(c,
				"This field must be given a value of only one word, with no spaces.",
				"Form Validation Warning");
			return false;
		}

		return true;
	}
}
