/*
 * Base for the admin form verifiers. It holds the acceptAll switch that subclasses test first, and
 * it limits when a focus change triggers a check.
 */
package com.talrabex.insight.admin.verifier;

import com.talrabex.insight.admin.EditComponent;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * <p>AdminComponentVerifier is the base of the administrator's field verifiers. A subclass checks
 * its field in verify(JComponent) and shows the user a warning when the value is rejected.</p>
 */
public abstract class AdminComponentVerifier extends InputVerifier
{
	/** When true, verify accepts every value without checking it. */
	protected boolean acceptAll = false;

	/**
	 * The field is checked when the focus moves on within its form. Focus that leaves the form, to
	 * the dialog's frame or buttons, goes unchecked: Save checks every field of the form.
	 */
	public boolean shouldYieldFocus(JComponent source, JComponent target)
	{
		// Forms are compared by their nearest EditComponent ancestor. Two fields that are outside
		// any form both give null, compare equal and are still checked, just like focus moving
		// inside one form.
		if(target == null || SwingUtilities.getAncestorOfClass(EditComponent.class, source)
			!= SwingUtilities.getAncestorOfClass(EditComponent.class, target))
			return true;
		return super.shouldYieldFocus(source, target);
	}
}
