package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.AdminAccount;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.NodeChild;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.collserver.CollectionServerNode;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This wraps and manages a List of MEDE profiles
 */
public class CcMedeProfileNodeChild extends TableDisplayControlPanelNode implements ActionListener, NodeChild {
	protected CollectionServerNode collectionServerNode = null;
	protected int highestProfileId = 0;

	/**
	 * This is the collection's determinant and is also returned by getDeterminantIndex. It selects
	 * which profiles updateInformationDisplay loads.
	 */
	protected int collectionId = -1;
	protected boolean supportsMpd = true;
	protected boolean supportsMede = true;

	public CcMedeProfileNodeChild(InsightAdministrator newIa, CcMedeProfileNode parentNode,
		int collectionId, String newName, boolean isDirectory) {

		super(newIa, newName, isDirectory);
		this.collectionId = collectionId;
		name = newName;

		collectionServerNode = parentNode.getCollectionServerNode();

		// The order must match the column indexes written in getTableData, 0 through 8.
		columnNames = new Object[] {
			"ProfileID", "Profile Name", "Approval Level", "Read", "Edit", "Add", "Delete", "Record Mapping", "Media Mapping"
		};
	}

	public int getDeterminantIndex() {
		return collectionId;
	}

	/*
	 *	Loads this collection's profiles into the table model.
	 */
	public void updateInformationDisplay() {
		// The model is created on first display. Each later call replaces its data and keeps the
		// same model.
		if(tableModel == null) {
			createInformationModel();
		}

		tableModel.setDataVector(getTableData(collectionServerNode.getCollectionServer().getMedeProfiles(collectionId)), columnNames);
	}

	/*
	 *	Constructs the object[][] needed for a Table Model of this object.
	 *
	 *	@param verboseProfiles your list for data conversion into the table representation
	 */
	private Object[][] getTableData(Vector verboseProfiles) {
		Object[][] temp;

		// With no profiles, supportsMpd comes from the connector. Otherwise the loop overwrites
		// it, and the last profile's value wins.
		if(verboseProfiles.size() == 0) {
			// no profiles to read it from, so ask the connector
			supportsMpd = collectionServerNode.getCollectionServer().getCollectionServerConnector().getSupportsMpd();
		}

		temp = new Object[verboseProfiles.size()][columnNames.length];

		for (int i = 0; i < verboseProfiles.size(); i++) {
			CcMedeProfile profile = (CcMedeProfile)verboseProfiles.elementAt(i);

			supportsMpd = profile.getSupportsMpd();
			// The profile object itself goes in column 0, so a selected row can be handed back to
			// editProfileMede and the cast in defaultItemAction.
			temp[i][0] = profile;
			// toString must give the integer profile id, or parseInt throws. The value only grows
			// across refreshes because the previous maximum is kept.
			highestProfileId = Math.max(highestProfileId, Integer.parseInt(profile.toString()));
			temp[i][1] = profile.getDisplayName();
			temp[i][2] = profile.getApprovalLevel()+"";
			// Each cell uses the same masks as the edit component, so a column is true only when
			// the Read bit is also set.
			temp[i][3] = new Boolean(profile.hasMedePermission(1));
			temp[i][4] = new Boolean(profile.hasMedePermission(3));
			temp[i][5] = new Boolean(profile.hasMedePermission(5));
			temp[i][6] = new Boolean(profile.hasMedePermission(9));
			temp[i][7] = new Boolean(profile.hasMedePermission(17));
			temp[i][8] = new Boolean(profile.hasMedePermission(33));
		}

		return temp;
	}

	/**
	 * Unused.
	 *
	 * @return null.
	 */
	public JPopupMenu getPopup() {
		return null;
	}

	/*
	 *	Returns whether or not a user has permission to read this
	 *
	 *	@return whether or not this user has permission to read this
	 */
	public boolean hasReadPermission() {
		return collectionServerNode.getAdministeredServer().getAdminAccount().hasServerPermission(AdminAccount.READ_PERMISSION);
	}

	// Accessor Methods

	/**
	 * Returns this node's icon.
	 */
	public ImageIcon getIcon () {
		if(treeIcon == null) {
			treeIcon = IconMaker.createImage("images/collection-server-profiles-node-child-icon.gif");
		}

		return treeIcon;
	}

	/*
	 *	Returns the popup menu of this.
	 */
	public JPopupMenu getDisplayPopupMenu(ActionListener l, int selectedRowCount) {
		JPopupMenu displayPopupMenu = new JPopupMenu();
		JMenuItem cmdEditProfile = new JMenuItem("Edit");

			cmdEditProfile.setActionCommand("Edit MEDE Profile Command");
			cmdEditProfile.addActionListener(l);
			// Edit is enabled only when exactly one row is selected. With any other count the item
			// is still shown, but disabled.
			if (selectedRowCount != 1) {
				cmdEditProfile.setEnabled(false);
			}
			displayPopupMenu.add(cmdEditProfile);

		return displayPopupMenu;
	}

	/*
	 *	Handles the popup menu commands for the selected profiles.
	 */
	public void actionPerformed(String command, Vector v) {
		if(command.equals("Edit MEDE Profile Command")) {
			debugOut("in actionPerformed, CollectionServerNode.COMMAND_EDIT_PROFILE_MEDE");
			// Editing needs exactly one selected profile. Null, empty or multiple selections are
			// ignored.
			if (v != null && v.size() == 1) {
				collectionServerNode.editProfileMede((CcMedeProfile)v.firstElement());
			}
		}
	}

	/*
	 *	Unused.
	 */
	public void actionPerformed(ActionEvent actionevent) {
	}

	/**
	 * Sets the table's default action to be edit.
	 */
	public void defaultItemAction(Object selectedItem) {
		if(selectedItem != null && selectedItem instanceof EditableDataObject) {
			collectionServerNode.editProfileMede((CcMedeProfile)selectedItem);
		}
	}

	public String toString() {
		return name;
	}

	// Debug Methods

	public static void debugOut(String out) {
		debugOut(out, 2);
	}

	public static void debugOut(String out, int level) {
		Debug.debugOut("CcMedeProfileNodeChild: "+out, level);
	}
}
