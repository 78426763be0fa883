/*
 * Centres every child of a container at the size the child already has. layoutContainer only moves
 * components and never resizes them. The preferred and minimum sizes both come from the largest
 * current child size plus the insets. Sizes are read with getWidth/getHeight and not from
 * preferred sizes, so each child must be sized elsewhere before layout runs.
 */
package com.talrabex.insight.client.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A layout that leaves its children at the size they have and centres each one in the container.
 */
public class NoResizeCenterLayout implements LayoutManager
{
	/**
	 * Children are not tracked by name; every layout pass reads the container's current components
	 * instead.
	 */
	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int height = parent.getHeight() - insets.top - insets.bottom;
		Component[] comp = parent.getComponents();

		for (int i = 0; i < comp.length; i++)
		{
			// Integer division splits the free space evenly. A child larger than the space gets a
			// negative offset: a width of 100 and a child of 140 give insets.left - 20, so the
			// child overhangs both sides equally.
			comp[i].setLocation(insets.left + (width - comp[i].getWidth()) / 2,
								insets.top + (height - comp[i].getHeight()) / 2);
		}
	}

	/**
	 * The largest child size plus the insets.
	 */
	public Dimension preferredLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		Component[] comp = parent.getComponents();
		int width = 0;
		int height = 0;

		for (int i = 0; i < comp.length; i++)
		{
			width = Math.max(width, comp[i].getWidth());
			height = Math.max(height, comp[i].getHeight());
		}
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}
}
