/*
 * Holds one batch profile's settings and its ordered resolutions, builds the edit form from them,
 * and on save either commits the profile through the CollectionServer or cancels the edit.
 * getEditComponent must run before save, which reads the form and compares the resolutions with
 * the stored records to decide whether to commit. Built-in profiles are made in code by
 * getDefaultProfile and shown read-only. After a save or delete, updateReferencingBatch keeps an
 * open batch editor's profile list in step.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.awt.Component;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

/**
 * A media batch profile: the URL prefixes and file options of a batch's output, and the list of
 * resolutions (one per resolution number, 0 upwards) to create for each source file. Profiles are
 * stored in CCMEDIABATCHPROFILES and their resolutions in CCIMAGECREATIONRESOLUTIONS. The profiles
 * with the IDs -1 and -2 are built in: they are never stored and can only be copied.
 */
public class CcBatchProfile extends EditableDataObject implements IndexedObject, DatabaseRecord
{
	/**
	 * One resolution per resolution level at most.
	 */
	public static int MAXIMUM_RESOLUTIONS = CcBatchProfileResolution.PIXEL_SIZES.length;

	/**
	 * The built-in profiles. The JPEG profile adds the JPEG 2000 resolutions only when the JPEG
	 * 2000 encoder is licensed.
	 */
	public static final int DEFAULT_SID_PROFILE_ID = -1;
	public static final int DEFAULT_JPEG_PROFILE_ID = -2;

	protected CollectionServer collectionServer = null;
	protected int profileID;
	protected String profileName = "";
	protected String urlPrefix = "";
	protected String sidUrlPrefix = "";
	protected boolean preserveFilenames = false;
	protected boolean preserveDirStructure = false;
	/**
	 * addResolution numbers a new resolution by the list size and getResolutionToRemove takes from
	 * the end, so index and resolution number stay equal.
	 */
	protected Vector resolutions = new Vector();

	/**
	 * Replaced on each getEditComponent call and cleared by cancel; save reads the form through
	 * it, so it must be set first.
	 */
	protected CcBatchProfileEditComponent editComponent = null;

	/**
	 * The batch whose editor opened this profile's editor, or null. Its profile list follows
	 * the saving or deleting of this profile.
	 */
	protected CcMediaBatch currentReferencingBatch = null;

	public CcBatchProfile(CollectionServer collectionServer, int profileID, String profileName, String urlPrefix,
						  String sidUrlPrefix, boolean preserveFilenames, boolean preserveDirStructure, Vector resolutions)
	{
		this.collectionServer = collectionServer;
		this.profileID = profileID;
		// Null values become empty strings, so the form fields always receive text and comparisons
		// have a string to work with.
		this.profileName = (profileName != null) ? profileName : "";
		this.urlPrefix = (urlPrefix != null) ? urlPrefix : "";
		this.sidUrlPrefix = (sidUrlPrefix != null) ? sidUrlPrefix : "";
		this.preserveFilenames = preserveFilenames;
		this.preserveDirStructure = preserveDirStructure;
		// Goes through setResolutions, so each resolution is pointed at this profile as its
		// parent.
		setResolutions(resolutions);
	}

	/**
	 * An empty profile with the given ID.
	 */
	public CcBatchProfile(int profileID, CollectionServer collectionServer)
	{
		this(collectionServer, profileID, "", "", "", false, false, new Vector());
	}

	public static boolean isDefaultProfile(int profileID)
	{
		return (profileID == DEFAULT_SID_PROFILE_ID) || (profileID == DEFAULT_JPEG_PROFILE_ID);
	}

	/**
	 * Builds the built-in profile with the given ID, or returns null for any other ID.
	 */
	public static CcBatchProfile getDefaultProfile(CollectionServer collectionServer, int profileID)
	{
		String name;
		int[] formats;

		// The SID ID always gives the SID profile, and the JPEG ID gives the JPEG 2000 variant
		// only when licensed. For example, -2 without the licence gives "Default JPEG" with the
		// unlicensed formats, and an ID of 5 gives null.
		if (profileID == DEFAULT_SID_PROFILE_ID)
		{
			name = "Default JPEG and SID";
			formats = CcBatchProfileResolution.DEFAULT_RESOLUTION_TYPES_SID;
		}
		else if (profileID == DEFAULT_JPEG_PROFILE_ID && InsightAdministrator.LICENSED_JP2K_ENCODER)
		{
			name = "Default JPEG and JPEG 2000";
			formats = CcBatchProfileResolution.DEFAULT_RESOLUTION_TYPES_JP2;
		}
		else if (profileID == DEFAULT_JPEG_PROFILE_ID)
		{
			name = "Default JPEG";
			formats = CcBatchProfileResolution.DEFAULT_RESOLUTION_TYPES_JP2_UNLICENSED;
		}
		else
		{
			return null;
		}

		CcBatchProfile profile = new CcBatchProfile(profileID, collectionServer);
		// Set directly after the empty profile is built, because the convenience constructor only
		// takes an ID.
		profile.profileName = name;
		// The index of a format is its resolution number.
		for (int i = 0; i < formats.length; i++)
		{
			profile.addResolution(formats[i]);
		}
		return profile;
	}

	public int getIndex()
	{
		return profileID;
	}

	public String getUniqueIdentifier()
	{
		// For example, profile 7 gives "BatchProfile-7" and the SID profile gives
		// "BatchProfile--1".
		return "BatchProfile-" + profileID;
	}

	/**
	 * The name, as the batch editor's profile list shows it.
	 */
	public String toString()
	{
		return profileName;
	}

	public void setProfileName(String profileName)
	{
		this.profileName = profileName;
	}

	public void setUrlPrefix(String urlPrefix)
	{
		this.urlPrefix = urlPrefix;
	}

	public void setCurrentReferencingBatch(CcMediaBatch batch)
	{
		currentReferencingBatch = batch;
	}

	public CcMediaBatch getCurrentReferencingBatch()
	{
		return currentReferencingBatch;
	}

	public void setResolutions(Vector resolutions)
	{
		setResolutions(resolutions, false);
	}

	/**
	 * Makes the given resolutions this profile's, or copies of them when copy is true (so that a
	 * copied profile stores its resolutions under its own ID).
	 */
	public void setResolutions(Vector resolutions, boolean copy)
	{
		// A new Vector is always built, so later adds and removes change only this profile's list,
		// not the caller's.
		this.resolutions = new Vector();
		for (int i = 0; i < resolutions.size(); i++)
		{
			CcBatchProfileResolution resolution = (CcBatchProfileResolution)resolutions.elementAt(i);
			if (copy)
			{
				resolution = copyResolution(resolution);
			}
			// Also runs on uncopied resolutions, so shared objects are reparented to this profile.
			resolution.setBatchProfileParent(this);
			this.resolutions.addElement(resolution);
		}
	}

	/**
	 * A copy of the resolution with copies of its special settings, so that the settings of the
	 * copy are edited apart from the original's.
	 */
	protected CcBatchProfileResolution copyResolution(CcBatchProfileResolution original)
	{
		CcBatchProfileResolution resolution =
			new CcBatchProfileResolution(collectionServer, original.getFormat(), original.getResolutionNumber());
		CcImageCreationSpecialSettingsJpeg jpeg = original.getJpegSettings();
		// New settings objects are built from the original's values and tied to the new
		// resolution.
		resolution.setJpegSettings(new CcImageCreationSpecialSettingsJpeg(resolution, jpeg.jpegCompression, jpeg.useBrightness,
			jpeg.automaticTrimEdges, jpeg.forceUpsize, jpeg.brightness, jpeg.edgeThreshold));
		CcImageCreationSpecialSettingsSid sid = original.getSidSettings();
		resolution.setSidSettings(new CcImageCreationSpecialSettingsSid(resolution, sid.nonDefaultSidCompressionRatio,
			sid.sidCompressionRatio, sid.nonDefaultSidZoomLevels, sid.sidZoomLevels, sid.nonDefaultSidGamma, sid.sidGamma,
			sid.nonDefaultSidWeight, sid.sidWeight));
		return resolution;
	}

	/**
	 * Adds a JPEG resolution with the next resolution number.
	 */
	public CcBatchProfileResolution createNewResolution()
	{
		return addResolution(0);
	}

	protected CcBatchProfileResolution addResolution(int format)
	{
		// With resolutions 0, 1 and 2 present, the new one gets number 3.
		CcBatchProfileResolution resolution = new CcBatchProfileResolution(collectionServer, format, resolutions.size());
		resolution.setBatchProfileParent(this);
		resolutions.addElement(resolution);
		return resolution;
	}

	/**
	 * Takes the resolution with the highest number out of the profile and returns it, or returns
	 * null when the profile has none. The numbers of the others stay consecutive.
	 */
	public CcBatchProfileResolution getResolutionToRemove()
	{
		if (resolutions.isEmpty())
		{
			return null;
		}
		// With numbers 0, 1 and 2, number 2 is removed and 0 and 1 remain.
		return (CcBatchProfileResolution)resolutions.remove(resolutions.size() - 1);
	}

	/**
	 * Takes the formats chosen in the resolutions' edit components into the resolutions and
	 * returns them.
	 */
	public Vector getUpdatedResolutionsFromEditComponent()
	{
		for (int i = 0; i < resolutions.size(); i++)
		{
			((CcBatchProfileResolution)resolutions.elementAt(i)).updateFromEditComponent();
		}
		// The live list is returned, not a copy, so the comparison in save sees exactly what will
		// be committed.
		return resolutions;
	}

	public EditComponent getEditComponent()
	{
		// A new component is built on every call, so save and updateReferencingBatch work with the
		// latest one.
		editComponent = new CcBatchProfileEditComponent(this);
		editComponent.getProfileNameField().setText(profileName);
		editComponent.getUrlPrefixField().setText(urlPrefix);
		editComponent.getSidUrlPrefixField().setText(sidUrlPrefix);
		editComponent.getPreserveFilenamesCheckBox().setSelected(preserveFilenames);
		editComponent.getPreserveDirectoriesCheckBox().setSelected(preserveDirStructure);

		// False only for the IDs -1 and -2.
		boolean editable = !isDefaultProfile(profileID);
		for (int i = 0; i < resolutions.size(); i++)
		{
			CcBatchProfileResolutionEditComponent resolutionEditComponent =
				(CcBatchProfileResolutionEditComponent)((CcBatchProfileResolution)resolutions.elementAt(i)).getEditComponent();
			if (!editable)
			{
				resolutionEditComponent.enableComponents(false);
			}
			// Components are added in list order, so the panel shows resolutions by number.
			editComponent.getImageTypesPanel().add(resolutionEditComponent);
		}

		// A built-in profile can only be copied (or a new one started from its editor).
		editComponent.getProfileNameField().setEditable(editable);
		editComponent.getUrlPrefixField().setEditable(editable);
		editComponent.getSidUrlPrefixField().setEditable(editable);
		editComponent.getPreserveFilenamesCheckBox().setEnabled(editable);
		editComponent.getPreserveDirectoriesCheckBox().setEnabled(editable);
		editComponent.getDeleteButton().setEnabled(editable);
		editComponent.getAddImageTypeButton().setEnabled(editable);
		editComponent.getRemoveImageTypeButton().setEnabled(editable);

		return editComponent;
	}

	/**
	 * A built-in profile's editor has no Save button.
	 */
	public boolean getShowSaveButton()
	{
		return !isDefaultProfile(profileID);
	}

	public void save()
	{
		debugOut("Save.", 3);
		// Cleared at the start of every save, so a commit follows only from changes found during
		// this call.
		requiresCommit = false;

		if (hasChanged(profileName, editComponent.getProfileNameField().getText()))
		{
			profileName = editComponent.getProfileNameField().getText();
		}

		if (hasChanged(urlPrefix, editComponent.getUrlPrefixField().getText()))
		{
			urlPrefix = editComponent.getUrlPrefixField().getText();
		}

		if (hasChanged(sidUrlPrefix, editComponent.getSidUrlPrefixField().getText()))
		{
			sidUrlPrefix = editComponent.getSidUrlPrefixField().getText();
		}

		if (hasChanged(preserveFilenames, editComponent.getPreserveFilenamesCheckBox().isSelected()))
		{
			preserveFilenames = editComponent.getPreserveFilenamesCheckBox().isSelected();
		}

		if (hasChanged(preserveDirStructure, editComponent.getPreserveDirectoriesCheckBox().isSelected()))
		{
			preserveDirStructure = editComponent.getPreserveDirectoriesCheckBox().isSelected();
		}

		// The resolutions (formats and special settings) are compared with the stored ones.
		if (!resolutionsEqual(getUpdatedResolutionsFromEditComponent(),
							  collectionServer.getCollectionServerConnector().getResolutionRecords(profileID)))
		{
			requiresCommit = true;
		}

		creationCompleted = true;
		if (requiresCommit)
		{
			collectionServer.commitDataObject(this);
			// The batch editor is updated only after a commit; an unchanged profile leaves its
			// list alone.
			updateReferencingBatch(false);
		}
		else
		{
			collectionServer.cancelEdit(this);
		}
	}

	public void cancel()
	{
		debugOut("Cancel.", 3);
		// Dropping the form means a later save needs a new getEditComponent call.
		editComponent = null;
		// Add and Remove change the resolution list at once, so a stored profile gets its stored
		// resolutions back.
		if (!isDefaultProfile(profileID))
		{
			setResolutions(collectionServer.getCollectionServerConnector().getResolutionRecords(profileID));
		}
		collectionServer.cancelEdit(this);
	}

	/**
	 * Cancels this profile's edit and closes its edit dialog, as its Cancel button does.
	 */
	public void cancelEditDialogExplicit()
	{
		// Walks up the parent chain to the enclosing EditDialog; nothing happens when no form is
		// open or it is not inside one.
		Component comp = editComponent;
		while ((comp != null) && !(comp instanceof EditDialog))
		{
			comp = comp.getParent();
		}

		if (comp != null)
		{
			((EditDialog)comp).cancel();
		}
	}

	/**
	 * Deletes the profile after confirmation, unless a stored media batch uses it.
	 */
	public void deleteProfile()
	{
		InsightAdministrator ia = collectionServer.getInsightAdministrator();
		List batchIDs = collectionServer.getCollectionServerConnector().getMediaBatchesReferencingProfile(this);

		// Any stored batch naming the profile blocks the delete before the user is asked.
		if (!batchIDs.isEmpty())
		{
			ia.showWarningDialog("The profile " + profileName + " is used by the media batches " + batchIDs
								 + " and cannot be deleted.", "Profile In Use");
			return;
		}

		if (ia.showYesNoConfirmDialog("Are you sure you want to delete the profile " + profileName + "?",
									  "Delete Confirmation"))
		{
			collectionServer.removeDataObject(this);
			// The batch editor's entry is taken out only after the object has been removed.
			updateReferencingBatch(true);
		}
	}

	/**
	 * Puts this profile, as saved, into the profile list of the referencing batch's editor in
	 * place of the entry with the same ID and selects it; or takes that entry out when deleted.
	 */
	protected void updateReferencingBatch(boolean deleted)
	{
		if ((currentReferencingBatch == null) || (currentReferencingBatch.editComponent == null))
		{
			return;
		}

		JComboBox profileComboBox = currentReferencingBatch.editComponent.getProfileComboBox();
		// Defaults to the end, so a profile not yet in the list, such as a new one, is appended;
		// with four items and no match it goes in at index 4.
		int index = profileComboBox.getItemCount();
		for (int i = 0; i < profileComboBox.getItemCount(); i++)
		{
			// Entries are matched by ID rather than identity, so a saved profile replaces whatever
			// object held its ID, and at the same position.
			if (((CcBatchProfile)profileComboBox.getItemAt(i)).profileID == profileID)
			{
				index = i;
				profileComboBox.removeItemAt(i);
				break;
			}
		}

		if (!deleted)
		{
			profileComboBox.insertItemAt(this, index);
			profileComboBox.setSelectedItem(this);
		}
	}

	public String getEditWindowTitle()
	{
		String title = "Media Batch Profile";
		// A name of "Scans" gives "Media Batch Profile - Scans"; a blank or null name gives the
		// bare title.
		if ((profileName != null) && (profileName.trim().length() > 0))
		{
			title += " - " + profileName;
		}
		return title;
	}

	public ImageIcon getEditWindowIcon()
	{
		return IconMaker.createImage("images/collection-server-field-groups-node-icon.gif");
	}

	public boolean equalsRecord(DatabaseRecord record)
	{
		if (!(record instanceof CcBatchProfile))
		{
			return false;
		}

		CcBatchProfile other = (CcBatchProfile)record;
		// Every stored column and every resolution must match.
		return (profileID == other.profileID)
			&& stringsAreEqual(profileName, other.profileName)
			&& stringsAreEqual(urlPrefix, other.urlPrefix)
			&& stringsAreEqual(sidUrlPrefix, other.sidUrlPrefix)
			&& (preserveFilenames == other.preserveFilenames)
			&& (preserveDirStructure == other.preserveDirStructure)
			&& resolutionsEqual(resolutions, other.resolutions);
	}

	/**
	 * Two lists of resolutions are equal when they hold equal resolutions in the same order.
	 */
	protected static boolean resolutionsEqual(List resolutions, List otherResolutions)
	{
		// The sizes are checked first so the loop can index both lists safely.
		if (resolutions.size() != otherResolutions.size())
		{
			return false;
		}

		for (int i = 0; i < resolutions.size(); i++)
		{
			if (!((CcBatchProfileResolution)resolutions.get(i)).equalsRecord((DatabaseRecord)otherResolutions.get(i)))
			{
				return false;
			}
		}
		return true;
	}

	public static void debugOut(String message)
	{
		// Messages without a level are logged at level 2.
		debugOut(message, 2);
	}

	public static void debugOut(String message, int debugLevel)
	{
		Debug.debugOut("CcBatchProfile: " + message, debugLevel);
	}
}
