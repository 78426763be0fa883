package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.InsightAdministrator;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * <p>CustomJComboBoxComponentVerifier is a verifier for the value typed into a JComboBox that allows
 * one to define custom acceptance of the typed value, and to allow/disallow empty values. The validation
 * is should be handled by the passed in CustomVerificationChecker.</p>
 *
 */
public class CustomJComboBoxComponentVerifier extends AdminComponentVerifier
{
	/** Constant denoting that no data type check should be used. */
	public static final int NO_DATATYPE_CHECK = 0;
	/** Constant denoting that only integers should be allowed as values. */
	public static final int ALLOW_INT_ONLY = 1;
	/** Constant denoting that only longs should be allowed as values. */
	public static final int ALLOW_LONG_ONLY = 2;

	/**
	 * When true, a null or "" value passes before any type or custom check runs.
	 */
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
	 * Creates a new CustomJComboBoxComponentVerifier using the class passed in to do the verification,
	 * and using no data type check nor allowing for empty values.
	 *
	 * @param cvc - the class to use to do the verification
	 */
	public CustomJComboBoxComponentVerifier(CustomVerificationChecker cvc)
	{
		this(cvc,NO_DATATYPE_CHECK,false);
	}

	/**
	 * Creates a new CustomJComboBoxComponentVerifier using the class passed in to do the verification,
	 * using the data type allowed, and not allowing for empty values.
	 *
	 * @param cvc - the class to use to do the verification
	 * @param allowed - the data type allowed (using one of the NO_DATATYPE_CHECK, ALLOW_INT_ONLY,
	 * ALLOW_LONG_ONLY constants)
	 */
	public CustomJComboBoxComponentVerifier(CustomVerificationChecker cvc, int allowed)
	{
		this(cvc,allowed,false);
	}

	/**
	 * Creates a new CustomJComboBoxComponentVerifier using the class passed in to do the verification,
	 * using the data type allowed, and using the allowEmpty parameter to determine whether empty values
	 * are allowed.
	 *
	 * @param cvc - the class to use to do the verification
	 * @param allowed - the data type allowed (using one of the NO_DATATYPE_CHECK, ALLOW_INT_ONLY,
	 * ALLOW_LONG_ONLY constants)
	 * @param allowEmpty - whether empty data should be allowed (true) or not (false)
	 */
	public CustomJComboBoxComponentVerifier(CustomVerificationChecker cvc,int allowed, boolean allowEmpty)
	{
		super();
		customChecker = cvc;
		this.dataTypeAllowed = allowed;
		this.allowEmpty = allowEmpty;
	}

	/**
	 * Verifies the currently selected value in the given JComponent.
	 *
	 * @param c - the JComponent, which should be a JComboBox, to verify
	 * @return true if the data in the component is determined to be valid, false otherwise
	 */
	public boolean verify(JComponent c)
	{
		if(acceptAll)
		{
			return true;
		}

		// The selected item is cast to String, so this verifier expects a combo box holding String
		// items.
		String input = (String)((JComboBox)c).getSelectedItem();
		if(allowEmpty)
		{
			if((input == null) || (input.equals("")))
			{
				return true;
			}
		}

		// The type check runs before the custom checker, so the checker only sees values that
		// parse. Parsing does not trim: " 5" is rejected. "2147483648" fails ALLOW_INT_ONLY but
		// passes ALLOW_LONG_ONLY.
		switch(dataTypeAllowed)
		{
		case(ALLOW_INT_ONLY):
			try
			{
				Integer.parseInt(input);
			}
			catch(Exception e)
			{
				InsightAdministrator.showWarningDialog(c, "An integer value must be selected from this field.",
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
				InsightAdministrator.showWarningDialog(c, "A long value must be selected from this field.",
					"Form Validation Warning");
				return false;
			}
			break;
		}

		boolean verified;
		try
		{
			// An exception thrown by the checker counts as a failure and shows the checker's
			// failure message.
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
