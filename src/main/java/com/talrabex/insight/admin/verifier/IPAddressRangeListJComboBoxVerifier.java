/*
 * Rejects a combo box entry unless its trimmed selected item is a non-empty list that
 * IPAddressCollection.isValidIPAddressRangeList accepts; both failures show the same warning
 * dialog.
 */
package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.server.usergroup.IPAddressCollection;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * <p>IPAddressRangeListJComboBoxVerifier is a verification component which verifies an
 * IP Address list which may contain IP ranges.</p>
 *
 */
public class IPAddressRangeListJComboBoxVerifier extends AdminComponentVerifier
{
	public boolean verify(JComponent c)
	{
		if( acceptAll )
		{
			return true;
		}

		Object selected = ((JComboBox)c).getSelectedItem();
		// A null selection becomes an empty string, so the emptiness check below rejects it
		// instead of throwing.
		String ipList = selected == null ? "" : selected.toString().trim();
		if( ipList.trim().equals("") || !IPAddressCollection.isValidIPAddressRangeList(ipList) )
		{
			InsightAdministrator.showWarningDialog(c,
				"One or more IP addresses or IP address ranges, separated by commas, must be entered.",
				"Form Validation Warning");
			return false;
		}

		return true;
	}
}
