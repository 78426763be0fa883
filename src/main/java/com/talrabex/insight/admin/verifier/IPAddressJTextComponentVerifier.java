/*
 * Accepts only four dot-separated decimal numbers from 0 to 255 and shows a warning dialog for
 * anything else. acceptAll from the base class skips the check.
 */
package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * <p>IPAddressJTextComponentVerifier is a verification component that verifies that the text
 * is a single IP address in dotted decimal form, such as 192.168.0.1 (no host names).</p>
 */
public class IPAddressJTextComponentVerifier extends AdminComponentVerifier
{
	public boolean verify(JComponent c)
	{
		if(acceptAll)
		{
			return true;
		}

		String address = ((JTextComponent)c).getText();

		if((address == null) || !address.matches("\\d{1,3}(\\.\\d{1,3}){3}"))
		{
			showMessage(c);
			return false;
		}

		String[] parts = address.split("\\.");
		for(int i = 0; i < parts.length; i++)
		{
			if(Integer.parseInt(parts[i]) > 255)
			{
				showMessage(c);
				return false;
			}
		}

		return true;
	}

	private void showMessage(JComponent c)
	{
		InsightAdministrator.showWarningDialog(c, "This field must be given a valid IP address.",
			"Form Validation Warning");
	}
}
