package com.talrabex.insight.admin.verifier;

import javax.swing.InputVerifier;

/**
 * <p>AdminComponentVerifier is the base of the administrator's field verifiers. A subclass checks
 * its field in verify(JComponent) and shows the user a warning when the value is rejected.</p>
 */
public abstract class AdminComponentVerifier extends InputVerifier
{
	/** When true, verify accepts every value without checking it. */
	protected boolean acceptAll = false;
}
