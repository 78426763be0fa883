package com.talrabex.insight.admin.verifier;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The IntegerVerifier class accepts a JTextField that is either empty or contains an integer.
 */

public class IntegerVerifier extends InputVerifier
{
	/**
	 * Unlike the Admin verifiers, this one shows no dialog and has no acceptAll bypass. It accepts
	 * "" or text that parses as an int.
	 */
	public boolean verify(JComponent input)
	{
 		if(!((JTextField)input).getText().equals(""))
		{
			try
			{
				Integer.parseInt(((JTextField)input).getText());
				return true;
			}
			catch(Exception e)
			{
				return false;
			}
		}
		else
		{
			return true;
		}
	}
}
