/*
 * Declares the icon, label and two colors that each tree node supplies, so one renderer can draw
 * every kind of node the same way.
 */
package com.talrabex.insight.admin;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * What the ControlTreeRenderer draws for a node of the control tree.
 */
public interface ControlTreeRenderable
{
	public ImageIcon getIcon();

	public String getText();

	public Color getTextColor();

	public Color getBackgroundColor();
}
