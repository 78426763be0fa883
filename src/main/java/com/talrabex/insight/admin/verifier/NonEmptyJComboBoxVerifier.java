package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * <p>NonEmptyJComboBoxVerifier is a verifier for JCombobox components. If the combo
 * box is uneditable, that means all of the values must come from a prepopulated list,
 * so we require a selected index greater than -1. If the combo box is editable, then
 * it can be either greater than -1 in the case that one of the list values is selected
 * or that a non-empty string has been typed into the selected item.</p>
 *
 */
public class NonEmptyJComboBoxVerifier extends AdminComponentVerifier
{
	public boolean verify(JComponent c)
	{
		if(acceptAll)
		{
			return true;
		}

		JComboBox cb = (JComboBox)c;

		// A non-editable box passes only when a list entry is selected.
		if((!cb.isEditable()) && (cb.getSelectedIndex() != -1))
		{
			return true;
		}

		// An editable box passes with a selected entry, or with typed text that is not blank after
		// trimming.
		if((cb.isEditable()) && ((cb.getSelectedIndex() != -1) || ((cb.getSelectedItem() != null) && (!cb.getSelectedItem().toString().trim().equals("")))))
		{
			return true;
		}

		InsightAdministrator.showWarningDialog(c, "A value must be chosen from this drop-down box.",
			"Form Validation Warning");
		return false;
	}
}
