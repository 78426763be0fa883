package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.admin.VerticalStackResizeWidthLayout;
import com.talrabex.insight.admin.manytomanymap.ManyToManyMapController;
import com.talrabex.insight.admin.manytomanymap.MappedThumbnail;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.FieldValue;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
*	Represents and object record thumbnail in the many to many map panel
*	for the ObjectMediaMappingComponents. It will draw a bounding box
*	around it's area to outline the thumnail.
*
*	Also holds popup menu functionality for it's right click actions.
*/
public class CcObjectRecordThumbnail extends MappedThumbnail implements PopupMenuListener, ActionListener
{

	/**
	 * Unselected tiles have no right edge.
	 */
	public static final Border UNSELECTED_BORDER = BorderFactory.createMatteBorder(1,1,1,0,Color.gray);
	public static final Color UNSELECTED_TEXT_COLOR = Color.black;
	public static Font UNSELECTED_FONT = new Font("Dialog", Font.PLAIN, 12);

	public static final Border SELECTED_BORDER = BorderFactory.createLineBorder(Color.white,1);
	public static final Color SELECTED_BKG_COLOR = Color.blue;
	public static final Color SELECTED_TEXT_COLOR = Color.white;
	public static Font SELECTED_FONT = new Font("Dialog", Font.BOLD, 12);

	public static final Border ANCHOR_BORDER = BorderFactory.createLineBorder(Color.white,1);
	public static final Color ANCHOR_BKG_COLOR = Color.red;
	public static final Color ANCHOR_TEXT_COLOR = Color.white;

	/**
	 * The Metal theme colour is read once, when the class loads.
	 */
	public static final Border RIGHT_CLICK_BORDER = BorderFactory.createLineBorder(MetalLookAndFeel.getPrimaryControl(),1);

	public static void debugOut(String message)
	{
		debugOut(message, 2);	// default debug level.
	}

	public static void debugOut(String message, int level)	{ Debug.debugOut("CcObjectRecordThumbnail: "+ message, level); }

	public static final String COMMAND_VIEW_ALL_DATA = "command-view-all-data";

	protected CcObjectRecord objectRecord;

	protected List fieldValueLabels = new Vector();

	// keeps track of which things to draw:
	protected boolean isSelected = false;
	protected boolean isAnchor = false;
	protected boolean isRightClicked = false;


	public CcObjectRecordThumbnail(ManyToManyMapController controller, CcObjectRecord objectRecord)
	{
		super(controller);
		this.objectRecord = objectRecord;

		setLayout(new VerticalStackResizeWidthLayout(2));
		// The labels must exist before the tile is sized to its preferred size, and before
		// drawSelected styles them.
		addFieldValueLabels();

		setSize(getPreferredSize());
		setToolTipText(""+ getObjectID());

		// draw myself the way I'm supposed to be drawn:
		drawSelected();
	}

	/**
	 * Two thumbnails are equal when their object records are equal. Any other object is equal only
	 * to this same instance.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof CcObjectRecordThumbnail)
		{
			return mapObjectEquals(((CcObjectRecordThumbnail)obj).getMapObject());
		}
		else return obj == this;
	}

	public long getObjectID() { return objectRecord.getObjectID(); }

	public CcObjectRecord getObjectRecord() { return objectRecord; }

	public String toString()
	{
		return "Object "+ objectRecord.getObjectID() +"";
	}

	public void actionPerformed(ActionEvent ae)
	{
		String command = ae.getActionCommand();
		debugOut("Received command: "+ command);

		// Assumes the controller is a CcObjectMediaMappingEditComponent, otherwise the cast
		// throws.
		if (command.equals(COMMAND_VIEW_ALL_DATA))
		{
			((CcObjectMediaMappingEditComponent)controller).showThumbnailDetails(this);
		}
	}

	public void mousePressed(MouseEvent me)
	{
		// Only presses whose source is this tile itself are handled.
		if (me.getComponent() == this)
		{
			// A right press opens the context menu and never reaches super.mousePressed.
			if (((me.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK))
			{
				// A new menu is built on every right press. It registers this tile as its listener
				// so the right-click border follows the menu's visibility.
				JPopupMenu contextMenu = getContextMenu();
				if (contextMenu != null)
				{
					contextMenu.show(me.getComponent(), me.getX(), me.getY());
				}
			}
			else
			{
				super.mousePressed(me);
			}
		}
	}

	// implement PopupMenuListener interface.
	public void popupMenuWillBecomeVisible(PopupMenuEvent event)
	{
		isRightClicked = true;
		drawSelected();
	}
	public void popupMenuWillBecomeInvisible(PopupMenuEvent event)
	{
		isRightClicked = false;
		drawSelected();
	}
	public void popupMenuCanceled(PopupMenuEvent event)
	{
		// Cleared here as well as on becoming invisible, so the highlight goes away whichever way
		// the menu closes.
		isRightClicked = false;
		drawSelected();
	}

	/**
	*	These methods are used for drawing a bounding box around the
	*	tile when it is selected. It needs to be my box though as it
	*	is drawn over all of my labels. If the parent does the drawing
	*	it will be hidden under all of my text.
	*/

	public boolean isSelected() { return isSelected; }

	public void select(boolean newIsSelected, boolean newIsAnchor)
	{
		this.isSelected = newIsSelected;
		this.isAnchor = newIsAnchor;
		drawSelected();
	}

	public Object getMapObject() { return getObjectRecord(); }

	public boolean mapObjectEquals(Object mapObject) { return objectRecord.equals(mapObject); }

	protected JPopupMenu getContextMenu()
	{
		JPopupMenu menu = new JPopupMenu();
		menu.addPopupMenuListener(this);
		menu.add(((CcObjectMediaMappingEditComponent)controller).getServerNode().getAdminAccount().createPermittedServerMenuItem("View all data", COMMAND_VIEW_ALL_DATA, this));
		return menu;
	}

	protected void addFieldValueLabels()
	{
		removeAll();	// remove all previously added labels.
		fieldValueLabels.clear();

		FieldValue[] fieldValues = objectRecord.getFieldValues();
		JLabel fieldLabel;

		// determine if my values do not have any actual text data.
		boolean noData = true;
		// A tile counts as empty when every value is null or "", and also when there are no values
		// at all.
		for (int i=0; i<fieldValues.length; i++)
		{
			if (fieldValues[i].value != null && fieldValues[i].value.length() > 0)
			{
				noData = false;
				break;
			}
		}

		// a label representing with a font representing the height of each line of text.
		int height = new JLabel("BLAH").getPreferredSize().height;

		if (noData)	// then I need to create a different dislay for no data.
		{
			fieldLabel = new JLabel("No data for object "+ objectRecord.getObjectID() +".");
			fieldLabel.setFont(UNSELECTED_FONT);		// add them all to the same size.
			// The no-data message gets two rows of height.
			fieldLabel.setSize(fieldLabel.getPreferredSize().width, height*2);	// set a width so that the VerticalStackResizeWidthLayout will respect it.
			fieldLabel.setBorder(new EmptyBorder(2,2,2,2));
			fieldLabel.setHorizontalAlignment(fieldLabel.LEFT);
			fieldLabel.setVerticalAlignment(fieldLabel.CENTER);
			add(fieldLabel);
			fieldValueLabels.add(fieldLabel);
		}
		else
		{
			FieldValue value;

			for (int i=0; i<fieldValues.length; i++)
			{
				value = fieldValues[i];
				fieldLabel = new JLabel(value.value);

				// set different border based on what is being drawn.
				if (i == 0)
				{
					fieldLabel.setBorder(new EmptyBorder(2,2,0,2));
				}
				else if (i == fieldValues.length-1)
				{
					fieldLabel.setBorder(new EmptyBorder(0,2,2,2));
				}
				else
				{
					fieldLabel.setBorder(new EmptyBorder(0,2,0,2));
				}

				fieldLabel.setFont(UNSELECTED_FONT);		// add them all to the same size.
				fieldLabel.setSize(fieldLabel.getPreferredSize().width, height);	// set a width so that the VerticalStackResizeWidthLayout will respect it.
				add(fieldLabel);
				fieldValueLabels.add(fieldLabel);
			}
		}
	} // end method addFieldValueLabels()

	/**
	*	This sets the font and colors for the text labels that represent
	*	the field values, without rebuilding the labels.
	*/
	protected void adjustLabelFontsAndColors()
	{
		JLabel label;
		// Selection decides the font. The anchor flag only changes the text colour, and only while
		// the tile is selected.
		Font font = (isSelected ? SELECTED_FONT : UNSELECTED_FONT);
		Color color = (isSelected ? (isAnchor ? ANCHOR_TEXT_COLOR : SELECTED_TEXT_COLOR) : UNSELECTED_TEXT_COLOR);
		// set the font and color of all of the labels
		for (int i=0; i<fieldValueLabels.size(); i++)
		{
			label = (JLabel)fieldValueLabels.get(i);
			label.setFont(font);
			label.setForeground(color);
		}
	}

	/**
	*	This method will draw a bounding box around the
	*	tile when it is selected. It needs to be it's box though. If the
	*	parent does yucky nasty stuff here it will be hidden under all of
	*	the text labels.
	*/
	protected void drawSelected()
	{
		// Priority is right-click, then anchor, then selected. The right-click branch leaves the
		// background and opacity as they were.
		if (isRightClicked)
		{
			setBorder(RIGHT_CLICK_BORDER);
		}
		else if (isSelected)
		{
			if (isAnchor)
			{
				setBorder(ANCHOR_BORDER);
				setBackground(ANCHOR_BKG_COLOR);
				setOpaque(true);
			}
			else
			{
				setBorder(SELECTED_BORDER);
				setBackground(SELECTED_BKG_COLOR);
				setOpaque(true);
			}
		}
		else
		{
			setBorder(UNSELECTED_BORDER);
			setOpaque(false);
		}

		// Labels are restyled on every state change so the text stays readable against the fill.
		adjustLabelFontsAndColors();
		repaint();
	}

} // end class CcObjectRecordThumbnail
