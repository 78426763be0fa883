package com.talrabex.insight.admin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;

/**
 * <code>VerticalStackResizeWidthLayout</code>: this is a vertical stack layout manager
 * that, when doing layout operations, assumes that all the components should take up
 * the full width of the container. 
 */
public class VerticalStackResizeWidthLayout implements LayoutManager {

	protected int vGap = 0;

	public VerticalStackResizeWidthLayout() {}

	public VerticalStackResizeWidthLayout(int vGap) {
		this.vGap = vGap;
	}
	
	
	public void addLayoutComponent(String s, Component comp) {}
	
	public void removeLayoutComponent(Component comp) {}

	/**
	 * Each visible child gets the full inner width and keeps its current height. Children are
	 * stacked top down with vGap after each. With insets of 5, a vGap of 4 and heights 20 and 30,
	 * they land at y=5 and y=29.
	 */
	public void layoutContainer(Container parent) {

		// offset of the current component to be laid out

		int pos = 0;

		// spacing specified by the top/bottom/left/right of the border
		// of the container

		Insets insets = parent.getInsets();
		
		Component[] comp = parent.getComponents();
		
		int compWidth = 0;
		int compHeight = 0;
		
		// determine dimensions of the layout

		if (parent instanceof JComponent) {
			compWidth = ((JComponent) parent).getWidth();
		}
		else {
			compWidth = parent.getSize().width;
		}
		compWidth = compWidth - insets.left - insets.right;
		
		// layout each component

		for (int i = 0; i < comp.length; i++) {
			
			if (comp[i].isVisible()) {
			
				// use the component's height

				if (comp[i] instanceof JComponent) {
					compHeight = ((JComponent) comp[i]).getHeight();
				}
				else {
					compHeight = comp[i].getSize().height;
				}
				
				// stretch the component to the full width, keeping its height

				comp[i].setBounds(insets.left, pos + insets.top, compWidth, compHeight);
				
				// advance past this component and the gap
				
				pos += compHeight + vGap;
			}
			else {
				
				// move hidden components out of view
				comp[i].setLocation(-100,-100);
			}
		}
	}
	
	
	/**
	 * Uses the widest preferred width but current heights, so a child never sized yet adds 0.
	 * Unlike layoutContainer, hidden children are counted, and gaps go only between children, n-1
	 * in all.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		
		Component[] comp = parent.getComponents();
		
		int totalHeight = 0;
		int maxWidth = 0;
		
		// determine dimensions of this layout based on the subcomponents'
		// preferred widths and current heights

		for (int i = 0; i < comp.length; i++) {
			
			if (comp[i].getPreferredSize().width > maxWidth) {
				maxWidth = comp[i].getPreferredSize().width; 
			}
			
			if (comp[i] instanceof JComponent) {
				totalHeight += ((JComponent) comp[i]).getHeight();
			}
			else {
				totalHeight += comp[i].getSize().height;
			}
			
			if (i < comp.length - 1) {
				totalHeight += vGap;
			}
		}

		return new Dimension(maxWidth + parent.getInsets().left + parent.getInsets().right,
							 totalHeight + parent.getInsets().top + parent.getInsets().bottom);
	}
		
	
	/**
	 * Minimum is the same as preferred, so the container never asks to shrink below it.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}
}
