/*
 * Builds a Swing Metal theme whose palette comes from the desktop's system colours. The primary
 * and secondary shades are the active and inactive caption colours, each also darkened and
 * lightened by a fixed step. The public colour getters map menu selection, title bar, text and
 * desktop colours onto matching system colours. The constructor writes global UIManager defaults
 * at once, including tree expand and collapse icons, a check box icon and four hand-drawn internal
 * frame button icons that look raised or sunken depending on whether the button model is pressed
 * and armed. Instance field initializers run before the constructor body, so the derived shades
 * already exist when the constructor reads them.
 */
package com.talrabex.insight.admin.adminmetal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class AdminMetalTheme
	extends DefaultMetalTheme
{
	/**
	 * Each system colour is wrapped as a ColorUIResource, which marks it as a look-and-feel
	 * default, so Swing may replace it on a look-and-feel change while colours set by the
	 * application stay.
	 */
	ColorUIResource activeCaption = new ColorUIResource (SystemColor.activeCaption);
	ColorUIResource activeCaptionBorder = new ColorUIResource (SystemColor.activeCaptionBorder);
	ColorUIResource activeCaptionText = new ColorUIResource (SystemColor.activeCaptionText);
	ColorUIResource control = new ColorUIResource (SystemColor.control);
	ColorUIResource controlDkShadow = new ColorUIResource (SystemColor.controlDkShadow);
	ColorUIResource controlHighlight = new ColorUIResource (SystemColor.controlHighlight);
	ColorUIResource controlLtHighlight = new ColorUIResource (SystemColor.controlLtHighlight);
	ColorUIResource controlShadow = new ColorUIResource (SystemColor.controlShadow);
	ColorUIResource controlText = new ColorUIResource (SystemColor.controlText);
	ColorUIResource inactiveCaption = new ColorUIResource (SystemColor.inactiveCaption);
	ColorUIResource inactiveCaptionBorder = new ColorUIResource (SystemColor.inactiveCaptionBorder);
	ColorUIResource inactiveCaptionText = new ColorUIResource (SystemColor.inactiveCaptionText);
	ColorUIResource info = new ColorUIResource (SystemColor.info);
	ColorUIResource infoText = new ColorUIResource (SystemColor.infoText);
	ColorUIResource menu = new ColorUIResource (SystemColor.menu);
	ColorUIResource menuText = new ColorUIResource (SystemColor.menuText);
	ColorUIResource scrollbar = new ColorUIResource (SystemColor.scrollbar);
	ColorUIResource text = new ColorUIResource (SystemColor.text);
	ColorUIResource textHighlight = new ColorUIResource (SystemColor.textHighlight);
	ColorUIResource textHighlightText = new ColorUIResource (SystemColor.textHighlightText);
	ColorUIResource textInactiveText = new ColorUIResource (SystemColor.textInactiveText);
	ColorUIResource textText = new ColorUIResource (SystemColor.textText);
	ColorUIResource window = new ColorUIResource (SystemColor.window);
	ColorUIResource windowBorder = new ColorUIResource (SystemColor.windowBorder);
	ColorUIResource windowText = new ColorUIResource (SystemColor.windowText);

	// Darker and lighter shades are derived from the caption colours by this amount
	int offset = 51;

	/**
	 * Darker active-caption shade: each channel drops by offset and is clamped at 0, e.g. red 30
	 * gives max(30-51, 0) = 0. Java rejects a forward reference in these initializers, so offset
	 * must stay declared above them.
	 */
	int p1r = Math.max(SystemColor.activeCaption.getRed() - offset, 0);
	int p1g = Math.max(SystemColor.activeCaption.getGreen() - offset, 0);
	int p1b = Math.max(SystemColor.activeCaption.getBlue() - offset, 0);

	/**
	 * Lighter shade, clamped at 255: a channel of 230 gives min(230+51, 255) = 255 rather than the
	 * out-of-range 281, which the Color constructor would reject.
	 */
	int p3r = Math.min(SystemColor.activeCaption.getRed() + offset, 255);
	int p3g = Math.min(SystemColor.activeCaption.getGreen() + offset, 255);
	int p3b = Math.min(SystemColor.activeCaption.getBlue() + offset, 255);

	/**
	 * p1, p2 and p3 run from dark to light around the active caption colour; s1 to s3 below do the
	 * same for the inactive caption colour.
	 */
	Color p1 = new Color (p1r, p1g, p1b);
	Color p2 = SystemColor.activeCaption;
	Color p3 = new Color (p3r, p3g, p3b);

	int s1r = Math.max(SystemColor.inactiveCaption.getRed() - offset, 0);
	int s1g = Math.max(SystemColor.inactiveCaption.getGreen() - offset, 0);
	int s1b = Math.max(SystemColor.inactiveCaption.getBlue() - offset, 0);

	int s3r = Math.min(SystemColor.inactiveCaption.getRed() + offset, 255);
	int s3g = Math.min(SystemColor.inactiveCaption.getGreen() + offset, 255);
	int s3b = Math.min(SystemColor.inactiveCaption.getBlue() + offset, 255);

	Color s1 = new Color (s1r, s1g, s1b);
	Color s2 = SystemColor.inactiveCaption;
	Color s3 = new Color (s3r, s3g, s3b);

	protected static final int HALF_SIZE = 4;
	/**
	 * Reported size of the tree icons; their outline drawRect(x, y, 8, 8) covers pixels x to x+8,
	 * exactly 9 pixels.
	 */
	protected static final int SIZE = 9;

	/**
	 * Each call wraps the shade in a new ColorUIResource, so callers get separate objects with
	 * equal values.
	 */
	protected ColorUIResource getPrimary1()
	{
		return new ColorUIResource (p1);
	}

	protected ColorUIResource getPrimary2()
	{
		return new ColorUIResource (p2);
	}

	protected ColorUIResource getPrimary3()
	{
		return new ColorUIResource (p3);
	}

	protected ColorUIResource getSecondary1()
	{
		return new ColorUIResource (s1);
	}

	protected ColorUIResource getSecondary2()
	{
		return new ColorUIResource (s2);
	}

	protected ColorUIResource getSecondary3()
	{
		return new ColorUIResource (s3);
	}	


	
	public ColorUIResource getDesktopColor()
	{
	 	return controlShadow;
	}

	public ColorUIResource getHighlightedTextColor()
	{
		return textHighlightText;
	}

	public ColorUIResource getMenuSelectedBackground()
	{
		return activeCaption;
	}

	public ColorUIResource getMenuSelectedForeground()
	{
	 	return activeCaptionText;
	 }

	/**
	 * Delegates to getWindowTitleBackground, so a subclass that overrides the title background
	 * also changes the primary control colour.
	 */
	public ColorUIResource getPrimaryControl()
	{
	 	return getWindowTitleBackground();
	 }

	public ColorUIResource getPrimaryControlInfo()
	{
	 	return controlText;
	}

	public ColorUIResource getSystemTextColor()
	{
		return controlText;
	}

	public ColorUIResource getUserTextColor()
	{
		return textText;
	}

	public ColorUIResource getWindowTitleBackground()
	{
	 	return activeCaption;
	 }

	public ColorUIResource getWindowTitleForeground()
	{
	     	return activeCaptionText;
	}

	public AdminMetalTheme()
	{
		UIManager.put("Button.select", SystemColor.control);
		UIManager.put("InternalFrame.font", new Font("Helvetica", Font.BOLD, 12));	
		UIManager.put("ToolBar.background", control);
		// Progress bars use the darkest active-caption shade, read from p1, which the field
		// initializers have already computed.
		UIManager.put("ProgressBar.foreground", getPrimary1());

		UIManager.put("Tree.expandedIcon", ExpandedIcon.createExpandedIcon ());
		UIManager.put("Tree.collapsedIcon", CollapsedIcon.createCollapsedIcon ());
		UIManager.put("Tree.font", new Font ("Helvetica", Font.BOLD, 12));
		// A fixed RGB value, unlike the system-derived colours elsewhere in the theme.
		UIManager.put("Tree.textForeground", new ColorUIResource (new Color (63, 70, 137)));
		
		UIManager.put("Table.selectionBackground", SystemColor.textHighlight);
		UIManager.put("Table.selectionForeground", SystemColor.textHighlightText);

		UIManager.put("ComboBox.selectionBackground", SystemColor.activeCaption);
		UIManager.put("ComboBox.selectionForeground", SystemColor.activeCaptionText);
		
		UIManager.put("CheckBox.icon", new AdminMetalCheckBoxIcon());		

		// The thumb shades come from the primary control methods that this theme inherits from the
		// Metal theme classes, so they follow the caption-derived shades.
		UIManager.put("ScrollBar.thumb", getPrimaryControlShadow ());
		UIManager.put("ScrollBar.thumbShadow", getPrimaryControlInfo());
		UIManager.put("ScrollBar.thumbHighlight", getPrimaryControlHighlight ());

		UIManager.put("ToolTip.foreground", getWindowTitleForeground ());
		// The tooltip border uses the same colour as the tooltip text, the active caption text
		// colour.
		UIManager.put("ToolTip.border", new BorderUIResource (BorderFactory.createLineBorder (getWindowTitleForeground ())));

		// Every frame button icon is built at 16 pixels; the drawing coordinates inside those
		// classes assume that size.
		UIManager.put("InternalFrame.closeIcon", new InternalFrameCloseIcon (16));
		UIManager.put("InternalFrame.maximizeIcon", new InternalFrameMaximizeIcon (16));
		UIManager.put("InternalFrame.iconifyIcon", new InternalFrameMinimizeIcon (16));
		// The minimize key gets the two-box icon, which Metal shows on a maximized frame's
		// maximize button to restore it; iconify gets the single-bar icon.
		UIManager.put("InternalFrame.minimizeIcon", new InternalFrameAltMaximizeIcon (16));

	}
	
	public String getName() 
	{
		return "Admin Metal";
	}

  
	/**
	 * Draws a 9-pixel square with a horizontal bar, filled with the host component's background or
	 * white when that is null.
	 */
	public static class ExpandedIcon implements Icon, Serializable
	{
		
		public static Icon createExpandedIcon ()
		{
			return new ExpandedIcon ();
		}

		public void paintIcon(Component c, Graphics g, int x, int y) 
		{
			Color backColor = c.getBackground();
			if(backColor != null) 
			{
				g.setColor(backColor);
			}
			else
			{
				g.setColor(Color.white);
			}
			
			g.fillRect(x, y, 8, 8);
			g.setColor(Color.gray);
			g.drawRect(x, y, 8, 8);
			g.setColor(Color.black);
			// The bar runs from x+2 to x+6 at y+4, centred in the 9-pixel box, which spans x to
			// x+8.
			g.drawLine(x+2, y+4, x+6, y+4);
		}
		public int getIconWidth() { return SIZE; }
		public int getIconHeight() { return SIZE; }
	}

	/**
	 * Adds a vertical stroke to the expanded icon's bar to form a plus sign.
	 */
	public static class CollapsedIcon extends ExpandedIcon 
	{
		public static Icon createCollapsedIcon () 
		{
			return new CollapsedIcon ();
		}

		public void paintIcon(Component c, Graphics g, int x, int y) 
		{
			super.paintIcon(c, g, x, y);
			// Relies on super.paintIcon leaving black as the current colour; if the parent's final
			// colour changes, this stroke changes with it. The stroke crosses the bar at (x+4,
			// y+4).
			g.drawLine(x+4, y+2, x+4, y+6);
		}
	}


	
	/**
	 * Draws an X on a 16-pixel button, with a 2-pixel top strip, a light grey body and a bevel
	 * that is inverted when the button is pressed.
	 */
	private static class InternalFrameCloseIcon implements Icon, UIResource, Serializable
	{
		int iconSize;

		public InternalFrameCloseIcon(int size)
		{
			super();
			iconSize = 16;

			iconSize = size;
		}
		
		// Simulate intersecting lines:
		public void paintIcon(Component c, Graphics g, int xOffset, int yOffset)
		{
			// Only works on a JButton; any other component throws ClassCastException here.
			JButton button = (JButton)c;
			ButtonModel model = button.getModel();
			// Lets the drawing below use coordinates from 0; the matching translate at the end
			// must stay, or later painting with this Graphics is shifted.
			g.translate(xOffset, yOffset);

			Color LightGrey = new Color (192, 192, 192);
			Color DarkGrey = new Color (128, 128, 128);
			    
			Color White = new Color (255, 255, 255);
			Color Black = new Color (0, 0, 0);
			
			// Paint entire icon:
			g.setColor((button.getClientProperty("paintActive") == Boolean.TRUE) ?
				MetalLookAndFeel.getPrimaryControl() : MetalLookAndFeel.getControl());
			// The strip uses the primary control colour only when the client property is exactly
			// the Boolean.TRUE instance, since it is compared by identity; otherwise it uses the
			// plain control colour.
			g.fillRect(0, 0, getIconWidth(), 2);
			g.setColor(LightGrey);
			g.fillRect(0, 2, getIconWidth(), getIconHeight() -2);

			// Paint pressed x on a button:
			if(model.isPressed() && model.isArmed())
			{
				// Pressed look: black top and left edges, white bottom and right edges, and a dark
				// grey inset, so the face appears sunken.
				g.setColor(Black);
			
				// Left border:
				g.fillRect(0, 2, 1, getIconHeight() - 3);
			
				// Top border:
				g.fillRect(0, 2, getIconWidth() - 1, 1);

				// Draw both diagonals of the x, two pixels wide
				int startX, startY, endX, endY;
				// Pressed strokes start one pixel right and down of the unpressed ones, at (5,6)
				// against (4,5), so the X seems pushed in.
				startX = 5;
				startY = 6;
				endX = 11;
				endY = 6;
	
				// Seven 2-pixel steps: one stroke goes from (5,6) to (11,12), the other from
				// (11,6) to (5,12), and they cross at (8,9) when k is 3.
				for(int k = 0; k < 7; k++)
				{
					g.fillRect(startX, startY, 2, 1);
					g.fillRect(endX, endY, 2, 1);
					startX += 1;
					startY += 1;
					endX -= 1;
					endY += 1;
				}
				// Bottom and right borders:
				g.setColor(White);
				g.fillRect(0, getIconHeight() - 1, getIconWidth(), 1);
				g.fillRect(getIconWidth() - 1, 2, 1, getIconHeight() - 2);

				// Top and left inset:
				g.setColor(DarkGrey);
				g.fillRect(1, 3, getIconWidth() - 3, 1);
				g.fillRect(1, 3, 1, getIconHeight() - 5);
			}

			// Paint NOT pressed x on a button:
			else
			{
				g.setColor(White);
				g.fillRect(0, 2, 1, getIconHeight() - 3);
				g.fillRect(0, 2, getIconWidth() - 1, 1);

				g.setColor(Black);
				// Bottom border:						
				g.fillRect(0, getIconHeight() - 1, getIconWidth(), 1);

				// Right border:
				g.fillRect(getIconWidth() - 1, 2, 1, getIconHeight() - 2);

				// Draw both diagonals of the x, two pixels wide
				int startX, startY, endX, endY;
				// Unpressed X: strokes from (4,5) to (10,11) and from (10,5) to (4,11), crossing
				// at (7,8).
				startX = 4;
				startY = 5;
				endX = 10;
				endY = 5;
	
				for(int k = 0; k < 7; k++)
				{
					g.fillRect(startX, startY, 2, 1);
					g.fillRect(endX, endY, 2, 1);
					startX += 1;
					startY += 1;
					endX -= 1;
					endY += 1;
				}
				// Right inset:
				g.setColor(DarkGrey);
				// For size 16 this is column 14, rows 3 to 14, just inside the black right edge at
				// column 15.
				g.fillRect(getIconWidth() - 2, 3, 1, getIconHeight() - 4);

				// Bottom inset:
				g.fillRect(1, getIconHeight() - 2, getIconWidth() - 2, 1);
			
			}
			g.translate(-xOffset, -yOffset);
		}
		public int getIconWidth () { return iconSize; }
		public int getIconHeight () { return iconSize; }
	}
	
	/**
	 * Draws two overlapping window outlines, the restore glyph, with the same border scheme as the
	 * close icon.
	 */
	private static class InternalFrameAltMaximizeIcon implements Icon, UIResource, Serializable
	{
		int iconSize;
		 
		public InternalFrameAltMaximizeIcon(int size)
		{
			super();
			iconSize = 16;

			iconSize = size;
		}
  
		public void paintIcon(Component c, Graphics g, int xOffset, int yOffset)
		{
			JButton button = (JButton)c;
			ButtonModel model = button.getModel();
			g.translate(xOffset, yOffset);

			Color LightGrey = new Color (192, 192, 192);
			Color DarkGrey = new Color (128, 128, 128);
			    
			Color White = new Color (255, 255, 255);
			Color Black = new Color (0, 0, 0);

			// Paint entire icon:
			g.setColor((button.getClientProperty("paintActive") == Boolean.TRUE) ?
				MetalLookAndFeel.getPrimaryControl() : MetalLookAndFeel.getControl());
			g.fillRect(0, 0, getIconWidth(), 2);
			g.setColor(LightGrey);
			g.fillRect(0, 2, getIconWidth(), getIconHeight() -2);

			// Paint pressed icon on a button:
			if(model.isPressed() && model.isArmed())
			{
				// Left border:
				g.setColor(Black);
				g.fillRect(0, 2, 1, getIconHeight() - 3);
				// Top border:
				g.fillRect(0, 2, getIconWidth() - 1, 1);

				// Upper box
				g.setColor(Black);
				// A 6x6 black box with a 4x3 grey interior starting two rows down, which leaves a
				// 2-pixel black title bar and 1-pixel sides and bottom.
				g.fillRect(6, 5, 6, 6);
				g.setColor(LightGrey);
				g.fillRect(7, 7, 4, 3);

				// Lower box
				g.setColor(Black);
				// The lower box is painted after the upper one, so it covers their overlap and
				// appears in front; swapping the order reverses the stacking.
				g.fillRect(4, 8, 6, 6);
				g.setColor(LightGrey);
				g.fillRect(5, 10, 4, 3);

				// Bottom and right borders, top and left inset:
				g.setColor(White);
				g.fillRect(0, getIconHeight() - 1, getIconWidth(), 1);
				g.fillRect(getIconWidth() - 1, 2, 1, getIconHeight() - 2);
				g.setColor(DarkGrey);
				g.fillRect(1, 3, getIconWidth() - 3, 1);
				g.fillRect(1, 3, 1, getIconHeight() - 5);
			}


			// Paint NOT pressed icon on a button:
			else
			{
				// Left and top borders:
				g.setColor(White);
				g.fillRect(0, 2, 1, getIconHeight() - 3);
				g.fillRect(0, 2, getIconWidth() - 1, 1);
				g.setColor(Black);
				// Bottom border:						
				g.fillRect(0, getIconHeight() - 1, getIconWidth(), 1);
				// Right border:
				g.fillRect(getIconWidth() - 1, 2, 1, getIconHeight() - 2);

				// Upper box
				g.setColor(Black);
				// The unpressed boxes are the pressed ones moved one pixel up and left.
				g.fillRect(5, 4, 6, 6);
				g.setColor(LightGrey);
				g.fillRect(6, 6, 4, 3);

				// Lower box
				g.setColor(Black);
				g.fillRect(3, 7, 6, 6);
				g.setColor(LightGrey);
				g.fillRect(4, 9, 4, 3);

				// Right and bottom inset:
				g.setColor(DarkGrey);
				g.fillRect(getIconWidth() - 2, 3, 1, getIconHeight() - 4);
				g.fillRect(1, getIconHeight() - 2, getIconWidth() - 2, 1);
				
			}
			g.translate(-xOffset, -yOffset);
		}
		public int getIconWidth () { return iconSize; }
		public int getIconHeight () { return iconSize; }
	}
	
	/**
	 * Draws a single window outline with a thick top edge; the border and inset scheme matches the
	 * other frame icons.
	 */
	private static class InternalFrameMaximizeIcon implements Icon, UIResource, Serializable
	{
		protected int iconSize = 16;
		 
		public InternalFrameMaximizeIcon(int size)
		{
			super();
			iconSize = 16;

			iconSize = size;
		}
  
		public void paintIcon(Component c, Graphics g, int xOffset, int yOffset)
	
		{
			JButton button = (JButton)c;
			ButtonModel model = button.getModel();
			g.translate(xOffset, yOffset);

			Color LightGrey = new Color (192, 192, 192);
			Color DarkGrey = new Color (128, 128, 128);
			    
			Color White = new Color (255, 255, 255);
			Color Black = new Color (0, 0, 0);
			
			// Paint entire icon:
			g.setColor((button.getClientProperty("paintActive") == Boolean.TRUE) ?
				MetalLookAndFeel.getPrimaryControl() : MetalLookAndFeel.getControl());
			// Top strip:			
			g.fillRect(0, 0, getIconWidth(), 2);
			// Background:
			g.setColor(LightGrey);
			g.fillRect(0, 2, getIconWidth(), getIconHeight() -2);


			// Paint pressed icon on a button:
			if(model.isPressed() && model.isArmed())
			{
				g.setColor(Black);
				// Left border:
				g.fillRect(0, 2, 1, getIconHeight() - 3);
				// Top border:
				g.fillRect(0, 2, getIconWidth() - 1, 1);
				// Window outline
				g.fillRect(4, 5, getIconWidth() - 7, 2);
				// Fixed coordinates meet size-based lengths at size 16: the top edge runs from x=4
				// over 16-7=9 pixels to x=12, the right edge's column, and the sides run from y=5
				// over 9 pixels to y=13, the bottom edge's row.
				g.fillRect(4, 5, 1, getIconHeight() - 7);
				g.fillRect(12, 5, 1, getIconHeight() - 7);
				g.fillRect(4, 13, getIconWidth() - 7, 1);
				
				// Bottom border:
				g.setColor(White);
				g.fillRect(0, getIconHeight() - 1, getIconWidth(), 1);
				// Right border:				
				g.fillRect(getIconWidth() - 1, 2, 1, getIconHeight() - 2);

				// Top and left inset:
				g.setColor(DarkGrey);
				g.fillRect(1, 3, getIconWidth() - 3, 1);
				g.fillRect(1, 3, 1, getIconHeight() - 5);
			}
			// Paint NOT pressed icon on a button:
			else
			{
				// Left and top borders:
				g.setColor(White);
				g.fillRect(0, 2, 1, getIconHeight() - 3);
				g.fillRect(0, 2, getIconWidth() - 1, 1);

				g.setColor(Black);
				// Bottom border:
				g.fillRect(0, getIconHeight() - 1, getIconWidth(), 1);
				// Right border:
				g.fillRect(getIconWidth() - 1, 2, 1, getIconHeight() - 2);

				// Window outline
				g.fillRect(3, 4, getIconWidth() - 7, 2);
				// Unpressed outline, one pixel up and left: columns 3 and 11, rows 4 to 12.
				g.fillRect(3, 4, 1, getIconHeight() - 7);
				g.fillRect(11, 4, 1, getIconHeight() - 7);
				g.fillRect(3, 12, getIconWidth() - 7, 1);

				// Right and bottom inset:
				g.setColor(DarkGrey);
				g.fillRect(getIconWidth() - 2, 3, 1, getIconHeight() - 4);
				g.fillRect(1, getIconHeight() - 2, getIconWidth() - 2, 1);
			}
			g.translate(-xOffset, -yOffset);
		}
		public int getIconWidth () { return iconSize; }
		public int getIconHeight () { return iconSize; }
	}
	
	/**
	 * Draws one short bar near the bottom, the iconify glyph, with the same border scheme as the
	 * other frame icons.
	 */
	private static class InternalFrameMinimizeIcon implements Icon, UIResource, Serializable
	{
		int iconSize;
		 
		public InternalFrameMinimizeIcon(int size)
		{
			super();
			iconSize = 16;

			iconSize = size;
		}
  
		public void paintIcon(Component c, Graphics g, int xOffset, int yOffset)
		{
			JButton button = (JButton)c;
			ButtonModel model = button.getModel();
			g.translate(xOffset, yOffset);

			Color LightGrey = new Color (192, 192, 192);
			Color DarkGrey = new Color (128, 128, 128);
				
			Color White = new Color (255, 255, 255);
			Color Black = new Color (0, 0, 0);
			
			// Paint entire icon:
			g.setColor((button.getClientProperty("paintActive") == Boolean.TRUE) ?
				MetalLookAndFeel.getPrimaryControl() : MetalLookAndFeel.getControl());
				// Top strip:			
			g.fillRect(0, 0, getIconWidth(), 2);
			// Background:
			g.setColor(LightGrey);
			g.fillRect(0, 2, getIconWidth(), getIconHeight() -2);


			// Paint pressed icon on a button:
			if(model.isPressed() && model.isArmed())
			{
				// The pressed bar sits at (5,12), one pixel right and down of the unpressed bar at
				// (4,11).
				g.setColor(Black);
				// Left border:
				g.fillRect(0, 2, 1, getIconHeight() - 3);
				// Top border:
				g.fillRect(0, 2, getIconWidth() - 1, 1);
				// Minimize bar
				g.fillRect(5, 12, 6, 2);
				
				// Bottom border:
				g.setColor(White);
				g.fillRect(0, getIconHeight() - 1, getIconWidth(), 1);
				// Right border:				
				g.fillRect(getIconWidth() - 1, 2, 1, getIconHeight() - 2);

				// Top and left inset:
				g.setColor(DarkGrey);
				g.fillRect(1, 3, getIconWidth() - 3, 1);
				g.fillRect(1, 3, 1, getIconHeight() - 5);
			}
			// Paint NOT pressed icon on a button:
			else
			{
				// Left and top borders:
				g.setColor(White);
				g.fillRect(0, 2, 1, getIconHeight() - 3);
				g.fillRect(0, 2, getIconWidth() - 1, 1);
				g.setColor(Black);
				// Bottom border:						
				g.fillRect(0, getIconHeight() - 1, getIconWidth(), 1);
				// Right border:
				g.fillRect(getIconWidth() - 1, 2, 1, getIconHeight() - 2);
				// Minimize bar
				g.fillRect(4, 11, 6, 2);

				// Right and bottom inset:
				g.setColor(DarkGrey);
				g.fillRect(getIconWidth() - 2, 3, 1, getIconHeight() - 4);
				g.fillRect(1, getIconHeight() - 2, getIconWidth() - 2, 1);
				
			}
			g.translate(-xOffset, -yOffset);
		}
		public int getIconWidth () { return iconSize; }
		public int getIconHeight () { return iconSize; }
	}

	/**
	 * The two border painters of the JDK's package-private MetalUtils that the check box icon uses.
	 */
	private static class MetalUtils
	{
		/**
		 * Two rectangles offset by one pixel: the dark one spans 0 to w-2 and the highlight one 1
		 * to w-1, so the highlight shows on the outer bottom and right edges and the inner top and
		 * left. For w=13 they cover 0 to 11 and 1 to 12.
		 */
		static void drawFlush3DBorder(Graphics g, int x, int y, int w, int h)
		{
			g.translate(x, y);
			g.setColor(MetalLookAndFeel.getControlDarkShadow());
			g.drawRect(0, 0, w-2, h-2);
			g.setColor(MetalLookAndFeel.getControlHighlight());
			g.drawRect(1, 1, w-2, h-2);
			g.setColor(MetalLookAndFeel.getControl());
			// Two short control-colour diagonals soften the bottom-left and top-right corners,
			// where the two rectangles meet.
			g.drawLine(0, h-1, 1, h-2);
			g.drawLine(w-1, 0, w-2, 1);
			g.translate(-x, -y);
		}

		/**
		 * Draws the flush border first, then paints shadow lines over the highlight on the inner
		 * top row and left column, so the box appears pressed in.
		 */
		static void drawPressed3DBorder(Graphics g, int x, int y, int w, int h)
		{
			drawFlush3DBorder(g, x, y, w, h);
			g.translate(x, y);
			g.setColor(MetalLookAndFeel.getControlShadow());
			g.drawLine(1, 1, 1, h-2);
			g.drawLine(1, 1, w-2, 1);
			g.translate(-x, -y);
		}
	}

	/**
	 * Draws a 13-pixel Metal-style check box; the border depends on the enabled, pressed and armed
	 * state, and a check mark is drawn whenever the box is selected.
	 */
	private static class AdminMetalCheckBoxIcon
		implements Icon, UIResource, Serializable
	{          
		/**
		 * The one source of size: the icon dimensions and the check geometry all derive from this
		 * value, so an override changes them together.
		 */
		protected int getControlSize()
		{
			return 13;
		}       
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			// Only works on a JCheckBox; any other component throws ClassCastException here.
			JCheckBox cb = (JCheckBox) c;
			ButtonModel model = cb.getModel();
			int controlSize = getControlSize();
			boolean drawCheck = model.isSelected();

			if (model.isEnabled()) 
			{
				if (model.isPressed() && model.isArmed()) 
				{
					// Pressed and armed: fills the 12x12 face with the shadow colour before the
					// pressed border.
					g.setColor(MetalLookAndFeel.getControlShadow());
					g.fillRect(x, y, controlSize-1, controlSize-1);
					MetalUtils.drawPressed3DBorder(g, x, y, controlSize, controlSize);
				} 
				else 
				{
					MetalUtils.drawFlush3DBorder(g, x, y, controlSize, controlSize);
				}
				g.setColor(MetalLookAndFeel.getControlInfo());
			}
			else
			{
				// Disabled: only a shadow outline from x to x+12 is drawn, with no bevel.
				g.setColor(MetalLookAndFeel.getControlShadow());
				g.drawRect(x, y, controlSize-1, controlSize-1);
			} 

			// Runs whether or not the box is enabled, so a disabled selected box still shows its
			// check in the foreground colour, which replaces any colour set above.
			if (drawCheck) 
			{
				g.setColor(cb.getForeground());
				drawCheck(c, g, x, y);
			}  
		}
		protected void drawCheck(Component c, Graphics g, int x, int y)
		{
			int controlSize = getControlSize();
			// For size 13 the short stroke is 2 pixels wide at x+3, rows y+5 to y+9; the two lines
			// form a 2-pixel long stroke from (x+9, y+3) down to (x+5, y+7) and (x+5, y+8).
			g.fillRect(x + 3, y + 5, 2, controlSize-8);
			g.drawLine(x + (controlSize-4), y + 3, x + 5, y + (controlSize-6));
			g.drawLine(x + (controlSize-4), y + 4, x + 5, y + (controlSize-5));
		}
		/**
		 * Width and height are equal, both the control size, so the icon is square.
		 */
		public int getIconWidth() 
		{
			return getControlSize();
		}
		public int getIconHeight() 
		{
			return getControlSize();
		}
	}
}
