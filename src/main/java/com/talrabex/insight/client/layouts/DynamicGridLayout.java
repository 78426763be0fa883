/*
 * Places a container's children in equal cells, row by row, and recomputes the column count from
 * the available width on every pass. layoutContainer and preferredLayoutSize share getCellSize and
 * getColumns, so the size reported to the parent matches the placement.
 */
package com.talrabex.insight.client.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JViewport;

/**
 * A grid of equal cells (thumbnails) whose number of columns follows the width it is given:
 * as many columns as fit, at least one, filled row by row. Each cell is as large as the largest
 * preferred size of the children. Inside a scroll pane the width is the viewport's, so the grid
 * wraps instead of scrolling sideways.
 */
public class DynamicGridLayout implements LayoutManager
{
	protected int hMargin;
	protected int vMargin;
	protected int hGap;
	protected int vGap;

	/**
	 * @param hMargin  space left and right of the grid
	 * @param vMargin  space above and below the grid
	 * @param hGap     space between columns
	 * @param vGap     space between rows
	 */
	public DynamicGridLayout(int hMargin, int vMargin, int hGap, int vGap)
	{
		this.hMargin = hMargin;
		this.vMargin = vMargin;
		this.hGap = hGap;
		this.vGap = vGap;
	}

	/**
	 * No per-child data is kept; each pass reads parent.getComponents() afresh, so these hooks
	 * have nothing to do.
	 */
	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {}

	/**
	 * The size of one cell: the largest preferred width and height of the children.
	 */
	protected Dimension getCellSize(Container parent)
	{
		Dimension cell = new Dimension(0, 0);
		Component[] comp = parent.getComponents();

		for (int i = 0; i < comp.length; i++)
		{
			Dimension size = comp[i].getPreferredSize();
			cell.width = Math.max(cell.width, size.width);
			cell.height = Math.max(cell.height, size.height);
		}
		return cell;
	}

	/**
	 * The number of columns that fit in the width of the parent (of its viewport in a scroll pane).
	 */
	protected int getColumns(Container parent, Dimension cell)
	{
		int width = (parent.getParent() instanceof JViewport) ? parent.getParent().getWidth() : parent.getWidth();
		Insets insets = parent.getInsets();
		int available = width - insets.left - insets.right - 2 * hMargin;

		// Adding one hGap counts n cells with n - 1 gaps between them. Example: width 500, no
		// insets, hMargin 10, hGap 10 and cells 100 wide give (480 + 10) / 110 = 4 columns, using
		// 430 pixels. The result is at least 1 column even when no cell fits.
		return Math.max(1, (available + hGap) / (cell.width + hGap));
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		Dimension cell = getCellSize(parent);
		int columns = getColumns(parent, cell);
		Component[] comp = parent.getComponents();

		for (int i = 0; i < comp.length; i++)
		{
			// Child i goes to column i % columns and row i / columns. With 4 columns, child 5
			// lands at column 1, row 1.
			comp[i].setBounds(insets.left + hMargin + (i % columns) * (cell.width + hGap),
							  insets.top + vMargin + (i / columns) * (cell.height + vGap),
							  cell.width, cell.height);
		}
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		Dimension cell = getCellSize(parent);
		int count = parent.getComponentCount();
		// The column count is capped at the child count, so 2 children do not report the width of
		// 4 cells. max(1, count) keeps the divisor above 0 when there are no children.
		int columns = Math.min(getColumns(parent, cell), Math.max(1, count));
		int rows = (count + columns - 1) / columns;

		// Gaps fall only between cells, hence the one gap subtracted. With no children, rows is 0
		// and the height is just the insets and margins.
		return new Dimension(insets.left + insets.right + 2 * hMargin + columns * (cell.width + hGap) - hGap,
							 insets.top + insets.bottom + 2 * vMargin + Math.max(0, rows * (cell.height + vGap) - vGap));
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}
}
