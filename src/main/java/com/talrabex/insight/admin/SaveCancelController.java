/*
 * The callbacks a save/cancel dialog needs: the texts and icon for its window and buttons, the
 * component to edit, and what to do on either button.
 */
package com.talrabex.insight.admin;

import javax.swing.ImageIcon;

/**
 * Supplies a <code>SaveCancelDialog</code> with its title, icon, button texts and edit component,
 * and is told when the dialog is saved or cancelled.
 */
public interface SaveCancelController
{
	public String getWindowTitle();

	public ImageIcon getWindowIcon();

	public String getSaveButtonText();

	public String getCancelButtonText();

	public EditComponent getEditComponent();

	public void save();

	public void cancel();
}
