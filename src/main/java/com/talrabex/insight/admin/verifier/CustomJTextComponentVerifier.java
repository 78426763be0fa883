package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * <p>CustomJTextComponentVerifier is a verifier for the value typed into a JTextComponent that allows
 * one to define custom acceptance of the typed value, and to allow/disallow empty values. The validation
 * is should be handled by the passed in CustomVerificationChecker.</p>
 *
 */
public class CustomJTextComponentVerifier extends AdminComponentVerifier
{
	/** Constant denoting that no data type check should be used. */
	public static final int NO_DATATYPE_CHECK = 0;
	/** Constant denoting that only integers should be allowed as values. */
	public static final int ALLOW_INT_ONLY = 1;
	/** Constant denoting that only longs should be allowed as values. */
	public static final int ALLOW_LONG_ONLY = 2;

	private boolean allowEmpty = false;
	/**
	 * One of NO_DATATYPE_CHECK, ALLOW_INT_ONLY or ALLOW_LONG_ONLY. Any other value skips the type
	 * check.
	 */
	private int dataTypeAllowed = NO_DATATYPE_CHECK;
	private CustomVerificationChecker customChecker = null;

	//######################################
	//### constructors

	/**
	 * Creates a new CustomJTextComponentVerifier using the class passed in to do the verification, and
	 * using no data type check nor allowing for empty values.
	 *
	 * @param cvc - the class to use to do the verification
	 */
	public CustomJTextComponentVerifier(CustomVerificationChecker cvc)
	{
		this(cvc,NO_DATATYPE_CHECK,false);
	}

	/**
	 * Creates a new CustomJTextComponentVerifier using the class passed in to do the verification, using
	 * the data type allowed, and not allowing for empty values.
	 *
	 * @param cvc - the class to use to do the verification
	 * @param allowed - the data type allowed (using one of the NO_DATATYPE_CHECK, ALLOW_INT_ONLY, ALLOW_LONG_ONLY constants)
	 */
	public CustomJTextComponentVerifier(CustomVerificationChecker cvc,int allowed)
	{
		this(cvc,allowed,false);
	}

	/**
	 * Creates a new CustomJTextComponentVerifier using the class passed in to do the verification, using
	 * the data type allowed, and using the allowEmpty parameter to determine whether empty values are allowed.
	 *
	 * @param cvc - the class to use to do the verification
	 * @param allowed - the data type allowed (using one of the NO_DATATYPE_CHECK, ALLOW_INT_ONLY, ALLOW_LONG_ONLY constants)
	 * @param allowEmpty - whether empty data should be allowed (true) or not (false)
	 */
	public CustomJTextComponentVerifier(CustomVerificationChecker cvc,int allowed, boolean allowEmpty)
	{
		super();
		this.customChecker = cvc;
		this.dataTypeAllowed = allowed;
		this.allowEmpty = allowEmpty;
	}

	/**
	 * Verifies the current text in the given JComponent.
	 *
	 * @param c - the JComponent, which should be a JTextComponent, to verify
	 * @return true if the data in the component is determined to be valid, false otherwise
	 */
	public boolean verify(JComponent c)
	{
		if(acceptAll)
		{
			return true;
		}

		String input = ((JTextComponent)c).getText();
		// Only the exact "" counts as empty here. Whitespace-only text goes on to the later
		// checks.
		if(allowEmpty)
		{
			if((input == null) || (input.equals("")))
			{
				return true;
			}
		}

		// The type check runs before the custom checker, so the checker never sees unparsable
		// text. With empty values disallowed, "" fails both numeric types. Parsing does not trim,
		// and "2147483648" is too large for an int but valid as a long.
		switch(dataTypeAllowed)
		{
		case(ALLOW_INT_ONLY):
			try
			{
				Integer.parseInt(input);
			}
			catch(Exception e)
			{
				InsightAdministrator.showWarningDialog(c, "This field must be given an integer value.",
					"Form Validation Warning");
				return false;
			}
			break;

		case(ALLOW_LONG_ONLY):
			try
			{
				Long.parseLong(input);
			}
			catch(Exception e)
			{
				InsightAdministrator.showWarningDialog(c, "This field must be given a long value.",
					"Form Validation Warning");
				return false;
			}
			break;
		}

		boolean verified;
		try
		{
			// An exception from the checker is treated like a false result, so it produces the
			// checker's failure message.
			verified = customChecker.verify(input);
		}
		catch(Exception e)
		{
			verified = false;
		}

		if(!verified)
		{
			InsightAdministrator.showWarningDialog(c, customChecker.getFailedMessage(), "Form Validation Warning");
			return false;
		}

		return true;
	}
}
