package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;

import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * <p>IntegerRangeStringJTextComponentVerifier verifies that string, supposedly containing
 * an integer range of the form n:m.</p>
 *
 */
public class IntegerRangeStringJTextComponentVerifier extends AdminComponentVerifier
{
	private boolean allowEmpty = false;

	//#######################################
	//### constructors

	/**
	 * Creates a new IntegerRangeStringJTextComponentVerifier that does not allow
	 * empty values.
	 *
	 */
	public IntegerRangeStringJTextComponentVerifier()
	{
		this(false);
	}

	/**
	 * Creates a new IntegerRangeStringJTextComponentVerifier that allows empty
	 * values according to the given flag.
	 *
	 * @param allow - if true empty values are allowed, otherwise they are not.
	 */
	public IntegerRangeStringJTextComponentVerifier(boolean allow)
	{
		super();
		allowEmpty = allow;
	}

	/**
	 * Verifies that the given JComponent contains an integer range of the
	 * form n:m.
	 *
	 * @param c - the JComponent containing the data to verify
	 * @return true if the data is in the proper format, false otherwise
	 */
	public boolean verify(JComponent c)
	{
		if(acceptAll)
		{
			return true;
		}

		// Only the exact "" counts as empty when allowed. Everything else must parse as a range.
		String input = ((JTextComponent)c).getText();
		if(allowEmpty)
		{
			if((input == null) || (input.equals("")))
			{
				return true;
			}
		}

		// isValidIntegerRange has already warned the user when it fails.
		return isValidIntegerRange(input, c);
	}

	//#########################################
	//### private method(s)

	/**
	 * Checks the intgeger range String for validity.
	 *
	 * @param rangeToCheck - the String to be checked
	 * @param c - the owing component
	 *
	 * @return true if it is a valid integer range of the form n:m, false
	 * otherwise
	 */
	private boolean isValidIntegerRange(String rangeToCheck, JComponent c)
	{
		// Every failure path returns through verifyFailed, which always yields false.
		if( rangeToCheck == null )
		{
			return verifyFailed(c);
		}
		else if( rangeToCheck.startsWith(":") ||
			rangeToCheck.endsWith(":") )
		{
			return verifyFailed(c);
		}
		else
		{
			// Spaces and tabs also act as separators, and consecutive separators merge. "3:7", "3
			// : 7" and "3 7" each yield two tokens. "3:7:9" yields three and fails.
			StringTokenizer underTest = new StringTokenizer(rangeToCheck,": \t");
			if( underTest.countTokens() != 2 )
			{
				return verifyFailed(c);
			}
			else
			{
				try
				{
					String minToken = underTest.nextToken();
					String maxToken = underTest.nextToken();
					// Each side must fit in an int. The order of the two values is not compared,
					// so both "9:1" and "1:9" pass.
					Integer.parseInt(minToken);
					Integer.parseInt(maxToken);
				}
				catch(Exception e)
				{
					return verifyFailed(c);
				}
			}
		}
		return true;
	}

	/**
	 * Notifies the user that the verification assertion failed.
	 *
	 * @param c - the offending component
	 *
	 * @return always false
	 */
	private boolean verifyFailed(JComponent c)
	{
		InsightAdministrator.showWarningDialog(c, "This field must contain an integer range of the form 'n:m'.",
			"Form Validation Warning");
		return false;
	}
}
