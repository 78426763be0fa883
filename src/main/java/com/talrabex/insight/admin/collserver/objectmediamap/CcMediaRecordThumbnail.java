package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.manytomanymap.ManyToManyMapController;
import com.talrabex.insight.server.Debug;

/**
 * <pre>
 * <b>Description:</b>
 *		Holds the URL for an image thumbnail in a many-to-many image mapping
 *		control.
 * </pre>
 */

public class CcMediaRecordThumbnail
	extends com.talrabex.insight.admin.manytomanymap.MappedThumbnail
	implements javax.swing.event.PopupMenuListener, java.awt.event.ActionListener
{

	public static final javax.swing.border.Border UNSELECTED_BORDER =
		javax.swing.BorderFactory.createLineBorder(java.awt.Color.gray, 1);
	public static final javax.swing.border.Border SELECTED_BORDER =
		javax.swing.BorderFactory.createLineBorder(java.awt.Color.white, 1);
	public static final java.awt.Color SELECTED_BKG_COLOR = java.awt.Color.blue;
	/**
	 * Alpha 100 of 255 keeps the lens translucent, so the image shows through the tint.
	 */
	public static final java.awt.Color SELECTED_LENS_COLOR = new java.awt.Color(0, 0, 255, 100);
	public static final javax.swing.border.Border ANCHOR_BORDER =
		javax.swing.BorderFactory.createLineBorder(java.awt.Color.white, 1);
	public static final java.awt.Color ANCHOR_BKG_COLOR = java.awt.Color.red;
	public static final java.awt.Color ANCHOR_LENS_COLOR = new java.awt.Color(255, 0, 0, 100);
	public static final javax.swing.border.Border RIGHT_CLICK_BORDER =
		javax.swing.BorderFactory.createLineBorder(javax.swing.plaf.metal.MetalLookAndFeel.getPrimaryControl(), 1);

	public static final String COMMAND_VIEW_LARGER_IMAGE = "command-view-larger-image";
	public static final String COMMAND_DELETE_IMAGE = "command-delete-image";

	protected CcObjectMediaMappingEditComponent objImgMappingController = null;
	protected CcMediaRecord imageRecord = null;
	protected javax.swing.JLabel thumbnail = null;
	protected javax.swing.JPanel coloredLens = null;

	/**
	 * Prints a debugging statement at the default level
	 */
	public static void debugOut(String s)
	{
		debugOut(s, 2);
	}

	/**
	 * Prints a debugging statement
	 */
	public static void debugOut(String s, int level)
	{
		Debug.debugOut("CcMediaRecordThumbnail: " + s, level);
	}

	// is this thumbnail selected
	protected boolean isSelected = false;
	// is this thumbnail an anchor (only valid if isSelected is true)
	protected boolean isAnchor = false;
	// the user has right-clicked on this thumbnail
	protected boolean isRightClicked = false;

	protected boolean startedLoading = false;


	public CcMediaRecordThumbnail(ManyToManyMapController controller, CcMediaRecord imageRecord)
	{
		super(controller);
		this.objImgMappingController = (CcObjectMediaMappingEditComponent)controller;
		this.imageRecord = imageRecord;

		// With a null layout, doLayout positions the children by hand and the BorderLayout
		// constraints below have no effect. All size hints are pinned to 96x96.
		setLayout(null);
		setSize(96, 96);
		setMaximumSize(getSize());
		setMinimumSize(getSize());
		setPreferredSize(getSize());

		// Added before the label, the lens gets index 0 and paints on top of it.
		coloredLens = new javax.swing.JPanel();
		coloredLens.setOpaque(false);
		add(coloredLens, java.awt.BorderLayout.CENTER);

		// The filename stays as text until a usable icon arrives.
		thumbnail = new javax.swing.JLabel(imageRecord.getImageFilename());
		thumbnail.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
		thumbnail.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

		add(thumbnail, java.awt.BorderLayout.CENTER);
		setToolTipText("" + getImageID());
		drawSelected();
	}


	/**
	 * Refreshes the positions of the components inside the thumbnail
	 */
	public void doLayout()
	{
		// Both children fill the area inside the border, so the lens covers the whole label.
		java.awt.Insets insets = getInsets();
		int w = getWidth() - insets.left - insets.right;
		int h = getHeight() - insets.top - insets.bottom;

		coloredLens.setBounds(insets.left, insets.top, w, h);
		thumbnail.setBounds(insets.left, insets.top, w, h);

		thumbnail.doLayout();
	}

	public long getImageID()
	{
		return imageRecord.getImageID();
	}

	public String getImageUrl()
	{
		return imageRecord.getImageUrl();
	}

	public CcMediaRecord getImageRecord()
	{
		return imageRecord;
	}

	public String toString()
	{
		return "Medium " + getImageID() + "";
	}

	public boolean isLoadStarted()
	{
		return startedLoading;
	}

	/**
	 * Synchronized so that only one loader thread gets true for a given thumbnail. Loaders call
	 * this before fetching.
	 */
	public synchronized boolean startLoading()
	{
		if (!isLoadStarted())
		{
			startedLoading = true;
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Marks the thumbnail as started, so the manager and loaders skip it from then on.
	 */
	public void stopLoading()
	{
		startedLoading = true;
	}


	/**
	 * Queues the thumbnail once it becomes displayable. The manager ignores thumbnails already
	 * queued or started.
	 */
	public void addNotify()
	{
		super.addNotify();

		// attempt to load the thumbnail (the manager will only load this
		// thumbnail if it hasn't already been loaded)
		if (!isLoadStarted())
		{
			(objImgMappingController.getLoadManager()).addThumbnail(this);
		}
	}

	/**
	 * Drops the thumbnail from the load queue when it leaves the hierarchy. The image is flushed
	 * only if the controller asks for it.
	 */
	public void removeNotify()
	{
		super.removeNotify();

		(objImgMappingController.getLoadManager()).removeThumbnail(this);

		if (objImgMappingController.flushThumbnails())
		{
			flush();
		}
	}

	public void setThumbnailImage(javax.swing.ImageIcon thumb)
	{
		// A null or zero-sized icon, for example from a failed load, leaves the filename text in
		// place.
		if (thumb != null && thumb.getIconWidth() > 0 && thumb.getIconHeight() > 0)
		{
			thumbnail.setText("");
			thumbnail.setIcon(thumb);
		}

		repaint();
	}

	public javax.swing.ImageIcon getThumbnailImage()
	{
		return (javax.swing.ImageIcon)thumbnail.getIcon();
	}


	public java.awt.Image getImageObject()
	{
		javax.swing.ImageIcon icon = getThumbnailImage();
		return (icon != null) ? icon.getImage() : null;
	}

	public void flushImage()
	{
		java.awt.Image img = getImageObject();
		// NO_IMAGE is a static image used elsewhere, so it is never flushed here.
		if (img != null && img != InsightAdministrator.NO_IMAGE.getImage())
			img.flush();
	}

	public void flush()
	{
		flushImage();
	}

	public void actionPerformed(java.awt.event.ActionEvent evt)
	{
		String command = evt.getActionCommand();
		debugOut("Received command: " + command);

		if (command.equals(COMMAND_VIEW_LARGER_IMAGE))
		{
			((CcObjectMediaMappingEditComponent)controller).showThumbnailDetails(this);
		}
		else if (command.equals(COMMAND_DELETE_IMAGE))
		{
			((CcObjectMediaMappingEditComponent)controller).deleteImageRecord(this);
		}
	}

	/**
	 * If the right mouse button is clicked, the associated popup menu is displayed.
	 * Otherwise, the mouseclick is passed on to the parent class.
	 */
	public void mousePressed(java.awt.event.MouseEvent evt)
	{
		// Only events on this component are handled. A right button press opens the menu instead
		// of reaching the selection handling in the parent class.
		if (evt.getComponent() == this)
		{
			if ((evt.getModifiers() & java.awt.event.InputEvent.BUTTON3_MASK) == java.awt.event.InputEvent.BUTTON3_MASK)
			{
				javax.swing.JPopupMenu mnu = getContextMenu();
				if (mnu != null)
				{
					mnu.show(evt.getComponent(), evt.getX(), evt.getY());
				}
			}
			else
			{
				super.mousePressed(evt);
			}
		}
	}


	/**
	 * The right-click state drives the border in drawSelected while the menu is open.
	 */
	public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt)
	{
		isRightClicked = true;
		drawSelected();
	}


	public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt)
	{
		isRightClicked = false;
		drawSelected();
	}


	public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt)
	{
		isRightClicked = false;
		drawSelected();
	}


	public boolean isAnchor()
	{
		return isAnchor;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

	public void select(boolean isSelected, boolean isAnchor)
	{
		this.isSelected = isSelected;
		this.isAnchor = isAnchor;
		drawSelected();
	}


	public Object getMapObject()
	{
		return getImageRecord();
	}

	public boolean mapObjectEquals(Object object)
	{
		return imageRecord.equals(object);
	}


	protected javax.swing.JPopupMenu getContextMenu()
	{
		javax.swing.JPopupMenu mnu = new javax.swing.JPopupMenu();
		// Registers this thumbnail so the right-click border shows while the menu is open and
		// clears when it closes.
		mnu.addPopupMenuListener(this);

		javax.swing.JMenuItem menuItem = null;

		menuItem = ((CcObjectMediaMappingEditComponent)controller).getServerNode().getAdminAccount()
					.createPermittedServerMenuItem("View larger image", COMMAND_VIEW_LARGER_IMAGE, this);
		mnu.add(menuItem);
		// Only media type 1 can be viewed larger, and deletion needs a media batch.
		menuItem.setEnabled(imageRecord.getMediaType() == 1);

		menuItem = ((CcObjectMediaMappingEditComponent)controller).getServerNode().getAdminAccount()
					.createPermittedServerMenuItem("Delete medium", COMMAND_DELETE_IMAGE, this);
		mnu.add(menuItem);
		menuItem.setEnabled(imageRecord.getMediaBatch() != null);

		return mnu;
	}


	/**
	 * Priority is right-click, then anchor, then plain selection, then unselected. The right-click
	 * branch changes only the border and keeps the previous background.
	 */
	protected void drawSelected()
	{
		// if this thumbnail has been right clicked, change its border
		if (isRightClicked)
		{
			setBorder(RIGHT_CLICK_BORDER);
		}
		// otherwise, if this thumbnail has been selected, draw it differently
		else if (isSelected)
		{
			// if this thumbnail is the anchor for the currently select band, use different selection colors
			if (isAnchor)
			{
				setBorder(ANCHOR_BORDER);
				setBackground(ANCHOR_BKG_COLOR);
				setOpaque(true);
				coloredLens.setBackground(ANCHOR_LENS_COLOR);
				coloredLens.setOpaque(true);
			}
			// otherwise, use regular selection colors
			else
			{
				setBorder(SELECTED_BORDER);
				setBackground(SELECTED_BKG_COLOR);
				setOpaque(true);
				coloredLens.setBackground(SELECTED_LENS_COLOR);
				coloredLens.setOpaque(true);
			}
		}
		// otherwise, set thumbnail bordering and coloring back to default (no selection)
		else
		{
			// set the border to the default border
			setBorder(UNSELECTED_BORDER);

			// don't paint the background of this component; let the layered
			// JPanel paint it
			setOpaque(false);
			// The lens is hidden so no tint remains over the image.
			coloredLens.setOpaque(false);
		}

		// repaint the component
		repaint();
	}

}
