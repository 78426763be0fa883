/*
 * A pluggable check: verify judges a field's text, and getFailedMessage gives the warning shown
 * when it returns false.
 */
package com.talrabex.insight.admin.verifier;

/**
 * <p>CustomVerificationChecker supplies the check of a CustomJTextComponentVerifier or
 * CustomJComboBoxComponentVerifier, and the message shown when it fails.</p>
 */
public interface CustomVerificationChecker
{
	public boolean verify(String value);

	public String getFailedMessage();
}
