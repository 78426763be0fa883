/*
 * Edits a ManyToManyMap through four thumbnail viewers. Every press goes to thumbnailPressed,
 * which may change the anchor or call map or unmap, then calls switchMode and updateView.
 * updateView rebuilds the selections and split contents from the map each time, so the view always
 * matches the map after a press or an undo. Placement runs through doLayout, which reads the side
 * bounds that the subclass sets in calculateSideBounds. setTargets must run before target fields
 * are read, because it derives the target side, viewer and list from anchorViewer.
 */
package com.talrabex.insight.admin.manytomanymap;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.SaveCancelController;
import com.talrabex.insight.admin.VerticalStackResizeWidthLayout;

import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

/**
 * Editor of a ManyToManyMap: the objects of one kind are shown as thumbnails in the west viewer,
 * those of the other kind in the east viewer. Pressing a thumbnail makes it the anchor, and the
 * thumbnails mapped to it on the other side are selected. Pressing a thumbnail on the other side
 * then maps it to the anchor, or unmaps it if it was selected. Pressing the anchor again dismisses
 * it.
 * <p>
 * A double press switches to split mode (1): the anchor's side stays, and the other (target) side
 * shows the thumbnails mapped to the anchor in the top split viewer and the rest in the bottom one,
 * each under its count label. Mode 0 is the normal side-by-side view. Side 0 is west, side 1 east.
 * <p>
 * Ctrl+Z (or the UNDO_COMMAND action) takes back the last change. Subclasses lay out their own
 * controls around the side bounds that calculateSideBounds sets; doLayout places the viewers in
 * them.
 */
public abstract class ManyToManyMapEditComponent extends EditComponent
	implements ManyToManyMapController, SaveCancelController, ActionListener
{

	/**
	 * Serves both as the action-map key for the Ctrl+Z binding and as the action command that
	 * actionPerformed tests.
	 */
	public static final String UNDO_COMMAND = "undo-command";

	/**
	 * The map being edited; a press changes it directly.
	 */
	protected ManyToManyMap theMap;

	/**
	 * The pressed thumbnail whose mappings are shown, or null; it is always set and cleared
	 * together with anchorViewer.
	 */
	protected MappedThumbnail anchorThumbnail;
	/**
	 * The anchor of the last view update, so a new anchor is scrolled to its mappings only once.
	 */
	protected MappedThumbnail lastAnchorThumbnail;

	protected MappedThumbnailViewer westViewer;
	protected MappedThumbnailViewer eastViewer;
	/**
	 * The split viewers show the target side's thumbnails only while the mode is 1.
	 */
	protected MappedThumbnailViewer splitTopViewer;
	protected MappedThumbnailViewer splitBottomViewer;
	/**
	 * The viewer the anchor was pressed in (west or east), null while there is no anchor.
	 */
	protected MappedThumbnailViewer anchorViewer;
	/**
	 * The viewer of the side opposite the anchor; set by setTargets.
	 */
	protected MappedThumbnailViewer targetViewer;

	protected Rectangle westSideBounds = new Rectangle();
	protected Rectangle eastSideBounds = new Rectangle();

	/**
	 * lastMode lets updateView see that the view has just left split mode.
	 */
	protected int currentMode = 0;
	protected int lastMode = 0;
	/**
	 * The anchor side and target side are always opposite, since setTargets sets them together.
	 */
	protected int anchorSide = 0;
	protected int targetSide = 1;

	protected List westThumbnails = new Vector();
	protected List eastThumbnails = new Vector();
	/**
	 * Starts as the east list because the default target side is east; it is re-pointed by
	 * setTargets, since populate calls replace the side lists.
	 */
	protected List targetThumbnails = eastThumbnails;

	protected JLabel selectionCntLabel;
	protected JLabel availableCntLabel;


	/**
	 * Creates the viewers and count labels. Subclasses build their own controls and fill the viewers
	 * after this.
	 */
	public ManyToManyMapEditComponent(ManyToManyMap map)
	{
		super();
		theMap = map;
		// A null layout means the component is positioned only by doLayout's setBounds calls.
		setLayout(null);

		westViewer = new MappedThumbnailViewer(getThumbnailLayout(0));
		eastViewer = new MappedThumbnailViewer(getThumbnailLayout(1));
		// The split viewers start with the east layout, and switchMode replaces it with the target
		// side's layout.
		splitTopViewer = new MappedThumbnailViewer(getThumbnailLayout(1));
		splitBottomViewer = new MappedThumbnailViewer(getThumbnailLayout(1));
		selectionCntLabel = new JLabel("");
		availableCntLabel = new JLabel("");

		// Added first, so the subclasses' panels added later lie beneath them.
		add(westViewer);
		add(eastViewer);
		add(splitTopViewer);
		add(splitBottomViewer);
		add(selectionCntLabel);
		add(availableCntLabel);
		splitTopViewer.setVisible(false);
		splitBottomViewer.setVisible(false);
		selectionCntLabel.setVisible(false);
		availableCntLabel.setVisible(false);

		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Ctrl+Z work while any child, such as a
		// thumbnail, has the focus.
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK), UNDO_COMMAND);
		getActionMap().put(UNDO_COMMAND, new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Routed through actionPerformed, so a subclass that overrides it also sees the
				// undo command.
				ManyToManyMapEditComponent.this.actionPerformed(
					new ActionEvent(ManyToManyMapEditComponent.this, ActionEvent.ACTION_PERFORMED, UNDO_COMMAND));
			}
		});
	}

	// ==================================================================
	// === HOOKS ========================================================
	// ==================================================================

	/**
	 * Sets the west and east side bounds (setWestSideBounds, setEastSideBounds) for the current size.
	 */
	public abstract void calculateSideBounds();


	/**
	 * The text of the label over the top split viewer.
	 */
	public abstract String getSelectionCountText(int mappedCount, int availableCount);


	/**
	 * The text of the label over the bottom split viewer.
	 */
	public abstract String getAvailableCountText(int availableCount, int mappedCount);


	/**
	 * The layout of the thumbnails of a side (0 west, 1 east); also used by the split viewers when
	 * they show that side.
	 */
	public LayoutManager getThumbnailLayout(int side)
	{
		// Each call returns a new layout, so each viewer gets its own instance.
		return new VerticalStackResizeWidthLayout();
	}


	/**
	 * Asked before a press maps or unmaps; a subclass may ask the user. This one agrees.
	 */
	protected boolean isMapChangeConfirmed(MappedThumbnail anchor, MappedThumbnail target, boolean unmapping)
	{
		// Returning false leaves the map as it is, while the press still updates the view.
		return true;
	}

	// ==================================================================
	// === BOUNDS AND LAYOUT ============================================
	// ==================================================================

	public Rectangle getWestSideBounds()
	{
		return westSideBounds;
	}


	public void setWestSideBounds(Rectangle bounds)
	{
		westSideBounds = bounds;
	}


	public Rectangle getEastSideBounds()
	{
		return eastSideBounds;
	}


	public void setEastSideBounds(Rectangle bounds)
	{
		eastSideBounds = bounds;
	}


	/**
	 * Places the viewers in the side bounds. In split mode the target side's viewer is hidden and
	 * its place is shared by the two split viewers, each under its count label.
	 */
	public void doLayout()
	{
		// Runs on every layout, so the side bounds follow the component's current size.
		calculateSideBounds();

		boolean split = (currentMode == 1);
		// In split mode only the target side's own viewer is hidden; for example, with targetSide
		// 1 the east viewer is hidden and the west viewer stays visible.
		westViewer.setVisible(!split || (targetSide != 0));
		eastViewer.setVisible(!split || (targetSide != 1));
		splitTopViewer.setVisible(split);
		splitBottomViewer.setVisible(split);
		selectionCntLabel.setVisible(split);
		availableCntLabel.setVisible(split);

		westViewer.setBounds(getWestSideBounds());
		eastViewer.setBounds(getEastSideBounds());

		if (split) {
			Rectangle side = (targetSide == 0) ? getWestSideBounds() : getEastSideBounds();
			int labelHeight = selectionCntLabel.getPreferredSize().height;
			// Two labels and a 5-pixel gap are taken off before the rest is halved. With a height
			// of 400 and labels of 20, each viewer gets (400 - 40 - 5) / 2 = 177.
			int viewerHeight = (side.height - 2 * labelHeight - 5) / 2;

			selectionCntLabel.setBounds(side.x, side.y, side.width, labelHeight);
			splitTopViewer.setBounds(side.x, side.y + labelHeight, side.width, viewerHeight);
			availableCntLabel.setBounds(side.x, splitTopViewer.getY() + viewerHeight + 5, side.width, labelHeight);
			// The bottom viewer takes whatever is left down to the side's bottom edge. In the
			// example above that is 400 - 202 - 20 = 178, so the odd pixel from halving goes to
			// it.
			splitBottomViewer.setBounds(side.x, availableCntLabel.getY() + labelHeight, side.width,
				side.y + side.height - availableCntLabel.getY() - labelHeight);
			// Validated because setBounds alone does not lay out the thumbnails inside a viewer.
			splitTopViewer.validate();
			splitBottomViewer.validate();
		}
		westViewer.validate();
		eastViewer.validate();
	}

	// ==================================================================
	// === VIEWERS ======================================================
	// ==================================================================

	/**
	 * Shows the thumbnails in the west viewer; they become the west side's thumbnails.
	 */
	public void populateWestViewer(List thumbnails)
	{
		// Replaces the list reference, so targetThumbnails stays on the old list until setTargets
		// runs again.
		westThumbnails = thumbnails;
		westViewer.populate(thumbnails);
		westViewer.refreshLayout();
	}


	public void populateEastViewer(List thumbnails)
	{
		eastThumbnails = thumbnails;
		eastViewer.populate(thumbnails);
		eastViewer.refreshLayout();
	}


	public List getWestThumbnails()
	{
		return westThumbnails;
	}


	public List getEastThumbnails()
	{
		return eastThumbnails;
	}


	/**
	 * The thumbnails whose map object is among the map objects (mapped true), or is not (mapped
	 * false). A null list of map objects counts as empty.
	 */
	public List getThumbnails(List thumbnails, List mapObjects, boolean mapped)
	{
		// Matches by mapObjectEquals, not identity, and stops at the first hit. A null mapObjects
		// list returns no thumbnails for mapped true and every thumbnail for mapped false.
		List found = new Vector();
		for (int i = 0; i < thumbnails.size(); i++) {
			MappedThumbnail thumb = (MappedThumbnail)thumbnails.get(i);
			boolean isMapped = false;
			for (int j = 0; (mapObjects != null) && (j < mapObjects.size()) && !isMapped; j++) {
				isMapped = thumb.mapObjectEquals(mapObjects.get(j));
			}
			if (isMapped == mapped) {
				found.add(thumb);
			}
		}
		return found;
	}


	public void deselectAllThumbnails()
	{
		westViewer.selectAllThumbnails(false);
		eastViewer.selectAllThumbnails(false);
	}


	/**
	 * Sets the anchor and target sides from the anchor viewer. Without an anchor, west counts as the
	 * anchor side.
	 */
	public void setTargets()
	{
		// Only an east anchor viewer makes west the target; no anchor, and any other viewer, count
		// as a west anchor.
		if (anchorViewer == eastViewer) {
			anchorSide = 1;
			targetSide = 0;
			targetViewer = westViewer;
			targetThumbnails = westThumbnails;
		}
		else {
			anchorSide = 0;
			targetSide = 1;
			targetViewer = eastViewer;
			targetThumbnails = eastThumbnails;
		}
	}

	// ==================================================================
	// === VIEW STATE ===================================================
	// ==================================================================

	/**
	 * Sets the mode (0 normal, 1 split); the next updateView shows it.
	 */
	public void switchMode(int mode)
	{
		// The previous mode is saved before it is overwritten, so updateView can tell that the
		// view is leaving split mode.
		lastMode = currentMode;
		currentMode = mode;
		setTargets();
		if (currentMode == 1) {
			// The split viewers take the target side's layout, because they show that side's
			// thumbnails.
			splitTopViewer.setThumbnailLayout(getThumbnailLayout(targetSide));
			splitBottomViewer.setThumbnailLayout(getThumbnailLayout(targetSide));
		}
	}


	/**
	 * Dismisses the anchor and returns to the normal mode.
	 */
	public void resetView()
	{
		// All three anchor fields are cleared, so the next press starts a new anchor and scrolls
		// to it.
		anchorThumbnail = null;
		anchorViewer = null;
		lastAnchorThumbnail = null;
		switchMode(0);
		updateView();
	}


	/**
	 * Shows the anchor and its mappings: selected on the target side in the normal mode, sorted into
	 * the split viewers in split mode.
	 */
	protected void updateView()
	{
		// Everything is cleared first, because the selections and split contents are rebuilt from
		// the map below.
		deselectAllThumbnails();
		splitTopViewer.removeAllThumbnails();
		splitBottomViewer.removeAllThumbnails();

		// Back from split mode the target side's thumbnails are still in the split viewers.
		if ((currentMode == 0) && (lastMode != 0)) {
			populateWestViewer(westThumbnails);
			populateEastViewer(eastThumbnails);
		}

		// Must come after the repopulation above, so that targetThumbnails points to the side
		// lists in use now.
		setTargets();

		if ((anchorThumbnail != null) && (anchorViewer != null)) {
			anchorThumbnail.select(true, true);
			anchorThumbnail.getViewer().scrollToThumbnail(anchorThumbnail);
			// Null if the map does not know the anchor's object; getThumbnails treats null as no
			// mappings.
			List mappings = theMap.getMappingsList(anchorThumbnail.getMapObject());

			if (currentMode == 0) {
				// The last argument is true only on the first update after the anchor has changed.
				targetViewer.selectThumbnails(mappings, true, false, anchorThumbnail != lastAnchorThumbnail);
			}
			else {
				splitTopViewer.populate(getThumbnails(targetThumbnails, mappings, true));
				// In split mode every thumbnail in the top viewer is mapped to the anchor, so all
				// of them are selected.
				splitTopViewer.selectAllThumbnails(true, false);
				splitBottomViewer.populate(getThumbnails(targetThumbnails, mappings, false));
				selectionCntLabel.setText(getSelectionCountText(splitTopViewer.getThumbnailCount(), splitBottomViewer.getThumbnailCount()));
				availableCntLabel.setText(getAvailableCountText(splitBottomViewer.getThumbnailCount(), splitTopViewer.getThumbnailCount()));
			}
			// Remembered so that the next update, with the same anchor, does not scroll again.
			lastAnchorThumbnail = anchorThumbnail;
		}

		// Laid out directly, because the visibility of the split viewers may have changed.
		doLayout();
		repaint();
	}

	// ==================================================================
	// === ACTIONS ======================================================
	// ==================================================================

	/**
	 * A first press makes the anchor; a single press on the anchor dismisses it; a press on another
	 * thumbnail of the anchor's viewer moves the anchor there; a press on the other side maps that
	 * thumbnail to the anchor, or unmaps it if it is selected. A double press also switches to split
	 * mode. The west side's object is always handed to the map first.
	 */
	public void thumbnailPressed(MappedThumbnail thumb, int clickCount)
	{
		// Starts from the current mode, so a single press keeps split mode; any press with a click
		// count of 2 or more enters it.
		int mode = currentMode;
		if (clickCount >= 2) {
			mode = 1;
		}

		if (anchorThumbnail == null) {
			anchorThumbnail = thumb;
			anchorViewer = thumb.getViewer();
		}
		else if (thumb.getViewer() == anchorViewer) {
			// A double press on the anchor keeps it and switches to split mode instead of
			// dismissing it.
			if ((thumb == anchorThumbnail) && (clickCount == 1)) {
				anchorThumbnail = null;
				anchorViewer = null;
				lastAnchorThumbnail = null;
				mode = 0;
			}
			else {
				// A press on another thumbnail in the anchor's own viewer moves the anchor there.
				// In split mode, thumbnails in the split viewers belong to a different viewer, so
				// pressing them maps or unmaps.
				anchorThumbnail = thumb;
			}
		}
		else if (isMapChangeConfirmed(anchorThumbnail, thumb, thumb.isSelected())) {
			boolean anchorEast = (anchorViewer == eastViewer);
			// Putting the west object first makes it object A of every MapRecord created by this
			// editor.
			Object west = anchorEast ? thumb.getMapObject() : anchorThumbnail.getMapObject();
			Object east = anchorEast ? anchorThumbnail.getMapObject() : thumb.getMapObject();
			if (thumb.isSelected()) {
				theMap.unmap(west, east);
			}
			else {
				theMap.map(west, east);
			}
		}

		// Called on every press, even when nothing changed, so the view is always redrawn from the
		// map.
		switchMode(mode);
		updateView();
	}


	/**
	 * Takes back the last change of the map and shows the result.
	 */
	protected void undo()
	{
		// A null result, meaning there was nothing to undo, is ignored, and the view is refreshed
		// anyway.
		theMap.undoLastChange();
		updateView();
	}


	/**
	 * Handles UNDO_COMMAND.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (UNDO_COMMAND.equals(e.getActionCommand())) {
			undo();
		}
	}


	/**
	 * A flat button showing the passive icon, the rollover icon under the mouse and the pressed icon
	 * while pressed; sized to its icon.
	 */
	protected JButton createImageButton(ImageIcon passive, ImageIcon rollover, ImageIcon pressed, String command, ActionListener listener)
	{
		JButton button = new JButton(passive);
		button.setRolloverEnabled(true);
		button.setRolloverIcon(rollover);
		button.setPressedIcon(pressed);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setActionCommand(command);
		button.addActionListener(listener);
		// Sized here because the component's null layout gives it no size otherwise.
		button.setSize(button.getPreferredSize());
		return button;
	}

	// ==================================================================
	// === SaveCancelController =========================================
	// ==================================================================

	public EditComponent getEditComponent()
	{
		// The component serves as its own edit component for the save/cancel frame.
		return this;
	}


	public String getSaveButtonText()
	{
		return "Save";
	}


	public String getCancelButtonText()
	{
		return "Cancel";
	}

}
