/*
 * Serves as the base panel for edit forms and checks them before a save. verify walks the whole
 * component tree depth-first and asks each enabled Swing component's InputVerifier; the first
 * refusal ends the walk with false.
 */
package com.talrabex.insight.admin;

import java.awt.Component;
import java.awt.Container;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The panel of fields that an <code>EditDialog</code> or <code>SaveCancelDialog</code> shows for
 * one data object. Subclasses lay out their own fields, each field checked by its own
 * <code>InputVerifier</code>.
 */
public class EditComponent extends JPanel
{
	public EditComponent()
	{
		super();
	}

	/**
	 * Runs the input verifier of every enabled component inside this panel, in the order the
	 * components were added, and stops at the first one that fails. Each verifier shows its own
	 * warning. A disabled field is skipped, since the user cannot change it.
	 *
	 * @return true if every verifier accepts its component
	 */
	public boolean verify()
	{
		return verify(this);
	}

	private boolean verify(Container container)
	{
		for (int i = 0; i < container.getComponentCount(); i++)
		{
			Component component = container.getComponent(i);

			if (component instanceof JComponent && component.isEnabled())
			{
				InputVerifier verifier = ((JComponent) component).getInputVerifier();
				if ((verifier != null) && !verifier.verify((JComponent) component))
				{
					return false;
				}
			}

			// Descends into every container whether or not it is enabled, so an enabled field
			// inside a disabled sub-panel is still verified, and a failure deep inside ends the
			// whole walk.
			if ((component instanceof Container) && !verify((Container) component))
			{
				return false;
			}
		}

		return true;
	}
}
