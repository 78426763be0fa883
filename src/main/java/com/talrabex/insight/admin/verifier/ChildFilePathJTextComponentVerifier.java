/*
 * Checks that a text field holds a file path lying in or below the directory typed in a companion
 * parent field, and shows a warning dialog when it does not.
 */
package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * <p>ChildFilePathJTextComponentVerifier is a verification component that is used to determine
 * if the data used to configure services is valid.
 *
 */
public class ChildFilePathJTextComponentVerifier extends AdminComponentVerifier
{
	/**
	 * The parent text is read again on each verify call, so edits there count at the next check;
	 * this must not be null.
	 */
	private JTextComponent parentTextComponent = null;

	public ChildFilePathJTextComponentVerifier(JTextComponent parentTextComponent)
	{
		super();
		this.parentTextComponent = parentTextComponent;
	}

	public boolean verify(JComponent c)
	{
		if(acceptAll)
		{
			return true;
		}
		String childPath = ((JTextComponent)c).getText();
		String parentPath = parentTextComponent.getText();
		if((childPath == null) || (childPath.trim().equals("")))
		{
			InsightAdministrator.showWarningDialog(c, "This field must be given a value.", "Form Validation Warning");
			return false;
		}

		// With no parent path there is nothing to compare against, so any non-blank child path
		// passes.
		if((parentPath == null) || (parentPath.trim().equals("")))
		{
			return true;
		}

		try
		{
			// Case is ignored, and a separator must follow the parent: with parent /data,
			// /data/logs/a.log passes but /database/x fails; a bare name like a.log has a null
			// parent, and the exception this throws falls through to the warning below.
			File childPathFile = new File(childPath);
			if(childPathFile.getParent().equalsIgnoreCase(parentPath) ||
				childPathFile.getParent().toUpperCase().startsWith(parentPath.toUpperCase()+File.separator))
			{
				return true;
			}
		}
		catch(Exception e)
		{
		}

		InsightAdministrator.showWarningDialog(c,
			"This field must contain a file path located below the file path in the first field.",
			"Form Validation Warning");
		return false;
	}
}
