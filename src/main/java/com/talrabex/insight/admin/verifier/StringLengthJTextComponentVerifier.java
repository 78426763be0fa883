package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * <p>StringLengthJTextComponentVerifier is a verifier to make sure that the length of a
 * String doesn't exceed a maximum length amount. Whether empty values are allowed or not
 * is determines by the allowEmpty instance variable which is set through one of the two
 * constructors (with or without allowEmpty as a parameter, it is set to default false
 * if not passed in).</p>
 *
 */
public class StringLengthJTextComponentVerifier extends AdminComponentVerifier
{
	private boolean allowEmpty = false;
	/**
	 * Stays 0 only if a constructor passes 0. In that case every non-empty value exceeds the
	 * limit.
	 */
	private int maxLength = 0;

	/**
	 * Creates a new StringLengthJTextComponentVerifier with a maximum length of the
	 * passed-in value, and which does not allow empty values.
	 *
	 * @param maxLength - the maximum length the string value can assume
	 */
	public StringLengthJTextComponentVerifier(int maxLength)
	{
		this(maxLength, false);
	}

	/**
	 * Creates a new StringLengthJTextComponentVerifier with a maximum length of the
	 * passed-in value, and allows empty values accordingly.
	 *
	 * @param maxLength - the maximum length the string value can assume
	 * @param allowEmpty - if true empty string values are allowed, if false empty
	 * values are not valid.
	 */
	public StringLengthJTextComponentVerifier(int maxLength, boolean allowEmpty)
	{
		super();
		this.maxLength = maxLength;
		this.allowEmpty = allowEmpty;
	}

	/**
	 * Verifies the JTextComponent is not empty and that it is not longer than
	 * the allowed length.
	 *
	 * @param c - the JTextComponent to check
	 */
	public boolean verify(JComponent c)
	{
		if(acceptAll)
		{
			return true;
		}

		String input = ((JTextComponent)c).getText();
		// Only the exact "" counts as empty. Whitespace counts toward the length.
		if(allowEmpty)
		{
			if((input == null) || (input.equals("")))
			{
				return true;
			}
		}

		// Reached with empty input only when empty values are disallowed.
		if( input == null || input.equals("") )
		{
			InsightAdministrator.showWarningDialog(c, "This field must be given a value.",
				"Form Validation Warning");
			return false;
		}
		else
		{
			// The limit is inclusive and counted in chars. With maxLength 10, a 10-character value
			// passes and an 11-character value fails.
			if( input.length() > maxLength )
			{
				InsightAdministrator.showWarningDialog(c, "This value for this field cannot exceed " +
					maxLength + " characters.", "Form Validation Warning");
				return false;
			}
		}

		return true;
	}
}
