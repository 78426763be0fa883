/*
 * Shows a list of MappedThumbnail components in a scrollable panel and keeps that list and the
 * panel's children in step. populate replaces every thumbnail, while addThumbnail and
 * removeThumbnail change one at a time, and each added thumbnail gets this viewer through
 * setViewer. The selection methods find thumbnails by their mapped object through mapObjectEquals,
 * and selectThumbnails can then scroll the first match into view. Mouse release and move events
 * are passed to endDrag, which does nothing in this class.
 */
package com.talrabex.insight.admin.manytomanymap;

import com.talrabex.insight.admin.VerticalStackResizeWidthLayout;
import com.talrabex.insight.server.Debug;

import java.awt.Color;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class MappedThumbnailViewer extends JScrollPane
  implements MouseListener, MouseMotionListener
{

	public static final Border VIEWER_BORDER = BorderFactory.createLineBorder(Color.black);
	public static final Border EMPTY_BORDER = new EmptyBorder(0, 0, 0, 0);

	public static final int SCROLL_SPEED = 10;


	public static void debugOut(String out)
	{
		debugOut(out, 2);
	}


	public static void debugOut(String out, int level)
	{
		Debug.debugOut("MappedThumbnailViewer: " + out, level);
	}

	/**
	 * Holds the same MappedThumbnail instances as internalPanel, in the order they were added;
	 * getThumbnailIndex reports positions in this list.
	 */
	protected List thumbnails;
	/**
	 * The view inside the viewport; thumbnails are its children and its layout manager decides how
	 * they are arranged.
	 */
	protected JPanel internalPanel;
	protected boolean populated;


	public MappedThumbnailViewer()
	{
		this(new VerticalStackResizeWidthLayout());
	}


	public MappedThumbnailViewer(LayoutManager layout)
	{
		super();
		thumbnails = new ArrayList();

		setBorder(VIEWER_BORDER);
		internalPanel = new JPanel(layout);
		// Adding the panel to the viewport makes it the scrolled view, so scrolling moves over the
		// whole panel.
		getViewport().add(internalPanel);
		getViewport().doLayout();

		// Each arrow click or wheel notch scrolls SCROLL_SPEED, that is 10 pixels, on either
		// scroll bar.
		getVerticalScrollBar().setUnitIncrement(SCROLL_SPEED);
		getHorizontalScrollBar().setUnitIncrement(SCROLL_SPEED);
	}


	public void setThumbnailLayout(LayoutManager layout)
	{
		internalPanel.setLayout(layout);
		refreshLayout();
	}


	public LayoutManager getThumbnailLayout()
	{
		return internalPanel.getLayout();
	}


	public void refreshLayout()
	{
		// Lays out the scroll pane, the viewport, the panel and then the viewport again, so the
		// viewport is laid out after the panel's new arrangement; it then revalidates and
		// repaints, including both scroll bars.
		doLayout();
		getViewport().doLayout();
		internalPanel.doLayout();
		getViewport().doLayout();
		invalidate();
		validate();
		repaint();
		getVerticalScrollBar().repaint();
		getHorizontalScrollBar().repaint();
	}


	// ==================================================================
	// === BUILDING/REMOVING METHODS ====================================
	// ==================================================================

	public void populate(List mappedObjects)
	{
		if (mappedObjects != null) {
			populate(mappedObjects.iterator());
		}
	}


	public void populate(Iterator objects)
	{
		if (objects != null) {
			// Existing thumbnails are cleared first, so an empty iterator leaves the viewer empty,
			// while a null list or iterator leaves it unchanged. Each element must be a
			// MappedThumbnail, or the cast throws ClassCastException.
			removeAllThumbnails();
			for (Iterator i = objects; i.hasNext(); addThumbnail((MappedThumbnail)i.next()));
		}
	}


	public void addThumbnail(MappedThumbnail thumb)
	{
		// Gives the thumbnail a reference back to this viewer before it is shown.
		thumb.setViewer(this);
		thumbnails.add(thumb);
		internalPanel.add(thumb);
		// Lays out the panel right away so the new thumbnail is placed before the repaint.
		internalPanel.doLayout();
		this.repaint();
	}


	protected void removeThumbnail(MappedThumbnail thumb)
	{
		thumbnails.remove(thumb);
		internalPanel.remove(thumb);
		internalPanel.doLayout();
		this.repaint();
	}


	public void removeAllThumbnails()
	{
		thumbnails.clear();
		internalPanel.removeAll();
		this.repaint();
	}


	// ==================================================================
	// === SELECTION METHODS ============================================
	// ==================================================================
	public void selectAllThumbnails(boolean select)
	{
		selectAllThumbnails(select, false);
	}


	public void selectAllThumbnails(boolean select, boolean promote)
	{
		Iterator it = thumbnails.iterator();
		while (it.hasNext()) {
			((MappedThumbnail)it.next()).select(select, promote);
		}
	}


	public void selectThumbnails(List mappingObjects, boolean select)
	{
		selectThumbnails(mappingObjects, select, false);
	}


	public void selectThumbnails(List mappingObjects, boolean select, boolean promote)
	{
		selectThumbnails(mappingObjects, select, promote, true);
	}


	public void selectThumbnails(List mappingObjects, boolean select, boolean promote, boolean snap)
	{
		MappedThumbnail foundThumbnail = null;
		if (mappingObjects != null) {
			MappedThumbnail thumb = null;
			for (Iterator i = mappingObjects.iterator(); i.hasNext(); ) {
				thumb = selectThumbnail(i.next(), select, promote);
				// Keeps the first object in mappingObjects that matched a thumbnail; later matches
				// are still selected but are not scrolled to.
				if (foundThumbnail == null) {
					foundThumbnail = thumb;
				}
			}
			if (snap) {
				// When nothing matched, foundThumbnail is null and scrollToThumbnail does nothing.
				scrollToThumbnail(foundThumbnail);
			}
		}
	}


	public MappedThumbnail selectThumbnail(Object mappingObject, boolean select)
	{
		return selectThumbnail(mappingObject, select, false);
	}


	public MappedThumbnail selectThumbnail(Object mappingObject, boolean select, boolean promote)
	{
		MappedThumbnail foundThumb = null;
		for (Iterator j = thumbnails.iterator(); j.hasNext(); ) {
			foundThumb = (MappedThumbnail)j.next();
			// Only the first thumbnail whose mapped object matches is selected; the loop stops
			// there.
			if (foundThumb.mapObjectEquals(mappingObject)) {
				foundThumb.select(select, promote);
				break;
			}
			// Reset after each non-match so the method returns null when no thumbnail matches; an
			// empty list also returns null.
			foundThumb = null;
		}
		return foundThumb;
	}


	public int getThumbnailCount()
	{
		return thumbnails.size();
	}


	public int getThumbnailIndex(MappedThumbnail thumb)
	{
		return thumbnails.indexOf(thumb);
	}


	public MappedThumbnail getThumbnail(Object mappableObject)
	{
		MappedThumbnail thumb = null;
		for (int i = 0; i < thumbnails.size(); i++) {
			thumb = (MappedThumbnail)thumbnails.get(i);
			if (thumb.mapObjectEquals(mappableObject)) {
				return thumb;
			}
		}
		return null;
	}


	public boolean containsThumbnail(MappedThumbnail thumb)
	{
		// indexOf compares with equals, so this is true for any thumbnail equal to one in the
		// list.
		return (getThumbnailIndex(thumb) > -1);
	}

	// ==================================================================
	// === SCROLLING METHODS ============================================
	// ==================================================================

	public void scrollToMapObject(Object mapObject)
	{
		scrollToThumbnail(getThumbnail(mapObject));
	}


	public void scrollToThumbnail(MappedThumbnail thumb)
	{
		if (thumb != null) {
			// Starts from the thumbnail's size; its y position is replaced below.
			Rectangle visibleTarget = thumb.getBounds();
			Point topLeft = SwingUtilities.convertPoint(thumb, 0, 0, getViewport().getView());
			// Converts the thumbnail's top from view coordinates to viewport coordinates and
			// leaves a 5 pixel margin above. For example, a thumbnail at y 300 with the view
			// scrolled to y 100 gives a rectangle at y 195.
			visibleTarget.y = topLeft.y - (getViewport().getViewPosition().y + 5);
			// Adds room for 5 pixels above and 5 below, so the whole thumbnail plus both margins
			// is made visible.
			visibleTarget.height += 10;
			getViewport().scrollRectToVisible(visibleTarget);
		}
	}

	// ==================================================================
	// === DRAG-N-DROP METHODS ==========================================
	// ==================================================================

	public void endDrag(MouseEvent e)
	{
	}


	public int findComponentPosition(Object[] components, Object comp)
	{
		// Compares by identity (==), not equals, and returns -1 when comp is absent; a null array
		// throws NullPointerException.
		for (int i = 0; i < components.length; i++) {
			if (components[i] == comp) {
				return i;
			}
		}
		return -1;
	}

	// ==================================================================
	// === MOUSE HANDLER METHODS ========================================
	// ==================================================================

	public void mouseEntered(MouseEvent e) {}


	public void mouseExited(MouseEvent e) {}


	public void mouseClicked(MouseEvent e) {}


	public void mousePressed(MouseEvent e) {}


	public void mouseReleased(MouseEvent e)
	{
		// Release and move both end any drag through endDrag.
		endDrag(e);
	}


	public void mouseDragged(MouseEvent e) {}


	public void mouseMoved(MouseEvent e)
	{
		endDrag(e);
	}


	public void run() {}

}
