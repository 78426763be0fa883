/*
 * Ties one map object to a Swing panel that reports its own mouse presses to a
 * ManyToManyMapController. The click count is passed along so the controller can tell single
 * presses from double ones. The viewer reference lets the controller tell which side, or which
 * split viewer, a pressed thumbnail is in.
 */
package com.talrabex.insight.admin.manytomanymap;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * A panel standing for one object of a ManyToManyMap in a MappedThumbnailViewer. It listens to its
 * own mouse presses and hands them to its controller. Subclasses draw the object and the three
 * looks: unselected, selected (mapped to the anchor) and anchor.
 */
public abstract class MappedThumbnail extends JPanel implements MouseListener
{

	protected ManyToManyMapController controller;
	/**
	 * The viewer that shows this thumbnail now; set by the viewer when the thumbnail is added.
	 */
	protected MappedThumbnailViewer viewer;


	public MappedThumbnail(ManyToManyMapController controller)
	{
		super();
		this.controller = controller;
		// The panel listens to itself, so every subclass gets press handling without registering
		// anything.
		addMouseListener(this);
	}


	public void setViewer(MappedThumbnailViewer viewer)
	{
		this.viewer = viewer;
	}


	public MappedThumbnailViewer getViewer()
	{
		return viewer;
	}


	public abstract boolean isSelected();


	/**
	 * @param selected  whether the thumbnail is selected
	 * @param anchor    whether it is selected as the anchor
	 */
	public abstract void select(boolean selected, boolean anchor);


	/**
	 * The object of the map this thumbnail stands for.
	 */
	public abstract Object getMapObject();


	/**
	 * Used by the editor to sort the target thumbnails against the anchor's mappings.
	 */
	public abstract boolean mapObjectEquals(Object object);


	/**
	 * Applies the look of the current selection state.
	 */
	protected abstract void drawSelected();


	// ==================================================================
	// === MOUSE HANDLER METHODS ========================================
	// ==================================================================

	public void mousePressed(MouseEvent e)
	{
		// Responds on press rather than click. A second quick press has a click count of 2, which
		// the editor treats as a double press.
		controller.thumbnailPressed(this, e.getClickCount());
	}


	public void mouseClicked(MouseEvent e) {}


	public void mouseReleased(MouseEvent e) {}


	public void mouseEntered(MouseEvent e) {}


	public void mouseExited(MouseEvent e) {}

}
