package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * <p>IntegerRangeJTextComponentVerifier is a verification component that verifies that the integer
 * value in the component falls within a range of integers if the range is supplied. If
 * no range is supplied, just an integer value check is performed. An empty value may be
 * allowed if it is allowed during object construction.</p>
 *
 */
public class IntegerRangeJTextComponentVerifier extends AdminComponentVerifier
{
	/**
	 * Null min or max means that side of the range is unchecked.
	 */
	private Integer min = null;
	private Integer max = null;
	private boolean allowEmpty = false;

	//############################################
	//### constructor(s)

	/**
	 * Creates a new IntegerRangeJTextComponentVerifier with a range of values being min to
	 * max. A null value for either min or max is considered to not be used in the check.
	 * Null values cannot be allowed.
	 *
	 * @param min - the minimum value to test against
	 * @param max - the maximum value to test against
	 */
	public IntegerRangeJTextComponentVerifier(Integer min, Integer max)
	{
		this(min, max, false);
	}

	/**
	 * Creates a new IntegerRangeJTextComponentVerifier with a range of values being min to
	 * max. A null value for either min or max is considered to not be used in the check.
	 * Null values can be allowed.
	 *
	 * @param min - the minimum value to test against
	 * @param max - the maximum value to test against
	 * @param allowEmpty - if true empty values are allowed, otherwise they are not
	 */
	public IntegerRangeJTextComponentVerifier(Integer min, Integer max, boolean allowEmpty)
	{
		// The superclass constructor is not called explicitly here. Java inserts the implicit
		// no-argument super() call.
		this.min = min;
		this.max = max;
		this.allowEmpty = allowEmpty;
	}

	//############################################
	//### public method(s)

	/**
	 * Performs the selected validation on the specified JComponent.
	 *
	 * @param c - the component to verify
	 * @return true if the verification passed, false otherwise
	 */
	public boolean verify(JComponent c)
	{
		if(acceptAll)
		{
			return true;
		}

		try
		{
			String val = ((JTextComponent)c).getText();

			// Unlike the other verifiers, empty here also covers whitespace-only text, which is
			// trimmed before the test.
			if( allowEmpty && (val == null || val.trim().equals("")) )
			{
				return true;
			}

			// Bounds are inclusive. With min 1 and max 10, both 1 and 10 pass, while 0 and 11
			// fail. Text that does not parse is caught below and gets the same range message.
			int intVal = Integer.parseInt(val);
			if( min != null && intVal < min.intValue() )
				return verifyFailed(c);

			if( max != null && intVal > max.intValue() )
				return verifyFailed(c);
			return true;
		}
		catch(Exception e)
		{
			return verifyFailed(c);
		}
	}

	//###############################################
	//### private method(s)

	/**
	 * Notifies the user that verify failed.
	 *
	 * @param c - the component being verified
	 *
	 * @return always false
	 */
	private boolean verifyFailed(JComponent c)
	{
		// The wording depends on which bounds are set, so the message always describes the range
		// actually enforced.
		String message = "";
		if( min == null && max == null )
		{
			message = "This field must be given an integer value.";
		}
		else if( min != null && max != null )
		{
			message = "This field must be given an integer value between " + min + " and " + max + ".";
		}
		else if ( min != null )
		{
			message = "This field must be given an integer value greater than or equal to " + min + ".";
		}
		else
		{
			message = "This field must be given an integer value lesser than or equal to " + max + ".";
		}

		InsightAdministrator.showWarningDialog(c, message, "Form Validation Warning");

		return false;
	}
}
