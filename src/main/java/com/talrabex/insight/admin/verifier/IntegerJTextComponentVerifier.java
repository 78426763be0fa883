package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * <p>IntegerJTextComponentVerifier is used to verify if the data in the entered JTextComponent
 * is of type int. If not, a warning dialog is raised to notify the user. The contents of the
 * component can be allowed to be empty for these integer values.</p>
 *
 */
public class IntegerJTextComponentVerifier extends AdminComponentVerifier
{
	private boolean allowEmpty = false;

	//####################################
	//### Constructors

	/**
	 * Creates a new IntegerJTextComponentVerifier which does not allow empty values.
	 *
	 */
	public IntegerJTextComponentVerifier()
	{
		this(false);
	}

	/**
	 * Creates a new IntegerJTextComponentVerifier which allows empty values according to the given flag.
	 *
	 * @param allow - if true empty values are allowed, otherwise they are not
	 */
	public IntegerJTextComponentVerifier(boolean allow)
	{
		super();
		allowEmpty = allow;
	}

	/**
	 * Verifies the int data of the specified JTextComponent.
	 *
	 * @param c - the data to verify
	 *
	 * @return true if all is well, false otherwise
	 */
	public boolean verify(JComponent c)
	{
		if(acceptAll)
		{
			return true;
		}

		String input = ((JTextComponent)c).getText();
		// Only the exact "" counts as empty. Whitespace-only text is parsed and fails.
		if(allowEmpty)
		{
			if((input == null) || (input.equals("")))
			{
				return true;
			}
		}

		try
		{
			// Parsing does not trim, and the value must fit in an int. "42" and "-7" pass, while "
			// 42", "4.2" and "3000000000" fail. When empty values are disallowed, "" fails here.
			Integer.parseInt(input);
			return true;
		}
		catch(Exception e)
		{
			InsightAdministrator.showWarningDialog(c, "This field must be given an integer value.",
				"Form Validation Warning");
			return false;
		}
	}
}
