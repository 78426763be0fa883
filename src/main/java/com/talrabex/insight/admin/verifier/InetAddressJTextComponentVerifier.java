package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;

import java.net.InetAddress;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * <p>InetAddressJTextComponentVerifier is a verification component that verifies that the text
 * forms a valid InetAddress (IP address or host name).</p>
 *
 */
public class InetAddressJTextComponentVerifier extends AdminComponentVerifier
{
	public boolean verify(JComponent c)
	{
		if(acceptAll)
		{
			return true;
		}

		// Either a literal IP address or a host name is accepted. For a host name,
		// InetAddress.getByName may perform a name lookup, so verification can wait on the
		// network.
		String address = ((JTextComponent)c).getText();

		if((address == null) || (address.length() <= 0))
		{
			showMessage(c);
			return false;
		}

		try
		{
			// An unresolvable host name raises an exception and is reported with the same message
			// as an empty field.
			InetAddress.getByName(address);
			return true;
		}
		catch(Exception e)
		{
			showMessage(c);
			return false;
		}
	}

	private void showMessage(JComponent c)
	{
		InsightAdministrator.showWarningDialog(c,  "This field must be given valid IP address or host name.",
			"Form Validation Warning");
	}
}
