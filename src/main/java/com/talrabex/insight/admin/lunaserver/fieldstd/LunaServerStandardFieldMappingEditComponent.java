package com.talrabex.insight.admin.lunaserver.fieldstd;

import com.talrabex.insight.admin.lunaserver.LunaServer;
import com.talrabex.insight.admin.manytomanymap.ManyToManyMapEditComponent;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Class which works as the admin node component for editing the standard
 * field to collection field mappings.
 */
public class LunaServerStandardFieldMappingEditComponent extends ManyToManyMapEditComponent implements ItemListener {

	// Class Properety fields

	/** Constant that holds this components default preferred size. */
	protected static final Dimension DEFAULT_SIZE = new Dimension(580,390);

	// Instance Properety fields

	/** A reference to the Luna server being edited */
	protected LunaServer server;

   	/** The field mapping manager provided for this admin node editing session. */
	protected LunaServerFieldStandardsManager manager;

   	/** The field standard1 label. */
	protected JLabel standard1Label;

   	/** The field standard2 label. */
	protected JLabel standard2Label;

   	/** The field standard1 selector. */
	protected JComboBox standard1Selector;

   	/** The field standard2 selector. */
	protected JComboBox standard2Selector;

   	/** The current selection of field standard for the west view. */
	protected LunaServerMediaFieldStandard selectedStandard1 = null;

   	/** The current selection of field standard for the east view. */
	protected LunaServerMediaFieldStandard selectedStandard2 = null;

	/** A comparator for sorting field standards by name, ignoring case */
	private static Comparator fieldStandardComparator =  new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((LunaServerMediaFieldStandard)o1).getName().toUpperCase().compareTo(((LunaServerMediaFieldStandard)o2).getName().toUpperCase());
		}
	};

	/**
	 * Constructor; calls super() and also sets up initial container component properties.
	 *
	 * @param manager a collection standard field mapping manager for the client-side.
	 */
	public LunaServerStandardFieldMappingEditComponent(LunaServerFieldStandardsManager manager) {
		super(manager);

		server = manager.getServer();
		this.manager = manager;
		// Change recording is switched on before any editing, so edits in this session produce the
		// changes that save() tests with hasChanged().
		this.manager.setRecordChanges(true);
		initComponents();

		// Both selected standards are still null here, so this first call fills both viewers.
		applyFieldStandardSelections();
	}

	/**
	 * Initializes components but does not set their locations except a first approximation for a a few and sets their default parameters.
	 * Also adds hooks for the event handling mechanism.
	 */
	protected void initComponents() {
		setSize(DEFAULT_SIZE);
		this.setBorder(new EmptyBorder(10,10, 10,10));

		standard1Label = new JLabel("Select field standard 1:");
    		standard1Label.setSize(standard1Label.getPreferredSize());

		standard2Label = new JLabel("Field standard 2:");
    		standard2Label.setSize(standard2Label.getPreferredSize());

		standard1Selector = new JComboBox();
		standard2Selector = new JComboBox();

		// populate field standard combo boxes
		java.util.List fieldStandards = manager.getFieldStandards();
		Collections.sort(fieldStandards, fieldStandardComparator);

		Iterator iter = fieldStandards.iterator();

		while (iter.hasNext()) {
			LunaServerMediaFieldStandard standard = (LunaServerMediaFieldStandard)iter.next();

			// Only standards whose id contains "~" are offered on the west side. The east selector
			// takes every standard from getMappingFieldStandards().
			if (standard.getStandardID().toString().indexOf("~") >= 0) { // if a lunaStandard
				standard1Selector.addItem(standard);
			}
		}

		java.util.List mappingFieldStandards = manager.getMappingFieldStandards();
		Collections.sort(fieldStandards, fieldStandardComparator);
		iter = mappingFieldStandards.iterator();

		while (iter.hasNext()) {
			LunaServerMediaFieldStandard standard = (LunaServerMediaFieldStandard)iter.next();
			standard2Selector.addItem(standard);
		}

		standard1Selector.setSelectedItem(manager.getCollectionStandard());
		standard1Selector.doLayout();
		standard1Selector.setSize(standard1Selector.getPreferredSize());

		standard2Selector.doLayout();
		standard2Selector.setSize(standard2Selector.getPreferredSize());

		add(standard1Label);
		add(standard2Label);
		add(standard1Selector);
		add(standard2Selector);

		standard1Selector.addItemListener(this);
		standard2Selector.addItemListener(this);
	}

	/**
	 * Sets the bounds for the west and east sides below the field standard
	 * labels and selectors, separated by a 10 pixel gap.
	 */
	public void calculateSideBounds() {
		Insets insets = getInsets();
		// Example with DEFAULT_SIZE 580 wide and the 10-pixel border: halfWidth = (580 - 10 - 10 -
		// 10) / 2 = 275. West starts at x 10, east starts at x 10 + 275 + 10 = 295, and east width
		// = 580 - 10 - 10 - 10 - 275 = 275.
		int y = insets.top + standard1Label.getHeight() + 5 + standard1Selector.getHeight() + 10;
 		int halfWidth = ((getWidth() - insets.left - insets.right) - 10) / 2;
 		int height = getHeight() - y - insets.bottom;
		setWestSideBounds(new Rectangle(insets.left, y, halfWidth, height));
		// The east width takes whatever remains, so an odd inner width gives the extra pixel to
		// the east side. For example, 581 wide gives west 275 and east 276.
		setEastSideBounds(new Rectangle(westSideBounds.x + westSideBounds.width + 10, y, getWidth() - insets.right - 10 - westSideBounds.x - westSideBounds.width, height));
	}

	/** Handles the resizing/layout of the top level panel which is serving as the window for the components. */
	public void doLayout() {
		super.doLayout();
		Insets insets = getInsets();

		standard1Label.setBounds(getWestSideBounds().x, insets.top, getWestSideBounds().width, standard1Label.getHeight());
		standard1Selector.setBounds(getWestSideBounds().x, standard1Label.getY() + standard1Label.getHeight() + 5, getWestSideBounds().width, standard1Selector.getHeight());

		standard2Label.setBounds(getEastSideBounds().x, insets.top, getEastSideBounds().width, standard2Label.getHeight());
		standard2Selector.setBounds(getEastSideBounds().x, standard2Label.getY() + standard2Label.getHeight() + 5, getEastSideBounds().width, standard2Selector.getHeight());

	}

	/**
	 * Builds a list of thumbnails for the fields of a given field standard, sorted by display name.
	 *
	 * @param standard a LunaServerMediaFieldStandard from which the fields should be drawn.
	 * @return a List of LunaServerMediaFieldThumbnail objects drawn from the field standard specified by the parameter.
	 */
	public java.util.List getLunaStandardFieldThumbnails(LunaServerMediaFieldStandard standard) {
		Vector returnList = new Vector();

		if (standard != null) {
			java.util.List fields = manager.getFieldList(standard.getName());
			Collections.sort(fields, new Comparator() {
				public int compare(Object o1, Object o2) {
					if ((o1 instanceof LunaServerMediaField) && (o2 instanceof LunaServerMediaField)) {
						return ((LunaServerMediaField)o1).getDisplayName().compareTo(((LunaServerMediaField)o2).getDisplayName());
					} else {
						return 0;
					}
				}
			});

			for (int i = 0; i < fields.size(); i++) {
				returnList.add(new LunaServerMediaFieldThumbnail(this, (LunaServerMediaField)fields.get(i)));
			}
		}

		return returnList;
	}

	/**
	 * This method is called when the user makes a change to the selection of field standards, in
	 * order to update the viewers to the appropriate lists of fields.
	 */
	public void applyFieldStandardSelections() {
		boolean changedWest = false;
		boolean changedEast = false;

		// initialize/adjust west viewer

		if ((selectedStandard1 == null) || (!standard1Selector.getSelectedItem().equals(selectedStandard1))) {
			// If the new west choice is the standard already shown in the east, the combo is set
			// back and the method returns. That reset fires another SELECTED event, which then
			// finds no change. Returning early also skips the east check.
			if ((selectedStandard1 == null) || (!standard1Selector.getSelectedItem().equals(selectedStandard2))) { // reject the standard already shown on the east side
				changedWest = true;
			} else {
				standard1Selector.setSelectedItem(selectedStandard1);

				return;
			}

			selectedStandard1 = (LunaServerMediaFieldStandard)standard1Selector.getSelectedItem();
			populateWestViewer(getLunaStandardFieldThumbnails(selectedStandard1));
		}

		// initialize/adjust east viewer

		if ((selectedStandard2 == null) || (!standard2Selector.getSelectedItem().equals(selectedStandard2))) {
			// The same rule applies from the east side: the west side's standard cannot be chosen
			// here too.
			if ((standard2Selector.getSelectedItem().equals(selectedStandard1)) && (selectedStandard2 != null)) {
				standard2Selector.setSelectedItem(selectedStandard2);

				return;
			} else {
				changedEast = true;
			}

			selectedStandard2 = (LunaServerMediaFieldStandard)standard2Selector.getSelectedItem();
			populateEastViewer(getLunaStandardFieldThumbnails(selectedStandard2));
		}

		// updateView() runs when any changed side is not the anchor viewer. resetView() runs only
		// when every changed side is the anchor.
		if (changedWest || changedEast) {
			if (changedWest && (anchorViewer != westViewer)) {
				updateView();
			} else if (changedEast && (anchorViewer != eastViewer)) {
				updateView();
			} else {
				resetView();
			}
		}
	}

	/**
	 * Handler for captured ItemEvents
	 *
	 * @param e a java.awt.event.ItemEvent
	 */
	public void itemStateChanged(ItemEvent e) {
		// Only SELECTED events are acted on. The DESELECTED event a combo box fires for the
		// previous item is ignored, so each change is applied once.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (e.getItemSelectable() instanceof JComboBox) {
				JComboBox selectable = (JComboBox)e.getItemSelectable();

				if ((selectable == standard1Selector) || (selectable == standard2Selector)) {
					applyFieldStandardSelections();
				}
			}
		}
	}

	/**
	 * Returns the text showing how many fields are mapped.
	 * @param textSelectCount the number of mapped fields.
	 * @param textAvailableCount the second count supplied by the caller; not used.
	 */
    	public String getSelectionCountText(int textSelectCount, int textAvailableCount) {
		// For example, 1 gives "1 field mapped." and 0 gives "0 fields mapped."
		return textSelectCount + " field" + ((textSelectCount == 1) ? "" : "s") + " mapped.";
	}


	/**
	 * Returns the text showing how many fields are available.
	 * @param textAvailableCount the number of available fields.
	 * @param otherCount the second count supplied by the caller; not used.
	 */
	public String getAvailableCountText(int textAvailableCount, int otherCount) {
		return textAvailableCount + " field" + ((textAvailableCount == 1) ? "" : "s") + " available.";
	}


     	/**
	 * Called when save button on window frame is cilcked.
	 * Saves the standard field mappings if the manager has changes, then
	 * ends the editing session.
	 */
    	public void save() {
		debugOut("Save.", 3);
		debugOut("Changes detected? " + manager.hasChanged());
		// Mappings are written only when the manager reports changes. The editing session ends
		// either way.
		if (manager.hasChanged()) {
		    	server.getLunaServerConnector().saveStandardFieldMappings(manager);
		}
		server.cancelEditStandardFieldMappings();
    	}


	/**
	 * Called when user cancels via the cancel button on the window frame.
	 * Ends the editing session without saving.
	 */
    	public void cancel() {
		debugOut("Cancel.", 3);
		server.cancelEditStandardFieldMappings();
    	}


	/**
	 * Returns the title for the framed window which holds the edit component.
	 *
	 * @return String to use in the window frame title bar.
	 */
	public String getWindowTitle() {
		return "Manage Field Standard Relations";
	}


	/**
	 * Method which returns the icon to use as this tree objects
	 * swing window "title bar" icon image.
	 *
	 * @return an ImageIcon to be used for this mapping in the client/admin.
	 */
	public ImageIcon getWindowIcon() {
		return IconMaker.createImage("images/collection-server-field-standards-node-icon.gif");
	}

	/**
	 * Debug print helper at the default debug level, so that output can be related to this
	 * class and controlled via the debug level mechanism.
	 */
	public static void debugOut(String errorMessage) {
	   debugOut(errorMessage, 2);
	}

	/**
	 * Debug print helper at a given debug level, so that output can be related to this
	 * class and controlled via the debug level mechanism.
	 */
	public static void debugOut(String errorMessage, int errorLevel) {
	   Debug.debugOut("LunaServerStandardFieldMappingEditComponent: " + errorMessage, errorLevel);
	}
}
