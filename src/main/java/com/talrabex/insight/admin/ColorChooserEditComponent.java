/*
 * Wraps one JColorChooser in a BorderLayout panel that it fills entirely, and hands the chooser
 * out through getColorChooser so the owner can read or set the chosen color.
 */
package com.talrabex.insight.admin;

import java.awt.BorderLayout;

import javax.swing.JColorChooser;

/**
 * The edit component of a <code>ColorChooser</code>: a single JColorChooser.
 */
public class ColorChooserEditComponent extends EditComponent
{
	protected JColorChooser colorChooser = new JColorChooser();

	public ColorChooserEditComponent()
	{
		setLayout(new BorderLayout());
		add(colorChooser, BorderLayout.CENTER);
	}

	public JColorChooser getColorChooser()
	{
		return colorChooser;
	}
}
