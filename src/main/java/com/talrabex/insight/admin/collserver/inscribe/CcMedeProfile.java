/*
 * Holds one collection's Inscribe profile and moves its permission bit mask between the inherited
 * medePermissions field and a Swing edit form. getEditComponent builds a fresh form and fills it
 * from the mask; save reads the form back into eight boolean flags, rebuilds the mask with
 * updatePermissions, then hands this object to the collection server to commit or cancel. Each
 * permission mask after Read includes bit 1, so any granted permission also reports Read, and
 * hasMedePermission is true only when every bit of the asked mask is set.
 */
package com.talrabex.insight.admin.collserver.inscribe;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.NodeChildConstituent;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.admin.collserver.profile.CollectionServerProfile;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

/**
 * This contains collection server node child object environment for the Inscribe Data Entry profile.
 */
public class CcMedeProfile extends CollectionServerProfile implements DatabaseRecord, NodeChildConstituent {
	// Variables

	private CcMedeProfileEditComponent editComponent = null;

	/**
	 * These eight flags are a staging copy of medePermissions used by save; updatePermissions
	 * turns them back into the mask.
	 */
	protected boolean entityRead;
	protected boolean entityEdit;
	protected boolean entityAdd;
	protected boolean entityDelete;
	protected boolean entityToEntityMapping;
	protected boolean entityToMediaMapping;
	protected boolean editVC;
	protected boolean exportSource;

	// Constructors

	/**
	 * Constructor for this.
	 */
	public CcMedeProfile(CollectionServer newCollectionServer, int newCollectionID, int newCollectionConfigurationID,
			boolean newIsActive, boolean newIsVisible,
			int newApprovalLevel, int newSortOrderLevel,
			int newInitialResultCounterValue, int newResultCounterIncrementValue,
			boolean newSupportsAlerts, boolean newSupportsMtd,
			int newCvuPermissions, boolean newSupportsMpd,
			boolean newSupportsMede, boolean newSupportsEntityMapping,
			boolean newSupportsMediaMapping, boolean newSupportsAdhocQuery,
			String newDefaultAdhocQueryName,
			boolean newSupportsVisualCrossSearch,
			int several, int numberAdd,
			boolean randomAccess) {

		// All settings go to the superclass; the flags below stay false until save fills them.
		super(newCollectionServer, newCollectionID, newCollectionConfigurationID,
			newIsActive, newIsVisible,
			newApprovalLevel, newSortOrderLevel,
			newInitialResultCounterValue, newResultCounterIncrementValue,
			newSupportsAlerts, newSupportsMtd,
			newCvuPermissions, newSupportsMpd,
			newSupportsMede, newSupportsEntityMapping,
			newSupportsMediaMapping, newSupportsAdhocQuery,
			newDefaultAdhocQueryName,
			newSupportsVisualCrossSearch,
			several, numberAdd,
			randomAccess);
	}

	// Operations

	/**
	 * Returns this collection object's edit component.
	 */
	public EditComponent getEditComponent() {
		// A new form is made on every call and kept in editComponent, which save reads, so save
		// must follow a call to this method or editComponent is still null.
		editComponent = new CcMedeProfileEditComponent();
		editComponent.getApprovalLevelField().setText(approvalLevel+"");

		editComponent.getReadCheckBox().setSelected(hasMedePermission(1));
		// Mask 3 is bits 1 and 2, so Edit shows checked only when both are set; with
		// medePermissions 5, 5 & 3 = 1, so Edit stays unchecked while Add (mask 5) is checked.
		editComponent.getEditCheckBox().setSelected(hasMedePermission(3));
		editComponent.getAddCheckBox().setSelected(hasMedePermission(5));
		editComponent.getDeleteCheckBox().setSelected(hasMedePermission(9));
		editComponent.getEntityMappingCheckBox().setSelected(hasMedePermission(17));
		editComponent.getMediaMappingCheckBox().setSelected(hasMedePermission(33));

		return editComponent;
	}

	/**
	 * Saves the state of the editComponent into this.
	 */
	public void save() {
		debugOut("Save...", 3);

		// Cleared before the comparisons so the commit-or-cancel choice at the end reflects only
		// this save.
		requiresCommit = false;

		// Loading every flag from the current mask first keeps bits 128 and 256, which have no
		// check box, through the rebuild in updatePermissions; bits outside the eight masks are
		// not carried over.
		entityRead = hasMedePermission(1);
		entityEdit = hasMedePermission(3);
		entityAdd = hasMedePermission(5);
		entityDelete = hasMedePermission(9);
		entityToEntityMapping = hasMedePermission(17);
		entityToMediaMapping = hasMedePermission(33);
		editVC = hasMedePermission(128);
		exportSource = hasMedePermission(256);

		if(hasChanged(approvalLevel+"", editComponent.getApprovalLevelField().getText())) {
			// parseInt throws NumberFormatException if the field holds non-integer text, leaving
			// the rest of save undone.
			approvalLevel = Integer.parseInt(editComponent.getApprovalLevelField().getText());
		}

		if(hasChanged(entityRead, editComponent.getReadCheckBox().isSelected())) {
			entityRead = editComponent.getReadCheckBox().isSelected();
		}
		if(hasChanged(entityEdit, editComponent.getEditCheckBox().isSelected())) {
			entityEdit = editComponent.getEditCheckBox().isSelected();
		}
		if(hasChanged(entityAdd, editComponent.getAddCheckBox().isSelected())) {
			entityAdd = editComponent.getAddCheckBox().isSelected();
		}
		if(hasChanged(entityDelete, editComponent.getDeleteCheckBox().isSelected())) {
			entityDelete = editComponent.getDeleteCheckBox().isSelected();
		}
		if(hasChanged(entityToEntityMapping, editComponent.getEntityMappingCheckBox().isSelected())) {
			entityToEntityMapping = editComponent.getEntityMappingCheckBox().isSelected();
		}
		if(hasChanged(entityToMediaMapping, editComponent.getMediaMappingCheckBox().isSelected())) {
			entityToMediaMapping = editComponent.getMediaMappingCheckBox().isSelected();
		}

		updatePermissions();

		creationCompleted = true; //If save was called

		// With no change recorded the edit is cancelled instead of committed, though
		// creationCompleted is set either way.
		if(requiresCommit) {
			collectionServer.commitDataObject(this);
		}
		else {
			collectionServer.cancelEdit(this);
		}
	}

	public String getEditWindowTitle() {
		return "Editing Inscribe Privilege: "+getDisplayName();
	}

	public ImageIcon getEditWindowIcon() {
		return IconMaker.createImage("images/collection-server-profiles-node-icon.gif");
	}

	/*
	 * 	Sets this MEDE Profile's permissions from the individual boolean perms of this
	 */
	public void updatePermissions() {
		// Starts from zero and ORs in each set flag's mask; Add and Delete alone give 5 | 9 = 13,
		// which reads back as Read, Add and Delete but not Edit, since 13 & 3 = 1.
		medePermissions = 0;

		if (entityRead) {
			medePermissions |= 1;
		}
		if (entityEdit) {
			medePermissions |= 3;
		}
		if (entityAdd) {
			medePermissions |= 5;
		}
		if (entityDelete) {
			medePermissions |= 9;
		}
		if (entityToEntityMapping) {
			medePermissions |= 17;
		}
		if (entityToMediaMapping) {
			medePermissions |= 33;
		}
		if (editVC) {
			medePermissions |= 128;
		}
		if (exportSource) {
			medePermissions |= 256;
		}
	}

	/*
	 * 	Returns a boolean representing whether or not this has the given permission
	 * 	@param the permission to check
	 */
	public boolean hasMedePermission(int perm) {
		return ((medePermissions & perm) == perm);
	}

	// Debug Methods

	public static void debugOut(String out) {
		debugOut(out, 2);
	}

	public static void debugOut(String out, int level) {
		// Tags each message with the class name; the one-argument form uses level 2.
		Debug.debugOut("CcMedeProfile: "+out, level);
	}
}
