package com.talrabex.insight.admin;

import java.awt.Color;

/**
 * The owner of a color that a <code>ColorChooser</code> edits.
 */
public interface ColorChooserParent
{
	/** The current color for the given chooser; must not be null. */
	public Color getColor(ColorChooser source);

	/** Called on save when the user chose a different color. */
	public void setNewColor(ColorChooser source, Color newColor);

	/** Called when the chooser's edit ends, on save as well as on cancel. */
	public void cancelColorChooserEdit(ColorChooser source);
}
